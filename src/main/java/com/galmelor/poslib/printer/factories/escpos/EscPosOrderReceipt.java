/*
 * Builds the ESC/POS text for two print jobs from one order: a kitchen ticket (mode 0) that lists
 * chosen order items grouped by course with a label per item, and a receipt (mode 1) with a
 * location header, priced items, taxes, tips, totals and payments. Each constructor sets the
 * fields and then calls initMessage once, which reads them, so every assignment it depends on must
 * come before that call. Several fields change type with the mode: source is the item list or a
 * Location, lineBreak is the new-items list or a line terminator string, lineWidth is a place
 * filter or a character count, and state is a map of item states or a separator line. In kitchen
 * mode, appendItemDetails records each printed item's state set in state, and onPostExecute later
 * reads that map to store print events marked as success or failure.
 */
package com.galmelor.poslib.printer.factories.escpos;

import android.content.Context;
import android.text.TextUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import mapping.DeviceTypeMapper;
import app.enums.AlertType;
import app.enums.EnumCodec;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.discount.PosUtils;
import app.model.Client2;
import app.model.Location;
import app.model.Order;
import app.model.OrderCharge;
import app.model.OrderItem;
import app.model.OrderKind;
import app.model.Payment;
import app.model.PostalAddress;
import app.model.Receipt2;
import app.model.ReceiptSize;
import app.model.Surcharge;
import app.model.TextUtil;
import app.model.User2;
import commands.Printable;
import app.print.helpers.PrinterUtils;
import app.util.StringHelpers;
import time.Clock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;
import app.storage.CursorMapper;

public final class EscPosOrderReceipt extends EscPosCommand implements Printable
{
    /**
     * In mode 0 this holds the ArrayList of items to print, and in mode 1 the Location printed in
     * the header; initMessage and onPostExecute cast it to whichever type the mode expects.
     */
    public final Serializable source;
    /**
     * In mode 1 this is a String, a newline followed by the centre-alignment command, so every
     * line ending with it recentres what follows. In mode 0 it is the new-items list that
     * appendItemDetails checks with contains.
     */
    public final Object lineBreak;
    public final PosApplication context;
    public final boolean isTrial;
    /**
     * Mode 1 overwrites the starting 32 in initMessage from the printer's receipt size before
     * anything is padded or wrapped. padding, appendWrapped and appendPricedItem all measure
     * against it.
     */
    public int lineWidth = 32; // characters per line; holds the place type in kitchen mode
    /**
     * In mode 0 this comes from printer flag 19, and when set it drops the plain lines of items
     * that have no state left. In mode 1 initMessage turns it on for a client platform of kind 7
     * that has details JSON, which adds a header title, a platform block and an extra footer.
     */
    public boolean showDetails;
    /**
     * In mode 0 this is a HashMap from item to its state set, filled by appendItemDetails and read
     * by onPostExecute. In mode 1 it is the separator line that initMessage builds and prints
     * between sections.
     */
    public Serializable state;
    /**
     * Set to 0 by the kitchen constructor and 1 by the receipt constructor; every switch treats
     * any value other than 0 as the receipt case.
     */
    public final int mode;

    /**
     * Receipt constructor: trial selects the trial job type and otherwise the non-fiscal receipt
     * type, and trial also hides payments and taxes and adds a trial heading in initMessage.
     */
    public EscPosOrderReceipt(Receipt2 printer, Order order, Location source, boolean trial, PosApplication ma)
    {
        super(printer, trial ? PrintJobType.trial : PrintJobType.not_fiscal_receipt);

        this.mode = 1;
        // Assigned before initMessage runs, because the receipt layout casts this field to String
        // and appends it at the end of nearly every line.
        this.lineBreak = "\n" + EscPosCommand.ALIGN_CENTER;
        this.showDetails = false;
        this.order = order;
        this.source = source;
        this.isTrial = trial;
        this.context = ma;
        // Runs last among the assignments it needs, because it reads mode, lineBreak, showDetails,
        // order, source, isTrial and context.
        this.message = this.initMessage();
        this.printer = printer;
    }

    /**
     * Kitchen constructor: items are the entries printed and later logged, newItems is compared
     * against them to label items that are not new, and paperSize is stored in lineWidth, where it
     * filters sub-items and picks the section title.
     */
    public EscPosOrderReceipt(int paperSize, Order order, Receipt2 printer, PosApplication context, ArrayList<OrderItem> items, List<OrderItem> newItems, boolean trial)
    {
        super(printer, PrintJobType.kitchen_notification);

        this.mode = 0;
        this.showDetails = false;
        // The map has to exist before initMessage, because appendItemDetails writes each item's
        // state set into it while the ticket is built.
        this.state = new HashMap<OrderItem, Set<String>>();
        this.order = order;
        this.source = items;
        this.lineBreak = newItems;
        this.lineWidth = paperSize;
        this.context = context;
        this.isTrial = trial;

        // Overrides the false set above and is read before initMessage, so the plain-line
        // suppression takes effect on this ticket.
        this.showDetails = printer.hasItem(19);
        this.message = this.initMessage();
    }

    /**
     * Splits source into pieces of lineWidth characters, each ending with lineBreak, and pads the
     * last piece with spaces to the full width. Example with lineWidth 32 and 70 characters:
     * 70/32+1 gives 3 pieces, 0–32, 32–64 and 64–70, and the last gets 26 spaces. Any exception,
     * for example from a null source, ends the method with only the pieces already appended.
     */
    public void appendWrapped(StringBuilder b, String source)
    {
        try {
            int length = source.length();
            int sectionCount = (length / this.lineWidth) + 1;

            // An exact multiple would leave an empty last piece. For example, 64 characters gives
            // 64/32+1 = 3, which is cut to 2. An empty source keeps its single piece, so it prints
            // as one line of 32 spaces.
            if (length % this.lineWidth == 0 && sectionCount > 1) {
                sectionCount--;
            }

            for (int i = 0; i < sectionCount; i++) {
                if (i == sectionCount - 1) //empty space at the end
                {
                    // Only the last piece can be shorter than the line, so only it receives
                    // padding from padding().
                    append(b, "", source.subSequence(this.lineWidth * i, source.length()), this.padding(source.length() - this.lineWidth * i), (String) this.lineBreak);
                }
                else {
                    append(b, "", source.subSequence(this.lineWidth * i, this.lineWidth * i + this.lineWidth), (String) this.lineBreak);
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Prints one item name with its price, and measures the pair with the sample format to decide
     * how much of the name fits in lineWidth. If the name is long enough, diff+1 characters are
     * cut from its end. Example: lineWidth 32, measured 40, name 30: diff 8, and 9 < 19, so 21
     * characters remain. Otherwise the name is cut to its first 12 characters and measured again.
     */
    public void appendPricedItem(StringBuilder builder, OrderItem item, double price)
    {
        Object[] formatArgs = new Object[2];
        PrintJobType jobType = this.type;
        String left = PrinterUtils.getItemDisplayName(item, false, this.context, jobType, 2);
        formatArgs[0] = left;
        formatArgs[1] = price;
        int sampleLength = String.format(LOCALE, "", formatArgs).length();
        if (sampleLength > this.lineWidth) {
            int diff = sampleLength - this.lineWidth;
            if (diff + 1 < left.length() - 11) {
                left = left.substring(0, left.length() - 1 - diff) + "";
            }
            else {
                formatArgs = new Object[2];
                left = left.substring(0, 12) + "";
                formatArgs[0] = left;
                formatArgs[1] = price;
                sampleLength = String.format(LOCALE, "", formatArgs).length();
            }
        }

        // The padding comes from sampleLength and is empty whenever that length is at least
        // lineWidth, so an overlong line gets no filler.
        builder.append(String.format(LOCALE, "", new Object[] {left, this.padding(sampleLength), price, (String) this.lineBreak}));
    }

    /**
     * Builds an item's kitchen block in a local builder: name, optional quantity, sub-items or
     * description, portions, repeats and discount. It then stores the item's state set in the
     * state map and appends the block to holder in exactly one form, picked by the first matching
     * condition in the chain below. isSub marks children printed under a parent entry, and isOrder
     * adds the quantity line.
     */
    public void appendItemDetails(StringBuilder holder, OrderItem item, boolean isSub, boolean isOrder)
    {
        // The block always starts with the display name and a newline, and everything after is
        // added below it.
        StringBuilder b = new StringBuilder(StringHelpers.appendLine(new StringBuilder().append(isSub ? "" : ""), PrinterUtils.getItemDisplayName(item, false, this.context, this.type, 2), '\n'));
        boolean isParent = item.isRootItem();
        Context context = this.context;

        // Root items describe themselves through their active sub-items, while other items print
        // their own description from PrinterUtils.
        if (isParent) {
            ArrayList<OrderItem> subItems;
            if (isOrder) {
                b.append(String.format(LOCALE, "", new Object[]{context.getString(2131952824), item.getQuantity()}));
            }

            subItems = item.getActiveSubItems();
            for (OrderItem subItem : subItems) {
                String description;

                // only sub-items of this place type, unless no place type is set
                if (subItem.getCourse() != this.lineWidth && this.lineWidth != 0) {
                    continue;
                }

                // A sub-item with a non-empty description prints its name and that description;
                // otherwise only its name is joined, followed by a newline.
                description = PrinterUtils.getItemsDescription(context, subItem, this.printer);
                if (!description.isEmpty()) {
                    b.append("" + subItem.name + "" + description);
                }
                else {
                    TextUtil.appendJoined("", subItem.name, "\n", b);
                }
            }

            // Root items show a portion count above 1 except 8. Non-root items below also show 8
            // when fixedPortion is false. For example, portionCount 8 with fixedPortion false
            // prints for a child but not for a root.
            if (item.portionCount > 1 && item.portionCount != 8) {
                b.append(String.format(LOCALE, "", new Object[]{context.getString(2131953666), item.portionCount}));
            }
        }
        else {
            if (isOrder) {
                b.append(String.format(LOCALE, "", new Object[]{context.getString(2131952824), item.getQuantity()}));
            }

            b.append(PrinterUtils.getItemsDescription(context, item, this.printer));

            if (item.portionCount > 1 && (item.portionCount != 8 || !item.fixedPortion)) {
                b.append(String.format(LOCALE, "", new Object[]{context.getString(2131953666), item.portionCount}));
            }
        }

        if (item.repeatCount > 1) {
            b.append(String.format(LOCALE, "", new Object[]{context.getString(2131953665), item.repeatCount}));
        }

        // The discount name is printed only while the item is active, even if an adjustment is
        // found for an inactive item.
        OrderCharge discount = this.order.findAdjustmentFor(item);
        if (discount != null && item.active) {
            TextUtil.appendJoined("   ", discount.name, "\n", b);
        }

        // The set is stored in the map by reference, so the removal under flag 45 also changes
        // what onPostExecute later reads for this item.
        HashSet<String> states = item.getStates(this.printer);

        ((HashMap) this.state).put(item, states);
        if (this.printer.hasItem(45)) {
            states.remove("");
        }

        // Computed after that removal, so a set that held only the removed state counts as having
        // nothing to order.
        boolean nothingToOrder = states.isEmpty();
        String state;
        // Order matters here: an active item is checked against a state first, then against item
        // flags 9, 5 and 7, then trial mode, then missing from the new-items list, before any
        // state-based label is tried.
        if (item.active && states.contains("")) {
            this.append(holder, "", b.toString());
        }
        else if (item.active && (DeviceTypeMapper.matches(9, item.flags) || DeviceTypeMapper.matches(5, item.flags) || DeviceTypeMapper.matches(7, item.flags))) {
            this.append(holder, "", EscPosCommand.WEIGHT_BOLD, context.getString(2131953787), EscPosCommand.WEIGHT_NORMAL, b.toString());
        }
        else if (item.active && this.isTrial) {
            this.append(holder, "", b.toString());
        }
        else if (item.active && !((List) this.lineBreak).contains(item)) {
            this.append(holder, "", EscPosCommand.WEIGHT_BOLD, context.getString(2131953737), EscPosCommand.WEIGHT_NORMAL, b.toString());
        }
        else if (this.lineWidth != 0 && states.contains(EnumCodec.placeTypeToString(this.lineWidth))) {
            this.append(holder, "", EscPosCommand.WEIGHT_BOLD, context.getString(2131953741), EscPosCommand.WEIGHT_NORMAL, b.toString());
        }
        else if (item.active && states.contains("")) {
            this.append(holder, "", EscPosCommand.WEIGHT_BOLD, context.getString(2131953741), EscPosCommand.WEIGHT_NORMAL, b.toString());
        }
        else if (item.active && states.contains("")) {
            this.append(holder, "", EscPosCommand.WEIGHT_BOLD, context.getString(2131953740), EscPosCommand.WEIGHT_NORMAL, b.toString());
        }
        else if (item.active && !nothingToOrder) {
            this.append(holder, "", EscPosCommand.WEIGHT_BOLD, context.getString(2131953801), EscPosCommand.WEIGHT_NORMAL, b.toString());
            state = PosUtils.buildStatusSuffix(context, item, states);
            if (!TextUtils.isEmpty(state)) {
                this.append(holder, "", state);
            }
        }
        else if (!item.active && !nothingToOrder) {
            this.append(holder, "", EscPosCommand.WEIGHT_BOLD, context.getString(2131953741), EscPosCommand.WEIGHT_NORMAL, b.toString());
        }
        else if (item.active) {
            if (!this.showDetails) {
                this.append(holder, "", b.toString());
            }
        }
        else if (!this.showDetails) {
            this.append(holder, "", EscPosCommand.WEIGHT_BOLD, context.getString(2131953741), EscPosCommand.WEIGHT_NORMAL, b.toString());
        }
    }

    /**
     * Receipt item lines: an inactive item prints nothing. A root item prints its priced line and
     * then each active sub-item wrapped across lines. An item that has a parent and is prepared
     * and takeaway is not printed itself; its sub-items are printed by recursion. Every other item
     * prints its priced line and, when it has text, a wrapped text line.
     */
    public void appendItem(StringBuilder holder, OrderItem item)
    {
        if (!item.active) {
            return;
        }

        boolean isParent = item.isRootItem();
        boolean notFiscalized = this.isTrial;
        Context context = this.context;

        if (isParent) {
            ArrayList<OrderItem> modifiers;
            // The price is rounded to two decimals before it is formatted into the priced line.
            this.appendPricedItem(holder, item, AppUtils.roundTo2Decimals(item.price));
            modifiers = item.getActiveSubItems();
            for (OrderItem submodifier : modifiers) {
                // Sub-item names are wrapped across lines, unlike the priced line, which cuts the
                // name to fit.
                this.appendWrapped(holder, StringHelpers.concat4("", submodifier.name, "", PrinterUtils.getItemsText(context, submodifier, notFiscalized)));
            }
        }
        else if (!item.hasParent() || !item.isPrepared() || !item.isTakeaway()) {
            String text = PrinterUtils.getItemsText(context, item, notFiscalized);

            this.appendPricedItem(holder, item, AppUtils.roundTo2Decimals(item.price));
            if (text.length() > 0) {
                this.appendWrapped(holder, StringHelpers.concat4("   ", context.getString(2131952278), "", text));
            }
        }
        else {
            // Each sub-item goes through appendItem again, so inactive sub-items are skipped and
            // deeper nesting is handled the same way.
            for (Object subItem : item.copySubItems()) {
                this.appendItem(holder, (OrderItem) subItem);
            }
        }

    }

    /**
     * Returns lineWidth - length spaces, and none when length is at least lineWidth. Example with
     * lineWidth 32 and length 20: 12 spaces.
     */
    public String padding(int length) {
        StringBuilder holder =  new StringBuilder();

        if (this.lineWidth - length <= 0) {
        } else {
            int index = 0;
            while (index < this.lineWidth - length) {
                holder.append(" ");
                ++index;
            }

        }

        return holder.toString();
    }

    @Override
    public final Order getOrder() {
        // Both branches return the same order, so the mode does not change the result.
        switch (this.mode) {
            case 0: {
                return this.order;
            }
            default: {
                return this.order;
            }
        }
    }

    /**
     * Mode 0 builds the kitchen ticket from source grouped by course, and any other mode builds
     * the receipt from order and the Location. Both return the text after sanitize.
     */
    @Override
    public final String initMessage() {
        switch (this.mode) {
            case 0: {
                StringBuilder strBuilder= new StringBuilder();
                Context context = this.context;
                String sectionSeparator;
                // Place type 0 uses a fixed title; otherwise the title is the message for that
                // place type, uppercased in the default locale.
                if (this.lineWidth == 0) {
                    sectionSeparator = context.getResources().getString(2131953662);
                }
                else {
                    sectionSeparator = context.getResources().getString(EnumCodec.getResultMessageResId(this.lineWidth)).toUpperCase(Locale.getDefault());
                }

                strBuilder.append("");
                String addressText;
                if (this.printer.hasItem(20)) {
                    if (this.printer.hasItem(26)) {
                        strBuilder.append("");
                    }
                    else {
                        strBuilder.append("");
                    }
                }

                if (this.printer.hasItem(16)) {
                    strBuilder.append("");
                }

                strBuilder.append(EscPosCommand.ALIGN_CENTER);
                TextUtil.appendAll(strBuilder, EscPosCommand.WEIGHT_BOLD, "", sectionSeparator, "");
                strBuilder.append(EscPosCommand.WEIGHT_NORMAL);
                strBuilder.append(EscPosCommand.ALIGN_LEFT);
                // The printer's own name line needs both a non-empty name and flag 46.
                if ((!TextUtils.isEmpty(this.printer.name)) && (this.printer.hasItem(46))) {
                    this.append(strBuilder, "", context.getString(2131953718), this.printer.name);
                }

                Object[] dateLine = new Object[2];
                dateLine[0] = context.getString(2131953746);
                dateLine[1] = AppUtils.dateTimeFormat.format(this.order.date);
                this.append(strBuilder, "", dateLine);
                // A new order prints the order's printer name and one extra uppercased line. Other
                // orders add the secondary number when it is above -1, the status when present,
                // the user (with a fallback text when receiptPrinter is null) and the target
                // string.
                if (this.order.isNew()) {
                    Object[] newOrderLine = new Object[4];
                    newOrderLine[0] = context.getString(2131954348);
                    newOrderLine[1] = EscPosCommand.WEIGHT_BOLD;
                    this.getPrinter();
                    newOrderLine[2] = PrinterUtils.getPrinterName(this.order);
                    newOrderLine[3] = EscPosCommand.WEIGHT_NORMAL;
                    this.append(strBuilder, "", newOrderLine);
                    this.append(strBuilder, "", context.getString(2131953290).toUpperCase());
                }
                else {
                    Object[] orderNumberLine = new Object[4];
                    orderNumberLine[0] = context.getString(2131953809);
                    orderNumberLine[1] = EscPosCommand.WEIGHT_BOLD;
                    this.getPrinter();
                    orderNumberLine[2] = PrinterUtils.getPrinterName(this.order);
                    orderNumberLine[3] = EscPosCommand.WEIGHT_NORMAL;
                    this.append(strBuilder, "", orderNumberLine);
                    if (this.order.getSecondaryNumber() > -1) {
                        Object[] secondaryLine = new Object[2];
                        secondaryLine[0] = context.getString(2131953806);
                        secondaryLine[1] = this.order.getSecondaryNumber();
                        this.append(strBuilder, "", secondaryLine);
                    }

                    if (this.order.hasStatus()) {
                        Object[] statusLine = new Object[2];
                        statusLine[0] = context.getString(2131953807);
                        statusLine[1] = this.order.status;
                        this.append(strBuilder, "", statusLine);
                    }

                    Object[] userLine = new Object[2];
                    userLine[0] = context.getString(2131953742);
                    User2 receiptPrinter = this.order.receiptPrinter;
                    if (receiptPrinter == null) {
                        userLine[1] = context.getString(2131952114);
                    }
                    else {
                        userLine[1] = AppUtils.formatFullName(receiptPrinter);
                    }

                    this.append(strBuilder, "", userLine);
                    this.append(strBuilder, "", this.getTargetString(this.order, context));
                }

                // When a primary contact exists, its description and formatted address are
                // printed; otherwise only the description of the client contact is printed. Each
                // line is skipped when its text is null.
                PostalAddress clientAddress = this.order.findPrimaryContact();
                String description;
                if (clientAddress == null) {
                    description = AppUtils.buildOrderDescription(this.order.getContact(OrderKind.client), context);
                    if (description != null) {
                        this.append(strBuilder, "", context.getString(2131953739), description);
                    }
                }
                else {
                    description = AppUtils.buildOrderDescription(clientAddress, context);
                    if (description != null) {
                        this.append(strBuilder, "", context.getString(2131953739), description);
                    }

                    addressText = clientAddress.formatDisplay();
                    if (addressText != null) {
                        this.append(strBuilder, "", context.getString(2131953738), addressText);
                    }
                }

                // Timing lines need both createdAt and closedAt. Revisions 1 and 2 print a label
                // and a relative date, revision 4 prints only a label, and any other revision
                // prints nothing. Missing dates print a blank line instead.
                if ((this.order.createdAt == null) || (this.order.closedAt == null)) {
                    strBuilder.append("\n");
                }
                else {
                    int rev = this.order.revision;
                    if (1 == rev) {
                        this.append(strBuilder, "", context.getString(2131953768));
                        this.append(strBuilder, "", TextFormat.formatRelativeDate(context, this.order.createdAt, this.order.closedAt, this.order.revision));
                    }
                    else if (2 == rev) {
                        this.append(strBuilder, "", context.getString(2131953769));
                        this.append(strBuilder, "", TextFormat.formatRelativeDate(context, this.order.createdAt, this.order.closedAt, this.order.revision));
                    }
                    else if (4 == rev) {
                        this.append(strBuilder, "", context.getString(2131953805));
                    }
                }

                OrderCharge prepayment = this.order.findPrepayment();
                if (prepayment != null) {
                    Object[] prepaymentLine = new Object[2];
                    prepaymentLine[0] = context.getString(2131953744);
                    prepaymentLine[1] = prepayment.name;
                    this.append(strBuilder, "", prepaymentLine);
                }

                // The person count line appears only for more than one person.
                if (this.order.getPersonCount() > 1) {
                    this.append(strBuilder, "", context.getString(2131952822, Integer.valueOf(this.order.getPersonCount())));
                }

                this.append(strBuilder, "\n");
                // The TreeMap prints courses in ascending order, and each LinkedList keeps the
                // items' original order. Example: items with courses 2, 1, 2 print course 1 first,
                // then both course-2 items in list order.
                TreeMap<Integer, List<OrderItem>> itemsByCourse = new TreeMap<Integer, List<OrderItem>>();
                List<OrderItem> items = (ArrayList<OrderItem>) this.source;
                Iterator itemIterator = items.iterator();
                while (itemIterator.hasNext()) {
                    OrderItem item = (OrderItem) itemIterator.next();
                    List list = (List) itemsByCourse.get(item.courseNumber);
                    if (list == null) {
                        list = new LinkedList<OrderItem>();
                        itemsByCourse.put(item.courseNumber, list);
                    }

                    ((List) list).add(item);
                }

                if (this.printer.hasItem(44)) {
                    this.append(strBuilder, "");
                }

                // fullTicket decides whether each course gets a heading line. kitchenTicket is
                // passed on as isOrder, so quantities are printed only when the order has pending
                // items.
                boolean fullTicket = this.order.hasUnfinishedItems();
                boolean kitchenTicket = this.order.hasPendingItems();
                for (Integer course : itemsByCourse.keySet()) {
                    List<OrderItem> courseItems = itemsByCourse.get(course);
                    if (courseItems == null) {
                        continue;
                    }

                    if (fullTicket) {
                        this.append(strBuilder, "", course);
                    }

                    for (OrderItem item : courseItems) {
                        // An item with a parent prints an indented name, then only those of its
                        // sub-items that are also in the selected list, as sub entries through
                        // appendItemDetails.
                        if (item.hasParent()) {
                            strBuilder.append("  ");

                            String displayName = PrinterUtils.getItemDisplayName(item, false, context, this.type, 2);
                            strBuilder.append(displayName);
                            strBuilder.append('\n');
                            for (Object subItem : item.getSubItems()) {
                                if (items.contains(subItem)) {
                                    appendItemDetails(strBuilder, (OrderItem) subItem, true, kitchenTicket);
                                }
                            }

                            if (this.printer.hasItem(44)) {
                                this.append(strBuilder, "");
                            }
                            continue;
                        }

                        // Items without a parent are printed on their own only when they have no
                        // groupItem; the rest add nothing here and get no entry in the state map.
                        if (item.groupItem == null) {
                            appendItemDetails(strBuilder, item, false, kitchenTicket);
                            if (this.printer.hasItem(44)) {
                                this.append(strBuilder, "");
                            }
                        }
                    }

                    this.append(strBuilder, "\n");
                }

                // Five lines are fed after the last course before the text is sanitized.
                strBuilder.append(feed(5));
                return sanitize(strBuilder.toString());
            }
            default: {
                // Sets lineWidth before any padding or separator is built. Any size other than
                // large or medium, null included, uses the small width.
                ReceiptSize receiptSize = this.printer.receiptSize;
                if (receiptSize == ReceiptSize.large) {
                    this.lineWidth = ReceiptSize.large.getCharsPerLine();
                }
                else if (receiptSize == ReceiptSize.medium) {
                    this.lineWidth = ReceiptSize.medium.getCharsPerLine();
                }
                else {
                    this.lineWidth = ReceiptSize.small.getCharsPerLine();
                }

                // showDetails is turned on only when flag 39 is set and a client contact with a
                // platform exists. load() runs before kind and detailsJson are read, and kind must
                // be 7 with details JSON present.
                if ((this.printer.hasItem(39)) && ((this.order.getContact(OrderKind.client) != null) && (this.order.getContact(OrderKind.client).platform != null))) {
                    this.order.getContact(OrderKind.client).platform.load();
                    if ((this.order.getContact(OrderKind.client).platform.kind == 7) &&
                            ((this.order.getContact(OrderKind.client).platform.detailsJson != null))) {
                        this.showDetails = true;
                    }
                }

                // The separator is the centre command followed by one fill piece per character of
                // lineWidth, then lineBreak. It is built after lineWidth is set so it matches the
                // receipt width.
                this.state = EscPosCommand.ALIGN_CENTER;
                for (int lineLength = 0; (lineLength < this.lineWidth); lineLength++) {
                    this.state = TextUtil.joinInto(new StringBuilder(), (String) this.state, "");
                }

                this.state = ((String) this.state) + ((String) this.lineBreak);
                StringBuilder header = DeviceTypeMapper.newBuilder("");
                if (this.printer.hasItem(24)) {
                    header.append(this.getLogo());
                }

                this.append(header, "\n");
                // The details heading takes precedence over the trial heading, so at most one of
                // the two is printed.
                if (this.showDetails) {
                    header.append(EscPosCommand.ALIGN_CENTER);
                    this.append(header, EscPosCommand.WEIGHT_BOLD);
                    this.append(header, "", this.context.getString(2131954323), this.lineBreak);
                    this.append(header, EscPosCommand.WEIGHT_NORMAL);
                }
                else if (this.isTrial) {
                    header.append(EscPosCommand.ALIGN_CENTER);
                    this.append(header, EscPosCommand.WEIGHT_BOLD);
                    this.append(header, "", this.context.getString(2131953792), this.lineBreak);
                    this.append(header, EscPosCommand.WEIGHT_NORMAL);
                }

                Object[] finalText = new Object[3];
                finalText[0] = EscPosCommand.ALIGN_CENTER;
                // Name parts are nested: the middle name prints only after a first name, and the
                // last name only after a middle name. The closing lineBreak is added only when a
                // first name exists.
                Location location = (Location) this.source;
                finalText[1] = location.displayName;
                finalText[2] = this.lineBreak;
                this.append(header, "", finalText);
                if (!TextUtils.isEmpty(location.firstName)) {
                    this.append(header, "", location.firstName);
                    if (!TextUtils.isEmpty(location.middleName)) {
                        this.append(header, "", location.middleName);
                        if (!TextUtils.isEmpty(location.lastName)) {
                            this.append(header, "", location.lastName);
                        }
                    }

                    this.append(header, (String) this.lineBreak);
                }

                // The street line is printed when either the street name or the number is
                // non-empty.
                if (!TextUtils.isEmpty(location.streetName) || !TextUtils.isEmpty(location.streetNumber)) {
                    this.append(header, "", location.streetName, location.streetNumber, this.lineBreak);
                }

                this.append(header, "", this.context.getString(2131953761), location.city, this.lineBreak);
                if (!TextUtils.isEmpty(location.timezone)) {
                    // Newlines inside the text become lineBreak, so each of its lines is
                    // recentred; without the text, a blank line is printed instead.
                    this.append(header, "", location.timezone.replace("\n", (String) this.lineBreak), this.lineBreak);
                }
                else {
                    this.append(header, "", this.lineBreak);
                }

                // The padding is measured from the label plus the printer name so the two fill the
                // line. Example: lineWidth 32 and a 14-character pair gives 18 spaces between
                // them.
                String orderLabel = this.context.getString(2131953809);
                this.getPrinter();
                String receiptPrinterName = orderLabel + "" + PrinterUtils.getPrinterName(this.order);
                String endStr = this.padding(receiptPrinterName.length());

                Object[] receiptHeaderArray = new Object[6];
                receiptHeaderArray[0] = this.context.getString(2131953809);
                receiptHeaderArray[1] = endStr;
                receiptHeaderArray[2] = EscPosCommand.WEIGHT_BOLD;
                this.getPrinter();
                receiptHeaderArray[3] = PrinterUtils.getPrinterName(this.order);
                receiptHeaderArray[4] = EscPosCommand.WEIGHT_NORMAL;
                receiptHeaderArray[5] = (String) this.lineBreak;
                this.append(header, "", receiptHeaderArray);

                // The date line uses the current time, not the order date, and is padded the same
                // way as the order number line.
                String currentDateTime = AppUtils.currentDateTime();
                String strBuilder2 = this.context.getString(2131953746) + "" + currentDateTime;
                endStr = this.padding(strBuilder2.length());
                Object[] finalTextArray = new Object[4];
                finalTextArray[0] = this.context.getString(2131953746);
                finalTextArray[1] = endStr;
                finalTextArray[2] = currentDateTime;
                finalTextArray[3] = this.lineBreak;
                this.append(header, "", finalTextArray);

                // Prints the platform block from platform.detailsJson. org.json getString throws
                // when a key is missing, and any exception stops the block at that point, keeping
                // the lines already appended. Each value line is printed only when non-empty, and
                // the date only when set.
                if (this.showDetails) {
                    Client2 platform = this.order.getContact(OrderKind.client).platform;

                    try {
                        this.append(header, "", this.lineBreak);
                        if (!TextUtils.isEmpty(platform.displayName)) {
                            this.append(header, "", platform.displayName, this.lineBreak);
                        }
                        else if (!TextUtils.isEmpty(platform.alternateName)) {
                            this.append(header, "", platform.alternateName, this.lineBreak);
                        }

                        JSONObject details = new JSONObject(platform.detailsJson);
                        String orderCountText = details.getString("");
                        if (!TextUtils.isEmpty(orderCountText)) {
                            this.append(header, "", this.context.getString(2131952126).toUpperCase(), orderCountText, this.lineBreak);
                        }

                        String detailText = details.getString("");
                        if (!TextUtils.isEmpty(detailText)) {
                            this.append(header, "", this.context.getString(2131952124).toUpperCase(), detailText, this.lineBreak);
                        }

                        String extraText = details.getString("");
                        if (!TextUtils.isEmpty(extraText)) {
                            this.append(header, "", this.context.getString(2131952116).toUpperCase(), extraText, this.lineBreak);
                        }

                        if (platform.date != null) {
                            this.append(header, "", this.context.getString(2131952112).toUpperCase(), TextFormat.formatDate(platform.date), this.lineBreak);
                        }

                        this.append(header, "", this.lineBreak);
                    }
                    catch (Exception e) {
                        e.toString();
                    }
                }

                // The prepayment line needs a non-empty name and flag 37. Its padding is measured
                // from the label, a space and the name, and the result is wrapped.
                OrderCharge prepayment = this.order.findPrepayment();
                if (prepayment != null && !TextUtils.isEmpty(prepayment.name) && this.printer.hasItem(37)) {
                    int prepaymentLength = (this.context.getString(2131952120) + " " + prepayment.name).length();
                    Locale.getDefault();
                    this.appendWrapped(header, TextUtil.join4(this.context.getString(2131952120), " ", this.padding(prepaymentLength), prepayment.name));
                    this.append(header, (String) this.lineBreak);
                }

                // The separator is printed before and after the item lines, which come from
                // filterItems(true) and go through appendItem.
                header.append((String) this.state);
                Iterator itemIterator = this.order.filterItems(true).iterator();
                while (itemIterator.hasNext()) {
                    OrderItem item = (OrderItem) itemIterator.next();
                    this.appendItem(header, item);
                }

                header.append((String) this.state);
                // sum of tips over the active payments
                double xCount = 0.0D;
                // Tips are summed only outside trial mode, with flag 34 set and at least one
                // active payment. Otherwise xCount stays 0, which later skips the tip block and
                // puts a separator after the tax total.
                if ((!this.isTrial) && (this.printer.hasItem(34)) && (!this.order.getActivePayments().isEmpty())) {
                    Iterator paymentIterator = this.order.getActivePayments().iterator();
                    while (paymentIterator.hasNext()) {
                        Payment totals = (Payment) paymentIterator.next();
                        xCount += totals.tip;
                    }
                }

                // The tax block prints outside trial mode unless flag 35 is set.
                if ((!this.isTrial) && (!this.printer.hasItem(35))) {
                    Iterator totalIterator = this.order.getTaxTotals().iterator();

                    double totalVATpercentage = 0.0D;
                    Surcharge tax;
                    while (totalIterator.hasNext()) {
                        tax = (Surcharge) totalIterator.next();
                        // An inactive tax is skipped unless its rate is above zero, so inactive
                        // taxes with a positive rate are still listed.
                        if (!tax.active) {
                            if (!(tax.rate > 0.0D)) {
                                continue;
                            }
                        }

                        String receiptBreakdownText = tax.name + " " + tax.code + "";

                        double rate = AppUtils.roundTo2Decimals(tax.rate);
                        double amount = AppUtils.roundTo2Decimals(tax.amount);

                        Object[] taxLine = new Object[5];

                        Object[] taxSample = new Object[3];
                        taxSample[0] = rate;
                        taxSample[1] = receiptBreakdownText;
                        taxSample[2] = amount;
                        int lengthValueLength = String.format(LOCALE, "", taxSample).length();
                        taxLine[0] = rate;
                        taxLine[1] = receiptBreakdownText;
                        taxLine[2] = this.padding(lengthValueLength);
                        taxLine[3] = amount;
                        taxLine[4] = this.lineBreak;
                        this.append(header, "", taxLine);
                        // The total adds the unrounded amounts, while each tax line shows its
                        // amount rounded to two decimals, so the lines may not sum exactly to the
                        // total.
                        totalVATpercentage += tax.amount;
                    }

                    Object[] totalVATpercentageText = new Object[4];
                    String totalLabel = this.context.getString(2131954696);
                    Object[] totalSample = new Object[2];
                    totalSample[0] = totalLabel;
                    totalSample[1] = totalVATpercentage;
                    int prefixLength = String.format(LOCALE, "", totalSample).length();
                    totalVATpercentageText[0] = totalLabel;
                    totalVATpercentageText[1] = this.padding(prefixLength);
                    totalVATpercentageText[2] = totalVATpercentage;
                    totalVATpercentageText[3] = this.lineBreak;
                    this.append(header, "", totalVATpercentageText);
                    // When there are tips, the tip block below prints its own separator, so this
                    // one is added only when xCount is 0.
                    if (xCount == 0.0D) {
                        this.append(header, (String) this.state);
                    }
                }

                // With tips, the order amount and the tip sum are each printed on a padded line
                // before a separator.
                if (xCount > 0.0D) {
                    Object[] xCountText = new Object[4];
                    double orderAmount = this.order.amount;
                    String amountLabel = this.context.getString(2131953785);
                    Object[] amountSample = new Object[2];
                    amountSample[0] = amountLabel;
                    amountSample[1] = orderAmount;
                    int paymentTypeCount = String.format(LOCALE, "", amountSample).length();
                    xCountText[0] = amountLabel;
                    xCountText[1] = this.padding(paymentTypeCount);
                    xCountText[2] = orderAmount;
                    xCountText[3] = this.lineBreak;
                    this.append(header, "", xCountText);
                    String tipLabel = this.context.getString(2131953797);
                    Object[] lineBreakLength = new Object[2];
                    lineBreakLength[0] = tipLabel;
                    lineBreakLength[1] = xCount;
                    this.append(header, "", tipLabel, this.padding(String.format(LOCALE, "", lineBreakLength).length()), xCount, this.lineBreak);
                    this.append(header, "");
                    this.append(header, (String) this.state);
                }

                // The grand total is the order amount plus the tips. Example: amount 20.00 and
                // tips 3.00 print 23.00 after the location currency.
                this.append(header, "");
                Object[] inputValue = new Object[4];
                int totalLength = String.format(LOCALE, "", new Object[] {this.context.getString(2131953798), this.context.getLocationCurrency(), Double.valueOf(this.order.amount + xCount)}).length();
                inputValue[0] = this.context.getString(2131953798);
                inputValue[1] = this.padding(totalLength);
                inputValue[2] = this.context.getLocationCurrency();
                inputValue[3] = this.order.amount + xCount;
                this.append(header, "", inputValue);
                this.append(header, "");
                this.append(header, (String) this.state);

                // Payments are listed outside trial mode when any are active. With flag 34 each
                // line shows amount plus tip, for example 20 + 2 = 22; otherwise the amount alone.
                // A change line follows any payment whose change is above zero.
                if ((!this.isTrial) && (!this.order.getActivePayments().isEmpty())) {
                    Iterator paymentIterator = this.order.getActivePayments().iterator();

                    String paymentTypeText;
                    while (paymentIterator.hasNext()) {
                        Payment payment = (Payment) paymentIterator.next();
                        paymentTypeText = payment.name;
                        Object[] inputValues;
                        if (this.printer.hasItem(34)) {
                            inputValues = new Object[4];
                            Object[] lineBreakText = new Object[2];
                            lineBreakText[0] = paymentTypeText;
                            lineBreakText[1] = payment.amount + payment.tip;
                            int paymentLength = String.format(LOCALE, "", lineBreakText).length();
                            inputValues[0] = paymentTypeText;
                            inputValues[1] = this.padding(paymentLength);
                            inputValues[2] = payment.amount + payment.tip;
                            inputValues[3] = this.lineBreak;
                            this.append(header, "", inputValues);
                        }
                        else {
                            inputValues = new Object[4];
                            Object[] lineBreakText = new Object[2];
                            lineBreakText[0] = paymentTypeText;
                            lineBreakText[1] = payment.amount;
                            int paymentLength = String.format(LOCALE, "", lineBreakText).length();
                            inputValues[0] = paymentTypeText;
                            inputValues[1] = this.padding(paymentLength);
                            inputValues[2] = payment.amount;
                            inputValues[3] = this.lineBreak;
                            this.append(header, "", inputValues);
                        }

                        if (payment.change > 0.0D) {
                            Object[] changeLine = new Object[4];
                            Object[] lineBreakText = new Object[2];
                            lineBreakText[0] = this.context.getString(2131953283);
                            lineBreakText[1] = payment.change;
                            int changeLength = String.format(LOCALE, "", lineBreakText).length();
                            changeLine[0] = lineBreakText[0];
                            changeLine[1] = this.padding(changeLength);
                            changeLine[2] = payment.change;
                            changeLine[3] = this.lineBreak;
                            this.append(header, "", changeLine);
                        }
                    }

                    this.append(header, "");
                    // The centred total amount line sits inside the payment block, so besides a
                    // positive amount and flag 25 it also needs a non-trial print with active
                    // payments.
                    if ((this.order.totalAmount > 0.0D) && (this.printer.hasItem(25))) {
                        header.append((String) this.state);
                        header.append(EscPosCommand.ALIGN_CENTER);
                        Object[] totalAmountText = new Object[3];
                        int totalAmountLength = String.format(LOCALE, "", new Object[] {this.context.getString(2131953657), Double.valueOf(this.order.totalAmount)}).length();
                        totalAmountText[0] = this.context.getString(2131953657);
                        totalAmountText[1] = this.padding(totalAmountLength);
                        totalAmountText[2] = this.order.totalAmount;
                        this.append(header, "", totalAmountText);
                    }

                    this.append(header, (String) this.state);
                }

                // The user line under flag 40 uses the kitchen printer's short name after
                // sanitizing, and falls back to a fixed text when the user is null or the
                // sanitized name is empty.
                if (this.printer.hasItem(40)) {
                    User2 kitchenPrinter = this.order.kitchenPrinter;
                    String userName = TextFormat.sanitizeText(kitchenPrinter == null ? this.context.getString(2131952114) : kitchenPrinter.getShortName());
                    if (userName.isEmpty()) {
                        userName = this.context.getString(2131952114);
                    }

                    int userLength = (" " + this.context.getString(2131953742) + "" + userName).length();
                    Object[] userLine = new Object[4];
                    userLine[0] = this.context.getString(2131953742);
                    userLine[1] = this.padding(userLength);
                    userLine[2] = userName;
                    userLine[3] = this.lineBreak;
                    this.append(header, "", userLine);
                    this.append(header, (String) this.state);
                }

                // The details footer feeds three lines and draws a line of 26 fill pieces, a fixed
                // count that does not follow lineWidth, then a centred text and two newlines.
                if (this.showDetails) {
                    header.append(this.feed(3));
                    StringBuilder lineBuilder = new StringBuilder(EscPosCommand.ALIGN_CENTER);
                    int i = 0;
                    while (i < 26) {
                        lineBuilder.append("");
                        ++i;
                    }

                    header.append(lineBuilder.append((String) this.lineBreak));
                    header.append(EscPosCommand.ALIGN_CENTER);
                    header.append(this.context.getString(2131951929));
                    header.append("\n");
                    header.append("\n");
                }

                String footerText = this.context.getString(2131953795);
                // A footer longer than lineWidth ends with lineBreak; a shorter one ends with a
                // fill piece instead.
                if (footerText.length() > this.lineWidth) {
                    this.append(header, footerText, (String) this.lineBreak);
                }
                else {
                    this.append(header, footerText, "");
                }

                return this.sanitize(header.toString());
            }
        }
    }

    /**
     * In kitchen mode, after the superclass handling, every item in source gets print events with
     * status 1 on success and 2 otherwise. All events share one timestamp and use the state set
     * captured in initMessage; items that never got a map entry are passed a null set. Only on
     * success are the order's events also marked printed with the terminal short id. Receipt mode
     * uses only the superclass handling.
     */
    @Override
    public void onPostExecute(OperationResult operationResult, String message, PosApplication context, PrintJob printJob) {
        switch (this.mode) {
            case 0: {
                super.onPostExecute(operationResult, message, context, printJob);
                OperationResult success = OperationResult.SUCCESS;
                HashMap itemStates = (HashMap) this.state;
                List items = (ArrayList) this.source;
                if (operationResult == success)
                {
                    // Success
                    int status = 1;

                    Date date = Clock.now();
                    ArrayList events = new ArrayList<>();
                    Iterator itemIterator = items.iterator();

                    while (itemIterator.hasNext()) {
                        OrderItem item = (OrderItem) itemIterator.next();
                        Set states = (Set) itemStates.get(item);
                        events.addAll(item.buildPrintJobs(status, context, this.printer, date, printJob, states));
                    }

                    CursorMapper.insertPrintEvents(context, events);
                    PrinterUtils.markOrderEventsPrinted(printJob, context.getTerminalShortId());
                }
                else
                {
                    // Fail
                    int status = 2;
                    Date date = Clock.now();
                    ArrayList events = new ArrayList<>();
                    Iterator itemIterator = items.iterator();
                    while (itemIterator.hasNext()) {
                        OrderItem item = (OrderItem) itemIterator.next();
                        Set states = (Set) itemStates.get(item);
                        events.addAll(item.buildPrintJobs(status, context, this.printer, date, printJob, states));
                    }

                    CursorMapper.insertPrintEvents(context, events);
                }

                return;
            }
            default: {
                super.onPostExecute(operationResult, message, context, printJob);
                return;
            }
        }
    }

    @Override
    public final void onUnableToReadResponse(PosApplication context, PrintJob printJob, Receipt2 targetPrinter) {
        // Both modes run the superclass handling and then raise the same non-fiscalization alert
        // for the order and printer.
        switch (this.mode) {
            case 0: {
                super.onUnableToReadResponse(context, printJob, targetPrinter);
                PrinterUtils.showFiscalAlert(this.order, printJob, targetPrinter, context, AlertType.nonFiscalizationAlert);
                return;
            }
            default: {
                super.onUnableToReadResponse(context, printJob, targetPrinter);
                PrinterUtils.showFiscalAlert(this.order, printJob, targetPrinter, context, AlertType.nonFiscalizationAlert);
                return;
            }
        }
    }
}
