/*
 * Holds the transaction identifier and timestamp of a card acquisition as two required attributes,
 * using the same names in XML and JSON.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute

data class RTRCardAcquisitionReference(
    @Attribute(required = true, name = "TransactionID")
    @SerializedName("TransactionID")
    val transactionID: String,

    @Attribute(required = true, name = "TimeStamp")
    @SerializedName("TimeStamp")
    val timeStamp: String
)
