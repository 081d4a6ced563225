/*
 * Dialog key listener with no state: it hands each key event to
 * ConfirmFiscalizationDialog.isDeviceKeyEvent and returns that result, where true marks the key as
 * consumed.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class FiscalizationDeviceKeyListener implements DialogInterface.OnKeyListener {
    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return ConfirmFiscalizationDialog.isDeviceKeyEvent(dialogInterface, i, keyEvent);
    }
}
