/*
 * Sends clicks from DialogPrinting buttons to a matching static handler. The action code chosen at
 * construction decides among cancel, menu, retry and printout.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog;

import android.view.View;

public final class DialogPrintingClickListener implements View.OnClickListener {
    /**
     * 0 runs onCancelClick, 1 onMenuClick and 2 onRetryClick; 3 or any unlisted value runs
     * onPrintoutClick.
     */
    public final int action;

    public final DialogPrinting printing;

    public DialogPrintingClickListener(DialogPrinting printing, int action) {
        this.action = action;
        this.printing = printing;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        DialogPrinting printing = this.printing;
        switch (i) {
            case 0:
                DialogPrinting.onCancelClick(printing, v);
                break;
            case 1:
                DialogPrinting.onMenuClick(printing, v);
                break;
            case 2:
                DialogPrinting.onRetryClick(printing, v);
                break;
            default:
                DialogPrinting.onPrintoutClick(printing, v);
                break;
        }
    }
}
