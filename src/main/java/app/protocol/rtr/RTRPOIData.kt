/*
 * Pairs an optional POI transaction identifier child element with an optional reconciliation
 * identifier attribute; either one may be absent in XML or JSON.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

data class RTRPOIData(
    @Element(required = false, name = "POITransactionID")
    @SerializedName("POITransactionID")
    val poiTransactionId: RTRSaleTransactionID?,

    @Attribute(required = false, name = "POIReconciliationID")
    @SerializedName("POIReconciliationID")
    val poiReconciliationId: String?
)
