/*
 * Dispatches clicks on the event history screen to one of six static HistoryEventsFragment
 * handlers: filter FAB, filter group, clear filter, back, print and export. The constructor's
 * index decides the handler, and the fragment held here is passed to it with the clicked view.
 */
package com.galmelor.posfiscal.ui.reports.history_events;

import android.view.View;

public final class HistoryEventsClickListener implements View.OnClickListener {

    public final HistoryEventsFragment fragment;

    // Selects which fragment handler this listener forwards to.
    public final int index;

    public HistoryEventsClickListener(final HistoryEventsFragment historyEventsFragment, final int index) {
        this.index = index;
        this.fragment = historyEventsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0: {
                HistoryEventsFragment.onFilterFabClick(fragment, view);
                break;
            }
            case 1: {
                HistoryEventsFragment.onFilterGroupClick(fragment, view);
                break;
            }
            case 2: {
                HistoryEventsFragment.onClearFilterClick(fragment, view);
                break;
            }
            case 3: {
                HistoryEventsFragment.onBackClick(fragment, view);
                break;
            }
            case 4: {
                HistoryEventsFragment.onPrintClick(fragment, view);
                break;
            }
            // Export is reached by index 5 and by any value outside 0 to 4.
            default:
                HistoryEventsFragment.onExportClick(fragment, view);
                break;
        }
    }
}
