/*
 * Routes a dialog's key events to one of many static handlers, chosen by the integer given at
 * construction, so a single listener class serves every dialog. onKey returns the chosen handler's
 * result unchanged, and under the DialogInterface.OnKeyListener contract true marks the key as
 * consumed. Each handler receives the same dialog, key code and event, so it decides per key
 * without any state held here.
 */
package ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galmelor.posfiscal.FiscalActivity;
import com.galmelor.posfiscal.ui.dialog.ereceipt.EReceiptDialogFragment;
import com.galmelor.posfiscal.ui.dialog.logout_dialog.LogoutDialog;
import com.galmelor.posfiscal.ui.dialog.navigation.NavigationDialog;
import com.galmelor.posfiscal.ui.dialog.order_dialog.DialogCanceledReceiptPrinting;
import com.galmelor.posfiscal.ui.dialog.order_dialog.DialogPrinting;
import com.galmelor.posfiscal.ui.dialog.order_dialog.OrderDialog;
import com.galmelor.posfiscal.ui.dialog.order_dialog.TaxNumberDialog;
import com.galmelor.posfiscal.ui.dialog.payment_terminal.PaymentTerminalDialog;
import com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier.FilterDialog;
import com.galmelor.posfiscal.ui.dialog.share_report_file.ShareReportFileDialogFragment;
import com.galmelor.posfiscal.ui.order.order.OrderFragment;
import com.galmelor.posfiscal.ui.print.DialogBitmapPrinting;
import com.galmelor.posfiscal.ui.reports.ExportFileViewModel;
import com.galmelor.posfiscal.ui.reports.daily_report.DailyReportFragment;
import com.galmelor.posfiscal.ui.reports.reports.ReportsFragment;
import com.galmelor.posfiscal.ui.settings.currency.CurrencyFragment;
import com.galmelor.posfiscal.ui.settings.foreign_currency.ForeignCurrencyFragment;
import com.galmelor.posfiscal.ui.settings.pay_rate.PayRateFragment;
import com.galmelor.posfiscal.ui.settings.settings.SettingsFragment;
import com.galmelor.posfiscal.ui.settings.users.UsersFragment;
import com.galmelor.posfiscal.utils.usecase.PickDateAndTime;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    /**
     * Fixed at construction. The values 0 to 24 each map to a named handler, and any other value,
     * including negatives, reaches the date-dialog handler in the default branch.
     */
    public final int dialogType;

    public DialogKeyListener(int dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Several classes supply two handlers under adjacent codes: OrderFragment at 11 and 12,
        // ReportsFragment at 16 and 17, CurrencyFragment at 18 and 19, and PickDateAndTime at 24
        // and the default. Changing a number here changes which handler reacts, so code that
        // constructs a listener must pass the matching code.
        switch (this.dialogType) {
            case 0:
                return LogoutDialog.onDialogKey(dialogInterface, keyCode, event);
            case 1:
                return FiscalActivity.filterDialogKey(dialogInterface, keyCode, event);
            case 2:
                return EReceiptDialogFragment.onDialogKey(dialogInterface, keyCode, event);
            case 3:
                return NavigationDialog.onDialogKey(dialogInterface, keyCode, event);
            case 4:
                return DialogCanceledReceiptPrinting.isHardwareKey(dialogInterface, keyCode, event);
            case 5:
                return DialogPrinting.isDeviceKeyEvent(dialogInterface, keyCode, event);
            case 6:
                return OrderDialog.isKeyFromDevice(dialogInterface, keyCode, event);
            case 7:
                return TaxNumberDialog.isKeyFromDevice(dialogInterface, keyCode, event);
            case 8:
                return PaymentTerminalDialog.handleKeyEvent(dialogInterface, keyCode, event);
            case 9:
                return FilterDialog.onDialogKey(dialogInterface, keyCode, event);
            case 10:
                return ShareReportFileDialogFragment.isKeyFromDevice(dialogInterface, keyCode, event);
            case 11:
                return OrderFragment.isHardwareKeyEventForTin(dialogInterface, keyCode, event);
            case 12:
                return OrderFragment.isHardwareKeyEventForDiscount(dialogInterface, keyCode, event);
            case 13:
                return DialogBitmapPrinting.onDialogKey(dialogInterface, keyCode, event);
            case 14:
                // Code 14 goes to a view model's static method, which must take the same three
                // arguments as the other handlers.
                return ExportFileViewModel.hasDeviceKeyEvent(dialogInterface, keyCode, event);
            case 15:
                return DailyReportFragment.onDialogKey(dialogInterface, keyCode, event);
            case 16:
                return ReportsFragment.onDialogKey(dialogInterface, keyCode, event);
            case 17:
                return ReportsFragment.onSecondaryDialogKey(dialogInterface, keyCode, event);
            case 18:
                return CurrencyFragment.filterUpdateDialogKey(dialogInterface, keyCode, event);
            case 19:
                return CurrencyFragment.filterErrorDialogKey(dialogInterface, keyCode, event);
            case 20:
                return ForeignCurrencyFragment.onDialogKey(dialogInterface, keyCode, event);
            case 21:
                return PayRateFragment.isKeyFromDevice(dialogInterface, keyCode, event);
            case 22:
                return SettingsFragment.onAlertKey(dialogInterface, keyCode, event);
            case 23:
                return UsersFragment.onAuthorizeKey(dialogInterface, keyCode, event);
            case 24:
                return PickDateAndTime.onTimeDialogKey(dialogInterface, keyCode, event);
            // Reached for 25 and every other unlisted code, so an unlisted code handles keys the
            // way the date dialog does.
            default:
                return PickDateAndTime.onDateDialogKey(dialogInterface, keyCode, event);
        }
    }
}
