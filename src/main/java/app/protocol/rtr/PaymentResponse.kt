/*
 * Forms the body of a payment response for Gson and Simple XML, pairing the response status with
 * sale data, POI data and an optional PaymentResult. Response, SaleData and POIData are required
 * elements mapped to non-null properties, so parsing an XML message that lacks any of them fails
 * rather than yielding null.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList

data class PaymentResponse (
        @SerializedName("Response") @field:Element(name = "Response", required = true) @param:Element(name = "Response", required = true) val response: RTRResponse,
        @SerializedName("SaleData") @field:Element(name = "SaleData", required = true) @param:Element(name = "SaleData", required = true) val saleData: RTRSaleData,
        @SerializedName("POIData") @field:Element(name = "POIData", required = true) @param:Element(name = "POIData", required = true) val poiData: RTRPOIData,
        @SerializedName("PaymentResult") @field:Element(name = "PaymentResult", required = false) @param:Element(name = "PaymentResult", required = false) val paymentResult: PaymentResult?,
        @SerializedName("LoyaltyResult") @field:ElementList(inline = true, entry = "LoyaltyResult", required = false) @param:ElementList(inline = true, entry = "LoyaltyResult", required = false) val loyaltyResult: List<Any>?
) {
    /**
     * Prints all five properties under the label RTRPaymentResponse.
     */
    override fun toString(): String {
        return "RTRPaymentResponse(response=$response, saleData=$saleData, poiData=$poiData, paymentResult=$paymentResult, loyaltyResult=$loyaltyResult)"
    }
}
