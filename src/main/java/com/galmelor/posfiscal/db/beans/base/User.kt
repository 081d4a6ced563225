/*
 * Bean for a device user holding identity, PIN, job title, status, role and an auto-logout
 * timeout. Instances are rebuilt from database rows by createFromCursor, flattened to an ordered
 * name-to-value map by getObjectMap, and passed between Android components through Parcelable.
 * writeToParcel and CREATOR.createFromParcel must read and write the fields in the same order.
 * Status and role are stored as enum constant names in both the database and the parcel.
 */
package com.galmelor.posfiscal.db.beans.base

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import com.galmelor.posfiscal.utils.DateUtils
import java.util.Date
import java.util.UUID
import kotlin.math.min

/**
 * Bean for device user<br>
 * title => function/occupation of user<br>
 * autoLogoutSeconds => timeout to automatic logout user<br>
 */
class User(
    override val id: UUID = UUID.randomUUID(),
    override val createdAt: Date = DateUtils.currentDate,
    val name: String,
    val lastName: String,
    val pin: String,
    val title: String,
    val status: Status = Status.Active,
    var autoLogoutSeconds: Int = 60 * 60, // 1 godzina
    val internal: Boolean = false,
    val role: UserRole = UserRole.Cashier
) : AbstractBean(id, createdAt), Parcelable {

    /**
     * The two parts are always joined by one space, so an empty lastName leaves a trailing space,
     * e.g. "Anna ".
     */
    val fullName
        get() = "$name ${lastName}"

    /**
     * User initials, "NN" when both name and last name are empty
     */
    val initials: String
        get() {
            // Examples: name "anna" with empty lastName gives "AN", and name "a" gives "A". Empty
            // name with lastName "nowak" falls to the last branch and gives just "N".
            return if (lastName.isEmpty() && name.isEmpty()) {
                "NN"
            } else if (lastName.isEmpty()) {
                name.substring(0, min(2, name.length)).uppercase()
            } else {
                val initial1 = name.firstOrNull() ?: ""
                val initial2 = lastName.firstOrNull() ?: ""
                "$initial1$initial2".uppercase()
            }
        }

    /**
     * linkedMapOf keeps insertion order, and the keys match the property names.
     */
    override fun getObjectMap(): Map<String, Any?> = linkedMapOf(
            "createdAt" to createdAt,
            "id" to id,
            "lastName" to lastName,
            "name" to name,
            "internal" to internal,
            "pin" to pin,
            "title" to title,
            "status" to status,
            "autoLogoutSeconds" to autoLogoutSeconds,
            "role" to role
        )

    companion object {
        // Column indexes are fixed and follow the alphabetical order of the property names, so the
        // query must select columns in that order. Any positive value in column 3 counts as
        // internal. An unknown role or status name makes valueOf throw IllegalArgumentException.
        fun createFromCursor(cursor: Cursor): User {
            return User(
                autoLogoutSeconds = cursor.getInt(0),
                createdAt = Date(cursor.getLong(1)),
                id = UUID.fromString(cursor.getString(2)),
                internal = cursor.getInt(3) > 0,
                lastName = cursor.getString(4),
                name = cursor.getString(5),
                pin = cursor.getString(6),
                role = cursor.getString(7).let { roleName ->
                    UserRole.valueOf(roleName)
                },
                status = cursor.getString(8).let { status ->
                    Status.valueOf(status)
                },
                title = cursor.getString(9)
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<User> {
            // Reads fields in exactly the order writeToParcel writes them. The !! makes a null
            // string from the parcel throw a NullPointerException.
            override fun createFromParcel(parcel: Parcel): User {
                return User(
                    id = parcel.readSerializable() as UUID,
                    createdAt = parcel.readSerializable() as Date,
                    name = parcel.readString()!!,
                    lastName = parcel.readString()!!,
                    pin = parcel.readString()!!,
                    title = parcel.readString()!!,
                    status = Status.valueOf(parcel.readString()!!),
                    autoLogoutSeconds = parcel.readInt(),
                    internal = parcel.readInt() != 0,
                    role = UserRole.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Enums are written by name, so renaming a Status or UserRole constant breaks reading parcels
     * written before. The boolean is written as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeSerializable(id)
            writeSerializable(createdAt)
            writeString(name)
            writeString(lastName)
            writeString(pin)
            writeString(title)
            writeString(status.name)
            writeInt(autoLogoutSeconds)
            writeInt(if (internal) 1 else 0)
            writeString(role.name)
        }
    }
}
