/*
 * Forwards clicks to SaleFragment's pay or e-receipt handler, passing along the fragment given at
 * construction and the clicked view.
 */
package com.galmelor.posfiscal.ui.order.sale;

import android.view.View;

public final class SaleClickListener implements View.OnClickListener {

    public final SaleFragment fragment;

    // Selects which fragment handler this listener forwards to.
    public final int index;

    public SaleClickListener(final SaleFragment fragment, final int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                SaleFragment.onPayClick(fragment, view);
                break;
            }
            // Every index except 0 reaches the e-receipt handler, so 1 and any other value behave
            // the same.
            default:
                SaleFragment.onEReceiptClick(fragment, view);
                break;
        }
    }
}
