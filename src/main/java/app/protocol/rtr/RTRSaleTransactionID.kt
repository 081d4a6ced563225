/*
 * Pairs a transaction id with its timestamp string. Both are required attributes for Simple XML
 * and both are named for Gson.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute

data class RTRSaleTransactionID(
    @SerializedName("TransactionID")
    @field:Attribute(name = "TransactionID", required = true)
    @Attribute(name = "TransactionID", required = true)
    val transactionID: String,

    @SerializedName("TimeStamp")
    @field:Attribute(name = "TimeStamp", required = true)
    @Attribute(name = "TimeStamp", required = true)
    val timeStamp: String
){
    /**
     * Prints both values in the form RTRSaleTransactionID(transactionID=..., timeStamp=...).
     */
    override fun toString(): String {
        return "RTRSaleTransactionID(transactionID=$transactionID, timeStamp=$timeStamp)"
    }
}
