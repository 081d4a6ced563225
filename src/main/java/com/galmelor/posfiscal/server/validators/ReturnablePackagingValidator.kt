package com.galmelor.posfiscal.server.validators

import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.server.helpers.DataException
import com.galmelor.posfiscal.server.helpers.JSONException
import com.galmelor.posfiscal.server.helpers.ReturnablePackagingType
import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.server.models.ItemPrototype
import com.galmelor.posfiscal.server.models.PaymentPrototype
import com.galmelor.posfiscal.service.settings.DailyLimits
import com.galmelor.posfiscal.utils.extensions.convertToLong
import com.galmelor.posfiscal.utils.extensions.normalize
import com.galmelor.posfiscal.utils.extensions.roundQuantity
import com.galmelor.posfiscal.utils.mock.DefaultTaxes

import java.util.ArrayList
import java.util.UUID

import org.json.JSONArray
import org.json.JSONObject

class ReturnablePackagingValidator(val data: String, val jpkSettings: JPKSettings) {
    val id: UUID
    val items: MutableList<ItemPrototype>
    val payments: MutableList<PaymentPrototype>
    
    init {
        
        items = ArrayList<ItemPrototype>()
        payments = ArrayList<PaymentPrototype>()
        
        // Anything that is not a JSON object, including an array or malformed text, is reported as
        // IncorrectJson.
        val json = try {
            JSONObject(data)
        } catch (e: Exception) {
            throw JSONException(ServerErrorCode.IncorrectJson, "This is not a JSON object", data)
        }
        
        // Every failure in this block, including the empty-id check, is reported as IncorrectId
        // with the raw data. A missing id gets a fresh random UUID.
        id = try {
            if (json.has("id")) {
                // The has() check uses the literal "id", so this constant must keep the same
                // value.
                val string = json.getString(RETURNABLE_PACKAGING_ID)
                if (string.isEmpty()) {
                    throw JSONException(ServerErrorCode.IncorrectId, "id should not be empty", json.toString())
                }
                UUID.fromString(string)
            } else {
                UUID.randomUUID()
            }
        } catch (e: Exception) {
            throw JSONException(ServerErrorCode.IncorrectId, "id is not UUID", data)
        }
        
        val jsonItems: JSONArray = try {
            json.getJSONArray("items")
        } catch (e: Exception) {
            throw JSONException(ServerErrorCode.IncorrectItems, "items array is missing", data)
        }
        
        // A receipt needs at least one item, and the count is capped by DailyLimits.
        if (jsonItems.length() == 0) {
            throw JSONException(ServerErrorCode.IncorrectItems, "items array is empty", data)
        }
        
        if (jsonItems.length() > DailyLimits.maxItemsCount) {
            throw DataException(ServerErrorCode.IncorrectItems, "items array is too big",
                    "${jsonItems.length()} > ${DailyLimits.maxItemsCount}")
        }
        
        // Items are checked in order, and the first bad field stops parsing, so the earlier items
        // are thrown away with the exception.
        for (position in 0 until jsonItems.length()) {
            
            val jsonItem = jsonItems.getJSONObject(position)
            
            val name = try {
                jsonItem.getString("name")
            } catch (e: Exception) {
                throw JSONException(ServerErrorCode.IncorrectName, "name string is missing", jsonItem.toString())
            }
            
            if (name.isEmpty()) {
                throw JSONException(ServerErrorCode.IncorrectName, "name should not be empty", jsonItem.toString())
            } else if (name.length > 80) {
                throw JSONException(ServerErrorCode.IncorrectName, "name should be shorter or equal 80", jsonItem.toString())
            } else if (name.normalize().isEmpty()) {
                throw JSONException(ServerErrorCode.IncorrectName, "name should contains alphanumeric or " +
                        "allowed characters", jsonItem.toString())
            }
            
            if (!jsonItem.has("quantity")) {
                throw JSONException(ServerErrorCode.IncorrectQuantity, "quantity double is missing", jsonItem.toString())
            }
            val quantity = try {
                jsonItem.getDouble("quantity").roundQuantity()
            } catch (e: Exception) {
                throw JSONException(ServerErrorCode.IncorrectQuantity, "quantity double is wrong format",
                        jsonItem.toString())
            }
            
            if (!jsonItem.has("priceSingle")) {
                throw JSONException(ServerErrorCode.IncorrectPrice, "priceSingle int is missing", jsonItem.toString())
            }
            // The price must be a JSON integer that fits an Int. A decimal or larger number fails
            // here, so the price stays a whole value.
            if (jsonItem["priceSingle"] !is Int) {
                throw JSONException(ServerErrorCode.IncorrectPrice, "priceSingle is wrong format, should be int",
                        jsonItem.toString())
            }
            val priceSingle = jsonItem.getLong("priceSingle")
            
            val productType = try {
                // If productType is missing, the item is a deposit. Otherwise the text must match
                // an enum name exactly.
                if (jsonItem.has("productType")) {
                    val productTypeText = jsonItem.getString("productType")
                    ReturnablePackagingType.valueOf(productTypeText)
                } else {
                    ReturnablePackagingType.ReturnablePackaging
                }
            } catch (e: Exception) {
                throw JSONException(ServerErrorCode.IncorrectProductType,
                        "productType value is wrong, should be ReturnablePackaging, " +
                                "RefundedReturnablePackaging or could be missing. Default: ReturnablePackaging",
                        jsonItem.toString())
            }
            
            val tax = try {
                jsonItem.getString("taxCode")
            } catch (e: Exception) {
                throw JSONException(ServerErrorCode.IncorrectTaxCode, "taxCode char is missing", jsonItem.toString())
            }
            if (tax.isEmpty()) {
                throw JSONException(ServerErrorCode.IncorrectTaxCode, "taxCode should not be empty",
                        jsonItem.toString())
            } else if (!DefaultTaxes.supportedTaxCodes.contains(tax)) {
                throw JSONException(ServerErrorCode.IncorrectTaxCode, "taxCode char is no correct", tax)
            }
            
            // Range checks run only after every field has parsed, and they test the rounded
            // quantity.
            if (quantity <= 0) {
                throw DataException(ServerErrorCode.IncorrectQuantity, "Quantity is too small", "$quantity <= 0")
            }
            if (priceSingle < 0) {
                throw DataException(ServerErrorCode.IncorrectPrice, "Price is too small", "$priceSingle < 0")
            }
            if (quantity > DailyLimits.maxQuantity) {
                throw DataException(ServerErrorCode.IncorrectQuantity, "Quantity is too big",
                        "$quantity > ${DailyLimits.maxQuantity}")
            }
            if (priceSingle > DailyLimits.maxItemPrice) {
                throw DataException(ServerErrorCode.IncorrectPrice, "Price is too big",
                        "$priceSingle > ${DailyLimits.maxItemPrice}")
            }
            
            when(productType) {
                ReturnablePackagingType.ReturnablePackaging -> {
                    
                    val priceTotal = (priceSingle * quantity).convertToLong()
                    
                    items.add(ItemPrototype(
                            name = name,
                            quantity = quantity,
                            priceSingle = priceSingle,
                            priceTotal = priceTotal,
                            taxCode = tax,
                            discountValue = 0,
                            discountType = DiscountType.None,
                            productType = ProductType.ReturnablePackaging)
                    )
                    
                }
                ReturnablePackagingType.RefundedReturnablePackaging -> {
                    
                    // A refunded deposit keeps ProductType.ReturnablePackaging, so the negative
                    // sign is the only thing that marks it. For example, price 50 and quantity 2
                    // give priceSingle -50 and priceTotal -100.
                    val priceSingleNegative = -1 * priceSingle
                    val priceTotal = (priceSingleNegative * quantity).convertToLong()
                    
                    items.add(ItemPrototype(
                            name = name,
                            quantity = quantity,
                            priceSingle = priceSingleNegative,
                            priceTotal = priceTotal,
                            taxCode = tax,
                            discountValue = 0,
                            discountType = DiscountType.None,
                            productType = ProductType.ReturnablePackaging)
                    )
                    
                }
            }
        }
        
        // Refunds subtract from the sum, so the total can be zero or negative. For example, 3 × 50
        // deposits and 2 × 50 refunds give 50.
        val cashTotal = items.sumOf { it.priceTotal }
        
        // A single cash payment always covers the whole total.
        payments.add(PaymentPrototype(cashTotal, PaymentType.Cash, 1.0, jpkSettings.currency))
        
    }
}
