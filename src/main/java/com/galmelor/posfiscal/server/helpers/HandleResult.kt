/*
 * Pairs a success flag with a JSONObject payload.
 */
package com.galmelor.posfiscal.server.helpers

import org.json.JSONObject

data class HandleResult(val success: Boolean, val jsonObject: JSONObject)
