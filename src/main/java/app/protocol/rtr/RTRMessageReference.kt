/*
 * Identifies a message by its service, sale and POI ids plus an optional category, mapped for Gson
 * JSON and Simple XML attributes. The three ids are required, and the category is null when it is
 * not sent.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute

data class RTRMessageReference(

    @SerializedName("ServiceID")
    @field:Attribute(name = "ServiceID", required = true)
    @Attribute(name = "ServiceID", required = true)
    val serviceId: String,

    @SerializedName("SaleID")
    @field:Attribute(name = "SaleID", required = true)
    @Attribute(name = "SaleID", required = true)
    val saleId: String,

    @SerializedName("POIID")
    @field:Attribute(name = "POIID", required = true)
    @Attribute(name = "POIID", required = true)
    val poiId: String,

    @SerializedName("MessageCategory")
    @field:Attribute(name = "MessageCategory", required = false)
    @Attribute(name = "MessageCategory", required = false)
    val messageCategory: ServiceRequestType?
)
