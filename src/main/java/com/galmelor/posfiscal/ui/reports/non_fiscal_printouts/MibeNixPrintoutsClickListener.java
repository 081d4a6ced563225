/*
 * Sends a click on the non-fiscal printouts screen to one of five handlers. Each instance keeps
 * the fragment and a fixed index, and onClick picks the handler by that index. The fragment and
 * the clicked view are passed on to the handler. Indexes 0 and 1 go to the initUI helper class,
 * and 2 and 3 go to static methods on the fragment.
 */
package com.galmelor.posfiscal.ui.reports.non_fiscal_printouts;

import android.view.View;

public final class MibeNixPrintoutsClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final MibeNixPrintoutsFragment fragment;

    public MibeNixPrintoutsClickListener(MibeNixPrintoutsFragment mibeNixPrintoutsFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = mibeNixPrintoutsFragment;
    }

    @Override
    public final void onClick(View view) {
        // Any index other than 0 to 3 runs the back handler, negative ones included, so 4 and 99
        // act the same.
        switch (caseIndex) {
            case 0: {
                MibeNixPrintoutsFragment$initUI$2.onClearFilterClick(fragment, view);
                break;
            }
            case 1: {
                MibeNixPrintoutsFragment$initUI$2.onFilterGroupClick(fragment, view);
                break;
            }
            case 2: {
                MibeNixPrintoutsFragment.onFilterPrintoutsClick(fragment, view);
                break;
            }
            case 3: {
                MibeNixPrintoutsFragment.onExportToFileClick(fragment, view);
                break;
            }
            default: {
                MibeNixPrintoutsFragment.onBackClick(fragment, view);
            }
        }
    }
}
