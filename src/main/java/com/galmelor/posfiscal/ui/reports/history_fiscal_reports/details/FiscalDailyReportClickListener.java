/*
 * Forwards clicks in the fiscal daily report details screen to FiscalDailyReportFragment's print,
 * back or details handler. The index given at construction chooses the handler, which receives the
 * fragment and the clicked view.
 */
package com.galmelor.posfiscal.ui.reports.history_fiscal_reports.details;

import android.view.View;

public final class FiscalDailyReportClickListener implements View.OnClickListener {

    public final FiscalDailyReportFragment fragment;

    // Selects which fragment handler this listener forwards to.
    public final int index;

    public FiscalDailyReportClickListener(final FiscalDailyReportFragment fiscalDailyReportFragment, final int index) {
        this.index = index;
        this.fragment = fiscalDailyReportFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                FiscalDailyReportFragment.onPrintClick(fragment, view);
                break;
            }
            case 1: {
                FiscalDailyReportFragment.onBackClick(fragment, view);
                break;
            }
            // Details handles every index other than 0 and 1.
            default:
                FiscalDailyReportFragment.onDetailsClick(fragment, view);
                break;
        }
    }
}
