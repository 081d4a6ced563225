/*
 * Holds the card details of a payment instrument as an immutable value that both Gson and Simple
 * XML can map, with one set of wire names used as JSON keys, XML attributes and XML child
 * elements. Scalar details such as brand, masked PAN, entry mode and country code travel as XML
 * attributes, while the remaining groups are inline element lists. Every property is nullable and
 * marked required = false, so a message lacking any of them still parses and leaves that property
 * null.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList

/**
 * Each property carries its XML annotation for both the field and the constructor parameter, so
 * Simple XML can build this immutable object through its constructor as well as read the field
 * when writing. The list properties are typed Any, so their entries' content is not modelled here.
 */
data class CardData (
        @SerializedName("ProtectedCardData") @ElementList(inline = true, entry = "ProtectedCardData", required = false) @field:ElementList(inline = true, entry = "ProtectedCardData", required = false) val protectedCardData: String?,
        @SerializedName("SensitiveCardData") @ElementList(inline = true, entry = "SensitiveCardData", required = false) @field:ElementList(inline = true, entry = "SensitiveCardData", required = false) val sensitiveCardData: List<Any>?,
        @SerializedName("AllowedProductCode") @ElementList(inline = true, entry = "AllowedProductCode", required = false) @field:ElementList(inline = true, entry = "AllowedProductCode", required = false) val allowedProductCode: String?,
        @SerializedName("AllowedProduct") @ElementList(inline = true, entry = "AllowedProduct", required = false) @field:ElementList(inline = true, entry = "AllowedProduct", required = false) val allowedProduct: List<Any>?,
        @SerializedName("PaymentToken") @ElementList(inline = true, entry = "PaymentToken", required = false) @field:ElementList(inline = true, entry = "PaymentToken", required = false) val paymentToken: List<Any>?,
        @SerializedName("CustomerOrder") @ElementList(inline = true, entry = "CustomerOrder", required = false) @field:ElementList(inline = true, entry = "CustomerOrder", required = false) val customerOrder: List<Any>?,
        @SerializedName("PaymentBrand") @field:Attribute(name = "PaymentBrand", required = false) @param:Attribute(name = "PaymentBrand", required = false) val paymentBrand: String?,
        @SerializedName("MaskedPAN") @field:Attribute(name = "MaskedPAN", required = false) @param:Attribute(name = "MaskedPAN", required = false) val maskedPan: String?,
        @SerializedName("PaymentAccountRef") @field:Attribute(name = "PaymentAccountRef", required = false) @param:Attribute(name = "PaymentAccountRef", required = false) val paymentAccountRef: String?,
        @SerializedName("EntryMode") @field:Attribute(name = "EntryMode", required = false) @param:Attribute(name = "EntryMode", required = false) val entryMode: CardEntryMode?,
        @SerializedName("CardCountryCode") @field:Attribute(name = "CardCountryCode", required = false) @param:Attribute(name = "CardCountryCode", required = false) val cardCountryCode: String?
) {
    // Replaces the generated data-class text with one labelled RTRCardData, listing all eleven
    // properties in constructor order and naming maskedPan as maskedPAN.
    override fun toString(): String {
        return "RTRCardData(protectedCardData=$protectedCardData, sensitiveCardData=$sensitiveCardData, allowedProductCode=$allowedProductCode, allowedProduct=$allowedProduct, paymentToken=$paymentToken, customerOrder=$customerOrder, paymentBrand=$paymentBrand, maskedPAN=$maskedPan, paymentAccountRef=$paymentAccountRef, entryMode=$entryMode, cardCountryCode=$cardCountryCode)"
    }
}
