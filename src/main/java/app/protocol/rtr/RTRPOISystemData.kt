/*
 * Groups optional POI system details as child elements: a date-time string, software, terminal
 * data and status. Any of them may be missing, so callers must null-check each one before use.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

data class RTRPOISystemData(
    @Element(required = false, name = "DateTime")
    @SerializedName("DateTime")
    val dateTime: String?,

    @Element(required = false, name = "POISoftware")
    @SerializedName("POISoftware")
    val poiSoftware: RTRSaleSoftware?,

    @Element(required = false, name = "POITerminalData")
    @SerializedName("POITerminalData")
    val poiTerminalData: RTRPOITerminalData?,

    @Element(required = false, name = "POIStatus")
    @SerializedName("POIStatus")
    val poiStatus: RTRPOIStatus?
)
