/*
 * Parses a JSON string on construction and reads its "date" key into the month Date, throwing
 * JSONException instead of finishing construction with bad input.
 */
package com.galmelor.posfiscal.server.validators

import com.galmelor.posfiscal.server.helpers.JSONException
import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.utils.extensions.parseMonth

import java.util.Date

import org.json.JSONObject

class MonthlyReportValidator(val data: String) {
    val month: Date

    init {
        val json: JSONObject

        try {
            json = JSONObject(data)
        } catch (e: Exception) {
            throw JSONException(ServerErrorCode.IncorrectJson, "This is not a JSON object", data)
        }
        try {
            if (!json.has(MONTH)) {
                throw JSONException(ServerErrorCode.IncorrectMonth, "date is missing", json.toString())
            }
            val date = json.getString(MONTH)
            if (date.isEmpty()) {
                throw JSONException(ServerErrorCode.IncorrectMonth, "date should not be empty", json.toString())
            }
            month = date.parseMonth() ?: throw JSONException(ServerErrorCode.IncorrectMonth, "date incorrect format", json.toString())
        } catch (e: Exception) {
            throw JSONException(ServerErrorCode.IncorrectMonth, "date is not yyyy-MM", data)
        }
    }
}
