/*
 * Runs a callback when a dialog is shown, in one of two modes fixed by the constructor. Mode 0
 * calls OptionsFragment$observeViewModel$6.onPinDialogShow with an EditText and a User. Mode 1
 * calls OptionsFragment.onReportDialogShow with two TextViews. Both receive the fragment, the
 * stored AlertDialog and the DialogInterface that was shown.
 */
package com.galmelor.posfiscal.ui.settings.options;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.galmelor.posfiscal.db.beans.base.User;

public final class OptionsShowListener implements DialogInterface.OnShowListener {

    // 0: PIN dialog, 1: report dialog
    public final int actionId;

    public final AlertDialog dialog;

    /**
     * Declared as TextView so both modes fit; mode 0 stores an EditText, which extends TextView,
     * and onShow casts it back.
     */
    public final TextView textView;

    // User in mode 0, TextView in mode 1
    public final Object extra;

    public final OptionsFragment fragment;

    public OptionsShowListener(AlertDialog alertDialog, EditText editText, User user, OptionsFragment optionsFragment) {
        this.actionId = 0;
        this.dialog = alertDialog;
        this.textView = editText;
        this.extra = user;
        this.fragment = optionsFragment;
    }

    public OptionsShowListener(TextView textView, TextView textView2, OptionsFragment optionsFragment, AlertDialog alertDialog) {
        this.actionId = 1;
        this.textView = textView;
        this.extra = textView2;
        this.fragment = optionsFragment;
        this.dialog = alertDialog;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // Only the constructors set actionId, so default means mode 1 and both casts match what
        // was stored.
        switch (this.actionId) {
            case 0:
                User user = (User) this.extra;
                OptionsFragment$observeViewModel$6.onPinDialogShow(this.dialog, (EditText) this.textView, user, this.fragment, dialogInterface);
                return;
            default:
                OptionsFragment.onReportDialogShow(this.textView, (TextView) this.extra, this.fragment, this.dialog, dialogInterface);
                return;
        }
    }
}
