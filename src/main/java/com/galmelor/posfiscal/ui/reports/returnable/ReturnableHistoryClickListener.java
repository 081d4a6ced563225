/*
 * Sends a click on the returnable history screen to one of six handlers, chosen by the index fixed
 * at construction. The handlers cover clearing and grouping filters, the filter button, printing,
 * exporting and going back. The stored fragment and the clicked view go to the chosen static
 * handler.
 */
package com.galmelor.posfiscal.ui.reports.returnable;

import android.view.View;

public final class ReturnableHistoryClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final ReturnableHistoryFragment fragment;

    public ReturnableHistoryClickListener(ReturnableHistoryFragment returnableHistoryFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = returnableHistoryFragment;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 4 map one to one. Every other value navigates back, so a new button given
        // index 6 without a new case would act as back.
        switch (caseIndex) {
            case 0: {
                ReturnableHistoryFragment.onClearFilterClicked(fragment, view);
                break;
            }
            case 1: {
                ReturnableHistoryFragment.onFilterGroupClicked(fragment, view);
                break;
            }
            case 2: {
                ReturnableHistoryFragment.onFilterFabClicked(fragment, view);
                break;
            }
            case 3: {
                ReturnableHistoryFragment.onPrintClicked(fragment, view);
                break;
            }
            case 4: {
                ReturnableHistoryFragment.onExportClicked(fragment, view);
                break;
            }
            default: {
                ReturnableHistoryFragment.onBackClicked(fragment, view);
            }
        }
    }
}
