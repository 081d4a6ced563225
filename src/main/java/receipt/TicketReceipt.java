/*
 * Builds the ordered list of print messages for an order's ticket, all of them tagged
 * PrintJobType.trial, and returns the list itself rather than a PrintJob. buildTicket first
 * decides hasFiscalData and the layout fields. It then adds the header, an optional client block
 * read from a JSON record, an optional prepayment label, the item lines, the total, an optional
 * waiter line, an optional footer, a farewell line and the closing commands. centerText,
 * addWrappedLine, addItem and addItemLine all read fontSize, indent and maxLineLength, so they
 * rely on buildTicket having set these first. addItem handles nested items by calling itself for
 * sub-items.
 */
package receipt;

import android.text.TextUtils;

import app.fiscal.FiscalCommand;
import app.fiscal.FiscalReceiptCommand;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Client2;
import app.model.OrderCharge;
import app.model.OrderItem;
import app.model.OrderKind;
import app.model.Order;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.User2;
import app.enums.AlertType;
import app.enums.PrintJobType;
import app.printer.job.ModeCommand;
import app.print.helpers.PrinterUtils;
import app.util.StringHelpers;
import com.galmelor.poslib.PosApplication;
import app.model.TextUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import org.json.JSONObject;

public final class TicketReceipt {
    public int fontSize = 200;
    public int spacing = 0;
    public int indent = 0;
    public int maxLineLength = 38;
    /**
     * Becomes true only when config item 39 is present and the order's client contact has
     * clientInfo of type 7 with non-null json. Nothing in this class sets it back to false.
     */
    public boolean hasFiscalData = false;
    public final Order sale;
    public final Receipt2 printerConfig;
    public final PosApplication context;

    public TicketReceipt(Order printOrder, Receipt2 receipt, PosApplication posApplication) {
        this.sale = printOrder;
        this.printerConfig = receipt;
        this.context = posApplication;
    }

    /**
     * For a font size other than 42, the text gets (width - 6 - length) / 2 leading spaces. For
     * example, width 31 and a 5-character text give (31 - 6 - 5) / 2 = 10 spaces. Text longer than
     * width - 6 makes the count negative, so no padding is added. With font 42, nine spaces follow
     * the text when text length + 9 fits the width, then (width - length) / 2 more.
     */
    public String centerText(int width, String text) {
        StringBuilder builder = new StringBuilder();
        // With font size 42 the text goes first and the padding follows it
        if (this.fontSize == 42) {
            builder.append(text);
            if (text.length() + 9 <= width) {
                builder.append("         ");
            }
            width = (width - text.length()) / 2;
            for (int i = 0; i < width; i++) {
                builder.append(" ");
            }
        } else {
            width = (width - 6 - text.length()) / 2;
            for (int i = 0; i < width; i++) {
                builder.append(" ");
            }
            builder.append(text);
        }
        return builder.toString();
    }

    public LinkedList buildTicket() {
        LinkedList printJobs = new LinkedList();
        // clientInfo.load() runs before its type and json are read, so those fields are populated
        // when the check is made.
        if (this.printerConfig.hasItem(39) && this.sale.getContact(OrderKind.client) != null && this.sale.getContact(OrderKind.client).clientInfo != null) {
            this.sale.getContact(OrderKind.client).clientInfo.load();
            if (this.sale.getContact(OrderKind.client).clientInfo.type == 7 && this.sale.getContact(OrderKind.client).clientInfo.json != null) {
                this.hasFiscalData = true;
            }
        }
        if (this.printerConfig.hasItem(26) || this.printerConfig.printerModel == PrinterModel.THERMAL) {
            this.fontSize = 22;
            this.spacing = 2;
            this.indent = 14;
            this.maxLineLength = 31;
        }

        printJobs.add(new FiscalCommand(this.sale, this.printerConfig));
        printJobs.add(new OrderCommand(this.printerConfig, this.fontSize, this.spacing, this.sale, PrintJobType.trial));
        PrintJobType printJobType = PrintJobType.trial;
        printJobs.add(new ModeCommand(this.fontSize, printerConfig, printJobType));
        // The title resource is chosen by hasFiscalData, so the client check above must run before
        // this line.
        printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, printJobType, centerText(this.maxLineLength, this.hasFiscalData ? this.context.getString(2131954323) : this.context.getString(2131953792))));
        printJobs.add(new ModeCommand(this.fontSize, printerConfig, printJobType));
        String formattedDate = AppUtils.currentDateTime();
        printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, printJobType, this.context.getString(2131953809) + " " + PrinterUtils.getPrinterName(this.sale)));
        printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, printJobType, TextUtil.appendLabel(this.context, 2131953746, new StringBuilder(), " ", formattedDate)));
        if (this.hasFiscalData) {
            Client2 clientInfo = this.sale.getContact(OrderKind.client).clientInfo;
            // org.json's getString throws when a key is missing. In that case the rest of the
            // client block is skipped, lines already added stay in the list, and the closing
            // ModeCommand inside the try is never added.
            try {
                printJobs.add(new ModeCommand(this.fontSize, printerConfig, printJobType));
                // firstLine is preferred; secondLine is printed only when firstLine is null or
                // empty.
                if (!TextUtils.isEmpty(clientInfo.firstLine)) {
                    printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, printJobType, clientInfo.firstLine));
                } else if (!TextUtils.isEmpty(clientInfo.secondLine)) {
                    printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, printJobType, clientInfo.secondLine));
                }
                JSONObject in_json = new JSONObject(clientInfo.json);
                String symbol = in_json.getString("Symbol");
                if (!TextUtils.isEmpty(symbol)) {
                    printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, printJobType, this.context.getString(2131952126).toUpperCase() + " " + symbol));
                }
                String reservationId = in_json.getString("ReservationsID");
                if (!TextUtils.isEmpty(reservationId)) {
                    printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, printJobType, this.context.getString(2131952124).toUpperCase() + " " + reservationId));
                }
                String group = in_json.getString("Group");
                if (!TextUtils.isEmpty(group)) {
                    printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, printJobType, this.context.getString(2131952116).toUpperCase() + " " + group));
                }
                if (clientInfo.date != null) {
                    printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, printJobType, this.context.getString(2131952112).toUpperCase() + " " + TextFormat.formatDate(clientInfo.date)));
                }
                printJobs.add(new ModeCommand(this.fontSize, printerConfig, printJobType));
            } catch (Exception exception) {
                exception.toString();
            }
        }
        OrderCharge prepayment = this.sale.findPrepayment();
        // The prepayment label needs both a non-empty label and config item 37, and it is wrapped
        // to the line width.
        if (prepayment != null && !TextUtils.isEmpty(prepayment.label) && this.printerConfig.hasItem(37)) {
            Locale.getDefault();
            addWrappedLine(printJobs, this.context.getString(2131952120) + " " + prepayment.label);
        }
        printJobs.add(new ModeCommand(this.fontSize, printerConfig, printJobType));
        // Each item from filterItems(true) goes through addItem, which drops inactive items
        // itself.
        Iterator it = this.sale.filterItems(true).iterator();
        while (it.hasNext()) {
            addItem((OrderItem) it.next(), printJobs);
        }
        printJobs.add(new ModeCommand(this.fontSize, printerConfig, printJobType));
        printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, printJobType, centerText(this.maxLineLength, "-----------------------")));
        printJobs.add(new ModeCommand(this.fontSize, printerConfig, printJobType));
        PosApplication posApplication = this.context;
        String totalLabel = posApplication.getString(2131953798);
        double totalTax = this.sale.total;
        String amountText = posApplication.getLocationCurrency();
        // Adding 0.0 turns a negative-zero total into positive zero, so -0.0 prints as "0.00"
        // rather than "-0.00". The currency comes before the amount, formatted with the default
        // locale.
        String formattedAmount = String.format(Locale.getDefault(), "%s %.2f", amountText, totalTax + 0.0d);
        printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, printJobType, totalLabel + ": " + formattedAmount));
        // The waiter line needs config item 40. The fallback resource text is used both when the
        // order has no waiter and when the sanitized short name comes out empty.
        if (this.printerConfig.hasItem(40)) {
            printJobs.add(new ModeCommand(this.fontSize, printerConfig, printJobType));
            User2 waiter = this.sale.kitchenPrinter;
            String waiterName = TextFormat.sanitizeText(waiter == null ? posApplication.getString(2131952114) : waiter.getShortName());
            if (waiterName.length() == 0) {
                waiterName = posApplication.getString(2131952114);
            }
            printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, printJobType, TextUtil.appendLabel(posApplication, 2131953742, new StringBuilder(), ": ", waiterName)));
        }
        if (this.hasFiscalData) {
            printJobs.add(new ModeCommand(this.fontSize, printerConfig, printJobType));
            printJobs.add(new ModeCommand(this.fontSize, printerConfig, printJobType));
            printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, printJobType, centerText(this.maxLineLength, "- - - - - - - - - - - - - -")));
            printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, printJobType, centerText(this.maxLineLength, posApplication.getString(2131951929))));
        }
        // The resource is formatted with an empty argument. The result is printed centered only if
        // it fits within maxLineLength; longer text is left out rather than wrapped.
        String farewell = String.format(posApplication.getString(2131953795), "");
        if (farewell.length() <= this.maxLineLength) {
            printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, printJobType, centerText(this.maxLineLength, farewell)));
        }
        printJobs.add(new ModeCommand(this.fontSize, printerConfig, printJobType));
        // Unlike the other receipts, this alert receives the order and uses fiscalizationAlert.
        printJobs.add(new MibeNixAlertMessage(this.printerConfig, this.sale, this.fontSize, printJobType, AlertType.fiscalizationAlert));
        printJobs.add(new FiscalReceiptCommand(this.sale, this.printerConfig, printJobType));
        return printJobs;
    }

    /**
     * Every string goes through splitIntoLines, even one shorter than the width, and each piece is
     * tagged as trial.
     */
    public void addWrappedLine(LinkedList printJobs, String string) {
        Iterator it = TextFormat.splitIntoLines(this.maxLineLength, string).iterator();
        while (it.hasNext()) {
            printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, PrintJobType.trial, (String) it.next()));
        }
    }

    /**
     * There are three cases. A root item prints its own line, then one "   * name: text" line per
     * active sub-item. A child that has a parent, is prepared and is takeaway prints nothing
     * itself and recurses into a copy of its sub-items. Any other item prints its line plus an
     * optional line of item text. Because the recursion re-enters this method, inactive items are
     * skipped at every depth.
     */
    public void addItem(OrderItem orderItem, LinkedList printJobs) {
        if (!orderItem.active) {
            return;
        }
        if (orderItem.isRootItem()) {
            addItemLine(printJobs, orderItem, AppUtils.roundTo2Decimals(orderItem.vatAmount));
            Iterator it = orderItem.getActiveSubItems().iterator();
            while (it.hasNext()) {
                OrderItem subItem = (OrderItem) it.next();
                Locale.getDefault();
                addWrappedLine(printJobs, StringHelpers.concat4("   * ", subItem.name, ": ", PrinterUtils.getItemsText(this.context, subItem, true)));
            }
            return;
        }
        if (orderItem.hasParent() && orderItem.isPrepared() && orderItem.isTakeaway()) {
            Iterator subIt = orderItem.copySubItems().iterator();
            while (subIt.hasNext()) {
                OrderItem child = (OrderItem) subIt.next();
                addItem(child, printJobs);
            }
            return;
        }
        String itemsText = PrinterUtils.getItemsText(this.context, orderItem, true);
        addItemLine(printJobs, orderItem, AppUtils.roundTo2Decimals(orderItem.vatAmount));
        if (itemsText.length() > 0) {
            Locale.getDefault();
            addWrappedLine(printJobs, StringHelpers.concat4("   ", this.context.getString(2131952278), ": ", itemsText));
        }
    }

    /**
     * The length is measured on " name amount", which is one character longer than the line
     * finally printed, so a name is trimmed when the printed line would exactly fill
     * maxLineLength.
     */
    public void addItemLine(LinkedList printJobs, OrderItem orderItem, double totalAmount) {
        String formatted;
        String itemName = PrinterUtils.getItemDisplayName(orderItem, false, this.context, PrintJobType.trial, 2);
        String amountStr = String.format(Locale.getDefault(), " %s %.2f", itemName, Double.valueOf(totalAmount));
        int length = amountStr.length();
        int remainingChars = this.maxLineLength;
        // Shorten the item name so that name and amount fit on one line
        if (length > remainingChars) {
            int excessChars = length - remainingChars;
            // With width 31, a 30-character name and amount "12.50", the measured length is 37 and
            // the excess is 6. Since 7 < 19, the name is cut to 23 characters plus "." and the
            // printed line is 30 characters. When the excess is too large for that, the name is
            // cut to its first 12 characters plus "...".
            if (excessChars + 1 < itemName.length() - 11) {
                formatted = itemName.substring(0, (itemName.length() - 1) - excessChars) + ".";
            } else {
                formatted = itemName.substring(0, 12) + "...";
            }
            itemName = formatted;
        }
        // The amount is formatted again with the default locale, to two decimals, after a single
        // space.
        printJobs.add(new TextLineMessage(this.printerConfig, this.fontSize, this.indent, PrintJobType.trial, itemName + " " + String.format(Locale.getDefault(), "%.2f", Double.valueOf(totalAmount))));
    }
}
