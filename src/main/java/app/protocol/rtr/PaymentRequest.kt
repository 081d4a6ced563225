/*
 * Forms the body of a payment request for Gson and Simple XML, combining sale data, the payment
 * transaction, optional PaymentData and optional loyalty entries. SaleData and PaymentTransaction
 * are required elements held in non-null properties, so XML parsing fails if either is missing.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList

/**
 * LoyaltyData repeats inline as sibling elements and is null when none appear.
 */
data class PaymentRequest (
        @SerializedName("SaleData") @field:Element( name = "SaleData", required = true) @param:Element( name = "SaleData", required = true) val saleData: RTRSaleData,
        @SerializedName("PaymentTransaction") @field:Element( name = "PaymentTransaction", required = true) @param:Element( name = "PaymentTransaction", required = true) val paymentTransaction: PaymentAmountInfo,
        @SerializedName("PaymentData") @field:Element( name = "PaymentData", required = false) @param:Element( name = "PaymentData", required = false) val paymentData: PaymentData?,
        @SerializedName("LoyaltyData") @field:ElementList(inline = true, entry = "LoyaltyData", required = false) @param:ElementList(inline = true, entry = "LoyaltyData", required = false) val loyaltyData: List<Any>?
) {
    override fun toString(): String {
        return "RTRPaymentRequest(saleData=$saleData, paymentTransaction=$paymentTransaction, paymentData=$paymentData, loyaltyData=$loyaltyData)"
    }
}
