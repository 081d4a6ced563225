/*
 * Builds one print job for a delivery order by appending printer commands and text lines to a
 * single LinkedList, in the order they should print. The constructor stores the order, customer
 * address, receipt settings and application context, and reads the current location once. build()
 * may first switch the shared layout fields (font size, line gap, margin, characters per line) to
 * a compact profile. addWrappedLines and addItemLines read those same fields, so every line they
 * add uses the values build set before calling them. Text longer than the line width is broken up
 * by TextFormat.splitIntoLines at charsPerLine.
 */
package receipt;

import app.reflect.FeatureFlags;

import android.text.TextUtils;

import app.enums.AlertType;
import app.enums.EnumCodec;
import app.enums.PrintJobType;
import app.fiscal.FiscalCommand;
import app.fiscal.FiscalReceiptCommand;
import app.format.TextFormat;
import app.model.Location;
import app.model.Order;
import app.model.OrderCharge;
import app.model.OrderItem;
import app.model.PostalAddress;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.User2;
import app.print.helpers.PrinterUtils;
import app.printer.job.ModeCommand;
import app.printer.job.ReceiptPrintJob;
import app.printer.job2.TextLineJob;
import app.printer.thermal.BarcodeLine;
import app.printer.thermal.QrLine;
import app.storage.DbSchema;
import app.model.TextUtil;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintCommand;
import com.galmelor.poslib.printer.PrintJob;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

public final class ReceiptBuilder3 {
    /**
     * Fixed to delivery and passed to every TextLineMessage and ModeCommand this class creates, so
     * all lines share one job type.
     */
    public final PrintJobType orderType = PrintJobType.delivery;
    public final Order order;
    public final PostalAddress customer;
    public final Location location;
    public final PosApplication context;
    public final Receipt2 settings;

    /**
     * Default layout values; build overwrites all four when the compact profile applies.
     * charsPerLine is the wrap width used by every split in this class.
     */
    public int fontSize = 200;
    public int lineGap = 0;
    public int leftMargin = 0;
    public int charsPerLine = 38;

    public ReceiptBuilder3(Order order, PostalAddress customer, Receipt2 receipt, PosApplication context) {
        Locale locale = Locale.ENGLISH;
        this.settings = receipt;
        this.order = order;
        this.customer = customer;
        this.context = context;
        // Location is fetched only here; build reads location.displayName and location.postcode,
        // so a null location makes build throw a NullPointerException.
        this.location = context.getCurrentLocation();
    }

    /**
     * Adds str as one line when it fits in charsPerLine, otherwise adds each piece from
     * splitIntoLines. With a width of 31, a 31-character string stays one line and a 32-character
     * one is split. An empty string still adds one empty line; a null string throws on length().
     */
    public final void addWrappedLines(LinkedList list, String str) {
        if (str.length() > this.charsPerLine) {
            Iterator it2 = TextFormat.splitIntoLines(this.charsPerLine, str).iterator();
            while (it2.hasNext()) {
                list.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, (String) it2.next()));
            }
            return;
        }
        list.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, str));
    }

    /**
     * Builds one text block for an item, starting with its display name and formatted quantity,
     * then splits the whole block, including its embedded newlines, at charsPerLine and adds each
     * piece as a line.
     */
    public final void addItemLines(OrderItem orderItem, LinkedList list) {
        StringBuilder sb = new StringBuilder(PrinterUtils.getItemDisplayName(orderItem, false, this.context, this.orderType, 2) + " " + TextFormat.formatDecimal(orderItem.quantity) + "\n");
        // A root item lists each active sub item as an indented "  * name:" line followed by that
        // sub item's description.
        if (orderItem.isRootItem()) {
            Iterator it2 = orderItem.getActiveSubItems().iterator();
            while (it2.hasNext()) {
                OrderItem orderItem2 = (OrderItem) it2.next();
                sb.append("  * " + orderItem2.name + ":\n" + PrinterUtils.getItemsDescription(this.context, orderItem2, this.settings));
            }
        } else {
            // For a prepared item that has a parent, nothing is printed for the item itself. The
            // name and quantity already put in sb are dropped, and each child is handled by a
            // recursive call that adds its own lines to the same list.
            if (orderItem.hasParent() && orderItem.isPrepared()) {
                // Print each child item separately instead of this item
                Iterator children = orderItem.getChildItems().iterator();
                while (children.hasNext()) {
                    addItemLines((OrderItem) children.next(), list);
                }
                return;
            }
            // Any other non-root item gets its own description appended under its name line.
            sb.append(PrinterUtils.getItemsDescription(this.context, orderItem, this.settings));
        }
        Iterator it3 = TextFormat.splitIntoLines(this.charsPerLine, sb.toString()).iterator();
        while (it3.hasNext()) {
            list.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, (String) it3.next()));
        }
    }

    /**
     * Assembles the whole receipt. List order is print order, so moving any add changes where that
     * line appears on paper.
     */
    public final PrintJob build() {
        // Setting 26 or a thermal printer selects the compact layout. This must run before any
        // line is created, because each line captures the layout values when it is constructed.
        boolean hasItem = this.settings.hasItem(26);
        PrinterModel printerModel = PrinterModel.THERMAL;
        if (hasItem || this.settings.printerModel == printerModel) {
            this.fontSize = 22;
            this.lineGap = 2;
            this.leftMargin = 14;
            this.charsPerLine = 31;
        }
        LinkedList linkedList = new LinkedList();
        linkedList.add(new FiscalCommand(this.order, this.settings));
        linkedList.add(new OrderCommand(this.settings, this.fontSize, this.lineGap, this.order, this.orderType));
        // Status message framed by dashes and padded to the line width by padText.
        linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, TextFormat.padText("- " + EnumCodec.getResultMessage(this.context, this.order.getStatusCode()) + " -", this.charsPerLine, true)));
        linkedList.add(new ModeCommand(this.fontSize, this.settings, this.orderType));
        // Revisions 2 and 1 print a labelled, formatted creation date, each with a different
        // label. Revision 4 prints a fixed string, and other revisions print nothing. A missing
        // creation date prints the same fixed string as revision 4.
        Date date = this.order.createdAt;
        if (date != null) {
            int i = this.order.revision;
            if (i == 2) {
                StringBuilder sb = new StringBuilder();
                TextUtil.appendLabel(this.context, 2131953803, sb, " ");
                linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, sb.append(PrintCommand.DATE_FORMAT_PREDICTED_AT.format(date)).toString()));
            } else if (i == 1) {
                StringBuilder sb = new StringBuilder();
                TextUtil.appendLabel(this.context, 2131953804, sb, " ");
                linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, sb.append(PrintCommand.DATE_FORMAT_PREDICTED_AT.format(date)).toString()));
            } else if (i == 4) {
                linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, this.context.getString(2131953805)));
            }
        } else {
            linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, this.context.getString(2131953805)));
        }
        User2 findUser;
        // The user line is added only when the order has a session and the user lookup succeeds;
        // the assignment inside the condition runs only if hasSession() is true.
        if (this.order.hasSession() && (findUser = DbSchema.findUser(this.order.session.hcUserID)) != null) {
            linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, this.context.getString(2131953754) + " " + findUser.getDisplayName()));
        }
        // This line is always added, with a label and the printer name taken from the order.
        linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, this.context.getString(2131953809) + " " + PrinterUtils.getPrinterName(this.order)));
        if (this.order.orderTypeId != 0) {
            StringBuilder sb = new StringBuilder();
            TextUtil.appendLabel(this.context, 2131954395, sb, " ");
            linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, sb.append(TextFormat.getTypeLabel(this.context, this.order.orderTypeId)).toString()));
        }
        // findPrepayment() is called up to three times here. A label over 20 characters puts its
        // first 20 on the labelled line and wraps the rest; a 45-character label gives 20
        // characters, then 25 more on one wrapped line at width 31.
        if (this.order.findPrepayment() != null && !TextUtils.isEmpty(this.order.findPrepayment().label)) {
            OrderCharge findPrepayment = this.order.findPrepayment();
            String str = findPrepayment.label;
            if (str.length() > 20) {
                linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, TextUtil.labelWithValue(this.context, 2131953744, new StringBuilder(), " ", str.substring(0, 20))));
                str = str.substring(20);
                Iterator it2 = TextFormat.splitIntoLines(this.charsPerLine, str).iterator();
                while (it2.hasNext()) {
                    linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, (String) it2.next()));
                }
            } else {
                StringBuilder sb = new StringBuilder();
                TextUtil.appendLabel(this.context, 2131953744, sb, " ");
                linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, sb.append(findPrepayment.label).toString()));
            }
        }
        // A person-count line is added only for more than one person.
        if (this.order.getPersonCount() > 1) {
            linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, this.context.getString(2131952822, Integer.valueOf(this.order.getPersonCount()))));
        }
        linkedList.add(new ModeCommand(this.fontSize, this.settings, this.orderType));
        linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, this.context.getString(2131953748)));
        // Customer block. The street is printed if present, otherwise the company; then the
        // formatted address, then name and note.
        PostalAddress postalAddress = this.customer;
        if (postalAddress != null) {
            if (!TextUtils.isEmpty(postalAddress.street)) {
                addWrappedLines(linkedList, this.customer.street);
            } else if (!TextUtils.isEmpty(this.customer.company)) {
                linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, this.customer.company));
            }
            if (this.customer.hasAddress()) {
                addWrappedLines(linkedList, this.customer.formatAddress());
            }
            // When both name and note exist they share one wrapped line. A note alone is wrapped,
            // while a name alone is added unwrapped.
            if (!TextUtils.isEmpty(this.customer.name) && !TextUtils.isEmpty(this.customer.note)) {
                addWrappedLines(linkedList, this.customer.name + " " + this.customer.note);
            } else if (!TextUtils.isEmpty(this.customer.note)) {
                addWrappedLines(linkedList, this.customer.note);
            } else if (!TextUtils.isEmpty(this.customer.name)) {
                linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, this.customer.name));
            }
            // A labelled phone line is always added for a customer. The else-if is reached only
            // when the phone is empty, so it uses the platform name, loaded first, or a fallback
            // string when that name is empty.
            if (!TextUtils.isEmpty(this.customer.phone)) {
                StringBuilder sb = new StringBuilder();
                TextUtil.appendLabel(this.context, 2131953767, sb, " ");
                linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, sb.append(this.customer.phone).toString()));
            } else if (TextUtils.isEmpty(this.customer.phone) && this.customer.platform != null) {
                this.customer.platform.load();
                StringBuilder sb = new StringBuilder();
                TextUtil.appendLabel(this.context, 2131953767, sb, " ");
                linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, sb.append(TextUtils.isEmpty(this.customer.platform.name) ? this.context.getString(2131952114) : this.customer.platform.name).toString()));
            } else {
                StringBuilder sb = new StringBuilder();
                TextUtil.appendLabel(this.context, 2131953767, sb, " ");
                linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, sb.append(TextUtils.isEmpty(this.customer.phone) ? this.context.getString(2131952114) : this.customer.phone).toString()));
            }
        }
        linkedList.add(new ModeCommand(this.fontSize, this.settings, this.orderType));
        // The VAT number line is printed only when the feature flag is on and a customer with a
        // non-empty VAT number exists. It uses the same 20-character first-line split as the
        // prepayment label.
        if (FeatureFlags.isVatNumberEnabled() && this.customer != null && !TextUtils.isEmpty(this.customer.vatNumber)) {
            String str2 = this.customer.vatNumber;
            if (str2.length() > 20) {
                linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, TextUtil.labelWithValue(this.context, 2131953744, new StringBuilder(), " ", str2.substring(0, 20))));
                str2 = str2.substring(20);
                Iterator it3 = TextFormat.splitIntoLines(this.charsPerLine, str2).iterator();
                while (it3.hasNext()) {
                    linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, (String) it3.next()));
                }
            } else {
                linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, TextUtil.labelWithValue(this.context, 2131953744, new StringBuilder(), " ", str2)));
            }
            linkedList.add(new ModeCommand(this.fontSize, this.settings, this.orderType));
        }
        // Location name, then a labelled postcode when one is set.
        linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, this.location.displayName));
        if (!TextUtils.isEmpty(this.location.postcode)) {
            StringBuilder sb = new StringBuilder();
            TextUtil.appendLabel(this.context, 2131953580, sb, " ");
            linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, sb.append(this.location.postcode).toString()));
        }
        linkedList.add(new ModeCommand(this.fontSize, this.settings, this.orderType));
        // Dashed separators enclose the item lines; each item from filterItems(true) is expanded
        // by addItemLines.
        linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, TextFormat.padText("- - - - - - - - - - - - - - -", this.charsPerLine, true)));
        for (OrderItem orderItem : this.order.filterItems(true)) {
            addItemLines(orderItem, linkedList);
        }
        linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, TextFormat.padText("- - - - - - - - - - - - - - -", this.charsPerLine, true)));
        // The summary line comes from describeItems with a label. When that is null and the order
        // has a bill, the bill is loaded first and its short name is used instead.
        String describeItems = TextFormat.describeItems(this.order);
        String append = describeItems != null ? TextUtil.labelWithValue(this.context, 2131953766, new StringBuilder(), " ", describeItems) : null;
        if (append == null && this.order.bill != null) {
            this.order.bill.loadFromDatabase();
            StringBuilder sb = new StringBuilder();
            TextUtil.appendLabel(this.context, 2131953898, sb, " ");
            append = sb.append(this.order.bill.getShortName()).toString();
        }
        if (append != null) {
            // Unlike addWrappedLines, the first charsPerLine characters are cut without word
            // splitting before the rest is wrapped. A 40-character summary at width 31 gives 31
            // characters, then 9.
            if (append.length() > this.charsPerLine) {
                linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, append.substring(0, this.charsPerLine)));
                String substring = append.substring(this.charsPerLine);
                Iterator it4 = TextFormat.splitIntoLines(this.charsPerLine, substring).iterator();
                while (it4.hasNext()) {
                    linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, (String) it4.next()));
                }
            } else {
                linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, append));
            }
        }
        // The total line uses ": " as the separator, whereas the other labels here use a space.
        StringBuilder totalBuilder = new StringBuilder();
        TextUtil.appendLabel(this.context, 2131953798, totalBuilder, ": ");
        linkedList.add(new TextLineMessage(this.settings, this.fontSize, this.leftMargin, this.orderType, totalBuilder.append(TextFormat.formatAmountWithCurrency(this.order.amount, this.context)).toString()));
        linkedList.add(new ModeCommand(this.fontSize, this.settings, this.orderType));
        // The alert and fiscal receipt commands always follow the total, before the optional
        // signature section.
        linkedList.add(new MibeNixAlertMessage(this.settings, null, this.fontSize, this.orderType, AlertType.nonFiscalizationAlert));
        linkedList.add(new FiscalReceiptCommand(this.order, this.settings, this.orderType));
        // Setting 32 adds a signature section. printerModel still holds THERMAL, so thermal
        // printers get a barcode, the signature text and a QR line, and other printers get the
        // OrderCommand, ReceiptPrintJob and ModeCommand variants.
        if (this.settings.hasItem(32)) {
            if (this.settings.printerModel == printerModel) {
                linkedList.add(new BarcodeLine(this.order, this.settings));
                linkedList.add(new TextLineJob(this.settings, this.order.signature, 2));
                linkedList.add(new QrLine(this.settings));
            } else {
                linkedList.add(new OrderCommand(this.order, this.settings));
                linkedList.add(new ReceiptPrintJob(this.settings, this.order.signature, 3));
                linkedList.add(new ModeCommand(this.settings));
            }
        }
        // All collected commands and lines are handed to PrintJob in the order they were added.
        return new PrintJob(linkedList, 0);
    }
}
