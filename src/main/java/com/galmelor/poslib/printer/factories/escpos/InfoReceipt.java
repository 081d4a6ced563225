/*
 * Builds an informational printout whose content depends on variant. Variant 0 prints a bold
 * banner, then lines for the protocol, the current time, the current location and the cashier;
 * every other value prints only the current location's city code. The text is built once in the
 * constructor, after variant and application are set. When the printer's reply can't be read, the
 * base handling runs, and only variant 1 also raises a non-fiscalization alert.
 */
package com.galmelor.poslib.printer.factories.escpos;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;
import com.galmelor.poslib.printer.PrintJob;

import app.enums.AlertType;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.print.helpers.PrinterUtils;
import app.model.Location;
import app.model.Receipt2;
import app.model.User2;

public final class InfoReceipt extends EscPosCommand {

    /** Selects the printed content: 0 printer info, other values the location's city code */
    public final int variant;

    /** Instance of the application to provide access to fundamental resources */
    public final PosApplication application;

    public InfoReceipt(Receipt2 receipt, PosApplication application, int variant) {

        super(receipt, PrintJobType.other);

        this.variant = variant;
        this.application = application;
        message = initMessage();
    }

    @Override
    public String initMessage() {

        switch (variant) {
            case 0: {
                // Either the location or the cashier may be null; each line below then prints the
                // none label instead of the missing field.
                Location province = application.getCurrentLocation();
                User2 admin = application.getCurrentCashier();
                StringBuilder builder = new StringBuilder("\u001b@");
                builder.append(WEIGHT_BOLD);
                builder.append(ALIGN_CENTER);
                builder.append("************ " + application.getString(2131953791) + "*************\n\n");
                builder.append(ALIGN_LEFT);
                builder.append(WEIGHT_NORMAL);
                builder.append("  " + application.getString(R.string.label_protocol_manufacturer) + ": ESC/POS\n");
                // The time is read when the receipt is built, not when it is printed.
                builder.append("  " + application.getString(2131953794) + ": " + AppUtils.currentDateTime() + "\n");
                builder.append("  " + application.getString(R.string.label_language) + " "
                        + (province == null ? application.getString(R.string.label_none) : province.displayName) + "\n");
                builder.append("  " + application.getString(R.string.label_server) + ": "
                        + (province == null ? application.getString(R.string.label_none) : province.phone) + "\n");
                builder.append("  " + application.getString(R.string.action_admin) + ": "
                        + (admin == null ? application.getString(R.string.label_none) : admin.getDisplayName()) + "\n");
                // Diacritics are stripped from the whole finished text, escape sequences included.
                return TextFormat.removeDiacritics(builder.toString());
            }
            default:
                // This path requires a current location, since it has no fallback to the none
                // label, and it also has no reset or banner.
                return TextFormat.removeDiacritics("\n" + ALIGN_LEFT + WEIGHT_NORMAL
                        + application.getCurrentLocation().cityCode);
        }
    }

    @Override
    public void onUnableToReadResponse(final PosApplication application,
                                       final PrintJob printJob, Receipt2 printer) {

        super.onUnableToReadResponse(application, printJob, printer);
        // Only variant 1 raises the alert; variant 0 and any other value get just the base
        // handling.
        if (variant == 1) {
            PrinterUtils.showFiscalAlert(order, printJob, printer, application, AlertType.nonFiscalizationAlert);
        }
    }
}
