/*
 * Forwards clicks on the current-customer registration form to its send or terms handler, as
 * chosen by the action code stored at construction.
 */
package com.galmelor.posfiscal.ui.login.registration.currentcustomer;

import android.view.View;

public final class CurrentCustomerRegistrationClickListener implements View.OnClickListener {
    /**
     * 0 runs onSendClicked; any other value runs onTermsUrlClicked.
     */
    public final int action;

    public final CurrentCustomerRegistrationFormFragment fragment;

    public CurrentCustomerRegistrationClickListener(CurrentCustomerRegistrationFormFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        CurrentCustomerRegistrationFormFragment fragment = this.fragment;
        switch (i) {
            case 0:
                CurrentCustomerRegistrationFormFragment.onSendClicked(fragment, v);
                break;
            default:
                CurrentCustomerRegistrationFormFragment.onTermsUrlClicked(fragment, v);
                break;
        }
    }
}
