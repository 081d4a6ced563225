/*
 * Handles clicks on the filter dialog's from-date and to-date controls, with the constructor used
 * fixing which one. The stored date, the timePicker value and the filter dialog go to the matching
 * static FilterDialog handler.
 */
package com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier;

import android.view.View;

import com.google.android.material.timepicker.i;

import java.util.Calendar;

public final class FilterDialogDateClickListener implements View.OnClickListener {

    public final int action;
    public final i timePicker;
    public final java.util.Date date;

    /**
     * Holds a Calendar when built by the first constructor and a Date when built by the second.
     * onClick casts it by action, so the two must stay matched.
     */
    public final Object value;

    public final FilterDialog filterDialog;

    public FilterDialogDateClickListener(java.util.Date date, i timePicker, Calendar cal, FilterDialog filterDialog) {
        // Action 0 marks the from-date path, whose handler receives the Calendar.
        this.action = 0;
        this.date = date;
        this.timePicker = timePicker;
        this.value = cal;
        this.filterDialog = filterDialog;
    }

    public FilterDialogDateClickListener(java.util.Date date, i timePicker, FilterDialog filterDialog, java.util.Date to) {
        // Action 1 marks the to-date path; the extra Date is kept in value for that handler.
        this.action = 1;
        this.date = date;
        this.timePicker = timePicker;
        this.filterDialog = filterDialog;
        this.value = to;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                Calendar cal = (Calendar) this.value;
                i timePicker = this.timePicker;
                FilterDialog.onFromDateClick(this.date, timePicker, cal, this.filterDialog, view);
                return;
            // Any non-zero action takes this path and casts value to Date.
            default:
                timePicker = this.timePicker;
                FilterDialog.onToDateClick(this.date, timePicker, this.filterDialog, (java.util.Date) this.value, view);
        }
    }
}
