/*
 * Relays clicks in the daily report screen to the fragment's primary or secondary button handler.
 * The choice depends on the index passed in when the listener is created.
 */
package com.galmelor.posfiscal.ui.reports.daily_report;

import android.view.View;

public final class DailyReportClickListener implements View.OnClickListener {

    public final DailyReportFragment fragment;

    // Selects which fragment handler this listener forwards to.
    public final int index;

    public DailyReportClickListener(final DailyReportFragment dailyReportFragment, final int index) {
        this.index = index;
        this.fragment = dailyReportFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                DailyReportFragment.onPrimaryButtonClick(fragment, view);
                break;
            }
            // Index 0 means primary, and any other value, not just 1, means secondary.
            default:
                DailyReportFragment.onSecondaryButtonClick(fragment, view);
                break;
        }
    }
}
