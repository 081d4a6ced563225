/*
 * Adapts the time picker's callback to a static helper. The constructor captures the context,
 * calendar, filter callback and date, and onTimeSet forwards them with the picked hour and minute
 * to PickDateAndTime.onTimeSet.
 */
package com.galmelor.posfiscal.utils.usecase;

import filters.CashierFilterOption;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public final class PickDateAndTimeListener implements TimePickerDialog.OnTimeSetListener {
    public final Calendar calendar;
    public final Context context;
    public final CashierFilterOption callback;
    public final Date date;

    public PickDateAndTimeListener(Context context, Calendar calendar, CashierFilterOption callback, Date date) {
        this.context = context;
        this.calendar = calendar;
        this.callback = callback;
        this.date = date;
    }

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        PickDateAndTime.onTimeSet(calendar, context, callback, date, timePicker, hour, minute);
    }
}
