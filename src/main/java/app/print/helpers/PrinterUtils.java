package app.print.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.model.Order;
import app.model.OrderItem;
import app.model.OrderKind;
import app.model.PostalAddress;
import app.model.PrinterModel;
import app.model.Receipt2;
import time.Clock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Shared steps of the printer commands: item and order texts for printouts, the print records kept
 * for an order, the fiscal alert shown when a printout fails, and the requests handed to the printer
 * service.
 */
public final class PrinterUtils {

    public static final String ACTION_REPORT_DAILY = "org.railwaymen.galmelor.printer.REPORT_DAILY";
    public static final String ACTION_REPORT_RETURN_DATA = "org.railwaymen.galmelor.printer.REPORT_RETURN_REPORT_DATA";
    public static final String ACTION_GET_PRINTER_DATA = "org.railwaymen.galmelor.printer.ACTION_GET_PRINTER_DATA";
    public static final String ACTION_GOT_DAILY_REPORT_DATA = "org.railwaymen.galmelor.printer.GOT_DAILY_REPORT_DATA";
    public static final String ACTION_GET_DEVICES = "org.railwaymen.galmelor.printer.ACTION_GET_DEVICES";

    private PrinterUtils() {
    }

    // Alerts and fiscal results
    // -----------------------------------------------------------------------------------------------------------------
    /**
     * Shows the alert dialog for a printout of the order that did not go through: the printer as
     * title, the order as message.
     */
    public static void showFiscalAlert(Order order, PrintJob job, Receipt2 printer, PosApplication app, AlertType alertType) {
        Intent intent = new Intent("action_show_alert_dialog");
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", printer != null && printer.name != null ? printer.name : "");
        bundle.putString("dialog_message", order != null ? order.getDisplayName() : "");
        bundle.putSerializable("dialog_alert", alertType);
        if (order != null) {
            bundle.putString("bundle_print_service_order_id", order.id.toString());
        }
        if (job != null) {
            bundle.putString("bundle_transaction_id", job.jobId.toString());
        }
        intent.putExtras(bundle);
        app.sendBroadcast(intent);
    }

    /**
     * After a fiscal command: a success marks the order's print records printed, anything else
     * raises the fiscalization alert.
     */
    public static void handleFiscalUpdate(String response, Order order, OperationResult result, PosApplication app, Receipt2 printer,
                                          PrintJobType type, PrintJob job, boolean silent) {
        if (result == OperationResult.SUCCESS) {
            if (order != null && job != null) {
                markOrderEventsPrinted(job, app.getTerminalShortId());
            }
        } else if (!silent) {
            showFiscalAlert(order, job, printer, app, AlertType.fiscalizationAlert);
        }
    }

    /** A failed printout of a non-fiscal document raises the printer status alert. */
    public static void reportPrintFailure(String response, Order order, OperationResult result, PosApplication app, Receipt2 printer,
                                          PrintJobType type, PrintJob job, boolean silent) {
        if (result != OperationResult.SUCCESS && !silent) {
            showFiscalAlert(order, job, printer, app, AlertType.printerStatusError);
        }
    }

    // Print records
    // -----------------------------------------------------------------------------------------------------------------
    /** Documents whose record stores 1 when printed; a receipt stores 5. */
    public static boolean isPrintableDocument(PrintJobType type) {
        return type == PrintJobType.delivery || type == PrintJobType.short_no || type == PrintJobType.barcode
                || type == PrintJobType.deposit_confirmation || type == PrintJobType.trial;
    }

    public static boolean shouldRecordPrint(PrintJobType type) {
        return isPrintableDocument(type) || type == PrintJobType.receipt;
    }

    /** A new print record of the order on this printer, made by the print service (kind 2). */
    public static app.model.PrintJob createPrintEvent(PosApplication app, Receipt2 printer, PrintJob job, Order order, PrintJobType type) {
        app.model.PrintJob record = new app.model.PrintJob(UUID.randomUUID());
        record.order = order;
        record.printer = printer;
        record.printerName = printer != null ? printer.name : null;
        record.type = type;
        record.creator = 2;
        record.terminalShortId = app.getTerminalShortId();
        record.transactionId = job != null ? job.jobId : null;
        record.setCreatedAt(Clock.now());
        return record;
    }

    public static app.model.PrintJob createPrintRecord(PosApplication app, Receipt2 printer, PrintJob job, Order order, PrintJobType type) {
        return createPrintEvent(app, printer, job, order, type);
    }

    /**
     * The records of the job's order made on this terminal and still in the queue (receipt status 6)
     * are stored as printed (1).
     */
    public static void markOrderEventsPrinted(PrintJob job, String terminalId) {
        if (job == null || job.orderId == null) {
            return;
        }
        try {
            for (app.model.PrintJob record : app.storage.CursorMapper.queryOrderPrintEvents(job.orderId, terminalId)) {
                if (record.receiptStatus == 6) {
                    record.receiptStatus = 1;
                    record.update(Clock.now());
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    // Texts
    // -----------------------------------------------------------------------------------------------------------------
    /** The item name, with its price when asked; a null name gives an empty text. */
    public static String getItemDisplayName(OrderItem item, boolean withPrice, Context context, PrintJobType type, int variant) {
        StringBuilder sb = new StringBuilder(item.name != null ? item.name : "");
        if (withPrice) {
            sb.append(' ').append(String.format(Locale.ENGLISH, "%.2f", item.getRoundedPrice()));
        }
        return sb.toString();
    }

    public static String getItemLabel(OrderItem item, boolean withPrice, Context context, PrintJobType type, int variant) {
        return getItemDisplayName(item, withPrice, context, type, variant);
    }

    /** The names of the item's active sub items, one a line; with withPrices each carries its price. */
    public static String getItemsText(Context context, OrderItem item, boolean withPrices) {
        StringBuilder sb = new StringBuilder();
        for (Object o : item.getActiveSubItems()) {
            OrderItem sub = (OrderItem) o;
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(getItemDisplayName(sub, withPrices, context, null, 0));
        }
        return sb.toString();
    }

    /** The item's sub items and its note, one a line. */
    public static String getItemsDescription(Context context, OrderItem item, Receipt2 printer) {
        String text = getItemsText(context, item, false);
        if (!TextUtils.isEmpty(item.note)) {
            text = text.isEmpty() ? item.note : text + "\n" + item.note;
        }
        return text;
    }

    public static String getItemDetails(Context context, OrderItem item, Receipt2 printer) {
        return getItemsDescription(context, item, printer);
    }

    /** The order as the printouts name it: its name and sequence number. */
    public static String getPrinterName(Order order) {
        return order.getDisplayName();
    }

    public static String getBillNumber(Order order) {
        return String.valueOf(order.getSequenceNumber());
    }

    /** The tax id (NIP) of the order's invoice contact, else of its client, or null without one. */
    public static String getInvoiceOrClientNumber(Order order) {
        PostalAddress contact = order.getContact(OrderKind.invoice);
        if (contact == null || TextUtils.isEmpty(contact.nip)) {
            contact = order.getContact(OrderKind.client);
        }
        return contact != null ? contact.nip : null;
    }

    /** The price rounded as the item rounds its own: 3 decimals with a rounding flag, else 2. */
    public static double roundPriceToScale(OrderItem item, double price) {
        if (item.roundPrices || item.roundTotals) {
            return Math.round(price * 1000.0d) / 1000.0d;
        }
        return AppUtils.roundTo2Decimals(price);
    }

    /** "vendor:product" of the USB device in hex, e.g. "0519:0003". */
    public static String getUsbDeviceId(UsbDevice device) {
        return String.format(Locale.ENGLISH, "%04x:%04x", device.getVendorId(), device.getProductId());
    }

    /**
     * The text drawn in bold at the given width in characters, each row as characters: '#' where
     * the glyphs have ink, ' ' elsewhere.
     */
    public static List<char[]> textToAsciiArt(int width, String text) {
        int height = width / 4;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setFakeBoldText(true);
        paint.setTextSize(height);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, width / 2f, height - paint.descent() / 2f, paint);
        List<char[]> rows = new ArrayList<>();
        for (int y = 0; y < height; y++) {
            char[] row = new char[width];
            for (int x = 0; x < width; x++) {
                row[x] = Color.red(bitmap.getPixel(x, y)) < 128 ? '#' : ' ';
            }
            rows.add(row);
        }
        bitmap.recycle();
        return rows;
    }

    // Requests to the printer service
    // -----------------------------------------------------------------------------------------------------------------
    private static Bundle printerBundle(Receipt2 printer, int mode, int option) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_printer", printer);
        bundle.putInt("bundle_read_mode", mode);
        bundle.putInt("bundle_read_option", option);
        return bundle;
    }

    public static void requestReportId(PosApplication app, Receipt2 printer, int mode, int option) {
        app.sendPrinterIntents(ACTION_REPORT_DAILY, printerBundle(printer, mode, option));
    }

    public static void requestReportData(PosApplication app, Receipt2 printer, int mode, int option, Object payload) {
        Bundle bundle = printerBundle(printer, mode, option);
        bundle.putString("bundle_report_data", payload != null ? payload.toString() : null);
        app.sendPrinterIntents(ACTION_REPORT_DAILY, bundle);
    }

    public static void sendReportDailyData(PosApplication app, Receipt2 printer, int mode, int option, Object reportNumber) {
        Bundle bundle = printerBundle(printer, mode, option);
        bundle.putString("bundle_report_number", reportNumber != null ? reportNumber.toString() : null);
        app.sendPrinterIntents(ACTION_REPORT_DAILY, bundle);
    }

    public static void sendReportReturnData(PosApplication app, Receipt2 printer, Object answer) {
        Bundle bundle = printerBundle(printer, -1, -1);
        bundle.putString("bundle_report_data", answer != null ? answer.toString() : null);
        app.sendPrinterIntents(ACTION_REPORT_RETURN_DATA, bundle);
    }

    public static void sendGetPrinterData(PosApplication app, Receipt2 printer, int mode, int option) {
        app.sendPrinterIntents(ACTION_GET_PRINTER_DATA, printerBundle(printer, mode, option));
    }

    /** Announces that the daily report data of the printer has arrived. */
    public static void handleDailyReport(Context context, Receipt2 printer, Object report) {
        Intent intent = new Intent(ACTION_GOT_DAILY_REPORT_DATA);
        intent.putExtra("bundle_printer", (Parcelable) printer);
        intent.putExtra("bundle_report_data", report != null ? report.toString() : null);
        context.sendBroadcast(intent);
    }

    /** Announces a printer found at the address (host or serial), with its model and name. */
    public static void sendQueryFoundPrinters(PosApplication app, String address, Object device, String name, boolean refresh) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_printer_address", address);
        bundle.putString("bundle_printer_model", String.valueOf(device));
        bundle.putString("bundle_printer_name", name);
        bundle.putBoolean("bundle_refresh", refresh);
        app.sendPrinterIntents(ACTION_GET_DEVICES, bundle);
    }

    public static void sendVerifyPrinters(PosApplication app, String ip, PrinterModel model, boolean refresh) {
        sendQueryFoundPrinters(app, ip, model, null, refresh);
    }

    /** Asks the printer service to connect the printer at the address. */
    public static void connectPrinter(PosApplication app, String address, String location, boolean refresh) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_printer_address", address);
        bundle.putString("bundle_printer_location", location);
        bundle.putBoolean("bundle_refresh", refresh);
        app.sendPrinterIntents(ACTION_GET_DEVICES, bundle);
    }
}
