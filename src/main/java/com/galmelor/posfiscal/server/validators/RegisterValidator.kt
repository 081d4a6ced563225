/*
 * Validates a registration body in the constructor. The string must parse as a JSON object with
 * appName and terminalId strings of 1 to 20 characters each, plus an optional source that defaults
 * to "other". Checks run in field order, and the first failure throws a JSONException with a
 * ServerErrorCode and the raw input as detail, so an instance exists only with valid fields.
 */
package com.galmelor.posfiscal.server.validators

import com.galmelor.posfiscal.server.helpers.JSONException
import com.galmelor.posfiscal.server.helpers.ServerErrorCode

import org.json.JSONObject

const val APP_NAME = "appName"
const val TERMINAL_ID = "terminalId"
const val SOURCE = "source"

class RegisterValidator(val data: String) {
    val appName: String
    val terminalId: String
    val source: String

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

        appName = try {
            jsonObject.getString(APP_NAME)
        } catch (e: Exception) {
            throw JSONException(
                ServerErrorCode.IncorrectAppName,
                "$APP_NAME string is missing",
                data
            )
        }

        if (appName.isEmpty()) {
            throw JSONException(
                ServerErrorCode.IncorrectAppName,
                "$APP_NAME should not be empty",
                data
            )
        }

        if (appName.length > 20) {
            throw JSONException(
                ServerErrorCode.IncorrectAppName,
                "$APP_NAME should be shorter or equal 20",
                data
            )
        }

        terminalId = try {
            jsonObject.getString(TERMINAL_ID)
        } catch (e: Exception) {
            throw JSONException(
                ServerErrorCode.IncorrectTerminalId,
                "$TERMINAL_ID string is missing",
                data
            )
        }

        if (terminalId.isEmpty()) {
            throw JSONException(
                ServerErrorCode.IncorrectTerminalId,
                "$TERMINAL_ID should not be empty",
                data
            )
        }

        if (terminalId.length > 20) {
            throw JSONException(
                ServerErrorCode.IncorrectTerminalId,
                "$TERMINAL_ID should be shorter or equal 20",
                data
            )
        }

        // Source has no length or emptiness check. If the key is present but getString cannot read
        // its value, org.json's own exception propagates instead of a JSONException.
        source = if(jsonObject.has(SOURCE)) jsonObject.getString(SOURCE) else "other"
    }
}
