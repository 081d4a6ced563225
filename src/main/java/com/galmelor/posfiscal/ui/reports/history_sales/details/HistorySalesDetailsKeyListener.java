/*
 * Hands each key event a dialog receives to
 * HistorySalesDetailsFragment$observeViewModel$12.onDialogKey and returns its result, which tells
 * Android whether the key was consumed.
 */
package com.galmelor.posfiscal.ui.reports.history_sales.details;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class HistorySalesDetailsKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        return HistorySalesDetailsFragment$observeViewModel$12.onDialogKey(dialogInterface, keyCode, keyEvent);
    }
}
