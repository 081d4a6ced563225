/*
 * Parses a JSON body with "from" and "to" strings into a Date range. The constructor reads each
 * key, rejects it when absent or empty, and parses it with parseHours. It then passes the result
 * through DateUtils.atStartOfDay or atEndOfDay, so an instance exists only if both dates succeed.
 * Because "from" is processed first, a body where both are bad reports IncorrectStartsAt.
 */
package com.galmelor.posfiscal.server.validators

import com.galmelor.posfiscal.server.helpers.JSONException
import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.parseHours
import org.json.JSONObject
import java.util.Date

class PeriodicReportValidator(val data: String) {
    /**
     * Built from the from value through DateUtils.atStartOfDay.
     */
    val startsAt: Date
    /**
     * Built from the to value through DateUtils.atEndOfDay.
     */
    val endsAt: Date

    init {
        // An unparsable body is reported with the raw data before either date is looked at.
        val jsonObject = try {
            JSONObject(data)
        } catch (e: Exception) {
            throw JSONException(ServerErrorCode.IncorrectJson, "This is not a JSON object", data)
        }

        startsAt = try {
            if (!jsonObject.has(STARTS_AT)) {
                throw JSONException(ServerErrorCode.IncorrectStartsAt, "from is missing", jsonObject.toString())
            }
            val stringDate = jsonObject.getString(STARTS_AT)
                .takeUnless { it.isEmpty() }
                ?: throw JSONException(
                    ServerErrorCode.IncorrectStartsAt,
                    "from should not be empty",
                    jsonObject.toString()
                )
            // A null from parseHours means the string was not understood; that case and any thrown
            // exception both end as IncorrectStartsAt.
            stringDate.parseHours()
                ?.let { DateUtils.atStartOfDay(it) }
                ?: throw JSONException(
                    ServerErrorCode.IncorrectStartsAt,
                    "from incorrect format, should be yyyy-MM-dd",
                    jsonObject.toString()
                )
        } catch (e: Exception) {
            // Every failure above is reported as a format error
            throw JSONException(
                ServerErrorCode.IncorrectStartsAt,
                "from incorrect format, should be yyyy-MM-dd",
                jsonObject.toString()
            )
        }

        // Mirrors the startsAt block, using the to key, the IncorrectEndsAt code and the
        // end-of-day adjustment.
        endsAt = try {
            if (!jsonObject.has(ENDS_AT)) {
                throw JSONException(ServerErrorCode.IncorrectEndsAt, "to is missing", jsonObject.toString())
            }
            val stringDate = jsonObject.getString(ENDS_AT)
                .takeUnless { it.isEmpty() }
                ?: throw JSONException(
                    ServerErrorCode.IncorrectEndsAt,
                    "to should not be empty",
                    jsonObject.toString()
                )
            stringDate.parseHours()
                ?.let { DateUtils.atEndOfDay(it) }
                ?: throw JSONException(
                    ServerErrorCode.IncorrectEndsAt,
                    "to incorrect format, should be yyyy-MM-dd",
                    jsonObject.toString()
                )
        } catch (e: Exception) {
            // Every failure above is reported as a format error
            throw JSONException(
                ServerErrorCode.IncorrectEndsAt,
                "to incorrect format, should be yyyy-MM-dd",
                jsonObject.toString()
            )
        }
    }
}
