/*
 * Forwards a view click to the static onActionButtonClick of either FiscalizationErrorFragment or
 * FiscalizationRejectedFragment, so one class serves both. It holds no fragment; only the view is
 * passed on.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device;

import android.view.View;

public final class FiscalizationErrorClickListener implements View.OnClickListener {

    // Selects which fragment callback this listener forwards to
    public final int actionId;

    public FiscalizationErrorClickListener(int i) {
        this.actionId = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                FiscalizationErrorFragment.onActionButtonClick(view);
                return;
            // Any id other than 0 uses the FiscalizationRejectedFragment handler.
            default:
                FiscalizationRejectedFragment.onActionButtonClick(view);
                return;
        }
    }
}
