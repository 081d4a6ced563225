/*
 * Forwards a view click to OptionsFragment$observeViewModel$6.onPinConfirmClick, passing the
 * EditText, User, fragment and AlertDialog captured at construction plus the clicked view. There
 * is no action id, so every click takes this one path.
 */
package com.galmelor.posfiscal.ui.settings.options;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.galmelor.posfiscal.db.beans.base.User;

public final class OptionsSaveClickListener implements View.OnClickListener {

    public final EditText editText;

    public final User user;

    public final OptionsFragment fragment;

    public final AlertDialog dialog;

    public OptionsSaveClickListener(AlertDialog alertDialog, EditText editText, User user, OptionsFragment optionsFragment) {
        this.editText = editText;
        this.user = user;
        this.fragment = optionsFragment;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OptionsFragment optionsFragment = this.fragment;
        AlertDialog alertDialog = this.dialog;
        // The argument order differs from the constructor's (the dialog comes first there and last
        // here), so reordering either one must keep them matched.
        OptionsFragment$observeViewModel$6.onPinConfirmClick(this.editText, this.user, optionsFragment, alertDialog, view);
    }
}
