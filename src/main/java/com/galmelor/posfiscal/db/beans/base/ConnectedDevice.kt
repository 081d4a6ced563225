/*
 * Models a connected device record with its activation flag, salt and token, network address,
 * cashier link and status. New devices come from createDevice, which derives the salt and token
 * from a fresh id, and stored ones are rebuilt by createFromCursor from a fixed column order.
 * getObjectMap supplies camelCase keys for every field. parseToJSON gives a snake_case subset that
 * leaves out salt, token, cashierId and backup.
 */
package com.galmelor.posfiscal.db.beans.base

import android.database.Cursor
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.jwe.SHAUtils
import org.json.JSONObject
import java.util.Date
import java.util.UUID

class ConnectedDevice(id: UUID = UUID.randomUUID(),
                      createdAt: Date = DateUtils.currentDate,
                      val activated: Boolean,
                      val addressIp: String,
                      val appName: String,
                      val cashierId: String?,
                      val salt: String,
                      val terminalId: String,
                      val token: String,
                      val updatedAt: Date = DateUtils.currentDate,
                      val status: Status,
                      val backup: Boolean,
                      val source: String)
    : AbstractBean(id, createdAt) {


    override fun getObjectMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map["createdAt"] = createdAt
        map["id"] = id
        map["terminalId"] = terminalId
        map["addressIp"] = addressIp
        map["appName"] = appName
        map["activated"] = activated
        map["cashierId"] = cashierId
        map["salt"] = salt
        map["token"] = token
        map["updatedAt"] = updatedAt
        map["status"] = status
        map["backup"] = backup
        map["source"] = source
        return map
    }

    companion object{

        /**
         * The salt depends only on the id: the hashed text is "Salt:" followed by the id's string
         * form.
         */
        private fun createSalt(id: UUID) : String{
            return SHAUtils.createSHA512("Salt:$id")
        }

        /**
         * Hashes "Token:", the id, a dash and the time in epoch milliseconds; for example, a
         * dateTime of 1500 ms gives the text "Token:<id>-1500".
         */
        private fun createToken(id: UUID, dateTime: Date) : String{
            return SHAUtils.createSHA512("Token:$id-${dateTime.time}")
        }

        fun createDevice(appName: String,
                         addressIp: String,
                         terminalId: String,
                         source: String) : ConnectedDevice{
            val id = UUID.randomUUID()
            // One timestamp feeds both createdAt and the token, so the token text is tied to the
            // stored createdAt; updatedAt is left to its default.
            val dateTime = DateUtils.currentDate
            val salt = createSalt(id)
            val token = createToken(id, dateTime)

            // A new device starts inactive, with no cashier, not marked as a backup, and with
            // Active status.
            return ConnectedDevice(id = id,
                createdAt = dateTime,
                activated = false,
                addressIp = addressIp,
                appName = appName,
                cashierId = null,
                salt = salt,
                terminalId = terminalId,
                token = token,
                status = Status.Active,
                backup = false,
                source = source)
        }

        fun createFromCursor(cursor: Cursor): ConnectedDevice{

            // The query must return columns in exactly the index order read here. Booleans are
            // stored as integers where any value above 0 is true, and dates are stored as epoch
            // milliseconds.
            val activated = (cursor.getInt(0) > 0)
            val add_ip = cursor.getString(1)
            val app_name = cursor.getString(2)
            val backup = (cursor.getInt(3) > 0)
            val cashier_id = if (cursor.isNull(4)) null else cursor.getString(4)
            val created_at = Date(cursor.getLong(5))
            val id = UUID.fromString(cursor.getString(6))
            val salt = cursor.getString(7)
            val source = cursor.getString(8)
            // Status.valueOf throws IllegalArgumentException when the stored text is not an exact
            // constant name, just as UUID.fromString does for a malformed id.
            val status = Status.valueOf(cursor.getString(9))
            val terminal_id = cursor.getString(10)
            val token = cursor.getString(11)
            val updated_at = Date(cursor.getLong(12))

            return ConnectedDevice(id = id,
                createdAt = created_at,
                activated = activated,
                addressIp = add_ip,
                appName = app_name,
                cashierId = cashier_id,
                salt = salt,
                terminalId = terminal_id,
                token = token,
                updatedAt = updated_at,
                status = status,
                backup = backup,
                source = source)
        }
    }

    fun parseToJSON(): JSONObject{
        val connectedDevice = JSONObject()

        connectedDevice.put("created_at", DateUtils.dateToString(this.createdAt))
        connectedDevice.put("id",this.id)
        connectedDevice.put("terminal_id",this.terminalId)
        connectedDevice.put("address_ip",this.addressIp)
        connectedDevice.put("app_name",this.appName)
        connectedDevice.put("activated",this.activated)
        connectedDevice.put("updated_at",DateUtils.dateToString(this.updatedAt))
        // Status is sent lowercased, so Active becomes "active", while both dates go through
        // DateUtils.dateToString.
        connectedDevice.put("status",this.status.name.lowercase())
        connectedDevice.put("source",this.source)

        return connectedDevice
    }

}
