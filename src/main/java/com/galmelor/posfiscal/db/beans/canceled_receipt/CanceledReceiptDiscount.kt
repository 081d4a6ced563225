/*
 * Bean for a discount or surcharge line that belongs to a canceled receipt through receiptId, with
 * its tax breakdown kept as JSON array text. It can be built three ways: from a database row,
 * copied from a draft discount, or parsed from a JSON object. discountValue turns the stored
 * unsigned amount into a signed one based on the type.
 */
package com.galmelor.posfiscal.db.beans.canceled_receipt

import android.database.Cursor
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.DraftDiscount
import com.galmelor.posfiscal.utils.DateUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Date
import java.util.UUID
import kotlin.math.abs

class CanceledReceiptDiscount(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.currentDate,
    val receiptId: UUID,
    val value: Long,
    val discountType: DiscountType,
    val taxes: String,
    val name: String?,
    val status: Status = Status.Active
) : AbstractBean(id, createdAt) {

    /**
     * Decrease and Deposit keep value as it is, Increase negates it, and None gives 0. For
     * example, value 500 gives 500 for Decrease and -500 for Increase.
     */
    val discountValue: Long
        get() {
            return when(discountType) {
                DiscountType.None -> 0L
                DiscountType.Decrease -> value
                DiscountType.Increase -> -1 * value
                DiscountType.Deposit -> value
            }
        }

    override fun getObjectMap(): Map<String, Any?> {
            return linkedMapOf(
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

    companion object {
        /**
         * Columns follow the alphabetical order of the property names. Only name may be null; it
         * is checked with isNull. Enum names unknown to valueOf throw.
         */
        fun createFromCursor(cursor: Cursor): CanceledReceiptDiscount {
            return CanceledReceiptDiscount(
                createdAt = Date(cursor.getLong(0)),
                discountType = cursor.getString(1).let { type -> DiscountType.valueOf(type) },
                id = UUID.fromString(cursor.getString(2)),
                name = if (cursor.isNull(3)) null else cursor.getString(3),
                receiptId = UUID.fromString(cursor.getString(4)),
                status = cursor.getString(5).let { status -> Status.valueOf(status) },
                taxes = cursor.getString(6),
                value = cursor.getLong(7)
            )
        }

        /**
         * Keeps the draft's id, createdAt and status, so the canceled line has the same identifier
         * as the draft discount. The taxes array is stored as its string form.
         */
        fun createReceiptDiscount(draftDiscount: DraftDiscount, receipt: CanceledReceipt, taxes: JSONArray): CanceledReceiptDiscount {
            return CanceledReceiptDiscount(
                id = draftDiscount.id,
                createdAt = draftDiscount.createdAt,
                receiptId = receipt.id,
                discountType = draftDiscount.discountType,
                value = draftDiscount.value,
                name = draftDiscount.name,
                taxes = taxes.toString(),
                status = draftDiscount.status
            )
        }

        /**
         * Throws JSONException if "opis", "wart", "wartWgPTU" or "oper" is missing or has the
         * wrong type.
         */
        @Throws(JSONException::class)
        fun createReceiptDiscountFromJWE(discountObject: JSONObject, receipt: CanceledReceipt): CanceledReceiptDiscount {
            // Only the exact string "1" gives Decrease. Any other value gives Increase, so this
            // path never produces None or Deposit.
            val discountType = if (discountObject.getString("opis") == "1") {
                DiscountType.Decrease
            } else {
                DiscountType.Increase
            }

            // abs drops any sign from "wart", so the direction comes only from discountType. For
            // example, wart -250 with opis "1" gives value 250, Decrease, and discountValue 250. A
            // true "oper" marks the line Storno.
            return CanceledReceiptDiscount(
                id = UUID.randomUUID(),
                createdAt = DateUtils.currentDate,
                receiptId = receipt.id,
                discountType = discountType,
                value = abs(discountObject.getLong("wart")),
                name = null,
                taxes = discountObject.getJSONArray("wartWgPTU").toString(),
                status = if (discountObject.getBoolean("oper")) Status.Storno else Status.Active
            )
        }
    }
}
