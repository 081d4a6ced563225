/*
 * Forwards a view click to one of two static handlers on DeviceNotSupportedFragment, chosen by the
 * integer set at construction, with the fragment and clicked view passed through.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device;

import android.view.View;

public final class DeviceNotSupportedClickListener implements View.OnClickListener {

    // Selects which fragment handler this listener forwards to
    public final int actionId;

    public final DeviceNotSupportedFragment fragment;

    public DeviceNotSupportedClickListener(DeviceNotSupportedFragment deviceNotSupportedFragment, int i) {
        this.actionId = i;
        this.fragment = deviceNotSupportedFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        DeviceNotSupportedFragment deviceNotSupportedFragment = this.fragment;
        switch (i) {
            case 0:
                DeviceNotSupportedFragment.onBackButtonClick(deviceNotSupportedFragment, view);
                return;
            // Every id but 0, for instance 1 or 7, runs the action-button handler rather than the
            // back handler.
            default:
                DeviceNotSupportedFragment.onActionButtonClick(deviceNotSupportedFragment, view);
                return;
        }
    }
}
