/*
 * Forwards a view click to one of six static handlers, chosen by the integer fixed at
 * construction. Five live on AppStatusFragment and the checksum one on
 * AppStatusFragment$observeViewModel$1$4. Each receives the fragment and the clicked view.
 */
package com.galmelor.posfiscal.ui.settings.app_status;

import android.view.View;

public final class AppStatusClickListener implements View.OnClickListener {

    // Selects which fragment handler this listener forwards to
    public final int actionId;

    /**
     * Held for the listener's lifetime and handed as an explicit argument to whichever handler is
     * chosen.
     */
    public final AppStatusFragment fragment;

    public AppStatusClickListener(AppStatusFragment appStatusFragment, int i) {
        this.actionId = i;
        this.fragment = appStatusFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        AppStatusFragment appStatusFragment = this.fragment;
        switch (i) {
            case 0:
                AppStatusFragment$observeViewModel$1$4.onChecksumHeaderClicked(appStatusFragment, view);
                return;
            case 1:
                AppStatusFragment.onCrkHeaderClicked(appStatusFragment, view);
                return;
            case 2:
                AppStatusFragment.onApiHeaderClicked(appStatusFragment, view);
                return;
            case 3:
                AppStatusFragment.onCertHeaderClicked(appStatusFragment, view);
                return;
            case 4:
                AppStatusFragment.onSoftwarePrintClicked(appStatusFragment, view);
                return;
            // Ids 5 and above, and negative ids, all reach the back handler, so a new action needs
            // its own case before this default.
            default:
                AppStatusFragment.onBackClicked(appStatusFragment, view);
                return;
        }
    }
}
