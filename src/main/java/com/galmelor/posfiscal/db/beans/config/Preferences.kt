/*
 * Keeps settings as text values keyed by PreferencesKey and converts them to and from booleans,
 * dates, JSON and plain strings through a DBRepository. Each writer in the companion object turns
 * its input into a string and passes it to savePreferences. Each reader calls getPreferences,
 * decodes the text, and falls back to a default or null when nothing is stored. The status checks
 * (emergency, blocked, expired, token validity, currency change) build on these readers and
 * compare stored values with DateUtils.getCurrentDate(), while createFromCursor rebuilds one entry
 * from a database row.
 */
package com.galmelor.posfiscal.db.beans.config

import android.database.Cursor

import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.utils.DateUtils

import java.util.Date
import java.util.UUID

import org.json.JSONArray
import org.json.JSONObject

/**
 * One stored setting; id and createdAt default to a fresh random UUID and the current date when
 * not given.
 */
class Preferences(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.getCurrentDate(),
    val preferencesKey: PreferencesKey, val value: String?

) : AbstractBean(id, createdAt) {

    override fun getObjectMap(): MutableMap<String, Any?> {
        // preferencesKey goes into the map as the enum value itself, not its name, and value may
        // be null.
        return mutableMapOf<String, Any?>("value" to value,
            "preferencesKey" to preferencesKey,
            "createdAt" to createdAt,
            "id" to id)
    }

    companion object {

        suspend fun appEmergency(dbRepository: DBRepository): Boolean {
            return getBoolean(dbRepository, PreferencesKey.Emergency, false)
        }

        suspend fun removePreference(dbRepository: DBRepository, preferencesKey: PreferencesKey) {
            dbRepository.removePreference(preferencesKey)
        }

        suspend fun iAfterCurrencyRegistrationChange(dbRepository: DBRepository): Boolean {
            val jsonObject = getJson(dbRepository, PreferencesKey.ChangeCurrencyEvent)
            if (jsonObject != null) {
                // The stored JSON must hold currency_event_date as epoch milliseconds; getLong
                // throws JSONException if the field is missing or not numeric.
                val currencyEventDate = Date(jsonObject.getLong("currency_event_date"))
                return currencyEventDate.before(DateUtils.getCurrentDate())
            }
            return false
        }

        suspend fun saveDate(dbRepository: DBRepository, preferencesKey: PreferencesKey, value: Date) {
            // Dates are stored as epoch milliseconds in text, e.g. a Date at 1000 ms is saved as
            // "1000", which getDate reads back through toLong.
            dbRepository.savePreferences(preferencesKey, value.time.toString())
        }

        suspend fun saveBoolean(dbRepository: DBRepository, preferencesKey: PreferencesKey, value: Boolean) {
            // getBoolean treats any stored text other than exactly "true" as false.
            dbRepository.savePreferences(preferencesKey, if (value) "true" else "false")
        }

        suspend fun saveJson(dbRepository: DBRepository, preferencesKey: PreferencesKey, json: JSONObject) {
            dbRepository.savePreferences(preferencesKey, json.toString())
        }

        suspend fun saveJsonArray(dbRepository: DBRepository, preferencesKey: PreferencesKey, json: JSONArray) {
            dbRepository.savePreferences(preferencesKey, json.toString())
        }

        suspend fun restoreTaxCounterToDefault(dbRepository: DBRepository) {
            val value = 1.toString()
            saveValue(dbRepository, PreferencesKey.TaxChangeCounter, value)
        }

        suspend fun saveValue(dbRepository: DBRepository, preferencesKey: PreferencesKey, value: String) {
            dbRepository.savePreferences(preferencesKey, value)
        }

        suspend fun getDate(dbRepository: DBRepository, preferencesKey: PreferencesKey, default: Date): Date {
            // Only a missing row yields the default; stored text that is not a whole number makes
            // toLong throw NumberFormatException.
            return dbRepository.getPreferences(preferencesKey)?.toLong()?.let(::Date) ?: default
        }

        suspend fun getValue(dbRepository: DBRepository, preferencesKey: PreferencesKey, default: String): String {
            return dbRepository.getPreferences(preferencesKey)?.let { it } ?: default
        }

        suspend fun getValue(dbRepository: DBRepository, preferencesKey: PreferencesKey): String? {
            return dbRepository.getPreferences(preferencesKey)?.let { it }
        }

        suspend fun getDate(dbRepository: DBRepository, preferencesKey: PreferencesKey): Date? {
            return dbRepository.getPreferences(preferencesKey)?.toLong()?.let(::Date)
        }

        suspend fun appBlocked(dbRepository: DBRepository): Boolean {
            // A missing entry reads as "none", and only the exact text "force" counts as blocked.
            val appBlocked = getValue(dbRepository, PreferencesKey.Blocked, "none")

            return appBlocked == "force"
        }

        suspend fun appExpired(dbRepository: DBRepository): Boolean {
            val appExpiryDate = getDateOrNull(dbRepository, PreferencesKey.AppExpiryDate)

            // With no stored expiry date the app is not expired; otherwise it expires once now is
            // strictly after that date.
            return appExpiryDate != null && DateUtils.getCurrentDate().after(appExpiryDate)
        }

        fun createFromCursor(cursor: Cursor): Preferences {
            // Columns are read by position: 0 is creation millis, 1 the id text, 2 the key name, 3
            // the nullable value; valueOf throws IllegalArgumentException if the name matches no
            // PreferencesKey.
            return Preferences(createdAt = Date(cursor.getLong(0)),
                id = UUID.fromString(cursor.getString(1)),
                preferencesKey = PreferencesKey.valueOf(cursor.getString(2)),
                value = if (cursor.isNull(3)) null else cursor.getString(3))
        }

        suspend fun getBoolean(dbRepository: DBRepository, preferencesKey: PreferencesKey, default: Boolean): Boolean {
            // The comparison is case-sensitive, so a stored "TRUE" gives false, and the default
            // applies only when nothing is stored.
            return dbRepository.getPreferences(preferencesKey)?.let { it == "true" } ?: default
        }

        suspend fun getDateOrNull(dbRepository: DBRepository, preferencesKey: PreferencesKey): Date? {
            return dbRepository.getPreferences(preferencesKey)?.toLong()?.let(::Date)
        }

        suspend fun getJson(dbRepository: DBRepository, preferencesKey: PreferencesKey): JSONObject? {
            // Malformed stored text makes the JSONObject constructor throw JSONException rather
            // than return null.
            return dbRepository.getPreferences(preferencesKey)?.let(::JSONObject)
        }

        suspend fun getJsonArray(dbRepository: DBRepository, preferencesKey: PreferencesKey): JSONArray {
            // Unlike getJson, a missing entry gives a new empty array instead of null.
            return dbRepository.getPreferences(preferencesKey)?.let(::JSONArray) ?: JSONArray()
        }

        suspend fun isEventHubSasTokenValid(dbRepository: DBRepository): Boolean {
            val eventHubSasTokenValidTo = getDate(dbRepository, PreferencesKey.EventHubSasTokenValidTo)

            // A missing validity date counts as invalid; the token is valid only while now is
            // strictly before the stored date.
            return eventHubSasTokenValidTo?.after(DateUtils.getCurrentDate()) ?: false
        }
    }
}
