/*
 * Builds an EventHubSasToken from a JSON string whose "eventHubSasToken" object holds the value,
 * URL and timeout; org.json throws JSONException when one of these is missing.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.utils.DateUtils
import java.util.Date
import org.json.JSONObject

@Suppress("unused")
fun String.parseEventHubSasToken(): EventHubSasToken {
    val firsElement = JSONObject(this)
    val secondElement = firsElement.getJSONObject("eventHubSasToken")
    return EventHubSasToken(
        secondElement.getString("sasValue"),
        secondElement.getString("urlToSend"),
        secondElement.getInt("timeoutInSec"),
        getDate(firsElement)
    )
}

/**
 * Reads epoch milliseconds from the given element, falling back to the current date when the key
 * is absent.
 */
private fun getDate(element: JSONObject): Date {
    return if (element.has("eventHubSasTokenDate")) {
        Date(element.getLong("eventHubSasTokenDate"))
    } else {
        DateUtils.getCurrentDate()
    }
}
