/*
 * Forwards a view click to one of five static handlers on OptionsFragment, chosen by the integer
 * set at construction, passing on the fragment and the clicked view.
 */
package com.galmelor.posfiscal.ui.settings.options;

import android.view.View;

public final class OptionsClickListener implements View.OnClickListener {

    // Selects which fragment handler this listener forwards to
    public final int actionId;

    /**
     * Held for the listener's lifetime and given to the handler as an explicit argument.
     */
    public final OptionsFragment fragment;

    public OptionsClickListener(OptionsFragment optionsFragment, int i) {
        this.actionId = i;
        this.fragment = optionsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        OptionsFragment optionsFragment = this.fragment;
        switch (i) {
            case 0:
                OptionsFragment.onOfflineModeClick(optionsFragment, view);
                return;
            case 1:
                OptionsFragment.onCertificateRefreshClick(optionsFragment, view);
                return;
            case 2:
                OptionsFragment.onMibeNixInfoClick(optionsFragment, view);
                return;
            case 3:
                OptionsFragment.onBackClick(optionsFragment, view);
                return;
            // Id 4 and any unmatched value, such as 5 or -1, reach the auto-logout handler.
            default:
                OptionsFragment.onAutoLogoutClick(optionsFragment, view);
                return;
        }
    }
}
