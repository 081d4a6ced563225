/*
 * Forwards dialog key events to a handler in AppServiceFragment$setUI$16 and returns its result
 * unchanged.
 */
package com.galmelor.posfiscal.ui.service;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class AppServiceKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Under the DialogInterface.OnKeyListener contract, true marks the key as consumed and
        // false lets the dialog handle it.
        return AppServiceFragment$setUI$16.onDialogKey(dialogInterface, i, keyEvent);
    }
}
