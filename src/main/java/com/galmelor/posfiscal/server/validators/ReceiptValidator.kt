/*
 * Parses a receipt request given as JSON text and checks it field by field while the validator is
 * constructed, so a built instance holds the checked id, the item and payment prototypes and the
 * optional receipt-level values. The init block runs in a fixed order: id, items, tax id,
 * transaction number, cashier initials, extra info, payments, receipt discount and e-receipt
 * contact. The first broken rule ends construction with a JSONException carrying a
 * ServerErrorCode, a message, a detail string, the items list as filled so far and the id once it
 * is known. Payment handling depends on the item total computed before it, and getDiscountValue
 * turns a discount and its type into the amount subtracted from an item's total.
 */
package com.galmelor.posfiscal.server.validators

import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.server.helpers.JSONException
import com.galmelor.posfiscal.server.helpers.ReceiptProductType
import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.server.models.ItemPrototype
import com.galmelor.posfiscal.server.models.PaymentPrototype
import com.galmelor.posfiscal.service.settings.DailyLimits
import com.galmelor.posfiscal.utils.extensions.convertToLong
import com.galmelor.posfiscal.utils.extensions.isNipValid
import com.galmelor.posfiscal.utils.extensions.isValidEmail
import com.galmelor.posfiscal.utils.extensions.isValidPhone
import com.galmelor.posfiscal.utils.extensions.normalize
import com.galmelor.posfiscal.utils.extensions.roundCurrency
import com.galmelor.posfiscal.utils.extensions.roundQuantity
import com.galmelor.posfiscal.utils.mock.DefaultTaxes
import org.json.JSONArray
import org.json.JSONObject

/**
 * Key names of the request JSON. CASHIER_NAME stands for the key cashierInitials and
 * EXCHANGE_CURRENCY for the key currency.
 */
const val E_RECEIPT = "eReceipt"
const val NAME = "name"
const val EMAIL = "email"
const val PHONE = "phone"
const val TAX_ID_NUMBER = "taxIdNumber"
const val TAX_CODE = "taxCode"
const val ID = "id"
const val TRANSACTION_NO = "transactionNo"
const val CASHIER_NAME = "cashierInitials"
const val EXTRA_INFO = "extraInfo"
const val ITEMS = "items"
const val QUANTITY = "quantity"
const val PRODUCT_TYPE = "productType"
const val DISCOUNT_TYPE = "discountType"
const val DISCOUNT = "discount"
const val PRICE_SINGLE = "priceSingle"
const val PAYMENTS = "payments"
const val PAYMENT_TYPE = "paymentType"
const val AMOUNT = "amount"
const val EXCHANGE_RATE = "exchangeRate"
const val EXCHANGE_CURRENCY = "currency"

/**
 * Validation happens entirely in the constructor, with no separate validate call, so an instance
 * exists only when every check passed. jpkSettings supplies the registration currency for
 * non-foreign payments and for the cash payment of a receipt whose total is not positive.
 */
class ReceiptValidator(val data: String, val jpkSettings: JPKSettings) {
    /**
     * The parsed request, which several error details print whole.
     */
    val jsonObject: JSONObject
    val id: String
    /**
     * Filled in request order during init. Each JSONException receives this list, so an error on
     * the third item carries the two items already accepted.
     */
    val items: MutableList<ItemPrototype> = mutableListOf()
    /**
     * Filled only after all items pass. It holds either the request's payments or one synthetic
     * cash payment.
     */
    val payments: MutableList<PaymentPrototype> = mutableListOf()
    /**
     * Null when the key is absent. Otherwise the value passed isNipValid.
     */
    val taxIdNumber: String?
    val transactionNo: String?
    val cashierName: String?
    val extraInfo: String?
    val discount: Long
    val discountType: DiscountType
    /**
     * Trimmed contact values from the eReceipt object. At least one of the two is non-null
     * whenever eReceipt was present.
     */
    val eReceiptPhone: String?
    val eReceiptEmail: String?

    init {
        // Any parse failure, including text that is a JSON array rather than an object, becomes
        // IncorrectJson. The id is not yet known, so null is passed.
        jsonObject = try {
            JSONObject(data)
        } catch (e: java.lang.Exception) {
            throw JSONException(ServerErrorCode.IncorrectJson, "This is not a JSON object", this.data, items, null)
        }

        id = try {
            jsonObject.getString("id")
        } catch (e: java.lang.Exception) {
            throw JSONException(ServerErrorCode.IncorrectId, "id string is missing", data, items, null)
        }

        // An empty id is rejected separately from a missing one, and both use IncorrectId.
        if (id.isEmpty()) {
            throw JSONException(ServerErrorCode.IncorrectId, "id should not be empty", jsonObject.toString(), items, null)
        }

        // From here on, every error carries the id.
        val jsonItems: JSONArray = try {
            jsonObject.getJSONArray("items")
        } catch (e: java.lang.Exception) {
            throw JSONException(ServerErrorCode.IncorrectItems, "items array is missing", data, items, id)
        }

        // Rejecting an empty array guarantees that every valid receipt has at least one item.
        if (jsonItems.length() == 0) {
            throw JSONException(ServerErrorCode.IncorrectItems, "items array is empty", data, items, id)
        }

        // The limit is inclusive: exactly maxItemsCount items pass. The detail shows the actual
        // count against the limit.
        if (jsonItems.length() > DailyLimits.maxItemsCount) {
            throw JSONException(ServerErrorCode.IncorrectItems, "items array is too big", "${jsonItems.length()} > ${DailyLimits.maxItemsCount}", items, id)
        }


        for (i in 0 until jsonItems.length()) {
            val o = jsonItems.getJSONObject(i)

            val name = try {
                o.getString("name")
            } catch (e: java.lang.Exception) {
                throw JSONException(ServerErrorCode.IncorrectName, "name string is missing", o.toString(), items, id)
            }

            if (name.isEmpty()) {
                throw JSONException(ServerErrorCode.IncorrectName, "name should not be empty", o.toString(), items, id)
            }

            // Length is counted on the raw name, before normalize().
            if (name.length > 80) {
                throw JSONException(ServerErrorCode.IncorrectName, "name should be shorter or equal 80", o.toString(), items, id)
            }

            // A name made only of characters that normalize() removes is rejected, even though it
            // passed the length checks above.
            if (name.normalize().isEmpty()) {
                throw JSONException(ServerErrorCode.IncorrectName, "name should contains alphanumeric or allowed characters", o.toString(), items, id)
            }

            // Testing presence first gives a missing quantity and an unreadable one different
            // messages under the same code.
            if (!o.has("quantity")) {
                throw JSONException(ServerErrorCode.IncorrectQuantity, "quantity double is missing", o.toString(), items, id)
            }

            // roundQuantity is applied before any range check, so the zero and maximum tests below
            // see the rounded value.
            val quantity = try {
                o.getDouble("quantity").roundQuantity()
            } catch (e: java.lang.Exception) {
                throw JSONException(ServerErrorCode.IncorrectQuantity, "quantity double is wrong format", o.toString(), items, id)
            }

            if (!o.has("priceSingle")) {
                throw JSONException(ServerErrorCode.IncorrectPrice, "priceSingle int is missing", o.toString(), items, id)
            }

            // Only a value org.json parsed as Int passes. Decimals, quoted numbers and integers
            // outside the Int range are rejected, even though the price is then read as Long.
            if (o.get("priceSingle") !is Int) {
                throw JSONException(ServerErrorCode.IncorrectPrice, "priceSingle is wrong format, should be int", o.toString(), items, id)
            }

            val priceSingle = o.getLong("priceSingle")

            // productType is optional and defaults to Product. A present value must match a
            // ReceiptProductType constant name exactly, because valueOf is case-sensitive.
            val productType = try {
                if (o.has("productType")) ReceiptProductType.valueOf(o.getString("productType"))
                else ReceiptProductType.Product
            } catch (e: java.lang.Exception) {
                throw JSONException(ServerErrorCode.IncorrectProductType, "productType value is wrong, should be Product, ReturnablePackaging, RefundedReturnablePackaging or could be missing. Default: Product", o.toString(), items, id)
            }

            val taxCode = try {
                o.getString("taxCode")
            } catch (e: java.lang.Exception) {
                throw JSONException(ServerErrorCode.IncorrectTaxCode, "taxCode char is missing", o.toString(), items, id)
            }

            if (taxCode.isEmpty()) {
                throw JSONException(ServerErrorCode.IncorrectTaxCode, "taxCode should not be empty", o.toString(), items, id)
            }

            // The detail here is the bare tax code rather than the whole item.
            if (!DefaultTaxes.supportedTaxCodes.contains(taxCode)) {
                throw JSONException(ServerErrorCode.IncorrectTaxCode, "taxCode char is no correct", taxCode, items, id)
            }

            // The same Int-only rule as priceSingle applies; an absent discount means 0.
            val discount = if (o.has("discount")) {
                if (o.get("discount") !is Int) {
                    throw JSONException(ServerErrorCode.IncorrectDiscount, "discount is wrong format, should be int", o.toString(), items, id)
                }

                o.getLong("discount")

            } else {
                0L
            }

            // With no explicit type, a positive discount defaults to Decrease and zero defaults to
            // None. An explicit type is kept even when the discount is 0, and it then contributes
            // nothing through getDiscountValue.
            val discountType = if (o.has("discountType")) {
                try {
                    DiscountType.valueOf(o.getString("discountType"))
                } catch (e: java.lang.Exception) {
                    throw JSONException(ServerErrorCode.IncorrectDiscountType, "discountType value is wrong, should be Decrease, Increase or could be missing. Default: Decrease", o.toString(), items, id)
                }
            } else {
                if (discount > 0) {
                    DiscountType.Decrease
                } else {
                    DiscountType.None
                }

            }

            // Range checks run after every field of the item is parsed, so a malformed field is
            // reported before an out-of-range one. A quantity that roundQuantity turns into 0
            // fails here.
            if (quantity <= 0) {
                throw JSONException(ServerErrorCode.IncorrectQuantity, "Quantity is too small", "$quantity <= 0", items, id)
            }

            if (priceSingle < 0) {
                throw JSONException(ServerErrorCode.IncorrectPrice, "Price is too small", "$priceSingle < 0", items, id)
            }

            if (discount < 0) {
                throw JSONException(ServerErrorCode.IncorrectDiscount, "Discount is too small", "$discount < 0", items, id)
            }

            // Upper bounds are inclusive. The item discount is capped by maxItemPrice, the same
            // limit as the price.
            if (quantity > DailyLimits.maxQuantity) {
                throw JSONException(ServerErrorCode.IncorrectQuantity, "Quantity is too big", "$quantity > ${DailyLimits.maxQuantity}", items, id)
            }

            if (priceSingle > DailyLimits.maxItemPrice) {
                throw JSONException(ServerErrorCode.IncorrectPrice, "Price is too big", "$priceSingle > ${DailyLimits.maxItemPrice}", items, id)
            }

            if (discount > DailyLimits.maxItemPrice) {
                throw JSONException(ServerErrorCode.IncorrectDiscount, "Discount is too big", "$discount > ${DailyLimits.maxItemPrice}", items, id)
            }

            // Packaging items must carry a zero discount, which also makes getDiscountValue return
            // 0 for them whatever discountType says.
            if (discount != 0L && (productType == ReceiptProductType.RefundedReturnablePackaging || productType == ReceiptProductType.ReturnablePackaging)) {
                throw JSONException(ServerErrorCode.IncorrectDiscount, "ReturnablePackaging and ReturnedReturnablePackaging items can not get discount", o.toString(), items, id)
            }

            // priceTotal is priceSingle times quantity, a Double converted with convertToLong,
            // minus the discount value. For example, priceSingle 250, quantity 2.0 and discount 50
            // give 500 - 50 = 450 with Decrease, and 500 + 50 = 550 with Increase.
            when (productType) {
                ReceiptProductType.Product -> {
                    val priceTotal = (priceSingle * quantity).convertToLong() - getDiscountValue(discountType, discount)
                    items.add(ItemPrototype(name, quantity, priceSingle, priceTotal, taxCode, discount, discountType, ProductType.Product))
                }
                ReceiptProductType.ReturnablePackaging -> {
                    val priceTotal = (priceSingle * quantity).convertToLong() - getDiscountValue(discountType, discount)
                    items.add(ItemPrototype(name, quantity, priceSingle, priceTotal, taxCode, discount, discountType, ProductType.ReturnablePackaging))
                }
                // A refunded package is stored with a negated unit price and the
                // ReturnablePackaging type, so its total is negative. For example, priceSingle 50
                // and quantity 3.0 give -150, which lowers totalFromItems.
                ReceiptProductType.RefundedReturnablePackaging -> {
                    val singlePrice = -1 * priceSingle
                    val priceTotal = (singlePrice * quantity).convertToLong() - getDiscountValue(discountType, discount)
                    items.add(ItemPrototype(name, quantity, singlePrice, priceTotal, taxCode, discount, discountType, ProductType.ReturnablePackaging))
                }
            }
        }

        // Optional. A present value must be readable as a string and pass isNipValid.
        taxIdNumber = try {
            if (jsonObject.has("taxIdNumber")) jsonObject.getString("taxIdNumber") else null
        } catch (e: java.lang.Exception) {
            throw JSONException(ServerErrorCode.IncorrectTaxIdNumber, "taxIdNumber value is wrong", jsonObject.toString(), items, id)
        }

        if (taxIdNumber != null) {
            if (!taxIdNumber.isNipValid()) {
                throw JSONException(ServerErrorCode.IncorrectTaxIdNumber, "taxIdNumber is not correct NIP", taxIdNumber, items, id)
            }
        }

        // Optional, but a present value must not be empty.
        transactionNo = try {
            if (jsonObject.has("transactionNo")) jsonObject.getString("transactionNo") else null
        } catch (e: java.lang.Exception) {
            throw JSONException(ServerErrorCode.IncorrectTransactionNo, "transactionNo value is wrong", jsonObject.toString(), items, id)
        }

        if (transactionNo != null) {
            if (transactionNo.isEmpty()) {
                throw JSONException(ServerErrorCode.IncorrectTransactionNo, "transactionNo should not be empty", jsonObject.toString(), items, id)
            }
        }

        cashierName = try {
            if (jsonObject.has("cashierInitials")) jsonObject.getString("cashierInitials") else null
        } catch (e: java.lang.Exception) {
            throw JSONException(ServerErrorCode.IncorrectCashierName, "cashierInitials value is wrong", jsonObject.toString(), items, id)
        }

        // Present initials must be 1 or 2 characters. The length-above-2 test runs first, and its
        // detail is the initials themselves.
        if (cashierName != null) {
            if (cashierName.length > 2) {
                throw JSONException(ServerErrorCode.IncorrectCashierName, "cashierInitials should be shorter or equal 2", cashierName, items, id)
            }

            if (cashierName.isEmpty()) {
                throw JSONException(ServerErrorCode.IncorrectCashierName, "cashierInitials should not be empty", jsonObject.toString(), items, id)
            }
        }

        extraInfo = try {
            if (jsonObject.has("extraInfo")) jsonObject.getString("extraInfo") else null
        } catch (e: java.lang.Exception) {
            throw JSONException(ServerErrorCode.IncorrectExtraInfo, "extraInfo value is wrong", jsonObject.toString(), items, id)
        }

        // Follows the same pattern as cashierInitials, with a ceiling of 44 characters.
        if (extraInfo != null) {
            if (extraInfo.length > 44) {
                throw JSONException(ServerErrorCode.IncorrectExtraInfo, "extraInfo should be shorter or equal 44", extraInfo, items, id)
            }

            if (extraInfo.isEmpty()) {
                throw JSONException(ServerErrorCode.IncorrectExtraInfo, "extraInfo should not be empty", jsonObject.toString(), items, id)
            }
        }

        // Sum of item totals, with refunded packaging counted as negative; its sign chooses how
        // payments are handled. For example, a 450 product plus a -150 refunded package give 300,
        // so payments are required.
        val totalFromItems: Long = items.sumOf { it.priceTotal }

        if (totalFromItems > 0) {
            val jsonPayments = try {
                jsonObject.getJSONArray("payments")
            } catch (e: java.lang.Exception) {
                throw JSONException(ServerErrorCode.IncorrectPayments, "payments array is missing", data, items, id)
            }

            // Rejecting an empty array guarantees that a receipt with a positive total has at
            // least one payment.
            if (jsonPayments.length() == 0) {
                throw JSONException(ServerErrorCode.IncorrectPayments, "payments array is empty", data, items, id)
            }

            for (i in 0 until jsonPayments.length()) {
                val o = jsonPayments.getJSONObject(i)

                val paymentTypeString = try {
                    o.getString("paymentType")
                } catch (e: java.lang.Exception) {
                    throw JSONException(ServerErrorCode.IncorrectPayments, "paymentType is missing", o.toString(), items, id)
                }

                if (paymentTypeString.isEmpty()) {
                    throw JSONException(ServerErrorCode.IncorrectPayments, "paymentType should not be empty", o.toString(), items, id)
                }

                val paymentType = try {
                    PaymentType.valueOf(paymentTypeString)
                } catch (e: java.lang.Exception) {
                    throw JSONException(ServerErrorCode.IncorrectPayments, "paymentType value is wrong", paymentTypeString, items, id)
                }

                // Only Foreign payments read exchangeRate, rounded by roundCurrency. Every other
                // type uses 1.0 and ignores any rate sent.
                val exchangeRate = if (paymentType == PaymentType.Foreign) {

                    if (!o.has("exchangeRate")) {
                        throw JSONException(ServerErrorCode.IncorrectExchangeRate, "exchangeRate is missing", o.toString(), items, id)
                    }

                    try {
                        o.getDouble("exchangeRate").roundCurrency()
                    } catch (e: java.lang.Exception) {
                        throw JSONException(ServerErrorCode.IncorrectExchangeRate, "exchangeRate double is wrong format", o.toString(), items, id)
                    }
                } else {
                    1.0
                }

                // The rate must lie strictly between 0 and maxExchangeRate. The fixed 1.0 of
                // non-foreign payments is also checked against that maximum.
                if (exchangeRate <= 0) {
                    throw JSONException(ServerErrorCode.IncorrectExchangeRate, "exchangeRate is too small", "$exchangeRate <= 0", items, id)
                }

                if (exchangeRate >= DailyLimits.maxExchangeRate) {
                    throw JSONException(ServerErrorCode.IncorrectExchangeRate, "exchangeRate is too big", "$exchangeRate >= ${DailyLimits.maxExchangeRate}", items, id)
                }

                // A Foreign payment needs a currency naming a Currency constant. Other payment
                // types take the registration currency from jpkSettings.
                val currency = if (paymentType == PaymentType.Foreign) {

                    if (!o.has("currency")) {
                        throw JSONException(ServerErrorCode.IncorrectExchangeCurrency, "currency is missing", o.toString(), items, id)
                    }

                    try {
                        Currency.valueOf(o.getString("currency"))
                    } catch (e: java.lang.Exception) {
                        throw JSONException(ServerErrorCode.IncorrectExchangeCurrency, "currency is wrong format", o.toString(), items, id)
                    }

                } else {
                    jpkSettings.currency
                }

                // A foreign payment in the registration currency is rejected, so a Foreign payment
                // always names another currency. Enum constants are singletons, so the identity
                // comparison here behaves like equality.
                if (paymentType == PaymentType.Foreign && currency === jpkSettings.currency) {
                    throw JSONException(ServerErrorCode.IncorrectExchangeCurrency, "currency can not be the same as registration currency", o.toString(), items, id)
                }

                // amount follows the Int-only rule of priceSingle and must be non-negative; zero
                // passes.
                if (!o.has("amount")) {
                    throw JSONException(ServerErrorCode.IncorrectAmount, "amount int is missing", o.toString(), items, id)
                }

                if (o.get("amount") !is Int) {
                    throw JSONException(ServerErrorCode.IncorrectAmount, "amount is wrong format, should be int", o.toString(), items, id)
                }

                val amount = o.getLong("amount")

                if (amount < 0) {
                    throw JSONException(ServerErrorCode.IncorrectAmount, "amount is too small", "$amount < 0", items, id)
                }

                // Only Other payments keep a name. If present it must be 3 to 20 characters, and
                // if absent the prototype gets null. Other payment types drop any name sent.
                if (paymentType === PaymentType.Other) {

                    val name = try {
                        if (o.has("name")) o.getString("name") else null
                    } catch (e: java.lang.Exception) {
                        throw JSONException(ServerErrorCode.IncorrectName, "name value is wrong", o.toString(), items, id)
                    }

                    if (name != null) {
                        if (name.length > 20 || name.length < 3) {
                            throw JSONException(ServerErrorCode.IncorrectName, "Payment name requires min 3 and max 20 characters", o.toString(), items, id)
                        }
                    }

                    payments.add(PaymentPrototype(amount, paymentType, exchangeRate, currency, name))
                } else {
                    payments.add(PaymentPrototype(amount, paymentType, exchangeRate, currency))
                }
            }
        } else {

            //Fake payment when it's refunding Cash
            if (jsonObject.has("payments")) {
                // This branch is reached when totalFromItems is 0 or below, for example on a
                // receipt of only refunded packaging. Sending any payments key then fails, even an
                // empty array.
                throw JSONException(ServerErrorCode.IncorrectPayments, "Payments is not allowed when receipt has to refund cash", jsonObject.toString(), items, id)
            }

            // The single synthetic payment is cash in the registration currency, for exactly the
            // item total. For example, one refunded package of 3 x 50 gives a Cash payment of -150
            // at rate 1.0.
            payments.add(PaymentPrototype(totalFromItems, PaymentType.Cash, 1.0, jpkSettings.currency))
        }


        // The receipt discount is parsed after payments, so it plays no part in totalFromItems or
        // in the choice between the two payment branches above. It follows the same Int-only rule
        // as item discounts.
        discount = if (jsonObject.has("discount")) {
            if (jsonObject.get("discount") !is Int) {
                throw JSONException(ServerErrorCode.IncorrectDiscount, "discount is wrong format, should be int", jsonObject.getString("discount"), items, id)
            }

            jsonObject.getLong("discount")

        } else {
            0L
        }

        if (discount < 0) {
            throw JSONException(ServerErrorCode.IncorrectDiscount, "Discount is too small", "$discount < 0", items, id)
        }

        // The defaults mirror the item-level rule: Decrease for a positive discount and None for
        // zero.
        discountType = if (jsonObject.has("discountType")) {
            try {
                DiscountType.valueOf(jsonObject.getString("discountType"))
            } catch (e: java.lang.Exception) {
                throw JSONException(ServerErrorCode.IncorrectDiscountType, "discountType value is wrong, should be Decrease, Increase or could be missing. Default: Decrease", jsonObject.getString("discountType"), items, id)
            }
        } else {
            if (discount > 0) {
                DiscountType.Decrease
            } else {
                DiscountType.None
            }

        }

        // eReceipt is optional. When present it must be an object holding phone, email or both,
        // and each present value is trimmed before validation.
        if (jsonObject.has("eReceipt")) {
            val eReceipt = try {
                jsonObject.getJSONObject("eReceipt")
            } catch (e: java.lang.Exception) {
                throw JSONException(ServerErrorCode.IncorrectEReceipt, "eReceipt value is wrong, should be Object", jsonObject.getString("eReceipt"), items, id)
            }

            if (!eReceipt.has("phone") && !eReceipt.has("email")) {
                throw JSONException(ServerErrorCode.IncorrectEReceipt, "eReceipt should have phone or email or both", jsonObject.getString("eReceipt"), items, id)
            }

            // The trimmed value is stored, so surrounding spaces in the request do not reach these
            // fields.
            eReceiptPhone = if (eReceipt.has("phone")) {
                val phone = try {
                    eReceipt.getString("phone").trim()
                } catch (e: java.lang.Exception) {
                    throw JSONException(ServerErrorCode.IncorrectEReceipt, "phone value is wrong, should be String", eReceipt.getString("phone"), items, id)
                }

                if (!phone.isValidPhone()) {
                    throw JSONException(ServerErrorCode.IncorrectEReceipt, "Phone is not correct", phone, items, id)
                }

                phone
            } else {
                null
            }

            eReceiptEmail = if (eReceipt.has("email")) {
                val email = try {
                    eReceipt.getString("email").trim()
                } catch (e: java.lang.Exception) {
                    throw JSONException(ServerErrorCode.IncorrectEReceipt, "email value is wrong, should be String", eReceipt.getString("email"), items, id)
                }

                if (!email.isValidEmail()) {
                    throw JSONException(ServerErrorCode.IncorrectEReceipt, "Email is not correct", email, items, id)
                }

                email
            } else {
                null
            }
        } else {
            // Both contacts are assigned in every branch, because read-only properties must be set
            // exactly once in init.
            eReceiptPhone = null
            eReceiptEmail = null
        }
    }

    /**
     * Returns the amount to subtract from an item's gross total. Decrease and Deposit return the
     * discount, Increase returns its negation so the total grows, and None returns 0 whatever the
     * discount. The when is an exhaustive expression over DiscountType, so adding a constant to
     * that enum stops this method from compiling until a case is added.
     */
    private fun getDiscountValue(discountType: DiscountType, discount: Long): Long {
        return when (discountType) {
            DiscountType.Decrease -> discount
            DiscountType.Increase -> -1 * discount
            DiscountType.Deposit -> discount
            DiscountType.None -> 0
        }
    }
}
