package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute

/**
 * State of the payment terminal and of its printer in a login answer.
 */
data class RTRPOIStatus(
        @SerializedName("GlobalStatus") @field:Attribute(name = "GlobalStatus", required = true) @param:Attribute(name = "GlobalStatus", required = true) val globalStatus: TerminalStatus,
        @SerializedName("PrinterStatus") @field:Attribute(name = "PrinterStatus", required = false) @param:Attribute(name = "PrinterStatus", required = false) val printerStatus: TransformEnumP?
)
