/*
 * Builds one of several ESC/POS slips for an order, chosen by variant: 0 gives a take-away header
 * with the due date, 1 a short-number slip, and any other value a deposit confirmation that shows
 * the pending discount. The first constructor takes the variant and uses the deposit_confirmation
 * job type; the second fixes variant 1 and the short_no job type. Both store order and context
 * before calling initMessage, which reads them. getOrder and the unreadable-reply alert treat only
 * variants 0 and 2 as tied to the order.
 */
package com.galmelor.poslib.printer.factories.escpos;

import android.content.Context;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;
import com.galmelor.poslib.printer.PrintJob;

import app.enums.AlertType;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.print.helpers.PrinterUtils;
import app.model.Order;
import app.model.Payment2;
import app.model.Receipt2;
import commands.Printable;

import java.util.Locale;
import app.model.AppliedDiscount;

public final class OrderReceipt extends EscPosCommand implements Printable {

    /** Selects the printed layout: 0 take-away header, 1 short number, other values deposit confirmation */
    public final int variant;
    public final Context context;

    public OrderReceipt(final Receipt2 receipt, Order order,
                        final Context context, final int variant) {

        // The job type is deposit_confirmation whatever variant is passed, including 0 and 1.
        super(receipt, PrintJobType.deposit_confirmation);

        this.variant = variant;
        this.order = order;
        this.context = context;
        message = initMessage();
    }

    public OrderReceipt(final Context context, Order order, final Receipt2 receipt) {

        super(receipt,PrintJobType.short_no);

        this.variant = 1;
        this.order = order;
        this.context = context;
        message = initMessage();
    }

    @Override
    public Order getOrder() {
        // Only variants 0 and 2 expose the stored order; variant 1 and any other value defer to
        // the base class, even though initMessage reads order for every variant.
        switch (variant) {
            case 0:
            case 2:
                return order;
            default:
                return super.getOrder();
        }
    }

    @Override
    public String initMessage() {

        switch (variant) {
            case 0: {
                final StringBuilder builder = new StringBuilder();
                builder.append("\u001b@");
                builder.append(ALIGN_CENTER);
                builder.append(WEIGHT_BOLD);
                builder.append(context.getString(R.string.prompt_take_away));
                builder.append("\n");
                builder.append(WEIGHT_NORMAL);
                builder.append(ALIGN_CENTER);
                builder.append(context.getString(R.string.prompt_short_number));
                builder.append("\n\n");
                builder.append(WEIGHT_NORMAL);
                builder.append(ALIGN_LEFT);

                append(builder, " %s: %s\n",context.getString(R.string.label_date_time),
                        AppUtils.dateFormat.format(order.dueDate));
                append(builder, " %s: %s\n\n",context.getString(R.string.label_time),
                        AppUtils.dateFormat.format(order.dueDate));
                append(builder.append(ALIGN_CENTER), "%s:\n",context.getString(R.string.message_number_will_be_sent));
                return sanitize(builder.toString());
            }
            case 1:
                // The short-number layout is built in the private overload below.
                return initMessage(new StringBuilder());
            default: {
                final StringBuilder builder = new StringBuilder();
                // Looked up once. When it is null, only the header and the closing line are
                // printed, with no amounts.
                AppliedDiscount pendingDiscount = order.findPendingDiscount();

                builder.append("\u001b@");
                builder.append(ALIGN_CENTER);
                builder.append(WEIGHT_BOLD);
                builder.append(context.getString(2131953751));
                builder.append("\n");
                builder.append(WEIGHT_NORMAL);
                builder.append(ALIGN_CENTER);
                builder.append(context.getString(R.string.prompt_short_number));
                builder.append("\n\n");
                builder.append(WEIGHT_NORMAL);
                builder.append(ALIGN_LEFT);

                if (pendingDiscount != null) {
                    append(builder, "%s: %s\n", context.getString(2131952428),
                            AppUtils.dateTimeFormat.format(pendingDiscount.paidAt));
                    append(builder, "%s\n", pendingDiscount.description);
                    append(builder, "%s: %.2f %s\n", context.getString(2131952423), pendingDiscount.amount,
                            ((PosApplication) context.getApplicationContext()).getLocationCurrency());
                    builder.append("\n");
                    append(builder, "%s: #%s\n", context.getString(2131952427), order.getDisplayName());
                    // The printed total adds the pending discount back onto the order total; for
                    // example, a total of 40.00 with a 10.00 discount prints 50.00 here and 40.00
                    // on the next line.
                    append(builder, "%s: %.2f %s\n", context.getString(2131954614),
                            order.totalAmount + pendingDiscount.amount,
                            ((PosApplication) context.getApplicationContext()).getLocationCurrency());
                    append(builder, "%s: %.2f %s\n", context.getString(2131952429), order.totalAmount,
                            ((PosApplication) context.getApplicationContext()).getLocationCurrency());
                }
                append(builder.append("\n").append(ALIGN_CENTER), "%s:\n",
                        context.getString(R.string.message_number_will_be_sent));
                return sanitize(builder.toString());
            }
        }
    }

    private String initMessage(final StringBuilder builder) {

        builder.append("\u001b@");
        builder.append(SEPARATOR);
        builder.append("\n");
        append(builder, "  %s\n", AppUtils.currentDateTime());
        append(builder, "  %s: %s\n\n", context.getString(R.string.label_user),
                order.getDisplayName());

        // the large short number is only printed when the printer supports it
        if (printer.hasItem(26)) {
            builder.append(ALIGN_RIGHT);
            builder.append("\u001b!\t");
            builder.append("\u001b3\u0010");
            // A negative secondary number skips the large digits, but the reset below still runs.
            int shortNumber = order.getSecondaryNumber();

            if (shortNumber > -1) {
                // The number is zero-padded to three digits, so 7 becomes "007". textToAsciiArt
                // returns rows of characters, and each row is printed centred on its own line.
                for (char[] text : PrinterUtils.textToAsciiArt(42, String.format(Locale.ENGLISH, "%03d", shortNumber))) {
                    builder.append(ALIGN_CENTER);
                    builder.append(new String(text));
                    builder.append("\n");
                }
            }

            // ESC @ resets the printer after the large digits, so the settings sent before them
            // don't carry over to later text.
            builder.append("\u001b@");
            feed(7);
            builder.append(ALIGN_LEFT);
        }
        return sanitize(builder.toString());
    }

    @Override
    public void onUnableToReadResponse(final PosApplication application,
                                       final PrintJob printJob, Receipt2 printer) {

        super.onUnableToReadResponse(application, printJob, printer);
        // The non-fiscalization alert is raised only for variants 0 and 2, matching the variants
        // for which getOrder returns the order.
        if (variant == 0 || variant == 2) {
            PrinterUtils.showFiscalAlert(order, printJob, printer, application, AlertType.nonFiscalizationAlert);
        }
    }
}
