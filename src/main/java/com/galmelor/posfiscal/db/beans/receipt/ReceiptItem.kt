/*
 * A single line on a receipt, carrying quantity, prices, tax data, a discount and its status,
 * linked to the receipt by receiptId. The companion builds items from a database cursor, from a
 * parsed JSON item (with optional discount or deposit), from a JSON returnable-package entry, or
 * by copying a draft item. price holds the amount after any discount, and priceBeforeDiscount
 * undoes that using discountValue and discountType. getObjectMap exposes every field by name to
 * AbstractBean.
 */
package com.galmelor.posfiscal.db.beans.receipt

import android.database.Cursor
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.DraftItem
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.normalize
import org.json.JSONObject
import java.util.Date
import java.util.UUID
import kotlin.math.abs

class ReceiptItem (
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
    val status: Status,
    val normalizedName: String,
    val printedOffline: Boolean,
    val productType: ProductType
): AbstractBean(id, createdAt) {

    /**
     * Every property, including the inherited id and createdAt, is put under its own name with its
     * value left as its Kotlin type.
     */
    override fun getObjectMap(): MutableMap<String, Any?> {
        return mutableMapOf(
            "itemId" to itemId,
            "name" to name,
            "netPrice" to netPrice,
            "price" to price,
            "productType" to productType,
            "quantity" to quantity,
            "receiptId" to receiptId,
            "singlePrice" to singlePrice,
            "taxCode" to taxCode,
            "taxId" to taxId,
            "taxRate" to taxRate,
            "taxTotal" to taxTotal,
            "free" to free,
            "status" to status,
            "createdAt" to createdAt,
            "id" to id,
            "normalizedName" to normalizedName,
            "discountValue" to discountValue,
            "discountType" to discountType,
            "printedOffline" to printedOffline
        )
    }

    /**
     * Reverses the discount already folded into price. For example, price 900 with a Decrease of
     * 100 gives 1000, and price 1100 with an Increase of 100 also gives 1000. For a Deposit, the
     * deposit is added back, which restores the "brutto" that createReceiptItemFromJWE subtracted
     * from.
     */
    val priceBeforeDiscount: Long
        get() = when (discountType) {
            DiscountType.None -> price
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

    companion object {

        /**
         * Indices follow the alphabetical order of the map keys, from createdAt at 0 to taxTotal
         * at 19, so the query must return columns in that order. Booleans are stored as integers,
         * and any value above 0 reads as true. valueOf throws on an unknown enum name.
         */
        fun createFromCursor(cursor: Cursor): ReceiptItem {
            return ReceiptItem(
                id = UUID.fromString(cursor.getString(4)),
                createdAt = Date(cursor.getLong(0)),
                name = cursor.getString(6),
                quantity = cursor.getDouble(12),
                taxCode = cursor.getString(16),
                taxRate = cursor.getLong(18),
                free = cursor.getInt(3) > 0,
                taxId = UUID.fromString(cursor.getString(17)),
                itemId = UUID.fromString(cursor.getString(5)),
                price = cursor.getLong(9),
                receiptId = UUID.fromString(cursor.getString(13)),
                singlePrice = cursor.getLong(14),
                netPrice = cursor.getLong(7),
                taxTotal = cursor.getLong(19),
                discountValue = cursor.getLong(2),
                discountType = DiscountType.valueOf(cursor.getString(1)),
                status = Status.valueOf(cursor.getString(15)),
                normalizedName = cursor.getString(8),
                printedOffline = cursor.getInt(10) > 0,
                productType = ProductType.valueOf(cursor.getString(11))
            )
        }

        fun createReceiptItemFromJWE(receipt: Receipt, itemObject: JSONObject, depositObject: JSONObject?): ReceiptItem {
            var discountObject: JSONObject? = null
            // The "rabat" object is optional. Without it, and without a deposit, the item has no
            // discount.
            if (itemObject.has("rabat")) {
                discountObject = itemObject.getJSONObject("rabat")
            }
            // A deposit overrides any "rabat". Its "wart" is taken as is, while the "rabat" amount
            // is made absolute because the sign is carried by the type.
            var discountValue: Long = if(depositObject != null) {
                depositObject.getLong("wart")
            } else if(discountObject != null) {
                abs(discountObject.getLong("wart"))
            } else {
                0
            }
            // Deposit wins again. Otherwise "opis" "3" means Increase and "2" means Decrease. Any
            // other "opis" gives None, even though discountValue can still be nonzero.
            val discountType: DiscountType = if(depositObject != null) {
                DiscountType.Deposit
            } else {
                if (discountObject?.getString("opis") == "3") {
                    DiscountType.Increase
                } else if (discountObject?.getString("opis") == "2") {
                    DiscountType.Decrease
                } else {
                    DiscountType.None
                }
            }


            // With a deposit, "brutto" 1500 and "wart" 500 give price 1000. Without one, "brutto"
            // is used unchanged, even when a "rabat" is present.
            val price: Long = if(depositObject != null) {
                itemObject.getLong("brutto") - discountValue
            } else {
                itemObject.getLong("brutto")
            }

            // Arguments are positional in constructor order. The "ilosc" string has its comma
            // swapped for a dot, so "1,5" becomes 1.5. taxRate, netPrice and taxTotal are 0, and
            // taxId and itemId are fresh random UUIDs. singlePrice is "cena", and "oper" true
            // marks the item Storno.
            return ReceiptItem(
                UUID.randomUUID(),
                DateUtils.currentDate,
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
                if(itemObject.getBoolean("oper")) {
                    Status.Storno
                } else {
                    Status.Active
                },
                itemObject.getString("nazwa").normalize(),
                false,
                ProductType.Product
            )
        }

        /**
         * "ilosc" is read as an int and price is quantity times "cena", so 3 at 50 gives 150. The
         * item has an empty tax code, no discount, and is always Active with type
         * ReturnablePackaging.
         */
        fun createReceiptPackageFromJWE(receipt: Receipt, itemObject: JSONObject): com.galmelor.posfiscal.db.beans.receipt.ReceiptItem {
            val quantity = itemObject.getInt("ilosc")
            return ReceiptItem(
                UUID.randomUUID(),
                DateUtils.currentDate,
                itemObject.getString("nazwa"),
                quantity.toDouble(),
                "",
                0,
                false,
                UUID.randomUUID(),
                UUID.randomUUID(),
                quantity * itemObject.getLong("cena"),
                receipt.id,
                itemObject.getLong("cena"),
                0,
                0,
                0,
                DiscountType.None,
                Status.Active,
                itemObject.getString("nazwa").normalize(),
                false,
                ProductType.ReturnablePackaging
            )
        }

        /**
         * Copies the draft field by field and keeps its id. createdAt comes from the receipt, not
         * the draft, unlike ReceiptDiscount.createReceiptDiscount, which keeps the draft's date.
         */
        fun createReceiptItem(draftItem: DraftItem, receipt: Receipt): ReceiptItem {
            return ReceiptItem(
                id = draftItem.id,
                createdAt = receipt.createdAt,
                name = draftItem.name,
                quantity = draftItem.quantity,
                taxCode = draftItem.taxCode,
                taxRate = draftItem.taxRate,
                free = draftItem.free,
                taxId = draftItem.taxId,
                itemId = draftItem.itemId,
                price = draftItem.price,
                receiptId = receipt.id,
                singlePrice = draftItem.singlePrice,
                netPrice = draftItem.netPrice,
                taxTotal = draftItem.taxTotal,
                status = draftItem.status,
                discountValue = draftItem.discountValue,
                discountType = draftItem.discountType,
                normalizedName = draftItem.normalizedName,
                productType = draftItem.productType,
                printedOffline = draftItem.printedOffline
            )
        }
    }

}
