/*
 * Holds one tax-rate summary of a canceled receipt. It is built by copying a draft tax, built from
 * a JSON tax object plus the array of rate definitions, or read back from a cursor row. Both
 * builders take the receipt's id, createdAt and jpkNo, so each tax lines up with the receipt it
 * belongs to.
 */
package com.galmelor.posfiscal.db.beans.canceled_receipt

import android.database.Cursor

import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.DraftTax
import com.galmelor.posfiscal.utils.extensions.findPTUValue

import java.util.Date
import java.util.UUID

import org.json.JSONArray
import org.json.JSONObject

class CanceledReceiptTax(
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

    override fun getObjectMap(): Map<String, Any> = linkedMapOf(
        "code" to this.code,
        "discountValue" to this.discountValue,
        "discountType" to this.discountType,
        "rate" to this.rate,
        "receiptId" to this.receiptId,
        "taxId" to this.taxId,
        "free" to this.free,
        "taxValue" to this.taxValue,
        "totalValue" to this.totalValue,
        "createdAt" to this.createdAt,
        "jpkNo" to this.jpkNo,
        "id" to this.id
    )

    companion object {

        fun createReceiptTax(draftTax: DraftTax, receipt: CanceledReceipt) = CanceledReceiptTax(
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

        // findPTUValue resolves the idStPTU code against the taxes array. Any result other than
        // "ZW" must parse as a whole number: "8" gives rate 8 with free false, while "ZW" gives
        // rate 0 with free true. Discounts are not read from the JSON and stay at zero and None.
        fun createReceiptTaxFromJWE(receipt: CanceledReceipt, taxObject: JSONObject, taxes: JSONArray): CanceledReceiptTax {
            val ptu = taxes.findPTUValue(taxObject.getString("idStPTU"))
            // "ZW" marks a tax-exempt rate
            return CanceledReceiptTax(
                UUID.randomUUID(),
                receipt.createdAt,
                receipt.id,
                taxObject.getString("idStPTU"),
                (if (ptu == "ZW") 0L else ptu.toLong()),
                UUID.randomUUID(),
                taxObject.getLong("vat"),
                taxObject.getLong("brutto"),
                ptu == "ZW",
                0,
                DiscountType.None,
                receipt.jpkNo
            )
        }

        // Column positions follow the alphabetical order of the field names, from 0 code and 1
        // createdAt to 11 totalValue, so the query must return its columns in that order. free is
        // true when the stored integer is above zero.
        fun createFromCursor(cursor: Cursor) = CanceledReceiptTax(
            UUID.fromString(cursor.getString(5)),
            Date(cursor.getLong(1)),
            UUID.fromString(cursor.getString(8)),
            cursor.getString(0),
            cursor.getLong(7),
            UUID.fromString(cursor.getString(9)),
            cursor.getLong(10),
            cursor.getLong(11),
            cursor.getInt(4) > 0,
            cursor.getLong(3),
            DiscountType.valueOf(cursor.getString(2)),
            cursor.getLong(6)
        )
    }
}
