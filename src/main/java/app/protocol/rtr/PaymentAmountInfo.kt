package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList

/**
 * The PaymentTransaction element of a payment request: the requested amounts, and optionally the
 * transaction it refers to, the conditions it runs under and the sold items.
 */
data class PaymentAmountInfo(
        @SerializedName("AmountsReq") @field:Element(name = "AmountsReq", required = true) @param:Element(name = "AmountsReq", required = true) val amountsReq: RTRAmountsReq,
        @SerializedName("OriginalPOITransaction") @field:Element(name = "OriginalPOITransaction", required = false) @param:Element(name = "OriginalPOITransaction", required = false) val originalPoiTransaction: RTROriginalPOITransaction?,
        @SerializedName("TransactionConditions") @field:Element(name = "TransactionConditions", required = false) @param:Element(name = "TransactionConditions", required = false) val transactionConditions: RTRTransactionConditions?,
        @SerializedName("SaleItem") @field:ElementList(inline = true, entry = "SaleItem", required = false) @param:ElementList(inline = true, entry = "SaleItem", required = false) val saleItem: List<Any>?
)
