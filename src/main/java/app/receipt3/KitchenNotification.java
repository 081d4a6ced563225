/*
 * Assembles a kitchen ticket for an order as a list of text lines and printer commands instead of
 * a single message string. The constructor records the order, the entries to print, the course and
 * the printer options, then calls initMessage. initMessage fills lines in print order: a status
 * command and model-specific setup, a centred course header, order and contact details, timing,
 * prepayment and person count, then the entries grouped by course. appendItem renders each entry,
 * picks its kitchen label from the item's tags and send state, and records those tags in
 * entryTags. The final OrderItemsPrintTask receives entries and entryTags, so it must be added
 * after every appendItem call.
 */
package app.receipt3;

import android.text.TextUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;

import mapping.DeviceTypeMapper;
import app.enums.EnumCodec;
import app.enums.PrintJobType;
import app.fiscal.commands.SimpleCommand;
import app.format.TextFormat;
import app.format.AppUtils;
import app.model.Contact;
import app.model.OrderKind;
import app.model.OrderCharge;
import app.model.OrderItem;
import app.model.Order;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import app.print.sub.PrinterFiscalStatusCommand;
import app.fiscal.base.ReceiptBase;
import app.tags.TagFormatter;
import app.util.StringHelpers;
import app.model.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

public final class KitchenNotification extends ReceiptBase {

    /**
     * Entries already queued; an unsent item missing from this list is labelled as an edit in
     * appendItem.
     */
    public final List<OrderItem> pendingEntries;
    /**
     * Items to print; they are grouped by course in initMessage, and a sub-item prints under its
     * parent only if it is also in this list.
     */
    public final ArrayList<OrderItem> entries;
    /**
     * Filled by appendItem with each printed item's tag set, then handed to OrderItemsPrintTask at
     * the end of initMessage.
     */
    public final HashMap<OrderItem, Set<String>> entryTags;

    public final PosApplication context;
    public final Order order;
    /**
     * Zero means no specific course: the header uses the pronto string, and appendItem prints
     * sub-items of every course.
     */
    public final int courseId;
    public final boolean wideFont;
    /**
     * When set, an unsent item that has no reprint tag and no matching device type prints as plain
     * text at reprintSize.
     */
    public final boolean sendImmediately;
    /**
     * Overwritten in the constructor from printer.hasItem(19); when true, items that reach the
     * untagged branches of appendItem produce no text.
     */
    public boolean suppressEmpty = false;

    public final Locale locale = Locale.ENGLISH;

    /**
     * These defaults hold unless initMessage finds a POSNET or POSNET_ONLINE printer with item 26,
     * which switches all three sizes to 183 and the width to 28.
     */
    public int normalSize = 711;
    public int reprintSize = 711;
    public int boldSize = 711;
    /**
     * Width used by centerText and TextFormat.splitIntoLines for every wrapped line.
     */
    public int lineWidth = 38;
    /**
     * Holds both TextLine objects and printer commands, in the order they are emitted.
     */
    public LinkedList lines;


    public KitchenNotification(
            int courseId, Order order, Receipt2 printer,
            PosApplication context, ArrayList<OrderItem> entries,
            List<OrderItem> pendingEntries, boolean sendImmediately) {
        super(printer, PrintJobType.kitchen_notification);
        entryTags = new HashMap<OrderItem, Set<String>>();
        this.order = order;
        this.entries = entries;
        this.pendingEntries = pendingEntries;
        this.courseId = courseId;
        this.context = context;
        this.sendImmediately = sendImmediately;

        // wideFont is passed to the bold item-name lines and the item text lines built in
        // initMessage and appendItem.
        wideFont = printer.hasItem(16);

        suppressEmpty = printer.hasItem(19);
        // initMessage fills lines and returns null; message is then set to null, so this job's
        // output is carried by lines.
        initMessage();
        message = null;
    }

    @Override
    public final String initMessage() {

        // The size overrides must run before any TextLine is created, because every line below
        // reads normalSize, boldSize, reprintSize and lineWidth.
        if((printer.printerModel == PrinterModel.POSNET || printer.printerModel == PrinterModel.POSNET_ONLINE)
                && printer.hasItem(26)
        ) {
            normalSize = 183;
            boldSize = 183;
            reprintSize = 183;
            lineWidth = 28;
        }

        // courseId 0 prints the pronto string; any other course is mapped by EnumCodec to a string
        // resource and upper-cased in the device's default locale.
        String tableName = courseId == 0? context.getResources().getString(R.string.pronto) : context.getResources().getString(EnumCodec.getResultMessageResId(courseId)).toUpperCase(Locale.getDefault());
        lines = new LinkedList<>();
        // The status command always comes first; POSNET models then get SimpleCommand 1 and
        // FormCommand 31 before any text.
        lines.add(new PrinterFiscalStatusCommand(order, printer, type));
        if(printer.printerModel == PrinterModel.POSNET || printer.printerModel == PrinterModel.POSNET_ONLINE) {
            lines.add(new SimpleCommand(1, printer, type));
        }
        if(printer.printerModel == PrinterModel.POSNET || printer.printerModel == PrinterModel.POSNET_ONLINE) {
            lines.add(new FormCommand(31, printer));
        }
        // The header reads "- name -" centred for lineWidth at reprintSize, so a course name X
        // becomes "- X -", followed by a blank line.
        lines.add(new TextLine(reprintSize, printer, centerText(lineWidth, reprintSize, StringHelpers.concat3("- ", tableName, " -")), type));
        lines.add(new TextLine(normalSize, printer, "\n", type));

        // The note line prints only when the printer has a non-empty note and item 46.
        if(!TextUtils.isEmpty(printer.printerNote) && printer.hasItem(46)) {
            lines.add(new TextLine(printer, normalSize, context.getString(R.string.printer_note), printer.printerNote, type));
        }

        lines.add(new TextLine(printer, normalSize, context.getString(R.string.time), AppUtils.dateTimeFormat.format(order.date), type));

        // New orders show the printer name and an upper-cased new-order label. Other orders show
        // the table, the secondary number and status when present, the waiter (unknown when
        // receiptPrinter is null) and the orders_count line.
        if (order.isNew()) {
            lines.add(new TextLine(printer, normalSize, context.getString(R.string.printer), PrinterUtils.getPrinterName(order), type));
            lines.add(new TextLine(normalSize, printer, context.getString(R.string.order_new).toUpperCase(), type));
        } else {
            lines.add(new TextLine(printer, normalSize, context.getString(R.string.table), PrinterUtils.getPrinterName(order), type));
            // Values of -1 or lower mean no secondary number; 0 still prints.
            if (order.getSecondaryNumber() > -1) {
                lines.add(new TextLine(printer, normalSize, context.getString(R.string.table_id), String.valueOf(order.getSecondaryNumber()), type));
            }
            if (order.hasStatus()) {
                lines.add(new TextLine(printer, normalSize, context.getString(R.string.status), String.valueOf(order.status), type));
            }
            lines.add(new TextLine(printer, normalSize, context.getString(R.string.review_waiter), order.receiptPrinter == null ? context.getString(R.string.unknown) : AppUtils.formatFullName(order.receiptPrinter), type));
            lines.add(new TextLine(printer, normalSize, context.getString(R.string.orders_count), TextFormat.formatItemTitle(locale, order, context), type));
        }


        // With a primary contact, its description and address print. Without one, only the client
        // contact's description is tried.
        Contact contact = order.findPrimaryContact();
        if (contact != null) {
            String orderDescr = AppUtils.buildOrderDescription(contact, context);
            if (orderDescr != null) {
                lines.add(new TextLine(printer, normalSize, context.getString(R.string.contact_name), orderDescr, type));
            }
            String addressLog = contact.formatDisplay();
            if (addressLog != null) {
                // Addresses over 20 characters are split: the first 20 go on the labelled line and
                // the rest is wrapped to lineWidth at reprintSize. For example, a 30-character
                // address prints 20 characters, then a 10-character continuation line.
                if (addressLog.length() > 20) {
                    lines.add(new TextLine(printer, normalSize, context.getString(R.string.contact_address), addressLog.substring(0, 20), type));
                    String rest = addressLog.substring(20);
                    for (String line : TextFormat.splitIntoLines(lineWidth, rest)) {
                        lines.add(new TextLine(reprintSize, printer, line, type));
                    }
                } else {
                    lines.add(new TextLine(printer, normalSize, context.getString(R.string.contact_address), addressLog, type));
                }
            }
        } else {
            String orderDescr = AppUtils.buildOrderDescription(order.getContact(OrderKind.client), context);
            if (orderDescr != null) {
                lines.add(new TextLine(printer, normalSize, context.getString(R.string.contact_name), orderDescr, type));
            }
        }

        // Timing prints only when both timestamps exist. Revisions 1 and 2 add a label plus the
        // relative time, revision 4 adds only a label, and any other revision prints nothing.
        if (order.createdAt != null && order.closedAt != null) {
            if (1 == order.revision) {
                lines.add(new TextLine(normalSize, printer, context.getString(R.string.preparation_time), type));
                lines.add(new TextLine(reprintSize, printer, TextFormat.formatRelativeDate(context, order.createdAt, order.closedAt, order.revision), type));
            } else if (2 == order.revision) {
                lines.add(new TextLine(normalSize, printer, context.getString(R.string.delivery_time), type));
                lines.add(new TextLine(reprintSize, printer, TextFormat.formatRelativeDate(context, order.createdAt, order.closedAt, order.revision), type));
            } else if (4 == order.revision) {
                lines.add(new TextLine(normalSize, printer, context.getString(R.string.cook_time), type));
            }
        }

        OrderCharge prepayment = order.findPrepayment();

        // The prepayment label uses the same 20-character split as the address.
        if (prepayment != null) {
            String label = prepayment.label;
            if (label.length() > 20) {
                lines.add(new TextLine(printer, normalSize, context.getString(R.string.label), label.substring(0, 20), type));
                String rest = label.substring(20);
                for (String line : TextFormat.splitIntoLines(lineWidth, rest)) {
                    lines.add(new TextLine(reprintSize, printer, line, type));
                }
            } else {
                lines.add(new TextLine(printer, normalSize, context.getString(R.string.label), prepayment.label, type));
            }
        }
        // A person count of one or less prints nothing.
        if (order.getPersonCount() > 1) {
            // print person count
            lines.add(new TextLine(normalSize, printer, context.getString(R.string.person_count, order.getPersonCount()), type));
        }
        lines.add(new TextLine(normalSize, printer, "\n", type));

        // group the entries by course number
        TreeMap<Integer, List<OrderItem>> groupedItems = new TreeMap<Integer, List<OrderItem>>();
        // The TreeMap orders courses in ascending order and each LinkedList keeps the entries'
        // original order. For example, items in courses 2, 1, 2 print as course 1, then both
        // course 2 items.
        for (OrderItem item : entries) {
            List<OrderItem> courseList = groupedItems.get(item.courseNumber);
            if (courseList == null) {
                courseList = new LinkedList<OrderItem>();
                groupedItems.put(item.courseNumber, courseList);
            }
            courseList.add(item);
        }

        if (printer.hasItem(44)) {
            lines.add(new TextLine(normalSize, printer, "-----------", type));
        }
        // Course headers such as "----[ 2 ]----" appear only when the order has unfinished items;
        // quantity lines appear only when it has pending items.
        boolean isOnlyPending = order.hasUnfinishedItems();
        boolean printQuantity = order.hasPendingItems();
        for (Integer course : groupedItems.keySet()) {
            List<OrderItem> courseList = groupedItems.get(course);
            if (courseList != null) {
                if (isOnlyPending) {
                    // print the 'course' item header
                    lines.add(new TextLine(normalSize, printer, String.format(locale, "----[ %d ]----", course), type));
                }

                for (OrderItem item : courseList) {
                    // if the item has pending subitems, print its name and the subitems being sent
                    if (item.hasPendingItems()) {

                        // A parent with pending sub-items gets its own bold name line. Only those
                        // sub-items also present in entries are then appended as modifiers.
                        lines.add(new TextLine(printer, boldSize, StringHelpers.appendLine(new StringBuilder(), PrinterUtils.getItemDisplayName(item, false, context, type, 2), '\n'), type, wideFont));

                        for (OrderItem subitem : item.getSubItems()) {
                            if (entries.contains(subitem)) {
                                appendItem(subitem, true, printQuantity);
                            }
                        }

                        // generate 'splitter line'
                        if (printer.hasItem(44)) {
                            lines.add(new TextLine(normalSize, printer, "   --------", type));
                        }
                    } else if (item.parent == null) {
                        // Child items are never printed on their own here; they appear only
                        // through a parent's sub-item loop above.
                        appendItem(item, false, printQuantity);
                        // generate 'splitter line'
                        if (printer.hasItem(44)) {
                            lines.add(new TextLine(normalSize, printer, "   --------", type));
                        }
                    }
                }

            }
        }

        lines.add(new TextLine(normalSize, printer, "\n", type));

        // POSNET models close with SimpleCommand 3 and POSNET_P gets three blank lines; other
        // models add neither.
        if (printer.printerModel == PrinterModel.POSNET || printer.printerModel == PrinterModel.POSNET_ONLINE) {
            lines.add(new SimpleCommand(3, printer));
        } else if (printer.printerModel == PrinterModel.POSNET_P) {
            lines.add(new TextLine(normalSize, printer, "\n", type));
            lines.add(new TextLine(normalSize, printer, "\n", type));
            lines.add(new TextLine(normalSize, printer, "\n", type));
        }
        // This must come last, because appendItem fills entryTags during the loop above.
        lines.add(new OrderItemsPrintTask(printer, order, entries, type, entryTags));
        return null;
    }


    /**
     * Builds one item's text, chooses a label and font size from its tags and send state, records
     * its tags, and appends the wrapped result to lines.
     */
    public final void appendItem(OrderItem item, boolean isModifier, boolean printQuantity) {
        // Modifiers get a "  * " prefix on their name line.
        StringBuilder sb = new StringBuilder(StringHelpers.appendLine(new StringBuilder(isModifier ? "  * " : ""), PrinterUtils.getItemDisplayName(item, false, context, type, 2), '\n'));

        // Root items list their active sub-items for this course, or for every course when
        // courseId is 0, with the description on following lines when there is one.
        if (item.isRootItem()) {
            if (printQuantity) {
                sb.append(String.format(locale, "  %s %d\n", context.getString(R.string.quantity), item.getQuantity()));
            }
            for (OrderItem subItem : item.getActiveSubItems()) {
                if (subItem.getCourse() == courseId || courseId == 0) {
                    String descr = PrinterUtils.getItemsDescription(context, subItem, printer);
                    if (descr.length() > 0) {
                        sb.append("  * ").append(subItem.name).append(":\n").append(descr);
                    } else {
                        sb.append("  * ").append(subItem.name).append("\n");
                    }
                }
            }

            // print item properties
            if (item.splitCount > 1 && item.splitCount != 8) {
                // Root items never print a split count of 8; for example, 3 prints, while 8 and 1
                // do not.
                sb.append(String.format(locale, "   %s: %d\n", context.getString(R.string.x_split_count), item.splitCount));
            }
            if (item.copyCount > 1) {
                sb.append(String.format(locale, "   %s: %d\n", context.getString(R.string.x_copy_count), item.copyCount));
            }
        } else {
            if (printQuantity) {
                sb.append(String.format(locale, "  %s %d\n", context.getString(R.string.quantity), item.getQuantity()));
            }
            // Non-root items print their own description instead of a sub-item list.
            sb.append(PrinterUtils.getItemsDescription(context, item, printer));

            // print item properties
            if (item.splitCount > 1 && (item.splitCount != 8 || !item.combined)) {
                // Here a split count of 8 is hidden only for combined items, so 8 prints when
                // combined is false.
                sb.append(String.format(locale, "  %s: %d\n", context.getString(R.string.x_split_count), item.splitCount));
            }
            if (item.copyCount > 1) {
                sb.append(String.format(locale, "  %s: %d\n", context.getString(R.string.x_copy_count), item.copyCount));
            }
        }

        // boldSize is the default; the plain-text branches below switch to reprintSize.
        int size = boldSize;

        HashSet<String> tags = item.getTags(printer);
        // The same set object is stored in entryTags, so the food_alert removal below is also seen
        // by OrderItemsPrintTask.
        entryTags.put(item, tags);
        if(printer.hasItem(45)) {
            tags.remove("food_alert");
        }
        // hasKitchen is true only when no tags remain.
        boolean hasKitchen = tags.isEmpty();
        String msg;
        // Branches are tested in order and the first match wins. For example, an unsent item
        // tagged both reprint and remove prints as a plain reprint, never as a cancel.
        if (item.unsent && tags.contains("reprint")) {
            msg = sb.toString();
            size = reprintSize;
        } else if(item.unsent && (DeviceTypeMapper.matches(9, item.deviceType) || DeviceTypeMapper.matches(5, item.deviceType) || DeviceTypeMapper.matches(7, item.deviceType))) {
            // Unsent items whose device type matches 9, 5 or 7 get the kitchen_service_vezi text
            // combined with the item text, before any tag check other than reprint.
            msg = TextUtil.joinResource(context, R.string.kitchen_service_vezi, new StringBuilder(), " ", sb);
        } else if (item.unsent && sendImmediately) {
            msg = sb.toString();
            size = reprintSize;
        } else if (item.unsent && !pendingEntries.contains(item)) {
            // Unsent items not yet in pendingEntries are marked as edits.
            msg = TextUtil.joinResource(context, R.string.kitchen_service_edit, new StringBuilder(), " ", sb);
        } else if (courseId != 0 && tags.contains(EnumCodec.placeTypeToString(courseId))) {
            // A tag that matches the current course's place-type string marks the item as
            // cancelled, whether or not it was sent.
            msg = TextUtil.joinResource(context, R.string.kitchen_service_cancel, new StringBuilder(), " ", sb);
        } else if (item.unsent && tags.contains("remove")) {
            msg = TextUtil.joinResource(context, R.string.kitchen_service_cancel, new StringBuilder(), " ", sb);
        } else if (item.unsent && tags.contains("food_alert")) {
            // This branch cannot match when printer item 45 has removed food_alert above.
            msg = TextUtil.joinResource(context, R.string.kitchen_service_alert, new StringBuilder(), " ", sb);
        } else if (item.unsent && !hasKitchen) {
            // Unsent items with other tags get the new_no_fridge text, plus a TagFormatter line
            // when that line is non-empty.
            msg = TextUtil.joinResource(context, R.string.kitchen_service_new_no_fridge, new StringBuilder(), " ", sb);
            String tagInfo = TagFormatter.format(context, item, tags);
            if (!TextUtils.isEmpty(tagInfo)) {
                msg = TextUtil.concat4(msg, "  ", tagInfo, "\n");
            }
        } else if (!item.unsent && !hasKitchen) {
            // Sent items that still carry tags are labelled as cancelled.
            msg = TextUtil.joinResource(context, R.string.kitchen_service_cancel, new StringBuilder(), " ", sb);
        } else if (item.unsent && suppressEmpty) {
            // From here on the item has no tags, and suppressEmpty drops its text entirely.
            msg = null;
        } else if (item.unsent) {
            msg = sb.toString();
            size = reprintSize;
        } else if (suppressEmpty) {
            msg = null;
        } else {
            // A sent, untagged item with suppressEmpty off is labelled as cancelled.
            msg = TextUtil.joinResource(context, R.string.kitchen_service_cancel, new StringBuilder(), " ", sb);
        }

        // An adjustment found for an unsent item adds its label as an indented line.
        OrderCharge adjustment = order.findAdjustmentFor(item);
        if (adjustment != null
                && item.unsent
        ) {
            msg = DeviceTypeMapper.builderOf(msg).append("    " + adjustment.label + "\n").toString();
        }
        // A null msg adds no lines for this item, although its tags are already recorded in
        // entryTags.
        if(msg != null) {
            // Each wrapped piece becomes a TextLine at the chosen size, with wideFont.
            for (String subline : TextFormat.splitIntoLines(lineWidth, msg)) {
                if (size == reprintSize) {
                    lines.add(new TextLine(printer, size, subline, type, wideFont));
                } else {
                    lines.add(new TextLine(printer, size, subline, type, wideFont));
                }
            }
        }
    }
}
