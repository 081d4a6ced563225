/*
 * Dispatches clicks on the sales history screen to HistorySalesFragment's back, filter group,
 * filter FAB, clear filter or export handler, picked by the constructor's index. The order differs
 * from HistoryFiscalReportsClickListener, where index 1 is the filter FAB and 2 the filter group.
 */
package com.galmelor.posfiscal.ui.reports.history_sales;

import android.view.View;

public final class HistorySalesClickListener implements View.OnClickListener {

    public final HistorySalesFragment fragment;

    // Selects which fragment handler this listener forwards to.
    public final int index;

    public HistorySalesClickListener(final HistorySalesFragment historySalesFragment, final int index) {
        this.index = index;
        this.fragment = historySalesFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                HistorySalesFragment.onBackClicked(fragment, view);
                break;
            }
            case 1: {
                HistorySalesFragment.onFilterGroupClicked(fragment, view);
                break;
            }
            case 2: {
                HistorySalesFragment.onFilterFabClicked(fragment, view);
                break;
            }
            case 3: {
                HistorySalesFragment.onClearFilterClicked(fragment, view);
                break;
            }
            // Export is the fallback for index 4 and any out-of-range value.
            default:
                HistorySalesFragment.onExportButtonClicked(fragment, view);
                break;
        }
    }
}
