/*
 * Builds a delivery ticket as an ordered list of print commands for a receipt printer. The
 * constructor stores the order, customer address, application and current location, then calls
 * initMessage. initMessage picks column widths and a wrap limit for the printer and clears lines.
 * It then appends, in order, status and setup commands, the order header, the customer block, the
 * store, wrapped item lines, a summary and the total, and closing commands. addText and addItem
 * wrap free text and item descriptions at maxChars through TextFormat.splitIntoLines. Every entry
 * shares the printer and job type inherited from ReceiptBase.
 */
package app.receipt3;

import app.fiscal.base.ReceiptBase;

import android.text.TextUtils;

import app.enums.EnumCodec;
import app.enums.PrintJobType;
import app.fiscal.commands.SimpleCommand;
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
import app.print.sub.PrinterFiscalStatusCommand;
import app.reflect.FeatureFlags;
import app.storage.DbSchema;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintCommand;

import java.util.Iterator;
import java.util.LinkedList;

public final class DeliveryTicket extends ReceiptBase
{
    /**
     * Width passed to TextLine for labelled and blank lines; set per printer model in initMessage,
     * with 711 as the starting value.
     */
    public int labelWidth;
    
    public final PostalAddress customer;
    public final PosApplication context;
    public final Location store;
    /**
     * Ordered print entries, rebuilt by each initMessage call; it mixes TextLine, cut, status and
     * other command objects, so it is held as a raw list.
     */
    public LinkedList lines;
    public int textWidth;
    /**
     * Character limit at which addText, addItem and the long fields in initMessage wrap text: 38
     * by default, 28 when the printer reports item 26.
     */
    public int maxChars;

    /**
     * The order, customer, context, store and the three width fields are assigned before
     * initMessage runs, because it builds every line from them; message is set to null afterwards.
     */
    public DeliveryTicket(final Order order, final PostalAddress customer, final Receipt2 printer, final PosApplication application) {
        super(printer, PrintJobType.delivery);
        this.labelWidth = 711;
        this.textWidth = 711;
        this.maxChars = 38;
        this.order = order;
        this.customer = customer;
        this.context = application;
        this.store = application.getCurrentLocation();
        this.initMessage();
        this.message = null;
    }


    /**
     * Adds s as one text line when it fits in maxChars, otherwise as the lines returned by
     * splitIntoLines; with maxChars 38 a 50-character string takes the split path, while a
     * 38-character one stays a single line.
     */
    public final void addText(final String s) {
        final int length = s.length();
        final int maxChars = this.maxChars;
        if (length > maxChars) {
            final Iterator<String> iterator = TextFormat.splitIntoLines(maxChars, s).iterator();
            while (iterator.hasNext()) {
                this.lines.add(new TextLine(this.textWidth, this.printer, iterator.next(), this.type));
            }
            return;
        }
        this.lines.add(new TextLine(this.textWidth, this.printer, s, this.type));
    }

    /**
     * Appends the item text, wrapped at maxChars, to list rather than to lines; initMessage passes
     * lines itself. The text starts with the display name and the formatted quantity on one line.
     */
    public final void addItem(final OrderItem orderItem, final LinkedList list) {
        final StringBuilder sb = new StringBuilder(PrinterUtils.getItemDisplayName(orderItem, false, this.context, this.type, 2) + " " + TextFormat.formatDecimal(orderItem.quantity) + "\n");
        // For a root item, each active sub item adds a "  * name:" line followed by its
        // description, and everything is wrapped together with the parent's name line.
        if (orderItem.isRootItem()) {
            for (final OrderItem orderItem2 : orderItem.getActiveSubItems()) {
                final String itemsDescription = PrinterUtils.getItemsDescription(this.context, orderItem2, this.printer);
                sb.append("  * " + orderItem2.name + ":\n" + itemsDescription);
            }
        } else {
            // a prepared item with a parent is printed through its sub items only
            if (orderItem.hasParent() && orderItem.isPrepared()) {
                // Recursion adds each sub item with its own text into the same list; nothing is
                // printed for this item itself.
                for (final OrderItem nextItem : orderItem.getSubItems()) {
                    addItem(nextItem, list);
                }
                return;

            }

            // Any other non-root item prints its own description under its name line.
            sb.append(PrinterUtils.getItemsDescription(this.context, orderItem, this.printer));
        }
        for (final String s : TextFormat.splitIntoLines(this.maxChars, sb.toString())) {
            list.add(new TextLine(this.textWidth, this.printer, s, this.type));
        }
    }

    @Override
    public final String initMessage() {
        // Only these two cases change the widths; any other printer keeps the current values,
        // which on the constructor's call are the 711/38 defaults.
        if (this.printer.printerModel == PrinterModel.POSNET_P) {
            this.labelWidth = 711;
            this.textWidth = 711;
            this.maxChars = 38;
        }
        else if (this.printer.hasItem(26)) {
            this.labelWidth = 183;
            this.textWidth = 183;
            this.maxChars = 28;
        }
        // A fresh list on each call, so calling initMessage again rebuilds the ticket instead of
        // appending a second copy.
        this.lines = new LinkedList();
        this.lines.add(new PrinterFiscalStatusCommand(this.order, this.printer, PrintJobType.delivery));
        // Setup and cut commands are skipped for POSNET_P, which instead gets four blank lines at
        // the end.
        if (this.printer.printerModel != PrinterModel.POSNET_P) {
            this.lines.add(new SimpleCommand(1, this.printer, PrintJobType.delivery));
        }
        if (this.printer.printerModel != PrinterModel.POSNET_P) {
            this.lines.add(new CutLine(31, this.printer));
        }
        // Centred title made from the order's result code message between dashes.
        this.lines.add(new TextLine(this.textWidth, this.printer, centerText(this.maxChars, this.textWidth, "- " + EnumCodec.getResultMessage(this.context, this.order.getResultCode()) + " -"), this.type));
        this.lines.add(new TextLine(this.labelWidth, this.printer, "\n", this.type));
        // Revisions 2 and 1 print a labelled creation time with different captions. Revision 4,
        // and any order without createdAt, print the same unlabelled string. Other revisions with
        // a creation time print nothing here.
        if (this.order.createdAt != null) {
            if (this.order.revision == 2) {
                this.lines.add(new TextLine(this.printer, this.labelWidth, this.context.getString(2131953803), PrintCommand.DATE_FORMAT_PREDICTED_AT.format(this.order.createdAt), this.type));
            }
            else if (this.order.revision == 1) {
                this.lines.add(new TextLine(this.printer, this.labelWidth, this.context.getString(2131953804), PrintCommand.DATE_FORMAT_PREDICTED_AT.format(this.order.createdAt), this.type));
            }
            else if (this.order.revision == 4) {
                this.lines.add(new TextLine(this.textWidth, this.printer, this.context.getString(2131953805), this.type));
            }
        }
        else {
            this.lines.add(new TextLine(this.textWidth, this.printer, this.context.getString(2131953805), this.type));
        }
        // The user line appears only when the session's user is found in the database.
        if (this.order.hasSession()) {
            final User2 user = DbSchema.findUser(this.order.session.userId);
            if (user != null) {
                this.lines.add(new TextLine(this.printer, this.labelWidth, this.context.getString(2131953754), user.getDisplayName(), this.type));
            }
        }
        this.getPrinter();
        this.lines.add(new TextLine(this.printer, this.labelWidth, this.context.getString(2131953809), PrinterUtils.getPrinterName(this.order), this.type));
        // A typeId of zero means no type line.
        if (this.order.typeId != 0) {
            this.lines.add(new TextLine(this.printer, this.labelWidth, this.context.getString(2131954395), TextFormat.getTypeLabel(this.context, this.order.typeId), this.type));
        }
        // Labels longer than 20 characters keep the first 20 beside the caption and wrap the rest
        // at maxChars: a 50-character label puts 20 there and passes the remaining 30 to
        // splitIntoLines.
        if (this.order.findPrepayment() != null && !TextUtils.isEmpty(this.order.findPrepayment().label)) {
            final OrderCharge prepayment = this.order.findPrepayment();
            final String label = prepayment.label;
            if (label.length() > 20) {
                this.lines.add(new TextLine(this.printer, this.labelWidth, this.context.getString(2131953744), label.substring(0, 20), this.type));
                final Iterator<String> iterator = TextFormat.splitIntoLines(this.maxChars, label.substring(20)).iterator();
                while (iterator.hasNext()) {
                    this.lines.add(new TextLine(this.textWidth, this.printer, iterator.next(), this.type));
                }
            }
            else {
                this.lines.add(new TextLine(this.printer, this.labelWidth, this.context.getString(2131953744), prepayment.label, this.type));
            }
        }
        // The person count is printed only for more than one person.
        if (this.order.getPersonCount() > 1) {
            this.lines.add(new TextLine(this.labelWidth, this.printer, this.context.getString(2131952822, new Object[] { this.order.getPersonCount() }), this.type));
        }
        this.lines.add(new TextLine(this.labelWidth, this.printer, "\n", this.type));
        // The customer heading is printed even when customer is null; only the details below
        // depend on it.
        this.lines.add(new TextLine(this.textWidth, this.printer, this.context.getString(2131953748), this.type));
        if (this.customer != null) {
            // Full name, address and note text are wrapped through addText, while a short name
            // alone or details alone are added as single unwrapped lines.
            if (!TextUtils.isEmpty(this.customer.fullName)) {
                this.addText(this.customer.fullName);
            }
            else if (!TextUtils.isEmpty(this.customer.shortName)) {
                this.lines.add(new TextLine(this.textWidth, this.printer, this.customer.shortName, this.type));
            }
            if (this.customer.hasAddress()) {
                this.addText(this.customer.formatAddress());
            }
            // When both details and note exist they are joined by a space and wrapped as one text.
            if (!TextUtils.isEmpty(this.customer.details) && !TextUtils.isEmpty(this.customer.note)) {
                this.addText(this.customer.details + " " + this.customer.note);
            }
            else if (!TextUtils.isEmpty(this.customer.note)) {
                this.addText(this.customer.note);
            }
            else if (!TextUtils.isEmpty(this.customer.details)) {
                this.lines.add(new TextLine(this.textWidth, this.printer, this.customer.details, this.type));
            }
            // A stored platformName wins. Otherwise a platform object is loaded and its name used,
            // falling back to a default string when that name is empty. The last branch only runs
            // with neither a name nor a platform, so it always prints the fallback.
            if (!TextUtils.isEmpty(this.customer.platformName)) {
                this.lines.add(new TextLine(this.textWidth, this.printer, new StringBuilder().append(this.context.getString(2131953767)).append(" ").append(this.customer.platformName).toString(), this.type));
            }
            else if (TextUtils.isEmpty(this.customer.platformName) && this.customer.platform != null) {
                this.customer.platform.load();
                this.lines.add(new TextLine(this.textWidth, this.printer, new StringBuilder().append(this.context.getString(2131953767)).append(" ").append(TextUtils.isEmpty(this.customer.platform.name) ? this.context.getString(2131952114) : this.customer.platform.name).toString(), this.type));
            }
            else {
                this.lines.add(new TextLine(this.textWidth, this.printer, new StringBuilder().append(this.context.getString(2131953767)).append(" ").append(TextUtils.isEmpty(this.customer.platformName) ? this.context.getString(2131952114) : this.customer.platformName).toString(), this.type));
            }
        }
        this.lines.add(new TextLine(this.labelWidth, this.printer, "\n", this.type));
        // The remark is printed only when the feature flag is on and reuses the prepayment caption
        // and the same 20-character split.
        if (FeatureFlags.isEnabled() && this.customer != null && !TextUtils.isEmpty(this.customer.remark)) {
            final String remark = this.customer.remark;
            if (remark.length() > 20) {
                this.lines.add(new TextLine(this.printer, this.labelWidth, this.context.getString(2131953744), remark.substring(0, 20), this.type));
                final Iterator<String> iterator2 = TextFormat.splitIntoLines(this.maxChars, remark.substring(20)).iterator();
                while (iterator2.hasNext()) {
                    this.lines.add(new TextLine(this.textWidth, this.printer, iterator2.next(), this.type));
                }
            }
            else {
                this.lines.add(new TextLine(this.printer, this.labelWidth, this.context.getString(2131953744), remark, this.type));
            }
        }
        this.lines.add(new TextLine(this.labelWidth, this.printer, "\n", this.type));
        this.lines.add(new TextLine(this.textWidth, this.printer, this.store.displayName, this.type));
        // The postcode line appears only when the store has one.
        if (!TextUtils.isEmpty(this.store.postcode)) {
            this.lines.add(new TextLine(this.textWidth, this.printer, new StringBuilder().append(this.context.getString(2131953580)).append(" ").append(this.store.postcode).toString(), this.type));
        }
        this.lines.add(new TextLine(this.labelWidth, this.printer, "\n", this.type));
        this.lines.add(new TextLine(this.textWidth, this.printer, centerText(this.maxChars, this.textWidth, "- - - - - - - - - - - - - -"), this.type));
        // Items from filterItems(true) are printed between two centred dashed separators.
        final LinkedList lines = this.lines;
        final Iterator<OrderItem> iterator3 = this.order.filterItems(true).iterator();
        while (iterator3.hasNext()) {
            this.addItem(iterator3.next(), lines);
        }
        this.lines.add(new TextLine(this.textWidth, this.printer, centerText(this.maxChars, this.textWidth, "- - - - - - - - - - - - - -"), this.type));
        this.lines.add(new TextLine(this.labelWidth, this.printer, "\n", this.type));
        // The summary uses describeItems when it returns text. Otherwise, if a bill is attached,
        // the bill is loaded from the database first and its short name is used. With neither, no
        // summary line appears.
        String s = TextFormat.describeItems(this.order);
        if (s != null) {
            s = new StringBuilder().insert(0, this.context.getString(2131953766)).append(" ").append(s).toString();
        }
        else if (this.order.bill != null) {
            this.order.bill.loadFromDatabase();
            s = new StringBuilder().insert(0, this.context.getString(2131953898)).append(" ").append(this.order.bill.getShortName()).toString();
        }
        if (s != null) {
            // A long summary keeps its first maxChars characters as one line and splits the rest:
            // with maxChars 28, a 60-character summary gives 28, then 32 more for splitIntoLines.
            if (s.length() > this.maxChars) {
                this.lines.add(new TextLine(this.textWidth, this.printer, s.substring(0, this.maxChars), this.type));
                final Iterator<String> iterator4 = TextFormat.splitIntoLines(this.maxChars, s.substring(this.maxChars)).iterator();
                while (iterator4.hasNext()) {
                    this.lines.add(new TextLine(this.textWidth, this.printer, iterator4.next(), this.type));
                }
            }
            else {
                this.lines.add(new TextLine(this.textWidth, this.printer, s, this.type));
            }
        }
        // The total line is always printed, with the order amount formatted with its currency.
        this.lines.add(new TextLine(this.textWidth, this.printer, new StringBuilder().append(this.context.getString(2131953798)).append(": ").append(TextFormat.formatAmountWithCurrency(this.order.amount, this.context)).toString(), this.type));
        this.lines.add(new TextLine(this.labelWidth, this.printer, "\n", this.type));
        if (this.printer.printerModel != PrinterModel.POSNET_P) {
            this.lines.add(new SimpleCommand(3, this.printer));
        }
        // The print task for the order is added for every model. The form start, a barcode of the
        // order signature and a cut follow only when the printer reports item 32.
        this.lines.add(new ReceiptPrintTask(this.order, this.printer, PrintJobType.delivery));
        if (this.printer.hasItem(32)) {
            this.lines.add(new FormStartMessage(this.order, this.printer));
            this.lines.add(new BarcodeMessage(this.order.signature, this.printer));
            this.lines.add(new CutLine(this.printer, 1, (byte) 0));
        }
        if (this.printer.printerModel == PrinterModel.POSNET_P) {
            this.lines.add(new TextLine(this.labelWidth, this.printer, "\n", this.type));
            this.lines.add(new TextLine(this.labelWidth, this.printer, "\n", this.type));
            this.lines.add(new TextLine(this.labelWidth, this.printer, "\n", this.type));
            this.lines.add(new TextLine(this.labelWidth, this.printer, "\n", this.type));
        }
        // Returns null; the result of this method is the lines list, not a message string.
        return null;
    }
}
