/*
 * Carries the Response, SaleData and POIData parts of a card acquisition reply; Simple XML rejects
 * any document that lacks one of them.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

data class RTRCardAcquisitionResponse(
    @Element(required = true, name = "Response")
    @SerializedName("Response")
    val response: RTRResponse,

    @Element(required = true, name = "SaleData")
    @SerializedName("SaleData")
    val saleData: RTRSaleData,

    @Element(required = true, name = "POIData")
    @SerializedName("POIData")
    val poiData: RTRPOIData
)
