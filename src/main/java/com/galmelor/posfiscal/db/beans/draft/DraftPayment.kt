/*
 * Records one payment against a draft: its amounts, the currency factor and name, and the change
 * given back ("rest") in both base and foreign terms. createFromCursor rebuilds a payment from a
 * row in fixed column order, and getObjectMap gives its values back as pairs keyed by property
 * name. getNotTranslatedName builds a display label from the payment type.
 */
package com.galmelor.posfiscal.db.beans.draft

import android.content.Context
import android.database.Cursor

import com.galmelor.posfiscal.db.beans.base.AbstractOrderBean
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.formatForeignCurrency
import com.galmelor.posfiscal.utils.extensions.toShortPriceFormat

import java.util.Date
import java.util.UUID

class DraftPayment(
        id: UUID = UUID.randomUUID(),
        createdAt: Date = DateUtils.getCurrentDate(),
        val draftId: UUID,
        val amount: Long,
        val totalAmount: Long,
        val restValue: Long,
        val restForeignValue: Long,
        val restFactor: Double,
        val restCurrencyName: String,
        val paymentType: PaymentType,
        val name: String? = null,
        val factor: Double,
        val currencyName: String,
        val subTotalAmount: Long,
        status: Status = Status.Active) : AbstractOrderBean(id, createdAt, status) {

    /**
     * name is the one value that may be null here.
     */
    override fun getObjectMap(): MutableMap<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map["amount"] = amount
        map["currencyName"] = currencyName
        map["draftId"] = draftId
        map["factor"] = factor
        map["name"] = name
        map["paymentType"] = paymentType
        map["restValue"] = restValue
        map["restFactor"] = restFactor
        map["restForeignValue"] = restForeignValue
        map["restCurrencyName"] = restCurrencyName
        map["totalAmount"] = totalAmount
        map["createdAt"] = createdAt
        map["id"] = id
        map["status"] = status
        map["subTotalAmount"] = subTotalAmount
        return map
    }

    /**
     * Foreign payments show the formatted amount, the currency name and the factor in parentheses.
     * Other uses the custom name and falls back to the type's string resource when there is none.
     * Every other type uses only the string resource from paymentType.stringId().
     */
    fun getNotTranslatedName(context: Context): String = when (paymentType) {
        PaymentType.Foreign -> "${amount.toShortPriceFormat()} $currencyName(${factor.formatForeignCurrency()})"
        PaymentType.Other -> name ?: context.getString(paymentType.stringId())
        else -> context.getString(paymentType.stringId())
    }

    companion object {
        /**
         * Columns are read by index, 0 through 14, in alphabetical order of property name, so
         * amount comes before createdAt. Only name is checked with isNull. Enum names and UUIDs
         * throw if they are invalid.
         */
        fun createFromCursor(cursor: Cursor): DraftPayment = Date(cursor.getLong(1)).let {
                    DraftPayment(amount = cursor.getLong(0), createdAt = it, currencyName = cursor.getString(2), draftId = UUID.fromString(cursor.getString(3)), factor = cursor.getDouble(4), id = UUID.fromString(cursor.getString(5)), name = if (cursor.isNull(6)) null else cursor.getString(6), paymentType = PaymentType.valueOf(cursor.getString(7)), restCurrencyName = cursor.getString(8), restFactor = cursor.getDouble(9), restForeignValue = cursor.getLong(10), restValue = cursor.getLong(11), status = Status.valueOf(cursor.getString(12)), subTotalAmount = cursor.getLong(13), totalAmount = cursor.getLong(14))
                }
    }
}
