/*
 * Forwards FilterDialog clicks to its first or second button handler, chosen by the action code
 * held since construction.
 */
package com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier;

import android.view.View;

public final class FilterDialogCashierClickListener implements View.OnClickListener {
    /**
     * Only 0 selects the first handler; any other code, for example 1 or -1, goes to the second.
     */
    public final int action;

    public final FilterDialog dialog;

    public FilterDialogCashierClickListener(FilterDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        FilterDialog dialog = this.dialog;
        switch (i) {
            case 0:
                FilterDialog.onFirstButtonClick(dialog, v);
                break;
            default:
                FilterDialog.onSecondButtonClick(dialog, v);
                break;
        }
    }
}
