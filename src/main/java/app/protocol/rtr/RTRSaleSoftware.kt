/*
 * Describes the sale application for XML and JSON, with every value carried as an attribute of a
 * single element.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute

data class RTRSaleSoftware @JvmOverloads constructor(
    @field:Attribute(name = "ApplicationName", required = true)
    @param:Attribute(name = "ApplicationName", required = true)
    @SerializedName("ApplicationName")
    val applicationName: String,

    @field:Attribute(name = "SoftwareVersion", required = true)
    @param:Attribute(name = "SoftwareVersion", required = true)
    @SerializedName("SoftwareVersion")
    val softwareVersion: String,

    @field:Attribute(name = "CertificationCode", required = true)
    @param:Attribute(name = "CertificationCode", required = true)
    @SerializedName("CertificationCode")
    val certificationCode: String,

    @field:Attribute(name = "ManufacturerID", required = false)
    @param:Attribute(name = "ManufacturerID", required = false)
    @SerializedName("ManufacturerID")
    val manufacturerID: String? = null,

    @field:Attribute(name = "ProviderIdentification", required = false)
    @param:Attribute(name = "ProviderIdentification", required = false)
    @SerializedName("ProviderIdentification")
    val providerIdentification: String? = null
)
