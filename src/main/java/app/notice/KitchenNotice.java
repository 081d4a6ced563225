/*
 * Builds a kitchen ticket for one course of an order, or for every course when course is 0, and
 * records print events once the printer has answered. The constructor reads printSeparately from
 * the printer before calling initMessage, because appendItem depends on it. initMessage writes the
 * order header, groups the given items by course in ascending order and hands each printable item
 * to appendItem. appendItem formats the item, chooses a status label and saves the item's
 * print-target tags in itemTags. onPostExecute later reads those tags to build the print events,
 * so they exist only for items that went through appendItem during construction.
 */
package app.notice;

import android.text.TextUtils;

import app.R;
import app.discount.PosUtils;
import app.enums.AlertType;
import app.enums.EnumCodec;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import mapping.DeviceTypeMapper;
import app.model.Order;
import app.model.OrderCharge;
import app.model.OrderItem;
import app.model.OrderKind;
import app.model.PostalAddress;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import commands.ErrorHandler;
import commands.Printable;
import time.Clock;
import app.util.StringHelpers;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;
import app.storage.CursorMapper;

public final class KitchenNotice extends ReportBase implements Printable, ErrorHandler {

    public final PosApplication app;
    /**
     * Items already sent; an added item missing from this list is labelled unprepared, unless an
     * earlier label branch in appendItem matches first.
     */
    public final List sentItems;
    /**
     * Zero means no course filter: sub-items of every course are printed and the heading uses the
     * sale string.
     */
    public final int course;
    /**
     * When set, an added item that reaches that branch prints with no status label.
     */
    public final boolean reprint;
    /**
     * Set from the printer's item 19; when true, items with no print targets left are not printed
     * at all.
     */
    public boolean printSeparately = false;
    /**
     * Holds, per item, the same HashSet returned by getPrintTargets, so any tag removed later in
     * appendItem is also missing when onPostExecute reads it.
     */
    public final HashMap itemTags = new HashMap();
    public final ArrayList items;

    public KitchenNotice(int course, Order order, Receipt2 kitchenPrinter, PosApplication app, ArrayList items, List sentItems, boolean reprint) {
        super(kitchenPrinter, PrintJobType.kitchen_notification);
        this.items = items;
        this.sentItems = sentItems;
        this.app = app;
        this.order = order;
        this.course = course;
        this.reprint = reprint;
        printSeparately = kitchenPrinter.hasItem(19);
        this.message = initMessage();
    }

    /**
     * Writes one item into sb. The name, with the "  * " prefix when showParent, and any quantity
     * or sub-item lines are chunked to 26 columns; meta lines such as copies and adjustments are
     * added after them. Exactly one status label is chosen by the first branch that matches below.
     */
    public final void appendItem(StringBuilder sb, OrderItem item, boolean showParent, boolean includeStatus) {
        StringBuilder itemSb = new StringBuilder();
        itemSb.append(
                StringHelpers.appendLine(
                        new StringBuilder()
                                .append(showParent ? "  * " : ""),
                        PrinterUtils.getItemDisplayName(item, false, app, type, 2),
                        '\n'));
        StringBuilder meta = new StringBuilder();

        // Root items list their active sub-items under them, filtered by course unless course is
        // 0; other items print their own item text as chunked meta instead.
        if (item.isRootItem()) { // top level
            if (includeStatus) {
                itemSb.append(String.format(locale,
                        "  %s %d", app.getString(R.string.qty), item.getQuantity()));
            }
            for (OrderItem xi : (ArrayList<OrderItem>) item.getActiveSubItems()) {
                if (xi.getCourse() != course && course != 0) continue;
                String itemText = PrinterUtils.getItemsText(app, xi, false);
                if (itemText.length() > 0) {
                    itemSb.append("  * " + xi.name + ":\n" + itemText);
                } else {
                    itemSb.append("  * ").append(xi.name).append("\n");
                }
            }
            // The copies note is skipped when copies equals 8 for a root item; for other items
            // only when it equals 8 and the item is a split item.
            if (item.copies > 1 && item.copies != 8) {
                meta.append(wrapText(String.format(locale, "    %s: %d",
                        app.getString(R.string.copied), item.copies)));
            }
            if (item.extraCopies > 1) {
                meta.append(wrapText(String.format(locale, "    %s: %d",
                        app.getString(R.string.extra_copied), item.extraCopies)));
            }
        } else {
            if (includeStatus) {
                itemSb.append(String.format(locale,
                        "   %s %d", app.getString(R.string.qty), item.getQuantity()));
            }
            String itemText = PrinterUtils.getItemsText(app, item, false);
            if (itemText.length() > 0) {
                meta.append(wrapText(TextFormat.chunkText(26, itemText, ";;;;;\n\nP,1,______,_,__;")));
            }
            if (item.copies > 1 && !(item.copies == 8 && item.splitItem)) {
                meta.append(wrapText(String.format(locale, "   %s: %d",
                        app.getString(R.string.copied), item.copies)));
            }
            if (item.extraCopies > 1) {
                meta.append(wrapText(String.format(locale, "   %s: %d",
                        app.getString(R.string.extra_copied), item.extraCopies)));
            }
        }

        OrderCharge adjustment = this.order.findAdjustmentFor(item);
        // The adjustment label is printed only for added items that have an adjustment in the
        // order.
        if (adjustment != null && item.added) {
            meta.append(wrapText(TextFormat.chunkText(26,
                    "    " + adjustment.label, ";;;;;\n\nP,1,______,_,__;")));
        }

        HashSet tags = item.getPrintTargets(printer);
        this.itemTags.put(item, tags);

        // With printer item 45 set, the food_alert tag is dropped before the emptiness check, so
        // an item whose only tag was food_alert is treated as having no targets.
        if (printer.hasItem(45)) {
            tags.remove("food_alert");
        }

        // True when no print target remains, which sends the item to the final fallback branch
        // unless an earlier branch matches.
        boolean isSentInRoundYet = tags.isEmpty();

        String suffix = TextFormat.chunkText(26, itemSb.toString(), ";;;;;\n\nP,1,______,_,__;") + meta.toString();

        // Branch order decides the label. For example, an added item that is in sentItems, has no
        // matching device type, reprint false and tags {"food_alert"}, with printer item 45 set,
        // ends with empty tags and falls to the last branch: it prints without a label unless
        // printSeparately.
        if (item.added && tags.contains("reprint")) {
            append(sb, "  %s", suffix);
        } else if (item.added && (DeviceTypeMapper.matches(9, item.deviceType) ||
                DeviceTypeMapper.matches(5, item.deviceType) || DeviceTypeMapper.matches(7, item.deviceType))) {
            append(sb, "  %s: %s", app.getString(R.string.prepared), suffix);
        } else if (item.added && reprint) {
            append(sb, "  %s", suffix);
        } else if (item.added && !sentItems.contains(item)) {
            append(sb, "  %s: %s", app.getString(R.string.unprepared), suffix);
        } else if (course != 0 && tags.contains(EnumCodec.placeTypeToString(course))) {
            append(sb, "  %s: %s", app.getString(R.string.sent), suffix);
        } else if (item.added && tags.contains("remove")) {
            append(sb, "  %s: %s", app.getString(R.string.sent), suffix);
        } else if (item.added && tags.contains("food_alert")) {
            append(sb, "  %s: %s", app.getString(R.string.cooked), suffix);
        } else if (item.added && !isSentInRoundYet) {
            append(sb, "  %s: %s", app.getString(R.string.sent_in_round), suffix);

            // Only in the sent-in-round case is an extra status line added, and only when PosUtils
            // returns non-empty text.
            String statusText = PosUtils.buildStatusSuffix(app, item, tags);
            if (!TextUtils.isEmpty(statusText)) {
                append(sb, "   %s%s", statusText, ";;;;;\n\nP,1,______,_,__;");
            }
        } else if (!item.added && !isSentInRoundYet) {
            append(sb, "  %s: %s", app.getString(R.string.sent), suffix);
        } else {
            // No print targets remain: added items print plain and the rest print as sent, in both
            // cases only when printSeparately is false.
            if (item.added) {
                if (!printSeparately) {
                    append(sb, "  %s", suffix);
                }
            } else if (!printSeparately) {
                append(sb, "  %s: %s", app.getString(R.string.sent), suffix);
            }
        }
    }

    @Override
    public final String initMessage() {
        StringBuilder sb = new StringBuilder();

        String courseName;

        // Course 0 uses the sale string; otherwise the course's message resource is upper-cased in
        // the default locale.
        if (this.course == 0) {
            courseName = app.getResources().getString(R.string.sale);
        } else {
            int id = EnumCodec.getResultMessageResId(this.course);
            courseName = app.getResources().getString(id).toUpperCase(Locale.getDefault());
        }
        sb.append(wrapText("- " + courseName + " -\n"));
        if (!TextUtils.isEmpty(this.printer.operatorName) && this.printer.hasItem(46)) {
            append(sb, " %s: %s\n", app.getString(R.string.operator), printer.operatorName);
        }

        append(sb, " %s: %s\n", app.getString(R.string.date), AppUtils.dateTimeFormat.format(order.orderDate));

        getPrinter();
        append(sb, " %s: %s\n", app.getString(R.string.printer_name), PrinterUtils.getPrinterName(order));

        // The secondary number is printed only when it is 0 or more.
        if (order.getSecondaryNumber() > -1) {
            append(sb, " %s: %s\n", app.getString(R.string.rn), order.getSecondaryNumber());
        }
        if (order.hasStatus()) {
            append(sb, " %s: %s\n", app.getString(R.string.status), order.status);
        }
        // New orders print the authorized-by label alone; otherwise the receipt printer's full
        // name is printed, or the no-name string when it is null.
        if (order.isNew()) {
            append(sb, " %s\n", app.getString(R.string.authorized_by).toUpperCase());
        } else {
            append(sb, " %s: %s\n", app.getString(R.string.authorized_by),
                    order.receiptPrinter == null ? app.getString(R.string.no_name) : AppUtils.formatFullName(order.receiptPrinter));
        }

        PostalAddress contact = order.findPrimaryContact();

        // With a primary contact, the description, title and formatted address are printed;
        // without one, the client contact's description and the title only.
        if (contact != null) {
            String orderDesc = AppUtils.buildOrderDescription(contact, app);

            if (orderDesc != null) {
                append(sb, " %s: %s\n", app.getString(R.string.order_desc), orderDesc);
            }
            sb.append(wrapText(TextFormat.formatItemTitle(Locale.getDefault(), this.order, app)));

            String formattedAddress = contact.formatDisplay();

            if (formattedAddress != null) {
                append(sb, " %s: %s\n", app.getString(R.string.address), formattedAddress);
            }
        } else {
            String orderDesc = AppUtils.buildOrderDescription(order.getContact(OrderKind.client), app);

            if (orderDesc != null) {
                append(sb, " %s: %s\n", app.getString(R.string.order_desc), orderDesc);
            }

            sb.append(wrapText(TextFormat.formatItemTitle(Locale.getDefault(), this.order, app)));
        }

        // Revision lines appear only when both createdAt and closedAt are set, and only for
        // revisions 1, 2 and 4; other revisions print nothing here.
        if (order.createdAt != null && order.closedAt != null) {
            if (1 == order.revision) {
                append(sb, " %s:\n", app.getString(R.string.new_damage));
                append(sb, " %s\n\n", TextFormat.formatRelativeDate(app, order.createdAt, order.closedAt, order.revision));
            } else if (2 == order.revision) {
                append(sb, " %s:\n", app.getString(R.string.repaired));
                append(sb, " %s\n\n", TextFormat.formatRelativeDate(app, order.createdAt, order.closedAt, order.revision));
            } else if (4 == order.revision) {
                append(sb, " %s\n", app.getString(R.string.returned));
            }
        } else {
            sb.append(wrapText("\n"));
        }

        OrderCharge prepayment = order.findPrepayment();
        if (prepayment != null) {
            append(sb, " %s: %s\n", app.getString(R.string.preorder), prepayment.label);
        }

        if (order.getPersonCount() > 1) {
            append(sb, " %s\n", app.getString(R.string.hp_guest, order.getPersonCount()));
        }
        append(sb, "\n");

        // Items are grouped by course, and TreeMap iterates rounds in ascending order. Items of
        // courses 2, 1, 2 print as round 1 and then round 2 with its two items in their original
        // order, which LinkedList preserves.
        TreeMap<Integer, List<OrderItem>> rounds = new TreeMap<>();

        for (OrderItem oi : (List<OrderItem>) items) {
            List<OrderItem> list = rounds.get(oi.course);
            if (list == null) {
                rounds.put(oi.course, list = new LinkedList<OrderItem>());
            }
            list.add(oi);
        }

        if (printer.hasItem(44)) {
            append(sb, " ---------------------------\n");
        }

        // Round headers are printed only when the order has unfinished items; quantities only when
        // it has pending items.
        boolean showRoundTotal = order.hasUnfinishedItems();
        boolean includeStatus = order.hasPendingItems();
        for (Integer r : rounds.keySet()) {
            List<OrderItem> items = rounds.get(r);
            if (items != null) {
                if (showRoundTotal)
                    append(sb, " ----------[ %d ]----------\n", r);

                for (OrderItem item : items) {
                    if (item.hasParent()) {
                        append(sb, StringHelpers.appendLine(new StringBuilder("  "),
                                PrinterUtils.getItemDisplayName(item, false, app, type, 2), '\n'));
                        for (OrderItem child : (Collection<OrderItem>) item.getChildren()) {
                            // The check uses the field this.items because the local list named
                            // items hides it, so a child prints only if it was passed in for this
                            // ticket.
                            if (this.items.contains(child)) {
                                appendItem(sb, child, true, includeStatus);
                            }
                        }
                        if (printer.hasItem(44)) {
                            append(sb, "  ---------------\n");
                        }
                        continue;
                    }

                    // Items whose parent field is set are skipped in this pass.
                    if (item.parent != null) continue;

                    appendItem(sb, item, false, includeStatus);

                    if (printer.hasItem(44)) {
                        append(sb, "  ---------------\n");
                    }
                }

                append(sb, "\n");
            }
        }

        // A fixed trailer record is appended unwrapped before sanitize processes the whole text.
        sb.append("T,1,______,_,__;;;;;;");

        return sanitize(sb.toString());
    }

    @Override
    public final void onPostExecute(OperationResult resultCode, String fiscalSaleString, PosApplication app, PrintJob job) {
        super.onPostExecute(resultCode, fiscalSaleString, app, job);

        // Every item gets print events: type 1 on success, type 2 otherwise, both stamped with the
        // same time. Items never passed to appendItem have no entry in itemTags and get a null tag
        // set.
        if (resultCode == OperationResult.SUCCESS) {
            ArrayList events = new ArrayList<>();
            Date now = Clock.now();

            for (OrderItem oi : (List<OrderItem>) items) {
                events.addAll(oi.buildPrintEvents(1, app, printer, now, job, (Set) this.itemTags.get(oi)));
            }

            CursorMapper.insertPrintEvents(app, events);

            // Only a successful print marks the job's order events as printed for this terminal.
            PrinterUtils.markOrderEventsPrinted(job, app.getTerminalShortId());
        } else {
            ArrayList events = new ArrayList<>();
            Date now = Clock.now();

            for (OrderItem oi : (List<OrderItem>) items) {
                events.addAll(oi.buildPrintEvents(2, app, printer, now, job, (Set) this.itemTags.get(oi)));
            }
            CursorMapper.insertPrintEvents(app, events);
        }
    }

    @Override
    public final void onUnableToReadResponse(PosApplication app, PrintJob job, Receipt2 fiscalReceiptPrinter) {
        // The base handling runs first, then a non-fiscalization alert is raised for this ticket's
        // order.
        super.onUnableToReadResponse(app, job, fiscalReceiptPrinter);
        PrinterUtils.showFiscalAlert(order, job, fiscalReceiptPrinter, app, AlertType.nonFiscalizationAlert);
    }
}
