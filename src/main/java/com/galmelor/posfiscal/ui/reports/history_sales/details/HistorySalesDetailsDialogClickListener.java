/*
 * Passes dialog button clicks, with the which value identifying the button, straight to
 * HistorySalesDetailsFragment$observeViewModel$12.onDialogCancel, and holds no state of its own.
 */
package com.galmelor.posfiscal.ui.reports.history_sales.details;

import android.content.DialogInterface;

public final class HistorySalesDetailsDialogClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        HistorySalesDetailsFragment$observeViewModel$12.onDialogCancel(dialogInterface, which);
    }
}
