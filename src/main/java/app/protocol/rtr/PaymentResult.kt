package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

/**
 * Outcome of a payment on the terminal: the card used, the amounts the acquirer authorised and the
 * acquirer's references. Every element is optional and reads as null when absent.
 */
data class PaymentResult(
        @SerializedName("PaymentInstrumentData") @field:Element(name = "PaymentInstrumentData", required = false) @param:Element(name = "PaymentInstrumentData", required = false) val paymentInstrumentData: PaymentInstrumentData?,
        @SerializedName("AmountsResp") @field:Element(name = "AmountsResp", required = false) @param:Element(name = "AmountsResp", required = false) val amountsResp: RTRAmountsResp?,
        @SerializedName("PaymentAcquirerData") @field:Element(name = "PaymentAcquirerData", required = false) @param:Element(name = "PaymentAcquirerData", required = false) val paymentAcquirerData: PaymentAcquirerData?
)
