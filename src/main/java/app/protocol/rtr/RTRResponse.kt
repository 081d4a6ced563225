/*
 * Carries the outcome of a request. Result is a required attribute and the only public property,
 * so callers can branch on it while the error details stay private.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

/**
 * ErrorCondition is an attribute but AdditionalResponse is a child element, and either may be
 * missing.
 */
data class RTRResponse(
    @param:Attribute(name = "Result", required = true) @field:Attribute(name = "Result", required = true) @field:SerializedName("Result")
    val result: OutcomeStatus,
    @param:Attribute(name = "ErrorCondition", required = false) @field:Attribute(name = "ErrorCondition", required = false) @field:SerializedName("ErrorCondition")
    private val errorCondition: ErrorCondition?,
    @param:Element(name = "AdditionalResponse", required = false) @field:Element(name = "AdditionalResponse", required = false) @field:SerializedName("AdditionalResponse")
    private val additionalResponse: String?
)
