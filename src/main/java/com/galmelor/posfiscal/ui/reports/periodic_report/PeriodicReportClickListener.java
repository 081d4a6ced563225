/*
 * Sends a click on the periodic report screen to navigate back or to print, chosen by the index
 * given at construction.
 */
package com.galmelor.posfiscal.ui.reports.periodic_report;

import android.view.View;

public final class PeriodicReportClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final PeriodicReportFragment fragment;

    public PeriodicReportClickListener(PeriodicReportFragment periodicReportFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = periodicReportFragment;
    }

    @Override
    public final void onClick(View view) {
        // Index 0 goes back. Any other index prints, so both 1 and 7 trigger printing.
        switch (caseIndex) {
            case 0: {
                PeriodicReportFragment.navigateBack(fragment, view);
                break;
            }
            default: {
                PeriodicReportFragment.onPrintClicked(fragment, view);
            }
        }
    }
}
