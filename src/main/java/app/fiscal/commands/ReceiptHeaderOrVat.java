/*
 * One command class with four forms picked by the constructor and stored in kind: 0 is a
 * refundable deposit line for an order item, 2 is the receipt header built from a Location, 3 is
 * the VAT rate table, and 1 is built from a print job type alone. payload holds the input of each
 * form, and initMessage casts it back according to kind, so kind and payload must match.
 * processResponse and onPostExecute also switch on kind. The header and VAT forms fail on an
 * answer containing "?2035" and show a toast instead of running the base post-execute. The deposit
 * form forwards failures to PrinterUtils.handleFiscalUpdate.
 */
package app.fiscal.commands;

import android.text.TextUtils;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Checks;
import app.model.Location;
import app.model.Order;
import app.model.OrderItem;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.Tax2;
import app.print.helpers.PrinterUtils;
import app.print.query.PrinterQuery;
import app.print.sub.PrinterFiscalStatusCommand;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import app.fiscal.base.ReceiptBase;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

/**
 * The class sends refundable deposit lines, the receipt header or the VAT rates to the fiscal printer
 */
@SuppressWarnings("unchecked")
public final class ReceiptHeaderOrVat extends ReceiptBase {

    public final int kind;
    /**
     * An OrderItem for kind 0, a Location for kind 2, and a HashMap<String, Tax2> for kind 3; the
     * reads are unchecked casts.
     */
    public Serializable payload;

    /**
     * Unlike the other constructors, this one stores no payload and does not build message.
     */
    public ReceiptHeaderOrVat(final Receipt2 p, final PrintJobType t) {
        super(p, t);
        kind = 1;
    }

    /**
     * POSNET: The command sets the header text of the receipts
     *
     * @param t header data
     */
    public ReceiptHeaderOrVat(final Location t, final Receipt2 p) {
        super(p, PrintJobType.other);
        kind = 2;
        payload = t;
        message = initMessage();
    }

    /**
     * The case of paid refundable deposits (returnable items like e.g. bottles)
     */
    public ReceiptHeaderOrVat(final Order o, final OrderItem t, final Receipt2 p) {
        super(p, PrintJobType.refundable_deposit);
        kind = 0;
        order = o;
        payload = t;
        message = initMessage();
    }

    /**
     * The case for sending VAT rates as hashtable values
     *
     * @param t VAT rates
     */
    public ReceiptHeaderOrVat(final Receipt2 p, final HashMap<String, Tax2> t) {
        super(p, PrintJobType.other);
        kind = 3;
        payload = t;
        message = initMessage();
    }

    /**
     * Retrieves the VAT rate for this code
     *
     * @param taxCode
     * @return the rate; 101 when the code is missing or of rate type 2, 100 for rate type 3
     */
    public double getVatRate(final String taxCode) {
        // Valid only when payload is the rate map (kind 3); any other payload makes this cast
        // throw ClassCastException.
        final Tax2 taxRate = ((HashMap<String, Tax2>) payload).get(taxCode);
        double rate = 101.0;
        if (taxRate != null) {
            // Status 2 keeps 101.0 and status 3 gives 100.0; any other status returns the tax's
            // own rate, so status 1 with rate 23 gives 23.0.
            if (2 != taxRate.status) {
                rate = 3 == taxRate.status ? 100.0 : taxRate.rate;
            }
        }
        return rate;
    }

    @Override
    public long getResponseTimeout() {
        // The header and VAT forms wait 800; the other forms use the base timeout.
        switch (kind) {
            case 2:
                return 800;
            case 3:
                return 800;
            default:
                return super.getResponseTimeout();
        }
    }

    @Override
    public final String initMessage() {
        String str;
        switch (kind) {
            case 0:
                final OrderItem o = (OrderItem) payload;
                // Absolute values make return items positive. For example, a total of -5.00 with a
                // rounded price of 2.0 gives pr250 (round(2.50 × 100)) and il2.000.
                final double priceAmount = AppUtils.roundTo2Decimals(Math.abs(o.totalAmount));
                final double itemPrice = Math.abs(o.getRoundedPrice());
                // ne is 1 only when itemType is 7, and 0 otherwise.
                str = String.format(Locale.ENGLISH, "trpack\tne%d\tpr%d\til%.3f\t",
                        o.itemType == 7 ? 1 : 0,
                        (int) Math.round(AppUtils.roundTo2Decimals(priceAmount / itemPrice) * 100),
                        itemPrice);
                break;
            case 1:
                {
                    final LinkedList<Object> commands = new LinkedList<>();
                    payload = commands;
                    commands.add(new PrinterFiscalStatusCommand(order, printer, PrintJobType.other));
                    ((LinkedList<Object>) payload).add(new SimpleCommand(1, printer, PrintJobType.other));
                    ((LinkedList<Object>) payload).add(new PrinterQuery(31, printer));
                    if (printer.printerModel != PrinterModel.POSNET_P) {
                        printer.hasItem(26);
                    }
                    Checks.fail();
                    throw null;
                }
            case 2:
                //determine which printer model we use
                final PrinterModel model = printer.model;

                // The POSNET_ONLINE model gets each name and address part wrapped in its own
                // numbered markers, and the text ends with a pr1 field. Any other model gets the
                // company name, full name, street and timezone text as wrapped lines.
                if (model == PrinterModel.POSNET_ONLINE) {
                    final Location location = (Location) payload;
                    // The display name is wrapped at 20 characters per line; later parts are
                    // wrapped at 40.
                    str = "hdrset\ttx&c&b&1" + TextFormat.wrapText(20, location.displayName, "\n&c") + "&c&b&1\n";

                    // Optional parts are appended only when present; the middle and last names are
                    // not wrapped.
                    if (location.hasFirstName()) {
                        str += "&c&5" + TextFormat.wrapText(40, location.firstName, "\n&c") + "&5&c ";
                    }
                    if (location.hasMiddleName()) {
                        str += "&c&6" + location.middleName + "&6&c";
                    }
                    if (location.hasLastName()) {
                        str += "/&c&7" + location.lastName + "&7&c";
                    }

                    str += "\n";
                    // A null or empty street name or number is skipped.
                    if (location.streetName != null && location.streetName.length() > 0) {
                        str += "&c&2" + location.streetName + "&2&c ";
                    }
                    if (location.streetNumber != null && location.streetNumber.length() > 0) {
                        str += "&c&3" + location.streetNumber + "&3&c\n";
                    }
                    if (location.timezone != null && location.timezone.length() > 0) {
                        str += "\n&c&8" + TextFormat.wrapText(40, location.timezone, "\n&c") + "&8&c\n";
                    }
                    str += "\n\tpr1\t";
                } else {
                    final Location location = (Location) payload;
                    final String companyName = location.displayName;
                    // Each of these values may be null, and a null value leaves its line out of
                    // the header.
                    final String lastName = location.getFullName();
                    final String streetAddr = location.formatStreet();
                    final String headers = location.timezone;

                    str = "hdrset\ttx&c&b" + TextFormat.wrapText(20, companyName, "\n&c&b");
                    if (lastName != null) {
                        str += "\n&c" + TextFormat.wrapText(40, lastName, "\n&c");
                    }
                    if (streetAddr != null) {
                        str += "\n&c" + TextFormat.wrapText(40, streetAddr, "\n&c");
                    }
                    if (headers != null) {
                        str += "\n&c" + TextFormat.wrapText(40, headers, "\n&c");
                    }
                    str += "\t";
                }
                break;
            default:
                // Codes A to G fill the fields va to vg in order, and a missing code is sent as
                // 101.00. For example, code B at rate 8 gives vb8.00.
                str = String.format(Locale.ENGLISH, "vatset\tva%.2f\tvb%.2f\tvc%.2f\tvd%.2f\tve%.2f\tvf%.2f\tvg%.2f\t",
                        getVatRate("A"), getVatRate("B"), getVatRate("C"), getVatRate("D"),
                        getVatRate("E"), getVatRate("F"), getVatRate("G"));
                break;
        }

        return str;
    }

    @Override
    public OperationResult processResponse(final String answer, final PosApplication app) {
        OperationResult state;

        switch (kind) {
            case 2:
                // For the header, a null or empty answer gives UNKNOWN. The VAT form has no such
                // check, so an empty answer counts as success there.
                if (TextUtils.isEmpty(answer)) {
                    state = OperationResult.UNKNOWN;
                } else if (answer != null && answer.contains("?2035")) {
                    state = OperationResult.FAILED;
                } else {
                    state = OperationResult.SUCCESS;
                }
                break;
            case 3:
                if (answer != null && answer.contains("?2035")) {
                    state = OperationResult.FAILED;
                } else {
                    state = OperationResult.SUCCESS;
                }
                break;
            default:
                state = super.processResponse(answer, app);
                break;
        }

        return state;
    }

    @Override
    public void onPostExecute(OperationResult result, String answer, PosApplication app, PrintJob task) {
        switch (kind) {
            case 0:
                super.onPostExecute(result, answer, app, task);
                if (result == OperationResult.FAILED) {
                    PrinterUtils.handleFiscalUpdate(answer, order, result, app, printer, type, task, false);
                }
                break;
            case 2:
            case 3:
                // The header and VAT forms never call the base onPostExecute; they only show the
                // toast for "?2035".
                if (answer != null && answer.contains("?2035")) {
                    app.showToast(2131954319, 2, new Object[0]);
                }
                break;
            default:
                super.onPostExecute(result, answer, app, task);
                break;
        }
    }
}
