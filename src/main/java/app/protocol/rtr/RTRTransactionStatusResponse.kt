/*
 * Answers a status request with a required Response element, plus an optional message reference
 * and an optional repeated message response, either of which may be absent.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

data class RTRTransactionStatusResponse(
    @Element(required = true, name = "Response")
    @SerializedName("Response")
    val response: RTRResponse,

    @Element(required = false, name = "MessageReference")
    @SerializedName("MessageReference")
    val messageReference: RTRMessageReference?,

    @Element(required = false, name = "RepeatedMessageResponse")
    @SerializedName("RepeatedMessageResponse")
    val repeatedMessageResponse: RTRRepeatedMessageResponse?
)
