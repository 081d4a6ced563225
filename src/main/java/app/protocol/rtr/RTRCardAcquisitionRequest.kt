/*
 * Combines sale data with card acquisition settings into one request, using the same names for XML
 * elements and JSON keys.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

data class RTRCardAcquisitionRequest(
    @Element(required = true, name = "SaleData")
    @SerializedName("SaleData")
    val saleData: RTRSaleData,

    @Element(required = true, name = "CardAcquisitionTransaction")
    @SerializedName("CardAcquisitionTransaction")
    val cardAcquisitionTransaction: RTRCardAcquisitionTransaction
)
