/*
 * Models one per-rate tax summary of a stored receipt and builds it from a cursor row, from a
 * draft tax plus its saved receipt, or from a JSON tax object matched against a rate list. Every
 * factory takes receiptId, createdAt and jpkNo from the receipt or the row. getObjectMap and
 * createFromCursor share the same field names, and the cursor reads them in alphabetical column
 * order.
 */
package com.galmelor.posfiscal.db.beans.receipt

import android.database.Cursor
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.DraftTax
import com.galmelor.posfiscal.utils.extensions.findPTUValue
import java.util.Date
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ReceiptTax(
    id: UUID,
    createdAt: Date,
    val receiptId: UUID,
    val code: String,
    val rate: Long,
    val taxId: UUID,
    val taxValue: Long,
    val totalValue: Long,
    val free: Boolean = false,
    val discountValue: Long,
    val discountType: DiscountType,
    val jpkNo: Long
) : AbstractBean(id, createdAt) {

    override fun getObjectMap(): Map<String, Any?> {
        return mapOf(
            Pair("code", code),
            Pair("discountValue", discountValue),
            Pair("discountType", discountType),
            Pair("rate", rate),
            Pair("receiptId", receiptId),
            Pair("taxId", taxId),
            Pair("free", free),
            Pair("taxValue", taxValue),
            Pair("totalValue", totalValue),
            Pair("createdAt", createdAt),
            Pair("jpkNo", jpkNo),
            Pair("id", id)
        )
    }

    companion object {
        /**
         * Fixed column indexes follow the getObjectMap keys in alphabetical order, so reordering
         * the projection or adding a field breaks every later read.
         */
        fun createFromCursor(cursor: Cursor): ReceiptTax {
            val code = cursor.getString(0)
            val createdAt = Date(cursor.getLong(1))
            // An unknown stored discount type name makes valueOf throw IllegalArgumentException.
            val discountType = DiscountType.valueOf(cursor.getString(2))
            val discountValue = cursor.getLong(3)
            // free is stored as an integer, and any positive value reads back as true.
            val free = cursor.getInt(4) > 0
            val id = UUID.fromString(cursor.getString(5))
            val jpkNo = cursor.getLong(6)
            val rate = cursor.getLong(7)
            val receiptId = UUID.fromString(cursor.getString(8))
            val taxId = UUID.fromString(cursor.getString(9))
            val taxValue = cursor.getLong(10)
            val totalValue = cursor.getLong(11)
            return ReceiptTax(
                id,
                createdAt,
                receiptId,
                code,
                rate,
                taxId,
                taxValue,
                totalValue,
                free,
                discountValue,
                discountType,
                jpkNo
            )

        }

        /**
         * Copies the draft's tax values unchanged under a new random id, tied to the receipt's id,
         * time and jpkNo.
         */
        fun createReceiptTax(draftTax: DraftTax, receipt: Receipt): ReceiptTax {

            return ReceiptTax(
                UUID.randomUUID(),
                receipt.createdAt,
                receipt.id,
                draftTax.code,
                draftTax.rate,
                draftTax.taxId,
                draftTax.taxValue,
                draftTax.totalValue,
                draftTax.free,
                draftTax.discountValue,
                draftTax.discountType,
                receipt.jpkNo
            )
        }

        @Throws(JSONException::class)
        fun createReceiptTaxFromJWE(
            receipt: Receipt,
            taxObject: JSONObject,
            taxes: JSONArray
        ): ReceiptTax {
            val code = taxObject.getString("idStPTU")
            // The rate text is found in the taxes array by the idStPTU code, and any value other
            // than "ZW" must parse as a whole number, or toLong throws NumberFormatException.
            val ptuValue = taxes.findPTUValue(code)
            // "ZW" marks a tax-exempt rate: rate 0 and flagged as free
            val rate = if (ptuValue == "ZW") 0L else ptuValue.toLong()
            // Here taxId is a new random UUID linked to no tax record, and the JSON path sets no
            // discount (0, None); totalValue takes brutto and taxValue takes vat.
            return ReceiptTax(
                UUID.randomUUID(),
                receipt.createdAt,
                receipt.id,
                code,
                rate,
                UUID.randomUUID(),
                taxObject.getLong("vat"),
                taxObject.getLong("brutto"),
                ptuValue == "ZW",
                0,
                DiscountType.None,
                receipt.jpkNo
            )
        }
    }
}
