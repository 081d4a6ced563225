/*
 * Wraps issuer-bound sale data: zero or more StatementReference strings, written inline as
 * repeated sibling elements with no wrapping element.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.ElementList

data class RTRSaleToIssuerData @JvmOverloads constructor(
    @field:ElementList(entry = "StatementReference", inline = true, required = false)
    @param:ElementList(entry = "StatementReference", inline = true, required = false)
    @SerializedName("StatementReference")
    val statementReference: List<String>? = null
)
