/*
 * Dispatches TaxNumberDialog clicks to its confirm, cancel or remove handler according to the
 * action code set at construction.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog;

import android.view.View;

public final class TaxNumberDialogClickListener implements View.OnClickListener {
    /**
     * 0 runs onConfirmClick and 1 onCancelClick; 2 and every other value run onRemoveClick.
     */
    public final int action;

    public final TaxNumberDialog dialog;

    public TaxNumberDialogClickListener(TaxNumberDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        TaxNumberDialog dialog = this.dialog;
        switch (i) {
            case 0:
                TaxNumberDialog.onConfirmClick(dialog, v);
                break;
            case 1:
                TaxNumberDialog.onCancelClick(dialog, v);
                break;
            default:
                TaxNumberDialog.onRemoveClick(dialog, v);
                break;
        }
    }
}
