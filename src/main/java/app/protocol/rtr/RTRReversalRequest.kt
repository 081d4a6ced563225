/*
 * Describes a request to reverse an earlier POI transaction, for Simple XML and Gson alike.
 * OriginalPOITransaction is a required child element, and ReversalReason, StartDate and
 * ForecastedAmount are required attributes, so reading fails without them. Everything else is
 * nullable and may be absent.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

/**
 * Only OriginalPOITransaction and SaleData are child elements, and all other fields map to
 * attributes. The amounts are BigDecimal, so decimal text stays exact; for example, 10.50 keeps
 * its two places instead of passing through a binary double. StartDate is kept as plain text, so
 * no date format is checked when reading. Every property is private, so values are fixed at
 * construction.
 */
data class RTRReversalRequest(
    @param:Element(name = "OriginalPOITransaction", required = true) @field:Element(name = "OriginalPOITransaction", required = true) @field:SerializedName("OriginalPOITransaction")
    private val originalPoiTransaction: RTROriginalPOITransaction,
    @param:Attribute(name = "ReversalReason", required = true) @field:Attribute(name = "ReversalReason", required = true) @field:SerializedName("ReversalReason")
    private val reversalReason: AbortReason,
    @param:Attribute(name = "StartDate", required = true) @field:Attribute(name = "StartDate", required = true) @field:SerializedName("StartDate")
    private val startDate: String,
    @param:Attribute(name = "ForecastedAmount", required = true) @field:Attribute(name = "ForecastedAmount", required = true) @field:SerializedName("ForecastedAmount")
    private val forecastedAmount: BigDecimal,
    @param:Element(name = "SaleData", required = false) @field:Element(name = "SaleData", required = false) @field:SerializedName("SaleData")
    private val saleData: RTRSaleData?,
    @param:Attribute(name = "ReversedAmount", required = false) @field:Attribute(name = "ReversedAmount", required = false) @field:SerializedName("ReversedAmount")
    private val reversedAmount: BigDecimal?,
    @param:Attribute(name = "CustomerOrder", required = false) @field:Attribute(name = "CustomerOrder", required = false) @field:SerializedName("CustomerOrder")
    private val customerOrder: String?,
    @param:Attribute(name = "CustomerOrderID", required = false) @field:Attribute(name = "CustomerOrderID", required = false) @field:SerializedName("CustomerOrderID")
    private val customerOrderId: String?,
    @param:Attribute(name = "OpenOrderState", required = false) @field:Attribute(name = "OpenOrderState", required = false) @field:SerializedName("OpenOrderState")
    private val openOrderState: Boolean?,
    @param:Attribute(name = "Currency", required = false) @field:Attribute(name = "Currency", required = false) @field:SerializedName("Currency")
    private val currency: String?,
    @param:Attribute(name = "AdditionalInformation", required = false) @field:Attribute(name = "AdditionalInformation", required = false) @field:SerializedName("AdditionalInformation")
    private val additionalInformation: String?
)
