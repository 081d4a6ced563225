/*
 * Sends the PRINTER_ID query as a print job and passes a usable reply on to printer discovery.
 * processResponse removes underscores and NUL characters, then forwards any remaining reply longer
 * than 5 characters, together with the printer's address, model and the validateId flag, to
 * sendQueryFoundPrinters.
 */
package com.galmelor.poslib.printer.factories.escpos;

import com.galmelor.poslib.PosApplication;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.print.helpers.PrinterUtils;
import app.model.Receipt2;

public final class PrinterIdReceipt extends EscPosCommand {

    public final boolean validateId;

    public PrinterIdReceipt(Receipt2 receipt,boolean validateId) {

        super(receipt,PrintJobType.other);
        this.validateId = validateId;
        message = PRINTER_ID;
    }

    @Override
    public String initMessage() {
        return PRINTER_ID;
    }

    @Override
    public OperationResult processResponse(String response,  PosApplication application) {

        // A null or empty reply yields UNKNOWN; any other reply yields SUCCESS, even one too short
        // to be forwarded.
        if (response == null || response.isEmpty()) {
            return OperationResult.UNKNOWN;
        }

        // A single zero byte becomes a one-character NUL string, so the replace below strips NUL
        // characters from the reply.
        byte[] zero = new byte[1];
        response = response.replace("_", "").replace(new String(zero), "");

        if (response.length() > 5) {
            PrinterUtils.sendQueryFoundPrinters(application, printer.address, printer.model, response, validateId);
        }
        return OperationResult.SUCCESS;
    }
}
