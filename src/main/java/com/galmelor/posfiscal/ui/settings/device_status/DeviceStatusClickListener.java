/*
 * Forwards a view click to one of ten static handlers on DeviceStatusFragment, chosen by the
 * integer set at construction. Ids 0 to 8 each have their own case, and onExportDatabaseClick
 * takes 9 and any other value. The fragment and clicked view reach the handler unchanged, and the
 * listener keeps no other state.
 */
package com.galmelor.posfiscal.ui.settings.device_status;

import android.view.View;

public final class DeviceStatusClickListener implements View.OnClickListener {

    // Selects which fragment handler this listener forwards to
    public final int actionId;

    /**
     * Held for the listener's lifetime; each handler gets it as an explicit first argument.
     */
    public final DeviceStatusFragment fragment;

    public DeviceStatusClickListener(DeviceStatusFragment deviceStatusFragment, int i) {
        this.actionId = i;
        this.fragment = deviceStatusFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        DeviceStatusFragment deviceStatusFragment = this.fragment;
        switch (i) {
            case 0:
                DeviceStatusFragment.onBackClick(deviceStatusFragment, view);
                return;
            case 1:
                DeviceStatusFragment.onDatabaseStatusClick(deviceStatusFragment, view);
                return;
            case 2:
                DeviceStatusFragment.onExportFileClick(deviceStatusFragment, view);
                return;
            case 3:
                DeviceStatusFragment.onPrintClick(deviceStatusFragment, view);
                return;
            case 4:
                DeviceStatusFragment.onExportMenuClick(deviceStatusFragment, view);
                return;
            case 5:
                DeviceStatusFragment.onPrintMenuClick(deviceStatusFragment, view);
                return;
            case 6:
                DeviceStatusFragment.onExportConfigurationClick(deviceStatusFragment, view);
                return;
            case 7:
                DeviceStatusFragment.onPrintConfigurationClick(deviceStatusFragment, view);
                return;
            case 8:
                DeviceStatusFragment.onExportDbToFileClick(deviceStatusFragment, view);
                return;
            // Id 9 and any out-of-range value such as 10 or -1 run onExportDatabaseClick, so a
            // mistyped id still triggers this handler.
            default:
                DeviceStatusFragment.onExportDatabaseClick(deviceStatusFragment, view);
                return;
        }
    }
}
