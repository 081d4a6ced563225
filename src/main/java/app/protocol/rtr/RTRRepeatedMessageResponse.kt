/*
 * Pairs a required MessageHeader element with a required RepeatedResponseMessageBody element, read
 * as a ResponseEnvelope, for both Simple XML and Gson.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName

import org.simpleframework.xml.Element

data class RTRRepeatedMessageResponse(
    @param:Element(name = "MessageHeader", required = true) @field:Element(name = "MessageHeader", required = true) @field:SerializedName("MessageHeader")
    private val messageHeader: RTRMessageHeader,
    @param:Element(name = "RepeatedResponseMessageBody", required = true) @field:Element(name = "RepeatedResponseMessageBody", required = true) @field:SerializedName("RepeatedResponseMessageBody")
    private val repeatedResponseMessageBody: ResponseEnvelope
)
