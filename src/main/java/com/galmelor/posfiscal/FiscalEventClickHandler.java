/*
 * Forwards a view click to one of three static handlers picked by selector, passing along the
 * activity and a payload. Selectors 0 and 1 cast payload to FiscalVerificationEvent, and any other
 * value casts it to String. The payload's type must therefore fit the selector, or the click
 * throws ClassCastException.
 */
package com.galmelor.posfiscal;

import android.view.View;

import com.galmelor.posfiscal.models.events.verification.events.FiscalVerificationEvent;

public final class FiscalEventClickHandler implements View.OnClickListener {

    public final int selector;
    public final FiscalActivity activity;
    public final Object payload;

    public FiscalEventClickHandler(FiscalActivity activity, Object payload, int selector) {
        this.selector = selector;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (selector) {
            case 0:
                FiscalActivity$observeConnectionViewModel$3.showVerificationDialog(activity, (FiscalVerificationEvent) payload, view);
                break;
            case 1:
                FiscalActivity.showSecurityInfoDialog(activity, (FiscalVerificationEvent) payload, view);
                break;
            default:
                FiscalActivity$handleEvent$3.showStatusDialog(activity, (String) payload, view);
                break;
        }
    }

}
