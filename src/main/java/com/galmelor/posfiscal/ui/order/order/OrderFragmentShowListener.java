/*
 * Runs setup when a dialog is shown, either for the order screen's discount dialog or for the
 * foreign currency dialog. The constructor used fixes which one, and the shared Object and View
 * fields are cast back to the types that constructor stored.
 */
package com.galmelor.posfiscal.ui.order.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.galmelor.posfiscal.ui.settings.foreign_currency.ForeignCurrencyFragment;

public final class OrderFragmentShowListener implements DialogInterface.OnShowListener {
    public final int action;
    /**
     * Holds a CheckBox for the currency dialog and the OrderFragment for the discount dialog.
     */
    public final Object extra;

    /**
     * Holds the ForeignCurrencyFragment or the RadioGroup, depending on the constructor.
     */
    public final Object source;
    /**
     * Holds an EditText for the currency dialog and a TextInputLayout for the discount dialog.
     */
    public final View extraView;
    /**
     * Holds a Spinner or a TextInputEditText, matching the same split.
     */
    public final View input;
    public final AlertDialog dialog;

    public OrderFragmentShowListener(ForeignCurrencyFragment source, Spinner input, AlertDialog dialog, CheckBox extra, EditText extraView) {
        // Action 1 selects the currency setup path.
        this.action = 1;
        this.source = source;
        this.input = input;
        this.dialog = dialog;
        this.extra = extra;
        this.extraView = extraView;
    }

    public OrderFragmentShowListener(AlertDialog dialog, RadioGroup source, TextInputEditText input, TextInputLayout extraView, OrderFragment extra) {
        // Action 0 selects the discount setup path; the casts in onShow rely on this pairing of
        // action and field types.
        this.action = 0;
        this.source = source;
        this.input = input;
        this.extra = extra;
        this.dialog = dialog;
        this.extraView = extraView;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.action) {
            case 0:
                OrderFragment.setupDiscountDialog((RadioGroup) this.source, (TextInputEditText) this.input, (OrderFragment) this.extra, this.dialog, (TextInputLayout) this.extraView, dialogInterface);
                return;
            // Any non-zero action is treated as the currency dialog.
            default:
                ForeignCurrencyFragment.setupCurrencyDialog((ForeignCurrencyFragment) this.source, (Spinner) this.input, this.dialog, (CheckBox) this.extra, (EditText) this.extraView, dialogInterface);
        }
    }
}
