/*
 * Dispatches alert-dialog button presses from several screens to a static handler on the owning
 * fragment, chosen by an action code. The screens are order, reports, currency, pay rate, settings
 * and users, and the dialog and pressed button index pass through unchanged.
 */
package com.galmelor.posfiscal.ui.order.order;

import android.content.DialogInterface;

import com.galmelor.posfiscal.ui.reports.daily_report.DailyReportFragment;
import com.galmelor.posfiscal.ui.reports.reports.ReportsFragment;
import com.galmelor.posfiscal.ui.settings.currency.CurrencyFragment;
import com.galmelor.posfiscal.ui.settings.foreign_currency.ForeignCurrencyFragment;
import com.galmelor.posfiscal.ui.settings.pay_rate.PayRateFragment;
import com.galmelor.posfiscal.ui.settings.settings.SettingsFragment;
import com.galmelor.posfiscal.ui.settings.users.UsersFragment;

public final class OrderDialogButtonListener implements DialogInterface.OnClickListener {
    /**
     * Codes 0 to 9 each name one handler; 10 and any other value fall to
     * UsersFragment.onAuthorizeCancel, so a mistyped code reaches that handler rather than
     * failing.
     */
    public final int action;

    public OrderDialogButtonListener(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // No fragment is held here, so only the dialog and which are handed on.
        switch (this.action) {
            case 0:
                OrderFragment.dismissTinDialog(dialog, which);
                break;
            case 1:
                OrderFragment.dismissDiscountDialog(dialog, which);
                break;
            case 2:
                DailyReportFragment.onDialogButtonClick(dialog, which);
                break;
            // 3 and 4 both target ReportsFragment, for its first and second dialog buttons.
            case 3:
                ReportsFragment.onFirstDialogButtonClick(dialog, which);
                break;
            case 4:
                ReportsFragment.onSecondDialogButtonClick(dialog, which);
                break;
            case 5:
                CurrencyFragment.dismissUpdateDialog(dialog, which);
                break;
            case 6:
                CurrencyFragment.dismissErrorDialog(dialog, which);
                break;
            case 7:
                ForeignCurrencyFragment.onDialogButtonClick(dialog, which);
                break;
            case 8:
                PayRateFragment.dismissDialog(dialog, which);
                break;
            case 9:
                SettingsFragment.onAlertDismiss(dialog, which);
                break;
            default:
                UsersFragment.onAuthorizeCancel(dialog, which);
                break;
        }
    }
}
