/*
 * Describes a referenced POI transaction through an optional transaction identifier element,
 * repeated inline entries, and attributes for sale, POI, acquirer, language and card data reuse.
 * Every field is optional, so Simple XML accepts the element with none of them present.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList

/**
 * Each XML attribute or element name matches its JSON key, so one instance maps the same way in
 * both formats.
 */
data class RTROriginalPOITransaction(
    @Element(required = false, name = "POITransactionID")
    @SerializedName("POITransactionID")
    val poiTransactionId: PoiTransactionId?,
    
    @ElementList(required = false, inline = true, entry = "ApprovalCode")
    @SerializedName("ApprovalCode")
    val approvalCode: String?,
    
    @ElementList(required = false, inline = true, entry = "HostTransactionID")
    @SerializedName("HostTransactionID")
    val hostTransactionID: List<Any>?,
    
    @Attribute(required = false, name = "SaleID")
    @SerializedName("SaleID")
    val saleID: String?,
    
    @Attribute(required = false, name = "POIID")
    @SerializedName("POIID")
    val POIID: String?,
    
    @Attribute(required = false, name = "ReuseCardDataFlag")
    @SerializedName("ReuseCardDataFlag")
    val reuseCardDataFlag: Boolean?,
    
    @Attribute(required = false, name = "CustomerLanguage")
    @SerializedName("CustomerLanguage")
    val customerLanguage: String?,
    
    @Attribute(required = false, name = "AcquirerID")
    @SerializedName("AcquirerID")
    val acquirerID: String?
)
