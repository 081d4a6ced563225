/*
 * Dispatches clicks from the canceled-receipt printing dialog to its static ok, cancel or retry
 * handler, based on a fixed action code. Each button gets its own listener holding the same
 * dialog.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog;

import android.view.View;

public final class DialogCanceledReceiptPrintingClickListener implements View.OnClickListener {
    /**
     * 0 runs onOkClick and 1 runs onCancelClick; any other value runs onRetryClick.
     */
    public final int action;

    public final DialogCanceledReceiptPrinting printing;

    public DialogCanceledReceiptPrintingClickListener(DialogCanceledReceiptPrinting printing, int action) {
        this.action = action;
        this.printing = printing;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        DialogCanceledReceiptPrinting printing = this.printing;
        switch (i) {
            case 0:
                DialogCanceledReceiptPrinting.onOkClick(printing, v);
                break;
            case 1:
                DialogCanceledReceiptPrinting.onCancelClick(printing, v);
                break;
            default:
                DialogCanceledReceiptPrinting.onRetryClick(printing, v);
                break;
        }
    }
}
