/*
 * Builds the text of a non-fiscal receipt, or of a trial print, as an ordered list of TextLine
 * entries that the base receipt class and the printer layer consume. The constructor stores the
 * order, location and trial flag, then runs initMessage once, which fills lines from top to
 * bottom: header, location, printer name and time, optional reservation block, items, taxes,
 * totals, payments, staff name and footer. Item output goes through addItemLines, which recurses
 * into menus and relies on addPriceLine and addWrappedLine to fit text into 38-character pieces.
 * Printer options checked through printer.hasItem decide which optional blocks appear.
 */
package app.receipt4;

import android.content.Context;
import android.text.TextUtils;

import app.model.Order;
import app.model.OrderKind;
import app.model.OrderItem;
import app.model.Surcharge;
import app.model.Payment;
import app.model.Receipt2;
import app.model.TextUtil;
import app.model.User2;
import app.model.Client2;
import app.model.Location;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import app.format.TextFormat;
import app.format.AppUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import app.enums.PrintJobType;

import org.json.JSONObject;

import commands.Printable;

import app.fiscal.base.ReceiptBase;
import app.print.helpers.PrinterUtils;
import app.enums.AlertType;
import app.receipt3.TextLine;

/**
 * Each line is appended to the shared lines list in print order, so the order of the add calls in
 * initMessage is the order on paper.
 */
public final class OrderReceipt extends ReceiptBase implements Printable {

    public final Location company;
    /**
     * Raw list of TextLine objects; it is replaced with a new list at the start of initMessage, so
     * a rebuild never appends to an older receipt.
     */
    public LinkedList lines;
    /**
     * Chooses the print job type in the constructor, and skips the tax, tip and payment blocks in
     * initMessage.
     */
    public final boolean isTrial;
    public final Context context;
    /**
     * Set only inside initMessage and never reset there, so it reflects the client contact loaded
     * during the first build.
     */
    public boolean hasReservation = false;
    private static final String des = "- - - - - - - - - - - - - -";
    private static final String line = "----------------------------";

    /**
     * The location passed in becomes company, the source of every header line about the business.
     */
    public OrderReceipt(final Receipt2 receipt, final Order order, final Location location, final boolean isTrial, final Context context) {
        super(receipt, (isTrial ? PrintJobType.trial : PrintJobType.not_fiscal_receipt));
        this.order = order;
        this.company = location;
        this.isTrial = isTrial;
        this.context = context;
        // Must run after order, company, isTrial and context are assigned, because initMessage
        // reads all four; its null return is not used.
        initMessage();
        this.message = null;
    }

    @Override
    public final String initMessage() {
        lines = new LinkedList();
        // A reservation is recognised only when this printer option is on, the order has a client
        // contact with a loaded client, the client type is 7 and its details text is present.
        if (printer.hasItem(39)) {
            if (order.getContact(OrderKind.client) != null && order.getContact(OrderKind.client).client != null) {
                order.getContact(OrderKind.client).client.load();
                if (order.getContact(OrderKind.client).client.type == 7 && order.getContact(OrderKind.client).client.details != null) {
                    hasReservation = true;
                }
            }
        }
        // The else-if means a trial print for a reservation shows only the reservation header, not
        // the trial header.
        if (hasReservation) {
            lines.add(new TextLine(711, printer, formatLine(38, 711, context.getString(2131954323)), type));
            lines.add(new TextLine(711, printer, "\n", type));
        } else if (isTrial) {
            lines.add(new TextLine(711, printer, formatLine(38, 711, context.getString(2131953792)), type));
            lines.add(new TextLine(711, printer, "\n", type));
        }

        lines.add(new TextLine(711, printer, formatLine(38, 711, company.displayName), type));
        // The three name parts print as "first middle/last", "first middle" or "first" alone; a
        // middle or last name without a first name is never printed.
        if (!TextUtils.isEmpty(company.firstName)) {
            if (!TextUtils.isEmpty(company.middleName)) {
                if (!TextUtils.isEmpty(company.lastName)) {
                    lines.add(new TextLine(711, printer, formatLine(38, 711, company.firstName + " " + company.middleName + "/" + company.lastName), type));
                } else {
                    lines.add(new TextLine(711, printer, formatLine(38, 711, company.firstName + " " + company.middleName), type));
                }
            } else {
                lines.add(new TextLine(711, printer, formatLine(38, 711, company.firstName), type));
            }
        }
        // Printed when either street part is present, so one missing part still appears in the
        // joined text.
        if (!TextUtils.isEmpty(company.streetName) || !TextUtils.isEmpty(company.streetNumber)) {
            lines.add(new TextLine(711, printer, formatLine(38, 711, company.streetName + " " + company.streetNumber), type));
        }
        lines.add(new TextLine(711, printer, formatLine(38, 711, context.getString(2131953761) + ": " + company.city), type));

        lines.add(new TextLine(711, printer, "\n", type));

        final String date = AppUtils.currentDateTime();

        final String localCodeTxt = context.getString(2131953809);
        getPrinter();
        // The printer name comes from the order through PrinterUtils, not from the printer object;
        // it is paired with its label on one TextLine.
        final String printerName = PrinterUtils.getPrinterName(order);
        lines.add(new TextLine(printer, 711, localCodeTxt, printerName, type));

        lines.add(new TextLine(printer, 711, context.getString(2131953746), date, type));

        if (hasReservation) {
            final Client2 clientRes;
            clientRes = order.getContact(OrderKind.client).client;

            try {
                lines.add(new TextLine(711, printer, "\n", type));
                if (!TextUtils.isEmpty(clientRes.name)) {
                    lines.add(new TextLine(711, printer, clientRes.name, type));
                } else if (!TextUtils.isEmpty(clientRes.alternativeName)) {
                    lines.add(new TextLine(711, printer, clientRes.alternativeName, type));
                }

                // JSONObject.getString throws when a key is missing, so a details text without
                // Symbol, ReservationsID or Group ends the block at that key, and the catch below
                // drops the rest of the block, including its closing blank line.
                final JSONObject jo = new JSONObject(clientRes.details);
                String symbol = jo.getString("Symbol");
                if (!TextUtils.isEmpty(symbol)) {
                    lines.add(new TextLine(printer, 711, context.getString(2131952126).toUpperCase(), symbol, type));
                }

                symbol = jo.getString("ReservationsID");
                if (!TextUtils.isEmpty(symbol)) {
                    lines.add(new TextLine(printer, 711, context.getString(2131952124).toUpperCase(), symbol, type));
                }

                symbol = jo.getString("Group");
                if (!TextUtils.isEmpty(symbol)) {
                    lines.add(new TextLine(printer, 711, context.getString(2131952116).toUpperCase(), symbol, type));
                }

                if (clientRes.date != null) {
                    lines.add(new TextLine(printer, 711, context.getString(2131952112).toUpperCase(), TextFormat.formatDate(clientRes.date), type));
                }
                lines.add(new TextLine(711, printer, "\n", type));
            } catch (Exception e) {
                e.toString();
            }
        }

        // The order is asked for its filtered item list; each entry is rendered by addItemLines,
        // which itself skips inactive items.
        final List<OrderItem> items = order.filterItems(true);

        for (OrderItem item : items) {
            addItemLines(item);
        }
        lines.add(new TextLine(711, printer, formatLine(38, 711, line), type));
        double tip = 0;
        // Tips are totalled only for real receipts with this printer option on; for a trial tip
        // stays 0, so neither the tip lines nor the tip share of the total appear.
        if (!isTrial && printer.hasItem(34) && !order.getActivePayments().isEmpty()) {
            for (Payment payment : order.getActivePayments()) {
                tip += payment.tip;
            }
        }
        // The tax block is printed on real receipts unless this printer option is set; a tax row
        // is shown when it is marked printable or has a positive base.
        if (!isTrial && !printer.hasItem(35)) {
            double sum = 0;
            for (Surcharge orderTax : order.getTaxTotals()) {
                if (orderTax.printable || orderTax.base > 0) {
                    final String tax = orderTax.name + " " + orderTax.rate + " %";
                    final double base = AppUtils.roundTo2Decimals(orderTax.base);
                    final double amount = AppUtils.roundTo2Decimals(orderTax.amount);
                    lines.add(new TextLine(printer, 711, String.format(Locale.getDefault(), "%.2f %s", base, tax),
                            String.format(Locale.getDefault(), "%.2f", amount), type));
                    // The summary adds the unrounded amounts while each row shows its rounded
                    // amount, so the printed rows and the printed sum are formatted separately.
                    sum += orderTax.amount;
                }
            }
            lines.add(new TextLine(printer, 711, context.getString(2131954696), String.format(Locale.getDefault(), "%.2f", sum), type));
        }
        // With a tip, the order price and the tip get their own lines, and the grand total below
        // becomes price plus tip; for example price 40.00 and tips 2.50 and 1.50 print 40.00, 4.00
        // and 44.00.
        if (tip > 0) {
            double price = order.price;
            final String totalTxt = context.getString(2131953785);
            lines.add(new TextLine(printer, 711, totalTxt, String.format(Locale.getDefault(), "%.2f", price), type));
            final String tipTxt = context.getString(2131953797);
            lines.add(new TextLine(printer, 711, tipTxt, String.format(Locale.getDefault(), "%.2f", tip), type));
        }
        // The currency text comes from the application object, so the context passed in must be
        // the PosApplication instance for this cast to succeed.
        lines.add(new TextLine(printer, 711, TextUtil.getStringWithSuffix(context, 2131953798, new StringBuilder(), ":"),
                String.format(Locale.getDefault(), "%s %.2f", ((PosApplication) context).getLocationCurrency(), order.price + tip), type));

        if (!isTrial && !order.getActivePayments().isEmpty()) {
            for (Payment payment : order.getActivePayments()) {
                String p;
                //region Payment
                switch (payment.method) {
                    case 1:
                        p = "cash";
                        break;
                    case 2:
                        p = "credit_card";
                        break;
                    case 3:
                        p = "gift_card";
                        break;
                    case 4:
                        p = "transfer";
                        break;
                    case 5:
                        p = "voucher";
                        break;
                    case 6:
                        p = "other";
                        break;
                    case 7:
                        p = "upon_receipt";
                        break;
                    case 8:
                        p = "online";
                        break;
                    case 9:
                        p = "rw";
                        break;
                    case 10:
                        p = "transfer_7d";
                        break;
                    case 11:
                        p = "transfer_14d";
                        break;
                    case 12:
                        p = "compensation";
                        break;
                    case 13:
                        p = "loyalty_card";
                        break;
                    case 14:
                        p = "internal_expenditure";
                        break;
                    case 15:
                        p = "none";
                        break;
                    case 16:
                        p = "barter";
                        break;
                    case 17:
                        p = "blik";
                        break;
                    case 18:
                        p = "przelewy24";
                        break;
                    case 19:
                        p = "inpay_btc";
                        break;
                    default:
                        throw null;
                }
                // methods without a label of their own are printed by their key
                switch (p) {
                    case "gift_card":
                        p = context.getString(2131953557);
                        break;
                    case "transfer":
                        p = context.getString(2131953566);
                        break;
                    case "transfer_7d":
                        p = context.getString(2131953568);
                        break;
                    case "transfer_14d":
                        p = context.getString(2131953567);
                        break;
                    case "voucher":
                        p = context.getString(2131953569);
                        break;
                    case "other":
                    case "none":
                        p = context.getString(2131953562);
                        break;
                    case "upon_receipt":
                        p = context.getString(2131953563);
                        break;
                    case "online":
                        p = context.getString(2131953561);
                        break;
                    case "cash":
                        p = context.getString(2131953553);
                        break;
                    case "credit_card":
                        p = context.getString(2131953556);
                        break;
                    case "rw":
                        p = context.getString(2131953564);
                        break;
                    case "compensation":
                        p = context.getString(2131953555);
                        break;
                    case "loyalty_card":
                        p = context.getString(2131953559);
                        break;
                    case "barter":
                        p = context.getString(2131953552);
                        break;
                    case "inpay_btc":
                        p = context.getString(2131953558);
                        break;

                }
                //endregion

                if (printer.hasItem(34)) {
                    lines.add(new TextLine(printer, 711, p, String.format(Locale.getDefault(), "%.2f", payment.amount + payment.tip), type));
                } else {
                    lines.add(new TextLine(printer, 711, p, String.format(Locale.getDefault(), "%.2f", payment.amount), type));
                }
                // Change is printed under its payment only when positive.
                if (payment.change > 0) {
                    final String change = context.getString(2131953283);
                    lines.add(new TextLine(printer, 711, change, String.format(Locale.getDefault(), "%.2f", payment.change), type));
                }

            }
            // The debt line needs a positive order total amount and this printer option; it sits
            // inside the payment block, so trial prints and orders without active payments never
            // show it.
            if (order.totalAmount > 0 && printer.hasItem(25)) {
                final String debt = context.getString(2131953657);

                lines.add(new TextLine(printer, 711, debt, String.format(Locale.getDefault(), "%.2f", order.totalAmount), type));
            }
            lines.add(new TextLine(711, printer, formatLine(38, 711, line), type));
        }

        // The staff name comes from the order's kitchenPrinter user; a missing user or a name that
        // is empty after sanitizing falls back to the same default text.
        if (printer.hasItem(40)) {
            User2 kp = order.kitchenPrinter;
            String homiam = TextFormat.sanitizeText(kp == null ? context.getString(2131952114) : kp.getShortName());
            if (homiam.isEmpty()) {
                homiam = context.getString(2131952114);
            }
            lines.add(new TextLine(printer, 711, TextUtil.getStringWithSuffix(context, 2131953742, new StringBuilder(), ":"), homiam, type));
        }
        // Reservations end with two blank lines, a dashed separator and an extra resource text.
        if (hasReservation) {
            lines.add(new TextLine(711, printer, "\n", type));
            lines.add(new TextLine(711, printer, "\n", type));

            lines.add(new TextLine(711, printer, formatLine(38, 711, des), type));

            lines.add(new TextLine(711, printer, formatLine(38, 711, context.getString(2131951929)), type));

        }

        // The footer resource is formatted with an empty argument and printed only when the result
        // fits in 38 characters; a longer footer is dropped, not wrapped.
        final String free = String.format(context.getString(2131953795), "");
        if (free.length() <= 38) {
            lines.add(new TextLine(711, printer, formatLine(38, 711, free), type));
        }
        return null;
    }

    /**
     * The base class handles the unreadable response first; the alert afterwards uses the
     * non-fiscal alert type for this order and job.
     */
    @Override
    public final void onUnableToReadResponse(final PosApplication application, final PrintJob printJob, final Receipt2 receipt) {
        super.onUnableToReadResponse(application, printJob, receipt);
        PrinterUtils.showFiscalAlert(order, printJob, receipt, application, AlertType.nonFiscalizationAlert);
    }


    /**
     * Writes one order item: items with modifiers get a price line and one wrapped line per
     * modifier; menus whose parts are shown recurse into each part and print no line of their own;
     * any other item gets a price line plus a wrapped comment line when its item text is not
     * empty.
     */
    public final void addItemLines(final OrderItem item) {
        // Inactive items, menu parts included through the recursion below, add nothing to the
        // receipt.
        if (!item.active) {
            return;
        }
        if (item.hasModifiers()) {
            addPriceLine(item, AppUtils.roundTo2Decimals(item.price));
            final List<OrderItem> items = item.getModifiers();
            for (OrderItem modifier : items) {
                final String modifierName = "   * " + modifier.name + ": " +
                        PrinterUtils.getItemsText(context, modifier, isTrial);
                addWrappedLine(modifierName);
            }
        } else {
            if (item.isMenu() && item.hasMenuItems() && item.showMenuItems()) {
                final List<OrderItem> items = item.getMenuItems();
                for (OrderItem orderItem : items) {
                    addItemLines(orderItem);
                }
            } else {
                final String description = PrinterUtils.getItemsText(context, item, isTrial);
                final double price = AppUtils.roundTo2Decimals(item.price);
                addPriceLine(item, price);
                if (description.length() > 0) {
                    final String comment = "   " + context.getString(2131952278) + ": " +
                            description;
                    addWrappedLine(comment);
                }
            }
        }
    }

    /**
     * Splits text into pieces of 38 characters, the last one holding the rest; for example an
     * 80-character text gives pieces 0 to 38, 38 to 76 and 76 to 80, a 76-character text gives
     * exactly two, and an empty text gives one empty line.
     */
    public final void addWrappedLine(String comment) {
        try {
            final int commentLength = comment.length();
            int strings = commentLength / 38;
            // one more line for the remainder, and at least one line for an empty text
            if (commentLength % 38 != 0 || strings + 1 <= 1) {
                strings = strings + 1;
            }
            for (int i = 0; i < strings; i++) {
                if (i == strings - 1) {
                    final String oneLine = comment.subSequence(i * 38, comment.length()).toString();
                    lines.add(new TextLine(711, printer, oneLine, type));
                } else {
                    final String oneLine = comment.subSequence(i * 38, (i * 38) + 38).toString();
                    lines.add(new TextLine(711, printer, oneLine, type));
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Adds one line with the item name and its price, shortening the name when " name price" would
     * be longer than 38 characters; the full text is built only to measure it, and the name and
     * price go to TextLine separately.
     */
    public final void addPriceLine(OrderItem item, double price) {
        String itemName = PrinterUtils.getItemDisplayName(item, false, context, type, 2);
        final String nameText = String.format(Locale.getDefault(), " %s %.2f", itemName, price);
        final int nameLength = nameText.length();
        // shorten the name so that name and price fit on one line
        if (nameLength > 38) {
            int length = nameLength - 38;
            // The test holds when the shortened name keeps at least 12 characters; then the name
            // loses the overflow plus one character and gets a dot, for example a 40-character
            // name with price 12.50 measures 47, overflows by 9 and becomes the first 30
            // characters plus ".".
            if (nameLength - 37 < itemName.length() - 11) {
                itemName = itemName.substring(0, itemName.length() - 1 - length) + ".";
            } else {
                // Otherwise the name is cut to its first 12 characters followed by "...".
                itemName = itemName.substring(0, 12) + "...";
            }
        }
        lines.add(new TextLine(printer, 711, itemName, String.format(Locale.getDefault(), "%.2f", price), type));
    }

    /**
     * Returns the order set in the constructor, the same one initMessage reads.
     */
    @Override
    public final Order getOrder() {
        return order;
    }
}
