/*
 * Forwards a view click to one of five static handlers on CurrencyFragment, picked by the integer
 * set at construction, and passes along the fragment and the clicked view.
 */
package com.galmelor.posfiscal.ui.settings.currency;

import android.view.View;

public final class CurrencyClickListener implements View.OnClickListener {

    // Selects which fragment handler this listener forwards to
    public final int actionId;

    public final CurrencyFragment fragment;

    public CurrencyClickListener(CurrencyFragment currencyFragment, int i) {
        this.actionId = i;
        this.fragment = currencyFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        CurrencyFragment currencyFragment = this.fragment;
        switch (i) {
            case 0:
                CurrencyFragment.onBackClicked(currencyFragment, view);
                return;
            case 1:
                CurrencyFragment.handleRemoveClick(currencyFragment, view);
                return;
            case 2:
                CurrencyFragment.onChangeDateClicked(currencyFragment, view);
                return;
            case 3:
                CurrencyFragment.handleEditClick(currencyFragment, view);
                return;
            // Catches 4 and every id outside 0 to 3, so an unknown id runs the save handler rather
            // than doing nothing; adding an action means adding a case above.
            default:
                CurrencyFragment.onSaveClicked(currencyFragment, view);
                return;
        }
    }
}
