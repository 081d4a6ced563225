/*
 * Holds a payment terminal's setup: its name, IP address, optional serial, protocol, linked
 * cashier id and a settings JSON object. Login, password and merchant number are not stored as
 * fields; they are read from settings on each access, using the key constants in
 * PaymentTerminalKt. Instances come either from createFromCursor, which parses the settings column
 * text into JSON, or from createTerminal with a caller-chosen id.
 */
package com.galmelor.posfiscal.db.beans.base

import android.database.Cursor
import com.galmelor.posfiscal.models.terminal.PaymentTerminalProtocol
import com.galmelor.posfiscal.utils.DateUtils
import org.json.JSONObject
import java.util.Date
import java.util.UUID

class PaymentTerminal(id: UUID = UUID.randomUUID(),
                      createdAt: Date = DateUtils.currentDate,
                      val name: String,
                      val addressIp: String,
                      val deviceSerial: String?,
                      val paymentTerminalProtocol: PaymentTerminalProtocol,
                      val cashierId: UUID,
                      val settings: JSONObject)
    : AbstractBean(id, createdAt) {

    override fun getObjectMap(): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()
        map["name"] = name
        map["createdAt"] = createdAt
        map["id"] = id
        map["addressIp"] = addressIp
        map["deviceSerial"] = deviceSerial
        map["paymentTerminalProtocol"] = paymentTerminalProtocol
        map["cashierId"] = cashierId
        // settings goes in as the JSONObject itself, and the derived login, password and merchant
        // values are not separate entries.
        map["settings"] = settings
        return map
    }


    /**
     * org.json getString throws JSONException when the key is absent. AbstractBean.toString calls
     * these getters as well, so printing a terminal also needs the keys present.
     */
    val password: String
        get() = settings.getString(passwordConst)

    val login: String
        get() = settings.getString(loginConst)

    /**
     * MID is kept as text and converted on access; for example, "104522" becomes 104522L, and
     * non-numeric text raises NumberFormatException.
     */
    val merchant: Long
        get() = settings.getString(midConst).toLong()

    companion object{
        fun createFromCursor(cursor: Cursor): PaymentTerminal{
            val add_ip = cursor.getString(0)
            val cashier_id = UUID.fromString(cursor.getString(1))
            val created_at = Date(cursor.getLong(2))
            val dev_serial = if (cursor.isNull(3)) null else cursor.getString(3)
            val id = UUID.fromString(cursor.getString(4))
            val name = cursor.getString(5)
            val termProtocol = PaymentTerminalProtocol.valueOf(cursor.getString(6))
            // Column 7 holds the settings as JSON text, and malformed text makes the JSONObject
            // constructor throw JSONException.
            val settings = JSONObject(cursor.getString(7))
            val paymentTerminal = PaymentTerminal(
                id = id,
                createdAt = created_at,
                name = name,
                addressIp = add_ip,
                deviceSerial = dev_serial,
                paymentTerminalProtocol = termProtocol,
                cashierId = cashier_id,
                settings = settings)

            return paymentTerminal
        }

        fun createTerminal(id: UUID,
                           name: String,
                           addressIp: String,
                           paymentTerminalProtocol: PaymentTerminalProtocol,
                           deviceSerial: String?,
                           cashierId: UUID,
                           settings: JSONObject) : PaymentTerminal{
            // createdAt takes its default timestamp here, while the id must be supplied by the
            // caller.
            return PaymentTerminal(
                id = id,
                name = name,
                addressIp = addressIp,
                deviceSerial = deviceSerial,
                paymentTerminalProtocol = paymentTerminalProtocol,
                cashierId = cashierId,
                settings = settings
            )
        }

    }

}
