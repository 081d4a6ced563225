/*
 * Builds a delivery receipt as one ESC/POS text string with inline alignment and weight codes, and
 * the constructor stores it as message. initMessage writes the status heading, date, waiter, bill
 * number, delivery address, shop and items, then payments or bill and the total in bold, and
 * returns the sanitized string. appendItem renders each item, recursing into groups. Unlike the
 * bitmap form, the shop name comes after the delivery block and dates use a fixed pattern.
 */
package com.galmelor.poslib.printer.factories.escpos;

import app.reflect.FeatureFlags;

import android.content.Context;
import android.text.TextUtils;

import app.model.Location;
import app.model.Order;
import app.model.OrderItem;
import app.model.PostalAddress;
import app.model.Receipt2;
import app.model.TextUtil;
import app.model.User2;
import app.storage.DbSchema;
import app.print.helpers.PrinterUtils;
import app.format.TextFormat;
import app.enums.AlertType;
import app.enums.EnumCodec;
import app.enums.PrintJobType;
import mapping.DeviceTypeMapper;
import commands.Printable;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;
import com.galmelor.poslib.printer.PrintJob;
import com.galmelor.poslib.printer.PrintCommand;

import java.util.Iterator;

public final class DeliveryTextReceipt extends EscPosCommand implements Printable {
    public final Context context;
    public final Location shop;
    public final PostalAddress delivery;

    /**
     * initMessage runs last so that context, order, shop and delivery are already set; its result
     * becomes message.
     */
    public DeliveryTextReceipt(Receipt2 receipt2, Order order, Location location, PostalAddress postalAddress, Context context) {
        super(receipt2, PrintJobType.delivery);
        this.context = context;
        this.order = order;
        this.shop = location;
        this.delivery = postalAddress;
        this.message = initMessage();
    }

    /**
     * Non-printable items are skipped together with their whole subtree. A menu set prints its
     * label, then "  * name:" for each set item followed by its details. Groups with sub-items
     * recurse. Everything else prints the label, the price with two decimals, and the details.
     */
    public final void appendItem(StringBuilder sb, OrderItem orderItem) {
        if (!orderItem.printable) {
            return;
        }
        if (orderItem.isMenuSet()) {
            append(sb, " %s\n", PrinterUtils.getItemLabel(orderItem, false, this.context, this.type, 2));
            for (OrderItem orderItem2 : orderItem.getSetItems()) {
                append(sb, "  * %s:\n%s", orderItem2.name, PrinterUtils.getItemDetails(this.context, orderItem2, this.printer));
            }
        } else if (orderItem.isGroup() && orderItem.hasSubItems()) {
            Iterator<OrderItem> it = orderItem.getSubItems().iterator();
            while (it.hasNext()) {
                appendItem(sb, it.next());
            }
        } else {
            append(sb, " %s ", PrinterUtils.getItemLabel(orderItem, false, this.context, this.type, 2));
            append(sb, "%.2f\n", orderItem.price);
            append(sb, "%s", PrinterUtils.getItemDetails(this.context, orderItem, this.printer));
        }
    }

    @Override
    public final String initMessage() {

        // ESC @: initialize printer
        StringBuilder sb = DeviceTypeMapper.startBuilder("\u001b@");
        // The status heading is centered and bold; the body that follows is switched back to
        // normal weight and left alignment.
        sb.append(ALIGN_CENTER).append(WEIGHT_BOLD);
        sb.append("- ").append(EnumCodec.getResultMessage(this.context, this.order.getPrintStatus())).append(" -\n\n");
        sb.append(WEIGHT_NORMAL).append(ALIGN_LEFT);
        // Revision 2 prints the order date and revision 1 the predicted date, both formatted with
        // DATE_FORMAT_PREDICTED_AT. Revision 4, or a missing creation time, prints the print-bill
        // line; other revisions print nothing here.
        if (this.order.createdAt != null) {
            if (this.order.revision == 2) {
                append(sb, " %s: %s\n", this.context.getString(R.string.order_date), PrintCommand.DATE_FORMAT_PREDICTED_AT.format(this.order.createdAt));
            } else if (this.order.revision == 1) {
                append(sb, " %s: %s\n", this.context.getString(R.string.predicted_date), PrintCommand.DATE_FORMAT_PREDICTED_AT.format(this.order.createdAt));
            } else if (this.order.revision == 4) {
                sb.append(" ").append(this.context.getString(R.string.print_bill)).append("\n");
            }
        } else {
            sb.append(" ").append(this.context.getString(R.string.print_bill)).append("\n");
        }
        if (this.order.hasSession()) {
            User2 session = DbSchema.findUser(this.order.session.uuid);
            if (session != null) {
                append(sb, " %s: %s\n", this.context.getString(R.string.waiter), session.getDisplayName());
            }
        }
        getPrinter();
        // Only the bill number is switched to bold, and back to normal, within this line.
        append(sb, " %s: %s%s%s\n", this.context.getString(R.string.receipt_label_bill_no), WEIGHT_BOLD, PrinterUtils.getBillNumber(this.order), WEIGHT_NORMAL);
        // ORDER TYPE
        if (this.order.orderType != 0) {
            append(sb, " %s %s\n", this.context.getString(R.string.order_type), TextFormat.getTypeLabel(this.context, this.order.orderType));
        }
        // Here the prepayment note is printed without a label.
        if (this.order.findPrepayment() != null && !TextUtils.isEmpty(this.order.findPrepayment().note)) {
            append(sb, " %s\n", this.order.findPrepayment().note);
        }
        append(sb, "\n");
        append(sb, " %s:\n", this.context.getString(R.string.delivery_address)); //Доставка
        if (this.delivery != null) {
            if (!TextUtils.isEmpty(this.delivery.streetLine)) {
                append(sb, " %s\n", delivery.streetLine);
            } else if (!TextUtils.isEmpty(this.delivery.streetLine2)) {
                append(sb, " %s\n", delivery.streetLine2);
            }
            if (this.delivery.hasAddress()) {
                append(sb, " %s\n", this.delivery.formatAddress());
            }
            if (!TextUtils.isEmpty(this.delivery.city) && !TextUtils.isEmpty(this.delivery.note)) {
                append(sb, " %s %s\n", delivery.city, delivery.note);
            } else if (!TextUtils.isEmpty(this.delivery.note)) {
                append(sb, " %s\n", delivery.note);
            } else if (!TextUtils.isEmpty(this.delivery.city)) {
                append(sb, " %s\n", delivery.city);
            }
            // Phone fallback order: the address phone, then the platform display name after load,
            // then the empty placeholder. The last branch is reached only with no phone and no
            // platform.
            if (!TextUtils.isEmpty(this.delivery.phone)) {
                append(sb, " %s %s\n", this.context.getString(R.string.phone), delivery.phone);
            } else if (TextUtils.isEmpty(this.delivery.phone) && delivery.platform != null) {
                delivery.platform.load();
                append(sb, " %s %s\n", this.context.getString(R.string.phone), TextUtils.isEmpty(this.delivery.platform.displayName) ? this.context.getString(R.string.empty) : this.delivery.platform.displayName);
            } else {
                append(sb, " %s %s\n", this.context.getString(R.string.phone), TextUtils.isEmpty(this.delivery.phone) ? this.context.getString(R.string.empty) : delivery.phone);
            }
        }
        append(sb, "\n");
        // The resource text ending in ": %s" becomes the format string, and the tax number with a
        // newline suffix becomes its argument. This check also requires a non-null address.
        if (FeatureFlags.isEnabled() && this.delivery != null && !TextUtils.isEmpty(this.delivery.taxNumber)) {
            append(sb, TextUtil.formatResource(this.context, R.string.liqpay_label_tax_number, new StringBuilder(), ": %s"), TextUtil.appendWithSuffix(new StringBuilder(), delivery.taxNumber, "\n"));
        }

        if (this.order.getPersonCount() > 1) {
            // The person count goes into the order_length resource as a format argument rather
            // than being appended.
            append(sb, " %s\n", this.context.getString(R.string.order_length, Integer.valueOf(this.order.getPersonCount())));
        }
        append(sb, "\n");
        append(sb, " %s\n", this.shop.displayName);
        if (!TextUtils.isEmpty(shop.postcode)) {
            append(sb, " %s %s\n", this.context.getString(R.string.receipt_label_postcode), shop.postcode);
        }
        sb.append("\n");
        // Light separators frame the item list taken from filterItems(true).
        append(sb, SEPARATOR_LIGHT);


        Iterator<OrderItem> it = this.order.filterItems(true).iterator();
        while (it.hasNext()) {
            appendItem(sb, it.next());
        }
        append(sb, SEPARATOR_LIGHT);
        append(sb, WEIGHT_BOLD);

        // describeItems supplies the payments text. When it returns null, the bill short name is
        // printed instead, after reloading the bill.
        String itemsDescription = TextFormat.describeItems(this.order); // payments
        if (itemsDescription != null) {
            append(sb, "%s: %s\n", this.context.getString(R.string.payments_info), itemsDescription);
        } else if (this.order.bill != null) {
            this.order.bill.loadFromDatabase();
            append(sb, "%s: %s\n", this.context.getString(R.string.bill), this.order.bill.getShortName());
        }
        // The currency comes from the application context, which must be a PosApplication, or the
        // cast throws.
        append(sb, "%s: %.2f %s\n", this.context.getString(R.string.total), this.order.amount, ((PosApplication) this.context.getApplicationContext()).getLocationCurrency());
        append(sb, WEIGHT_NORMAL);

        // The finished string, with all control codes included, passes through sanitize before it
        // is stored as message.
        return sanitize(sb.toString());
    }

    @Override
    public final void onUnableToReadResponse(PosApplication context, PrintJob printJob, Receipt2 printer) {
        // Runs the base handling first, then raises a non-fiscalization alert for this order and
        // print job.
        super.onUnableToReadResponse(context, printJob, printer);
        PrinterUtils.showFiscalAlert(this.order, printJob, printer, context, AlertType.nonFiscalizationAlert);
    }

}
