/*
 * Builds a kitchen-ticket print job for one order, either for one course or, when courseId is 0,
 * for all courses. buildPrintJob first queues a print command, an order reference and a header
 * block: title, staff, date, bill or tab details, address, status, discount and people count. It
 * then prints items grouped by ascending groupIndex. Each item goes through appendItemLines, which
 * labels it from its sent state and unit sets and records those sets in unitSetsByItem. The
 * closing OrderSummaryCommand reads that map, so every item must be appended before it is queued.
 * Each text line becomes a PrintLine whose message is "Z5011" followed by the text.
 */
package app.kitchen.print;

import android.text.TextUtils;

import mapping.DeviceTypeMapper;
import app.discount.PosUtils;
import app.enums.EnumCodec;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Order;
import app.model.OrderCharge;
import app.model.OrderItem;
import app.model.OrderKind;
import app.model.PostalAddress;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import app.printing.base.OrderSummaryCommand;
import app.printing.request.PrintCommand;
import app.model.TextUtil;
import app.util.StringHelpers;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;
import com.galmelor.poslib.printer.PrintJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public final class KitchenTicketBuilder
{
    public final Receipt2 settings;
    public final Order order;
    public final PosApplication context;
    public final ArrayList<OrderItem> items;
    public final int courseId;
    /**
     * Passed as PrintLine's itemName and sectionCode, so each body line's message is "Z" + "50" +
     * "11" + text, e.g. "Z5011Soup".
     */
    public final String printCodeOffsets = "50";
    public final String printCodeOffset = "11";
    /**
     * Width for wrapping item text, long phone and discount tails, and for padding the header.
     */
    public final int maxLineLengthLimit = 40;
    /**
     * Filled by appendItemLines, one entry per printed item, and handed to OrderSummaryCommand at
     * the end of buildPrintJob.
     */
    public final HashMap<OrderItem, HashSet<String>> unitSetsByItem = new HashMap<OrderItem, HashSet<String>>();
    /**
     * Read once from settings flag 19; when set, sent items with no unit sets and unsent items
     * with no unit sets print nothing.
     */
    public final boolean blanksOmit;
    /**
     * When true, sent items that reach the brevity check print without any notice label.
     */
    public final boolean brevity;
    /**
     * Sent items in this list still get full labelling; other sent items are marked as not to be
     * printed.
     */
    public final List<OrderItem> selectedItems;
    public final PrintJobType notificationType = PrintJobType.kitchen_notification;
    public final Locale locale = Locale.ENGLISH;

    public KitchenTicketBuilder(final int courseId,
            final Order order,
            final Receipt2 settings,
            final PosApplication context,
            final ArrayList<OrderItem> items,
            final List<OrderItem> selectedItems,
            final boolean brevity)
    {
        this.settings = settings;
        this.order = order;
        this.items = items;
        this.selectedItems = selectedItems;
        this.courseId = courseId;
        this.context = context;
        this.brevity = brevity;
        // The flag is captured here, so later changes to settings do not affect this builder.
        this.blanksOmit = settings.hasItem(19);
    }

    /**
     * Builds the text for one item, chooses a notice label and adds the text wrapped at 40
     * characters to lines as PrintLines. It has a side effect: it stores the item's unit set in
     * unitSetsByItem. When indent is true, the name is prefixed with "  * " to nest it under a
     * bundle header.
     */
    public final void appendItemLines(final OrderItem orderItem,
            final LinkedList lines,
            final boolean indent,
            final boolean showItemQty)
    {
        final StringBuilder sb = new StringBuilder(StringHelpers.appendLine(new StringBuilder().append(indent ? "  * " : ""),
                PrinterUtils.getItemDisplayName(orderItem, false, context, notificationType, 2), '\n'));

        // Root items list their active sub-items and use a three-space indent for detail lines.
        // Other items use a four-space indent and their own description.
        if (orderItem.isRootItem()) {
            if (showItemQty) {
                sb.append(String.format(locale, "   %s %d\n",
                        context.getString(R.string.menuitemcount_label),
                        orderItem.getQuantity()));
            }

            for (final OrderItem subItem : orderItem.getActiveSubItems()) {
                // A courseId of 0 prints every sub-item. Otherwise only sub-items of that course
                // are printed, and the sub-item description follows the name after a colon when it
                // is non-empty.
                if ((subItem.getCourse() == courseId) || (courseId == 0)) {
                    final String orderItemDescription = PrinterUtils.getItemsDescription(context, subItem, settings);
                    if (orderItemDescription.length() > 0) {
                        sb.append("  * " + subItem.name + ":\n" + orderItemDescription);
                    } else {
                        sb.append("  * " + subItem.name + "\n");
                    }
                }
            }
            // On root items a divisor of 8 is never printed, e.g. divisor 2 prints the
            // half-portion line with ": 2" and divisor 8 prints nothing.
            if (orderItem.portionDivisor > 1 && orderItem.portionDivisor != 8) {
                sb.append(String.format(locale, "   %s: %d\n", context.getString(R.string.order_screen_item_half_portion),
                        orderItem.portionDivisor));
            }
            if (orderItem.portionMultiplier > 1) {
                sb.append(String.format(locale, "   %s: %d\n",
                        context.getString(R.string.order_screen_item_double_portion),
                        orderItem.portionMultiplier));
            }
        } else {
            if (showItemQty) {
                sb.append(String.format(locale, "    %s %d\n", context.getString(R.string.menuitemcount_label),
                        orderItem.getQuantity()));
            }

            sb.append(PrinterUtils.getItemsDescription(context, orderItem, settings));

            // Unlike the root branch, a divisor of 8 is printed here unless hideEighths is set.
            if (orderItem.portionDivisor > 1 && (orderItem.portionDivisor != 8 || orderItem.hideEighths == false)) {
                sb.append(String.format(locale, "    %s: %d\n",
                        context.getString(R.string.order_screen_item_half_portion),
                        orderItem.portionDivisor));
            }
            if (orderItem.portionMultiplier > 1) {
                sb.append(String.format(locale, "    %s: %d\n",
                        context.getString(R.string.order_screen_item_double_portion),
                        orderItem.portionMultiplier));
            }
        }

        final OrderCharge adjustment = this.order.findAdjustmentFor(orderItem);
        // The adjustment label is added only for items already sent.
        if (adjustment != null && orderItem.sent) {
            sb.append("    " + adjustment.label + "\n");
        }

        String result = null;
        final HashSet<String> set = orderItem.getUnitSets(settings);
        // The map holds this same set object, so the removal below is visible through
        // unitSetsByItem too.
        unitSetsByItem.put(orderItem, set);
        // With settings flag 45, "food_alert" is dropped before the emptiness check, so such an
        // item can fall through to the update or blank branches instead.
        if (settings.hasItem(45)) {
            set.remove("food_alert");
        }
        final boolean unitSetsEmpty = set.isEmpty();

        // The branches are checked in order, and the first match wins. Sent items marked "reprint"
        // print plain. Sent take-away service types print with the take-away notice. Sent items
        // under brevity print plain. Unsent or selected items get a label chosen from their unit
        // sets. All other sent items are marked to be ignored.
        if (orderItem.sent && set.contains("reprint")) {
            result = sb.toString();
        } else if (orderItem.sent && (DeviceTypeMapper.matches(9,
                orderItem.serviceType) || DeviceTypeMapper.matches(5,
                orderItem.serviceType)
                || DeviceTypeMapper.matches(7, orderItem.serviceType))) {
            // Service types matching codes 9, 5 or 7 share the take-away notice. This is checked
            // before brevity and selection.
            result = TextUtil.labelBuilder(context, R.string.kitchen_notice_take_away, new StringBuilder(), " ", sb);
        } else if (orderItem.sent && brevity) {
            result = sb.toString();
        } else if (!orderItem.sent || this.selectedItems.contains(orderItem)) {
            // A unit set naming the current course takes precedence over every other label; it is
            // skipped when courseId is 0.
            if ((courseId != 0) && set.contains(EnumCodec.placeTypeToString(courseId))) {
                result = TextUtil.labelBuilder(context, R.string.kitchen_notice_slot, new StringBuilder(), " ", sb);
            } else if (orderItem.sent && set.contains("food_alert")) {
                result = TextUtil.labelBuilder(context, R.string.kitchen_notice_food_alert, new StringBuilder(), " ", sb);
            } else if (orderItem.sent && set.contains("remove")) {
                result = TextUtil.labelBuilder(context, R.string.kitchen_notice_slot, new StringBuilder(), " ", sb);
            } else if (orderItem.sent
                    && !unitSetsEmpty) {
                // Reached only for sent items whose set is non-empty but holds neither the course,
                // "food_alert" nor "remove".
                result = TextUtil.labelBuilder(context, R.string.kitchen_notice_update, new StringBuilder(), " ", sb);
                final String reason = PosUtils.buildStatusSuffix(context, orderItem, set);
                if (!TextUtils.isEmpty(reason)) {
                    // A non-empty status suffix goes on its own line, indented two spaces.
                    result = TextUtil.concat(result, "\n  ", reason);
                }
            } else if (orderItem.sent
                    || unitSetsEmpty) {
                // A sent item reaching here has an empty set. With blanksOmit, result stays null
                // and the item adds no lines.
                if (!blanksOmit) {
                    if (orderItem.sent) {
                        result = sb.toString();
                    } else {
                        result = TextUtil.labelBuilder(context, R.string.kitchen_notice_slot, new StringBuilder(), " ", sb);
                    }
                }
            } else {
                // Unsent items with a non-empty unit set get the slot notice.
                result = TextUtil.labelBuilder(context, R.string.kitchen_notice_slot, new StringBuilder(), " ", sb);
            }
        } else {
            // Sent items not in selectedItems still produce lines, but under the ignore-printing
            // notice.
            result = TextUtil.labelBuilder(context, R.string.kitchen_notice_ignore_printing, new StringBuilder(), " ", sb);
        }

        if (result != null) {
            // Text longer than 40 characters is split into several PrintLines in order.
            final List<String> wrappedLines = TextFormat.splitIntoLines(maxLineLengthLimit, result);
            for (final String line : wrappedLines) {
                lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType, line));
            }
        }
    }

    /**
     * Assembles the whole ticket as an ordered list of commands and wraps it in a PrintJob. It
     * calls appendItemLines for each printed item, so unitSetsByItem is complete when the closing
     * summary command is created.
     */
    public final PrintJob buildPrintJob()
    {
        final String header;
        // Course 0 uses the generic kitchen title; otherwise the course's message is upper-cased
        // in the default locale.
        if (this.courseId == 0) {
            header = context.getResources().getString(R.string.order_screen_button_kitchen);
        } else {
            header = context.getResources().getString(EnumCodec.getResultMessageResId(this.courseId)).toUpperCase(Locale.getDefault());
        }

        final LinkedList lines = new LinkedList();

        // The print command must come first, followed by the order reference line.
        lines.add(new PrintCommand(order, settings, notificationType));

        lines.add(new OrderRefLine(settings, printCodeOffsets, order, notificationType));

        // The header is framed as "- TITLE -" and padded to the 40-character width.
        lines.add(
                new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                        TextFormat.padText("- " + header + " -", maxLineLengthLimit, true)));

        lines.add(new SeparatorLine(1, settings, printCodeOffsets, notificationType));

        // The staff line needs both a non-empty name and settings flag 46.
        if (!TextUtils.isEmpty(settings.waitressName)
                && settings.hasItem(46)) {
            final StringBuilder strbldr = new StringBuilder();
            TextUtil.appendLabel(context, R.string.waitress_label, strbldr, " ");
            strbldr.append(settings.waitressName);
            lines.add(
                    new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType, strbldr.toString()));
        }

        StringBuilder strbldr = new StringBuilder();
        TextUtil.appendLabel(context, R.string.order_info, strbldr, " ");
        strbldr.append((AppUtils.dateTimeFormat.format(order.orderDate)));
        lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType, strbldr.toString()));

        // Bills print the eater title and bill marker only. Tabs print transaction, pickup, client
        // and takeout details.
        if (order.isBill()) {
            lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                    context.getString(R.string.default_eater_title) + " #" + PrinterUtils.getPrinterName(order)));
            lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                    context.getString(R.string.bill_title).toUpperCase()));
        } else {
            lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                    context.getString(R.string.default_tab_title) + " #" + PrinterUtils.getPrinterName(order)));
            // Any transaction number of 0 or above is printed; -1 or below is omitted.
            if (order.getTransactionNumber() > -1) {
                lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                        context.getString(R.string.transaction_title) + " "
                        + String.valueOf(order.getTransactionNumber())));
            }
            if (order.isPickup()) {
                strbldr = new StringBuilder();
                TextUtil.appendLabel(context, R.string.kitchen_line_pickup, strbldr, " ");
                lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                        strbldr.append(String.valueOf(order.pickupNumber)).toString()));
            }

            lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                    TextUtil.appendResourceString(context, R.string.client_label, new StringBuilder(), ":")));

            // An order with no client prints the generic "someone" text.
            final String userFullName = order.client == null ? context.getString(R.string.someone)
                    : AppUtils.formatUserName(order.client);
            lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType, userFullName));

            strbldr = new StringBuilder();
            TextUtil.appendLabel(context, R.string.takeout, strbldr, ": ");
            final String displayTitle = TextFormat.formatItemTitle(locale, order, context);
            strbldr.append(displayTitle);
            lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType, strbldr.toString()));
        }

        // A delivery address takes precedence. The client-kind address is used only when no
        // delivery address exists, and it prints without a phone.
        final PostalAddress pa = order.getDeliveryAddress();
        if (pa != null) {
            final String formattedAddress = AppUtils.formatAddress(pa, context);
            if (formattedAddress != null) {
                lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                        TextUtil.appendResourceString(context, R.string.order_info_location, new StringBuilder(),
                                ":")));
                lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset,
                        notificationType, formattedAddress));
            }
            final String phone = pa.getPhone();
            if (phone != null) {
                // Long phones are split: the first 20 characters follow the label, and the rest is
                // wrapped at 40. A 26-character phone prints 20 characters, then 6 on the next
                // line.
                if (phone.length() > 20) {
                    lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset,
                            notificationType,
                            TextUtil.labelText(context, R.string.phone_label, new StringBuilder(), ": ",
                                    phone.substring(0, 20))));
                    final List<String> wrappedLines = TextFormat.splitIntoLines(maxLineLengthLimit,
                            phone.substring(20));
                    for (final String line : wrappedLines) {
                        lines.add(
                                new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType, line));
                    }
                } else {
                    lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                            TextUtil.labelText(context, R.string.phone_label, new StringBuilder(), ": ", phone)));
                }
            }
        } else {
            final String deviceAddress = AppUtils.formatAddress(order.getAddressOf(OrderKind.client), context);
            if (deviceAddress != null) {
                lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                        TextUtil.appendResourceString(context, R.string.order_info_location, new StringBuilder(),
                                ":")));
                lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset,
                        notificationType, deviceAddress));
            }
        }

        // Status lines need both timestamps. Revision 1 prints approved, 2 prints cancelled, 4
        // prints transmitted without a date, and other values print nothing.
        if (order.createdAt != null && order.closedAt != null) {
            final int rev = order.revision;
            if (1 == rev) {
                lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                        TextUtil.appendResourceString(context, R.string.kitchen_approved_title, new StringBuilder(),
                                ":")));
                lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset,
                        notificationType,
                        TextFormat.formatRelativeDate(context, order.createdAt,
                                order.closedAt, order.revision)));
            } else if (2 == rev) {
                lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                        TextUtil.appendResourceString(context, R.string.kitchen_cancelled_title,
                                new StringBuilder(), ":")));
                lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                        TextFormat.formatRelativeDate(context, order.createdAt,
                                order.closedAt, order.revision)));
            } else if (4 == rev) {
                lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                        context.getString(R.string.kitchen_transmitted_title)));
            }
        }

        final OrderCharge disc = order.getDiscount();
        if (disc != null) {
            // Discount labels use the same 20-character split as phones.
            if (disc.label.length() > 20) {
                lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset,
                        notificationType,
                        TextUtil.labelText(context, R.string.discount_title, new StringBuilder(), ": ",
                                disc.label.substring(0, 20))));
                final List<String> wrappedLines = TextFormat.splitIntoLines(maxLineLengthLimit,
                        disc.label.substring(20));
                for (final String line : wrappedLines) {
                    lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType, line));
                }
            } else {
                strbldr = new StringBuilder();
                TextUtil.appendLabel(context, R.string.discount_title, strbldr, ": ");
                lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                        strbldr.append(disc.label).toString()));
            }
        }
        // A people count of 0 or 1 prints nothing.
        if (order.getPeopleCount() > 1) {
            lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType,
                    context.getString(R.string.order_people_count, order.getPeopleCount())));
        }

        lines.add(new SeparatorLine(1, settings, printCodeOffsets, notificationType));

        // The TreeMap makes groups print in ascending groupIndex order. Items keep their list
        // order within each group.
        final TreeMap<Integer, List<OrderItem>> itemsByGroup = new TreeMap<Integer, List<OrderItem>>();
        for (final OrderItem item : this.items) {
            List<OrderItem> list = itemsByGroup.get(item.groupIndex);
            if (list == null) {
                list = new LinkedList<OrderItem>();
                itemsByGroup.put(item.groupIndex, list);
            }
            list.add(item);
        }

        // With settings flag 44, a style-0 separator opens the item list and follows every printed
        // entry.
        if (settings.hasItem(44)) {
            lines.add(new SeparatorLine(0, settings, printCodeOffsets, notificationType));
        }

        final boolean groupHeaders = this.order.isGrouped();
        final boolean showItemQuantity = this.order.isQuantityShown();

        for (final Integer groupIdx : itemsByGroup.keySet()) {
            final List<OrderItem> groupItems = itemsByGroup.get(groupIdx);

            if (groupItems == null) {
                continue;
            }

            if (groupHeaders) {
                // For example, group 3 prints "----[ 3 ]----" when the order is grouped.
                final String groupHeader = String.format(locale, "----[ %d ]----", groupIdx);
                lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType, groupHeader));
            }

            for (final OrderItem orderItem : groupItems) {
                // A bundle prints its name, then only those bundle members also present in items,
                // each indented under it.
                if (orderItem.isBundle()) {
                    final String mainLine = StringHelpers.appendLine(new StringBuilder(),
                            PrinterUtils.getItemDisplayName(orderItem, false,
                                    context, this.notificationType, 2),
                            '\n');

                    lines.add(new PrintLine(settings, printCodeOffsets, printCodeOffset, notificationType, mainLine));

                    for (final OrderItem subItem : orderItem.getBundleItems()) {
                        if (this.items.contains(subItem)) {
                            appendItemLines(subItem, lines, true, showItemQuantity);
                        }
                    }
                    if (settings.hasItem(44)) {
                        lines.add(new SeparatorLine(0, settings, printCodeOffsets, notificationType));
                    }

                } else if (orderItem.bundle == null) {
                    // Items that belong to a bundle are skipped here; they print only through
                    // their bundle's entry above.
                    appendItemLines(orderItem, lines, false, showItemQuantity);
                    if (settings.hasItem(44)) {
                        lines.add(new SeparatorLine(0, settings, printCodeOffsets, notificationType));
                    }
                }
            }
        }

        lines.add(new SeparatorLine(1, settings, printCodeOffsets, notificationType));

        lines.add(new OrderNoticeLine(order, settings, this.notificationType));

        // Must come after the item loop, because it receives unitSetsByItem filled by
        // appendItemLines.
        lines.add(new OrderSummaryCommand(settings, order, this.items, this.notificationType, this.unitSetsByItem));

        return new PrintJob(lines, 0);
    }
}
