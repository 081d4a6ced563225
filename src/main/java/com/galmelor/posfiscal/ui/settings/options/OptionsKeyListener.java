/*
 * Routes a dialog key event to one of five static predicates, picked by the integer set at
 * construction, and returns its result. Under the key-listener contract, true tells the dialog the
 * key was consumed and false lets normal handling continue.
 */
package com.galmelor.posfiscal.ui.settings.options;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class OptionsKeyListener implements DialogInterface.OnKeyListener {

    // Selects which key handler this listener forwards to
    public final int actionId;

    public OptionsKeyListener(int i) {
        this.actionId = i;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        switch (this.actionId) {
            case 0:
                return OptionsFragment$observeViewModel$6.isPhysicalKeyForPin(dialogInterface, i, keyEvent);
            case 1:
                return OptionsFragment$observeViewModel$7.isPhysicalKeyForInfo(dialogInterface, i, keyEvent);
            case 2:
                return OptionsFragment$onViewCreated$3$1.isPhysicalKeyForOffline(dialogInterface, i, keyEvent);
            case 3:
                return OptionsFragment.isPhysicalKeyForAutoLogout(dialogInterface, i, keyEvent);
            // Id 4 and any unmatched value use the report check.
            default:
                return OptionsFragment.isPhysicalKeyForReport(dialogInterface, i, keyEvent);
        }
    }
}
