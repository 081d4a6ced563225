/*
 * Holds a login reply with an optional RTRResponse and optional RTRPOISystemData, each a child
 * element.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

data class RTRLoginResponse @JvmOverloads constructor(

    @field:Element(name = "Response", required = false)
    @param:Element(name = "Response", required = false)
    @SerializedName("Response")
    val response: RTRResponse? = null,

    @field:Element(name = "POISystemData", required = false)
    @param:Element(name = "POISystemData", required = false)
    @SerializedName("POISystemData")
    val poiSystemData: RTRPOISystemData? = null
)
