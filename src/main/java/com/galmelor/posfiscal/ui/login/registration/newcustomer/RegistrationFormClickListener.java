/*
 * Routes clicks on the new-customer registration form to the send, regulations or phone-clause
 * handler, using the action code given at construction.
 */
package com.galmelor.posfiscal.ui.login.registration.newcustomer;

import android.view.View;

public final class RegistrationFormClickListener implements View.OnClickListener {
    /**
     * 0 runs onSendClicked and 1 onRegulationsClicked; 2 and every other code reach
     * onPhoneClauseClicked.
     */
    public final int action;

    public final RegistrationFormFragment fragment;

    public RegistrationFormClickListener(RegistrationFormFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        RegistrationFormFragment fragment = this.fragment;
        switch (i) {
            case 0:
                RegistrationFormFragment.onSendClicked(fragment, v);
                break;
            case 1:
                RegistrationFormFragment.onRegulationsClicked(fragment, v);
                break;
            default:
                RegistrationFormFragment.onPhoneClauseClicked(fragment, v);
                break;
        }
    }
}
