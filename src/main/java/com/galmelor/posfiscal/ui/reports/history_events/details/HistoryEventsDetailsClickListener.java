/*
 * Sends clicks in the event details screen to the fragment's back or print handler, according to
 * the index fixed at construction.
 */
package com.galmelor.posfiscal.ui.reports.history_events.details;

import android.view.View;

public final class HistoryEventsDetailsClickListener implements View.OnClickListener {

    public final HistoryEventsDetailsFragment fragment;

    // Selects which fragment handler this listener forwards to.
    public final int index;

    public HistoryEventsDetailsClickListener(final HistoryEventsDetailsFragment historyEventsDetailsFragment, final int index) {
        this.index = index;
        this.fragment = historyEventsDetailsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                HistoryEventsDetailsFragment.onBackClicked(fragment, view);
                break;
            }
            // Only index 0 means back, and every other index prints.
            default:
                HistoryEventsDetailsFragment.onPrintClicked(fragment, view);
                break;
        }
    }
}
