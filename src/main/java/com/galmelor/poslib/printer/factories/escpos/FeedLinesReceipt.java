/*
 * Wraps a paper feed of the given number of lines as a print job of type other; both the
 * constructor and initMessage produce the text with feed(lines).
 */
package com.galmelor.poslib.printer.factories.escpos;

import app.enums.PrintJobType;
import app.model.Receipt2;

public final class FeedLinesReceipt extends EscPosCommand  {

    public final int lines;

    public FeedLinesReceipt(final int lines, Receipt2 receipt) {

        super(receipt, PrintJobType.other);
        this.lines = lines;
        message = feed(lines);
    }

    @Override
    public String initMessage() {
        return feed(lines);
    }
}
