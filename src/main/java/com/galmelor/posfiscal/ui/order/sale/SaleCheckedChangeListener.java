/*
 * Routes a compound button's checked-state change to one of four static payment handlers on
 * SaleFragment. The index fixed at construction picks the handler, so one listener class can serve
 * several buttons, each with its own instance.
 */
package com.galmelor.posfiscal.ui.order.sale;

import android.widget.CompoundButton;

public final class SaleCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final SaleFragment fragment;

    // Selects which fragment handler this listener forwards to.
    public final int index;

    public SaleCheckedChangeListener(final SaleFragment fragment, final int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        switch (index) {
            case 0: {
                SaleFragment.onCreditCardChecked(fragment, compoundButton, isChecked);
                break;
            }
            case 1: {
                SaleFragment.onCashChecked(fragment, compoundButton, isChecked);
                break;
            }
            case 2: {
                SaleFragment.onVoucherChecked(fragment, compoundButton, isChecked);
                break;
            }
            // Any index other than 0, 1 or 2 reaches the transfer handler, so 3, 7 and -1 all
            // behave the same.
            default:
                SaleFragment.onTransferChecked(fragment, compoundButton, isChecked);
                break;
        }
    }
}
