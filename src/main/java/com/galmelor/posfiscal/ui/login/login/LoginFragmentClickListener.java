/*
 * Serves the login screen's keypad with one listener per key. Each holds an action code that picks
 * a static LoginFragment handler and the fragment that all keys share.
 */
package com.galmelor.posfiscal.ui.login.login;

import android.view.View;

public final class LoginFragmentClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 9 map to the handler of the same digit and 10 to onGoClick; 11 and every other
     * value, negatives included, reach onRemoveClick.
     */
    public final int action;

    public final LoginFragment fragment;

    public LoginFragmentClickListener(LoginFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        LoginFragment fragment = this.fragment;
        // Both fields are final, so this listener keeps no state between presses; each handler
        // gets the shared fragment and the pressed view.
        switch (i) {
            case 0:
                LoginFragment.onButton0Click(fragment, v);
                break;
            case 1:
                LoginFragment.onButton1Click(fragment, v);
                break;
            case 2:
                LoginFragment.onButton2Click(fragment, v);
                break;
            case 3:
                LoginFragment.onButton3Click(fragment, v);
                break;
            case 4:
                LoginFragment.onButton4Click(fragment, v);
                break;
            case 5:
                LoginFragment.onButton5Click(fragment, v);
                break;
            case 6:
                LoginFragment.onButton6Click(fragment, v);
                break;
            case 7:
                LoginFragment.onButton7Click(fragment, v);
                break;
            case 8:
                LoginFragment.onButton8Click(fragment, v);
                break;
            case 9:
                LoginFragment.onButton9Click(fragment, v);
                break;
            case 10:
                LoginFragment.onGoClick(fragment, v);
                break;
            default:
                LoginFragment.onRemoveClick(fragment, v);
                break;
        }
    }
}
