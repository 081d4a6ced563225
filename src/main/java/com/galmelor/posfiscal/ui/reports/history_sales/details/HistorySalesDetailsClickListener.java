/*
 * Routes clicks in the sale details screen to HistorySalesDetailsFragment's return item, print,
 * back or details handler. The index set at construction chooses the handler, which receives the
 * stored fragment and the clicked view.
 */
package com.galmelor.posfiscal.ui.reports.history_sales.details;

import android.view.View;

public final class HistorySalesDetailsClickListener implements View.OnClickListener {

    public final HistorySalesDetailsFragment fragment;

    // Selects which fragment handler this listener forwards to.
    public final int index;

    public HistorySalesDetailsClickListener(final HistorySalesDetailsFragment historySalesDetailsFragment, final int index) {
        this.index = index;
        this.fragment = historySalesDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                HistorySalesDetailsFragment.onReturnItemClicked(fragment, view);
                break;
            }
            case 1: {
                HistorySalesDetailsFragment.onPrintClicked(fragment, view);
                break;
            }
            case 2: {
                HistorySalesDetailsFragment.onBackClicked(fragment, view);
                break;
            }
            // Details runs for index 3 and for every index outside 0 to 2.
            default:
                HistorySalesDetailsFragment.onDetailsClicked(fragment, view);
                break;
        }
    }
}
