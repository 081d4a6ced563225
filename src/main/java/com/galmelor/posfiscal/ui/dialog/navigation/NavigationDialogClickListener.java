/*
 * Routes a click to one of four static NavigationDialog handlers, chosen by the action code fixed
 * at construction. Each button gets its own listener, and all of them hold the same dialog.
 */
package com.galmelor.posfiscal.ui.dialog.navigation;

import android.view.View;

public final class NavigationDialogClickListener implements View.OnClickListener {
    /**
     * Codes 0, 1 and 2 select the first, second and third option handlers; any other value,
     * negatives included, falls to the fourth.
     */
    public final int action;

    public final NavigationDialog dialog;

    public NavigationDialogClickListener(NavigationDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int i = this.action;
        NavigationDialog dialog = this.dialog;
        // The dialog and the clicked view pass through unchanged, so the handler alone decides
        // what the click does.
        switch (i) {
            case 0:
                NavigationDialog.onFirstOptionClick(dialog, v);
                break;
            case 1:
                NavigationDialog.onSecondOptionClick(dialog, v);
                break;
            case 2:
                NavigationDialog.onThirdOptionClick(dialog, v);
                break;
            default:
                NavigationDialog.onFourthOptionClick(dialog, v);
                break;
        }
    }
}
