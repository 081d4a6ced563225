/*
 * Describes the sale side of a transaction for both Simple XML and Gson: an optional
 * RTRSaleTransactionID element, several repeated data blocks, and operator, shift and order
 * details as attributes. The @field and @param annotations on each property must match so Simple
 * XML can build the immutable object through its constructor, while Gson reads the @SerializedName
 * keys instead. Every member is optional and defaults to null.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList

/**
 * Lists use inline = true, so each item appears as a repeated sibling element named by its entry,
 * with no wrapping element; for example two SaleToPOIData elements in a row become a two-item
 * saleToPOIData list. SaleTerminalData, SponsoredMerchant and SaleToAcquirerData are typed
 * List<Any>, while SaleToPOIData holds strings and SaleToIssuerData holds RTRSaleToIssuerData
 * objects. TokenRequestedType is read into ReportScope, and CustomerOrderReq into a list of
 * TransformEnumN.
 */
data class RTRSaleData @JvmOverloads constructor(
    @field:Element(name = "SaleTransactionID", required = false)
    @param:Element(name = "SaleTransactionID", required = false)
    @SerializedName("SaleTransactionID")
    val saleTransactionID: RTRSaleTransactionID? = null,

    @field:ElementList(entry = "SaleTerminalData", inline = true, required = false)
    @param:ElementList(entry = "SaleTerminalData", inline = true, required = false)
    @SerializedName("SaleTerminalData")
    val saleTerminalData: List<Any>? = null,

    @field:ElementList(entry = "SponsoredMerchant", inline = true, required = false)
    @param:ElementList(entry = "SponsoredMerchant", inline = true, required = false)
    @SerializedName("SponsoredMerchant")
    val sponsoredMerchant: List<Any>? = null,

    @field:ElementList(entry = "SaleToPOIData", inline = true, required = false)
    @param:ElementList(entry = "SaleToPOIData", inline = true, required = false)
    @SerializedName("SaleToPOIData")
    val saleToPOIData: List<String>? = null,

    @field:ElementList(entry = "SaleToAcquirerData", inline = true, required = false)
    @param:ElementList(entry = "SaleToAcquirerData", inline = true, required = false)
    @SerializedName("SaleToAcquirerData")
    val saleToAcquirerData: List<Any>? = null,

    @field:ElementList(entry = "SaleToIssuerData", inline = true, required = false)
    @param:ElementList(entry = "SaleToIssuerData", inline = true, required = false)
    @SerializedName("SaleToIssuerData")
    val saleToIssuerData: List<RTRSaleToIssuerData>? = null,

    @field:Attribute(name = "OperatorID", required = false)
    @param:Attribute(name = "OperatorID", required = false)
    @SerializedName("OperatorID")
    val operatorId: String? = null,

    @field:Attribute(name = "OperatorLanguage", required = false)
    @param:Attribute(name = "OperatorLanguage", required = false)
    @SerializedName("OperatorLanguage")
    val operatorLanguage: String? = null,

    @field:Attribute(name = "ShiftNumber", required = false)
    @param:Attribute(name = "ShiftNumber", required = false)
    @SerializedName("ShiftNumber")
    val shiftNumber: String? = null,

    @field:Attribute(name = "SaleReferenceID", required = false)
    @param:Attribute(name = "SaleReferenceID", required = false)
    @SerializedName("SaleReferenceID")
    val saleReferenceID: String? = null,

    @field:Attribute(name = "TokenRequestedType", required = false)
    @param:Attribute(name = "TokenRequestedType", required = false)
    @SerializedName("TokenRequestedType")
    val tokenRequestedType: ReportScope? = null,

    @field:Attribute(name = "CustomerOrderID", required = false)
    @param:Attribute(name = "CustomerOrderID", required = false)
    @SerializedName("CustomerOrderID")
    val customerOrderID: String? = null,

    @field:ElementList(entry = "CustomerOrderReq", inline = true, required = false)
    @param:ElementList(entry = "CustomerOrderReq", inline = true, required = false)
    @SerializedName("CustomerOrderReq")
    val customerOrderReq: List<TransformEnumN>? = null
)
