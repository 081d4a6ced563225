/*
 * Identifies a transaction by two required XML attributes, TransactionID and TimeStamp, both kept
 * as plain strings. If either one is missing, Simple XML parsing fails.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute

data class PoiTransactionId (
        @SerializedName("TransactionID") @field:Attribute(name = "TransactionID", required = true) @param:Attribute(name = "TransactionID", required = true) val transactionId: String,
        @SerializedName("TimeStamp") @field:Attribute(name = "TimeStamp", required = true) @param:Attribute(name = "TimeStamp", required = true) val timeStamp: String
) {
    override fun toString(): String {
        return "RTRPOITransactionID(transactionID=$transactionId, timeStamp=$timeStamp)"
    }
}
