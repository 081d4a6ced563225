/*
 * A discount applied to a whole receipt, linked to it by receiptId, with its own tax breakdown
 * kept as JSON text in taxes. The companion builds one from three sources: a database cursor, a
 * parsed JSON discount object, or a draft discount being turned into a receipt. getObjectMap hands
 * every field to AbstractBean by name. discountValue turns the stored value and discountType into
 * one signed amount.
 */
package com.galmelor.posfiscal.db.beans.receipt

import android.database.Cursor
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.DraftDiscount
import com.galmelor.posfiscal.utils.DateUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date
import java.util.UUID
import kotlin.math.abs

class ReceiptDiscount(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.currentDate,
    val receiptId: UUID,
    val value: Long,
    val discountType: DiscountType,
    val taxes: String,
    val name: String?,
    val status: Status = Status.Active
): AbstractBean(id, createdAt) {
    /**
     * Each property, including id and createdAt from the base constructor, goes under its own
     * name, and values keep their Kotlin types.
     */
    override fun getObjectMap(): MutableMap<String, Any?> {
        return mutableMapOf(
            "discountType" to discountType,
            "receiptId" to receiptId,
            "createdAt" to createdAt,
            "id" to id,
            "status" to status,
            "value" to value,
            "taxes" to taxes,
            "name" to name
        )
    }

    /**
     * Signed form of value: Decrease and Deposit keep it, Increase negates it, and None gives 0,
     * so value 250 with Increase yields -250.
     */
    val discountValue: Long
        get() = when(discountType) {
            DiscountType.None -> 0
            DiscountType.Decrease -> value
            DiscountType.Increase -> -1 * value
            DiscountType.Deposit -> value
        }

    companion object {

        /**
         * Columns are read by fixed index in the alphabetical order of the map keys, so the query
         * must return exactly that order. Only name may be null, and valueOf throws on an unknown
         * enum name.
         */
        fun createFromCursor(cursor: Cursor): ReceiptDiscount {
            return ReceiptDiscount(
                id = UUID.fromString(cursor.getString(2)),
                createdAt = Date(cursor.getLong(0)),
                discountType = DiscountType.valueOf(cursor.getString(1)),
                taxes = cursor.getString(6),
                name = if (cursor.isNull(3)) null else cursor.getString(3),
                receiptId = UUID.fromString(cursor.getString(4)),
                status = Status.valueOf(cursor.getString(5)),
                value = cursor.getLong(7)
            )
        }


        /**
         * Value is the absolute "wart", so the sign lives only in the type: "opis" equal to "1"
         * gives Decrease, anything else Increase, never None or Deposit. Each call gets a fresh
         * random id and the current date, and name is left null.
         */
        fun createReceiptDiscountFromJWE(discountObject: JSONObject, receipt: Receipt): ReceiptDiscount {
            return ReceiptDiscount(
                UUID.randomUUID(),
                DateUtils.currentDate,
                receipt.id,
                abs(discountObject.getLong("wart")),
                if (discountObject.getString("opis") == "1") DiscountType.Decrease else DiscountType.Increase,
                discountObject.getJSONArray("wartWgPTU").toString(),
                null,
                if (discountObject.getBoolean("oper")) {
                    Status.Storno
                } else {
                    Status.Active
                }
            )
        }


        /**
         * Id and createdAt are taken from the draft, so the receipt discount keeps the draft's
         * identity. Only taxes comes from the caller, serialized to text.
         */
        fun createReceiptDiscount(draftDiscount: DraftDiscount, receipt: Receipt, taxes: JSONArray): ReceiptDiscount {
            return ReceiptDiscount(
                id = draftDiscount.id,
                createdAt = draftDiscount.createdAt,
                receiptId = receipt.id,
                discountType = draftDiscount.discountType,
                value = draftDiscount.value,
                name = draftDiscount.name,
                status = draftDiscount.status,
                taxes = taxes.toString()
            )
        }
    }

}
