/*
 * Serves as the envelope of a sale-to-POI message: a required RTRMessageHeader, an optional
 * SecurityTrailer string, and one slot per request kind, each an optional child element named
 * after that kind. Simple XML builds it through the constructor using the matching @param
 * annotations, and Gson maps the same names through @SerializedName.
 */
package app.protocol.rtr

import app.provision.model.ProvisionRequest
import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

/**
 * Nothing here limits how many request slots are filled, so code choosing the kind must check
 * which one is non-null; for example a message holding only LoginRequest yields a loginRequest
 * value and nulls in every other slot. AuthorizationRequest is read into ProvisionRequest from the
 * provision model rather than an RTR type. Because messageHeader has no default, every constructor
 * overload needs it.
 */
data class RTRSaleToPOIRequest @JvmOverloads constructor(

    @field:Element(name = "MessageHeader", required = true)
    @param:Element(name = "MessageHeader", required = true)
    @SerializedName("MessageHeader")
    val messageHeader: RTRMessageHeader,

    @field:Element(name = "SecurityTrailer", required = false)
    @param:Element(name = "SecurityTrailer", required = false)
    @SerializedName("SecurityTrailer")
    val securityTrailer: String? = null,

    @field:Element(name = "LoginRequest", required = false)
    @param:Element(name = "LoginRequest", required = false)
    @SerializedName("LoginRequest")
    val loginRequest: RTRLoginRequest? = null,

    @field:Element(name = "PaymentRequest", required = false)
    @param:Element(name = "PaymentRequest", required = false)
    @SerializedName("PaymentRequest")
    val paymentRequest: PaymentRequest? = null,

    @field:Element(name = "AbortRequest", required = false)
    @param:Element(name = "AbortRequest", required = false)
    @SerializedName("AbortRequest")
    val abortRequest: RTRAbortRequest? = null,

    @field:Element(name = "CardAcquisitionRequest", required = false)
    @param:Element(name = "CardAcquisitionRequest", required = false)
    @SerializedName("CardAcquisitionRequest")
    val cardAcquisitionRequest: RTRCardAcquisitionRequest? = null,

    @field:Element(name = "ReversalRequest", required = false)
    @param:Element(name = "ReversalRequest", required = false)
    @SerializedName("ReversalRequest")
    val reversalRequest: RTRReversalRequest? = null,

    @field:Element(name = "ReconciliationRequest", required = false)
    @param:Element(name = "ReconciliationRequest", required = false)
    @SerializedName("ReconciliationRequest")
    val reconciliationRequest: RTRReconciliationRequest? = null,

    @field:Element(name = "AuthorizationRequest", required = false)
    @param:Element(name = "AuthorizationRequest", required = false)
    @SerializedName("AuthorizationRequest")
    val authorizationRequest: ProvisionRequest? = null,

    @field:Element(name = "TransactionStatusRequest", required = false)
    @param:Element(name = "TransactionStatusRequest", required = false)
    @SerializedName("TransactionStatusRequest")
    val transactionStatusRequest: RTRTransactionStatusRequest? = null,
)
