/*
 * Builds the print command lists a printer job runs for order receipts, item returns, kitchen
 * tickets, cash summaries and trial receipts. Each builder that produces output follows the same
 * order: an optional leading FiscalCommand whose last argument is 1, skipped when the static
 * duplicateCopy flag is set; a FiscalCommand whose last argument is 0; a type-specific opening
 * command; the body lines; and one or more OrderReceiptCommand entries at the end. Text bodies are
 * assembled in a separate list through MapUtils or ReceiptTextWriter helpers and then appended in
 * one step. Money is either handled as whole cents to keep totals consistent, or formatted through
 * TextFormat in columns 42 characters wide.
 */
package app.math;

import app.commands.DailyReportCommand;
import app.commands.FiscalCommand;
import app.commands.ItemLineRequest;
import app.commands.ItemReturnRequest;
import app.commands.MonthlyReportRequest;
import app.commands.OrderReceiptCommand;
import app.commands.PaymentRequest;
import app.commands.ReceiptLines;
import app.commands.ReceiptTextWriter;
import app.commands.ReportCommand;
import app.commands.TaxTypeRequest;
import app.commands.TextPrintRequest;

import app.enums.PrintJobType;

import kotlin.NotImplementedError;

import app.format.AppUtils;
import app.format.ReceiptFormat;
import app.format.TextFormat;

import mapping.DeviceTypeMapper;

import app.model.Discount2;
import app.model.Entity;
import app.model.Location;
import app.model.Order;
import app.model.OrderItem;
import app.model.Payment;
import app.model.PostalAddress;
import app.model.Receipt2;
import app.model.ReceiptLine;
import app.model.Summary;
import app.model.User2;

import app.print.helpers.PrinterUtils;

import app.report.MapUtils;

import app.model.TextUtil;

import time.Clock;

import app.util.StringHelpers;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintCommand;
import com.galmelor.poslib.printer.PrintJob;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fills in the page and line hooks of AcquirerTransactionId, using the inherited app field for
 * localized strings, the current location and currency. Methods that produce output return either
 * a PrintJob wrapping a LinkedList of commands with 0 as the second argument, or the raw command
 * list.
 */
public final class ReceiptTemplate extends AcquirerTransactionId {

    /**
     * Static, so one value is shared by every instance and every builder in the class. While it is
     * true, each builder leaves out the leading FiscalCommand whose last argument is 1 and starts
     * directly with the argument-0 command.
     */
    public static boolean duplicateCopy;

    /**
     * The application is stored by the superclass and read back later as this.app, so it must not
     * be null when a builder touches strings or the location.
     */
    public ReceiptTemplate(PosApplication application) {
        super(application);
    }

    /**
     * Static counterpart of createSinglePage: the only difference is the true flag passed to
     * DailyReportCommand, where createSinglePage passes false.
     */
    public static DailyReportCommand createSummaryReport(Receipt2 receipt2) {
        return new DailyReportCommand(receipt2, true);
    }

    @Override
    public List buildTaxLines(PosApplication application, Location location, Order order, Receipt2 receipt2, ReceiptFormat receiptFormat, double n, boolean b) {
        throw new NotImplementedError(0);
    }

    @Override
    public List buildFooterLines(PosApplication application, Location location, Order order, Receipt2 receipt2, ReceiptFormat receiptFormat, boolean b) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintJob createSplitPage(Order order, Discount2 discount2, List list, double n, Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public List buildPaymentLines(Order order, Receipt2 receipt2, boolean b) {
        throw new NotImplementedError(0);
    }

    /**
     * An item lands on the return page only if three things hold: it is returnable, it has a
     * non-null returnRecord, and it is absent from the given set. The set therefore works as an
     * exclusion list.
     */
    @Override
    public PrintJob createItemReturnPage(Order order, User2 user2, Set set, Receipt2 receipt2) {
        final LinkedList<PrintCommand> list = new LinkedList<>();
        if (!ReceiptTemplate.duplicateCopy) {
            list.add(new FiscalCommand(receipt2, PrintJobType.item_return, null, 1));
        }
        list.add(new FiscalCommand(receipt2, PrintJobType.item_return, null, 0));
        // Running sum of the listed item prices, kept as a double. For example, returnable items
        // priced 4.50 and 3.00, with none excluded, give 7.50.
        double n = 0.0;
        for (final OrderItem orderItem : order.items) {
            if (orderItem.returnable && orderItem.returnRecord != null && !set.contains(orderItem)) {
                list.add(new ItemLineRequest(receipt2, order, orderItem, 0));
                n += orderItem.price;
            }
        }
        // The ItemReturnRequest total line is added only when at least one priced item was listed.
        // If nothing qualified, or every price was zero, the page holds just the header commands
        // and the closing OrderReceiptCommand.
        if (n > 0.0) {
            list.add(new ItemReturnRequest(receipt2, order, n));
        }
        list.add(new OrderReceiptCommand(order, receipt2, PrintJobType.item_return));
        return new PrintJob(list, 0);
    }

    /**
     * Unlike most builders here, this one returns the command list itself rather than a PrintJob.
     * It prints one text line with no order attached, so the closing OrderReceiptCommand receives
     * null for the order.
     */
    @Override
    public List buildItemLines(Receipt2 receipt2, ReceiptLine receiptLine) {
        final LinkedList<PrintCommand> list = new LinkedList<>();
        if (!ReceiptTemplate.duplicateCopy) {
            list.add(new FiscalCommand(receipt2, PrintJobType.other, null, 1));
        }
        list.add(new FiscalCommand(receipt2, PrintJobType.other, null, 0));
        list.add(new TextPrintRequest(receipt2, receiptLine));
        list.add(new OrderReceiptCommand(null, receipt2, PrintJobType.other));
        return list;
    }

    /**
     * Matches createKitchenPageWithCount with a count of 0. Both builders expect every element of
     * list to be an OrderItem, because the loop below casts the list to ArrayList<OrderItem>.
     */
    @Override
    public PrintJob createKitchenPage(ArrayList list, List list2, Order order, Receipt2 receipt2, boolean b) {
        final LinkedList<PrintCommand> list3 = new LinkedList<>();
        if (!ReceiptTemplate.duplicateCopy) {
            list3.add(new FiscalCommand(receipt2, PrintJobType.kitchen_notification, null, 1));
        }
        list3.add(new FiscalCommand(receipt2, PrintJobType.kitchen_notification, null, 0));
        // The opening command that takes 3 as its first argument. The text-style builders in this
        // class (cash report, trial receipt, kitchen pages) place it after the two fiscal header
        // commands.
        list3.add(new FiscalCommand(3, receipt2, PrintJobType.kitchen_notification));
        list3.addAll(ReceiptLines.buildReceiptLines(0, order, receipt2, this.app, list, list2, b));
        // Maps each item to the text describe returns for this receipt. ReportCommand receives
        // this map together with the original item list, and putting the same item twice keeps
        // only the last description.
        final HashMap hashMap = new HashMap();
        for (final OrderItem orderItem : (ArrayList<OrderItem>) list) {
            hashMap.put(orderItem, orderItem.describe(receipt2));
        }
        list3.add(new ReportCommand(receipt2, order, list, hashMap));
        return new PrintJob(list3, 0);
    }

    /**
     * Builds the non-summary form of the daily report. The static createSummaryReport builds the
     * same command with the flag set to true.
     */
    @Override
    public PrintCommand createSinglePage(Receipt2 receipt2) {
        return new DailyReportCommand(receipt2, false);
    }

    @Override
    public List buildLines(Order order, Receipt2 receipt2) {
        return null;
    }

    @Override
    public List buildFooter(Order order, Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public List buildFooter(Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public List buildMapLines(Receipt2 receipt2, HashMap hashMap) {
        throw new NotImplementedError(0);
    }

    @Override
    public List appendLines(Receipt2 receipt2, List list) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintCommand createPageLayout(int n, int n2, Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public List buildCompanyLines(PosApplication application, Location location, Order order, Receipt2 receipt2, ReceiptFormat receiptFormat, boolean b) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintCommand createBlankPage(Receipt2 receipt2, boolean b) {
        return null;
    }

    @Override
    public List buildHeader(Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintJob createEmptyPage(Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintJob createCustomPage(Order order, PostalAddress postalAddress, Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public List buildTransactionLines(ReceiptFormat receiptFormat, Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public List loadEmptyItems(Order order, Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public List loadItems(Order order, Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    /**
     * Builds a cash summary. After the header commands it adds a title and one identifying row
     * chosen from summary.type, then the open and close times, several sections of filtered
     * summary items, payment totals, counters and amounts. It closes with the FiscalCommand that
     * takes 2 and an OrderReceiptCommand.
     */
    @Override
    public List buildCashReport(Summary summary, Receipt2 receipt2) {
        final LinkedList<PrintCommand> list = new LinkedList<>();
        if (!ReceiptTemplate.duplicateCopy) {
            list.add(new FiscalCommand(receipt2, PrintJobType.cash_report, null, 1));
        }
        list.add(new FiscalCommand(receipt2, PrintJobType.cash_report, null, 0));
        list.add(new FiscalCommand(3, receipt2, PrintJobType.cash_report));
        // Every text row is collected here first and added to the command list in one go at the
        // end, so the text sits between the opening command (3) and the closing command (2).
        final LinkedList list2 = new LinkedList();
        // DeviceTypeMapper.ordinal turns summary.type into a case index from 0 to 4. Any other
        // index adds no title, and the second switch below then adds no identifying row either.
        switch (DeviceTypeMapper.ordinal(summary.type)) {
            case 0: {
                MapUtils.addText(list2, receipt2, this.app.getString(2131954034));
                break;
            }
            case 1: {
                MapUtils.addText(list2, receipt2, this.app.getString(2131954046));
                break;
            }
            case 2: {
                MapUtils.addText(list2, receipt2, this.app.getString(2131954044));
                break;
            }
            case 3: {
                MapUtils.addText(list2, receipt2, this.app.getString(2131954038));
                break;
            }
            case 4: {
                MapUtils.addText(list2, receipt2, this.app.getString(2131954039));
                break;
            }
        }
        MapUtils.addText(list2, receipt2, " ");
        // Each case supplies a label and a value, which justifyColumns lays out across 42 columns.
        // Cases 0 and 3 call summary.user.load() first, so the user must be loadable before
        // getFullName is read.
        switch (DeviceTypeMapper.ordinal(summary.type)) {
            case 0: {
                summary.user.load();
                MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131953987), String.valueOf(summary.user.getFullName())}, 42));
                break;
            }
            case 1: {
                MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131953994), String.valueOf(summary.number)}, 42));
                break;
            }
            case 2: {
                MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131953995), String.valueOf(this.app.getCurrentLocation().displayName)}, 42));
                break;
            }
            case 3: {
                summary.user.load();
                MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131953989), String.valueOf(summary.user.getFullName())}, 42));
                break;
            }
            case 4: {
                MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131953995), String.valueOf(this.app.getCurrentLocation().displayName)}, 42));
                break;
            }
        }
        MapUtils.addText(list2, receipt2, this.app.getString(2131953993));
        MapUtils.addText(list2, receipt2, TextFormat.formatDateTime(summary.openedAt));
        // The closing time is printed only when closedAt is set, so a summary that is still open
        // shows only its opening time.
        if (summary.closedAt != null) {
            MapUtils.addText(list2, receipt2, this.app.getString(2131953992));
            MapUtils.addText(list2, receipt2, TextFormat.formatDateTime(summary.closedAt));
        }
        MapUtils.addText(list2, receipt2, this.app.getString(2131953997));
        // Each section below follows the same pattern. A flag starts out true, is cleared when any
        // item matches, and if it is still true the shared placeholder string is printed, so a
        // section never appears with only a heading.
        boolean b = true;
        for (final ReceiptLine receiptLine : summary.getItems()) {
            // Because && binds tighter than ||, the kind-15 test applies only to section 3, while
            // sections 12 and 13 match whatever their kind. The !paid test outside the parentheses
            // applies to all three.
            if ((receiptLine.kind == 15 && receiptLine.section == 3 || receiptLine.section == 12 || receiptLine.section == 13) && !receiptLine.paid) {
                MapUtils.addSummaryLine(receipt2, this.app, list2, receiptLine);
                b = false;
            }
        }
        if (b) {
            MapUtils.addText(list2, receipt2, this.app.getString(2131952114));
        }
        MapUtils.addText(list2, receipt2, this.app.getString(2131953975));
        boolean b2 = true;
        for (final ReceiptLine receiptLine2 : summary.getItems()) {
            // This section takes unpaid section-3 items whose kind is neither 15 nor 1. Unpaid
            // kind-1 section-3 items are listed separately after the cash and card totals below.
            if (receiptLine2.kind != 15 && receiptLine2.kind != 1 && receiptLine2.section == 3 && !receiptLine2.paid) {
                MapUtils.addSummaryLine(receipt2, this.app, list2, receiptLine2);
                b2 = false;
            }
        }
        if (b2) {
            MapUtils.addText(list2, receipt2, this.app.getString(2131952114));
        }
        MapUtils.addText(list2, receipt2, this.app.getString(2131953973));
        // Shipping is skipped when summary.type equals 3. The cash and card rows print every time,
        // each as the formatted amount followed by its count in parentheses, for example "12.00
        // (3)" in the location currency.
        if (summary.type != 3) {
            MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131954011), TextFormat.formatAmountWithCurrency(summary.shippingAmount, this.app)}, 42));
        }
        MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131953969), String.format("%s (%d)", TextFormat.formatAmountWithCurrency(summary.cashAmount, this.app), summary.cashCount)}, 42));
        MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131953967), String.format("%s (%d)", TextFormat.formatAmountWithCurrency(summary.cardAmount, this.app), summary.cardCount)}, 42));
        for (final ReceiptLine receiptLine3 : summary.getItems()) {
            if (receiptLine3.kind == 1 && receiptLine3.section == 3 && !receiptLine3.paid) {
                MapUtils.addSummaryLine(receipt2, this.app, list2, receiptLine3);
            }
        }
        // Location feature 6 together with hasTypeNineItem gates three parts of the report: this
        // section-9 listing, the getCount row and the getTotal row further down.
        if (AppUtils.isAvailableForLocation(6, this.app.getCurrentLocation()) && summary.hasTypeNineItem()) {
            MapUtils.addText(list2, receipt2, this.app.getString(2131953958).toUpperCase());
            for (final ReceiptLine receiptLine4 : summary.getItems()) {
                if (receiptLine4.section == 9) {
                    MapUtils.addSummaryLine(receipt2, this.app, list2, receiptLine4);
                }
            }
        }
        // When summary.type is 4 or 5, everything in this block is left out: the section-8 list,
        // the discount rows and the optional section-6, paid, section-7, section-11 and section-10
        // lists.
        if (summary.type != 4 && summary.type != 5) {
            MapUtils.addText(list2, receipt2, this.app.getString(2131953979));
            boolean b3 = true;
            for (final ReceiptLine receiptLine5 : summary.getItems()) {
                if (receiptLine5.section == 8) {
                    MapUtils.addSummaryLine(receipt2, this.app, list2, receiptLine5);
                    b3 = false;
                }
            }
            if (b3) {
                MapUtils.addText(list2, receipt2, this.app.getString(2131952114));
            }
            // The discount row appears only if at least one discount was counted. The amount is
            // multiplied by -1.0 to print with the opposite sign, so a discountAmount of 12.5 with
            // 2 discounts shows as -12.50 (2).
            if (summary.discountCount > 0) {
                MapUtils.addText(list2, receipt2, this.app.getString(2131953980));
                MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131953982).toUpperCase(), String.format("%s (%d)", TextFormat.formatAmountWithCurrency(summary.discountAmount * -1.0, this.app), summary.discountCount)}, 42));
            }
            if (AppUtils.isAvailableForLocation(12, this.app.getCurrentLocation()) && summary.hasTypeSixItem()) {
                MapUtils.addText(list2, receipt2, this.app.getString(2131953978));
                for (final ReceiptLine receiptLine6 : summary.getItems()) {
                    if (receiptLine6.section == 6) {
                        MapUtils.addSummaryLine(receipt2, this.app, list2, receiptLine6);
                    }
                }
            }
            // Lists section-3 items that are marked paid. They are the mirror of the unpaid
            // section-3 items printed earlier in the report.
            if (AppUtils.isAvailableForLocation(12, this.app.getCurrentLocation()) && summary.hasPaidItem()) {
                MapUtils.addText(list2, receipt2, this.app.getString(2131954007));
                for (final ReceiptLine receiptLine7 : summary.getItems()) {
                    if (receiptLine7.section == 3 && receiptLine7.paid) {
                        MapUtils.addSummaryLine(receipt2, this.app, list2, receiptLine7);
                    }
                }
            }
            if (AppUtils.isAvailableForLocation(13, this.app.getCurrentLocation()) && summary.hasTypeSevenItem()) {
                MapUtils.addText(list2, receipt2, this.app.getString(2131954019));
                for (final ReceiptLine receiptLine8 : summary.getItems()) {
                    if (receiptLine8.section == 7) {
                        MapUtils.addSummaryLine(receipt2, this.app, list2, receiptLine8);
                    }
                }
            }
            // Feature 28 gates two separate sections, one for section 11 and one for section 10.
            // Each falls back to the placeholder string when it has no items.
            if (AppUtils.isAvailableForLocation(28, this.app.getCurrentLocation())) {
                MapUtils.addText(list2, receipt2, this.app.getString(2131953910).toUpperCase());
                boolean b4 = true;
                for (final ReceiptLine receiptLine9 : summary.getItems()) {
                    if (receiptLine9.section == 11) {
                        MapUtils.addSummaryLine(receipt2, this.app, list2, receiptLine9);
                        b4 = false;
                    }
                }
                if (b4) {
                    MapUtils.addText(list2, receipt2, this.app.getString(2131952114));
                }
            }
            if (AppUtils.isAvailableForLocation(28, this.app.getCurrentLocation())) {
                MapUtils.addText(list2, receipt2, this.app.getString(2131953911).toUpperCase());
                boolean b5 = true;
                for (final ReceiptLine receiptLine10 : summary.getItems()) {
                    if (receiptLine10.section == 10) {
                        MapUtils.addSummaryLine(receipt2, this.app, list2, receiptLine10);
                        b5 = false;
                    }
                }
                if (b5) {
                    MapUtils.addText(list2, receipt2, this.app.getString(2131952114));
                }
            }
        }
        // The section-4 list is printed for every summary type and uses the same empty-section
        // placeholder.
        MapUtils.addText(list2, receipt2, this.app.getString(2131954010));
        boolean b6 = true;
        for (final ReceiptLine receiptLine11 : summary.getItems()) {
            if (receiptLine11.section == 4) {
                MapUtils.addSummaryLine(receipt2, this.app, list2, receiptLine11);
                b6 = false;
            }
        }
        if (b6) {
            MapUtils.addText(list2, receipt2, this.app.getString(2131952114));
        }
        MapUtils.addText(list2, receipt2, this.app.getString(2131954017));
        // The paymentDate value is printed as a currency amount, and cashReceived is appended raw
        // after a space. Both rows are left out when summary.type equals 3.
        if (summary.type != 3) {
            MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131953977), TextFormat.formatAmountWithCurrency(summary.paymentDate, this.app)}, 42));
            MapUtils.addText(list2, receipt2, this.app.getString(2131953976) + " " + summary.cashReceived);
        }
        MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131954006), String.valueOf(summary.voidCount)}, 42));
        MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131954008), String.valueOf(summary.refundCount)}, 42));
        MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131951897), String.valueOf(summary.orderNumber)}, 42));
        if (AppUtils.isAvailableForLocation(6, this.app.getCurrentLocation()) && summary.hasTypeNineItem()) {
            MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131952360), TextFormat.formatAmountWithCurrency(summary.getCount(), this.app)}, 42));
        }
        // The quantity row needs four things: a type other than 4 or 5, location feature 4, and a
        // non-null getQuantity.
        if (summary.type != 4 && summary.type != 5 && AppUtils.isAvailableForLocation(4, this.app.getCurrentLocation()) && summary.getQuantity() != null) {
            MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131954002), String.valueOf(summary.getQuantity())}, 42));
        }
        MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131954018), TextFormat.formatAmountWithCurrency(summary.tipTotal, this.app)}, 42));
        MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131953985), TextFormat.formatAmountWithCurrency(summary.discountTotal, this.app)}, 42));
        if (AppUtils.isAvailableForLocation(6, this.app.getCurrentLocation()) && summary.hasTypeNineItem()) {
            MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131952365), TextFormat.formatAmountWithCurrency(summary.getTotal(), this.app)}, 42));
        }
        MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131951898), TextFormat.formatAmountWithCurrency(summary.note, this.app)}, 42));
        MapUtils.addText(list2, receipt2, TextFormat.justifyColumns(new String[]{this.app.getString(2131954016), TextFormat.formatAmountWithCurrency(summary.giftTotal, this.app)}, 42));
        // The text rows go in only after all section logic has run, followed by the closing
        // FiscalCommand with 2 and the summary's OrderReceiptCommand, which has no order.
        list.addAll(list2);
        list.add(new FiscalCommand(2, receipt2, PrintJobType.cash_report));
        list.add(new OrderReceiptCommand(null, receipt2, PrintJobType.cash_report));
        return list;
    }

    @Override
    public PrintCommand createDailyReport(Receipt2 receipt2, Date date) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintCommand createDateRangePage(Receipt2 receipt2, Date date, Date date2) {
        // Hands both dates straight to ReportCommand without checking their order or whether they
        // are null.
        return new ReportCommand(receipt2, date, date2);
    }

    @Override
    public PrintCommand createGiftPage(Receipt2 receipt2) {
        // Builds a MonthlyReportRequest from the receipt and the application.
        return new MonthlyReportRequest(receipt2, this.app);
    }

    @Override
    public PrintCommand createSalesReport(Location location, Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintCommand createCustomerPage(Receipt2 receipt2, User2 user2) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintCommand createBlankLinePage(Receipt2 receipt2) {
        // Returns the FiscalCommand built from the receipt alone, with no header commands around
        // it.
        return new FiscalCommand(receipt2);
    }

    @Override
    public PrintCommand createMarginPage(Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintCommand createBarcodePage(Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintCommand createQrPage(Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintCommand createTextPage(int n, int n2, Receipt2 receipt2, String s) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintCommand createCoverPage(Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintCommand createSeparatorPage(Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintCommand createTablePage(Receipt2 receipt2, User2 user2) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintCommand createStampPage(Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintCommand createLogoPage(Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintCommand createNotePage(Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintJob createDiscountPage(Order order, Discount2 discount2, List list, double n, Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public PrintJob createSummaryPage(Order order, Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    /**
     * Same sequence as createKitchenPage, except that n is passed as the first argument of
     * ReceiptLines.buildReceiptLines instead of 0.
     */
    @Override
    public PrintJob createKitchenPageWithCount(int n, ArrayList list, List list2, Order order, Receipt2 receipt2, boolean b) {
        final LinkedList<PrintCommand> list3 = new LinkedList<>();
        if (!ReceiptTemplate.duplicateCopy) {
            list3.add(new FiscalCommand(receipt2, PrintJobType.kitchen_notification, null, 1));
        }
        list3.add(new FiscalCommand(receipt2, PrintJobType.kitchen_notification, null, 0));
        list3.add(new FiscalCommand(3, receipt2, PrintJobType.kitchen_notification));
        list3.addAll(ReceiptLines.buildReceiptLines(n, order, receipt2, this.app, list, list2, b));
        final HashMap hashMap = new HashMap();
        for (final OrderItem orderItem : (ArrayList<OrderItem>) list) {
            hashMap.put(orderItem, orderItem.describe(receipt2));
        }
        list3.add(new ReportCommand(receipt2, order, list, hashMap));
        return new PrintJob(list3, 0);
    }

    /**
     * Builds a full sale receipt. It runs the header commands, adds item lines while summing their
     * prices in whole cents, then a PaymentRequest, then one TaxTypeRequest per active payment
     * adjusted so that the cents balance, then an optional labelled line, and finally four closing
     * commands.
     */
    @Override
    public List buildOrderReceipt(Order order, Receipt2 receipt2) {
        final ArrayList list = new ArrayList();
        if (!ReceiptTemplate.duplicateCopy) {
            list.add(new FiscalCommand(receipt2, PrintJobType.receipt, order, 1));
        }
        list.add(new FiscalCommand(receipt2, PrintJobType.receipt, order, 0));
        list.add(new FiscalCommand(order, receipt2));
        int n = 0;
        // Only items returned by filterItems(true) are considered. An item that has a parent and
        // is prepared is replaced by its active sub-items that have a positive price; any other
        // item is printed only when its own price is above zero.
        final Iterator<OrderItem> iterator = order.filterItems(true).iterator();
        while (iterator.hasNext()) {
            final OrderItem orderItem = iterator.next();
            if (orderItem.hasParent() && orderItem.isPrepared()) {
                for (final OrderItem orderItem2 : orderItem.getActiveSubItems()) {
                    if (orderItem2.price > 0.0) {
                        // Each price is rounded to two decimals and then converted to a whole
                        // number of cents. For example, 3.456 becomes 3.46, which becomes 346, so
                        // n carries the exact cents sum of every printed line.
                        n = n + (int)Math.round(AppUtils.roundTo2Decimals(orderItem2.price) * 100.0);
                        list.add(new ItemLineRequest(receipt2, order, orderItem2, 1));
                    }
                }
            }
            else {
                if (orderItem.price <= 0.0) {
                    continue;
                }
                n += (int)Math.round(AppUtils.roundTo2Decimals(orderItem.price) * 100.0);
                list.add(new ItemLineRequest(receipt2, order, orderItem, 1));
            }
        }
        list.add(new PaymentRequest(order, receipt2));
        // The size is read up front so the loop can tell when it reaches the last payment. If
        // there are no active payments, no TaxTypeRequest is added at all.
        final int size = order.getActivePayments().size();
        int index = 0;
        int total = 0;
        final Iterator<Payment> iterator3 = order.getActivePayments().iterator();
        while (iterator3.hasNext()) {
            ++index;
            final Payment payment = iterator3.next();
            // Casting to int truncates toward zero. For example, an amount of 9.995 gives 999
            // cents and a totalAmount of 0.0 gives 0.
            int n2 = (int)(payment.amount * 100.0);
            final int n3 = (int)(payment.totalAmount * 100.0);
            total += n2;
            // the last payment absorbs the remaining difference in cents
            if (index == size) {
                // The target is the last payment's totalAmount in cents plus the item cents. With
                // items totalling 1000 cents and a single payment of 999 cents whose totalAmount
                // is 0, the difference is 1, so that payment is printed as 10.00.
                final int expected = n3 + n;
                if (total != expected) {
                    final int difference = expected - total;
                    n2 += difference;
                    total += difference;
                }
            }
            // Converted back to a decimal amount only for the request itself; all the balancing
            // above is done in integer cents.
            final double n4 = n2 / 100.0;
            list.add(new TaxTypeRequest(receipt2, order, n4, payment.paymentType));
        }
        // Prints a label, then the short name of order.kitchenPrinter, or the placeholder string
        // when there is no printer or the sanitized name is empty.
        if (receipt2.hasItem(40)) {
            final User2 kitchenPrinter = order.kitchenPrinter;
            String s = TextFormat.sanitizeText((kitchenPrinter == null) ? this.app.getString(2131952114) : kitchenPrinter.getShortName());
            if (s.isEmpty()) {
                s = this.app.getString(2131952114);
            }
            final String text = String.valueOf(this.app.getString(2131953742)) + ": " + s;
            // The gap is sized so that label, ": ", spaces and name together fill 42 characters. A
            // 30-character text gets 12 spaces, and text of 42 characters or more gets none, so
            // the line simply runs longer.
            final int n5 = 42 - text.length();
            final String label = this.app.getString(2131953742);
            final StringBuilder sb = new StringBuilder();
            if (n5 > 0) {
                for (int i = 0; i < n5; ++i) {
                    sb.append(" ");
                }
            }
            list.add(new TextPrintRequest(receipt2, order, StringHelpers.concat5(label, ": ", sb.toString(), s, "\n")));
        }
        // The closing order is fixed: the FiscalCommand with true, an OrderReceiptCommand, the
        // FiscalCommand with false, then the receipt-typed OrderReceiptCommand.
        list.add(new FiscalCommand(order, receipt2, true));
        list.add(new OrderReceiptCommand(order, receipt2));
        list.add(new FiscalCommand(order, receipt2, false));
        list.add(new OrderReceiptCommand(order, receipt2, PrintJobType.receipt));
        return list;
    }

    @Override
    public List buildOrderSection(Order order, Receipt2 receipt2, boolean b) {
        throw new NotImplementedError(0);
    }

    /**
     * Produces a fixed sample receipt with no order. It holds one item named "item1" in category
     * "A" with quantity 1, a TaxTypeRequest of 2.0 with payment type 1, and the usual two closing
     * OrderReceiptCommand entries.
     */
    @Override
    public List buildReceiptLines(Receipt2 receipt2) {
        final LinkedList<PrintCommand> list = new LinkedList<>();
        if (!ReceiptTemplate.duplicateCopy) {
            list.add(new FiscalCommand(receipt2, PrintJobType.receipt, null, 1));
        }
        list.add(new FiscalCommand(receipt2, PrintJobType.receipt, null, 0));
        list.add(new FiscalCommand(null, receipt2));
        final OrderItem e = new OrderItem();
        e.name = "item1";
        e.category = "A";
        e.quantity = 1.0;
        // A new OrderItem may start with a null discount, so 1.0 is set here before the item line
        // is created.
        if (e.discount == null) {
            e.discount = 1.0;
        }
        Clock.now();
        Clock.now();
        new CopyOnWriteArrayList<>();
        list.add(new ItemLineRequest(receipt2, null, e, 1));
        list.add(new TaxTypeRequest(receipt2, null, 2.0, 1));
        list.add(new OrderReceiptCommand(null, receipt2));
        list.add(new OrderReceiptCommand(null, receipt2, PrintJobType.receipt));
        return list;
    }

    /**
     * Builds a trial receipt as text lines. It contains a centred title, the printer name and
     * current time, one block of details per filtered item between dashed rules, the order amount,
     * an optional footer string and the optional labelled line, all wrapped in the trial-type
     * opening command (3) and closing command (2).
     */
    @Override
    public List buildTrialReceipt(Order order, Receipt2 receipt2) {
        final LinkedList<PrintCommand> list = new LinkedList<>();
        if (!ReceiptTemplate.duplicateCopy) {
            list.add(new FiscalCommand(receipt2, PrintJobType.trial, null, 1));
        }
        list.add(new FiscalCommand(receipt2, PrintJobType.trial, null, 0));
        list.add(new FiscalCommand(3, receipt2, PrintJobType.trial));
        // The writer's shared locale is used to format every amount below, so the decimal
        // separator in "%.2f" follows that locale and not the device default.
        final Locale e = ReceiptTextWriter.locale;
        final LinkedList list2 = new LinkedList();
        final PosApplication application = this.app;
        final String sanitize = TextFormat.removeDiacritics(application.getString(2131953792));
        ReceiptTextWriter.addLine(list2, receipt2, "");
        ReceiptTextWriter.addFormattedLine(list2, receipt2, "%s", TextFormat.padText(sanitize, 42, true));
        ReceiptTextWriter.addLine(list2, receipt2, " ");
        // ReceiptTextWriter.spaces is given the length of the full unpadded line, meaning label,
        // ": " and printer name, so the padding it produces depends on that length. The same
        // measuring pattern is used for the date, total and label lines.
        ReceiptTextWriter.addLine(list2, receipt2, TextUtil.concat4(TextFormat.removeDiacritics(application.getString(2131953809)), ": ", ReceiptTextWriter.spaces((String.valueOf(application.getString(2131953809)) + ": " + PrinterUtils.getPrinterName(order)).length()), PrinterUtils.getPrinterName(order)));
        final String currentDateTime = AppUtils.currentDateTime();
        ReceiptTextWriter.addLine(list2, receipt2, String.valueOf(application.getString(2131953746)) + ": " + ReceiptTextWriter.spaces((String.valueOf(application.getString(2131953746)) + ": " + currentDateTime).length()) + currentDateTime + ReceiptTextWriter.padding);
        ReceiptTextWriter.addFormattedLine(list2, receipt2, "%s", "- - - - - - - - - - - - - - - - - - - - -");
        final Iterator<OrderItem> iterator = order.filterItems(true).iterator();
        while (iterator.hasNext()) {
            ReceiptTextWriter.addItemDetails(list2, receipt2, iterator.next(), application);
        }
        ReceiptTextWriter.addFormattedLine(list2, receipt2, "%s", "- - - - - - - - - - - - - - - - - - - - -");
        // The measured string is the same total line without the spacer, "label: CUR 12.50". The
        // printed line places the spaces between ": " and the currency and puts a space before the
        // amount.
        ReceiptTextWriter.addLine(list2, receipt2, String.format(e, "%s: %s%s %.2f", new Object[] { application.getString(2131953798), ReceiptTextWriter.spaces(String.format(e, "%s: %s %.2f", application.getString(2131953798), application.getLocationCurrency(), order.amount).length()), application.getLocationCurrency(), order.amount }));
        final String sanitize2 = TextFormat.removeDiacritics(application.getString(2131953795));
        if (sanitize2 != null) {
            // A footer longer than 42 characters is passed as a format string with
            // ReceiptTextWriter.padding as its argument. A shorter one is formatted with an empty
            // argument and padded to 42 with the same flag used for the title.
            if (sanitize2.length() > 42) {
                ReceiptTextWriter.addFormattedLine(list2, receipt2, sanitize2, ReceiptTextWriter.padding);
            }
            else {
                ReceiptTextWriter.addLine(list2, receipt2, TextFormat.padText(String.format(sanitize2, ""), 42, true));
            }
        }
        ReceiptTextWriter.addLine(list2, receipt2, "");
        // Same label and name fallback as buildOrderReceipt, but the padding comes from
        // ReceiptTextWriter.spaces and a blank line follows the label line.
        if (receipt2.hasItem(40)) {
            final User2 kitchenPrinter = order.kitchenPrinter;
            String s = TextFormat.sanitizeText((kitchenPrinter == null) ? application.getString(2131952114) : kitchenPrinter.getShortName());
            if (s.isEmpty()) {
                s = application.getString(2131952114);
            }
            final String text = String.valueOf(application.getString(2131953742)) + ": " + s;
            ReceiptTextWriter.addLine(list2, receipt2, StringHelpers.concat5(application.getString(2131953742), ": ", ReceiptTextWriter.spaces(text.length()), s, ReceiptTextWriter.padding));
            ReceiptTextWriter.addLine(list2, receipt2, "");
        }
        list.addAll(list2);
        list.add(new FiscalCommand(2, receipt2, PrintJobType.trial));
        list.add(new OrderReceiptCommand(order, receipt2, PrintJobType.trial));
        return list;
    }

    @Override
    public List buildOtherReceipt(Receipt2 receipt2) {
        final LinkedList<PrintCommand> list = new LinkedList<>();
        if (!ReceiptTemplate.duplicateCopy) {
            list.add(new FiscalCommand(receipt2, PrintJobType.other, null, 1));
        }
        list.add(new FiscalCommand(receipt2, PrintJobType.other, null, 0));
        list.add(new FiscalCommand(3, receipt2, PrintJobType.other));
        Entity.createTimeFormat();
        throw null;
    }

    @Override
    public List buildGiftLines(Order order, Receipt2 receipt2) {
        throw new NotImplementedError(0);
    }

    @Override
    public List buildSignatureLines(PosApplication application, Location location, Order order, Receipt2 receipt2, ReceiptFormat receiptFormat, boolean b) {
        throw new NotImplementedError(0);
    }

}
