/*
 * Models one payment line of a stored receipt and builds it three ways: from a database cursor
 * row, from a draft payment plus its saved receipt, or from parsed JSON payment and change
 * objects. Each factory that has a receipt takes receiptId, createdAt and jpkNo from it, so the
 * payment follows that receipt's time and number. getObjectMap exposes every field under its
 * property name, and createFromCursor reads the same names back in alphabetical column order, so
 * the two must change together. getNotTranslatedName turns the stored type and amounts into a
 * display label.
 */
package com.galmelor.posfiscal.db.beans.receipt

import android.content.Context
import android.database.Cursor
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.draft.DraftPayment
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.utils.extensions.formatForeignCurrency
import com.galmelor.posfiscal.utils.extensions.toShortPriceFormat
import java.util.Date
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

/**
 * Money fields are Long counts stored and read back unchanged; factor and restFactor are Doubles
 * that become 1.0 when the JSON source has no kursWal. The rest* fields describe the change
 * returned to the customer, which is 0 with factor 1.0 when the JSON has no rest object.
 */
class ReceiptPayment(
    id: UUID,
    createdAt: Date,
    val receiptId: UUID,
    val amount: Long,
    val totalAmount: Long,
    val restValue: Long,
    val restFactor: Double,
    val restForeignValue: Long,
    val restCurrencyName: String,
    val paymentType: PaymentType,
    val name: String? = null,
    val factor: Double,
    val currencyName: String,
    val subTotalAmount: Long,
    val jpkNo: Long

) : AbstractBean(id, createdAt) {

    /**
     * Builds the label only from stored data, so it needs no translation of the free text: Foreign
     * payments show amount, currency and rate; Other uses its own name when present; every other
     * type uses its string resource.
     */
    fun getNotTranslatedName(context: Context): String {
        return when (paymentType) {
            // For example, amount 1200, currencyName X and factor 4.2 give the formatted 1200, a
            // space, X, then the formatted 4.2 in parentheses with no space before them.
            PaymentType.Foreign -> amount.toShortPriceFormat() + " " + currencyName + "(" + factor.formatForeignCurrency() + ")"
            // A null name falls back to the type's string resource, the same result as the else
            // branch.
            PaymentType.Other -> name ?: context.getString(paymentType.stringId())
            else -> context.getString(paymentType.stringId())
        }
    }

    /**
     * Keys match the property names one for one, and createFromCursor depends on them sorted
     * alphabetically.
     */
    override fun getObjectMap(): Map<String, Any?> {
        return mapOf(
            Pair("amount", amount),
            Pair("currencyName", currencyName),
            Pair("factor", factor),
            Pair("name", name),
            Pair("paymentType", paymentType),
            Pair("receiptId", receiptId),
            Pair("restValue", restValue),
            Pair("restFactor", restFactor),
            Pair("restForeignValue", restForeignValue),
            Pair("restCurrencyName", restCurrencyName),
            Pair("totalAmount", totalAmount),
            Pair("createdAt", createdAt),
            Pair("id", id),
            Pair("jpkNo", jpkNo),
            Pair("subTotalAmount", subTotalAmount)
        )
    }

    companion object {
        fun createFromCursor(cursor: Cursor): ReceiptPayment {
            // Columns are read by fixed index in alphabetical order of the getObjectMap keys, so
            // the query must project them in that order, and adding a field shifts every later
            // index.
            val amount = cursor.getLong(0)
            // createdAt is stored as epoch milliseconds.
            val createdAt = Date(cursor.getLong(1))
            val currencyName = cursor.getString(2)
            val factor = cursor.getDouble(3)
            val id = UUID.fromString(cursor.getString(4))
            val jpkNo = cursor.getLong(5)
            // name is the only column checked for SQL NULL, which matches its nullable type.
            val name = if (cursor.isNull(6)) null else cursor.getString(6)
            // The type is stored as the enum constant's name, and an unknown name makes valueOf
            // throw IllegalArgumentException.
            val paymentType = PaymentType.valueOf(cursor.getString(7))
            val receiptId = UUID.fromString(cursor.getString(8))
            val restCurrencyName = cursor.getString(9)
            val restFactor = cursor.getDouble(10)
            val restForeignValue = cursor.getLong(11)
            val restValue = cursor.getLong(12)
            val subTotalAmount = cursor.getLong(13)
            val totalAmount = cursor.getLong(14)
            return ReceiptPayment(
                id,
                createdAt,
                receiptId,
                amount,
                totalAmount,
                restValue,
                restFactor,
                restForeignValue,
                restCurrencyName,
                paymentType,
                name,
                factor,
                currencyName,
                subTotalAmount,
                jpkNo
            );

        }

        /**
         * Gives the payment a new random id and reads createdAt, id and jpkNo from the receipt at
         * call time, so the receipt must already hold its final values.
         */
        fun createReceiptPayment(draftPayment: DraftPayment, receipt: Receipt): ReceiptPayment {

            return ReceiptPayment(
                UUID.randomUUID(),
                receipt.createdAt,
                receipt.id,
                draftPayment.amount,
                draftPayment.totalAmount,
                draftPayment.restValue,
                draftPayment.restFactor,
                draftPayment.restForeignValue,
                draftPayment.restCurrencyName,
                draftPayment.paymentType,
                draftPayment.name,
                draftPayment.factor,
                draftPayment.currencyName,
                draftPayment.subTotalAmount,
                receipt.jpkNo
            );
        }

        /**
         * If wart, waluta or forma is missing, getLong or getString throws JSONException to the
         * caller.
         */
        @Throws(JSONException::class)
        fun createReceiptPaymentFromJWE(
            receipt: Receipt,
            paymentObject: JSONObject,
            restObject: JSONObject?
        ): ReceiptPayment {
            // amount prefers wartWaluty and falls back to wart, while totalAmount and
            // subTotalAmount are both wart. Example: wart 5000, wartWaluty 1200 and kursWal 4.2
            // with no rest object give amount 1200, total 5000, factor 4.2, restValue 0,
            // restFactor 1.0, restForeignValue 0, and restCurrencyName equal to the payment's
            // waluta. A rest object without waluta makes getString throw, because the elvis
            // fallback covers only a null rest object.
            return ReceiptPayment(
                UUID.randomUUID(),
                receipt.createdAt,
                receipt.id,
                if (paymentObject.has("wartWaluty")) paymentObject.getLong("wartWaluty") else paymentObject.getLong(
                    "wart"
                ),
                paymentObject.getLong("wart"),
                restObject?.getLong("wart") ?: 0L,
                if (restObject != null && restObject.has("kursWal")) restObject.getDouble("kursWal") else 1.0,
                if (restObject != null && restObject.has("wartWaluty")) restObject.getLong("wartWaluty") else restObject?.getLong(
                    "wart"
                ) ?: 0L,
                restObject?.getString("waluta") ?: paymentObject.getString("waluta"),
                PaymentType.findPaymentTypeByFormNumber(paymentObject.getString("forma")),
                if (paymentObject.has("nazwa")) paymentObject.getString("nazwa") else null,
                if (paymentObject.has("kursWal")) paymentObject.getDouble("kursWal") else 1.0,
                paymentObject.getString("waluta"),
                paymentObject.getLong("wart"),
                receipt.jpkNo
            )
        }
    }
}
