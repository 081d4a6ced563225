/*
 * Models a sale profile: service profiles as an optional child element and a generic profile level
 * as an optional attribute.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

/**
 * Both values default to null, so a no-argument constructor exists.
 */
data class RTRSaleProfile @JvmOverloads constructor(
    @field:Element(name = "ServiceProfiles", required = false)
    @param:Element(name = "ServiceProfiles", required = false)
    @SerializedName("ServiceProfiles")
    val serviceProfiles: String? = null,

    @field:Attribute(name = "GenericProfile", required = false)
    @param:Attribute(name = "GenericProfile", required = false)
    @SerializedName("GenericProfile")
    val genericProfile: ServiceLevel? = null
)
