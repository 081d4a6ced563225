/*
 * Prepares an ESC/POS print message that is either a centered barcode or a block of text lines;
 * the constructor used picks which. Each constructor records the kind and payload, then builds the
 * message string once through initMessage, which switches on the kind. When the response cannot be
 * read, both kinds run the base handling, and text messages also raise a non-fiscalization alert.
 */
package com.galmelor.poslib.printer.factories.escpos;

import app.enums.AlertType;
import app.enums.PrintJobType;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import commands.Printable;

import java.util.List;

public final class EscPosPrintMessage extends EscPosCommand implements Printable {

    // 0 = barcode, 1 = plain text lines
    public final int kind;
    /**
     * Holds a String when kind is 0 and a List<String> when kind is 1; initMessage casts it to
     * match.
     */
    public final Object payload;

    public EscPosPrintMessage(String barcode, Receipt2 receipt) {
        super(receipt, PrintJobType.barcode);
        this.kind = 0;
        payload = barcode;
        // This must come after kind and payload are set, because initMessage reads both.
        this.message = initMessage();
    }

    public EscPosPrintMessage(Receipt2 receipt, List<String> message) {
        super(receipt, PrintJobType.other);
        this.kind = 1;
        payload = message;
        this.message = initMessage();
    }

    @Override
    public final String initMessage() {
        final StringBuilder sb = new StringBuilder();
        switch (kind) {
            case 0:
                final String barcode = (String) payload;
                sb.append(ALIGN_CENTER);
                // barcode command bytes, then data length and data
                sb.append(ASCII['P']).append(ASCII['H']).append(ASCII[barcode.length()]);
                sb.append(barcode);
                break;
            case 1:
                final List<String> strings = (List<String>) payload;
                final StringBuilder messageBuilder = sb;
                // Each line gets a trailing newline, so ["A","B"] gives "A\nB\n" and an empty list
                // gives an empty message.
                for (String msg : strings) {
                    messageBuilder.append(msg);
                    messageBuilder.append("\n");
                }
        }
        return sb.toString();
    }

    @Override
    public void onUnableToReadResponse(PosApplication application, final PrintJob printJob, final Receipt2 receipt) {
        switch (kind) {
            case 0:
                super.onUnableToReadResponse(application, printJob, receipt);
                break;
            case 1:
                super.onUnableToReadResponse(application, printJob, receipt);
                PrinterUtils.showFiscalAlert(this.order, printJob, receipt, application, AlertType.nonFiscalizationAlert);
                break;
        }
    }
}
