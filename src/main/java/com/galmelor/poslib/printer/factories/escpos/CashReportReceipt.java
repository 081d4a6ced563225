/*
 * Prints a session cash report as ESC/POS text: a centred location header, a bold session title, a
 * cash table with count and amount columns, a dashed rule, a totals row and a dated footer. The
 * constructor sets lineWidth from the printer's receipt size before calling initMessage, because
 * appendRow and the dashed rule both pad to that width. The table rows print local counters and
 * sums that initMessage itself sets to zero.
 */
package com.galmelor.poslib.printer.factories.escpos;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;

import app.enums.PrintJobType;
import app.format.TextFormat;
import app.model.Location;
import app.model.Order;
import app.model.Receipt2;
import app.model.ReceiptSize;
import commands.Printable;
import time.Clock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CashReportReceipt extends EscPosCommand implements Printable {

    public final PosApplication application;
    public final Location location;
    /**
     * Both formatters use the English locale so the output doesn't follow the device locale; they
     * format the same captured instant in the footer.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    /**
     * The default of 32 is always overwritten, because every branch of the constructor assigns a
     * width.
     */
    public int lineWidth = 32;

    public CashReportReceipt(final Receipt2 printer, Location location, PosApplication application) {

        super(printer, PrintJobType.cash_report);

        this.application = application;
        this.location = location;
        if (printer.receiptSize == ReceiptSize.large) {

            // get the max number of columns
            lineWidth = ReceiptSize.large.getColumns();
        } else if (printer.receiptSize == ReceiptSize.medium) {

            // get the max number of columns
            lineWidth = ReceiptSize.medium.getColumns() + 8;
        } else {
            // Any other size, including a null receiptSize (both == checks fail), falls back to
            // the small column count.
            lineWidth = ReceiptSize.small.getColumns();
        }
        message = initMessage();
    }

    /**
     * Adds a centred bold title framed by blank lines, then restores left alignment and normal
     * weight so the rows that follow print plain. initMessage calls it twice: before the cash
     * section and again as the footer heading.
     */
    public void appendHeader(final StringBuilder builder) {

        builder.append(ALIGN_CENTER);
        builder.append(WEIGHT_BOLD);
        builder.append("\n");
        builder.append(application.getString(R.string.label_session_income));
        builder.append("\n");
        builder.append(ALIGN_LEFT);
        builder.append(WEIGHT_NORMAL);
        builder.append("\n");
    }

    public void appendRow(String label, String voucherStr, String voucherAmount, StringBuilder builder) {

        // Right-aligns the count in a 6-character field. A count of up to 4 characters is padded
        // to 6, and a longer one gets only 2 leading spaces; for example, "12" gets 4 spaces and
        // "12345" gets 2, making 7.
        int remaining = voucherStr.length() > 4 ? 2 : 6 - voucherStr.length();
        // The amount takes an 11-character field the same way: up to 9 characters are padded to
        // 11, and longer ones get 2 spaces. For example, "150.00" (6 characters) gets 5 spaces.
        final int voucherRemaining = voucherAmount.length() > 9 ?
                2 : 11 - voucherAmount.length();

        voucherStr = TextFormat.spaces(remaining) + voucherStr;
        voucherAmount = TextFormat.spaces(voucherRemaining) + voucherAmount;

        // The label takes whatever width is left. With lineWidth 32, a 4-character label, a
        // 6-character count field and an 11-character amount field leave 11 spaces. The value goes
        // negative when the label and fields together exceed lineWidth.
        remaining = lineWidth - label.length() - voucherStr.length() - voucherAmount.length();
        builder.append(label);
        builder.append(TextFormat.spaces(remaining));
        builder.append(voucherStr);
        builder.append(voucherAmount);
        builder.append("\n");
    }

    @Override
    public Order getOrder() {
        return order;
    }

    @Override
    public String initMessage() {

        StringBuilder builder = new StringBuilder();

        // init the start of the printed message
        builder.append("\u001b@");
        builder.append(ALIGN_CENTER);

        // append the header
        builder.append(location.displayName);
        builder.append("\n");
        // The name line is filled only when both first and middle names exist, and the last name
        // is added after a slash only within that case. Otherwise the line stays empty, because
        // the newline below is always appended.
        if (location.hasFirstName() && location.hasMiddleName()) {

            builder.append(location.firstName);
            builder.append(" ");
            builder.append(location.middleName);
            if (location.hasLastName()) {
                builder.append("/");
                builder.append(location.lastName);
            }
        }
        builder.append("\n");
        // Street name and number are appended without any presence check.
        builder.append(location.streetName);
        builder.append(" ");
        builder.append(location.streetNumber);
        builder.append("\n");

        builder.append(WEIGHT_BOLD);
        builder.append("\n");
        builder.append(application.getString(R.string.label_session));
        builder.append("\n");
        builder.append(WEIGHT_NORMAL);
        builder.append("\n");
        builder.append(WEIGHT_NORMAL);
        builder.append(ALIGN_LEFT);

        // append the report header
        appendHeader(builder);

        // append the cash section header
        builder.append(ALIGN_LEFT);
        builder.append(WEIGHT_BOLD);
        builder.append("\n");
        builder.append(application.getString(R.string.cash));
        builder.append(":");
        builder.append("\n");
        builder.append(ALIGN_LEFT);
        builder.append(WEIGHT_NORMAL);

        // append the table content
        Integer cashTotal = 0;
        Double cashAmountTotal = 0.0;
        Integer voucherTotal = 0;
        Double voucherAmountTotal = 0.0;
        Integer mobileTotal = 0;
        Double mobileAmountTotal = 0.0;
        Integer tipTotal = 0;
        Double tipAmountTotal = 0.0;

        // The column captions go through the same padding as the figures, so they line up with the
        // rows below.
        appendRow("", application.getString(R.string.label_string_number), application.getString(R.string.label_mad), builder);
        appendRow(application.getString(R.string.label_base), String.valueOf(cashTotal), TextFormat.formatAmount(cashAmountTotal), builder);
        appendRow(application.getString(R.string.input), String.valueOf(voucherTotal), TextFormat.formatAmount(voucherAmountTotal), builder);
        appendRow(application.getString(R.string.output), String.valueOf(mobileTotal), TextFormat.formatAmount(mobileAmountTotal), builder);
        appendRow(application.getString(R.string.change), String.valueOf(tipTotal), TextFormat.formatAmount(tipAmountTotal), builder);

        // The dashed rule is exactly lineWidth characters long, matching the width that appendRow
        // pads to.
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < lineWidth; i++) {
            spaces.append("-");
        }
        builder.append(spaces.toString());
        builder.append("\n");
        appendRow(application.getString(R.string.total_base), String.valueOf(tipTotal), TextFormat.formatAmount(tipAmountTotal), builder);

        // append the footer
        appendHeader(builder);
        builder.append(WEIGHT_NORMAL);
        builder.append(ALIGN_LEFT);
        // The date and time lines both read this single captured instant, so they can't disagree
        // if a minute passes between the two format calls.
        Date now = Clock.now();
        builder.append(application.getString(R.string.date_colon) + ": " + dateFormat.format(now));
        builder.append("\n");
        builder.append(application.getString(R.string.label_time_colon) + ": " + timeFormat.format(now));
        builder.append("\n");
        builder.append(ALIGN_CENTER);
        builder.append(WEIGHT_NORMAL);
        builder.append("\n");
        builder.append(application.getString(R.string.message_paid_cash));
        builder.append("\n");
        builder.append(application.getString(R.string.label_printed_days_turnover));
        builder.append("\n");
        builder.append(ALIGN_LEFT);
        builder.append(WEIGHT_NORMAL);
        builder.append("\n");
        return sanitize(builder.toString());
    }
}
