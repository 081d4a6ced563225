/*
 * Builds an ApplicationExpiry from a JSON object as a required blocked flag and an optional expiry
 * date. A missing blocked key makes getBoolean throw JSONException.
 */
package com.galmelor.posfiscal.models

import com.galmelor.posfiscal.utils.DateUtils
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.util.Date

private const val BLOCKED = "blocked"
private const val ACTIVE_UNTIL = "active_until"
private const val ACTIVE_UNTIL_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS"

data class ApplicationExpiry(
    val blocked: Boolean,
    val activeUntil: Date?
) {
    companion object {
        @Throws(ParseException::class, JSONException::class)
        fun map(extraObject: JSONObject): ApplicationExpiry {
            val blocked = extraObject.getBoolean(BLOCKED)
            // Checking isNull as well as has keeps an explicit JSON null from reaching the date
            // parser, so both absent and null give a null date.
            val activeUntil = if (extraObject.has(ACTIVE_UNTIL) && !extraObject.isNull(ACTIVE_UNTIL)) {
                val string = extraObject.getString(ACTIVE_UNTIL)
                DateUtils.stringToDate(string, ACTIVE_UNTIL_DATE_FORMAT)
            } else null

            return ApplicationExpiry(blocked, activeUntil)
        }
    }
}
