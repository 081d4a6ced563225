/*
 * Builds a refundable-deposit command for the printer in one of two formats and reacts to its
 * outcome with fiscal updates and alerts. The two constructors differ only in argument order,
 * which selects variant 0 (order first) or variant 1 (amount first). Both store their fields
 * before initMessage runs, since it reads variant, amount and order. Variant 0 writes a multi-line
 * record with the order's display name, while variant 1 writes a single #w amount line.
 */
package app.printer.job2;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.util.Locale;
import app.printer.base.BasePrintJob;

public final class DepositJob extends BasePrintJob {

    public final int variant;
    /**
     * Deposit value, written with two decimals in both formats.
     */
    public final double amount;

    public DepositJob(Receipt2 printer, Order order, double amount) {
        super(printer, PrintJobType.refundable_deposit);
        variant = 0;
        this.order = order;
        this.amount = amount;
        message = initMessage();
    }

    public DepositJob(Receipt2 printer, double amount, Order order) {
        super(printer, PrintJobType.refundable_deposit);
        variant = 1;
        this.amount = amount;
        this.order = order;
        message = initMessage();
    }

    @Override
    public final boolean canPostponePrintJob() {
        switch (variant) {
            case 0: return true;
            case 1: return true;
            default: return true;
        }
    }

    @Override
    public final String initMessage() {
        switch (variant) {
            case 0: {
                StringBuilder sb = new StringBuilder();
                Locale locale = Locale.ENGLISH;
                double value = amount;
                // The flag digit appended right after the eighth 0 is 1 only for amounts strictly
                // above zero; zero and negative amounts get 0.
                sb.append("0;0;0;0;0;0;0;0" + (value > 0.0 ? 1 : 0) + ";0;0$x");
                sb.append('\r');
                // Dereferences order, so variant 0 needs a non-null order or the constructor
                // throws NullPointerException through initMessage.
                sb.append("#".concat(order.getDisplayName()));
                // Eight bare carriage returns separate the name line from the amount line.
                for (int i = 0; i < 8; i++) {
                    sb.append('\r');
                }
                // The amount fills the seventh slash-separated slot and the eighth is fixed at
                // 0.00; Locale.ENGLISH keeps a dot separator, so 12.5 becomes 12.50.
                sb.append(String.format(Locale.ENGLISH, "0.00/0.00/0.00/0.00/0.00/0.00/%.2f/%.2f/0.00/",
                        Double.valueOf(value), Double.valueOf(0.0)));
                return sb.toString();
            }
            default:
                // For an amount of 7.5 this gives #w7.50 followed by a carriage return.
                return String.format(Locale.ENGLISH, "%s%.2f\r", "#w", Double.valueOf(amount));
            }
    }

    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob job) {
        switch (variant) {
            case 0:
                super.onPostExecute(result, response, app, job);
                // Variant 0 runs the fiscal update for every result, not only failures, as long as
                // an order is attached.
                if (order != null)
                    PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, job, false);
                return;
            default: {
                super.onPostExecute(result, response, app, job);
                if (result == OperationResult.FAILED && order != null) {
                    // The last argument is true only when the response is exactly p; any other
                    // failed response passes false.
                    if ("p".equals(response)) {
                        PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, job, true);
                    } else {
                        PrinterUtils.handleFiscalUpdate(response, order, result, app, printer, type, job, false);
                    }
                }
            }
        }
    }

    @Override
    public final void onUnableToReadResponse(PosApplication app, PrintJob job, Receipt2 printer) {
        switch (variant) {
            case 0:
                super.onUnableToReadResponse(app, job, printer);
                // Both variants raise the same fiscalization alert after the base handling.
                PrinterUtils.showFiscalAlert(order, job, printer, app,
                    AlertType.fiscalizationAlert);
                return;
            default:
                super.onUnableToReadResponse(app, job, printer);
                PrinterUtils.showFiscalAlert(order, job, printer, app,
                        AlertType.fiscalizationAlert);
        }
    }
}
