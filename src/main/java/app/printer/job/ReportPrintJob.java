/*
 * Builds and interprets several fixed printer commands plus a chunked read of the report id file,
 * with variant choosing the command, job type, timeout and reply handling. A reply to variant 2
 * may start the id read through PrinterUtils.requestReportId. Variant 5 then collects id file
 * chunks in a static per-printer map, separate from ReceiptPrintJob's, and asks for the next chunk
 * while the reply status is 0. On status 2 it joins the chunks, takes the report id from the
 * sixteenth line and passes it to PrinterUtils.requestReportData. Variants 1, 3 and 4 carry an
 * order, so failures and unreadable replies can be reported against it.
 */
package app.printer.job;

import android.content.Intent;

import app.model.TextUtil;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import mapping.DeviceTypeMapper;

import app.model.Order;
import app.model.Receipt2;

import app.printer.base.BasePrintJob;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.print.helpers.PrinterUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ReportPrintJob extends BasePrintJob {
    // Parts of the report id file received so far, per printer.
    public static HashMap dailyReportCollections = null;
    // Selects which printer command this job sends.
    public final int variant;

    /**
     * Constructor without an order: only i = 2 gets type daily_report. i = 5 starts an id read at
     * mode 0 and option 5, i = 6 sends "1$d", and any other i sends "0$e".
     */
    public ReportPrintJob(int i, Receipt2 printer) {
        super(printer, i == 2 ? PrintJobType.daily_report : PrintJobType.other);
        variant = i;
        switch (i) {
            case 2:
                this.message = "#r";
                return;
            case 5:
                this.readMode = 0;
                this.readOption = 5;
                this.message = initMessage();
                return;
            case 6:
                this.message = "1$d";
                return;
            default:
                this.message = "0$e";
                return;
        }
    }

    /**
     * Constructor with an order: i = 3 and i = 4 are refundable-deposit commands, and any other i
     * is a receipt job sending "0$e". Here the messages are set literally rather than through
     * initMessage.
     */
    public ReportPrintJob(int i, Order order, Receipt2 printer) {
        super(printer, i == 3 ? PrintJobType.refundable_deposit : i == 4 ? PrintJobType.refundable_deposit : PrintJobType.receipt);
        variant = i;
        switch (i) {
            case 3:
                this.order = order;
                this.message = "1;$e0\r0.00/0.00/";
                return;
            case 4:
                this.order = order;
                this.message = "0$h";
                return;
            default:
                this.message = "0$e";
                this.order = order;
                return;
        }
    }

    /**
     * Variant 5 job with an explicit mode and option, used to continue an id read (mode 1) or
     * restart it (mode 2).
     */
    public ReportPrintJob(int readMode, int readOption, Receipt2 printer) {
        super(printer, PrintJobType.other);
        variant = 5;
        this.readMode = readMode;
        this.readOption = readOption;
        // initMessage must come after readMode and readOption are set, since it embeds both.
        this.message = initMessage();
    }

    @Override
    public long getResponseTimeout() {
        switch (this.variant) {
            case 0:
                return super.getResponseTimeout();
            case 1:
                return super.getResponseTimeout();
            // The report command and the id read (variants 2 and 5) wait 800; all other variants
            // use the base timeout.
            case 2:
                return 800L;
            case 3:
                return super.getResponseTimeout();
            case 4:
                return super.getResponseTimeout();
            case 5:
                return 800L;
            default:
                return super.getResponseTimeout();
        }
    }

    @Override
    public final boolean isComplete() {
        switch (this.variant) {
            case 0:
                return true;
            case 1:
                return true;
            case 2:
                return true;
            case 3:
                return true;
            case 4:
                return true;
            case 5:
                return true;
            // Only a variant outside 0–5, such as 6 from the first constructor, reports the job as
            // incomplete.
            default:
                return false;
        }
    }

    @Override
    public void onPostExecute(OperationResult result, String response, PosApplication context, PrintJob job) {
        switch (this.variant) {
            case 1:
                super.onPostExecute(result, response, context, job);
                // Variants 1 and 4 report only FAILED results, and only when an order is attached.
                if (result == OperationResult.FAILED) {
                    Order order = this.order;
                    if (order != null) {
                        PrinterUtils.reportPrintFailure(response, order, result, context, this.printer, this.type, job, false);
                    }
                }
                return;
            case 2:
                super.onPostExecute(result, response, context, job);
                if (result.equals(OperationResult.SUCCESS) || result.equals(OperationResult.FAILED)) {
                    Receipt2 printer = this.printer;
                    // After the report command succeeds or fails, a fiscal printer that has item
                    // 18 and whose device type is not the same as 3 also gets a toast and an id
                    // read that starts with mode and option -1.
                    if (printer.isFiscal && printer.hasItem(18) && !DeviceTypeMapper.isSame(this.printer.deviceType, 3)) {
                        context.showToast(context.getString(2131953731), 0);
                        PrinterUtils.requestReportId(context, this.printer, -1, -1);
                    }
                }
                return;
            case 3:
                {
                    super.onPostExecute(result, response, context, job);
                    Order order = this.order;
                    // Unlike variants 1 and 4, variant 3 passes every result to reportPrintFailure
                    // whenever an order is present.
                    if (order != null) {
                        PrinterUtils.reportPrintFailure(response, order, result, context, this.printer, this.type, job, false);
                    }
                    return;
                }
            case 4:
                super.onPostExecute(result, response, context, job);
                if (result == OperationResult.FAILED) {
                    Order order = this.order;
                    if (order != null) {
                        PrinterUtils.reportPrintFailure(response, order, result, context, this.printer, this.type, job, false);
                    }
                }
                return;
            case 5:
                if (result.equals(OperationResult.SUCCESS)) {
                    // Response echoes the read command: status number and one chunk of the file.
                    Matcher matcher = Pattern.compile(".P@EP\\d+/(\\d+)/\\w+.txt\\r\\d+/\\d+/(.+)\\r.").matcher(response);
                    if (matcher.find()) {
                        int intValue = Integer.valueOf(matcher.group(1));
                        String part = matcher.group(2);
                        HashMap map = dailyReportCollections;
                        Collection collection;
                        if (map != null) {
                            collection = (Collection) map.get(this.printer);
                            if (collection == null) {
                                collection = new ArrayList<>();
                                dailyReportCollections.put(this.printer, collection);
                            }
                            int readMode = this.readMode;
                            // The first reply of a fresh read (0) or a restart (2) clears leftover
                            // parts and switches to mode 1 for follow-up requests.
                            if (readMode == 0 || readMode == 2) {
                                this.readMode = 1;
                                collection.clear();
                            }
                        } else {
                            // With no map yet, the map is created holding this printer's list, and
                            // readMode keeps its value.
                            dailyReportCollections = new HashMap<>();
                            collection = new ArrayList<>();
                            dailyReportCollections.put(this.printer, collection);
                        }
                        collection.add(part);
                        // Status 0 asks for the next chunk and status 2 finishes the read; any
                        // other status stores the chunk without making a further request.
                        if (intValue == 0) {
                            PrinterUtils.requestReportId(context, this.printer, this.readMode, this.readOption);
                        } else if (intValue == 2) {
                            Collection parts = (Collection) dailyReportCollections.get(this.printer);
                            StringBuilder builder = new StringBuilder();
                            for (String chunk : (Collection<String>) parts) {
                                builder.append(chunk.replaceAll("\r", "\n").replaceAll("\\*", "\n"));
                            }
                            getTag();
                            // The report id is the first number on line 16 of the id file.
                            String[] lines = builder.toString().split("\n");
                            // lines[15] needs at least 16 lines in the joined text, or the index
                            // access throws. For example, a sixteenth line "No. 42/7" yields "42".
                            Matcher idMatcher = Pattern.compile("\\d+").matcher(lines[15]);
                            String reportId;
                            if (idMatcher.find()) {
                                reportId = idMatcher.group(0);
                            } else {
                                reportId = null;
                            }
                            // When no number is found, the read ends with the broadcast and no
                            // data request is made.
                            if (reportId != null) {
                                PrinterUtils.requestReportData(context, this.printer, -1, -1, reportId);
                            } else {
                                context.sendBroadcast(new Intent("org.railwaymen.galmelor.printer.GOT_DAILY_REPORT_DATA"));
                            }
                            // The entry is dropped on both paths, so the next read for this
                            // printer starts empty.
                            HashMap current = dailyReportCollections;
                            if (current != null) {
                                current.remove(this.printer);
                            }
                        }
                    } else {
                        // For a reply that does not match: restart with mode 2 if parts exist.
                        // Otherwise clear this printer's entry and alert, or, when there is no map
                        // at all, only send the GOT_DAILY_REPORT_DATA broadcast.
                        HashMap map = dailyReportCollections;
                        if (map != null) {
                            Collection collection = (Collection) map.get(this.printer);
                            if (collection != null && collection.size() >= 1) {
                                PrinterUtils.requestReportId(context, this.printer, 2, this.readOption);
                            } else {
                                dailyReportCollections.remove(this.printer);
                                showPrinterInfoAlert(context);
                            }
                        } else {
                            context.sendBroadcast(new Intent("org.railwaymen.galmelor.printer.GOT_DAILY_REPORT_DATA"));
                        }
                    }
                } else if (result.equals(OperationResult.FAILED)) {
                    // A failed request is retried with mode 2 only when at least one chunk has
                    // arrived; otherwise the printer info alert is shown.
                    HashMap map = dailyReportCollections;
                    if (map != null) {
                        Collection collection = (Collection) map.get(this.printer);
                        if (collection != null && collection.size() >= 1) {
                            PrinterUtils.requestReportId(context, this.printer, 2, this.readOption);
                        } else {
                            showPrinterInfoAlert(context);
                        }
                    } else {
                        showPrinterInfoAlert(context);
                    }
                }
                // Variant 5 calls super after its own handling, whereas variants 1–4 call it
                // first.
                super.onPostExecute(result, response, context, job);
                return;
            default:
                super.onPostExecute(result, response, context, job);
                return;
        }
    }

    /**
     * Sends the same broadcast as ReceiptPrintJob.showPrinterInfoAlert: this printer's id plus a
     * title and message from resources.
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
    public void onUnableToReadResponse(PosApplication context, PrintJob printJob, Receipt2 printer) {
        switch (this.variant) {
            case 0:
                super.onUnableToReadResponse(context, printJob, printer);
                return;
            case 1:
                super.onUnableToReadResponse(context, printJob, printer);
                return;
            case 2:
                super.onUnableToReadResponse(context, printJob, printer);
                return;
            case 3:
                super.onUnableToReadResponse(context, printJob, printer);
                // The deposit commands (variants 3 and 4) also raise a fiscalization alert for
                // their order when the reply cannot be read.
                PrinterUtils.showFiscalAlert(this.order, printJob, printer, context, AlertType.fiscalizationAlert);
                return;
            case 4:
                super.onUnableToReadResponse(context, printJob, printer);
                PrinterUtils.showFiscalAlert(this.order, printJob, printer, context, AlertType.fiscalizationAlert);
                return;
            case 5:
                super.onUnableToReadResponse(context, printJob, printer);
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
                return "0$e";
            case 1:
                return "0$e";
            case 2:
                return "#r";
            case 3:
                return "1;$e0\r0.00/0.00/";
            case 4:
                return "0$h";
            case 5:
                // The result comes from TextUtil.buildWith, given the "@EP" + readMode + "/"
                // prefix, the id.txt suffix and readOption.
                return TextUtil.buildWith(new StringBuilder("@EP").append(this.readMode).append("/"), "/\rid.txt\r\r1/", this.readOption);
            default:
                // The default covers variant 6 and any other variant, matching what the first
                // constructor sets for 6.
                return "1$d";
        }
    }
}
