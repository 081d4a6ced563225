/*
 * Formats Date values into fixed text patterns, always in the Europe/Warsaw zone rather than the
 * device zone. Each function builds a new SimpleDateFormat per call, so no formatter instance is
 * shared between callers or threads. The day, hour and combined variants differ only in the
 * pattern constant they pass.
 */
package com.galmelor.posfiscal.utils.extensions

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

val timeZone: TimeZone = TimeZone.getTimeZone("Europe/Warsaw")

const val FULL_DATE_FORMAT_WITH_TIMEZONE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

const val FULL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

const val DATE_FORMAT = "yyyy-MM-dd"

const val HOUR_FORMAT = "HH:mm:ss"

const val SIMPLE_HOUR_FORMAT = "HH:mm"

/**
 * Produces exactly the same output as toSimpleDate below.
 */
fun Date.toFiscalDate(): String {
    val formatter: DateFormat = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
    formatter.timeZone = timeZone
    return formatter.format(this)
}

fun Date.toSimpleDate(): String {
    val formatter: DateFormat = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
    formatter.timeZone = timeZone
    return formatter.format(this)
}

fun Date.toHour(): String {
    val formatter: DateFormat = SimpleDateFormat(HOUR_FORMAT, Locale.getDefault())
    formatter.timeZone = timeZone
    return formatter.format(this)
}

fun Date.toSimpleHour(): String {
    val formatter: DateFormat = SimpleDateFormat(SIMPLE_HOUR_FORMAT, Locale.getDefault())
    formatter.timeZone = timeZone
    return formatter.format(this)
}

fun Date.toSimpleDateAndHour(): String {
    val formatter: DateFormat = SimpleDateFormat(FULL_DATE_FORMAT, Locale.getDefault())
    formatter.timeZone = timeZone
    return formatter.format(this)
}

fun Date.toSimpleDateAndHourWithShortTimeZone(): String {
    val formatter: DateFormat = SimpleDateFormat(FULL_DATE_FORMAT, Locale.getDefault())
    formatter.timeZone = timeZone
    // getDisplayName(true, SHORT) asks for the daylight-time short name, so the suffix is the same
    // for every date.
    return "${formatter.format(this)} ${timeZone.getDisplayName(true, TimeZone.SHORT)}"
}
