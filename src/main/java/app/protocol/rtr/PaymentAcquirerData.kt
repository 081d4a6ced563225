/*
 * Describes the acquirer side of a payment for JSON through Gson and XML through Simple XML.
 * MerchantID and AcquirerPOIID are non-null attributes marked required = true, so XML parsing
 * fails when either is missing. The transaction reference and approval code are optional child
 * elements and AcquirerID is an optional attribute, each left null when absent.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

data class PaymentAcquirerData (
        @SerializedName("MerchantID") @field:Attribute(name = "MerchantID", required = true) @param:Attribute(name = "MerchantID", required = true) val merchantId: String,
        @SerializedName("AcquirerPOIID") @field:Attribute(name = "AcquirerPOIID", required = true) @param:Attribute(name = "AcquirerPOIID", required = true) val acquirerPoiId: String,
        @SerializedName("AcquirerTransactionID") @field:Element( name = "AcquirerTransactionID", required = false) @param:Element( name = "AcquirerTransactionID", required = false) val acquirerTransactionId: RTRAcquirerTransactionId?,
        @SerializedName("ApprovalCode") @field:Element( name = "ApprovalCode", required = false) @param:Element( name = "ApprovalCode", required = false) val approvalCode: String?,
        @SerializedName("AcquirerID") @field:Attribute(name = "AcquirerID", required = false) @param:Attribute(name = "AcquirerID", required = false) val acquirerId: String?
) {
    /**
     * Prints every property under the label RTRPaymentAcquirerData.
     */
    override fun toString(): String {
        return "RTRPaymentAcquirerData(merchantId=$merchantId, acquirerPoiId=$acquirerPoiId, acquuirerTransactionId=$acquirerTransactionId, approvalCode=$approvalCode, acquirerId=$acquirerId)"
    }
}
