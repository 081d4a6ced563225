/*
 * Answers a reversal request. The required Response element carries the outcome, and optional
 * SaleData and POIData elements plus a ReversedAmount attribute may accompany it.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

/**
 * ReversedAmount is nullable, so a response lacking it reads as null rather than zero.
 */
data class RTRReversalResponse(
    @param:Element(name = "Response", required = true) @field:Element(name = "Response", required = true) @field:SerializedName("Response")
    private val response: RTRResponse,
    @param:Element(name = "SaleData", required = false) @field:Element(name = "SaleData", required = false) @field:SerializedName("SaleData")
    private val saleData: RTRSaleData?,
    @param:Element(name = "POIData", required = false) @field:Element(name = "POIData", required = false) @field:SerializedName("POIData")
    private val poiData: RTRPOIData?,
    @param:Attribute(name = "ReversedAmount", required = false) @field:Attribute(name = "ReversedAmount", required = false) @field:SerializedName("ReversedAmount")
    private val reversedAmount: BigDecimal?
)
