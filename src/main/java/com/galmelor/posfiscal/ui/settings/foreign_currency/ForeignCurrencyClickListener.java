/*
 * Forwards a view click to one of three static handlers on ForeignCurrencyFragment, chosen by the
 * integer set at construction: back, add-currency or save, each getting the fragment and the view.
 */
package com.galmelor.posfiscal.ui.settings.foreign_currency;

import android.view.View;

public final class ForeignCurrencyClickListener implements View.OnClickListener {

    // Selects which fragment handler this listener forwards to
    public final int actionId;

    public final ForeignCurrencyFragment fragment;

    public ForeignCurrencyClickListener(ForeignCurrencyFragment foreignCurrencyFragment, int i) {
        this.actionId = i;
        this.fragment = foreignCurrencyFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.actionId;
        ForeignCurrencyFragment foreignCurrencyFragment = this.fragment;
        switch (i) {
            case 0:
                ForeignCurrencyFragment.onBackClick(foreignCurrencyFragment, view);
                return;
            case 1:
                ForeignCurrencyFragment.onAddCurrencyClick(foreignCurrencyFragment, view);
                return;
            // Id 2 and any value outside 0 to 1, such as 3, run the save handler.
            default:
                ForeignCurrencyFragment.onSaveClick(foreignCurrencyFragment, view);
                return;
        }
    }
}
