package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute

/**
 * Identifies the payment terminal in a login answer.
 */
data class RTRPOITerminalData(
        @SerializedName("TerminalEnvironment") @field:Attribute(name = "TerminalEnvironment", required = false) @param:Attribute(name = "TerminalEnvironment", required = false) val terminalEnvironment: String?,
        @SerializedName("POISerialNumber") @field:Attribute(name = "POISerialNumber", required = false) @param:Attribute(name = "POISerialNumber", required = false) val poiSerialNumber: String?
)
