/*
 * Models one line of a draft order and derives its stored price from a unit price, quantity and
 * signed discount. A line is built three ways: from a catalogue item and tax, as a storno copy of
 * another line, or from a cursor row. getObjectMap turns the line back into name/value pairs.
 * price holds the line total after discount, and priceBeforeDiscount undoes that adjustment.
 * netPrice and taxTotal are worked out from price and taxRate by default, but a cursor row passes
 * in its stored values instead.
 */
package com.galmelor.posfiscal.db.beans.draft

import android.database.Cursor

import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.AbstractOrderBean
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.convertToLong
import com.galmelor.posfiscal.utils.extensions.getNetPrice
import com.galmelor.posfiscal.utils.extensions.getTaxTotal

import java.util.Date
import java.util.UUID

class DraftItem(
        id: UUID = UUID.randomUUID(),
        createdAt: Date = DateUtils.getCurrentDate(),
        val name: String,
        val quantity: Double,
        val taxCode: String,
        val taxRate: Long,
        val taxId: UUID,
        val free: Boolean,
        val itemId: UUID,
        val price: Long,
        val draftId: UUID,
        val singlePrice: Long,
        val discountValue: Long,
        val discountType: DiscountType,
        status: Status = Status.Active,
        val netPrice: Long = price.getNetPrice(taxRate),
        val taxTotal: Long = price.getTaxTotal(taxRate),
        val normalizedName: String,
        val productType: ProductType,
        var printedOffline: Boolean = false) : AbstractOrderBean(id, createdAt, status) {

    companion object {

        /**
         * Looks up the tax for item.taxId through the repository and passes it to the non-suspend
         * overload. It throws IllegalArgumentException when no tax is found, so a line is never
         * built without a tax.
         */
        suspend fun createOrderItem(draft: Draft, quantity: Double, price: Long, item: Item, dbRepository: DBRepository, discountValue: Long = 0, discountType: DiscountType = DiscountType.None): DraftItem {
            val tax = dbRepository.getTaxById(item.taxId) ?: throw IllegalArgumentException("Tax ${item.taxId} not found.")
            return createOrderItem(draft, quantity, price, item, tax, discountValue, discountType)
        }

        fun createOrderItem(draft: Draft, quantity: Double, price: Long, item: Item, tax: Tax, discountValue: Long = 0, discountType: DiscountType = DiscountType.None): DraftItem {
            // Decrease and Deposit lower the line total by discountValue, Increase raises it by
            // the negated value, and None leaves it as is. For example, unit price 250 and
            // quantity 2.0 give 500.0; if convertToLong maps that to 500, a Decrease of 100 stores
            // 400 and an Increase of 100 stores 600.
            val discountSum: Long = when (discountType) {
                DiscountType.None -> {
                    0
                }
                DiscountType.Decrease -> {
                    discountValue
                }
                DiscountType.Increase -> {
                    -1 * discountValue
                }
                DiscountType.Deposit -> {
                    discountValue
                }
            }

            // taxRate comes from tax.realRate. netPrice and taxTotal are left to their defaults,
            // so they are computed from the already discounted price. id, createdAt and status
            // also take their defaults: a new UUID, the current date and Active.
            return DraftItem(name = item.name, quantity = quantity, taxCode = tax.code, taxRate = tax.realRate, taxId = tax.id, free = tax.free, itemId = item.id, price = (price * quantity).convertToLong() - discountSum, draftId = draft.id, singlePrice = price, discountValue = discountValue, discountType = discountType, normalizedName = item.normalizedName, productType = item.productType)
        }

        /**
         * Copies the line's values with Status.Storno. The copy still gets a new id and createdAt,
         * and printedOffline goes back to false. netPrice and taxTotal are recomputed from the
         * copied price and taxRate rather than copied.
         */
        fun createStornoOrderItem(draftItem: DraftItem): DraftItem = DraftItem(name = draftItem.name, quantity = draftItem.quantity, taxCode = draftItem.taxCode, taxRate = draftItem.taxRate, taxId = draftItem.taxId, free = draftItem.free, itemId = draftItem.itemId, price = draftItem.price, draftId = draftItem.draftId, singlePrice = draftItem.singlePrice, discountValue = draftItem.discountValue, discountType = draftItem.discountType, status = Status.Storno, normalizedName = draftItem.normalizedName, productType = draftItem.productType)


        /**
         * Reads columns by fixed index, 0 through 19, in alphabetical order of property name, so
         * the query must select them in exactly that order. Booleans are stored as integers and
         * count as true when greater than 0. valueOf and UUID.fromString throw on unknown enum
         * names or malformed ids.
         */
        fun createFromCursor(cursor: Cursor) : DraftItem = Date(cursor.getLong(0)).let {
                    DraftItem(createdAt = it, discountType = DiscountType.valueOf(cursor.getString(1)), discountValue = cursor.getLong(2), draftId = UUID.fromString(cursor.getString(3)), free = cursor.getInt(4) > 0, id = UUID.fromString(cursor.getString(5)), itemId = UUID.fromString(cursor.getString(6)), name = cursor.getString(7), netPrice = cursor.getLong(8), normalizedName = cursor.getString(9), price = cursor.getLong(10), printedOffline = cursor.getInt(11) > 0, productType = ProductType.valueOf(cursor.getString(12)), quantity = cursor.getDouble(13), singlePrice = cursor.getLong(14), status = Status.valueOf(cursor.getString(15)), taxCode = cursor.getString(16), taxId = UUID.fromString(cursor.getString(17)), taxRate = cursor.getLong(18), taxTotal = cursor.getLong(19))
                }

    }

    /**
     * Keys match the property names. Enums, UUIDs and the Date go in as objects, so the map's
     * consumer must convert them.
     */
    override fun getObjectMap(): MutableMap<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map["draftId"] = draftId
        map["discountType"] = discountType
        map["discountValue"] = discountValue
        map["itemId"] = itemId
        map["name"] = name
        map["netPrice"] = netPrice
        map["price"] = price
        map["productType"] = productType
        map["quantity"] = quantity
        map["singlePrice"] = singlePrice
        map["taxCode"] = taxCode
        map["taxId"] = taxId
        map["taxRate"] = taxRate
        map["taxTotal"] = taxTotal
        map["createdAt"] = createdAt
        map["id"] = id
        map["status"] = status
        map["normalizedName"] = normalizedName
        map["free"] = free
        map["printedOffline"] = printedOffline
        return map
    }

    /**
     * Reverses the sign used when the line was built: Decrease and Deposit add discountValue back,
     * and Increase subtracts it. A stored 400 with a Decrease of 100 gives 500. The result is a
     * line total, not the unit price.
     */
    val priceBeforeDiscount: Long get() = when (discountType) {
        DiscountType.None -> {
            price
        }
        DiscountType.Decrease -> {
            price + discountValue
        }
        DiscountType.Increase -> {
            price - discountValue
        }
        DiscountType.Deposit -> {
            price + discountValue
        }
    }

    /**
     * True for every type except None, even when discountValue is 0.
     */
    fun hasDiscount(): Boolean = discountType == DiscountType.Decrease || discountType == DiscountType.Increase || discountType == DiscountType.Deposit

}
