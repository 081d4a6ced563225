/*
 * Sends the fixed trftrend text line with a response timeout of 200.
 */
package app.fiscal.commands;

import app.model.Receipt2;

import app.enums.PrintJobType;

import app.fiscal.base.ReceiptBase;

import app.fiscal.markers.TextLine;

public final class TrendFooterCommand extends ReceiptBase implements TextLine {
    public TrendFooterCommand(Receipt2 printer) {
        super(printer, PrintJobType.receipt);
        // Same literal that initMessage returns; change both together to keep them in step.
        this.message = "trftrend\t";
    }

    @Override
    public final long getResponseTimeout() {
        return 200;
    }

    @Override
    public final String initMessage() {
        return "trftrend\t";
    }
}
