/*
 * Holds an Event Hub SAS token with its target URL, lifetime in seconds and creation date. It
 * computes an expiry time and serializes the token to JSON nested under an "eventHubSasToken" key.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.utils.DateUtils
import java.util.Calendar
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

data class EventHubSasToken(
    val sasValue: String,
    val urlToSend: String,
    val timeoutInSec: Int,
    val date: Date
) {

    fun getValidToDate(): Date {
        return getValidToDate(timeoutInSec)
    }

    /**
     * Counts from the current time, not from date; lifetimes over 1000 s lose 100 s, so 3600 gives
     * now+3500 s while 600 gives now+600 s.
     */
    private fun getValidToDate(timeoutInSec: Int): Date {
        val dt = Calendar.getInstance()
        dt.time = DateUtils.getCurrentDate()
        if (timeoutInSec > 1000) {
            dt.add(Calendar.SECOND, timeoutInSec - 100)
        } else {
            dt.add(Calendar.SECOND, timeoutInSec)
        }
        return dt.time
    }

    @Throws(JSONException::class)
    fun toJson(): String {
        val firsElement = JSONObject()
        val secondElement = JSONObject()
        secondElement.put("sasValue", sasValue)
        secondElement.put("urlToSend", urlToSend)
        secondElement.put("timeoutInSec", timeoutInSec)
        // The date is written as epoch milliseconds.
        secondElement.put("eventHubSasTokenDate", date.time)
        firsElement.put("eventHubSasToken", secondElement)
        return firsElement.toString()
    }
}
