/*
 * Forwards clicks in the canceled-sale details screen to the fragment's print, back or details
 * handler. The index set in the constructor picks the target, and the fragment reference is handed
 * to it along with the clicked view.
 */
package com.galmelor.posfiscal.ui.reports.history_canceled_sale.details;

import android.view.View;

public final class HistoryCanceledSalesDetailsClickListener implements View.OnClickListener {

    public final HistoryCanceledSalesDetailsFragment fragment;

    // Selects which fragment handler this listener forwards to.
    public final int index;

    public HistoryCanceledSalesDetailsClickListener(final HistoryCanceledSalesDetailsFragment historyCanceledSalesDetailsFragment, final int index) {
        this.index = index;
        this.fragment = historyCanceledSalesDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                HistoryCanceledSalesDetailsFragment.onPrintClicked(fragment, view);
                break;
            }
            case 1: {
                HistoryCanceledSalesDetailsFragment.onBackClicked(fragment, view);
                break;
            }
            // Details runs for every index other than 0 and 1.
            default:
                HistoryCanceledSalesDetailsFragment.onDetailsClicked(fragment, view);
                break;
        }
    }
}
