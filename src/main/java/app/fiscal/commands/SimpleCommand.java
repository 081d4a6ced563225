/*
 * Small fixed-text commands chosen by kind: 0 starts refundable deposits for an order, 1 cancels
 * the transaction, 2 opens the drawer, and 3 ends a form with number 200. The constructors assign
 * message directly instead of calling initMessage. The two int constructors differ. The
 * two-argument one sends the drawer command for every kind except 3. The three-argument one sends
 * the cancel command for every kind except 4, which leaves message unset. Only kind 0 forwards
 * failures to PrinterUtils.handleFiscalUpdate.
 */
package app.fiscal.commands;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Checks;
import app.model.Order;
import app.model.Receipt2;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import app.print.helpers.PrinterUtils;
import app.print.sub.PrinterFiscalStatusCommand;

import app.fiscal.base.ReceiptBase;

import java.util.LinkedList;
import java.util.Locale;

/**
 * Simple printer commands: opening the cash drawer, cancelling a transaction, ending a form
 * and starting refundable deposits.
 */
public final class SimpleCommand extends ReceiptBase {

    public final int kind;

    public SimpleCommand(final int kind, final Receipt2 p) {
        super(p, PrintJobType.other);
        this.kind = kind;
        switch (kind) {
            default:
                // Any kind other than 3, including 1, gets the drawer command here.
                message = "opendrwr\t";
                break;
            case 3:
                final int endOfFormsLogo = 200;
                message = String.format(Locale.ENGLISH, "formend\tfn%d\t", endOfFormsLogo);
                break;
        }
    }

    public SimpleCommand(final int kind, final Receipt2 p, final PrintJobType t) {
        super(p, t);
        this.kind = kind;
        switch (kind) {
            case 4:
                break;
            default:
                // Any kind other than 4, including 0 and 2, gets the cancel command here.
                message = "trcancel\t";
                break;
        }
    }

    public SimpleCommand(final Order o, final Receipt2 p) {
        super(p, PrintJobType.refundable_deposit);
        this.kind = 0;
        order = o;
        message = "trpackinit\t";
    }

    @Override
    public long getResponseTimeout() {
        // Cancel and form end wait 200; the other kinds use the base timeout.
        switch (kind) {
            case 1:
                return 200;
            case 3:
                return 200;
            default:
                return super.getResponseTimeout();
        }
    }

    @Override
    public final String initMessage() {
        switch (kind) {
            case 0:
                return "trpackinit\t";
            case 1:
                return "trcancel\t";
            case 2:
                return "opendrwr\t";
            case 3:
                // Gives the same text as the kind 3 branch of the two-argument constructor.
                return String.format(Locale.ENGLISH, "formend\tfn%d\t", 200);
            default:
                final LinkedList<Object> msg = new LinkedList<>();
                msg.add(new PrinterFiscalStatusCommand(order, printer, PrintJobType.delivery));
                Checks.fail();
                throw null;
        }
    }

    @Override
    public void onPostExecute(OperationResult result, String answer, PosApplication ctx, PrintJob task) {
        switch (kind) {
            case 0:
                super.onPostExecute(result, answer, ctx, task);
                if (result == OperationResult.FAILED) {
                    // The deposit start passes failures with false for the final flag.
                    PrinterUtils.handleFiscalUpdate(answer, order, result, ctx, printer, type, task, false);
                }
                break;

            default:
                super.onPostExecute(result, answer, ctx, task);
                break;
        }
    }
}
