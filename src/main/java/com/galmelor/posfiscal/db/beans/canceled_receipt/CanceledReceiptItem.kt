/*
 * Represents one line of a canceled receipt and builds it from three sources: a draft item, JSON
 * item and package objects, or a database cursor row. Every factory gives the item a fresh random
 * id and takes receiptId from the owning receipt, so the receipt must exist before its items are
 * built. getObjectMap turns the fields back into a keyed map, and priceBeforeDiscount recovers the
 * unadjusted price from price, discountValue and discountType.
 */
package com.galmelor.posfiscal.db.beans.canceled_receipt

import android.database.Cursor

import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.DraftItem
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.normalize

import java.util.Date
import java.util.UUID

import kotlin.math.abs

import org.json.JSONObject

class CanceledReceiptItem(
    id: UUID,
    createdAt: Date,
    val name: String,
    val quantity: Double,
    val taxCode: String,
    val taxRate: Long,
    val free: Boolean,
    val taxId: UUID,
    val itemId: UUID,
    val price: Long,
    val receiptId: UUID,
    val singlePrice: Long,
    val netPrice: Long,
    val taxTotal: Long,
    val discountValue: Long,
    val discountType: DiscountType,
    val normalizedName: String,
    val productType: ProductType,
    val printedOffline: Boolean,
    val status: Status
) : AbstractBean(id, createdAt) {

    /**
     * Reverses the adjustment stored in price: an Increase is subtracted, while a Decrease or
     * Deposit is added back. With price 1000 and discountValue 200, Increase gives 800 and
     * Decrease gives 1200. A JSON item with brutto 1500 and deposit wart 500 is stored at 1000,
     * and this getter returns it to 1500.
     */
    val priceBeforeDiscount: Long
        get() = when (discountType) {
            DiscountType.None -> price
            DiscountType.Increase -> price - discountValue
            DiscountType.Decrease, DiscountType.Deposit -> price + discountValue
        }

    /**
     * linkedMapOf keeps the keys in the order listed, and each key matches its property name.
     */
    override fun getObjectMap(): Map<String, Any> = linkedMapOf(
        "itemId" to this.itemId,
        "name" to this.name,
        "netPrice" to this.netPrice,
        "price" to this.price,
        "productType" to this.productType,
        "quantity" to this.quantity,
        "receiptId" to this.receiptId,
        "singlePrice" to this.singlePrice,
        "taxCode" to this.taxCode,
        "taxId" to this.taxId,
        "taxRate" to this.taxRate,
        "taxTotal" to this.taxTotal,
        "free" to this.free,
        "createdAt" to this.createdAt,
        "id" to this.id,
        "normalizedName" to this.normalizedName,
        "discountValue" to this.discountValue,
        "discountType" to this.discountType,
        "status" to this.status,
        "printedOffline" to this.printedOffline
    )

    companion object {

        // Copies every priced field from the draft. createdAt comes from the receipt rather than
        // the clock, so all items of one receipt share its timestamp.
        fun createReceiptItem(draftItem: DraftItem, receipt: CanceledReceipt) = CanceledReceiptItem(
            UUID.randomUUID(),
            receipt.createdAt,
            draftItem.name,
            draftItem.quantity,
            draftItem.taxCode,
            draftItem.taxRate,
            draftItem.free,
            draftItem.taxId,
            draftItem.itemId,
            draftItem.price,
            receipt.id,
            draftItem.singlePrice,
            draftItem.netPrice,
            draftItem.taxTotal,
            draftItem.discountValue,
            draftItem.discountType,
            draftItem.normalizedName,
            draftItem.productType,
            draftItem.printedOffline,
            draftItem.status
        )

        fun createReceiptItemFromJWE(receipt: CanceledReceipt, itemObject: JSONObject, depositObject: JSONObject?): CanceledReceiptItem {
            val discountObject = if (itemObject.has("rabat")) itemObject.getJSONObject("rabat") else null
            // A deposit's wart is used as given. A discount's wart is made positive with abs
            // because discountType carries the direction. With neither object present, the value
            // is 0.
            val discountValue = if (depositObject != null) depositObject.getLong("wart") else discountObject?.let { abs(it.getLong("wart")) } ?: 0L
            // A deposit overrides any rabat. Otherwise opis "3" maps to Increase and "2" maps to
            // Decrease. Any other opis, or a missing rabat, gives None.
            val discountType = if (depositObject != null) DiscountType.Deposit else
                if (discountObject?.getString("opis") == "3") DiscountType.Increase else
                    if (discountObject?.getString("opis") == "2") DiscountType.Decrease else DiscountType.None
            // A deposit is carried in the gross amount and is taken out of the item price
            val price = if (depositObject != null) itemObject.getLong("brutto") - discountValue else itemObject.getLong("brutto")
            // taxRate, netPrice and taxTotal stay at zero, and taxId and itemId are fresh random
            // UUIDs rather than values from the JSON. ilosc may use a decimal comma, so "1,5"
            // becomes 1.5. A true oper marks the line as Storno.
            return CanceledReceiptItem(
                UUID.randomUUID(),
                DateUtils.getCurrentDate(),
                itemObject.getString("nazwa"),
                itemObject.getString("ilosc").replace(",", ".").toDouble(),
                itemObject.getString("idStPTU"),
                0,
                false,
                UUID.randomUUID(),
                UUID.randomUUID(),
                price,
                receipt.id,
                itemObject.getLong("cena"),
                0,
                0,
                discountValue,
                discountType,
                itemObject.getString("nazwa").normalize(),
                ProductType.Product,
                false,
                if (itemObject.getBoolean("oper")) Status.Storno else Status.Active
            )
        }

        // Builds a returnable-packaging line with no tax code or discount. ilosc is read as a
        // whole number and price is ilosc times cena, so 3 at 50 gives 150.
        fun createReceiptPackageFromJWE(receipt: CanceledReceipt, itemObject: JSONObject) = CanceledReceiptItem(
            UUID.randomUUID(),
            DateUtils.getCurrentDate(),
            itemObject.getString("nazwa"),
            itemObject.getInt("ilosc").toDouble(),
            "",
            0,
            false,
            UUID.randomUUID(),
            UUID.randomUUID(),
            (itemObject.getInt("ilosc") * itemObject.getLong("cena")),
            receipt.id,
            itemObject.getLong("cena"),
            0,
            0,
            0,
            DiscountType.None,
            itemObject.getString("nazwa").normalize(),
            ProductType.ReturnablePackaging,
            false,
            Status.Active
        )

        // Reads columns by fixed position, and the positions follow the alphabetical order of the
        // field names, from 0 createdAt and 1 discountType up to 19 taxTotal. The query must
        // return its columns in exactly that order. Booleans count as true when the stored integer
        // is above zero, and valueOf and UUID.fromString throw on text that does not match.
        fun createFromCursor(cursor: Cursor) = CanceledReceiptItem(
            UUID.fromString(cursor.getString(4)),
            Date(cursor.getLong(0)),
            cursor.getString(6),
            cursor.getDouble(12),
            cursor.getString(16),
            cursor.getLong(18),
            cursor.getInt(3) > 0,
            UUID.fromString(cursor.getString(17)),
            UUID.fromString(cursor.getString(5)),
            cursor.getLong(9),
            UUID.fromString(cursor.getString(13)),
            cursor.getLong(14),
            cursor.getLong(7),
            cursor.getLong(19),
            cursor.getLong(2),
            DiscountType.valueOf(cursor.getString(1)),
            cursor.getString(8),
            ProductType.valueOf(cursor.getString(11)),
            cursor.getInt(10) > 0,
            Status.valueOf(cursor.getString(15))
        )
    }
}
