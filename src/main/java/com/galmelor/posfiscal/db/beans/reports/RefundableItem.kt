/*
 * Describes a returnable-packaging line item used in refund reporting, built either from a stored
 * database row or from a draft item plus a cashier and currency. createFromCursor restores a row
 * by column position, createRefundableItem derives a new active item from a draft, and
 * getObjectMap flattens all fields into an ordered map for AbstractBean.
 */
package com.galmelor.posfiscal.db.beans.reports

import android.database.Cursor

import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.draft.DraftItem
import com.galmelor.posfiscal.server.helpers.ReceiptProductType
import com.galmelor.posfiscal.utils.DateUtils

import java.util.Date
import java.util.UUID

/**
 * Money fields and taxRate are Long while quantity is Double; id and createdAt default to a random
 * UUID and the current date, so only rows read back from storage pass them explicitly.
 */
class RefundableItem(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.currentDate,
    val name: String,
    val quantity: Double,
    val taxCode: String,
    val taxRate: Long,
    val taxId: UUID,
    val itemId: UUID,
    val price: Long,
    val singlePrice: Long,
    val netPrice: Long,
    val taxPrice: Long,
    val cashierId: UUID,
    val cashierName: String,
    val receiptProductType: ReceiptProductType,
    val status: Status,
    val currency: Currency,
) : AbstractBean(id, createdAt) {

    /**
     * linkedMapOf keeps insertion order, so callers iterating the map see keys in exactly this
     * order, not the constructor's.
     */
    override fun getObjectMap(): Map<String, Any> = linkedMapOf(
        "itemId" to itemId,
        "name" to name,
        "currency" to currency,
        "netPrice" to netPrice,
        "price" to price,
        "quantity" to quantity,
        "status" to status,
        "receiptProductType" to receiptProductType,
        "singlePrice" to singlePrice,
        "taxCode" to taxCode,
        "taxId" to taxId,
        "taxPrice" to taxPrice,
        "taxRate" to taxRate,
        "createdAt" to createdAt,
        "cashierId" to cashierId,
        "cashierName" to cashierName,
        "id" to id,
    )

    companion object {
        // Columns 0 to 16 follow the field names in alphabetical order, so the query feeding the
        // cursor has to select them in that order. UUID.fromString and the enum valueOf calls
        // throw IllegalArgumentException on malformed or unknown text, and createdAt is read as
        // epoch milliseconds.
        fun createFromCursor(cursor: Cursor): RefundableItem {
            return RefundableItem(
                cashierId = UUID.fromString(cursor.getString(0)),
                cashierName = cursor.getString(1),
                createdAt = Date(cursor.getLong(2)),
                currency = Currency.valueOf(cursor.getString(3)),
                id = UUID.fromString(cursor.getString(4)),
                itemId = UUID.fromString(cursor.getString(5)),
                name = cursor.getString(6),
                netPrice = cursor.getLong(7),
                price = cursor.getLong(8),
                quantity = cursor.getDouble(9),
                receiptProductType = ReceiptProductType.valueOf(cursor.getString(10)),
                singlePrice = cursor.getLong(11),
                status = Status.valueOf(cursor.getString(12)),
                taxCode = cursor.getString(13),
                taxId = UUID.fromString(cursor.getString(14)),
                taxPrice = cursor.getLong(15),
                taxRate = cursor.getLong(16),
            )
        }

        // Copies the draft's fields, taking taxPrice from draftItem.taxTotal, and adds the
        // cashier's id and full name, status Active, a new id and the current time. The product
        // type follows the sign of price: -250 gives RefundedReturnablePackaging, while 0 or 250
        // gives ReturnablePackaging.
        fun createRefundableItem(draftItem: DraftItem, cashier: User, currency: Currency) =
            RefundableItem(
                name = draftItem.name,
                quantity = draftItem.quantity,
                taxCode = draftItem.taxCode,
                taxRate = draftItem.taxRate,
                taxId = draftItem.taxId,
                itemId = draftItem.itemId,
                price = draftItem.price,
                singlePrice = draftItem.singlePrice,
                netPrice = draftItem.netPrice,
                taxPrice = draftItem.taxTotal,
                cashierId = cashier.id,
                cashierName = cashier.fullName,
                receiptProductType = if (draftItem.price < 0) ReceiptProductType.RefundedReturnablePackaging else ReceiptProductType.ReturnablePackaging,
                status = Status.Active,
                currency = currency,
            )
    }
}
