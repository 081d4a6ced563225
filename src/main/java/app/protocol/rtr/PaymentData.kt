/*
 * Models the payment details of a request for both Gson and Simple XML, sharing one set of wire
 * names. Card data reaches it through paymentInstrumentData, a typed list of PaymentInstrumentData
 * whose CardData entries nest further, while instalment and customerOrder stay untyped lists of
 * Any. PaymentType and SplitPaymentFlag are XML attributes and everything else is a child element;
 * all seven properties are optional and nullable.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList

/**
 * Inline element lists write each entry as a repeated child element named after the entry, with no
 * wrapping container element, so several PaymentInstrumentData elements may sit side by side
 * directly inside PaymentData.
 */
data class PaymentData (
        @SerializedName("CardAcquisitionReference") @field:Element( name = "CardAcquisitionReference", required = false) @param:Element( name = "CardAcquisitionReference", required = false) val cardAcquisitionReference: RTRCardAcquisitionReference?,
        @SerializedName("RequestedValidityDate") @ElementList(inline = true, entry = "RequestedValidityDate", required = false) @field:ElementList(inline = true, entry = "RequestedValidityDate", required = false) val requestedValidityDate: String?,
        @SerializedName("Instalment") @ElementList(inline = true, entry = "Instalment", required = false) @field:ElementList(inline = true, entry = "Instalment", required = false) val instalment: List<Any>?,
        @SerializedName("CustomerOrder") @ElementList(inline = true, entry = "CustomerOrder", required = false) @field:ElementList(inline = true, entry = "CustomerOrder", required = false) val customerOrder: List<Any>?,
        @SerializedName("PaymentInstrumentData") @ElementList(inline = true, entry = "PaymentInstrumentData", required = false) @field:ElementList(inline = true, entry = "PaymentInstrumentData", required = false) val paymentInstrumentData: List<PaymentInstrumentData>?,
        @SerializedName("PaymentType") @field:Attribute(name = "PaymentType", required = false) @param:Attribute(name = "PaymentType", required = false) val paymentType: TransactionType?,
        @SerializedName("SplitPaymentFlag") @field:Attribute(name = "SplitPaymentFlag", required = false) @param:Attribute(name = "SplitPaymentFlag", required = false) val splitPaymentFlag: Boolean?
) {
    override fun toString(): String {
        return "RTRPaymentData(cardAcquisitionReference=$cardAcquisitionReference, requestedValidityDate=$requestedValidityDate, instalment=$instalment, customerOrder=$customerOrder, paymentInstrumentData=$paymentInstrumentData, paymentType=$paymentType, splitPaymentFlag=$splitPaymentFlag)"
    }
}
