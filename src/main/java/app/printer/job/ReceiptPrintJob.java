/*
 * Builds and interprets printer commands for one receipt-related job, with the int variant
 * choosing the command, the timeout and the reply handling. Each constructor sets variant and the
 * fields initMessage reads, then stores initMessage's result as the message. Variant 1 reads a
 * report file in chunks. Each successful reply adds its chunk to a static per-printer list shared
 * by all instances, and PrinterUtils is asked for the next chunk until the reply's status is
 * non-zero. The chunks are then joined and handed to PrinterUtils.handleDailyReport, and a
 * GOT_DAILY_REPORT_DATA broadcast is sent.
 */
package app.printer.job;

import android.content.Intent;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import app.model.Order;
import app.model.Receipt2;

import app.printer.base.BasePrintJob;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.util.StringHelpers;

import app.print.helpers.PrinterUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReceiptPrintJob extends BasePrintJob {
    // Report parts received so far, per printer, while a report file is read in chunks.
    public static LinkedHashMap dailyReportCollections = null;
    // Selects which printer command this job sends.
    public final int variant;
    /**
     * Text placed into the command: variant 0 trims it, variant 1 repeats it twice, and the other
     * variants append it after a fixed prefix.
     */
    public final String payload;

    /**
     * Receipt job with variant 0 and type receipt. The order is kept for failure reports and
     * fiscal alerts, and initMessage leaves message null when the trimmed payload has 14 or more
     * characters.
     */
    public ReceiptPrintJob(Receipt2 printer, Order order, String payload) {
        super(printer, PrintJobType.receipt);
        variant = 0;
        this.payload = payload;
        this.order = order;
        this.message = initMessage();
    }

    public ReceiptPrintJob(Receipt2 printer, String payload, int i) {
        super(printer, i == 2 || i == 3 || i == 4 ? PrintJobType.other : PrintJobType.daily_report);
        variant = i;
        if (i != 2 && i != 3 && i != 4) {
            this.readMode = 0;
            this.readOption = 2;
        }
        this.payload = payload;
        // initMessage must run last because it reads variant, payload, readMode and readOption,
        // all set above.
        this.message = initMessage();
    }

    /**
     * Variant 1 job with the caller's readMode and readOption, so a read can continue (mode 1
     * keeps collected parts) or start over (0 or 2 clear them on the first reply).
     */
    public ReceiptPrintJob(int readMode, int readOption, Receipt2 printer, String payload) {
        super(printer, PrintJobType.daily_report);
        variant = 1;
        this.readMode = readMode;
        this.readOption = readOption;
        this.payload = payload;
        this.message = initMessage();
    }

    @Override
    public final boolean isComplete() {
        switch (this.variant) {
            case 0:
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onPostExecute(OperationResult result, String response, PosApplication context, PrintJob job) {
        switch (this.variant) {
            case 0:
                super.onPostExecute(result, response, context, job);
                // Only a failed receipt is passed to reportPrintFailure; super runs first in
                // either case.
                if (result == OperationResult.FAILED) {
                    PrinterUtils.reportPrintFailure(response, this.order, result, context, this.printer, this.type, job, false);
                }
                return;
            case 1:
                {
                    // On SUCCESS each matching reply stores one chunk, and on FAILED the read is
                    // retried or the user is alerted. Any other result only reaches super.
                    boolean equals = result.equals(OperationResult.SUCCESS);
                    String payload = this.payload;
                    if (equals) {
                        // Response echoes the read command: status number and one chunk of the file.
                        Matcher matcher = Pattern.compile(".P@EP\\d+/(\\d+)/\\w+.txt\\r\\d+/\\d+/(.+)\\r.").matcher(response);
                        // For a reply like "xP@EP1/0/r.txt\r3/9/LINE\ry", group 1 is "0" and group
                        // 2 is "LINE".
                        if (matcher.find()) {
                            int intValue = Integer.valueOf(matcher.group(1));
                            String part = matcher.group(2);
                            LinkedHashMap map = dailyReportCollections;
                            Collection collection;
                            if (map != null) {
                                collection = (Collection) map.get(this.printer);
                                if (collection == null) {
                                    collection = new ArrayList<>();
                                    dailyReportCollections.put(this.printer, collection);
                                }
                                int readMode = this.readMode;
                                // The first reply of a fresh read (mode 0) or a restart (mode 2)
                                // drops parts left from an earlier read and switches to mode 1, so
                                // later requests continue the same file.
                                if (readMode == 0 || readMode == 2) {
                                    this.readMode = 1;
                                    collection.clear();
                                }
                            } else {
                                // With no map yet, a toast is shown and the map is created holding
                                // this reply's chunk; readMode keeps its value in this branch.
                                context.showToast(context.getString(2131953731), 0);
                                dailyReportCollections = new LinkedHashMap<>();
                                collection = new ArrayList<>();
                                dailyReportCollections.put(this.printer, collection);
                            }
                            collection.add(part);
                            // Status 0 means more to read, and the next request uses the possibly
                            // updated readMode; any other status ends the read.
                            if (intValue == 0) {
                                PrinterUtils.requestReportData(context, this.printer, this.readMode, this.readOption, payload);
                            } else {
                                Collection parts = (Collection) dailyReportCollections.get(this.printer);
                                StringBuilder builder = new StringBuilder();
                                for (String chunk : (Collection<String>) parts) {
                                    // CR and '*' both become line breaks, so "A\rB*C" turns into
                                    // three lines.
                                    String line = chunk.replaceAll("\r", "\n").replaceAll("\\*", "\n");
                                    getTag();
                                    builder.append(line);
                                }
                                String report = builder.toString();
                                PrinterUtils.handleDailyReport(context, this.printer, report);
                                // Removing the entry lets the next read for this printer start
                                // from an empty list.
                                dailyReportCollections.remove(this.printer);
                                context.sendBroadcast(new Intent("org.railwaymen.galmelor.printer.GOT_DAILY_REPORT_DATA"));
                            }
                        } else {
                            // A reply that does not match restarts the read with mode 2, which
                            // clears the collected parts on its first reply.
                            PrinterUtils.requestReportData(context, this.printer, 2, this.readOption, payload);
                        }
                    } else if (result.equals(OperationResult.FAILED)) {
                        LinkedHashMap map = dailyReportCollections;
                        if (map != null) {
                            Collection collection = (Collection) map.get(this.printer);
                            // Retry only if at least one chunk already arrived; otherwise the
                            // printer info alert is shown.
                            if (collection != null && collection.size() >= 1) {
                                PrinterUtils.requestReportData(context, this.printer, 2, this.readOption, payload);
                            } else {
                                showPrinterInfoAlert(context);
                            }
                        } else {
                            showPrinterInfoAlert(context);
                        }
                    }
                    getTag();
                    super.onPostExecute(result, response, context, job);
                    return;
                }
            default:
                super.onPostExecute(result, response, context, job);
                return;
        }
    }

    /**
     * Broadcasts a request for the printer info alert, carrying this printer's id as a string,
     * plus a title and message taken from app resources.
     */
    public void showPrinterInfoAlert(PosApplication context) {
        Intent intent = new Intent("action_show_alert_get_printer_info");
        intent.putExtra("bundle_printer_id", this.printer.id.toString());
        intent.putExtra("dialog_alert", AlertType.showAlertGetPrinterInfo);
        intent.putExtra("dialog_title", context.getString(2131953728));
        intent.putExtra("dialog_message", context.getString(2131953727));
        context.sendBroadcast(intent);
    }

    @Override
    public long getResponseTimeout() {
        switch (this.variant) {
            case 1:
                // Chunk reads wait 800 instead of the base timeout; every other variant uses the
                // base value.
                return 800L;
            default:
                return super.getResponseTimeout();
        }
    }

    @Override
    public void onUnableToReadResponse(PosApplication context, PrintJob printJob, Receipt2 printer) {
        switch (this.variant) {
            case 0:
                super.onUnableToReadResponse(context, printJob, printer);
                // When the response to a receipt cannot be read, a fiscalization alert is also
                // raised for its order.
                PrinterUtils.showFiscalAlert(this.order, printJob, printer, context, AlertType.fiscalizationAlert);
                return;
            default:
                super.onUnableToReadResponse(context, printJob, printer);
                return;
        }
    }

    @Override
    public final String initMessage() {
        switch (this.variant) {
            case 0:
                {
                    StringBuilder sb = new StringBuilder();
                    sb.append("100;1$z");
                    Locale locale = Locale.ENGLISH;
                    sb.append(this.payload.trim());
                    sb.append('\r');
                    // Returns null instead of a command when the trimmed payload has 14 or more
                    // characters. For " 123 " the result is "100;1$z123\r".
                    return this.payload.trim().length() < 14 ? sb.toString() : null;
                }
            case 1:
                return "@EP" + this.readMode + "/" + this.readOption + "/\r" + this.payload + '\r' + this.payload + "\r1/";
            case 2:
                {
                    // Variant 2, variant 3 and any other variant above 1 differ only in the fixed
                    // prefix: the payload follows it and CR ends the command. For example, payload
                    // "X" in variant 2 gives "254;249;$wX\r".
                    StringBuilder builder = new StringBuilder("254;249;$w");
                    Locale locale = Locale.ENGLISH;
                    return StringHelpers.appendAndBuild(builder, this.payload, '\r');
                }
            case 3:
                {
                    StringBuilder builder = new StringBuilder("254;252$w");
                    Locale locale = Locale.ENGLISH;
                    return StringHelpers.appendAndBuild(builder, this.payload, '\r');
                }
            default:
                {
                    StringBuilder builder = new StringBuilder("200;249;$w");
                    Locale locale = Locale.ENGLISH;
                    return StringHelpers.appendAndBuild(builder, this.payload, '\r');
                }
        }
    }
}
