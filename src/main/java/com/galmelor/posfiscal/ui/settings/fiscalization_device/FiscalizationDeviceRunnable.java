/*
 * Carries a FiscalizationDeviceFragment, a Boolean and an action id. When run, it calls one of two
 * visibility handlers on the fragment with that Boolean. The value is captured at construction,
 * not read at run time.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device;

public final class FiscalizationDeviceRunnable implements Runnable {

    // Selects which observer callback this runnable forwards to
    public final int actionId;

    public final FiscalizationDeviceFragment fragment;

    /**
     * Boxed, so it may be null; it is passed to the handler as is.
     */
    public final Boolean value;

    public FiscalizationDeviceRunnable(FiscalizationDeviceFragment fiscalizationDeviceFragment, Boolean bool, int i) {
        this.actionId = i;
        this.fragment = fiscalizationDeviceFragment;
        this.value = bool;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.actionId;
        FiscalizationDeviceFragment fiscalizationDeviceFragment = this.fragment;
        Boolean bool = this.value;
        switch (i) {
            case 0:
                FiscalizationDeviceFragment.applyProgressVisibility(fiscalizationDeviceFragment, bool);
                return;
            default:
                FiscalizationDeviceFragment.applyCancelProgressVisibility(fiscalizationDeviceFragment, bool);
                return;
        }
    }
}
