/*
 * Builds the ESC/POS text for a card-points slip once, in the constructor, and raises a
 * non-fiscalization alert when the printer's reply can't be read. The constructor stores the
 * order, location, card discount, points figure and redeemed flag, then calls initMessage, which
 * reads those fields, so they must be assigned first. The finished text is kept in the inherited
 * message field. The redeemed flag only picks which label sits beside the same pointsAmount value.
 */
package com.galmelor.poslib.printer.factories.escpos;

import android.text.TextUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;
import com.galmelor.poslib.printer.PrintJob;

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
import time.Clock;

public final class CardPointsReceipt extends EscPosCommand implements Printable {

    public final PosApplication application;
    public final Location location;
    public final Discount2 cardPoints;
    /**
     * Printed as the wallet balance: it is labelled as the balance before when redeemed is true,
     * and as the balance after otherwise.
     */
    public final double pointsAmount;
    public final boolean redeemed;

    public CardPointsReceipt(final Receipt2 printer, Order order, Location location,
                             Discount2 cardPoints, final double pointsAmount, PosApplication application, boolean redeemed) {

        super(printer, PrintJobType.card_points);

        this.order = order;
        this.location = location;
        this.application = application;
        this.cardPoints = cardPoints;
        this.redeemed = redeemed;
        this.pointsAmount = pointsAmount;
        // Built last because initMessage dereferences application, location and cardPoints, which
        // would still be null if it ran before the assignments above.
        message = initMessage();
    }

    @Override
    public Order getOrder() {
        return order;
    }

    @Override
    public String initMessage() {

        StringBuilder builder = new StringBuilder();
        // ESC @ resets the printer, so alignment or weight left over from an earlier job doesn't
        // leak into this slip.
        builder.append("\u001b@");
        builder.append(ALIGN_CENTER);
        builder.append(WEIGHT_BOLD);
        builder.append("- ");
        builder.append(application.getString(R.string.title_card_points));
        builder.append(" -\n\n");
        builder.append(WEIGHT_NORMAL);
        builder.append(ALIGN_LEFT);
        append(builder, " %s\n",location.displayName);
        // The district line is skipped when the postcode is null or empty, since TextUtils.isEmpty
        // covers both cases.
        if (!TextUtils.isEmpty(location.postcode)) {
            append(builder, " %s %s\n", application.getString(R.string.label_district), location.postcode);
        }
        append(builder, " %s %s\n", application.getString(R.string.label_terminal), application.getTerminalShortId());
        // The date printed is the moment the slip is built, not the order's date.
        append(builder, " %s %s\n", application.getString(R.string.label_date), AppUtils.dateTimeFormat.format(Clock.now()));
        builder.append("\n");
        append(builder, WEIGHT_BOLD);
        // The label gets an extra trailing space, so together with the format's own space there
        // are two spaces between the label and the code.
        append(builder, " %s %s\n", application.getString(R.string.label_number) + " ", cardPoints.getCode());

        if (redeemed) {
            append(builder, " %s %s\n", application.getString(R.string.label_wallet_points_before) + " ", TextFormat.formatDecimal(pointsAmount));
        } else {
            append(builder, " %s %s\n", application.getString(R.string.label_wallet_points_after) + " ", TextFormat.formatDecimal(pointsAmount));
        }

        // The card's own amount is printed as the credit, apart from the pointsAmount balance line
        // above.
        append(builder, " %s %s\n", application.getString(R.string.wallet_credit) + " ", TextFormat.formatDecimal(cardPoints.amount));
        append(builder, WEIGHT_NORMAL);
        return sanitize(builder.toString());
    }

    @Override
    public void onUnableToReadResponse(final PosApplication application,
                                       final PrintJob printJob, Receipt2 printer) {

        super.onUnableToReadResponse(application, printJob, printer);
        // Runs after the base handling, so both the base reaction and the non-fiscalization alert
        // for this order happen.
        PrinterUtils.showFiscalAlert(order, printJob, printer, application, AlertType.nonFiscalizationAlert);
    }
}
