/*
 * Builds a non-fiscal cash report as an ordered list of print commands. The base job sets up
 * printer, order and type; initMessage then picks a wide or narrow layout and appends every entry
 * to lines: opening fiscal and order commands, a padded title, a registry header, a column-heading
 * row, four total rows and a shift total around a dash divider, date and time from one clock
 * reading, cashier and signature lines, an alert and a closing fiscal receipt command. Every count
 * and amount written is a literal zero.
 */
package receipt;

import app.enums.AlertType;
import app.enums.PrintJobType;
import app.fiscal.FiscalCommand;
import app.fiscal.FiscalReceiptCommand;
import app.format.TextFormat;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.printer.base.BasePrintJob;
import app.printer.job.ModeCommand;
import time.Clock;
import app.model.TextUtil;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public final class CashReportReceipt extends BasePrintJob {

    /**
     * Shared by every instance; SimpleDateFormat keeps mutable state, so use from several threads
     * needs outside synchronization. Locale.ENGLISH keeps the digits ASCII.
     */
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(
        "HH:mm", Locale.ENGLISH
    );
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
        "dd-MM-yyyy", Locale.ENGLISH
    );

    public final PosApplication resources;
    public LinkedList lines;
    /**
     * Wide-layout defaults; initMessage may switch all four to narrow values before any line is
     * built.
     */
    public int x = 200;
    public int y = 0;
    public int startRow = 0;
    public int lineWidth = 38;

    public CashReportReceipt(Receipt2 printer, PosApplication resources) {
        // The job is typed credit_card_confirmation, while the alert and closing command below
        // name cash_report explicitly.
        super(printer, PrintJobType.credit_card_confirmation);
        this.resources = resources;
        initMessage();
        // The built output lives in lines, not in message, which is cleared once initMessage
        // returns.
        message = null;
    }

    @Override
    public final boolean isFiscal() {
        return false;
    }

    @Override
    public final String initMessage() {
        // Narrow layout for item 26 or thermal printers: x 22, y 2, startRow 14, width 31. This
        // must come first, because each line below captures x, startRow and lineWidth when it is
        // created.
        if (printer.hasItem(26) || printer.printerModel == PrinterModel.THERMAL) {
            x = 22;
            y = 2;
            startRow = 14;
            lineWidth = 31;
        }
        // A fresh list on each call, so calling again replaces the entries rather than appending
        // to them.
        lines = new LinkedList();
        // The list keeps insertion order, so the sequence of adds below fixes the sequence of
        // commands in lines.
        lines.add(new FiscalCommand(order, printer));
        lines.add(new OrderCommand(printer, x, y, order, type));
        lines.add(new ModeCommand(x, printer, type));
        lines.add(new TextLineMessage(
            printer, x, startRow,
            type, TextFormat.padText(resources.getString(R.string.text_report_title), lineWidth, false)
        ));
        lines.add(new ModeCommand(x, printer, type));
        lines.add(new ModeCommand(x, printer, type));
        addTitleLine();
        lines.add(new ModeCommand(x, printer, type));
        lines.add(new ModeCommand(x, printer, type));
        lines.add(new TextLineMessage(
            printer, x, startRow,
            TextUtil.appendResourceString(resources, R.string.text_registry, new StringBuilder(), ":"),
            type, true
        ));
        // Column-heading row: the empty title leaves the left side blank above the row labels.
        addTotalRow(
            "",
            resources.getString(R.string.cash_report_count),
            resources.getString(R.string.cash_report_total)
        );
        // Counts and amounts are fixed zeros, not figures read from any store.
        addTotalRow(resources.getString(R.string.label_total_cash_income), String.valueOf(0), TextFormat.formatAmount(0.0d));
        addTotalRow(resources.getString(R.string.label_total_cash_outcome), String.valueOf(0), TextFormat.formatAmount(0.0d));
        addTotalRow(resources.getString(R.string.label_credit), String.valueOf(0), TextFormat.formatAmount(0.0d));
        addTotalRow(resources.getString(R.string.label_non_credit), String.valueOf(0), TextFormat.formatAmount(0.0d));
        // The divider is exactly one line wide: 38 dashes in the wide layout, 31 in the narrow
        // one.
        StringBuilder divider = new StringBuilder();
        for (int i = 0; i < lineWidth; i++) {
            divider.append("-");
        }
        lines.add(new TextLineMessage(printer, x, startRow, divider.toString(), type));
        addTotalRow(resources.getString(R.string.label_total_shift), String.valueOf(0), TextFormat.formatAmount(0.0d));
        lines.add(new ModeCommand(x, printer, type));
        addTitleLine();
        lines.add(new ModeCommand(x, printer, type));
        // One clock reading feeds both the date and time lines, so they cannot straddle a minute
        // or day boundary.
        final Date now = Clock.now();
        lines.add(new TextLineMessage(
            printer, x, startRow,
            TextUtil.concat(resources.getString(R.string.label_date), ": ", DATE_FORMAT.format(now)),
            type
        ));
        lines.add(new TextLineMessage(printer, x, startRow, TextUtil.concat(
            resources.getString(R.string.label_time),
            ": ",
            TIME_FORMAT.format(now)
            ), type
        ));
        lines.add(new ModeCommand(x, printer, type));
        lines.add(new TextLineMessage(
            printer, x, startRow,
            TextFormat.padText(resources.getString(R.string.label_cashier), lineWidth, true),
            type, false
        ));
        lines.add(new TextLineMessage(
            printer, x, startRow,
            TextFormat.padText(resources.getString(R.string.cash_report_signature), lineWidth, true),
            type, false
        ));
        lines.add(new ModeCommand(x, printer, type));
        lines.add(new ModeCommand(x, printer, type));
        lines.add(new MibeNixAlertMessage(printer, null, x, PrintJobType.cash_report, AlertType.nonFiscalizationAlert));
        lines.add(new FiscalReceiptCommand(order, printer, PrintJobType.cash_report));
        return null;
    }

    /**
     * Used twice, once before the totals block and once before the date, so both headings look the
     * same.
     */
    public final void addTitleLine() {
        lines.add(new  TextLineMessage(
            printer, x, startRow,
            TextFormat.padText(resources.getString(R.string.label_report_found), lineWidth, true),
            type, true
        ));
    }

    // Right-aligns the count in four and the total in nine columns, filling the gap after the title.
    public final void addTotalRow(String title, String count, String total) {
        // Extra left padding per column: 1 in the narrow layout, 2 in the wide one.
        int offset = printer.hasItem(26) || printer.printerModel == PrinterModel.THERMAL ? 1 : 2;
        StringBuilder sb = new StringBuilder();
        // A count of exactly four characters takes the else branch with zero fill, which gives the
        // same result as the first branch.
        if (count.length() > 4) {
            count = TextFormat.spaces(offset).concat(count);
        } else {
            count = TextFormat.spaces(offset + 4 - count.length()).concat(count);
        }
        // Example in the wide layout with count "0" and a four-character total: the count becomes
        // 5 spaces plus "0" (6 chars) and the total 7 spaces plus its text (11 chars). A
        // ten-character title then gets a gap of 38 - 10 - 6 - 11 = 11 spaces, so the row is
        // exactly 38 wide.
        if (total.length() <= 9) {
            total = TextFormat.spaces(offset + 9 - total.length()).concat(total);
        } else {
            total = TextFormat.spaces(offset).concat(total);
        }
        lines.add(new TextLineMessage(
                printer, x, startRow,
                sb.append(title)
                    .append(
                        TextFormat.spaces(lineWidth - title.length() - count.length() - total.length())
                    )
                    .append(count)
                    .append(total)
                .toString(),
            type
        ));
    }
}
