/*
 * Forwards a click to one of two static LogoutDialog handlers, passing the stored dialog and the
 * clicked view.
 */
package ui.dialog;

import android.view.View;

import com.galmelor.posfiscal.ui.dialog.logout_dialog.LogoutDialog;

public final class LogoutClickListener implements View.OnClickListener {
    public final int action;
    public final LogoutDialog dialog;

    public LogoutClickListener(LogoutDialog logoutDialog, int action) {
        this.action = action;
        this.dialog = logoutDialog;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 goes to onCancelClick; any other value, not only 1, takes the logout path.
        switch (this.action) {
            case 0:
                LogoutDialog.onCancelClick(this.dialog, view);
                break;
            default:
                LogoutDialog.onLogoutClick(this.dialog, view);
                break;
        }
    }
}
