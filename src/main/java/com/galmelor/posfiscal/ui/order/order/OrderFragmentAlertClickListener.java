/*
 * Forwards clicks inside an OrderFragment alert dialog to either the add-client or
 * tax-number-option handler, passing the fragment, the dialog and the view.
 */
package com.galmelor.posfiscal.ui.order.order;

import android.app.AlertDialog;
import android.view.View;

public final class OrderFragmentAlertClickListener implements View.OnClickListener {
    public final int action;
    /**
     * Kept so the handler receives the alert dialog that the clicked button belongs to.
     */
    public final AlertDialog dialog;

    public final OrderFragment fragment;

    public OrderFragmentAlertClickListener(OrderFragment fragment, AlertDialog dialog, int action) {
        this.action = action;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // 0 selects onAddClientClick; any other value selects onTaxNumberOptionClick.
        switch (this.action) {
            case 0:
                OrderFragment.onAddClientClick(this.fragment, this.dialog, v);
                return;
            default:
                OrderFragment.onTaxNumberOptionClick(this.fragment, this.dialog, v);
                return;
        }
    }
}
