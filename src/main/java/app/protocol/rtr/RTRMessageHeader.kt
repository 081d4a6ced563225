/*
 * Describes the header of a message, mapped to JSON through Gson and to XML attributes through
 * Simple XML. The six identifying values are required, while the protocol version and device id
 * are optional and nullable. One extra mutable field for the application id sits outside the
 * constructor.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute

data class RTRMessageHeader(

    @SerializedName("MessageClass")
    @field:Attribute(name = "MessageClass", required = true)
    @Attribute(name = "MessageClass", required = true)
    val messageClass: MessageCategory,

    @SerializedName("MessageCategory")
    @field:Attribute(name = "MessageCategory", required = true)
    @Attribute(name = "MessageCategory", required = true)
    val messageCategory: ServiceRequestType,

    @SerializedName("MessageType")
    @field:Attribute(name = "MessageType", required = true)
    @Attribute(name = "MessageType", required = true)
    val messageType: MessageKind,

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

    @SerializedName("ProtocolVersion")
    @field:Attribute(name = "ProtocolVersion", required = false)
    @Attribute(name = "ProtocolVersion", required = false)
    val protocolVersion: String?,

    @SerializedName("DeviceID")
    @field:Attribute(name = "DeviceID", required = false)
    @Attribute(name = "DeviceID", required = false)
    val deviceId: String?

) {
    // Card application id (AID) the terminal reports with its answer; empty when not sent.
    @field:Attribute(name = "ApplicationID", required = false)
    var applicationId: String = ""
}
