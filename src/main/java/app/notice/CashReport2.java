/*
 * Builds the text of a cash report printout from a Summary and its ReceiptLine entries, with
 * labels taken from the PosApplication's string resources. The constructor stores the summary and
 * context and then calls initMessage, which puts the finished text in the inherited message field.
 * initMessage walks the report in a fixed order (title, identity row, open and close times, line
 * sections, totals, counters) and passes each printed line through wrapText. It uses appendItem
 * for one two-column line per ReceiptLine and appendNone when a section matched nothing. Which
 * sections appear depends on the report type and on AppUtils.isAvailableForLocation checks for the
 * current location.
 */
package app.notice;

import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Order;
import app.model.Receipt2;
import app.model.ReceiptLine;
import app.model.Summary;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;

import printer.PrinterSettings;
import commands.Printable;
import mapping.DeviceTypeMapper;

public final class CashReport2 extends ReportBase implements Printable {
    /**
     * Source of every label and of currency formatting, and of the current location used by the
     * feature checks and the location id rows.
     */
    public final PosApplication context;
    /**
     * Report figures plus the list of ReceiptLines that each section filters; initMessage reads it
     * through a local copy of this reference.
     */
    public final Summary data;

    public CashReport2(Receipt2 receipt, Summary data, PosApplication context) {
        super(receipt, PrintJobType.cash_report);
        this.context = context;
        this.data = data;
        // Must run after both fields are assigned, because initMessage reads data and context and
        // would hit null references if called earlier.
        message = initMessage();
    }

    /**
     * Writes one justified line with the description plus a colon on the left and, on the right,
     * the formatted amount followed by the count in parentheses with no space before it, so a
     * count of 3 ends in "(3)".
     */
    public final void appendItem(StringBuilder sb, ReceiptLine item) {
        sb.append(wrapText(TextFormat.justifyColumns(new String[]{
                item.getDescriptionText() + ":",
                String.format("%s(%d)", TextFormat.formatAmountWithCurrency(item.amount, context), item.count)
        }, PrinterSettings.getLineWidth())));
    }

    /**
     * Placeholder line printed under a section heading when no ReceiptLine passed that section's
     * filter.
     */
    public final void appendNone(StringBuilder sb) {
        sb.append(wrapText(context.getString(R.string.none)));
    }

    @Override
    public final String initMessage() {
        StringBuilder sb = new StringBuilder();
        final Summary data = this.data;
        final PosApplication context = this.context;
        /// REPORT NAME
        switch (DeviceTypeMapper.ordinalOf(data.reportType)) {
            case 0:
                sb.append(wrapText(context.getString(R.string.daily_cash_report)));
                break;
            case 1:
                sb.append(wrapText(context.getString(R.string.monthly_report)));
                break;
            case 2:
                sb.append(wrapText(context.getString(R.string.report_period2)));
                break;
            case 3:
                sb.append(wrapText(context.getString(R.string.shift_report)));
                break;
            case 4:
                sb.append(wrapText(context.getString(R.string.shift_cashreport)));
                break;
        }
        // Blank line separating the title from the identity row.
        sb.append(wrapText(" "));
        /// CASHIER ID, SHIFT NUMBER, LOCATION ID
        switch (DeviceTypeMapper.ordinalOf(data.reportType)) {
            case 0:
                // The cashier is refreshed before its id is read, in both cashier cases.
                data.cashier.refresh();
                sb.append(wrapText(TextFormat.justifyColumns(new String[]{context.getString(R.string.cashier_id), String.valueOf(data.cashier.getId())}, PrinterSettings.getLineWidth())));
                break;
            case 1:
                sb.append(wrapText(TextFormat.justifyColumns(new String[]{context.getString(R.string.shift_number), String.valueOf(data.shiftNumber)}, PrinterSettings.getLineWidth())));
                break;
            case 2:
                sb.append(wrapText(TextFormat.justifyColumns(new String[]{context.getString(R.string.location_id), String.valueOf(context.getCurrentLocation().id)}, PrinterSettings.getLineWidth())));
                break;
            case 3:
                data.cashier.refresh();
                // This label is looked up by a numeric resource id rather than an R constant.
                sb.append(wrapText(TextFormat.justifyColumns(new String[]{context.getString(2131953989), String.valueOf(data.cashier.getId())}, PrinterSettings.getLineWidth())));
                break;
            case 4:
                sb.append(wrapText(TextFormat.justifyColumns(new String[]{context.getString(R.string.location_id), String.valueOf(context.getCurrentLocation().id)}, PrinterSettings.getLineWidth())));
                break;
        }
        /// OPEN INFO
        sb.append(wrapText(context.getString(R.string.date_time_open)));
        sb.append(wrapText(TextFormat.formatDateTime(data.openedAt)));
        // Close time is printed only when the summary has one; a period without it shows just its
        // open time.
        if (data.closedAt != null) {
            sb.append(wrapText(context.getString(R.string.date_time_closed)));
            sb.append(wrapText(TextFormat.formatDateTime(data.closedAt)));
        }
        // Section flag: set to 1 before a section, cleared to 0 when any line is appended, and
        // checked afterwards to decide whether appendNone runs.
        int none = 1;
        sb.append(wrapText(context.getString(R.string.inputs)));
        // Inputs take lines with subType 15 and entryType 3, or with entryType 12 or 13; the
        // suspended check applies to all three kinds.
        for (ReceiptLine item : data.getLines())
            if ((item.subType == 15 && item.entryType == 3) || item.entryType == 12 || item.entryType == 13)
                if (!item.suspended) {
                    appendItem(sb, item);
                    none = 0;
                }
        if (none == 1) appendNone(sb);
        none = 1;
        sb.append(wrapText(context.getString(R.string.deduction)));
        // Deductions take non-suspended entryType 3 lines whose subType is neither 15 nor 1, so
        // they do not overlap the entryType 3 lines listed under inputs or after the completed
        // total.
        for (ReceiptLine item : data.getLines())
            if (item.subType != 15 && item.subType != 1 && item.entryType == 3 && !item.suspended) {
                appendItem(sb, item);
                none = 0;
            }
        if (none == 1) appendNone(sb);
        sb.append(wrapText(context.getString(R.string.ed_title)));
        // Here and in the VAT block the raw reportType is compared with 3, unlike the header
        // switches, which use the mapped ordinal.
        if (data.reportType != 3) {
            sb.append(wrapText(TextFormat.justifyColumns(new String[]{context.getString(R.string.adjusted_total), TextFormat.formatAmountWithCurrency(data.adjustedTotal, context)}, PrinterSettings.getLineWidth())));
        }
        sb.append(wrapText(TextFormat.justifyColumns(new String[]{context.getString(R.string.difference), String.format("%s (%d)", TextFormat.formatAmountWithCurrency(data.differenceAmount, context), data.differenceCount)}, PrinterSettings.getLineWidth())));
        sb.append(wrapText(TextFormat.justifyColumns(new String[]{context.getString(R.string.completed), String.format("%s (%d)", TextFormat.formatAmountWithCurrency(data.completedAmount, context), data.completedCount)}, PrinterSettings.getLineWidth())));
        // Non-suspended entryType 3 lines with subType 1 follow the completed total; this list has
        // no placeholder, so it prints nothing when empty.
        for (ReceiptLine item : data.getLines())
            if (item.subType == 1 && item.entryType == 3 && !item.suspended)
                appendItem(sb, item);
        /// REFUNDS
        if (AppUtils.isAvailableForLocation(6, context.getCurrentLocation()) && data.hasRefunds()) {
            sb.append(wrapText(context.getString(R.string.refunds).toUpperCase()));
            for (ReceiptLine item : data.getLines())
                if (item.entryType == 9) appendItem(sb, item);
        }
        /// OTHER
        if (data.reportType != 4 && data.reportType != 5) {
            none = 1;
            sb.append(wrapText(context.getString(R.string.other)));
            for (ReceiptLine item : data.getLines())
                if (item.entryType == 8) {
                    appendItem(sb, item);
                    none = 0;
                }
            if (none == 1) appendNone(sb);
            /// DISCOUNTS
            if (data.discountCount > 0) {
                sb.append(wrapText(context.getString(R.string.discount)));
                sb.append(wrapText(TextFormat.justifyColumns(new String[]{
                        context.getString(R.string.amount).toUpperCase(),
                        String.format("%s (%d)", TextFormat.formatAmountWithCurrency(data.discountAmount * -1, context), data.discountCount)
                }, PrinterSettings.getLineWidth())));
            }
            if (AppUtils.isAvailableForLocation(12, context.getCurrentLocation()) && data.hasPercentChanges()) {
                sb.append(wrapText(context.getString(R.string.pc_title)));
                for (ReceiptLine item : data.getLines())
                    if (item.entryType == 6) appendItem(sb, item);
            }
            /// SUSPENDED ITEMS
            if (AppUtils.isAvailableForLocation(12, context.getCurrentLocation()) && data.hasSuspendedItems()) {
                sb.append(wrapText(context.getString(R.string.suspended_items)));
                for (ReceiptLine item : data.getLines())
                    if (item.entryType == 3 && item.suspended) appendItem(sb, item);
            }
            if (AppUtils.isAvailableForLocation(13, context.getCurrentLocation()) && data.hasTemplateSlips()) {
                sb.append(wrapText(context.getString(R.string.ts_title)));
                for (ReceiptLine item : data.getLines())
                    if (item.entryType == 7) appendItem(sb, item);
            }
            // This section and the next both depend on feature 28 and, unlike the gated sections
            // above, print a placeholder when nothing matches.
            if (AppUtils.isAvailableForLocation(28, context.getCurrentLocation())) {
                sb.append(wrapText(context.getString(R.string.enumb_recipients).toUpperCase()));
                none = 1;
                for (ReceiptLine item : data.getLines())
                    if (item.entryType == 11) {
                        appendItem(sb, item);
                        none = 0;
                    }
                if (none == 1) appendNone(sb);
            }
            /// ENTERED AMOUNTS
            if (AppUtils.isAvailableForLocation(28, context.getCurrentLocation())) {
                sb.append(wrapText(context.getString(R.string.amounts_entered).toUpperCase()));
                none = 1;
                for (ReceiptLine item : data.getLines())
                    if (item.entryType == 10) {
                        appendItem(sb, item);
                        none = 0;
                    }
                if (none == 1) appendNone(sb);
            }
        }
        // This section prints for every report type, with a placeholder when no entryType 4 line
        // exists.
        sb.append(wrapText(context.getString(R.string.pi_title)));
        none = 1;
        for (ReceiptLine item : data.getLines())
            if (item.entryType == 4) {
                appendItem(sb, item);
                none = 0;
            }
        if (none == 1) appendNone(sb);
        sb.append(wrapText(context.getString(R.string.gs_sum_title)));
        if (data.reportType != 3) {
            sb.append(wrapText(TextFormat.justifyColumns(new String[]{
                    context.getString(R.string.vat_sum_amt), TextFormat.formatAmountWithCurrency(data.vatAmount, context)
            }, PrinterSettings.getLineWidth())));
            // The VAT total is appended after a single space rather than justified into two
            // columns.
            sb.append(wrapText(context.getString(R.string.vat_total) + " " + data.vatTotal));
        }
        sb.append(wrapText(TextFormat.justifyColumns(new String[]{
                context.getString(R.string.drawer_opens), String.valueOf(data.drawerOpens)
        }, PrinterSettings.getLineWidth())));
        sb.append(wrapText(TextFormat.justifyColumns(new String[]{
                context.getString(R.string.informs), String.valueOf(data.informCount)
        }, PrinterSettings.getLineWidth())));
        sb.append(wrapText(TextFormat.justifyColumns(new String[]{
                context.getString(R.string.readings), String.valueOf(data.readingCount)
        }, PrinterSettings.getLineWidth())));
        if (AppUtils.isAvailableForLocation(6, context.getCurrentLocation()) && data.hasRefunds()) {
            sb.append(wrapText(TextFormat.justifyColumns(new String[]{
                    context.getString(R.string.ej_count), String.valueOf(data.getJournalCount())
            }, PrinterSettings.getLineWidth())));
        }
        // Account rows need a report type other than 4 or 5, feature 4 at the current location,
        // and a non-null account count.
        if (data.reportType != 4 && data.reportType != 5 && AppUtils.isAvailableForLocation(4, context.getCurrentLocation()) && data.getAccountCount() != null) {
            sb.append(wrapText(TextFormat.justifyColumns(new String[]{
                    context.getString(R.string.gs_accs_count), String.valueOf(data.getAccountCount())
            }, PrinterSettings.getLineWidth())));
            sb.append(wrapText(TextFormat.justifyColumns(new String[]{
                    context.getString(R.string.gs_accs_sum), TextFormat.formatAmountWithCurrency(data.accountSum, context)
            }, PrinterSettings.getLineWidth())));
        }
        sb.append(wrapText(TextFormat.justifyColumns(new String[]{
                context.getString(R.string.gs_cancel_count), TextFormat.formatAmountWithCurrency(data.cancelCount, context)
        }, PrinterSettings.getLineWidth())));
        sb.append(wrapText(TextFormat.justifyColumns(new String[]{
                context.getString(R.string.gs_cancel_sum), TextFormat.formatAmountWithCurrency(data.cancelSum, context)
        }, PrinterSettings.getLineWidth())));
        if (AppUtils.isAvailableForLocation(6, context.getCurrentLocation()) && data.hasRefunds()) {
            sb.append(wrapText(TextFormat.justifyColumns(new String[]{
                    context.getString(R.string.gs_ej_cancel_sum), TextFormat.formatAmountWithCurrency(data.getJournalCancelSum(), context)
            }, PrinterSettings.getLineWidth())));
        }
        sb.append(wrapText(TextFormat.justifyColumns(new String[]{
                context.getString(R.string.gs_vat_cancel_sum), TextFormat.formatAmountWithCurrency(data.vatCancelSum, context)
        }, PrinterSettings.getLineWidth())));
        sb.append(wrapText(TextFormat.justifyColumns(new String[]{
                context.getString(R.string.gs_total_cash), TextFormat.formatAmountWithCurrency(data.totalCash, context)
        }, PrinterSettings.getLineWidth())));
        // The closing command is appended without wrapText; the same trailer ends the command
        // strings of the other reports.
        sb.append("T,1,______,_,__;;;;;;");
        // sanitize runs over the whole assembled text, trailer included.
        return sanitize(sb.toString());
    }

    @Override
    public final Order getOrder() {
        // Returns the order field inherited from ReportBase.
        return this.order;
    }
}
