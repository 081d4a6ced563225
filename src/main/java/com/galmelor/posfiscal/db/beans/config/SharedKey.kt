package com.galmelor.posfiscal.db.beans.config

import android.database.Cursor
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.utils.DateUtils
import org.json.JSONObject
import java.util.Date
import java.util.UUID

/**
 * The key the repository shares for one day (forDate in yyyyMMdd form); key is Base64 and signs
 * the receipt QR codes of that day.
 */
class SharedKey(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.getCurrentDate(),
    val forDate: String,
    val key: String
) : AbstractBean(id, createdAt) {

    override fun getObjectMap(): Map<String, Any?> = mapOf(
        "createdAt" to createdAt,
        "forDate" to forDate,
        "id" to id,
        "key" to key
    )

    companion object {
        /**
         * Columns in alphabetical order: createdAt, forDate, id, key.
         */
        fun createFromCursor(cursor: Cursor): SharedKey {
            return SharedKey(
                createdAt = Date(cursor.getLong(0)),
                forDate = cursor.getString(1),
                id = UUID.fromString(cursor.getString(2)),
                key = cursor.getString(3)
            )
        }

        /**
         * One entry of the repository's "sharedKeys" array; a missing field throws JSONException.
         */
        fun parseJsonObject(jsonObject: JSONObject): SharedKey {
            return SharedKey(
                forDate = jsonObject.getString("forDate"),
                key = jsonObject.getString("key")
            )
        }
    }
}
