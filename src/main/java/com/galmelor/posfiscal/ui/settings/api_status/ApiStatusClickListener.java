/*
 * Forwards a view click to one of two static handlers on ApiStatusFragment, chosen by an integer
 * fixed at construction. This lets one listener class serve more than one button, with one
 * instance per action, while the fragment and the clicked view pass through unchanged.
 */
package com.galmelor.posfiscal.ui.settings.api_status;

import android.view.View;

public final class ApiStatusClickListener implements View.OnClickListener {

    // Selects which fragment handler this listener forwards to
    public final int actionId;

    public final ApiStatusFragment fragment;

    public ApiStatusClickListener(ApiStatusFragment apiStatusFragment, int i) {
        this.actionId = i;
        this.fragment = apiStatusFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        ApiStatusFragment apiStatusFragment = this.fragment;
        switch (i) {
            case 0:
                ApiStatusFragment.onConfigButtonClicked(apiStatusFragment, view);
                return;
            // Any value other than 0, for example 1 or -1, lands here and runs
            // onItemsButtonClicked.
            default:
                ApiStatusFragment.onItemsButtonClicked(apiStatusFragment, view);
                return;
        }
    }
}
