/*
 * Parses a refund request body and validates it entirely in the constructor. The raw string must
 * be a JSON object with a non-empty receipt id, an items array of 1 to DailyLimits.maxItemsCount
 * entries, and an optional cashier name. Each item is read field by field, checked against the
 * DailyLimits bounds, and appended to items as an ItemRefundPrototype in array order. The first
 * failed check throws a JSONException carrying a ServerErrorCode and a detail string, so an
 * instance exists only when every check passed; callers read id, items and cashierName after
 * construction.
 */
package com.galmelor.posfiscal.server.validators

import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.server.helpers.JSONException
import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.server.models.ItemRefundPrototype
import com.galmelor.posfiscal.service.settings.DailyLimits
import com.galmelor.posfiscal.utils.extensions.normalize
import com.galmelor.posfiscal.utils.extensions.roundQuantity

import org.json.JSONArray
import org.json.JSONObject

const val RECEIPT_ID = "receiptId"

class RefundItemsValidator(val data: String, val jpkSettings: JPKSettings) {
    val jsonObject: JSONObject
    val id: String
    /**
     * Filled only by the init loop below, with one entry per validated array element in the same
     * order; the list stays mutable after construction.
     */
    val items = mutableListOf<ItemRefundPrototype>()
    /**
     * Null when the key is absent; otherwise a string of one or two characters.
     */
    val cashierName: String?

    init {
        jsonObject = try {
            JSONObject(data)
        } catch (error: Exception) {
            throw JSONException(
                ServerErrorCode.IncorrectJson,
                "This is not a JSON object",
                this.data
            )
        }

        // Any failure of getString, whether the key is absent or its value is unreadable as a
        // string, is reported as a missing id.
        id = try {
            jsonObject.getString(RECEIPT_ID)
        } catch (e: Exception) {
            throw JSONException(
                ServerErrorCode.IncorrectId,
                "$RECEIPT_ID string is missing",
                jsonObject.toString()
            )
        }

        if (id.isEmpty()) {
            throw JSONException(
                ServerErrorCode.IncorrectId,
                "$RECEIPT_ID should not be empty",
                jsonObject.toString()
            )
        }

        // This local shadows the constructor property data for the rest of init, which is why the
        // raw string is reached as this.data above.
        val data: JSONArray = try {
            jsonObject.getJSONArray(ITEMS)
        } catch (e: Exception) {
            throw JSONException(
                ServerErrorCode.IncorrectItems,
                "$ITEMS array is missing",
                jsonObject.toString()
            )
        }

        if (data.length() == 0) {
            throw JSONException(
                ServerErrorCode.IncorrectItems,
                "$ITEMS array is empty",
                jsonObject.toString()
            )
        }

        // The detail here has the form "count > limit" instead of the JSON body.
        if (data.length() > DailyLimits.maxItemsCount) {
            throw JSONException(
                ServerErrorCode.IncorrectItems,
                "$ITEMS array is too big",
                "${data.length()} > ${DailyLimits.maxItemsCount}"
            )
        }

        for (i in 0 until data.length()) {
            val json = data.getJSONObject(i)

            val itemName = try {
                json.getString(NAME)
            } catch (error: Exception) {
                throw JSONException(
                    ServerErrorCode.IncorrectName,
                    "$NAME string is missing",
                    json.toString()
                )
            }

            if (itemName.isEmpty()) {
                throw JSONException(
                    ServerErrorCode.IncorrectName,
                    "$NAME should not be empty",
                    json.toString()
                )
            }

            // The 80-character limit applies to the raw name; the normalize() check below only
            // rejects names that normalize to nothing.
            if (itemName.length > 80) {
                throw JSONException(
                    ServerErrorCode.IncorrectName,
                    "$NAME should be shorter or equal 80",
                    json.toString()
                )
            }

            if (itemName.normalize().isEmpty()) {
                throw JSONException(
                    ServerErrorCode.IncorrectName,
                    "$NAME should contains alphanumeric or allowed characters",
                    json.toString()
                )
            }

            // Presence is checked separately from parsing so that a missing quantity and a
            // malformed one get distinct messages.
            if (!json.has(QUANTITY)) {
                throw JSONException(
                    ServerErrorCode.IncorrectQuantity,
                    "$QUANTITY double is missing",
                    json.toString()
                )
            }

            val unitsCount = try {
                // The rounded value, not the raw one, is what the range checks below and the
                // prototype use.
                json.getDouble(QUANTITY).roundQuantity()
            } catch (e: Exception) {
                throw JSONException(
                    ServerErrorCode.IncorrectQuantity,
                    "$QUANTITY double is wrong format",
                    json.toString()
                )
            }

            if (!json.has(PRICE_SINGLE)) {
                throw JSONException(
                    ServerErrorCode.IncorrectPrice,
                    "$PRICE_SINGLE int is missing",
                    json.toString()
                )
            }

            // org.json keeps whole numbers that fit an int as Int, so a fractional number, a
            // string, or a value beyond Int range fails here even though getLong could read it.
            val priceSingle = json.get(PRICE_SINGLE)
            if (priceSingle !is Int) {
                throw JSONException(
                    ServerErrorCode.IncorrectPrice,
                    "$PRICE_SINGLE is wrong format, should be int",
                    json.toString()
                )
            }

            // Read as Long after the Int check, so the value always lies within Int range at this
            // point.
            val singleItemPrice = json.getLong(PRICE_SINGLE)

            // The discount follows the same Int-only rule as the price and defaults to 0 when the
            // key is absent.
            val singleItemPriceDiscount = if (json.has(DISCOUNT)) {
                val discount = json.get(DISCOUNT)
                if (discount is Int) {
                    json.getLong(DISCOUNT)
                } else {
                    throw JSONException(
                        ServerErrorCode.IncorrectDiscount,
                        "$DISCOUNT is wrong format, should be int",
                        json.toString()
                    )
                }
            } else {
                0
            }

            // Enum valueOf needs the exact constant name, so a value with different letter case is
            // rejected.
            val discountType = if (json.has(DISCOUNT_TYPE)) {
                try {
                    DiscountType.valueOf(json.getString(DISCOUNT_TYPE))
                } catch (error: Exception) {
                    val errorMessage = "$DISCOUNT_TYPE value is wrong, should be Decrease, Increase or could be missing. Default: Decrease"
                    throw JSONException(
                        ServerErrorCode.IncorrectDiscountType,
                        errorMessage,
                        json.toString()
                    )
                }
            } else {
                // With no type given, the type comes from the discount: a discount of 150 gives
                // Decrease, and a discount of 0 gives None. An explicit type is kept as given even
                // when the discount is 0.
                if (singleItemPriceDiscount > 0) {
                    DiscountType.Decrease
                } else {
                    DiscountType.None
                }
            }

            // Range checks run only after every field of the item has parsed, so a format error on
            // an item is reported before any bound on that item.
            if (unitsCount <= 0) {
                throw JSONException(
                    ServerErrorCode.IncorrectQuantity,
                    "Quantity is too small",
                    "$unitsCount <= 0"
                )
            }
            if (singleItemPrice < 0) {
                throw JSONException(
                    ServerErrorCode.IncorrectPrice,
                    "Price is too small",
                    "$singleItemPrice < 0"
                )
            }
            if (singleItemPriceDiscount < 0) {
                throw JSONException(
                    ServerErrorCode.IncorrectDiscount,
                    "Discount is too small",
                    "$singleItemPriceDiscount < 0"
                )
            }
            // The discount shares the maxItemPrice bound with the unit price.
            if (singleItemPriceDiscount > DailyLimits.maxItemPrice) {
                throw JSONException(
                    ServerErrorCode.IncorrectDiscount,
                    "Discount is too big",
                    "$singleItemPriceDiscount > ${DailyLimits.maxItemPrice}"
                )
            }
            if (unitsCount > DailyLimits.maxQuantity) {
                throw JSONException(
                    ServerErrorCode.IncorrectQuantity,
                    "Quantity is too big",
                    "$unitsCount > ${DailyLimits.maxQuantity}"
                )
            }
            if (singleItemPrice > DailyLimits.maxItemPrice) {
                throw JSONException(
                    ServerErrorCode.IncorrectPrice,
                    "Price is too big",
                    "$singleItemPrice > ${DailyLimits.maxItemPrice}"
                )
            }

            // Arguments are positional: name, rounded quantity, unit price, discount, discount
            // type.
            val item = ItemRefundPrototype(
                itemName,
                unitsCount,
                singleItemPrice,
                singleItemPriceDiscount,
                discountType
            )
            items.add(item)
        }

        // An absent key leaves the field null; a present key whose value getString cannot read is
        // reported as IncorrectCashierName.
        cashierName = try {
            if (jsonObject.has(CASHIER_NAME)) {
                jsonObject.getString(CASHIER_NAME)
            } else {
                null
            }
        } catch (error: Exception) {
            throw JSONException(
                ServerErrorCode.IncorrectCashierName,
                "$CASHIER_NAME value is wrong",
                jsonObject.toString()
            )
        }

        if (cashierName != null) {
            // Length is tested before emptiness, so an accepted name has exactly one or two
            // characters. The detail for the length error is the name itself, not the body.
            if (cashierName.length > 2) {
                throw JSONException(
                    ServerErrorCode.IncorrectCashierName,
                    "$CASHIER_NAME should be shorter or equal 2",
                    cashierName
                )
            }
            if (cashierName.isEmpty()) {
                throw JSONException(
                    ServerErrorCode.IncorrectCashierName,
                    "$CASHIER_NAME should not be empty",
                    jsonObject.toString()
                )
            }
        }
    }
}
