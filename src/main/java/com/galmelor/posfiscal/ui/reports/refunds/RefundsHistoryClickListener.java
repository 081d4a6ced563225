/*
 * Sends a click on the refunds history screen to one of six handlers, chosen by the index fixed at
 * construction. The handlers cover clearing and grouping filters, the filter button, printing,
 * exporting to a file and going back.
 */
package com.galmelor.posfiscal.ui.reports.refunds;

import android.view.View;

public final class RefundsHistoryClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final RefundsHistoryFragment fragment;

    public RefundsHistoryClickListener(RefundsHistoryFragment refundsHistoryFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = refundsHistoryFragment;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 4 are mapped one to one. Any other value falls to back, so the index order
        // here must match the order used where the listeners are created.
        switch (caseIndex) {
            case 0: {
                RefundsHistoryFragment.onClearFilterClick(fragment, view);
                break;
            }
            case 1: {
                RefundsHistoryFragment.onFilterGroupClick(fragment, view);
                break;
            }
            case 2: {
                RefundsHistoryFragment.onFilterFabClick(fragment, view);
                break;
            }
            case 3: {
                RefundsHistoryFragment.onPrintClick(fragment, view);
                break;
            }
            case 4: {
                RefundsHistoryFragment.onExportToFileClick(fragment, view);
                break;
            }
            default: {
                RefundsHistoryFragment.onBackClick(fragment, view);
            }
        }
    }
}
