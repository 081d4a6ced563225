/*
 * Forwards a dialog button press to one of three static handlers, chosen by the integer set at
 * construction. It holds no fragment and passes on only the dialog and the button index it
 * received.
 */
package com.galmelor.posfiscal.ui.settings.options;

import android.content.DialogInterface;

public final class OptionsDialogButtonListener implements DialogInterface.OnClickListener {

    // Selects which dialog callback this listener forwards to
    public final int actionId;

    public OptionsDialogButtonListener(int i) {
        this.actionId = i;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.actionId) {
            case 0:
                OptionsFragment$onViewCreated$3$1.dismissDialog(dialogInterface, i);
                return;
            case 1:
                OptionsFragment.cancelDialog(dialogInterface, i);
                return;
            // Ids 2 and above, and negative ids, reach OptionsFragment.dismissDialog.
            default:
                OptionsFragment.dismissDialog(dialogInterface, i);
                return;
        }
    }
}
