package app.printer.job2;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.MazoviaCharset;
import app.format.TextFormat;
import app.model.Location;
import app.model.OrderItem;
import app.model.Order;
import app.model.Receipt2;
import app.model.Tax2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import app.printer.base.BasePrintJob;

public final class FiscalReceiptJob extends BasePrintJob {

    public final int variant;
    public final Serializable payload; // item/location/taxes

    public FiscalReceiptJob(Order order, OrderItem item, Receipt2 printer) {
        super(printer, PrintJobType.refundable_deposit);
        variant = 0;
        this.payload = item;
        this.order = order;
        message = initMessage();
    }

    public FiscalReceiptJob(Location location, Receipt2 printer) {
        super(printer, PrintJobType.other);
        variant = 1;
        this.payload = location;
        message = initMessage();
    }

    public FiscalReceiptJob(Receipt2 printer, HashMap<String, Tax2> taxes) {
        super(printer, PrintJobType.other);
        variant = 2;
        this.payload = taxes;
        message = initMessage();
    }

    @Override
    public final boolean canPostponePrintJob() {
        switch (variant) {
            case 0: return true;
            case 1: return true;
            case 2: return true;
            default: return true;
        }
    }

    @SuppressWarnings("unchecked")
    public double getRate(String groupId) {
        Tax2 tax = ((HashMap<String, Tax2>) payload).get(groupId);
        if (tax == null) {
            return 101.0;
        }
        if (2 == tax.status) {
            return 101.0;
        }
        if (3 == tax.status) {
            return 100.0;
        }
        return tax.rate;
    }

    // variant 1 sends the message as a framed packet with a checksum
    @Override
    public byte[] getBytes() {
        switch (variant) {
            case 1: {
                byte[] buffer;
                String msg1 = message;
                getTag();
                byte[] defaultBytes = msg1.getBytes(
                        new MazoviaCharset(MazoviaCharset.ALIASES));
                byte[] buffer1 = Arrays.copyOf(defaultBytes, defaultBytes.length + 1);
                buffer1[defaultBytes.length] = -1;
                buffer = buffer1;

                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] header = startBytes;
                out.write(header, 0, header.length);
                for (byte b : buffer) {
                    out.write(b);
                }
                byte[] ccitt = computeChecksum(buffer);
                out.write(ccitt, 0, ccitt.length);
                byte[] trailer = endBytes;
                out.write(trailer, 0, trailer.length);
                out.write(16);
                return out.toByteArray();
            }
            default: return super.getBytes();
        }
    }

    @Override
    public final String initMessage() {
        switch (variant) {
            case 0: {
                OrderItem item = (OrderItem) payload;
                double price = AppUtils.roundTo2Decimals(Math.abs(item.basePrice));
                double qty = Math.abs(item.getRoundedPrice());
                double unitPrice = AppUtils.roundTo2Decimals(price / qty);
                int deposit = item.itemType == 7 ? 10 : 6;
                return String.format(Locale.ENGLISH, "%d%s%.2f/1\r%.2f\r", deposit, "$d", unitPrice, qty);
            }
            case 1: { // header lines are padded and wrapped to the printer's line width
                Location location = (Location) payload;
                String name = location.displayName;
                String line1 = location.getAddressLine1();
                String line2 = location.getAddressLine2();
                String line3 = location.addressLine3;
                String paddedName = name != null && name.length() < 20 ? TextFormat.pad(name, 20, true) : name;
                String paddedLine1 = line1 != null && line1.length() < 40 ? TextFormat.pad(line1, 40, true) : line1;
                String paddedLine2 = line2 != null && line2.length() < 40 ? TextFormat.pad(line2, 40, true) : line2;
                String paddedLine3 = line3 != null && line3.length() < 40 ? TextFormat.pad(line3, 40, true) : line3;
                return "0$f\u000e" + TextFormat.wrap(20, paddedName, Character.toString('\r') + "\u000e") + "\r"
                        + TextFormat.wrap(40, paddedLine1, Character.toString('\r')) + "\r"
                        + TextFormat.wrap(40, paddedLine2, Character.toString('\r'))
                        + "\r" + TextFormat.wrap(40, paddedLine3, Character.toString('\r')) + "\u00ff";
            }
            default: {
                return String.format(Locale.ENGLISH, "7$p%.2f/%.2f/%.2f/%.2f/%.2f/%.2f/%.2f/",
                        getRate("A"), getRate("B"), getRate("C"),
                        getRate("D"), getRate("E"), getRate("F"), getRate("G"));
            }
        }
    }

    @Override
    public void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob job) {
        switch (variant) {
            case 0: {
                super.onPostExecute(result, response, app, job);
                if (result == OperationResult.FAILED && order != null) {
                    if ("p".equals(response)) {
                        PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, job, true);
                    } else {
                        PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, job, false);
                    }
                }
                return;
            }
            default: {
                super.onPostExecute(result, response, app, job);
            }
        }
    }

    @Override
    public void onUnableToReadResponse(PosApplication app, PrintJob job, Receipt2 printer) {
        switch (variant) {
            case 0:
                super.onUnableToReadResponse(app, job, printer);
                PrinterUtils.showFiscalAlert(order, job, printer, app, AlertType.fiscalizationAlert);
                return;
            default:
                super.onUnableToReadResponse(app, job, printer);
        }
    }
}
