/*
 * Click listener that routes a click to the e-receipt dialog fragment: action 0 calls its cancel
 * handler and any other value calls its ok handler, each receiving the fragment and the clicked
 * view.
 */
package com.galmelor.posfiscal.ui.dialog.ereceipt;

import android.view.View;

public final class EReceiptClickHandler implements View.OnClickListener {
    public final int action;
    public final EReceiptDialogFragment fragment;

    public EReceiptClickHandler(EReceiptDialogFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        EReceiptDialogFragment fragment = this.fragment;
        switch (action) {
            case 0:
                EReceiptDialogFragment.onCancelButtonClick(fragment, view);
                return;
            default:
                EReceiptDialogFragment.onOkButtonClick(fragment, view);
                return;
        }
    }
}
