/*
 * Sends a click on the product change history screen to one of six handlers: back, export, print,
 * filter group, filter button or clear filter. The choice depends on the index fixed at
 * construction. The stored fragment and the clicked view are passed unchanged to the chosen static
 * handler.
 */
package com.galmelor.posfiscal.ui.reports.product_change_history;

import android.view.View;

public final class ProductChangeHistoryClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final ProductChangeHistoryFragment fragment;

    public ProductChangeHistoryClickListener(ProductChangeHistoryFragment productChangeHistoryFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = productChangeHistoryFragment;
    }

    @Override
    public final void onClick(View view) {
        // Indexes 0 to 4 each map to one handler. Anything else clears the filter, so a new button
        // added with index 6 would also clear the filter unless a case is added here.
        switch (caseIndex) {
            case 0: {
                ProductChangeHistoryFragment.onBackClicked(fragment, view);
                break;
            }
            case 1: {
                ProductChangeHistoryFragment.onExportClicked(fragment, view);
                break;
            }
            case 2: {
                ProductChangeHistoryFragment.onPrintClicked(fragment, view);
                break;
            }
            case 3: {
                ProductChangeHistoryFragment.onFilterGroupClicked(fragment, view);
                break;
            }
            case 4: {
                ProductChangeHistoryFragment.onFilterFabClicked(fragment, view);
                break;
            }
            default: {
                ProductChangeHistoryFragment.onClearFilterClicked(fragment, view);
            }
        }
    }
}
