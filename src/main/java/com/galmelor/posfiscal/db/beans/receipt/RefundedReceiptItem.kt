/*
 * Records one receipt line as refunded. It stores a copy of the item's details along with the
 * receipt number and the refunding cashier. Its price already includes the item's share of any
 * receipt discount. Instances come from the factory overloads, which take a receipt, one of its
 * items and a user, or from createFromCursor, which rebuilds a stored row by column position.
 * getObjectMap returns the same nineteen values as a name-to-value map.
 */
package com.galmelor.posfiscal.db.beans.receipt

import android.database.Cursor
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.convertToLong
import com.galmelor.posfiscal.utils.extensions.getNetPrice
import com.galmelor.posfiscal.utils.extensions.getTaxTotal
import java.util.Date
import java.util.UUID

/**
 * id and createdAt default to a fresh random UUID and the current date, so a refund made through
 * the factories gets its own identity and timestamp. purchaseDate keeps the original item's
 * creation date.
 */
class RefundedReceiptItem(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.getCurrentDate(),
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
    val receiptId: UUID,
    val receiptItemId: UUID,
    val receiptNo: Long,
    val cashierId: UUID,
    val cashierName: String,
    val purchaseDate: Date,
    val currency: Currency
) : AbstractBean(id, createdAt) {

    companion object {
        /**
         * Stores the cashier's fullName as the cashier name; use the four-argument overload to
         * store a different name.
         */
        fun createRefundedReceiptItem(
            receipt: Receipt,
            receiptItem: ReceiptItem,
            cashier: User
        ): RefundedReceiptItem {
            return createRefundedReceiptItem(receipt, receiptItem, cashier, cashier.fullName)
        }

        fun createRefundedReceiptItem(
            receipt: Receipt,
            receiptItem: ReceiptItem,
            cashier: User,
            cashierName: String
        ): RefundedReceiptItem {
            // The receipt-level discount is split across items in proportion to their price
            val itemTotalPrice = receipt.activeDiscount?.let { discount ->
                val discountTotalValue = discount.discountValue
                // The item's share of the discount is its price divided by the receipt price,
                // times the discount value. For example, a 250 item on a 1000 receipt with a
                // discount value of 100 gets 0.25 × 100 = 25, leaving 225. A receipt price of zero
                // or less gives a share of 0.0 instead of dividing by zero.
                val discountValue = ((if (receipt.price > 0) receiptItem.price / receipt.price.toDouble() else 0.0) *
                            discountTotalValue).convertToLong()
                receiptItem.price - discountValue
            } ?: run {
                // With no active discount, the refunded price is the item's price unchanged.
                receiptItem.price
            }

            // price, netPrice and taxPrice all come from the discounted total, with net and tax
            // split by the item's tax rate. singlePrice is copied from the item unchanged.
            return RefundedReceiptItem(
                name = receiptItem.name,
                quantity = receiptItem.quantity,
                taxCode = receiptItem.taxCode,
                taxRate = receiptItem.taxRate,
                taxId = receiptItem.taxId,
                itemId = receiptItem.itemId,
                price = itemTotalPrice,
                singlePrice = receiptItem.singlePrice,
                netPrice = itemTotalPrice.getNetPrice(receiptItem.taxRate),
                taxPrice = itemTotalPrice.getTaxTotal(receiptItem.taxRate),
                receiptId = receipt.id,
                receiptItemId = receiptItem.id,
                purchaseDate = receiptItem.createdAt,
                receiptNo = receipt.receiptNo,
                cashierName = cashierName,
                cashierId = cashier.id,
                currency = receipt.currency
            )
        }

        /**
         * Columns are read by fixed index, in alphabetical order of the field names, so the query
         * must select exactly these nineteen columns in that order. Dates are read as epoch
         * milliseconds. A malformed UUID, or currency text that matches no Currency constant,
         * throws instead of returning an item.
         */
        fun createFromCursor(cursor: Cursor): RefundedReceiptItem {
            val cashierId = UUID.fromString(cursor.getString(0))
            val cashierName = cursor.getString(1)
            val createdAt = Date(cursor.getLong(2))
            val currency = Currency.valueOf(cursor.getString(3))
            val id = UUID.fromString(cursor.getString(4))
            val itemId = UUID.fromString(cursor.getString(5))
            val name = cursor.getString(6)
            val netPrice = cursor.getLong(7)
            val price = cursor.getLong(8)
            val purchaseDate = Date(cursor.getLong(9))
            val quantity = cursor.getDouble(10)
            val receiptId = UUID.fromString(cursor.getString(11))
            val receiptItemId = UUID.fromString(cursor.getString(12))
            val receiptNo = cursor.getLong(13)
            val singlePrice = cursor.getLong(14)
            val taxCode = cursor.getString(15)
            val taxId = UUID.fromString(cursor.getString(16))
            val taxPrice = cursor.getLong(17)
            val taxRate = cursor.getLong(18)

            return RefundedReceiptItem(
                createdAt = createdAt,
                id = id,
                cashierId = cashierId,
                cashierName = cashierName,
                currency = currency,
                itemId = itemId,
                name = name,
                netPrice = netPrice,
                price = price,
                purchaseDate = purchaseDate,
                quantity = quantity,
                receiptId = receiptId,
                receiptItemId = receiptItemId,
                receiptNo = receiptNo,
                singlePrice = singlePrice,
                taxCode = taxCode,
                taxId = taxId,
                taxPrice = taxPrice,
                taxRate = taxRate
            )
        }

    }

    /**
     * A linked map keeps entries in the insertion order below. Values are the raw field objects
     * (UUID, Date, Currency) and are not converted here.
     */
    override fun getObjectMap(): Map<String, Any> {
        val map = linkedMapOf<String, Any>()
        map["itemId"] = itemId
        map["name"] = name
        map["currency"] = currency
        map["netPrice"] = netPrice
        map["price"] = price
        map["quantity"] = quantity
        map["receiptId"] = receiptId
        map["receiptNo"] = receiptNo
        map["receiptItemId"] = receiptItemId
        map["singlePrice"] = singlePrice
        map["taxCode"] = taxCode
        map["taxId"] = taxId
        map["taxPrice"] = taxPrice
        map["taxRate"] = taxRate
        map["createdAt"] = createdAt
        map["cashierId"] = cashierId
        map["cashierName"] = cashierName
        map["purchaseDate"] = purchaseDate
        map["id"] = id
        return map
    }
}
