/*
 * Routes clicks on the order screen's controls to the matching static OrderFragment handler,
 * picked by an action code fixed per listener. The controls are clear, discount, add discount, add
 * TIN, tax number, sale details toggle and pay.
 */
package com.galmelor.posfiscal.ui.order.order;

import android.view.View;

public final class OrderFragmentClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 5 select clear through the sale details toggle in that order. 6 and any unlisted
     * value run onPayClick, so a stray code triggers the pay handler.
     */
    public final int action;

    public final OrderFragment fragment;

    public OrderFragmentClickListener(OrderFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        OrderFragment fragment = this.fragment;
        switch (i) {
            case 0:
                OrderFragment.onClearClick(fragment, v);
                break;
            case 1:
                OrderFragment.onDiscountClick(fragment, v);
                break;
            case 2:
                OrderFragment.onAddDiscountClick(fragment, v);
                break;
            case 3:
                OrderFragment.onAddTinClick(fragment, v);
                break;
            case 4:
                OrderFragment.onTaxNumberClick(fragment, v);
                break;
            case 5:
                OrderFragment.onToggleSaleDetailsClick(fragment, v);
                break;
            default:
                OrderFragment.onPayClick(fragment, v);
                break;
        }
    }
}
