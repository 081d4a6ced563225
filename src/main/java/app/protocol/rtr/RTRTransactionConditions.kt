/*
 * Gathers optional conditions for a transaction: brand, acquirer and loyalty entries written as
 * repeated inline elements, forced entry modes, and flags and codes written as attributes on the
 * enclosing element. Every field is nullable and optional, so an empty element deserializes to an
 * instance whose fields are all null.
 */
package app.protocol.rtr

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList

/**
 * Inline list entries appear directly under the enclosing element with no wrapper element, and the
 * two flag attributes are parsed from attribute text into Boolean values.
 */
data class RTRTransactionConditions(
    @ElementList(required = false, inline = true, entry = "AllowedPaymentBrand")
    @SerializedName("AllowedPaymentBrand")
    val allowedPaymentBrand: String?,

    @ElementList(required = false, inline = true, entry = "AcquirerID")
    @SerializedName("AcquirerID")
    val acquirerID: String?,

    @ElementList(required = false, inline = true, entry = "AllowedLoyaltyBrand")
    @SerializedName("AllowedLoyaltyBrand")
    val allowedLoyaltyBrand: String?,

    @ElementList(required = false, inline = true, entry = "ForceEntryMode")
    @SerializedName("ForceEntryMode")
    val forceEntryMode: List<CardInputSource>?,
    
    @Attribute(required = false, name = "DebitPreferredFlag")
    @SerializedName("DebitPreferredFlag")
    val debitPreferredFlag: Boolean?,
    
    @Attribute(required = false, name = "LoyaltyHandling")
    @SerializedName("LoyaltyHandling")
    val loyaltyHandling: ApprovalStatus?,
    
    @Attribute(required = false, name = "CustomerLanguage")
    @SerializedName("CustomerLanguage")
    val customerLanguage: String?,
    
    @Attribute(required = false, name = "ForceOnlineFlag")
    @SerializedName("ForceOnlineFlag")
    val forceOnlineFlag: Boolean?,
    
    @Attribute(required = false, name = "MerchantCategoryCode")
    @SerializedName("MerchantCategoryCode")
    val merchantCategoryCode: String?
)
