/*
 * Builds a printable points slip for a loyalty card and sets how its print request reports
 * failures. The constructor stores the order, seller, card, amount and redeemed flag, then calls
 * initMessage, which reads those fields to fill a c_2 with the seller, terminal, current time,
 * card code and amounts, and keeps its string as message. getEndpoint always returns one path, and
 * a failed read of the response runs the superclass handling plus an alert when an order is set.
 */
package app.mibenix;

import app.enums.AlertType;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.print.helpers.PrinterUtils;
import app.model.Discount2;
import app.model.Location;
import app.model.Order;
import app.model.Receipt2;
import commands.Printable;
import app.receipt.PrintRequest;
import time.Clock;

import android.text.Layout;
import android.text.TextUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import io.sentry.internal.debugmeta.c_2;

import java.util.UUID;

/**
 * Loyalty-card points slip, sent to "/printMibeNix". The message is built once, in the
 * constructor.
 */
final public class CardPointsMessage
    extends PrintRequest
    implements Printable
{

    public final Location seller;

    public final PosApplication context;

    public final Discount2 loyaltyCard;

    public final boolean redeemed;

    public final double amount;

    public CardPointsMessage(Receipt2 printer, Order order, Location seller, Discount2 loyaltyCard, double amount, PosApplication context, boolean redeemed) {
        super(printer, PrintJobType.card_points);
        this.order = order;
        this.seller = seller;
        this.context = context;
        this.loyaltyCard = loyaltyCard;
        this.redeemed = redeemed;
        this.amount = amount;
        // Must stay after every assignment above, since initMessage reads seller, context,
        // loyaltyCard, amount and redeemed; called earlier it would see unset fields.
        this.message = this.initMessage();
    }

    @Override
    public final String getEndpoint() {
        return "/printMibeNix";
    }

    @Override
    public final Order getOrder() {
        return order;
    }

    @Override
    public final String initMessage() {
        PosApplication context = this.context;
        var loyaltyCard = this.loyaltyCard;
        var builder = this.seller;
        try {
            c_2 core = new c_2(UUID.randomUUID());

            core.m("- " + context.getString(2131953673) + " -", FontStyle.BOLD, Layout.Alignment.ALIGN_CENTER, 2);
            core.k(builder.displayName);
            // The postcode row is left out for a null or empty postcode.
            if (!TextUtils.isEmpty(builder.postcode)) {
                core.r(new PairedTextLine(context.getString(2131953580), builder.postcode));
            }
            core.r(new PairedTextLine(context.getString(2131954348), context.getTerminalShortId()));
            core.r(new PairedTextLine(context.getString(2131952408), AppUtils.dateTimeFormat.format(Clock.now())));
            core.r(new PairedTextLine(context.getString(2131953671), loyaltyCard.getCode(), 0));
            // The redeemed flag only picks the label; both branches print the same formatted
            // amount.
            if (this.redeemed) {
                core.r(new PairedTextLine(context.getString(2131953670), TextFormat.formatDecimal(this.amount), 0));
            } else {
                core.r(new PairedTextLine(context.getString(2131953669), TextFormat.formatDecimal(amount), 0));
            }
            core.r(new PairedTextLine(context.getString(2131953672), TextFormat.formatDecimal(loyaltyCard.amount), 0));
            // Any exception while building makes the method return an empty string, so message is
            // empty, never null.
            return core.F().toString();
        } catch (Exception exception) {
            exception.toString();
        }
        return "";
    }

    @Override
    public final void onUnableToReadResponse(PosApplication card, PrintJob receipt, Receipt2 printerx) {
        super.onUnableToReadResponse(card, receipt, printerx);
        Order order = this.order;
        // The alert needs an order, so without one only the superclass handling runs.
        if (order != null) {
            PrinterUtils.showFiscalAlert(order, receipt, printerx, card, AlertType.nonFiscalizationAlert);
        }
    }
}
