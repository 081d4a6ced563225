/*
 * Builds a delivery receipt as a list of rendered line bitmaps and sends it to an ESC/POS printer
 * as one raster image. The constructor stores the order, shop location and delivery address, then
 * runs initMessage once. initMessage appends every line in print order: status heading, shop,
 * waiter and bill number, date, delivery address and phone, the order's items through the
 * recursive appendItemBitmaps, payments or bill, and the total. getBytes later merges the
 * accumulated bitmaps to the printer width and puts the raster command in front. The text message
 * is left empty, so the printed output depends only on the bitmap list.
 */
package com.galmelor.poslib.printer.factories.escpos;

import app.reflect.FeatureFlags;

import android.text.Layout;
import android.text.TextUtils;

import app.model.Location;
import app.model.Order;
import app.model.OrderItem;
import app.model.Payment;
import app.model.PostalAddress;
import app.model.Receipt2;
import app.model.User2;
import app.storage.DbSchema;
import app.print.helpers.PrinterUtils;
import app.format.TextFormat;
import app.enums.AlertType;
import app.enums.EnumCodec;
import app.enums.PrintJobType;
import app.printer.jobs.AidlBitmapPrintJob;
import receipts.BitmapReceipt;
import commands.Printable;
import app.model.TextUtil;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;
import com.galmelor.poslib.printer.PrintJob;
import printing.FontSize;

import java.util.ArrayList;
import java.util.Iterator;

public final class DeliveryBitmapReceipt extends EscPosCommand implements Printable, BitmapReceipt {
    /**
     * Rendered lines in print order. initMessage and appendItemBitmaps only ever append, so the
     * list grows with each call, and getBytes and getBitmaps read it whole.
     */
    public final ArrayList bitmaps = new ArrayList();
    public final Location shop;
    public final PostalAddress delivery;
    public final PosApplication context;

    @Override
    public final ArrayList getBitmaps() {
        // Returns the live list itself, so callers see and can change the same lines that getBytes
        // prints.
        return this.bitmaps;
    }

    /**
     * The fields must be assigned before initMessage runs, because it reads order, shop, delivery
     * and context. Since initMessage appends, calling it again later would add a second full copy
     * of the receipt to bitmaps.
     */
    public DeliveryBitmapReceipt(Receipt2 receipt2, Order order, Location location, PostalAddress postalAddress, PosApplication posApplication) {
        super(receipt2, PrintJobType.delivery);
        this.context = posApplication;
        this.order = order;
        this.shop = location;
        this.delivery = postalAddress;

        // the receipt is printed from the bitmap lines; the text message stays empty
        initMessage();
        message = "";
    }

    /**
     * Appends the lines for one order item, recursing into groups. A non-printable item returns at
     * once, and this also drops every child of a non-printable group. A menu set prints its label
     * without a price, then each set item as "* name" indented by 20, followed by that item's
     * details indented by 30.
     */
    public final void appendItemBitmaps(OrderItem orderItem) {
        if (!orderItem.printable) {
            return;
        }
        if (orderItem.isMenuSet()) {
            this.bitmaps.add(
                    EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 1, Layout.Alignment.ALIGN_NORMAL, PrinterUtils.getItemLabel(orderItem, false, this.context, this.type, 3))
            );
            for (OrderItem orderItem2 : orderItem.getSetItems()) {
                bitmaps.add(
                        EscPosCommand.generateBitmapWithPaddingLeft(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_NORMAL, "* " + orderItem2.name, 20)
                );
                bitmaps.addAll(PrinterUtils.getItemDetailBitmaps(this.context, orderItem2, this.printer, FontSize.Normal, 30));
            }
            return;
        } else if (orderItem.isGroup() && orderItem.hasSubItems()) {
            // A group with sub-items adds no line of its own. Each child goes through the same
            // printable, menu-set and group checks.
            Iterator<OrderItem> it = orderItem.getSubItems().iterator();
            while (it.hasNext()) {
                OrderItem orderItem3 = it.next();
                appendItemBitmaps(orderItem3);
            }
            return;
        } else {
            // Reached by ordinary items and also by groups without sub-items, which therefore
            // print as one priced line: the label, a space and the formatted price, with details
            // indented by 20.
            bitmaps.add(
                    EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 1, Layout.Alignment.ALIGN_NORMAL,
                            PrinterUtils.getItemLabel(orderItem, false, this.context, this.type, 3) + " " + TextFormat.formatAmount(orderItem.price)
                    )
            );
            bitmaps.addAll(PrinterUtils.getItemDetailBitmaps(this.context, orderItem, this.printer, FontSize.Normal, 20));
        }
    }

    @Override
    public final byte[] getBytes() {
        // GS v 0: print raster bit image
        byte[] bytes = {0x1d, 0x76, 0x30, 0x00};
        // All line bitmaps are first merged into one image sized by printer.getSize(). That image
        // is converted to raster bytes and appended after the four command bytes, so the whole
        // receipt goes out as a single image.
        byte[] mergeBitmaps = BytesUtils.byteMerger(bytes, BytesUtils.getBytesFromBitMap(AidlBitmapPrintJob.mergeBitmaps(this.bitmaps, this.printer.getSize())));
        return mergeBitmaps;
    }

    @Override
    public final String initMessage() {

        this.bitmaps.add(EscPosCommand.generateBitmap(printer, FontSize.Big, 1, Layout.Alignment.ALIGN_CENTER, "- " + EnumCodec.getResultMessage(this.context, this.order.getPrintStatus()) + " -"));
        this.bitmaps.add(EscPosCommand.generateEmptyLineBitmap(printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER));
        this.bitmaps.add(EscPosCommand.generateBitmap(printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER, shop.displayName));
        // The postcode line is added only when the shop has a postcode, as the resource label, a
        // space, then the code.
        if (!TextUtils.isEmpty(shop.postcode)) {
            StringBuilder builder = new StringBuilder();
            TextUtil.appendResourceString(context, R.string.receipt_label_postcode, builder, " ");
            this.bitmaps.add(EscPosCommand.generateBitmap(printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER, builder.append(shop.postcode).toString()));
        }
        this.bitmaps.add(EscPosCommand.generateEmptyLineBitmap(printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER));
        User2 session;
        // The waiter line needs both a session on the order and a matching user in the database.
        // If the user is missing, the line is simply left out.
        if (this.order.hasSession() && (session = DbSchema.findUser(this.order.session.uuid)) != null) {
            bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_NORMAL, TextUtil.appendResourceString(this.context, R.string.waiter, new StringBuilder(), ":"), session.getDisplayName()));
        }
        getPrinter();
        bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_NORMAL, TextUtil.appendResourceString(this.context, R.string.receipt_label_bill_no, new StringBuilder(), ":"), PrinterUtils.getBillNumber(this.order)));
        if (this.order.orderType != 0) {
            bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_NORMAL, this.context.getString(R.string.order_type), TextFormat.getTypeLabel(this.context, this.order.orderType)));
        }
        // The prepayment line appears only when a prepayment exists and its note is non-empty; the
        // note follows the resource label and a space.
        if (this.order.findPrepayment() != null && !TextUtils.isEmpty(this.order.findPrepayment().note)) {
            StringBuilder builder = new StringBuilder();
            TextUtil.appendResourceString(this.context, R.string.prepayment_message, builder, " ");
            bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 1, Layout.Alignment.ALIGN_NORMAL, builder.append(this.order.findPrepayment().note).toString()));
        }

        bitmaps.add(EscPosCommand.generateEmptyLineBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER));
        // The date heading depends on revision. Revision 1 prints the predicted date and revision
        // 2 the order date, each as a label plus a big relative date. Revision 4 prints the
        // print-bill heading, and any other revision prints nothing here. With no creation time,
        // the print-bill heading is used.
        if (this.order.createdAt != null) {
            if (1 == this.order.revision) {
                bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 1, Layout.Alignment.ALIGN_CENTER, TextUtil.appendResourceString(this.context, R.string.predicted_date, new StringBuilder(), ":")));
                bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Big, 1, Layout.Alignment.ALIGN_CENTER, TextFormat.formatRelativeDate(this.context, this.order.createdAt, this.order.closedAt, this.order.revision)));
            } else if (2 == this.order.revision) {
                bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 1, Layout.Alignment.ALIGN_CENTER, TextUtil.appendResourceString(this.context, R.string.order_date, new StringBuilder(), ":")));
                bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Big, 1, Layout.Alignment.ALIGN_CENTER, TextFormat.formatRelativeDate(this.context, this.order.createdAt, this.order.closedAt, this.order.revision)));
            } else if (4 == this.order.revision) {
                bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Big, 1, Layout.Alignment.ALIGN_CENTER, this.context.getString(R.string.print_bill)));
            }
        } else {
            bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Big, 1, Layout.Alignment.ALIGN_CENTER, this.context.getString(R.string.print_bill)));
        }
        bitmaps.add(EscPosCommand.generateEmptyLineBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER));
        bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER, this.context.getString(R.string.delivery_address))); //Доставка


        if (this.delivery != null) {
            // Only one street line is printed; the second one is used only when the first is
            // empty.
            if (!TextUtils.isEmpty(this.delivery.streetLine)) {
                bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER, this.delivery.streetLine));
            } else if (!TextUtils.isEmpty(this.delivery.streetLine2)) {
                bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER, this.delivery.streetLine2));
            }
            // The formatted address line depends on hasAddress rather than on the street fields
            // checked above, so it can appear together with a street line.
            if (this.delivery.hasAddress()) {
                bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 1, Layout.Alignment.ALIGN_CENTER, this.delivery.formatAddress()));
            }
            // City and note share one line when both are present; otherwise whichever one exists
            // is printed alone, and with neither no line is added.
            if (!TextUtils.isEmpty(this.delivery.city) && !TextUtils.isEmpty(this.delivery.note)) {
                bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 1, Layout.Alignment.ALIGN_CENTER, this.delivery.city + " " + this.delivery.note));
            } else if (!TextUtils.isEmpty(this.delivery.note)) {
                bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 1, Layout.Alignment.ALIGN_CENTER, this.delivery.note));
            } else if (!TextUtils.isEmpty(this.delivery.city)) {
                bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 1, Layout.Alignment.ALIGN_CENTER, this.delivery.city));
            }
            // The phone line falls back in this order: the address phone, then the platform's
            // display name, then the empty placeholder text. The address always gets a phone line
            // of some kind.
            if (!TextUtils.isEmpty(this.delivery.phone)) {
                StringBuilder builder = new StringBuilder();
                TextUtil.appendResourceString(this.context, R.string.phone, builder, " ");
                bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER, builder.append(this.delivery.phone).toString()));
            } else if (TextUtils.isEmpty(this.delivery.phone) && this.delivery.platform != null) {
                // The platform is loaded before displayName is read. An empty name prints the
                // empty placeholder instead.
                this.delivery.platform.load();
                StringBuilder builder = new StringBuilder();
                TextUtil.appendResourceString(this.context, R.string.phone, builder, " ");
                bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER, builder.append(TextUtils.isEmpty(this.delivery.platform.displayName) ? this.context.getString(R.string.empty) : this.delivery.platform.displayName).toString()));
            } else {
                // Reached only when the phone is empty and there is no platform, so the ternary
                // always yields the empty placeholder.
                StringBuilder builder = new StringBuilder();
                TextUtil.appendResourceString(this.context, R.string.phone, builder, " ");
                bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER, builder.append(TextUtils.isEmpty(this.delivery.phone) ? this.context.getString(R.string.empty) : this.delivery.phone).toString()));
            }
            // The tax number is printed only when the feature flag is on and the address carries a
            // tax number.
            if (FeatureFlags.isEnabled() && !TextUtils.isEmpty(this.delivery.taxNumber)) {
                StringBuilder builder = new StringBuilder();
                TextUtil.appendResourceString(this.context, R.string.liqpay_label_tax_number, builder, ": ");
                bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER, builder.append(this.delivery.taxNumber).toString()));
            }
        }

        // The person count line is shown only for more than one person, with the count appended
        // after the label.
        if (this.order.getPersonCount() > 1) {
            StringBuilder builder = new StringBuilder();
            TextUtil.appendResourceString(this.context, R.string.order_length, builder, " ");
            bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER, builder.append(this.order.getPersonCount()).toString()));
        }
        bitmaps.add(EscPosCommand.generateEmptyLineBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER));
        bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER, EscPosCommand.getSeparator(this.printer.getSize())));
        // Items come from filterItems(true) and are framed by two separator lines sized to the
        // printer width.
        Iterator<OrderItem> it = this.order.filterItems(true).iterator();
        while (it.hasNext()) {
            OrderItem orderItem = it.next();
            appendItemBitmaps(orderItem);
        }
        bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER, EscPosCommand.getSeparator(this.printer.getSize())));
        bitmaps.add(EscPosCommand.generateEmptyLineBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER));
        // a single payment prints its name, several print "name(amount)" one per line
        String descPayments;
        // With exactly one payment, the name is taken from getPaymentList rather than getPayments.
        // If that list turns out to be empty, descPayments stays null and the bill branch below is
        // tried instead.
        if (this.order.getPayments().size() == 1) {
            Iterator<Payment> paymentIterator = this.order.getPaymentList().iterator();
            if (paymentIterator.hasNext()) {
                descPayments = paymentIterator.next().name;
            } else {
                descPayments = null;
            }
        } else if (this.order.getPayments().size() > 1) {
            // Example: payments Cash and Card give "Cash(amount)" and "Card(amount)" on separate
            // lines, each amount from formatAmount. There is no trailing newline, and the whole
            // block is printed in big type.
            StringBuilder builder = new StringBuilder();
            for (Payment payment : this.order.getPayments()) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(payment.name);
                builder.append("(");
                builder.append(TextFormat.formatAmount(payment.amount));
                builder.append(")");
            }
            descPayments = builder.toString();
        } else {
            descPayments = null;
        }
        // Payments take precedence. The bill's short name is printed only when there is no payment
        // text, and only after the bill is reloaded from the database.
        if (descPayments != null) {
            bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER, TextUtil.appendResourceString(this.context, R.string.payments_info, new StringBuilder(), ":")));
            bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Big, 1, Layout.Alignment.ALIGN_CENTER, descPayments));
            bitmaps.add(EscPosCommand.generateEmptyLineBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER));
        } else if (this.order.bill != null) {
            this.order.bill.loadFromDatabase();
            bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER, TextUtil.appendResourceString(this.context, R.string.bill, new StringBuilder(), ":")));
            bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Big, 1, Layout.Alignment.ALIGN_CENTER, this.order.bill.getShortName()));
            bitmaps.add(EscPosCommand.generateEmptyLineBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER));
        }
        // The total always closes the receipt in big type, with the currency added by
        // formatAmountWithCurrency, followed by one empty line.
        bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Big, 1, Layout.Alignment.ALIGN_NORMAL, TextUtil.appendResourceString(this.context, R.string.total, new StringBuilder(), ": "), TextFormat.formatAmountWithCurrency(this.order.amount, this.context)));
        bitmaps.add(EscPosCommand.generateEmptyLineBitmap(this.printer, FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER));

        // The printed content lives in bitmaps, so the returned string carries nothing.
        return "";
    }

    @Override
    public final void onUnableToReadResponse(PosApplication posApplication, PrintJob printJob, Receipt2 printer2) {
        // Runs the base handling first, then raises a non-fiscalization alert for this order and
        // print job.
        super.onUnableToReadResponse(posApplication, printJob, printer2);
        PrinterUtils.showFiscalAlert(this.order, printJob, printer2, posApplication, AlertType.nonFiscalizationAlert);
    }

}
