/*
 * Lays out a delivery slip as a list of rendered bitmaps instead of text commands. initMessage
 * adds, in print order, a big centred title, a blank line, the merchant name, an optional postcode
 * line and another blank line. getBytes then merges the bitmaps into one image sized for the
 * printer and prefixes it with a raster-image header.
 */
package com.galmelor.poslib.printer.factories.escpos;

import android.text.Layout;
import android.text.TextUtils;

import app.model.Location;
import app.model.Receipt2;
import app.enums.PrintJobType;
import com.galmelor.poslib.PosApplication;
import app.printer.jobs.AidlBitmapPrintJob;
import printing.FontSize;
import receipts.BitmapReceipt;
import app.model.TextUtil;

import java.util.ArrayList;

public final class DeliveryReceipt extends EscPosCommand implements BitmapReceipt {
    /**
     * The list order is the print order from top to bottom, because getBytes merges the entries in
     * sequence.
     */
    public final ArrayList bitmaps = new ArrayList();
    public final PosApplication context;
    public final Location merchant;

    public DeliveryReceipt(Receipt2 printer, Location location, PosApplication posApplication) {
        super(printer, PrintJobType.delivery);
        this.merchant = location;
        this.context = posApplication;
        initMessage();
        throw null;
    }

    @Override
    public final ArrayList getBitmaps() {
        return this.bitmaps;
    }

    @Override
    public final byte[] getBytes() {
        // The four leading bytes form the ESC/POS GS v 0 raster-image command in normal mode,
        // which is followed by the merged bitmap's bytes.
        return BytesUtils.byteMerger(new byte[]{29, 118, 48, 0}, BytesUtils.getBytesFromBitMap(AidlBitmapPrintJob.mergeBitmaps(this.bitmaps, this.printer.getSize())));
    }

    @Override
    public final String initMessage() {
        Receipt2 printer = this.printer;
        FontSize fontSize = FontSize.Big;
        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        // The title is framed as "- " plus the resource text plus " -", and it is drawn in the big
        // font.
        StringBuilder sb = new StringBuilder("- ");
        PosApplication posApplication = this.context;
        this.bitmaps.add(EscPosCommand.generateBitmap(printer, fontSize, 1, alignment, TextUtil.appendResourceString(posApplication, 2131951908, sb, " -")));
        this.bitmaps.add(EscPosCommand.generateEmptyLineBitmap(this.printer, FontSize.Normal, 0, alignment));
        this.bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, alignment, this.merchant.displayName));
        // The postcode line is added only when the postcode is non-empty; it shows a resource
        // label, then a space, then the postcode.
        if (!TextUtils.isEmpty(this.merchant.postcode)) {
            StringBuilder labelBuilder = new StringBuilder();
            TextUtil.appendResourceString(posApplication, 2131953580, labelBuilder, " ");
            this.bitmaps.add(EscPosCommand.generateBitmap(this.printer, FontSize.Normal, 0, alignment, labelBuilder.append(this.merchant.postcode).toString()));
        }
        this.bitmaps.add(EscPosCommand.generateEmptyLineBitmap(this.printer, FontSize.Normal, 0, alignment));
        throw null;
    }
}
