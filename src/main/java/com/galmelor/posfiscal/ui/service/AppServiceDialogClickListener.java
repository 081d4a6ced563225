/*
 * Forwards a dialog button press, with both arguments unchanged, to the positive-click handler in
 * AppServiceFragment$setUI$16.
 */
package com.galmelor.posfiscal.ui.service;

import android.content.DialogInterface;

public final class AppServiceDialogClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppServiceFragment$setUI$16.onDialogPositiveClick(dialogInterface, i);
    }
}
