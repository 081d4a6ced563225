/*
 * Wraps one payment instrument for Gson and Simple XML, with card, check or mobile data as child
 * elements plus the PaymentInstrumentType attribute mapped to TenderType. Only cardData is typed,
 * pointing at CardData, while checkData and mobileData are lists of Any. Every property is
 * optional and stays null when absent.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList

data class PaymentInstrumentData (
        @SerializedName("CardData") @field:Element( name = "CardData", required = false) @param:Element( name = "CardData", required = false) val cardData: CardData?,
        @SerializedName("CheckData") @ElementList(inline = true, entry = "CheckData", required = false) @field:ElementList(inline = true, entry = "CheckData", required = false) val checkData: List<Any>?,
        @SerializedName("MobileData") @ElementList(inline = true, entry = "MobileData", required = false) @field:ElementList(inline = true, entry = "MobileData", required = false) val mobileData: List<Any>?,
        @SerializedName("PaymentInstrumentType") @field:Attribute(name = "PaymentInstrumentType", required = false) @param:Attribute(name = "PaymentInstrumentType", required = false) val paymentInstrumentType: TenderType?
) {
    /**
     * Lists all four properties under the label RTRPaymentInstrumentData.
     */
    override fun toString(): String {
        return "RTRPaymentInstrumentData(cardData=$cardData, checkData=$checkData, mobileData=$mobileData, paymentInstrumentType=$paymentInstrumentType)"
    }
}
