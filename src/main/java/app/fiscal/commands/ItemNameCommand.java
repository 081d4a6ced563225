/*
 * Sends one free text line carrying an item name, shortened through TextFormat.ellipsize with a
 * limit of 40, and overrides the response timeout to 200.
 */
package app.fiscal.commands;

import app.model.Receipt2;

import app.enums.PrintJobType;

import app.fiscal.base.ReceiptBase;

import app.format.TextFormat;

import app.fiscal.markers.TextLine;

import app.model.TextUtil;

public final class ItemNameCommand extends ReceiptBase implements TextLine {
    public final String itemName;

    public ItemNameCommand(String itemName, Receipt2 printer) {
        super(printer, PrintJobType.receipt);
        this.itemName = TextFormat.ellipsize(itemName, 40);
        // Built after itemName is shortened, so the message carries the shortened name.
        this.message = initMessage();
    }

    @Override
    public final long getResponseTimeout() {
        return 200;
    }

    @Override
    public final String initMessage() {
        return TextUtil.appendBothAndBuild(new StringBuilder("trftrln\tid0\tna"), itemName, "\t");
    }
}
