/*
 * Requests a transaction's status and can name the message it concerns through an optional
 * MessageReference element.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

data class RTRTransactionStatusRequest(
    @Element(required = false, name = "MessageReference")
    @SerializedName("MessageReference")
    val messageReference: RTRMessageReference?
)
