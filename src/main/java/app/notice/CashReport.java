/*
 * Builds the text of a printable report for one transaction, made of printer records that carry
 * the location's address, a heading, a reference, a time, a total and closing lines. The wording
 * of three lines depends on whether the amount is negative. The constructor calls initMessage once
 * and stores its result in the inherited message field.
 */
package app.notice;

import android.text.TextUtils;

import app.model.ReceiptSize;
import app.model.Receipt2;
import model.ReceiptLine;
import app.model.Location;

import app.format.TextFormat;

import commands.ErrorHandler;

import app.model.TextUtil;

import com.galmelor.poslib.PosApplication;
import app.enums.PrintJobType;

public final class CashReport extends ReportBase implements ErrorHandler {
    public final PosApplication context;
    public final Location branch;
    public final ReceiptLine transaction;
    public String smallDivider = new String();
    public String fullDivider = new String();

    public CashReport(Receipt2 receipt, ReceiptLine txn, PosApplication context) {
        super(receipt, PrintJobType.cash_report);
        this.context =context;
        this.transaction = txn;
        branch = context.getCurrentLocation();
        // Must stay after the assignments above, because initMessage reads branch, transaction and
        // context.
        message = initMessage();
    }

    @Override
    public final String initMessage() {
        // Both dividers start empty and are filled only here, so smallDivider ends as one dash per
        // column of the small receipt size and fullDivider as 26 dashes.
        int columns = ReceiptSize.small.getColumns();
        for(int i = 0; i < columns; i++) {
            smallDivider = TextUtil.concat(new StringBuilder(), smallDivider, "-");
        }
        for(int i = 0; i < 26; i++) {
            fullDivider = TextUtil.concat(new StringBuilder(), fullDivider, "-");
        }
        var sb = new StringBuilder();
        var sb1 = new StringBuilder();
        append(sb, "%s", branch.displayName);
        // The name line appears only when firstName is set; middleName is added only after it, and
        // lastName only after a middle name, so A, B, C gives "A B/C" while an empty middle name
        // drops the last name too.
        if(!TextUtils.isEmpty(branch.firstName)){
            sb1.append(branch.firstName);
            if(!TextUtils.isEmpty(branch.middleName)) {
                sb1.append(" ");
                sb1.append(branch.middleName);
                if(!TextUtils.isEmpty(branch.lastName)) {
                    sb1.append("/");
                    sb1.append(branch.lastName);
                }
            }
            append(sb, sb1.toString());
        }
        // Printed when either part is present; a missing part still leaves the separating space.
        if(!TextUtils.isEmpty(branch.streetName)
                || !TextUtils.isEmpty(branch.streetNumber))
            append(sb, "%s %s", branch.streetName, branch.streetNumber);
        append(sb, "%s: %s",
                context.getString(2131953761), branch.city);
        sb.append(wrapText(smallDivider));

        // A negative amount picks the first heading; zero and positive amounts take the other.
        if(transaction.amount < 0) {
            sb.append(wrapText(context.getString(2131951931).toUpperCase()));
        } else {
            sb.append(wrapText(context.getString(2131951930).toUpperCase()));
        }

        StringBuilder referenceLine = new StringBuilder();
        TextUtil.appendLabel(context, 2131953777, referenceLine, ": ");
        sb.append(wrapText(referenceLine.append(transaction.reference).toString()));
        StringBuilder timeLine = new StringBuilder();
        TextUtil.appendLabel(context, 2131951925, timeLine, ": ");
        sb.append(wrapText(timeLine.append(TextFormat.formatDateTime(transaction.timestamp)).toString()));
        // The total always prints as non-negative: an amount of -12.5 is negated to 12.5 before
        // formatting.
        if(transaction.amount < 0) {
            StringBuilder totalLine = new StringBuilder();
            TextUtil.appendLabel(context, 2131953952, totalLine, " ");
            sb.append(wrapText(totalLine.append(TextFormat.formatDecimal(transaction.amount * -1)).toString()));
        } else {
            StringBuilder totalLine = new StringBuilder();
            TextUtil.appendLabel(context, 2131953952, totalLine, " ");
            sb.append(wrapText(totalLine.append(TextFormat.formatDecimal(transaction.amount)).toString()));
        }

        sb.append(wrapText(context.getString(2131951926) + " " + transaction.getDescriptionText()));

        sb.append(wrapText(" "));
        sb.append(wrapText(" "));
        sb.append(wrapText(fullDivider));
        sb.append(wrapText(context.getString(2131951929)));
        sb.append(wrapText(" "));
        sb.append(wrapText(" "));
        sb.append(wrapText(fullDivider));
        if(transaction.amount < 0) {
            sb.append(wrapText(context.getString(2131953752)));
        } else {
            sb.append(wrapText(context.getString(2131953750)));
        }
        sb.append(wrapText(" "));
        sb.append(wrapText(" "));
        // The closing record is added unwrapped, with a T prefix in place of wrapText's P prefix
        // and no trailing newline.
        sb.append("T,1,______,_,__;;;;;;");
        return sanitize(sb.toString());
    }

}
