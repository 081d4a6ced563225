/*
 * Print task for a list of order items whose work is recording print events once the printer job
 * ends. On SUCCESS it builds each item's events with first argument 1, saves them all, and marks
 * the job's order events printed for this terminal. On any other result it saves events built with
 * argument 2 and stops. processResponse reports every response as success, and an unreadable
 * response shows a non-fiscalization alert for the order.
 */
package app.receipt3;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.OrderItem;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import app.fiscal.base.ReceiptBase;
import commands.ErrorHandler;
import commands.Printable;
import time.Clock;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import app.storage.CursorMapper;

public final class OrderItemsPrintTask extends ReceiptBase implements Printable, ErrorHandler {
    public final ArrayList items;
    /**
     * Keyed by OrderItem; an item with no entry passes null as its set to buildPrintJobs.
     */
    public final HashMap itemSets;

    public OrderItemsPrintTask(Receipt2 printer, Order order, ArrayList items, PrintJobType type, HashMap itemSets) {
        super(printer, type);
        this.order = order;
        this.items = items;
        this.itemSets = itemSets;
        this.message = "";
    }

    @Override
    public final void onPostExecute(OperationResult processingResult, String responseContent, PosApplication context, PrintJob printEvent) {
        super.onPostExecute(processingResult, responseContent, context, printEvent);
        HashMap hashMap = this.itemSets;
        List<OrderItem> list = this.items;
        if (processingResult == OperationResult.SUCCESS) {
            // Throws NullPointerException when printEvent is null, before any event is built or
            // saved.
            printEvent.getClass();
            // One timestamp is shared by every event in this batch.
            Date now = Clock.now();
            ArrayList arrayList = new ArrayList();
            for (OrderItem orderItem : list) {
                arrayList.addAll(orderItem.buildPrintJobs(1, context, this.printer, now, printEvent, (Set) hashMap.get(orderItem)));
            }
            CursorMapper.insertPrintEvents(context, arrayList);
            // Marking happens only on the success path.
            PrinterUtils.markOrderEventsPrinted(printEvent, context.getTerminalShortId());
            return;
        }
        Date now2 = Clock.now();
        ArrayList arrayList2 = new ArrayList();
        for (OrderItem orderItem2 : list) {
            arrayList2.addAll(orderItem2.buildPrintJobs(2, context, this.printer, now2, printEvent, (Set) hashMap.get(orderItem2)));
        }
        CursorMapper.insertPrintEvents(context, arrayList2);
    }

    @Override
    public final void onUnableToReadResponse(PosApplication context, PrintJob printEvent, Receipt2 printer) {
        super.onUnableToReadResponse(context, printEvent, printer);
        PrinterUtils.showFiscalAlert(this.order, printEvent, printer, context, AlertType.nonFiscalizationAlert);
    }

    @Override
    public final OperationResult processResponse(String str, PosApplication posApplication) {
        // Any response text counts as SUCCESS.
        return OperationResult.SUCCESS;
    }

    @Override
    public final String initMessage() {
        return "";
    }
}
