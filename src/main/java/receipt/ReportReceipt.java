/*
 * Builds a print job that lists an order's qualifying items with their net, tax and VAT amounts,
 * followed by totals. buildReport creates a fresh totalsByCode map and adds header lines. It then
 * walks sale.items, printing several wrapped lines per qualifying item while adding to grandTotal,
 * totalVat and the per-tax-code sums. Afterwards it matches the order's tax totals against that
 * map to print one line per tax and their sum. Every text line goes through addWrappedLine, which
 * splits anything wider than maxLineLength. grandTotal and totalVat are zeroed only when the
 * object is created, so one instance yields correct totals for one build.
 */
package receipt;

import app.enums.AlertType;
import app.enums.PrintJobType;
import app.fiscal.FiscalCommand;
import app.fiscal.FiscalReceiptCommand;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.OrderItem;
import app.model.Order;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.Surcharge;
import app.model.Tax;
import app.model.User2;
import app.print.helpers.PrinterUtils;
import app.printer.job.ModeCommand;
import app.util.StringHelpers;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import time.Clock;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;
import app.model.TextUtil;

public final class ReportReceipt {
    public final PrintJobType lineKind = PrintJobType.item_return;
    public int fontSize = 200;
    public int spacing = 0;
    public int indent = 0;
    public int maxLineLength = 38;
    public final Order sale;
    public final PosApplication context;
    public final User2 cashier;
    /**
     * Running sums rounded to two decimals after every addition.
     */
    public double grandTotal = 0;
    public double totalVat = 0;
    /**
     * Maps an item's taxCode to its summed, rounded tax amount (Double values). It is recreated at
     * the start of each build.
     */
    public HashMap totalsByCode;
    /**
     * Items in this set are left out of both the listing and every total; membership is checked
     * with contains.
     */
    public final Set excludedItems;
    /**
     * Used only for the per-tax lines, so their number formatting is fixed to English while the
     * item lines follow the device default locale.
     */
    public final Locale locale = Locale.ENGLISH;
    public final Receipt2 printerConfig;

    public ReportReceipt(Receipt2 ticketPrinter, Order printSale, User2 printUser, Set excludedItems, PosApplication context) {
        this.printerConfig = ticketPrinter;
        this.sale = printSale;
        this.context = context;
        this.cashier = printUser;
        this.excludedItems = excludedItems;
    }

    public PrintJob buildReport() {
        if (printerConfig.hasItem(26) || printerConfig.printerModel == PrinterModel.THERMAL) {
            this.fontSize = 22;
            this.spacing = 2;
            this.indent = 14;
            this.maxLineLength = 31;
        }
        LinkedList printMessages = new LinkedList();
        this.totalsByCode = new HashMap();
        printMessages.add(new FiscalCommand(this.sale, this.printerConfig));
        printMessages.add(new OrderCommand(this.printerConfig, this.fontSize, this.spacing, this.sale, this.lineKind));
        printMessages.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, this.lineKind, TextFormat.padText("- " + TextUtil.appendResourceString(this.context, 2131953775, new StringBuilder(), " -"), this.maxLineLength, true)));
        printMessages.add(new ModeCommand(this.fontSize, this.printerConfig, this.lineKind));
        addWrappedLine(printMessages, this.context.getString(2131953778) + ": " + PrinterUtils.getPrinterName(this.sale));
        addWrappedLine(printMessages, this.context.getString(2131953776) + ": " + AppUtils.dateFormat.format(this.sale.date));
        addWrappedLine(printMessages, this.context.getString(2131953777) + ": " + AppUtils.formatFullName(this.sale.kitchenPrinter));
        addWrappedLine(printMessages, this.context.getString(2131953774) + ": " + AppUtils.dateFormat.format(Clock.now()));
        addWrappedLine(printMessages, this.context.getString(2131953773) + ": " + AppUtils.formatFullName(this.cashier));
        // The payment label line is printed only when an open payment exists and its label is
        // non-null and non-empty.
        if (this.sale.findOpenPayment() != null && this.sale.findOpenPayment().label != null && !this.sale.findOpenPayment().label.isEmpty()) {
            addWrappedLine(printMessages, this.context.getString(2131953779) + ": " + this.sale.findOpenPayment().label);
        }
        printMessages.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, this.lineKind, TextFormat.padText("- - - - - - - - - - - - - - -", this.maxLineLength, true)));
        Iterator it = this.sale.items.iterator();
        while (it.hasNext()) {
            OrderItem item = (OrderItem) it.next();
            // An item is listed only when it is active, has a portion and is not in excludedItems.
            if (item.active && item.portion != null && item.active && !this.excludedItems.contains(item)) {
                addWrappedLine(printMessages, "  " + PrinterUtils.getItemDisplayName(item, false, this.context, this.lineKind, 2));
                // The 11-space indent sets the amounts under the item name. With the default
                // locale, a netAmount of 12.5 prints as "12.50" followed by the currency.
                addWrappedLine(printMessages, String.format(Locale.getDefault(), "           %s: %.2f %s", this.context.getString(2131953182), Double.valueOf(item.netAmount), this.context.getLocationCurrency()));
                // The tax percent uses %.0f, so 7.5 prints as "8%" while the tax amount keeps two
                // decimals.
                addWrappedLine(printMessages, String.format(Locale.getDefault(), "           %s %.0f%%: %.2f %s", item.taxName, Double.valueOf(item.percent), Double.valueOf(item.taxAmount), this.context.getLocationCurrency()));
                addWrappedLine(printMessages, String.format(Locale.getDefault(), "           %s: %.2f %s", this.context.getString(2131952819), Double.valueOf(item.vatAmount), this.context.getLocationCurrency()));
                // The discount label line is skipped whenever sale.flags equals 3, even if the
                // item has a labelled discount.
                if (this.sale.flags != 3 && item.findDiscount() != null && item.findDiscount().label != null && !item.findDiscount().label.isEmpty()) {
                    Locale.getDefault();
                    addWrappedLine(printMessages, StringHelpers.concat4("  ", this.context.getString(2131953779), ": ", item.findDiscount().label));
                }
                printMessages.add(new ModeCommand(this.fontSize, this.printerConfig, this.lineKind));
                // Rounding after each addition keeps the sums at two decimals. For example, 0.1 +
                // 0.2 gives 0.30000000000000004 in double arithmetic and is stored as 0.3.
                this.grandTotal = AppUtils.roundTo2Decimals(this.grandTotal + item.netAmount);
                this.totalVat = AppUtils.roundTo2Decimals(this.totalVat + item.vatAmount);
                // Accumulate the tax amount per tax code
                double itemTax = item.taxAmount;
                // The first item with a given code stores its own tax as-is, and later items add
                // to it with rounding. For example, 1.10 and then 2.25 under one code store 3.35.
                if (this.totalsByCode.containsKey(item.taxCode)) {
                    Double vatTotal = (Double) this.totalsByCode.get(item.taxCode);
                    if (vatTotal != null) {
                        itemTax = AppUtils.roundTo2Decimals(vatTotal + itemTax);
                    }
                }
                this.totalsByCode.put(item.taxCode, itemTax);
            }
        }
        printMessages.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, this.lineKind, TextFormat.padText("- - - - - - - - - - - - - - -", this.maxLineLength, true)));
        addWrappedLine(printMessages, StringHelpers.concat5(this.context.getString(2131953183), ": ", TextFormat.formatDecimal(this.grandTotal), " ", this.context.getLocationCurrency()));
        double totalTax = 0.0d;
        // A tax line is printed only for codes found both in the order's tax totals and in
        // totalsByCode, so codes that only items carry never reach totalTax.
        Iterator taxIt = this.sale.getTaxTotals().iterator();
        while (taxIt.hasNext()) {
            Surcharge tax = (Surcharge) taxIt.next();
            if (this.totalsByCode.containsKey(tax.tax) && tax.tax != null) {
                Tax taxKey = tax.tax;
                Double taxAmount = (Double) this.totalsByCode.get(taxKey);
                if (taxAmount != null) {
                    // Percent and amount are formatted under the English locale. For example, a 19
                    // percent tax with 3.35 accumulated prints "19%: 3.35" after the label and the
                    // tax name.
                    addWrappedLine(printMessages, String.format(this.locale, "%s %s %.0f%%: %s %s", this.context.getString(2131953243), tax.label, tax.percent, TextFormat.formatDecimal(taxAmount), this.context.getLocationCurrency()));
                    totalTax = AppUtils.roundTo2Decimals(taxAmount + totalTax);
                }
            }
        }
        // This total is the sum of the tax amounts printed above, not of every entry in
        // totalsByCode.
        addWrappedLine(printMessages, StringHelpers.concat5(this.context.getString(2131954696), ": ", TextFormat.formatDecimal(totalTax), " ", this.context.getLocationCurrency()));
        addWrappedLine(printMessages, StringHelpers.concat5(this.context.getString(2131952820), ": ", TextFormat.formatDecimal(this.totalVat), " ", this.context.getLocationCurrency()));
        printMessages.add(new ModeCommand(this.fontSize, this.printerConfig, this.lineKind));
        printMessages.add(new MibeNixAlertMessage(this.printerConfig, null, this.fontSize, this.lineKind, AlertType.nonFiscalizationAlert));
        // The closing fiscal command always comes last, after the alert message.
        printMessages.add(new FiscalReceiptCommand(this.sale, this.printerConfig, this.lineKind));
        return new PrintJob(printMessages, 0);
    }

    /**
     * A line no longer than maxLineLength becomes a single message. A longer line is split by
     * TextFormat.splitIntoLines, and each piece becomes its own message with the same layout
     * fields.
     */
    public void addWrappedLine(LinkedList printMessages, String line) {
        if (line.length() > this.maxLineLength) {
            Iterator it = TextFormat.splitIntoLines(this.maxLineLength, line).iterator();
            while (it.hasNext()) {
                printMessages.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, this.lineKind, (String) it.next()));
            }
            return;
        }
        printMessages.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, this.lineKind, line));
    }
}
