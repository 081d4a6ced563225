/*
 * Forwards a view click inside a dialog to one of two report handlers on OptionsFragment. It hands
 * over the fragment, the AlertDialog captured at construction and the clicked view.
 */
package com.galmelor.posfiscal.ui.settings.options;

import android.app.AlertDialog;
import android.view.View;

public final class OptionsDialogClickListener implements View.OnClickListener {

    // Selects which fragment handler this listener forwards to
    public final int actionId;

    public final OptionsFragment fragment;

    /**
     * The dialog the handler receives; it is fixed at construction, so one instance belongs to one
     * dialog.
     */
    public final AlertDialog dialog;

    public OptionsDialogClickListener(OptionsFragment optionsFragment, AlertDialog alertDialog, int i) {
        this.actionId = i;
        this.fragment = optionsFragment;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        OptionsFragment optionsFragment = this.fragment;
        AlertDialog alertDialog = this.dialog;
        switch (i) {
            case 0:
                OptionsFragment.onTotalFullReportClick(optionsFragment, alertDialog, view);
                return;
            // Every id other than 0 runs onTotalReportClick.
            default:
                OptionsFragment.onTotalReportClick(optionsFragment, alertDialog, view);
                return;
        }
    }
}
