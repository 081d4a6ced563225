/*
 * Forwards a dialog button press to one of four static handlers, chosen by the integer set at
 * construction. The handlers are spread over OptionsFragment$observeViewModel$6,
 * OptionsFragment$observeViewModel$7 and OptionsFragment$onViewCreated$3$1. Each handler gets the
 * fragment, the dialog and the pressed button index.
 */
package com.galmelor.posfiscal.ui.settings.options;

import android.content.DialogInterface;

public final class OptionsDialogInterfaceClickListener implements DialogInterface.OnClickListener {

    // Selects which dialog callback this listener forwards to
    public final int actionId;

    public final OptionsFragment fragment;

    public OptionsDialogInterfaceClickListener(OptionsFragment optionsFragment, int i) {
        this.actionId = i;
        this.fragment = optionsFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Named i2 because i is already the button index from the dialog, which is forwarded
        // untouched.
        int i2 = this.actionId;
        OptionsFragment optionsFragment = this.fragment;
        switch (i2) {
            case 0:
                OptionsFragment$observeViewModel$6.onPinCancelClick(optionsFragment, dialogInterface, i);
                return;
            case 1:
                OptionsFragment$observeViewModel$7.onInfoDialogConfirm(optionsFragment, dialogInterface, i);
                return;
            case 2:
                OptionsFragment$observeViewModel$7.onInfoDialogCancel(optionsFragment, dialogInterface, i);
                return;
            // Id 3 and any other unmatched value run onOfflineModeChoice.
            default:
                OptionsFragment$onViewCreated$3$1.onOfflineModeChoice(optionsFragment, dialogInterface, i);
                return;
        }
    }
}
