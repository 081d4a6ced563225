/*
 * DraftDiscount records a discount, surcharge or deposit on a draft, links to the draft through
 * draftId, and keeps its per-tax breakdown as JSON text in taxes. discountValue turns the stored
 * value into a signed amount. createDraftDiscount builds a new entry, and createTaxArray builds
 * the JSON tax breakdown from DraftTax entries, which updateTaxes can store later.
 * createFromCursor rebuilds an entry from a database row.
 */
package com.galmelor.posfiscal.db.beans.draft

import android.database.Cursor

import com.galmelor.posfiscal.db.beans.base.AbstractOrderBean
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.utils.DateUtils

import java.util.Date
import java.util.UUID

import org.json.JSONArray
import org.json.JSONObject

class DraftDiscount(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.currentDate,
    val draftId: UUID,
    val value: Long,
    val discountType: DiscountType,
    var taxes: String,
    val name: String?,
    status: Status = Status.Active
) : AbstractOrderBean(id, createdAt, status) {

    /**
     * Decrease and Deposit keep the stored value and Increase negates it, so an Increase of 500
     * yields -500; None always yields 0.
     */
    val discountValue: Long
        get() {
            return when (discountType) {
                DiscountType.None -> 0
                DiscountType.Decrease -> value
                DiscountType.Increase -> value * -1
                DiscountType.Deposit -> value
            }
        }

    override fun getObjectMap(): Map<String, Any?> = mapOf(
            "discountType" to discountType,
            "draftId" to draftId,
            "createdAt" to createdAt,
            "id" to id,
            "status" to status,
            "value" to value,
            "taxes" to taxes,
            "name" to name,
        )

    /**
     * taxes is the only mutable field; this replaces it with the array's JSON text.
     */
    fun updateTaxes(taxes: JSONArray) {
        this.taxes = taxes.toString()
    }

    companion object {
        /**
         * Columns are read by index in alphabetical order of the field names. A NULL name column
         * becomes null, and an unknown discountType or status string makes valueOf throw.
         */
        fun createFromCursor(cursor: Cursor): DraftDiscount =
            DraftDiscount(
                id = UUID.fromString(cursor.getString(3)),
                createdAt = Date(cursor.getLong(0)),
                draftId = UUID.fromString(cursor.getString(2)),
                value = cursor.getLong(7),
                discountType = DiscountType.valueOf(cursor.getString(1)),
                name = if (cursor.isNull(4)) null else cursor.getString(4),
                status = Status.valueOf(cursor.getString(5)),
                taxes = cursor.getString(6)
            )

        /**
         * The new entry gets a fresh id and the current date, and its name is always null.
         */
        fun createDraftDiscount(
            draft: Draft,
            discountType: DiscountType,
            discountValue: Long,
            status: Status = Status.Active,
            taxes: JSONArray,
        ): DraftDiscount {
            return DraftDiscount(
                discountType = discountType,
                draftId = draft.id,
                value = discountValue,
                taxes = taxes.toString(),
                name = null,
                status = status
            )
        }

        fun createTaxArray(
            taxes: List<DraftTax>,
            status: Status
        ): JSONArray {
            val arrayForJSON = JSONArray()
            // Only Decrease and Increase taxes reach the output; None and Deposit entries are
            // dropped.
            val discountFiscalTaxArray = taxes.filter { it.discountType == DiscountType.Decrease || it.discountType == DiscountType.Increase }

            discountFiscalTaxArray.forEach { tax ->
                val fiscalTax = JSONObject().also { obj ->
                    obj.put("idStPTU", tax.code)
                    // Storno flips the usual signs: a Decrease tax with discountValue 200 gives
                    // wartStPTU -200 normally and 200 under Storno, and an Increase tax gives the
                    // opposite.
                    if (status == Status.Storno) {
                        if (tax.discountType == DiscountType.Decrease) {
                            obj.put("wartStPTU", tax.discountValue)
                        } else if (tax.discountType == DiscountType.Increase) {
                            obj.put("wartStPTU", tax.discountValue * -1)
                        }
                    } else {
                        if (tax.discountType == DiscountType.Decrease) {
                            obj.put("wartStPTU", tax.discountValue * -1)
                        } else if (tax.discountType == DiscountType.Increase) {
                            obj.put("wartStPTU", tax.discountValue)
                        }
                    }
                }
                arrayForJSON.put(fiscalTax)
            }

            return arrayForJSON
        }
    }
}
