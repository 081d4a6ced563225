/*
 * Represents a priced item with a tax reference, a product type and an optional SKU and barcode.
 * It can travel between Android components as a Parcelable, be rebuilt from a database cursor, or
 * be flattened to a camelCase map by getObjectMap. The parcel write and read sequences must stay
 * in step, field for field.
 */
package com.galmelor.posfiscal.db.beans.base

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.galmelor.posfiscal.utils.DateUtils
import java.util.Date
import java.util.UUID

/**
 * id and createdAt are overridden as constructor properties and also passed to AbstractBean, so
 * equality still rests on the same id.
 */
class Item(override val id: UUID = UUID.randomUUID(),
           override val createdAt: Date = DateUtils.currentDate,
           val name: String,
           val taxId: UUID,
           val productType: ProductType = ProductType.Product,
           val price: Double,
           val sku: String? = null,
           val barcode: String? = null,
           val normalizedName: String
)
    : AbstractBean(id, createdAt), Parcelable
{

    companion object{
        @JvmField
        val CREATOR: Parcelable.Creator<Item> = object : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                // Arguments are positional in constructor order and must mirror writeToParcel. sku
                // and barcode may be null, while every other string is forced non-null with !!.
                return Item(parcel.readSerializable() as UUID,
                    parcel.readSerializable() as Date,
                    parcel.readString()!!,
                    parcel.readSerializable() as UUID,
                    ProductType.valueOf(parcel.readString()!!),
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }

        fun createFromCursor(cursor: Cursor): Item{
            // Columns are read by fixed index. The nullable barcode and sku are checked with
            // isNull, and productType must match a ProductType constant name exactly.
            val barcode = if (cursor.isNull(0)) null else cursor.getString(0)
            val created_at = Date(cursor.getLong(1))
            val id = UUID.fromString(cursor.getString(2))
            val name = cursor.getString(3)
            val normalizedName = cursor.getString(4)
            val price = cursor.getDouble(5)
            val productType = ProductType.valueOf(cursor.getString(6))
            val sku = if (cursor.isNull(7))  null else cursor.getString(7)
            val tax_id = UUID.fromString(cursor.getString(8))
            return Item(
                id = id,
                createdAt = created_at,
                name = name,
                taxId = tax_id,
                productType = productType,
                price = price,
                sku = sku,
                barcode = barcode,
                normalizedName = normalizedName
            )
        }
    }

    // Returning 0 declares that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }


    override fun getObjectMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map["barcode"] = barcode
        map["createdAt"] = createdAt
        map["id"] = id
        map["name"] = name
        map["price"] = price
        map["productType"] = productType
        map["sku"] = sku
        map["taxId"] = taxId
        map["normalizedName"] = normalizedName
        return map
    }

    // This order (id, createdAt, name, taxId, productType name, price, sku, barcode,
    // normalizedName) is the exact order CREATOR reads back. productType is written by name so
    // that valueOf can restore it.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(id)
        parcel.writeSerializable(createdAt)
        parcel.writeString(name)
        parcel.writeSerializable(taxId)
        parcel.writeString(productType.name)
        parcel.writeDouble(price)
        parcel.writeString(sku)
        parcel.writeString(barcode)
        parcel.writeString(normalizedName)
    }
}
