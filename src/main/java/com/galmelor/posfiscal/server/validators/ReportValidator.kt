/*
 * Reads a report request body whose id key must hold a UUID string and exposes it as a parsed
 * UUID. Any failure throws a JSONException with IncorrectJson or IncorrectId.
 */
package com.galmelor.posfiscal.server.validators

import com.galmelor.posfiscal.server.helpers.JSONException
import com.galmelor.posfiscal.server.helpers.ServerErrorCode

import java.util.UUID

import org.json.JSONObject

const val REPORT_ID = "id"

class ReportValidator(val data: String) {
    val id: UUID

    init {
        val jsonObject = try {
            JSONObject(data)
        } catch (e: Exception) {
            throw JSONException(
                ServerErrorCode.IncorrectJson,
                "This is not a JSON object",
                data
            )
        }

        id = try {
            val idStr = jsonObject.getString(REPORT_ID)
            if (idStr.isEmpty()) {
                throw JSONException(
                    ServerErrorCode.IncorrectId,
                    "$REPORT_ID should not be empty",
                    jsonObject.toString()
                )
            }
            UUID.fromString(idStr)
        } catch (e: Exception) {
            throw JSONException(
                ServerErrorCode.IncorrectId,
                "$REPORT_ID is not UUID",
                data
            )
        }
    }
}
