/*
 * Handles the discount dialog's confirm click by passing the dialog, its input field, input
 * layout, radio group and the owning fragment to OrderFragment.onDiscountConfirmClick.
 */
package com.galmelor.posfiscal.ui.order.order;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class OrderFragmentInputClickListener implements View.OnClickListener {

    /**
     * All five references are fixed at construction and handed over unchanged on every click.
     */
    public final AlertDialog dialog;
    public final TextInputEditText input;
    public final TextInputLayout inputLayout;
    public final RadioGroup radioGroup;
    public final OrderFragment fragment;

    public OrderFragmentInputClickListener(AlertDialog alertDialog, RadioGroup radioGroup, TextInputEditText textInputEditText, TextInputLayout textInputLayout, OrderFragment fragment) {
        this.dialog = alertDialog;
        this.input = textInputEditText;
        this.radioGroup = radioGroup;
        this.inputLayout = textInputLayout;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The handler's parameter order differs from the constructor's: layout, input, radio
        // group, dialog, fragment, then the clicked view.
        OrderFragment.onDiscountConfirmClick(this.inputLayout, this.input, this.radioGroup, this.dialog, this.fragment, view);
    }
}
