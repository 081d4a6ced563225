/*
 * Holds the amounts of a request as one record that Gson reads and writes under the JSON names in
 * @SerializedName and Simple XML maps onto XML attributes of the same names. Only the currency is
 * required. Each amount is a nullable BigDecimal, so an amount missing from the input stays null
 * rather than becoming zero.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import java.math.BigDecimal

/**
 * Each property carries the attribute annotation twice, once on the backing field and once on the
 * constructor parameter. The values are read-only, so Simple XML can only set them through the
 * constructor, and that needs both annotations to agree.
 */
data class RTRAmountsReq(

    @SerializedName("Currency")
    @field:Attribute(name = "Currency", required = true)
    @Attribute(name = "Currency", required = true)
    val currency: String,

    @SerializedName("RequestedAmount")
    @field:Attribute(name = "RequestedAmount", required = false)
    @Attribute(name = "RequestedAmount", required = false)
    val requestedAmount: BigDecimal?,

    @SerializedName("CashBackAmount")
    @field:Attribute(name = "CashBackAmount", required = false)
    @Attribute(name = "CashBackAmount", required = false)
    val cashBackAmount: BigDecimal?,

    @SerializedName("TipAmount")
    @field:Attribute(name = "TipAmount", required = false)
    @Attribute(name = "TipAmount", required = false)
    val tipAmount: BigDecimal?,

    @SerializedName("PaidAmount")
    @field:Attribute(name = "PaidAmount", required = false)
    @Attribute(name = "PaidAmount", required = false)
    val paidAmount: BigDecimal?,

    @SerializedName("MinimumAmountToDeliver")
    @field:Attribute(name = "MinimumAmountToDeliver", required = false)
    @Attribute(name = "MinimumAmountToDeliver", required = false)
    val minimumAmountToDeliver: BigDecimal?,

    @SerializedName("MaximumCashBackAmount")
    @field:Attribute(name = "MaximumCashBackAmount", required = false)
    @Attribute(name = "MaximumCashBackAmount", required = false)
    val maximumCashBackAmount: BigDecimal?,

    @SerializedName("MinimumSplitAmount")
    @field:Attribute(name = "MinimumSplitAmount", required = false)
    @Attribute(name = "MinimumSplitAmount", required = false)
    val minimumSplitAmount: BigDecimal?

)
