/*
 * Turns a list of order items into a kitchen notification print job. build lays out the header:
 * title, date line, order numbers, client, address, timing, prepayment and persons. It then groups
 * the items by groupNumber, renders each through appendItem, and ends with mode, alert and send
 * commands. appendItem writes wrapped text lines into the shared action list and records each
 * item's states in itemStates, which build hands to SendItemsCommand last. build also narrows the
 * layout fields that appendItem reads, so a direct appendItem call uses the wider defaults.
 */
package receipt;

import android.text.TextUtils;

import app.discount.PosUtils;
import app.enums.AlertType;
import app.enums.EnumCodec;
import app.enums.PrintJobType;
import app.fiscal.FiscalCommand;
import app.fiscal.SendItemsCommand;
import app.format.AppUtils;
import app.format.TextFormat;
import mapping.DeviceTypeMapper;
import app.model.Order;
import app.model.OrderCharge;
import app.model.OrderItem;
import app.model.OrderKind;
import app.model.PostalAddress;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.TextUtil;
import app.print.helpers.PrinterUtils;
import app.printer.job.ModeCommand;
import app.util.StringHelpers;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;
import com.galmelor.poslib.printer.PrintJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public final class ReceiptBuilder4 {

    public final PosApplication context;
    public final Order order;
    /**
     * Items to print; build groups these, and a parent entry prints only those of its sub items
     * that are in this list.
     */
    public final ArrayList<OrderItem> items;
    /**
     * Sent items in this list skip the "already edited" prefix and can reach the later state-based
     * cases in appendItem.
     */
    public final List<OrderItem> ignoredItems;
    public final Receipt2 settings;
    /**
     * Course to print; 0 means every course, a draft title and no category-based cancel check.
     */
    public final int category;
    /**
     * When set, sent items print plainly instead of with the "already edited" prefix, unless the
     * reprint or kitchen-cancel case matched first.
     */
    public final boolean skipDetails;
    /**
     * Filled by appendItem with each item's states, then passed to SendItemsCommand at the end of
     * build.
     */
    public final HashMap<OrderItem, HashSet<String>> itemStates = new HashMap();
    public final PrintJobType target;
    /**
     * When true, an item with no states prints nothing, whether sent or not.
     */
    public boolean skipEmpty;
    public final Locale locale;
    /**
     * Layout values shared by build and appendItem: printer width, the count given to
     * OrderCommand, line spacing and the character count text wraps at. build may switch them to
     * the narrow set before anything is laid out.
     */
    public int width;
    public int indent;
    public int spacing;
    public int wrapWidth;

    public ReceiptBuilder4(int category, Order order, Receipt2 settings, PosApplication context, ArrayList<OrderItem> items, List<OrderItem> ignoredItems, boolean skipDetails) {
        this.target = PrintJobType.kitchen_notification;
        this.skipEmpty = false;
        this.locale = Locale.ENGLISH;
        this.width = 200;
        this.indent = 0;
        this.spacing = 0;
        this.wrapWidth = 38;
        this.settings = settings;
        this.order = order;
        this.items = items;
        this.ignoredItems = ignoredItems;
        this.category = category;
        this.context = context;
        this.skipDetails = skipDetails;
        // The false assigned above is replaced here by settings flag 19.
        this.skipEmpty = settings.hasItem(19);
    }

    /**
     * Renders one item as its name plus quantity, sub items, seat and tray, picks a prefix from
     * its sent flag and states, then wraps the text at wrapWidth. Each non-empty wrapped line
     * becomes one TextLineMessage appended to actions.
     */
    public final void appendItem(OrderItem item, LinkedList actions, boolean isSubItem, boolean printRevision) {
        // Sub items get a "  * " bullet before the name.
        String header = StringHelpers.appendLine(new StringBuilder().append(isSubItem ? "  * " : ""), PrinterUtils.getItemDisplayName(item, false, this.context, this.target, 2), '\n');
        StringBuilder interpolator = new StringBuilder(header);
        // Root items list their active sub items that match category (all of them when category is
        // 0), each with its description when it has one.
        if (item.isRootItem()) {
            if (printRevision) {
                interpolator.append(String.format(this.locale, "  %s %d\n", this.context.getString(R.string.quantity), item.getQuantity()));
            }

            Iterator iterator = item.getActiveSubItems().iterator();

            while(iterator.hasNext()) {
                OrderItem orderItem = (OrderItem)iterator.next();
                if (orderItem.getCourse() == this.category || this.category == 0) {
                    String details = PrinterUtils.getItemsDescription(this.context, orderItem, this.settings);
                    if (details.length() > 0) {
                        interpolator.append("  * " + orderItem.name + ":\n" + details);
                    } else {
                        TextUtil.appendAll("  * ", orderItem.name, "\n", interpolator);
                    }
                }
            }

            // For root items the seat shows only above 1 and never when it is 8; e.g. seat 3
            // prints, seats 1 and 8 do not.
            if (item.seatNumber > 1 && item.seatNumber != 8) {
                interpolator.append(String.format(this.locale, "   %s: %d\n", this.context.getString(R.string.seat_number), item.seatNumber));
            }

            if (item.trayNumber > 1) {
                interpolator.append(String.format(this.locale, "   %s: %d\n", this.context.getString(R.string.tray_number), item.trayNumber));
            }
        } else {
            if (printRevision) {
                interpolator.append(String.format(this.locale, "    %s %d\n", this.context.getString(R.string.quantity), item.getQuantity()));
            }

            interpolator.append(PrinterUtils.getItemsDescription(this.context, item, this.settings));
            // For other items seat 8 still prints unless hideSeat is set.
            if (item.seatNumber > 1 && (item.seatNumber != 8 || !item.hideSeat)) {
                interpolator.append(String.format(this.locale, "    %s: %d\n", this.context.getString(R.string.seat_number), item.seatNumber));
            }

            if (item.trayNumber > 1) {
                interpolator.append(String.format(this.locale, "    %s: %d\n", this.context.getString(R.string.tray_number), item.trayNumber));
            }
        }

        // The adjustment label is added only for items already sent.
        OrderCharge adjustment = this.order.findAdjustmentFor(item);
        if (adjustment != null && item.sent) {
            TextUtil.appendAll("    ", adjustment.label, "\n", interpolator);
        }

        // itemStates holds this same set object, so the "food_alert" removal below also changes
        // what SendItemsCommand receives.
        HashSet<String> states = item.getStates(this.settings);
        this.itemStates.put(item, states);
        if (this.settings.hasItem(45)) {
            states.remove("food_alert");
        }

        // The first matching case wins; message stays null, and nothing prints, only in the
        // no-states case below when skipEmpty is set.
        String message = null;
        boolean isEmpty = states.isEmpty();
        // A sent item marked reprint prints its text unchanged, ahead of every other case.
        if (item.sent && states.contains("reprint")) {
            message = interpolator.toString();
        } else if (item.sent && (DeviceTypeMapper.matches(9, item.kitchenState) || DeviceTypeMapper.matches(5, item.kitchenState) || DeviceTypeMapper.matches(7, item.kitchenState))) {
            // A sent item whose kitchenState matches any of the three DeviceTypeMapper checks gets
            // the cancelled-in-kitchen prefix.
            message = TextUtil.joinResource(this.context, R.string.item_cancelled_in_kitchen, new StringBuilder(), " ", interpolator);
        } else if (item.sent && this.skipDetails) {
            message = interpolator.toString();
        } else if (item.sent && !this.ignoredItems.contains(item)) {
            message = TextUtil.joinResource(this.context, R.string.item_already_edited, new StringBuilder(), " ", interpolator);
        } else if (this.category != 0 && states.contains(EnumCodec.placeTypeToString(this.category))) {
            message = TextUtil.joinResource(this.context, R.string.cancelled, new StringBuilder(), " ", interpolator);
        } else if (item.sent && states.contains("food_alert")) {
            message = TextUtil.joinResource(this.context, R.string.food_item_alert, new StringBuilder(), " ", interpolator);
        } else if (item.sent && states.contains("remove")) {
            message = TextUtil.joinResource(this.context, R.string.cancelled, new StringBuilder(), " ", interpolator);
        } else if (item.sent && !isEmpty) {
            message = TextUtil.joinResource(this.context, R.string.order_changes, new StringBuilder(), " ", interpolator);
            // The state summary goes on its own indented line after the prefixed text.
            String formattedStates = PosUtils.buildStatusSuffix(this.context, item, states);
            if (!TextUtils.isEmpty(formattedStates)) {
                message = TextUtil.concat(message, "\n  ", formattedStates);
            }
        } else if (item.sent || isEmpty) {
            if (item.sent) {
                if (!this.skipEmpty) {
                    message = interpolator.toString();
                }
            } else if (!this.skipEmpty) {
                message = TextUtil.joinResource(this.context, R.string.cancelled, new StringBuilder(), " ", interpolator);
            }
        } else {
            message = TextUtil.joinResource(this.context, R.string.cancelled, new StringBuilder(), " ", interpolator);
        }

        if (message != null) {
            // Blank lines produced by the split are dropped rather than printed as empty rows.
            Iterator iterator = TextFormat.splitIntoLines(this.wrapWidth, message).iterator();

            while(iterator.hasNext()) {
                String line = (String)iterator.next();
                if (!TextUtils.isEmpty(line)) {
                    actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, line));
                }
            }
        }

    }

    /**
     * Assembles the whole ticket, in print order, into one action list wrapped in a PrintJob. It
     * updates the layout fields first and fills itemStates through appendItem.
     */
    public final PrintJob build() {
        // Settings flag 26 or a thermal printer switches to the narrow layout, e.g. text wrapped
        // at 31 characters instead of 38.
        if (this.settings.hasItem(26) || this.settings.printerModel == PrinterModel.THERMAL) {
            this.width = 22;
            this.indent = 2;
            this.spacing = 14;
            this.wrapWidth = 31;
        }

        String categoryTitle;
        if (this.category == 0) {
            categoryTitle = this.context.getResources().getString(R.string.draft);
        } else {
            // Non-zero categories use a per-category resource title, upper-cased in the device's
            // default locale rather than the fixed English one.
            categoryTitle = this.context.getResources().getString(EnumCodec.getResultMessageResId(this.category)).toUpperCase(Locale.getDefault());
        }

        LinkedList actions = new LinkedList();
        actions.add(new FiscalCommand(this.order, this.settings));
        // The current indent is passed as OrderCommand's count.
        actions.add(new OrderCommand(this.settings, this.width, this.indent, this.order, this.target));
        // The title is framed as "- title -" and padded to wrapWidth.
        actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, TextFormat.padText(StringHelpers.concat3("- ", categoryTitle, " -"), this.wrapWidth, true)));
        actions.add(new ModeCommand(this.width, this.settings, this.target));
        // The work place line needs both a non-empty workPlace and settings flag 46.
        if (!TextUtils.isEmpty(this.settings.workPlace) && this.settings.hasItem(46)) {
            StringBuilder workPlaceBuilder = new StringBuilder();
            TextUtil.appendResource(this.context, R.string.label_work_place, workPlaceBuilder, " ");
            actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, workPlaceBuilder.append(this.settings.workPlace).toString()));
        }

        StringBuilder dateBuilder = new StringBuilder();
        TextUtil.appendResource(this.context, R.string.waitress, dateBuilder, " ");
        actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, dateBuilder.append(AppUtils.dateTimeFormat.format(this.order.orderDate)).toString()));
        // New orders show a ticket number and a new-order banner. Other orders show the order
        // number, optional secondary number and status, owner and hall.
        if (this.order.isNew()) {
            actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, this.context.getString(R.string.ticket_number) + " " + PrinterUtils.getPrinterName(this.order)));
            actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, this.context.getString(R.string.new_order).toUpperCase()));
        } else {
            actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, this.context.getString(R.string.order_number) + " " + PrinterUtils.getPrinterName(this.order)));
            // A secondary number of -1 or lower counts as absent.
            if (this.order.getSecondaryNumber() > -1) {
                actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, this.context.getString(R.string.order_number_5) + " " + this.order.getSecondaryNumber()));
            }

            if (this.order.hasStatus()) {
                StringBuilder statusBuilder = new StringBuilder();
                TextUtil.appendResource(this.context, R.string.status, statusBuilder, " ");
                actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, statusBuilder.append(this.order.status).toString()));
            }

            actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, TextUtil.appendResourceString(this.context, R.string.owner, new StringBuilder(), ":")));
            // Without a receiptPrinter, the owner line falls back to the no-data text.
            actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, this.order.receiptPrinter == null ? this.context.getString(R.string.no_data) : AppUtils.formatFullName(this.order.receiptPrinter)));
            StringBuilder hallBuilder = new StringBuilder();
            TextUtil.appendResource(this.context, R.string.hall, hallBuilder, ": ");
            actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, hallBuilder.append(TextFormat.formatItemTitle(this.locale, this.order, this.context)).toString()));
        }

        // With a primary contact, both its description and its address can print; without one,
        // only the client contact's description is tried.
        PostalAddress address = this.order.findPrimaryContact();
        String orderDescription;
        String curValue;
        Iterator iterator;
        if (address != null) {
            orderDescription = AppUtils.buildOrderDescription(address, this.context);
            if (orderDescription != null) {
                actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, TextUtil.appendResourceString(this.context, R.string.client, new StringBuilder(), ":")));
                actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, orderDescription));
            }

            orderDescription = address.formatDisplay();
            if (orderDescription != null) {
                // Addresses longer than 20 characters put the first 20 after the label and wrap
                // the rest. For example, a 45-character address gives a labelled 20-character
                // line, and the remaining 25 fit on one line at a wrap of 31 or 38.
                if (orderDescription.length() > 20) {
                    curValue = orderDescription.substring(0, 20);
                    actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, TextUtil.joinResourceText(this.context, R.string.address, new StringBuilder(), ": ", curValue)));
                    orderDescription = orderDescription.substring(20);
                    iterator = TextFormat.splitIntoLines(this.wrapWidth, orderDescription).iterator();

                    while(iterator.hasNext()) {
                        curValue = (String)iterator.next();
                        actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, curValue));
                    }
                } else {
                    actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, TextUtil.joinResourceText(this.context, R.string.address, new StringBuilder(), ": ", orderDescription)));
                }
            }
        } else {
            orderDescription = AppUtils.buildOrderDescription(this.order.getContact(OrderKind.client), this.context);
            if (orderDescription != null) {
                actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, TextUtil.appendResourceString(this.context, R.string.client, new StringBuilder(), ":")));
                actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, orderDescription));
            }
        }

        // Timing needs both timestamps: revision 1 prints the creation time, 2 the payment time, 4
        // only a financial label, and any other value prints nothing.
        if (this.order.createdAt != null && this.order.closedAt != null) {
            if (1 == this.order.revision) {
                actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, TextUtil.appendResourceString(this.context, R.string.ticket_creation_time, new StringBuilder(), ":")));
                actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, TextFormat.formatRelativeDate(this.context, this.order.createdAt, this.order.closedAt, this.order.revision)));
            } else if (2 == this.order.revision) {
                actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, TextUtil.appendResourceString(this.context, R.string.ticket_payment_time, new StringBuilder(), ":")));
                actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, TextFormat.formatRelativeDate(this.context, this.order.createdAt, this.order.closedAt, this.order.revision)));
            } else if (4 == this.order.revision) {
                actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, this.context.getString(R.string.financial)));
            }
        }

        OrderCharge prepayment = this.order.findPrepayment();
        if (prepayment != null) {
            orderDescription = prepayment.label;
            // Prepayment labels over 20 characters are split the same way as addresses.
            if (orderDescription.length() > 20) {
                curValue = orderDescription.substring(0, 20);
                actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, TextUtil.joinResourceText(this.context, R.string.prepayment_title, new StringBuilder(), ": ", curValue)));
                orderDescription = orderDescription.substring(20);
                iterator = TextFormat.splitIntoLines(this.wrapWidth, orderDescription).iterator();

                while(iterator.hasNext()) {
                    curValue = (String)iterator.next();
                    actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, curValue));
                }
            } else {
                StringBuilder prepaymentBuilder = new StringBuilder();
                TextUtil.appendResource(this.context, R.string.prepayment_title, prepaymentBuilder, ": ");
                actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, prepaymentBuilder.append(prepayment.label).toString()));
            }
        }

        // The persons line appears only for two or more people.
        if (this.order.getPersonCount() > 1) {
            actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, this.context.getString(R.string.persons, this.order.getPersonCount())));
        }

        // A mode command separates the header block from the item list.
        actions.add(new ModeCommand(this.width, this.settings, this.target));
        List<OrderItem> subItems = null;
        // TreeMap keys keep groups in ascending groupNumber order, while items within a group keep
        // list order; e.g. items in groups 3, 1, 3 print as group 1, then both group 3 items.
        TreeMap<Integer, List<OrderItem>> freq = new TreeMap();
        iterator = this.items.iterator();

        while(iterator.hasNext()) {
            OrderItem item = (OrderItem)iterator.next();
            subItems = (List)freq.get(item.groupNumber);
            if (subItems == null) {
                subItems = new LinkedList();
                freq.put(item.groupNumber, subItems);
            }

            subItems.add(item);
        }

        // Settings flag 44 adds a separator before the items and another after each top-level
        // entry.
        if (this.settings.hasItem(44)) {
            actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, "--------------"));
        }

        // Unfinished items turn on the per-group "----[ n ]----" headers; pending items turn on
        // quantity lines in appendItem.
        boolean printRevision = this.order.hasUnfinishedItems();
        boolean printRevision2 = this.order.hasPendingItems();
        Iterator iterator2 = freq.keySet().iterator();

        // The outer loop runs once: the inner loop prints every group, then the trailer is added
        // and the job returned.
        while(true) {
            while(iterator2.hasNext()) {
                int key = (Integer)iterator2.next();
                List<OrderItem> pomList = (List)freq.get(key);
                if (pomList != null) {
                    if (printRevision) {
                        actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, String.format(this.locale, "----[ %d ]----", key)));
                    }

                    Iterator iterator3 = pomList.iterator();

                    while(iterator3.hasNext()) {
                        OrderItem orderItem = (OrderItem)iterator3.next();
                        // A hasParent item prints its own name line, then only those of its sub
                        // items that are in items, as bulleted entries.
                        if (orderItem.hasParent()) {
                            actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, StringHelpers.appendLine(new StringBuilder(), PrinterUtils.getItemDisplayName(orderItem, false, this.context, PrintJobType.kitchen_notification, 2), '\n')));
                            Iterator iterator4 = orderItem.getSubItems().iterator();

                            while(iterator4.hasNext()) {
                                OrderItem one = (OrderItem)iterator4.next();
                                if (this.items.contains(one)) {
                                    this.appendItem(one, actions, true, printRevision2);
                                }
                            }

                            if (this.settings.hasItem(44)) {
                                actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, "   -----------"));
                            }
                        } else if (orderItem.parent == null) {
                            this.appendItem(orderItem, actions, false, printRevision2);
                            if (this.settings.hasItem(44)) {
                                actions.add(new TextLineMessage(this.settings, this.width, this.spacing, this.target, "   -----------"));
                            }
                        }
                    }
                }
            }

            // The send command comes last, so itemStates already holds every item that appendItem
            // processed.
            actions.add(new ModeCommand(this.width, this.settings, this.target));
            actions.add(new MibeNixAlertMessage(this.settings, null, this.width, this.target, AlertType.nonFiscalizationAlert));
            actions.add(new SendItemsCommand(this.settings, this.order, this.items, this.target, this.itemStates));
            return new PrintJob(actions, 0);
        }
    }
}
