package com.galmelor.posfiscal;

import android.view.View;

/**
 * Selector 0 goes to onMibeNixInfoClick. Every other value, negatives included, goes to
 * openInitialsScreen, and activity is passed on unchecked.
 */
public final class FiscalClickHandler implements View.OnClickListener {

    public final int selector;
    public final FiscalActivity activity;

    public FiscalClickHandler(FiscalActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                FiscalActivity.onMibeNixInfoClick(activity, view);
                break;
            default:
                FiscalActivity.openInitialsScreen(activity, view);
                break;
        }
    }

}
