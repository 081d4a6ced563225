/*
 * Sends a batch of order items as a print job and records what happened to each. The job carries
 * an empty message, and processResponse accepts any reply. onPostExecute then asks every item for
 * its print-event lines, passing that item's extras and one timestamp, and inserts them all in a
 * single call. On SUCCESS the lines carry state 1 and the order's events are also marked printed
 * for this terminal; otherwise the lines carry state 2 and nothing is marked.
 */
package app.fiscal;

import commands.ErrorHandler;
import commands.Printable;
import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.OrderItem;
import app.model.Receipt2;
import app.printer.base.BasePrintJob;
import app.print.helpers.PrinterUtils;
import time.Clock;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import app.storage.CursorMapper;

public final class SendItemsCommand extends BasePrintJob
    implements Printable, ErrorHandler
{
    /**
     * Keyed by the same OrderItem objects as items; an item with no entry gets null extras from
     * HashMap.get.
     */
    public final HashMap<OrderItem, Set> extrasByItem;
    public final ArrayList<OrderItem> items;

    public SendItemsCommand(Receipt2 printer, Order order,
            ArrayList<OrderItem> items, PrintJobType type,
            HashMap<OrderItem, Set> itemExtras)
    {
        super(printer, type);
        this.extrasByItem = itemExtras;
        this.order = order;
        this.items = items;
        this.message = "";
    }
    
    @Override
    public boolean isRepeatable() { return false; }
    
    @Override
    public String initMessage() { return ""; }
    
    @Override
    public void onPostExecute(OperationResult result, String data,
             PosApplication app, PrintJob job)
    {
        super.onPostExecute(result, data, app, job);
        var allLines = new ArrayList<>();
        // line state: 1 = printed, 2 = failed
        if (result == OperationResult.SUCCESS) {
            // One timestamp is shared by every line in the batch, so all items record the same
            // time.
            var now = Clock.now();
            for (var item : items) {
                var extras = extrasByItem.get(item);
                var jobItems = item.buildPrintJobs(
                        1, app,
                        printer, now, job, extras);
                allLines.addAll(jobItems);
            }
            CursorMapper.insertPrintEvents(app, allLines);
            // Only a successful batch marks the order's events as printed, keyed by this
            // terminal's short id; a failed batch only records its lines.
            PrinterUtils.markOrderEventsPrinted(
                    job, app.getTerminalShortId());
        } else {
            var now = Clock.now();
            for (var item : items) {
                var extras = extrasByItem.get(item);
                var jobItems = item.buildPrintJobs(
                        2, app,
                        printer, now, job, extras);
                allLines.addAll(jobItems);
            }
            CursorMapper.insertPrintEvents(app, allLines);
        }
    }
    
    @Override
    public void onUnableToReadResponse(PosApplication app, PrintJob job,
        Receipt2 printer)
    {
        super.onUnableToReadResponse(app, job, printer);
        PrinterUtils.showFiscalAlert(order, job, printer, app,
            AlertType.nonFiscalizationAlert);
    }
    
    @Override
    public OperationResult processResponse(String data, PosApplication app) {
        return OperationResult.SUCCESS;
    }
    
}
