/*
 * Forwards a view click to onMakeFiscalClick or onCancelFiscalClick on
 * FiscalizationDeviceFragment, picked by the integer set at construction; the fragment and view
 * are passed through unchanged.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device;

import android.view.View;

public final class FiscalizationDeviceClickListener implements View.OnClickListener {

    // Selects which fragment handler this listener forwards to
    public final int actionId;

    public final FiscalizationDeviceFragment fragment;

    public FiscalizationDeviceClickListener(FiscalizationDeviceFragment fiscalizationDeviceFragment, int i) {
        this.actionId = i;
        this.fragment = fiscalizationDeviceFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        FiscalizationDeviceFragment fiscalizationDeviceFragment = this.fragment;
        switch (i) {
            case 0:
                FiscalizationDeviceFragment.onMakeFiscalClick(fiscalizationDeviceFragment, view);
                return;
            // Only 0 takes the onMakeFiscalClick path; any other id, such as 1 or -1, goes to the
            // cancel handler.
            default:
                FiscalizationDeviceFragment.onCancelFiscalClick(fiscalizationDeviceFragment, view);
                return;
        }
    }
}
