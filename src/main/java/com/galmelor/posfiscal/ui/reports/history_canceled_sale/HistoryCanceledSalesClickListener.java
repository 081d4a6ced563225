/*
 * Routes clicks on the canceled-sales history screen to one of five static handlers on
 * HistoryCanceledSalesFragment: back, filter group, filter sales, clear filter or export. The
 * index given at construction fixes which one runs, so each view needs its own listener instance.
 */
package com.galmelor.posfiscal.ui.reports.history_canceled_sale;

import android.view.View;

public final class HistoryCanceledSalesClickListener implements View.OnClickListener {

    public final HistoryCanceledSalesFragment fragment;

    // Selects which fragment handler this listener forwards to.
    public final int index;

    public HistoryCanceledSalesClickListener(final HistoryCanceledSalesFragment historyCanceledSalesFragment, final int index) {
        this.index = index;
        this.fragment = historyCanceledSalesFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                HistoryCanceledSalesFragment.onBackClick(fragment, view);
                break;
            }
            case 1: {
                HistoryCanceledSalesFragment.onFilterGroupClick(fragment, view);
                break;
            }
            case 2: {
                HistoryCanceledSalesFragment.onFilterSalesClick(fragment, view);
                break;
            }
            case 3: {
                HistoryCanceledSalesFragment.onClearFilterClick(fragment, view);
                break;
            }
            // Indexes 4 and above, and negative ones, all run export.
            default:
                HistoryCanceledSalesFragment.onExportClick(fragment, view);
                break;
        }
    }
}
