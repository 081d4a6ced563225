/*
 * Packs the state of two unrelated dialog confirm buttons into one listener. Mode 0 forwards to
 * ForeignCurrencyFragment.onAddCurrencyConfirm and mode 1 to UsersFragment.onAuthorizePinConfirm.
 * Each constructor fixes the mode and stores its arguments in shared Object-typed fields. onClick
 * casts them back and passes them, with the dialog and clicked view, to the matching handler.
 */
package com.galmelor.posfiscal.ui.settings.foreign_currency;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import cashier.CashierFilterOption;

import com.galmelor.posfiscal.db.beans.base.User;
import com.galmelor.posfiscal.ui.settings.users.UsersFragment;

import java.util.List;

public final class ForeignCurrencyConfirmClickListener implements View.OnClickListener {

    // 0: foreign currency dialog, 1: users PIN dialog
    public final int actionId;

    public final EditText editText;

    // CheckBox in mode 0, User in mode 1
    public final Object checkBoxOrUser;

    /**
     * Holds a ForeignCurrencyFragment in mode 0 and a UsersFragment in mode 1; the cast in onClick
     * follows the mode.
     */
    public final Fragment fragment;

    public final AlertDialog dialog;

    // List in mode 0, CashierFilterOption in mode 1
    public final Object itemsOrFilter;

    // Spinner in mode 0, User in mode 1
    public final Object spinnerOrUser;

    public ForeignCurrencyConfirmClickListener(CheckBox checkBox, ForeignCurrencyFragment foreignCurrencyFragment, EditText editText, List list, Spinner spinner, AlertDialog alertDialog) {
        this.actionId = 0;
        this.checkBoxOrUser = checkBox;
        this.fragment = foreignCurrencyFragment;
        this.editText = editText;
        this.itemsOrFilter = list;
        this.spinnerOrUser = spinner;
        this.dialog = alertDialog;
    }

    /**
     * Stores user in checkBoxOrUser and user2 in spinnerOrUser. onClick passes them back as the
     * second and sixth handler arguments, so swapping these assignments would swap the two users.
     */
    public ForeignCurrencyConfirmClickListener(CashierFilterOption cashierFilterOption, AlertDialog alertDialog, EditText editText, User user, User user2, UsersFragment usersFragment) {
        this.actionId = 1;
        this.editText = editText;
        this.checkBoxOrUser = user;
        this.fragment = usersFragment;
        this.dialog = alertDialog;
        this.itemsOrFilter = cashierFilterOption;
        this.spinnerOrUser = user2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only the constructors set actionId, to 0 or 1, so the default branch is always mode 1
        // and each cast matches the type stored there.
        switch (this.actionId) {
            case 0:
                List list = (List) this.itemsOrFilter;
                ForeignCurrencyFragment.onAddCurrencyConfirm((CheckBox) this.checkBoxOrUser, (ForeignCurrencyFragment) this.fragment, this.editText, list, (Spinner) this.spinnerOrUser, this.dialog, view);
                return;
            default:
                CashierFilterOption cashierFilterOption = (CashierFilterOption) this.itemsOrFilter;
                User user = (User) this.spinnerOrUser;
                UsersFragment.onAuthorizePinConfirm(this.editText, (User) this.checkBoxOrUser, (UsersFragment) this.fragment, this.dialog, cashierFilterOption, user, view);
                return;
        }
    }
}
