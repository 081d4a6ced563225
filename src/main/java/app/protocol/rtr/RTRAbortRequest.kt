/*
 * Models an abort request for XML and JSON: the message to abort, given as an RTRMessageReference,
 * and the reason as text.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

/**
 * Both elements are required, so Simple XML rejects input lacking either one; Gson does not check
 * these flags.
 */
data class RTRAbortRequest @JvmOverloads constructor(
    @field:Element(name = "MessageReference", required = true)
    @param:Element(name = "MessageReference", required = true)
    @SerializedName("MessageReference")
    val messageReference: RTRMessageReference,

    @field:Element(name = "AbortReason", required = true)
    @param:Element(name = "AbortReason", required = true)
    @SerializedName("AbortReason")
    val abortReason: String,
)
