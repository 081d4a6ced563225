/*
 * Sends a trend command carrying the trend id, reference number and fee code, and classifies the
 * device reply itself. Unlike the other receipt commands, onPostExecute sends every result to
 * PrinterUtils.handleFiscalUpdate, not only failures. It passes fiscalFlag along, which
 * processResponse sets when the reply contains ?2106.
 */
package app.fiscal.commands;

import android.text.TextUtils;

import app.model.Order;
import app.model.Receipt2;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.fiscal.base.ReceiptBase;

import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import commands.ErrorHandler;
import commands.Printable;
import app.fiscal.markers.TimeoutAware;

import app.model.TextUtil;

import java.util.regex.Pattern;

public final class TrendReceiptCommand extends ReceiptBase implements Printable, TimeoutAware, ErrorHandler {
    public final int trendId;
    public final int refNumber;
    public final int feeCode;
    public boolean fiscalFlag = false;

    // Constructs a TrendReceiptCommand with specified parameters
    public TrendReceiptCommand(Receipt2 printer, int trendId, int refNumber, int feeCode, Order order) {
        super(printer, PrintJobType.receipt);
        this.trendId = trendId;
        this.refNumber = refNumber;
        this.feeCode = feeCode;
        this.order = order;
        this.message = initMessage();
    }

    // Returns the order associated with this command
    @Override
    public final Order getOrder() {
        return order;
    }

    // Returns the response timeout
    @Override
    public final long getResponseTimeout() {
        return 200;
    }

    // Initializes the command message
    @Override
    public final String initMessage() {
        // Built from trendId, refNumber and feeCode, which the constructor sets before calling
        // this.
        return TextUtil.appendAndBuild(new StringBuilder("trend\tto").append(trendId).append("\tre").append(refNumber)
                .append("\tfp"), "\tfe0\t", feeCode);
    }

    // Handles post-execution actions
    @Override
    public final void onPostExecute(OperationResult result, String response, PosApplication context, PrintJob printJob) {
        super.onPostExecute(result, response, context, printJob);
        PrinterUtils.handleFiscalUpdate(response, order, result, context, printer, type, printJob, fiscalFlag);
    }

    // Handles unable to read response
    @Override
    public final void onUnableToReadResponse(PosApplication context, PrintJob printJob, Receipt2 printer) {
        super.onUnableToReadResponse(context, printJob, printer);
        PrinterUtils.showFiscalAlert(order, printJob, printer, context, AlertType.fiscalizationAlert);
    }

    // Processes the response
    @Override
    public final OperationResult processResponse(String response, PosApplication context) {
        // Unlike the other commands, ?2106 only sets fiscalFlag here; the result still comes from
        // the checks below.
        if (response.contains("?2106")) {
            fiscalFlag = true;
        }
        // An empty reply is UNKNOWN rather than FAILED.
        if (TextUtils.isEmpty(response)) {
            return OperationResult.UNKNOWN;
        }
        // Matches STX, trend, a tab, # and word characters, then ETX. For example,
        // \x02trend\t#A1\x03 anywhere in the reply gives SUCCESS.
        String regex = "\\x02trend\t#\\w+\\x03";
        if (Pattern.compile(regex).matcher(response).find()) {
            return OperationResult.SUCCESS;
        } else if (ReceiptBase.isErrorResponse(response) || ReceiptBase.isFailureResponse(response)) {
            // Reached only when the success pattern did not match, so a reply holding both a match
            // and an error marker counts as SUCCESS.
            return OperationResult.FAILED;
        }
        // Replies that match none of the checks stay UNKNOWN.
        return OperationResult.UNKNOWN;
    }
}
