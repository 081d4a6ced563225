/*
 * Handles clicks for two unrelated screens through three untyped fields whose meaning depends on
 * the index given at construction. Cases 0 and 1 read a ReportsFragment, a PeriodicReportType and
 * an AlertDialog. The default case reads a Date, a value of type i and a CurrencyFragment. Because
 * the casts happen only in onClick, a wrong pairing of index and arguments fails with
 * ClassCastException at click time, not when the listener is built.
 */
package com.galmelor.posfiscal.ui.reports.reports;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.material.timepicker.i;
import com.galmelor.posfiscal.models.report.PeriodicReportType;
import com.galmelor.posfiscal.ui.settings.currency.CurrencyFragment;

import java.util.Date;

// Shared listener: cases 0 and 1 serve the report type dialog, the default case the currency time picker.
public final class ReportsOptionClickListener implements View.OnClickListener {
    public final int caseIndex;
    /**
     * ReportsFragment in cases 0 and 1, and Date in the default case.
     */
    public final Object target;
    /**
     * PeriodicReportType in cases 0 and 1, and an instance of i in the default case.
     */
    public final Object payload;
    /**
     * Any value stored here must implement View.OnCreateContextMenuListener. It is read back as an
     * AlertDialog in cases 0 and 1 and as a CurrencyFragment otherwise.
     */
    public final View.OnCreateContextMenuListener contextMenuListener;

    public ReportsOptionClickListener(Object target, Object payload, View.OnCreateContextMenuListener contextMenuListener, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.payload = payload;
        this.contextMenuListener = contextMenuListener;
    }

    @Override
    public final void onClick(View view) {
        // Cases 0 and 1 pass the same arguments and differ only in which report type handler runs.
        // Any other index goes to the currency branch.
        switch (caseIndex) {
            case 0: {
                PeriodicReportType periodicReportType = (PeriodicReportType) payload;
                AlertDialog alertDialog = (AlertDialog) contextMenuListener;
                ReportsFragment.onPrimaryReportTypeClick((ReportsFragment) target, periodicReportType, alertDialog, view);
                break;
            }
            case 1: {
                PeriodicReportType periodicReportType = (PeriodicReportType) payload;
                AlertDialog alertDialog = (AlertDialog) contextMenuListener;
                ReportsFragment.onSecondaryReportTypeClick((ReportsFragment) target, periodicReportType, alertDialog, view);
                break;
            }
            default: {
                i picker = (i) payload;
                CurrencyFragment currencyFragment = (CurrencyFragment) contextMenuListener;
                CurrencyFragment.onTimeSelected((Date) target, picker, currencyFragment, view);
            }
        }
    }
}
