/*
 * Routes clicks on the fiscal report history screen to HistoryFiscalReportsFragment's back, filter
 * FAB, filter group, clear filter or export-to-file handler. The index passed to the constructor
 * selects one, and each call gets the stored fragment and the clicked view.
 */
package com.galmelor.posfiscal.ui.reports.history_fiscal_reports;

import android.view.View;

public final class HistoryFiscalReportsClickListener implements View.OnClickListener {

    public final HistoryFiscalReportsFragment fragment;

    // Selects which fragment handler this listener forwards to.
    public final int index;

    public HistoryFiscalReportsClickListener(final HistoryFiscalReportsFragment historyFiscalReportsFragment, final int index) {
        this.index = index;
        this.fragment = historyFiscalReportsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                HistoryFiscalReportsFragment.onBackClicked(fragment, view);
                break;
            }
            case 1: {
                HistoryFiscalReportsFragment.onFilterFabClicked(fragment, view);
                break;
            }
            case 2: {
                HistoryFiscalReportsFragment.onFilterGroupClicked(fragment, view);
                break;
            }
            case 3: {
                HistoryFiscalReportsFragment.onClearFilterClicked(fragment, view);
                break;
            }
            // Export runs for index 4 and for any index outside 0 to 3, including negatives.
            default:
                HistoryFiscalReportsFragment.onExportToFileClicked(fragment, view);
                break;
        }
    }
}
