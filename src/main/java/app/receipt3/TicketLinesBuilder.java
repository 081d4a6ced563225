/*
 * Builds the ordered list of print entries for an order's ticket: a fiscal status command,
 * optional device commands, a centred title, header fields, the prepayment label, items grouped by
 * course, trailing feed and a footer. The constructor calls initMessage, which picks styles and
 * line width for the printer model and then fills the shared `lines` list. For each item it
 * places, initMessage calls addItemLines, which appends that item's wrapped text to the same list.
 * Styles and width must be set at the top of initMessage, because every TextLine built afterwards
 * takes them as they stand at that moment.
 */
package app.receipt3;

import app.R;
import android.content.Context;
import android.text.TextUtils;

import app.model.OrderCharge;
import app.model.Order;
import app.model.OrderKind;
import app.model.Contact;
import app.model.OrderItem;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.enums.PrintJobType;
import app.fiscal.commands.SimpleCommand;
import app.format.AppUtils;
import app.format.TextFormat;
import app.print.helpers.PrinterUtils;
import app.print.sub.PrinterFiscalStatusCommand;
import app.util.StringHelpers;
import com.galmelor.poslib.PosApplication;
import app.fiscal.base.ReceiptBase;
import app.model.TextUtil;
import mapping.DeviceTypeMapper;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public final class TicketLinesBuilder extends ReceiptBase
{
    public final Order        order;
    public final PosApplication context;

    /**
     * Raw list that mixes commands, TextLine, CutLine and FooterLine entries; initMessage replaces
     * it with a new list each time it runs, so earlier content is dropped.
     */
    public LinkedList lines;

    /**
     * Used for the count and course-header formats, so their digits do not depend on the device
     * locale; the elapsed-minutes text in addItemLines uses the default locale instead.
     */
    public final Locale locale = Locale.ENGLISH;

    /**
     * Defaults for every style and the wrap width; initMessage may overwrite them per printer
     * model before it creates any line.
     */
    public int normalStyle   = 711;
    public int boldStyle     = 711;
    public int smallStyle    = 711;
    /**
     * Column count passed to centerText and TextFormat.splitIntoLines, so it decides where titles
     * are centred and where item and prepayment text wraps.
     */
    public int lineWidth     = 38;

    /**
     * Read from printer flag 16 and passed only to the TextLines that addItemLines creates.
     */
    public final boolean compact;

    public TicketLinesBuilder(Order order, Receipt2 printer, PosApplication context)
    {
        super(printer, PrintJobType.completed);

        // order and context must be set before initMessage runs, because it reads both.
        this.order = order;
        this.context = context;
        compact = printer.hasItem(16);

        initMessage();
        // initMessage always returns null and does its work by filling `lines`; message is cleared
        // after the build.
        message = null;
    }

    /**
     * Builds one block of text for the item, chooses a style from its printable flag and status,
     * adds any adjustment label, then wraps the text to lineWidth and appends one TextLine per
     * wrapped line. It needs `lines` to exist already, which is why it is only called from inside
     * initMessage.
     */
    public final void addItemLines(OrderItem item)
    {
        StringBuilder sb = new StringBuilder();

        PrintJobType printJobType = type;
        PosApplication posApplication = context;

        sb.append(PrinterUtils.getItemDisplayName(item, false, posApplication, printJobType, 2)).append('\n');


        // Root items and child items list their active sub-items instead of their own description.
        // Sub-items of course 1 are skipped, and a sub-item whose description is empty gets only
        // its "  * name" line.
        if (item.isRootItem() || item.hasParent()) {
            for (OrderItem subItem : item.getActiveSubItems()) {
                if (subItem.getCourse() != 1) {
                    String itemDesc = PrinterUtils.getItemsDescription(posApplication, subItem, printer);
                    if (itemDesc.length() > 0) {
                        sb.append("  * " + subItem.name + ":\n").append(itemDesc);
                    } else {
                        sb.append("  * ").append(subItem.name).append("\n");
                    }
                }
            }

            // A count of exactly 8 is never shown here; 3 prints "   label: 3". This branch uses a
            // three-space indent, the other branch two.
            if (item.individualCount > 1 && item.individualCount != 8) {
                sb.append(String.format(locale, "   %s: %d\n",
                        posApplication.getString(R.string.label_individually),
                            item.individualCount));
            }
            if (item.wholeCount > 1) {
                sb.append(String.format(locale, "   %s: %d\n",
                        posApplication.getString(R.string.label_should_not_be_chopped),
                            item.wholeCount));
            }
            // Quantity is added only when location feature 27 is available and the order still has
            // pending items; the else branch applies the same check.
            if (AppUtils.isAvailableForLocation(27, posApplication.getCurrentLocation())
                && order.hasPendingItems())
            {
                sb.append(String.format(locale, "  %s: %d\n",
                        posApplication.getString(R.string.label_quantity),
                            item.getQuantity()));
            }
        } else {
            // Plain items carry their own description instead of a sub-item list.
            sb.append(PrinterUtils.getItemsDescription(posApplication, item, printer));

            // Unlike the branch above, a count of 8 is still shown here unless the item is packed
            // individually.
            if (item.individualCount > 1 && (item.individualCount != 8 || !item.packedIndividually)) {
                sb.append(String.format(locale, "  %s: %d\n",
                        posApplication.getString(R.string.label_individually),
                            item.individualCount));
            }
            if (item.wholeCount > 1) {
                sb.append(String.format(locale, "  %s: %d\n",
                        posApplication.getString(R.string.label_should_not_be_chopped),
                            item.wholeCount));
            }
            if (AppUtils.isAvailableForLocation(27, posApplication.getCurrentLocation())
                && order.hasPendingItems())
            {
                sb.append(String.format(locale, "  %s: %d\n",
                        posApplication.getString(R.string.label_quantity),
                            item.getQuantity()));
            }
        }

        // text stays null for a non-printable item, so nothing at all is appended for it, not even
        // an adjustment label.
        int style = smallStyle;
        String text = null;

        if (item.printable) {
            // statuses 9, 5 and 7 get a prefix; with both timestamps it shows the elapsed minutes
            if ((9 == item.status || 5 == item.status || 7 == item.status) && item.finishedAt != null && item.startedAt != null) {
                // Whole minutes, truncated. For example, a start at 10:00:00 and a finish at
                // 10:02:59 give 2 and print "label 2 minutes: ...". A result of 0 prints "< 1",
                // and anything above 1440 prints "24h+", while exactly 1440 still takes the
                // numeric form.
                long log = TimeUnit.MILLISECONDS.toMinutes(item.finishedAt.getTime() - item.startedAt.getTime());
                if (log == 0) {
                    text = posApplication.getString(R.string.label_elapsed) + " < 1 "
                            + posApplication.getString(R.string.label_minutes) + ": " + sb;
                } else if (log > 24*60) {
                    text = posApplication.getString(R.string.label_elapsed) + " 24h+: " + sb;
                } else {
                    String label_minutes = posApplication.getString(R.string.label_minutes);
                    text = String.format(Locale.getDefault(), "%s %d %s: %s", posApplication.getString(R.string.label_elapsed),
                            log, label_minutes, sb);
                }
            } else if (9 == item.status || 5 == item.status || 7 == item.status) {
                // Statuses 9, 5 and 7 without both timestamps get the R.string.log label as a
                // prefix instead of elapsed time.
                text = TextUtil.appendLabel(posApplication, R.string.log, new StringBuilder(), " ", sb);
            } else {
                // Every other printable status prints in boldStyle without a prefix.
                text = sb.toString();
                style = boldStyle;
            }
        }

        // The adjustment label goes on its own line indented by four spaces, after the item text,
        // and only when the item is printable.
        OrderCharge charge = this.order.findAdjustmentFor(item);
        if (charge != null) {
            if (item.printable) {
                text = DeviceTypeMapper.toBuilder(text)
                        .append("    " + charge.label + "\n")
                        .toString();
            }
        }

        if (text != null) {
            // Wrapping happens after the prefix and adjustment label are added, so they count
            // toward the line width.
            List<String> lines = TextFormat.splitIntoLines(lineWidth, text);
            // Both loops build the same TextLine from the chosen style; when all styles share one
            // value, as with the defaults, this test is true even for smallStyle.
            if (style == boldStyle) {
                for (String line : lines) {
                    this.lines.add(
                            new TextLine(printer,
                                    boldStyle,
                                    line,
                                    type,
                                    compact)
                    );
                }
            } else {
                for (String line : lines) {
                    this.lines.add(
                            new TextLine(printer,
                                    style,
                                    line,
                                    type,
                                    compact)
                    );
                }
            }
        }
    }

    /**
     * Rebuilds `lines` from scratch for the current printer and order and returns null. The order
     * of the add calls below is the print order.
     */
    @Override
    public final String initMessage()
    {
        // POSNET_P keeps style 711 and width 38, while printers with flag 26 switch all three
        // styles to 183 and the width to 28. This must come before any TextLine is created.
        if (printer.table == PrinterModel.POSNET_P) {
            normalStyle = 711;
            lineWidth = 38;

        } else if (printer.hasItem(26)) {
            normalStyle = 183;
            boldStyle = 183;
            smallStyle = 183;
            lineWidth = 28;
        }

        Context context = this.context;

        String receiptTitle = context.getResources().getString(R.string.log);

        Order order = this.order;
        // The local variable and the field point to the same new list, so later adds through
        // either reach the field.
        LinkedList lines = this.lines = new LinkedList();
        // The fiscal status command is always the first entry.
        lines.add(new PrinterFiscalStatusCommand(order, printer, type));

        // Only POSNET and POSNET_ONLINE get SimpleCommand 1 and then CutLine 31, both placed ahead
        // of the title.
        if (printer.table == PrinterModel.POSNET || printer.table == PrinterModel.POSNET_ONLINE) {
            lines.add(new SimpleCommand(1,
                            printer,
                                type));
        }
        if (printer.table == PrinterModel.POSNET || printer.table == PrinterModel.POSNET_ONLINE)
        {
            lines.add(
                    new CutLine(
                            31,
                            printer));
        }

        // The title is the R.string.log text wrapped as "- title -" and centred within lineWidth.
        lines.add(
                new TextLine(
                    boldStyle,
                    printer,
                    centerText(
                        lineWidth,
                        boldStyle,
                            StringHelpers.concat3("- ", receiptTitle, " -")),
                    type));
        lines.add(
                new TextLine(
                    normalStyle,
                    printer,
                    "\n",
                    type));

        // The device line needs a non-empty device name and printer flag 46.
        if (!TextUtils.isEmpty(printer.deviceName) && printer.hasItem(46)) {
            lines.add(
                new TextLine(
                    printer,
                    normalStyle,
                    context.getString(R.string.label_device),
                    printer.deviceName,
                    type));
        }


        lines.add(
            new TextLine(
                printer,
                normalStyle,
                context.getString(R.string.label_date),
                AppUtils.dateTimeFormat.format(order.createdAt),
                type));

        lines.add(
            new TextLine(
                printer,
                normalStyle,
                context.getString(R.string.label_printer),
                PrinterUtils.getPrinterName(order),
                type));

        // Any value above -1 is printed, so a secondary number of 0 still appears.
        if (order.getSecondaryNumber() > -1) {
            lines.add(
                new TextLine(
                    printer,
                    normalStyle,
                    context.getString(R.string.label_order_secondary_number),
                            String.valueOf(order.getSecondaryNumber()),
                    type));
        }
        if (order.hasStatus()) {
            lines.add(
                new TextLine(
                    printer,
                    normalStyle,
                    context.getString(R.string.label_order_status),
                            String.valueOf(order.status),
                    type));
        }

        lines.add(
            new TextLine(
                normalStyle,
                printer,
                context.getString(R.string.navigation_contact).toUpperCase(),
                type));
        // With a primary contact, the header shows the order description, the title and the
        // contact's display text. Without one, it falls back to the client contact and leaves out
        // the display-text line.
        Contact contact = order.findPrimaryContact();

        Locale locale = this.locale;

        if (contact != null) {
            String orderId = AppUtils.buildOrderDescription(contact, context);
            if (orderId != null) {
                lines.add(
                        new TextLine(
                                printer,
                                normalStyle,
                                context.getString(R.string.label_order_id),
                                orderId,
                                type));
            }

            lines.add(
                new TextLine(
                    printer,
                    normalStyle,
                    context.getString(R.string.label_order_status_hint),
                        TextFormat.formatItemTitle(
                            locale,
                            order,
                            context),
                    type));

            String desc = contact.formatDisplay();
            if (desc != null) {
                lines.add(
                    new TextLine(
                        printer,
                        normalStyle,
                        context.getString(R.string.label_document_date),
                        desc,
                        type));
            }
        } else {
            Contact orderContact = order.getContact(OrderKind.client);
            String orderDesc = AppUtils.buildOrderDescription(orderContact, context);
            if (orderDesc != null) {
                lines.add(
                    new TextLine(
                        printer,
                        normalStyle,
                        context.getString(R.string.label_order_id),
                        orderDesc,
                        type));
            }

            lines.add(
                new TextLine(
                    printer,
                    normalStyle,
                    context.getString(R.string.label_order_status_hint),
                    TextFormat.formatItemTitle(
                        locale,
                        order,
                        context),
                    type));
        }

        OrderCharge prepayment = order.findPrepayment();
        if (prepayment != null) {
            // The first 20 characters print beside the order-type label, and the rest wraps in
            // boldStyle. For example, a 45-character label leaves 25 characters, which fit in one
            // bold line at width 38 or 28.
            if (prepayment.label.length() > 20) {
                String firstPart = prepayment.label.substring(0, 20);
                lines.add(
                    new TextLine(
                        printer,
                        normalStyle,
                        context.getString(R.string.label_order_type),
                        firstPart,
                        type));

                String secondPart = prepayment.label.substring(20);
                for (String line : TextFormat.splitIntoLines(lineWidth, secondPart)) {
                    lines.add(
                        new TextLine(
                            boldStyle,
                            printer,
                            line,
                            type));
                }
            } else {
                lines.add(
                    new TextLine(
                        printer,
                        normalStyle,
                        context.getString(R.string.label_order_type),
                        prepayment.label,
                        type));
            }
        }

        // The group line is added only for more than one person.
        if (order.getPersonCount() > 1) {
            lines.add(
                    new TextLine(
                            normalStyle,
                            printer,
                            context.getString(R.string.label_for_group, order.getPersonCount()),
                            type));
        }

        lines.add(
            new TextLine(
                normalStyle,
                printer,
                "\n",
                type));

        // items grouped by course, in ascending order
        TreeMap<Integer, List<OrderItem>> courseItemMap = new TreeMap<>();

        // Items whose course is not 1 go under their courseGroup key. A course-1 item is added
        // under its own courseGroup once, if any of its sub-items has a different course; the
        // break stops it being added more than once. Otherwise it is left out.
        for (OrderItem item : order.filterItems(true)) {
            if (item.getCourse() != 1) {
                List<OrderItem> courseItems = courseItemMap.get(item.courseGroup);
                if (courseItems == null) {
                    courseItems = new LinkedList<>();
                    courseItemMap.put(item.courseGroup, courseItems);
                }

                courseItems.add(item);
            } else {
                for (OrderItem subItem : item.copySubItems()) {
                    if (1 != subItem.getCourse()) {
                        List<OrderItem> courseItems = courseItemMap.get(item.courseGroup);
                        if (courseItems == null) {
                            courseItems = new LinkedList<>();
                            courseItemMap.put(item.courseGroup, courseItems);
                        }
                        courseItems.add(item);
                        break;
                    }
                }
            }
        }

        // With a single group, its header prints only when the key is above 1. A lone group 1 gets
        // no header, while a lone group 3 gets "---[ 3 ]---". An empty map falls through to the
        // loop below and adds nothing.
        if (courseItemMap.size() == 1) {
            int course = 1;
            // course starts at 1 and is replaced by the map's only key.
            for (int ix : courseItemMap.keySet()) {
                course = ix;
            }

            if (course > 1) {
                lines.add(
                    new TextLine(
                        normalStyle,
                        printer,
                        String.format(locale, "---[ %d ]---", course),
                        type));
            }

            for (OrderItem item : courseItemMap.get(course)) {
                addItemLines(
                    item);
            }
        } else {
            // With several groups, each one gets a header and its items, in ascending key order.
            for (int course : courseItemMap.keySet()) {
                lines.add(
                    new TextLine(
                            normalStyle,
                            printer,
                            String.format(locale, "---[ %d ]---", course),
                            type));
                for (OrderItem item : courseItemMap.get(course)) {
                    addItemLines(item);
                }
            }
        }

        lines.add(
            new TextLine(
                normalStyle,
                printer,
                "\n",
                type));

        // POSNET models end with SimpleCommand 3 and POSNET_P with three blank lines; other models
        // get nothing here.
        if (printer.table == PrinterModel.POSNET ||
            printer.table == PrinterModel.POSNET_ONLINE) {
            lines.add(new SimpleCommand(3, printer));
        }  else if (printer.table == PrinterModel.POSNET_P) {
            lines.add(
                new TextLine(
                    normalStyle,
                    printer,
                    "\n",
                    type));
            lines.add(
                new TextLine(
                    normalStyle,
                    printer,
                    "\n",
                    type));
            lines.add(
                new TextLine(
                    normalStyle,
                    printer,
                    "\n",
                    type));
        }

        // The footer is always the final entry.
        lines.add(new FooterLine(order, printer, type));

        return null;
    }
}
