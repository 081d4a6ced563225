/*
 * Turns org.json data into receipt beans and report rows. The JWE functions walk arrays under
 * fixed keys and pass each object to the matching bean factory, with the receiver as owner. Two of
 * them pair an entry with the one right after it when that entry carries "zal" or "reszta". The
 * report helpers sum JSONObjects key by key, subtract tax, format numbers with toPriceFormat and
 * merge rows that share a rowDesc. Nothing is shared between calls: each call builds fresh lists
 * or JSONObjects and leaves its input untouched.
 */
package com.galmelor.posfiscal.utils.extensions

import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptDiscount
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptItem
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptTax
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintoutItem
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.db.beans.receipt.ReceiptDiscount
import com.galmelor.posfiscal.db.beans.receipt.ReceiptItem
import com.galmelor.posfiscal.db.beans.receipt.ReceiptPayment
import com.galmelor.posfiscal.db.beans.receipt.ReceiptTax
import com.galmelor.posfiscal.models.ItemReport
import com.galmelor.posfiscal.models.WhiteListDevice
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.service.settings.DailyLimits

import logging.logError

import org.json.JSONArray
import org.json.JSONObject

/**
 * Adds one discount for each "pozycja" entry that has a "rabat" object, in array order, and
 * returns an empty list when "pozycja" is absent. getJSONObject throws JSONException if an entry
 * is not an object.
 */
fun Receipt.getReceiptDiscountsFromJWE(jweObject: JSONObject): List<ReceiptDiscount> {
    val discounts = mutableListOf<ReceiptDiscount>()
    if (jweObject.has("pozycja")) {
        val positions = jweObject.getJSONArray("pozycja")
        for (i in 0 until positions.length()) {
            val position = positions.getJSONObject(i)
            if (position.has("rabat")) {
                val discount = position.getJSONObject("rabat")
                discounts.add(ReceiptDiscount.createReceiptDiscountFromJWE(discount, this))
            }
        }
    }
    return discounts
}

/**
 * Builds items in two passes: first the "towar" entries of "pozycja", then each object in
 * "opak"."daneOpak", so packages always come after goods. Example: positions [towar A, zal Z,
 * towar B] yield A built with Z and B built with null. The zal entry adds no item itself because
 * it has no "towar".
 */
fun Receipt.getReceiptItemFromJWE(jweObject: JSONObject): List<ReceiptItem> {
    val items = mutableListOf<ReceiptItem>()
    if (jweObject.has("pozycja")) {
        val positions = jweObject.getJSONArray("pozycja")
        for (i in 0 until positions.length()) {
            val position = positions.getJSONObject(i)
            if (position.has("towar")) {
                // A "zal" entry right after an item belongs to that item
                if (positions.length() > i + 1) {
                    val nextPosition = positions.getJSONObject(i + 1)
                    if (nextPosition.has("zal")) {
                        val item = position.getJSONObject("towar")
                        items.add(ReceiptItem.createReceiptItemFromJWE(this, item, nextPosition.getJSONObject("zal")))
                    } else {
                        val item = position.getJSONObject("towar")
                        items.add(ReceiptItem.createReceiptItemFromJWE(this, item, null))
                    }
                } else {
                    val item = position.getJSONObject("towar")
                    items.add(ReceiptItem.createReceiptItemFromJWE(this, item, null))
                }
            }
        }
    }
    if (jweObject.has("opak")) {
        // "daneOpak" is read without a has() check, so an "opak" object without that array throws
        // JSONException and no list is returned.
        val packages = jweObject.getJSONObject("opak").getJSONArray("daneOpak")
        for (i in 0 until packages.length()) {
            val packageObject = packages.getJSONObject(i)
            items.add(ReceiptItem.createReceiptPackageFromJWE(this, packageObject))
        }
    }
    return items
}

/**
 * Requires both "podsum" and "stPTU" and returns an empty list if either is missing. It creates
 * one tax per "sumaNetto" entry and hands each one the whole "stPTU" array.
 */
fun Receipt.getReceiptTaxesFromJWE(jweObject: JSONObject): List<ReceiptTax> {
    val taxes = mutableListOf<ReceiptTax>()
    if (jweObject.has("podsum") && jweObject.has("stPTU")) {
        val netSums = jweObject.getJSONObject("podsum").getJSONArray("sumaNetto")
        val taxRates = jweObject.getJSONArray("stPTU")
        for (i in 0 until netSums.length()) {
            val netSum = netSums.getJSONObject(i)
            taxes.add(ReceiptTax.createReceiptTaxFromJWE(this, netSum, taxRates))
        }
    }
    return taxes
}

/**
 * Same walk as the Receipt version, but it builds CanceledReceiptTax objects owned by the canceled
 * receipt.
 */
fun CanceledReceipt.getReceiptTaxesFromJWE(jweObject: JSONObject): List<CanceledReceiptTax> {
    val taxes = mutableListOf<CanceledReceiptTax>()
    if (jweObject.has("podsum") && jweObject.has("stPTU")) {
        val netSums = jweObject.getJSONObject("podsum").getJSONArray("sumaNetto")
        val taxRates = jweObject.getJSONArray("stPTU")
        for (i in 0 until netSums.length()) {
            val netSum = netSums.getJSONObject(i)
            taxes.add(CanceledReceiptTax.createReceiptTaxFromJWE(this, netSum, taxRates))
        }
    }
    return taxes
}

/**
 * Mirrors the Receipt discount walk. Only positions with "rabat" contribute, in array order.
 */
fun CanceledReceipt.getReceiptDiscountsFromJWE(jweObject: JSONObject): List<CanceledReceiptDiscount> {
    val discounts = mutableListOf<CanceledReceiptDiscount>()
    if (jweObject.has("pozycja")) {
        val positions = jweObject.getJSONArray("pozycja")
        for (i in 0 until positions.length()) {
            val position = positions.getJSONObject(i)
            if (position.has("rabat")) {
                val discount = position.getJSONObject("rabat")
                discounts.add(CanceledReceiptDiscount.createReceiptDiscountFromJWE(discount, this))
            }
        }
    }
    return discounts
}

/**
 * Mirrors Receipt.getReceiptItemFromJWE with canceled beans. The "zal" pairing and the
 * goods-then-packages order must stay the same in both functions.
 */
fun CanceledReceipt.getReceiptItemFromJWE(jweObject: JSONObject): List<CanceledReceiptItem> {
    val items = mutableListOf<CanceledReceiptItem>()
    if (jweObject.has("pozycja")) {
        val positions = jweObject.getJSONArray("pozycja")
        for (i in 0 until positions.length()) {
            val position = positions.getJSONObject(i)
            if (position.has("towar")) {
                // A "zal" entry right after an item belongs to that item
                if (positions.length() > i + 1) {
                    val nextPosition = positions.getJSONObject(i + 1)
                    if (nextPosition.has("zal")) {
                        val item = position.getJSONObject("towar")
                        items.add(CanceledReceiptItem.createReceiptItemFromJWE(this, item, nextPosition.getJSONObject("zal")))
                    } else {
                        val item = position.getJSONObject("towar")
                        items.add(CanceledReceiptItem.createReceiptItemFromJWE(this, item, null))
                    }
                } else {
                    val item = position.getJSONObject("towar")
                    items.add(CanceledReceiptItem.createReceiptItemFromJWE(this, item, null))
                }
            }
        }
    }
    if (jweObject.has("opak")) {
        val packages = jweObject.getJSONObject("opak").getJSONArray("daneOpak")
        for (i in 0 until packages.length()) {
            val packageObject = packages.getJSONObject(i)
            items.add(CanceledReceiptItem.createReceiptPackageFromJWE(this, packageObject))
        }
    }
    return items
}

/**
 * Creates one item per "zawart" entry, with no filtering or pairing. An absent "zawart" gives an
 * empty list.
 */
fun MibeNixPrintout.getMibeNixPrintoutItemFromJWE(jweObject: JSONObject): List<MibeNixPrintoutItem> {
    val items = mutableListOf<MibeNixPrintoutItem>()
    if (jweObject.has("zawart")) {
        val contents = jweObject.getJSONArray("zawart")
        for (i in 0 until contents.length()) {
            val content = contents.getJSONObject(i)
            items.add(MibeNixPrintoutItem.createMibeNixPrintoutItemFromJWE(this, content))
        }
    }
    return items
}

/**
 * Only entries whose "reszta" is false become payments. A following entry whose "reszta" is true
 * is passed as that payment's second argument. Example: [p1 false, p2 true, p3 false] gives p1
 * paired with p2 and p3 paired with null. A true entry that does not follow a false one is
 * dropped. getBoolean throws JSONException when "reszta" is missing or not boolean.
 */
fun Receipt.getReceiptPaymentsFromJWE(jweObject: JSONObject): List<ReceiptPayment> {
    val payments = mutableListOf<ReceiptPayment>()
    if (jweObject.has("platnosc")) {
        val paymentArray = jweObject.getJSONArray("platnosc")
        for (i in 0 until paymentArray.length()) {
            val payment = paymentArray.getJSONObject(i)
            if (!payment.getBoolean("reszta")) {
                // A "reszta" entry right after a payment belongs to that payment
                if (paymentArray.length() > i + 1) {
                    val nextPayment = paymentArray.getJSONObject(i + 1)
                    if (nextPayment.getBoolean("reszta")) {
                        payments.add(ReceiptPayment.createReceiptPaymentFromJWE(this, payment, nextPayment))
                    } else {
                        payments.add(ReceiptPayment.createReceiptPaymentFromJWE(this, payment, null))
                    }
                } else {
                    payments.add(ReceiptPayment.createReceiptPaymentFromJWE(this, payment, null))
                }
            }
        }
    }
    return payments
}

/**
 * Tests only that the key exists. The value's type is not checked, so a later getLong can still
 * throw.
 */
fun JSONObject.hasLong(value: String): Boolean {
    return this.has(value)
}

/**
 * has() short-circuits the check, so getString is reached only when the key is present.
 */
fun JSONObject.hasNonEmptyString(value: String): Boolean {
    return this.has(value) && this.getString(value).isNotEmpty()
}

/**
 * Looks up the rate under currency.name and returns it only when it is strictly between 0.0 and
 * DailyLimits.maxExchangeRate. Example: 0.0, a negative value or exactly the maximum all give
 * null. An absent key gives null without logging. A non-numeric value throws inside the try, is
 * logged, and also yields null.
 */
fun JSONObject.parseForeignCurrency(currency: Currency): Double? {
    try {
        if (has(currency.name).not()) return null

        val rate = getDouble(currency.name)
        if (rate > 0.0 && rate < DailyLimits.maxExchangeRate) {
            return rate
        }
    } catch (e: Exception) {
        String.logError(AppSettings::class.java, e)
    }
    return null
}

/**
 * Flattens each object into rows described as "title key", then merges rows with equal rowDesc.
 * The first row with a given description is kept, in order of first appearance, and later values
 * are added into it. Example: title "T" and [{"A":1.5},{"A":2}] give one row "T A" holding 3.5
 * formatted by toPriceFormat. The find is a linear scan, so cost grows with rows times unique
 * rows.
 */
fun List<JSONObject>.sumItemReportLists(title: String): List<ItemReport> {
    if (this.isEmpty()) return ArrayList()

    val itemReports: MutableList<ItemReport> = ArrayList()
    for (jsonObject in this) {
        itemReports.addAll(jsonObject.toItemReportList(title))
    }

    val uniqueItems: MutableList<ItemReport> = ArrayList()

    for (report in itemReports) {
        val uniqueItem = uniqueItems.find { it.rowDesc == report.rowDesc }
        if (uniqueItem == null) {
            uniqueItems.add(report)
        } else {
            // The merge mutates uniqueItem in place. That same object sits in uniqueItems, so the
            // sum shows up in the result without re-adding it.
            sumRowValues(report, uniqueItem)
        }
    }

    return uniqueItems.toList()
}


private fun sumRowValues(
    report: ItemReport,
    uniqueItem: ItemReport
) {
    try {
        val reportRowValue = report.rowValue.toDoubleOrNullValue() ?: 0.0
        val uniqueItemRow = uniqueItem.rowValue.toDoubleOrNullValue() ?: 0.0
        val sumOfRowValues = reportRowValue + uniqueItemRow
        uniqueItem.rowValue = sumOfRowValues.toPriceFormat()
    } catch (ex: NumberFormatException) {
        ex.message
    }
}


/**
 * Adds up values per key across all objects, so the result holds the union of keys. Example:
 * [{"A":2,"B":1},{"A":3}] gives {"A":5,"B":1}, and an empty list gives an empty object. getLong
 * throws JSONException for non-numeric values, and a fractional value is truncated to a long.
 */
fun List<JSONObject>.sumJSONObject(): JSONObject {
    val sumObj = JSONObject()
    this.forEach { jso ->
        val keys = jso.keys().iterator()
        while (keys.hasNext()) {
            val key = keys.next()


            if (sumObj.has(key)) {
                val amount: Long = sumObj.getLong(key)
                sumObj.put(key, amount + jso.getLong(key))
            } else {
                sumObj.put(key, jso.getLong(key))
            }
        }
    }

    return sumObj
}


/**
 * For each key of the receiver, subtracts the value under the same key in taxJSONObject, or copies
 * the value when the tax object lacks that key. The result key is "<getTitle(key)> key". Example:
 * {"A":1230} with tax {"A":230} and a title T gives {"T A":1000}. Keys present only in
 * taxJSONObject are ignored.
 */
fun JSONObject.calculateNet(
    getTitle: (String) -> String,
    taxJSONObject: JSONObject
): JSONObject {

    val netValues = JSONObject()

    val keys = this.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        if (taxJSONObject.has(key)) {
            val net = getLong(key) - taxJSONObject.getLong(key)
            netValues.put("${getTitle(key)} $key", net)
        } else {
            netValues.put("${getTitle(key)} $key", getLong(key))
        }
    }

    return netValues
}


/**
 * Makes one row per key, described as "title key". Double, Int and Long values go through
 * toPriceFormat, a String is kept as is, and any other value becomes an empty string. An empty
 * object returns an empty list.
 */
fun JSONObject.toItemReportList(title: String): List<ItemReport> {
    if (this.length() == 0) return emptyList()

    val itemReports: MutableList<ItemReport> = ArrayList<ItemReport>()
    val keys = this.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        // Values are checked by runtime type because JSONObject keeps numbers as whatever boxed
        // type they were stored or parsed as, so Int and Long both need a branch.
        val rowValueString: String = if (this[key] is Double) {
            val rowValueDouble = this[key] as Double
            rowValueDouble.toPriceFormat()
        } else if (this[key] is Int) {
            val rowValueInt = this[key] as Int
            rowValueInt.toPriceFormat()
        } else if (this[key] is Long) {
            val rowValueInt = this[key] as Long
            rowValueInt.toPriceFormat()
        } else if (this[key] is String) {
            this[key] as String
        } else {
            ""
        }
        itemReports.add(ItemReport("$title $key", rowValueString))
    }

    return itemReports.toList()
}


/**
 * Same conversion as the title overload, except that each row's prefix is computed per key by
 * getTitle.
 */
fun JSONObject.toItemReportList(getTitle: (String) -> String): List<ItemReport> {
    if (this.length() == 0) return emptyList()

    val itemReports: MutableList<ItemReport> = ArrayList<ItemReport>()
    val keys = this.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        val rowValueString: String = if (this[key] is Double) {
            val rowValueDouble = this[key] as Double
            rowValueDouble.toPriceFormat()
        } else if (this[key] is Int) {
            val rowValueInt = this[key] as Int
            rowValueInt.toPriceFormat()
        } else if (this[key] is Long) {
            val rowValueLong = this[key] as Long
            rowValueLong.toPriceFormat()
        } else if (this[key] is String) {
            this[key] as String
        } else {
            ""
        }
        itemReports.add(ItemReport("${getTitle(key)} $key", rowValueString))
    }

    return itemReports.toList()
}


/**
 * Same conversion, but the row description is the bare key with no prefix.
 */
fun JSONObject.toItemReportList(): List<ItemReport> {
    if (this.length() == 0) return emptyList()

    val itemReports: MutableList<ItemReport> = ArrayList<ItemReport>()
    val keys = this.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        val rowValueString: String = if (this[key] is Double) {
            val rowValueDouble = this[key] as Double
            rowValueDouble.toPriceFormat()
        } else if (this[key] is Int) {
            val rowValueInt = this[key] as Int
            rowValueInt.toPriceFormat()
        } else if (this[key] is Long) {
            val rowValueLong = this[key] as Long
            rowValueLong.toPriceFormat()
        } else if (this[key] is String) {
            this[key] as String
        } else {
            ""
        }
        itemReports.add(ItemReport(key, rowValueString))
    }

    return itemReports.toList()
}


/**
 * Every element must be an object. getString(key) supplies the row title and the value under
 * valueKey is formatted by the same type rules. A missing key or valueKey throws JSONException.
 * Rows are described as "getTitle(k) k" and keep array order.
 */
fun JSONArray.toItemReportList(
    getTitle: (String) -> String,
    key: String,
    valueKey: String
): List<ItemReport> {
    if (this.length() == 0) return emptyList()

    val itemReports: MutableList<ItemReport> = ArrayList()
    for (i in 0 until this.length()) {
        val jsonObject = this.getJSONObject(i)
        val rowTitleKey = jsonObject.getString(key)
        val rowValueString: String = if (jsonObject[valueKey] is Double) {
            val rowValueDouble = jsonObject[valueKey] as Double
            rowValueDouble.toPriceFormat()
        } else if (jsonObject[valueKey] is Int) {
            val rowValueInt = jsonObject[valueKey] as Int
            rowValueInt.toPriceFormat()
        } else if (jsonObject[valueKey] is Long) {
            val rowValueInt = jsonObject[valueKey] as Long
            rowValueInt.toPriceFormat()
        } else if (jsonObject[valueKey] is String) {
            jsonObject[valueKey] as String
        } else {
            ""
        }
        itemReports.add(ItemReport("${getTitle(rowTitleKey)} $rowTitleKey", rowValueString))
    }
    return itemReports.toList()
}


/**
 *  Combine all Sprzedaż zwolniona entries into one entity
 */
fun JSONObject.combineFreeValueJSONObject(): JSONObject {
    // Any key containing "Sprzedaż netto" is copied unchanged. Every other key loses the "Sprzedaż
    // zwolniona " prefix to give an id, and its value is added to one total. Example: {"Sprzedaż
    // netto A":100, "Sprzedaż zwolniona b":5, "Sprzedaż zwolniona a":7} gives {"Sprzedaż netto
    // A":100, "Sprzedaż zwolniona a,b":12}.
    val modifiedJsonObject = JSONObject()
    var summedAmount = 0L

    val countryIdList = mutableListOf<String>()
    val keys = this.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        // Check if the key contains "Sprzedaż netto"
        if (key.contains("Sprzedaż netto")) {
            // Put the key-value pair directly into the modified object
            modifiedJsonObject.put(key, this.getLong(key))
        } else {
            // A key without the prefix is left whole by replace, so the entire key becomes the id.
            val countryId = key.replace("Sprzedaż zwolniona ", "")
            countryIdList.add(countryId)
            summedAmount += this.getLong(key)
        }
    }

    // Add the summed key-value pair if any key was not a "Sprzedaż netto" key
    if (countryIdList.isNotEmpty()) {
        val sprzedazZwolnionaBuilder = StringBuilder()
        // Sorting makes the combined key independent of key iteration order. The first id gets the
        // prefix and a space, and later ids are joined with a comma and no space.
        countryIdList.sortedBy { it }.forEach { countryId ->
            if (sprzedazZwolnionaBuilder.isNotEmpty()) {
                sprzedazZwolnionaBuilder.append(",").append(countryId)
            } else {
                sprzedazZwolnionaBuilder.append("Sprzedaż zwolniona").append(" ").append(countryId)
            }
        }
        modifiedJsonObject.put(sprzedazZwolnionaBuilder.toString(), summedAmount)
    }

    return modifiedJsonObject
}


/**
 * Scans the entries in order and returns the "wart" of the first one whose "id" equals taxCode. It
 * returns "ZW" when nothing matches or the array is empty. getString throws if an entry before the
 * match lacks "id".
 */
fun JSONArray.findPTUValue(taxCode: String): String {
    for (i in 0 until length()) {
        val item = getJSONObject(i)
        val idReceived = item.getString("id")
        if (idReceived == taxCode) {
            return item.getString("wart")
        }
    }
    return "ZW"
}

/**
 * Builds one device per element, keeping array order. An element without "manufacture" or "model"
 * makes getString throw, which aborts the whole conversion.
 */
fun JSONArray.toWhiteListDevices(): List<WhiteListDevice> {
    val listOfPermittedDevices = mutableListOf<WhiteListDevice>()
    for (i in 0 until this.length()) {
        val item = this.getJSONObject(i)
        val manufacture = item.getString("manufacture")
        val model = item.getString("model")
        listOfPermittedDevices.add(WhiteListDevice(manufacture, model))
    }
    return listOfPermittedDevices
}
