/*
 * Routes a dialog button click to one of three static handlers chosen by selector. Selector 0 goes
 * to FiscalActivity, 1 goes to CurrencyFragment, and any other value, negatives included, goes to
 * PayRateFragment. target is cast to the type that handler expects, so a target of the wrong type
 * fails with ClassCastException on click, not at construction.
 */
package com.galmelor.posfiscal;

import android.content.DialogInterface;

import com.galmelor.posfiscal.ui.settings.currency.CurrencyFragment;
import com.galmelor.posfiscal.ui.settings.pay_rate.PayRateFragment;

public final class DialogChoiceHandler implements DialogInterface.OnClickListener {

    public final int selector;
    public final Object target;

    public DialogChoiceHandler(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (selector) {
            case 0:
                FiscalActivity.onDialogNegativeClick((FiscalActivity) target, dialog, which);
                break;
            case 1:
                CurrencyFragment.confirmEdit((CurrencyFragment) target, dialog, which);
                break;
            default:
                PayRateFragment.onConfirmUpdate((PayRateFragment) target, dialog, which);
                break;
        }
    }

}
