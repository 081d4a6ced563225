/*
 * Builds a kitchen notification print job and records its outcome. initMessage hands the order,
 * items, changes and printer to a KitchenReceiptBuilder. Each bitmap it yields is turned into
 * raster bytes at the printer line width and queued after an init command, and the builder's map
 * of printers per item is kept. After the job, onPostExecute creates print events for every item,
 * all stamped with one time, and inserts them together. On success it also marks the order events
 * printed for this terminal.
 */
package app.receipt5;

import android.graphics.Bitmap;
import android.text.Layout;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.OrderItem;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import com.galmelor.poslib.printer.factories.escpos.KitchenReceiptBuilder;

import app.commands.InitCommand;
import raster.BitmapRaster;
import time.Clock;
import commands.Printable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import app.storage.CursorMapper;

public final class KitchenNotificationMessage extends ReceiptMessage implements Printable {

    /**
     * Replaced in initMessage by the builder's map. onPostExecute looks up each item here and
     * casts the value to a Set; an item with no entry passes null.
     */
    public HashMap itemPrinters;
    public final ArrayList<OrderItem> items;
    public final List changes;
    public final int mode;
    public final boolean separatePrint;

    public KitchenNotificationMessage(int mode, Order o, Receipt2 r, PosApplication ctx, ArrayList<OrderItem> items, List changes, boolean separatePrint) {
        super(r, ctx, PrintJobType.kitchen_notification);
        this.itemPrinters = new HashMap<>();
        order = o;
        this.items = items;
        this.changes = changes;
        this.mode = mode;
        this.separatePrint = separatePrint;
        initMessage();
        // message is cleared only after initMessage has filled commands.
        message = null;
    }

    @Override
    public final String initMessage() {

        InitCommand ic = new InitCommand(14);
        commands.add(ic.toBytes());

        createTimeFormat();

        final KitchenReceiptBuilder builder = new KitchenReceiptBuilder(mode, order, printer, context, items, changes, separatePrint);
        itemPrinters = builder.printersByItem;

        for (Bitmap bitmap : builder.bitmaps) {
            int lineWidth = getLineWidth();
            // The line width is passed for two width arguments, so each image is laid out against
            // the full printable width.
            byte[] imageBytes = new BitmapRaster(bitmap, lineWidth, lineWidth, Layout.Alignment.ALIGN_NORMAL, false).toRasterBytes();
            // Each source bitmap is kept in bitmaps in the same order as its raster bytes are
            // added to commands.
            bitmaps.add(bitmap);
            commands.add(imageBytes);
        }

        byte[] cutPaper = "\u001b*rB".getBytes();
        commands.add(cutPaper);
        return null;
    }

    @Override
    public final void onPostExecute(OperationResult result, String receiptNo, PosApplication ctx, PrintJob job) {
        super.onPostExecute(result, receiptNo, ctx, job);

        if (result == OperationResult.SUCCESS) {
            // One timestamp shared by every event in this batch.
            Date markedAt = Clock.now();
            ArrayList kitchenJobs = new ArrayList<>();

            for (OrderItem item : items) {
                // The success path passes 1 where the failure path passes 2. Otherwise the two
                // branches build events the same way.
                kitchenJobs.addAll(item.buildKitchenNotifications(1, ctx, printer, markedAt, job, (Set) itemPrinters.get(item)));
            }

            // All events go to storage in a single call, after every item has been processed.
            CursorMapper.insertPrintEvents(ctx, kitchenJobs);
            // Only successful jobs mark the order events printed.
            PrinterUtils.markOrderEventsPrinted(job, ctx.getTerminalShortId());
        } else {
            Date markedAt = Clock.now();
            ArrayList kitchenJobs = new ArrayList<>();

            for (OrderItem item : items) {
                kitchenJobs.addAll(item.buildKitchenNotifications(2, ctx, printer, markedAt, job, (Set) itemPrinters.get(item)));
            }

            CursorMapper.insertPrintEvents(ctx, kitchenJobs);
        }
    }

    @Override
    public final void onUnableToReadResponse(PosApplication ctx, PrintJob job, Receipt2 receipt) {
        super.onUnableToReadResponse(ctx, job, receipt);
        PrinterUtils.showFiscalAlert(order, job, receipt, ctx, AlertType.nonFiscalizationAlert);
    }

}
