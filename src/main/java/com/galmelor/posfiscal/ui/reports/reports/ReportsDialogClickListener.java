/*
 * Handles a click on one of two buttons inside a reports dialog. The fragment and the dialog are
 * both captured at construction so the handler can act on that dialog instance, for example to
 * dismiss it.
 */
package com.galmelor.posfiscal.ui.reports.reports;

import android.app.AlertDialog;
import android.view.View;

public final class ReportsDialogClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final ReportsFragment fragment;
    /**
     * Holding the dialog here lets the handler refer to the exact dialog shown, not to one looked
     * up later.
     */
    public final AlertDialog dialog;

    public ReportsDialogClickListener(ReportsFragment reportsFragment, AlertDialog alertDialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = reportsFragment;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 runs the first-button handler. Any other index runs the second-button handler.
        switch (caseIndex) {
            case 0: {
                ReportsFragment.onDialogFirstButtonClick(fragment, dialog, view);
                break;
            }
            default: {
                ReportsFragment.onDialogSecondButtonClick(fragment, dialog, view);
            }
        }
    }
}
