/*
 * Client is a customer record with a tax number, a name and a postal address, plus the id and
 * creation date it passes to AbstractBean. getObjectMap exposes the fields keyed by name.
 * writeToParcel and CREATOR move a Client across a Parcel, and createFromCursor rebuilds one from
 * a database row. The Parcel values carry no names, so the write order and the read order must
 * stay identical.
 */
package com.galmelor.posfiscal.db.beans.draft

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable

import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.utils.DateUtils

import java.util.Date
import java.util.UUID

class Client(
    override val id: UUID = UUID.randomUUID(),
    override val createdAt: Date = DateUtils.currentDate,
    val taxNumber: String,
    val name: String,
    val city: String,
    val postCode: String,
    val street: String,
    val buildingNumber: String,
    val apartmentNumber: String
): AbstractBean(id, createdAt), Parcelable {

    override fun getObjectMap(): Map<String, Any?> = mapOf(
            "city" to city,
            "createdAt" to createdAt,
            "id" to id,
            "name" to name,
            "postCode" to postCode,
            "street" to street,
            "buildingNumber" to buildingNumber,
            "apartmentNumber" to apartmentNumber,
            "taxNumber" to taxNumber,
        )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        // Serializable values go first, then the seven strings; createFromParcel reads them back
        // in exactly this order.
        writeSerializable(id)
        writeSerializable(createdAt)
        writeString(taxNumber)
        writeString(name)
        writeString(city)
        writeString(postCode)
        writeString(street)
        writeString(buildingNumber)
        writeString(apartmentNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Client> = object : Parcelable.Creator<Client> {
            // Each readString is asserted non-null; writeToParcel only writes non-null Strings, so
            // its parcels never hold a null here.
            override fun createFromParcel(source: Parcel): Client = Client(
                id = source.readSerializable() as UUID,
                createdAt = source.readSerializable() as Date,
                taxNumber = source.readString()!!,
                name = source.readString()!!,
                city = source.readString()!!,
                postCode = source.readString()!!,
                street = source.readString()!!,
                buildingNumber = source.readString()!!,
                apartmentNumber = source.readString()!!
            )
            override fun newArray(size: Int): Array<Client?> = arrayOfNulls(size)
        }

        /**
         * Columns are read by index in alphabetical order of the field names, so the cursor must
         * list them that way. createdAt comes as epoch milliseconds and id as UUID text, and a
         * malformed id makes UUID.fromString throw.
         */
        fun createFromCursor(cursor: Cursor): Client =
            Client(
                apartmentNumber = cursor.getString(0),
                buildingNumber = cursor.getString(1),
                city = cursor.getString(2),
                createdAt = Date(cursor.getLong(3)),
                id = UUID.fromString(cursor.getString(4)),
                name = cursor.getString(5),
                postCode = cursor.getString(6),
                street = cursor.getString(7),
                taxNumber = cursor.getString(8)
            )
    }
}
