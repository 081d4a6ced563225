/*
 * Holds one application and device configuration record as a bean. It is built in one of two ways:
 * createConfig fills in defaults for everything except the five caller fields, and
 * createFromCursor rebuilds a stored row by column position. getObjectMap exposes the fields under
 * camelCase keys. getConfigJSON serializes a subset under snake_case keys, and
 * getConfigChangesJSON extends that output with a timestamp.
 */
package com.galmelor.posfiscal.db.beans.config

import android.database.Cursor
import android.os.Build
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.utils.DateUtils
import java.util.Date
import java.util.UUID
import org.json.JSONObject

/**
 * Every instance built without an explicit id shares this fixed id. appIdentifier gets a fresh
 * random UUID on each construction. manufacturer, model and osVersion default to the running
 * device's Build values.
 */
class AppConfig(
    id: UUID = UUID.fromString("ae3ac74a-3c94-433d-aa4e-d655686d673c"),
    createdAt: Date = DateUtils.getCurrentDate(),
    val identifier: String,
    val appName: String,
    val appVersion: String = "1.3.0",
    val firmwareMetadata: String,
    val firmwareChecksum: String,
    val appIdentifier: UUID = UUID.randomUUID(),
    val manufacturer: String = Build.MANUFACTURER,
    val model: String = Build.MODEL,
    val osVersion: String = Build.VERSION.SDK_INT.toString(),
    val safe: Boolean

) : AbstractBean(id, createdAt){

    /**
     * appIdentifier and id go in as UUID objects and createdAt as a Date, not as strings.
     */
    override fun getObjectMap(): Map<String, Any> {
        return mapOf(
            "appName" to appName,
            "appVersion" to appVersion,
            "firmwareChecksum" to firmwareChecksum,
            "firmwareMetadata" to firmwareMetadata,
            "identifier" to identifier,
            "appIdentifier" to appIdentifier,
            "manufacturer" to manufacturer,
            "model" to model,
            "osVersion" to osVersion,
            "safe" to safe,
            "createdAt" to createdAt,
            "id" to id
        )
    }

    /**
     * Only four fields are written. build_id is a fixed literal and is not derived from
     * appVersion, so the two can disagree.
     */
    fun getConfigJSON() : JSONObject {
        val response = JSONObject()
        response.put("firmware_metadata", firmwareMetadata)
        response.put("firmware_checksum", firmwareChecksum)

        response.put("build_id", 1300)
        response.put("app_version", appVersion)
        return response
    }

    /**
     * The added createdAt is the given date in epoch milliseconds. It defaults to now, not to this
     * config's own createdAt.
     */
    fun getConfigChangesJSON(date: Date = DateUtils.getCurrentDate()) = getConfigJSON().apply { put("createdAt", date.time) }

    companion object {
        /**
         * Columns are read by index 0 to 11, so the query must return them in exactly this order.
         * safe is true for any positive value (1 gives true, 0 gives false). UUID.fromString
         * throws on a malformed id string.
         */
        fun createFromCursor(cursor: Cursor) : AppConfig {
            return AppConfig(
                appIdentifier = UUID.fromString(cursor.getString(0)),
                appName = cursor.getString(1),
                appVersion = cursor.getString(2),
                createdAt = Date(cursor.getLong(3)),
                firmwareChecksum = cursor.getString(4),
                firmwareMetadata = cursor.getString(5),
                id = UUID.fromString(cursor.getString(6)),
                identifier = cursor.getString(7),
                manufacturer = cursor.getString(8),
                model = cursor.getString(9),
                osVersion = cursor.getString(10),
                safe = cursor.getInt(11) > 0
            )
        }
        /**
         * Leaves id, createdAt, appVersion, appIdentifier and the device fields at their
         * constructor defaults.
         */
        fun createConfig(
            identifier: String,
            appName: String,
            firmwareMetadata: String,
            firmwareChecksum: String,
            safe: Boolean
            ) = AppConfig(
                identifier = identifier,
                appName = appName,
                firmwareMetadata = firmwareMetadata,
                firmwareChecksum = firmwareChecksum,
                safe = safe
            )
    }

}
