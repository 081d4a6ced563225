/*
 * Models the response envelope as nested XML elements for Simple XML and as JSON objects for Gson.
 * A required header comes first, followed by one nullable slot for each kind of response: login,
 * payment, card acquisition, reversal, reconciliation, authorization and transaction status. A
 * slot whose element is absent stays null.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

/**
 * Only MessageHeader is required, so Simple XML fails on a response without it, and every other
 * element is optional. The security trailer is kept as a plain string rather than a structured
 * object. The authorization slot is typed ConnectionConfig, so its content must fit that class.
 */
data class RTRSaleToPOIResponse(

    @SerializedName("MessageHeader")
    @field:Element(name = "MessageHeader", required = true)
    @Element(name = "MessageHeader", required = true)
    val messageHeader: RTRMessageHeader,

    @SerializedName("LoginResponse")
    @field:Element(name = "LoginResponse", required = false)
    @Element(name = "LoginResponse", required = false)
    val loginResponse: RTRLoginResponse?,

    @SerializedName("PaymentResponse")
    @field:Element(name = "PaymentResponse", required = false)
    @Element(name = "PaymentResponse", required = false)
    val paymentResponse: PaymentResponse?,

    @SerializedName("CardAcquisitionResponse")
    @field:Element(name = "CardAcquisitionResponse", required = false)
    @Element(name = "CardAcquisitionResponse", required = false)
    val cardAcquisitionResponse: RTRCardAcquisitionResponse?,

    @SerializedName("ReversalResponse")
    @field:Element(name = "ReversalResponse", required = false)
    @Element(name = "ReversalResponse", required = false)
    val reversalResponse: RTRReversalResponse?,

    @SerializedName("SecurityTrailer")
    @field:Element(name = "SecurityTrailer", required = false)
    @Element(name = "SecurityTrailer", required = false)
    val securityTrailer: String?,

    @SerializedName("ReconciliationResponse")
    @field:Element(name = "ReconciliationResponse", required = false)
    @Element(name = "ReconciliationResponse", required = false)
    val reconciliationResponse: ReconciliationResponse?,

    @SerializedName("AuthorizationResponse")
    @field:Element(name = "AuthorizationResponse", required = false)
    @Element(name = "AuthorizationResponse", required = false)
    val authorizationResponse: ConnectionConfig?,

    @SerializedName("TransactionStatusResponse")
    @field:Element(name = "TransactionStatusResponse", required = false)
    @Element(name = "TransactionStatusResponse", required = false)
    val transactionStatusResponse: RTRTransactionStatusResponse?

)
