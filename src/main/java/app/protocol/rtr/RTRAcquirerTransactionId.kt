/*
 * Identifies an acquirer-side transaction by its ID and timestamp, both written as XML attributes
 * rather than child elements.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute

/**
 * Both values stay plain strings; nothing here parses the timestamp.
 */
data class RTRAcquirerTransactionId @JvmOverloads constructor(
    @field:Attribute(name = "TransactionID", required = true)
    @param:Attribute(name = "TransactionID", required = true)
    @SerializedName("TransactionID")
    val transactionID: String,

    @field:Attribute(name = "TimeStamp", required = true)
    @param:Attribute(name = "TimeStamp", required = true)
    @SerializedName("TimeStamp")
    val timeStamp: String
)
