/*
 * Routes OrderDialog button clicks to the increment, decrement, close or confirm handler by the
 * action code fixed when the listener is built. The dialog and the clicked view are passed along.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog;

import android.view.View;

public final class OrderDialogClickListener implements View.OnClickListener {
    /**
     * 0 increments, 1 decrements and 2 closes; any other value runs onConfirmClick, so a wrong
     * code confirms silently.
     */
    public final int action;

    public final OrderDialog dialog;

    public OrderDialogClickListener(OrderDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        OrderDialog dialog = this.dialog;
        switch (i) {
            case 0:
                OrderDialog.onIncrementClick(dialog, v);
                break;
            case 1:
                OrderDialog.onDecrementClick(dialog, v);
                break;
            case 2:
                OrderDialog.closeDialog(dialog, v);
                break;
            default:
                OrderDialog.onConfirmClick(dialog, v);
                break;
        }
    }
}
