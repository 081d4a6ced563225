/*
 * Runs setup when a dialog is shown, for one of two unrelated screens, using one shared set of
 * untyped fields. Each constructor fixes caseIndex and fills the fields in its own layout. onShow
 * then casts the fields back by that index, so a field's runtime type depends on which constructor
 * built the object. The dialog instance captured at construction and the interface passed to
 * onShow are both handed to the target handler.
 */
package com.galmelor.posfiscal.ui.reports.reports;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.galmelor.posfiscal.db.beans.base.User;
import com.galmelor.posfiscal.models.report.PeriodicReportType;
import com.galmelor.posfiscal.ui.base.BaseFragment;
import com.galmelor.posfiscal.ui.settings.users.UsersFragment;

import filters.CashierFilterOption;

// Shared listener: case 0 serves the report type dialog, the default case the user dialog.
public final class ReportsDialogShowListener implements DialogInterface.OnShowListener {
    public final int caseIndex;
    public final AlertDialog dialog;
    public final TextView textView;
    /**
     * Holds a TextView for the report case and a User for the user case.
     */
    public final Object item;
    public final BaseFragment fragment;
    /**
     * Holds a PeriodicReportType for the report case and a CashierFilterOption for the user case.
     */
    public final Object option;
    /**
     * Holds a PeriodicReportType for the report case and a User for the user case.
     */
    public final Object otherItem;

    public ReportsDialogShowListener(TextView textView, TextView textView2, ReportsFragment reportsFragment, PeriodicReportType periodicReportType, AlertDialog alertDialog, PeriodicReportType periodicReportType2) {
        this.caseIndex = 0;
        this.textView = textView;
        this.item = textView2;
        this.fragment = reportsFragment;
        this.option = periodicReportType;
        this.dialog = alertDialog;
        this.otherItem = periodicReportType2;
    }

    public ReportsDialogShowListener(CashierFilterOption cashierFilterOption, AlertDialog alertDialog, EditText editText, User user, User user2, UsersFragment usersFragment) {
        // Set to 1 here, but onShow treats every non-zero value the same way, so it reaches the
        // default branch.
        this.caseIndex = 1;
        this.dialog = alertDialog;
        // Stored in the TextView-typed field and cast back to EditText in onShow. This works
        // because every EditText is a TextView.
        this.textView = editText;
        this.item = user;
        this.fragment = usersFragment;
        this.option = cashierFilterOption;
        this.otherItem = user2;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Each cast below matches the field layout of its constructor. Reading one layout with the
        // other's branch would throw ClassCastException when the dialog appears.
        switch (caseIndex) {
            case 0: {
                TextView textView2 = (TextView) item;
                ReportsFragment reportsFragment = (ReportsFragment) fragment;
                PeriodicReportType periodicReportType = (PeriodicReportType) option;
                ReportsFragment.onReportTypeDialogShow(textView, textView2, reportsFragment, periodicReportType, dialog, (PeriodicReportType) otherItem, dialogInterface);
                break;
            }
            default: {
                User user = (User) item;
                UsersFragment usersFragment = (UsersFragment) fragment;
                UsersFragment.onUserDialogShow(dialog, (EditText) textView, user, usersFragment, (CashierFilterOption) option, (User) otherItem, dialogInterface);
            }
        }
    }
}
