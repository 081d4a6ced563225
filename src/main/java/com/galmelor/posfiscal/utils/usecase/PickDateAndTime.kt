/*
 * Lets the user choose a time and then a date in two successive platform dialogs, starting from
 * the current moment, and passes the combined result to a callback. invoke seeds one Calendar and
 * one Date. It then opens the 24-hour time picker. The time callback stores the hour and minute in
 * the Calendar and opens the date picker on that same Calendar, whose callback finishes the value
 * and calls onPick.
 */
package com.galmelor.posfiscal.utils.usecase

import com.galmelor.posfiscal.utils.DateUtils

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent
import android.widget.TimePicker

import java.util.Calendar
import java.util.Date

object PickDateAndTime {
    private fun pickDate(
        context: Context,
        calendar: Calendar,
        onPick: (Date) -> Unit,
        currentDate: Date
    ) {
        DatePickerDialog(
            context,
            { _, year, month, dayOfMonth ->
                calendar.set(Calendar.YEAR, year)
                // Calendar and the date dialog both count months from zero, so the month value
                // passes through unchanged.
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // The Date from invoke is changed in place rather than replaced. Seconds and
                // milliseconds are never set, so they keep the starting moment's values: for
                // example, starting at 10:15:42 and picking 08:30 and 7 June yields 7 June
                // 08:30:42.
                currentDate.time = calendar.timeInMillis
                onPick(currentDate)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).apply {
            setOnKeyListener { dialog, keyCode, event -> onDateDialogKey(dialog, keyCode, event) }
        }.show()
    }

    private fun pickTime(
        context: Context,
        calendar: Calendar,
        onPick: (Date) -> Unit,
        currentDate: Date
    ) {
        TimePickerDialog(
            context,
            { picker, hourOfDay, minute ->
                onTimeSet(calendar, context, onPick, currentDate, picker, hourOfDay, minute)
            },
            calendar.get(Calendar.HOUR_OF_DAY),
            calendar.get(Calendar.MINUTE),
            true
        ).apply {
            setOnKeyListener { dialog, keyCode, event -> onTimeDialogKey(dialog, keyCode, event) }
        }.show()
    }

    operator fun invoke(
        context: Context,
        onPick: (Date) -> Unit
    ) {
        val currentDate = DateUtils.currentDate
        val calendar = Calendar.getInstance().apply {
            time = currentDate
        }
        // The time is picked first. onPick runs only after both dialogs are confirmed, so
        // cancelling either one leaves the callback uncalled.
        pickTime(context, calendar, onPick, currentDate)
    }

    // Consumes key events coming from a real input device; only virtual key events reach the dialog.
    private fun onDateDialogKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return event.deviceId != -1
    }

    /**
     * Applies the same key rule as the date dialog's handler.
     */
    private fun onTimeDialogKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        return event.deviceId != -1
    }

    private fun onTimeSet(
        calendar: Calendar,
        context: Context,
        onPick: (Date) -> Unit,
        currentDate: Date,
        picker: TimePicker,
        hourOfDay: Int,
        minute: Int
    ) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        // The date dialog opens only now, seeded from the calendar that already holds the picked
        // time.
        pickDate(context, calendar, onPick, currentDate)
    }
}
