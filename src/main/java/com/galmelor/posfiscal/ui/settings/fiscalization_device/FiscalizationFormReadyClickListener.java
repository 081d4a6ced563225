/*
 * Forwards a view click to one of four static handlers on FiscalizationFormReadyFragment (export,
 * details, print or back), picked by the integer set at construction, with the fragment and
 * clicked view passed through.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device;

import android.view.View;

public final class FiscalizationFormReadyClickListener implements View.OnClickListener {

    // Selects which fragment handler this listener forwards to
    public final int actionId;

    public final FiscalizationFormReadyFragment fragment;

    public FiscalizationFormReadyClickListener(FiscalizationFormReadyFragment fiscalizationFormReadyFragment, int i) {
        this.actionId = i;
        this.fragment = fiscalizationFormReadyFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        FiscalizationFormReadyFragment fiscalizationFormReadyFragment = this.fragment;
        switch (i) {
            case 0:
                FiscalizationFormReadyFragment.onExportButtonClick(fiscalizationFormReadyFragment, view);
                return;
            case 1:
                FiscalizationFormReadyFragment.onDetailsClick(fiscalizationFormReadyFragment, view);
                return;
            case 2:
                FiscalizationFormReadyFragment.onPrintClick(fiscalizationFormReadyFragment, view);
                return;
            // Id 3 and any unmatched value, such as 4 or -1, run onBackClick, so a mistyped id
            // does not fail but silently takes this path.
            default:
                FiscalizationFormReadyFragment.onBackClick(fiscalizationFormReadyFragment, view);
                return;
        }
    }
}
