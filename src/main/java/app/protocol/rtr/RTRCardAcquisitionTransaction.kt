/*
 * Can limit card acquisition to the listed entry modes, written as repeated ForceEntryMode
 * elements with no wrapping list element.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.ElementList

data class RTRCardAcquisitionTransaction(
    @ElementList(required = false, inline = true, entry = "ForceEntryMode")
    @SerializedName("ForceEntryMode")
    val forceEntryMode: List<CardInputSource>?
)
