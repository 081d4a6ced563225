/*
 * Builds a non-fiscal delivery slip for one order and sets how its print request reports failures.
 * The constructor stores the order, seller location, customer address and application, then calls
 * initMessage, which writes, in order, the status, a timing row, session user, printer name, order
 * type, prepayment note, customer block, tax id, guest count, seller block, item lines through
 * appendItem, and the total. appendItem calls itself on the sub-items of prepared child items. Any
 * exception while building gives an empty message; a failed response read runs the superclass
 * handling and, when an order is set, a non-fiscalization alert.
 */
package app.mibenix;

import app.enums.AlertType;
import app.enums.EnumCodec;
import app.enums.PrintJobType;
import app.format.TextFormat;
import app.print.helpers.PrinterUtils;
import app.model.Location;
import app.model.Order;
import app.model.OrderItem;
import app.model.PostalAddress;
import app.model.Receipt2;
import app.model.User2;
import commands.Printable;
import app.receipt.PrintRequest;
import app.reflect.FeatureFlags;
import app.storage.DbSchema;

import android.text.Layout;
import android.text.TextUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintCommand;
import com.galmelor.poslib.printer.PrintJob;

import io.sentry.internal.debugmeta.c_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Non-fiscal delivery receipt for one order, sent to "/printMibeNix". The text is built once, in
 * the constructor, and stored in message.
 */
public final class OrderReceiptMessage
    extends PrintRequest
    implements Printable
{

    public final PosApplication posContext;
    public final PostalAddress customer;
    public final Location seller;

    public OrderReceiptMessage(Receipt2 printer, Order order, Location seller, PostalAddress customer, PosApplication context) {
        super(printer, PrintJobType.delivery);
        this.order = order;
        this.seller = seller;
        this.customer = customer;
        this.posContext = context;
        // Last in the constructor because initMessage reads order, seller, customer and
        // posContext.
        this.message = this.initMessage();
    }

    @Override
    public final String getEndpoint() {
        return "/printMibeNix";
    }

    @Override
    public final void onUnableToReadResponse(PosApplication card, PrintJob receipt, Receipt2 printerx) {
        super.onUnableToReadResponse(card, receipt, printerx);
        Order order = this.order;
        if (order != null) {
            PrinterUtils.showFiscalAlert(order, receipt, printerx, card, AlertType.nonFiscalizationAlert);
        }
    }

    @Override
    public final Order getOrder() {
        return this.order;
    }

    @Override
    public final String initMessage() {
        PosApplication context = this.posContext;
        var builder = this.seller;
        c_2 externalId;
        try {
            externalId = new c_2(UUID.randomUUID());
            // A null order throws here and is caught below, so the message becomes an empty
            // string.
            String statusString = EnumCodec.parseStatus(context, order.getStatusCode());
            externalId.m("- " + statusString + " -", FontStyle.BOLD, Layout.Alignment.ALIGN_CENTER, 2);
            // The timing row depends on revision: 2 and 1 print createdAt under different labels,
            // 4 prints one label alone, any other revision prints nothing; a null createdAt prints
            // that same label alone.
            if (order.createdAt != null) {
                if (order.revision == 2) {
                    externalId.r(new PairedTextLine(context.getString(2131953803) + ":", PrintCommand.DATE_FORMAT_PREDICTED_AT.format(order.createdAt)));
                } else if (order.revision == 1) {
                    externalId.r(new PairedTextLine(context.getString(2131953804) + ":", PrintCommand.DATE_FORMAT_PREDICTED_AT.format(order.createdAt)));
                } else if (order.revision == 4) {
                    externalId.k(context.getString(2131953805));
                }
            } else {
                externalId.k(context.getString(2131953805));
            }

            // The user row needs both a session and a user found by its id; a missing user just
            // drops the row.
            if (order.hasSession()) {
                User2 user = DbSchema.findUser(order.session.userId);
                if (user != null) {
                    externalId.r(new PairedTextLine(context.getString(2131953754) + ":", user.getDisplayName()));
                }
            }
            externalId.r(new PairedTextLine(context.getString(2131953809) + ":", PrinterUtils.getPrinterName(order), 0));
            if (order.orderType != 0) {
                externalId.r(new PairedTextLine(context.getString(2131954395), TextFormat.getTypeLabel(context, order.orderType)));
            }
            // findPrepayment is called up to three times; its menuItemId is printed only when
            // non-empty.
            if (order.findPrepayment() != null && !TextUtils.isEmpty(order.findPrepayment().menuItemId)) {
                externalId.k(order.findPrepayment().menuItemId);
            }
            externalId.k(context.getString(2131953748));
            // With no customer the whole block is skipped, including the phone row.
            if (this.customer != null) {
                // A note wins over the name; at most one of the two is printed.
                if (!TextUtils.isEmpty(this.customer.note)) {
                    externalId.k(this.customer.note);
                } else if (!TextUtils.isEmpty(this.customer.name)) {
                    externalId.k(this.customer.name);
                }
                if (this.customer.hasAddress()) {
                    externalId.k(this.customer.formatAddress());
                }
                // For example city A and line2 B print as "A B"; when one of them is empty only
                // the other prints, and nothing when both are.
                if (!TextUtils.isEmpty(this.customer.city) && !TextUtils.isEmpty(this.customer.line2)) {
                    externalId.k(this.customer.city + " " + this.customer.line2);
                } else if (!TextUtils.isEmpty(this.customer.line2)) {
                    externalId.k(this.customer.line2);
                } else if (!TextUtils.isEmpty(this.customer.city)) {
                    externalId.k(this.customer.city);
                }
                // Phone fallback: the customer's phone, else the platform's line1 after load, else
                // a fixed string; the last else runs only when phone is empty and platform is
                // null, so its ternary always picks the fixed string.
                if (!TextUtils.isEmpty(this.customer.phone)) {
                    externalId.r(new PairedTextLine(context.getString(2131953767), this.customer.phone));
                } else if (TextUtils.isEmpty(this.customer.phone) && (customer.platform!= null)) {
                    customer.platform.load();
                    externalId.r(new PairedTextLine(context.getString(2131953767), TextUtils.isEmpty(this.customer.platform.line1) ? context.getString(2131952114) : this.customer.platform.line1));
                } else {
                    externalId.r(new PairedTextLine(context.getString(2131953767), TextUtils.isEmpty(this.customer.phone) ? context.getString(2131952114) : this.customer.phone));
                }
            }
            externalId.k("");
            // The tax id row needs the feature flag on, a customer and a non-empty taxId.
            if (FeatureFlags.isTaxIdEnabled() && this.customer != null && !TextUtils.isEmpty(this.customer.taxId)) {
                externalId.r(new PairedTextLine(context.getString(2131953744) + ":", this.customer.taxId));
            }
            // The guest-count line appears only for more than one person, with the count passed to
            // getString as a format argument.
            if (order.getPersonCount() > 1) {
                externalId.k(context.getString(2131952822, order.getPersonCount()));
            }
            externalId.k("");
            externalId.k(builder.displayName);
            if (!TextUtils.isEmpty(builder.postcode)) {
                externalId.r(new PairedTextLine(context.getString(2131953580), this.seller.postcode));
            }
            externalId.m("--------------------------------", FontStyle.NORMAL, Layout.Alignment.ALIGN_CENTER, 1);
            // Each filtered item goes through appendItem, which adds nothing for items that are
            // not visible.
            List<OrderItem> items = order.filterItems(true);

            for (OrderItem item : items) {
                this.appendItem(externalId, item);
            }
            externalId.m("--------------------------------", FontStyle.NORMAL, Layout.Alignment.ALIGN_CENTER, 1);
            // When describeItems returns non-null the seller postcode row is printed; otherwise a
            // bill, if present, is loaded first so its short name can be read.
            if (TextFormat.describeItems(this.order) != null) {
                externalId.r(new PairedTextLine(context.getString(2131953580), builder.postcode));
            } else if (order.bill != null) {
                order.bill.loadFromDatabase();
                externalId.r(new PairedTextLine(context.getString(2131953898) + ":", order.bill.getShortName(), 0));
            }
            // Uses the default locale with two decimals, e.g. an amount of 12.5 prints as 12.50
            // followed by a space and the location currency.
            externalId.r(new PairedTextLine(context.getString(2131953798) + ":", String.format(Locale.getDefault(), "%.2f %s", order.amount, context.getLocationCurrency()), 0));
            if (printer.hasItem(32)) {
                ((ArrayList) externalId.d).add(new PairedTextLine(order.signature));
            }
            return externalId.F().toString();
        } catch (Exception exception) {
            exception.toString();
        }
        return "";
    }

    /**
     * Recursive: an item that is not visible adds nothing; a root item prints its name and then
     * one line per active sub-item with its description; a prepared child prints nothing itself
     * and recurses into its copied sub-items; any other item prints its name with its price to two
     * decimals, then its description.
     */
    public final void appendItem(c_2 core, OrderItem item) {
        if (!item.visible) {
            return;
        }
        var context = this.posContext;
        if (item.isRootItem()) {
            core.k(PrinterUtils.getItemDisplayName(item, false, context, type, 2));
            for (OrderItem subItem : item.getActiveSubItems()) {
                core.k(" * " + subItem.name + ":\n" + PrinterUtils.getItemsDescription(context, subItem, printer));
            }
        } else if (item.hasParent() && item.isPrepared()) {
            List<OrderItem> subItems = item.copySubItems();
            for (OrderItem subItem : subItems) {
                this.appendItem(core, subItem);
            }
        } else {
            core.r(new PairedTextLine(PrinterUtils.getItemDisplayName(item, false, context, type, 2), String.format(Locale.getDefault(), "%.2f", Double.valueOf(item.price))));
            core.k(PrinterUtils.getItemsDescription(context, item, printer));
        }
    }
}
