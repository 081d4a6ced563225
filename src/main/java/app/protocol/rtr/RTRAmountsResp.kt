/*
 * Carries the amounts returned in a response, one value per property. They are mapped for Gson
 * JSON and Simple XML attributes in the same way as the request amounts.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import java.math.BigDecimal

/**
 * AuthorizedAmount is the only required attribute, so Simple XML fails on input that lacks it; its
 * non-null type matches that rule. The currency, rebate, fee, cash-back and tip values stay null
 * when absent.
 */
data class RTRAmountsResp(

    @SerializedName("AuthorizedAmount")
    @field:Attribute(name = "AuthorizedAmount", required = true)
    @Attribute(name = "AuthorizedAmount", required = true)
    val authorizedAmount: BigDecimal,

    @SerializedName("Currency")
    @field:Attribute(name = "Currency", required = false)
    @Attribute(name = "Currency", required = false)
    val currency: String?,

    @SerializedName("TotalRebatesAmount")
    @field:Attribute(name = "TotalRebatesAmount", required = false)
    @Attribute(name = "TotalRebatesAmount", required = false)
    val totalRebatesAmount: BigDecimal?,

    @SerializedName("TotalFeesAmount")
    @field:Attribute(name = "TotalFeesAmount", required = false)
    @Attribute(name = "TotalFeesAmount", required = false)
    val totalFeesAmount: BigDecimal?,

    @SerializedName("CashBackAmount")
    @field:Attribute(name = "CashBackAmount", required = false)
    @Attribute(name = "CashBackAmount", required = false)
    val cashBackAmount: BigDecimal?,

    @SerializedName("TipAmount")
    @field:Attribute(name = "TipAmount", required = false)
    @Attribute(name = "TipAmount", required = false)
    val tipAmount: BigDecimal?
)
