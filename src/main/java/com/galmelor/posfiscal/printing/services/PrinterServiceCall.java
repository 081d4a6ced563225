/*
 * Captures every argument of one background print job so the job can be handed to a thread or
 * executor as a Runnable and run later; run forwards the stored values unchanged to
 * PrinterService.printInBackground.
 */
package com.galmelor.posfiscal.printing.services;

import com.galmelor.posfiscal.POSFiscalApp;
import com.galmelor.posfiscal.db.beans.base.Printer;
import printing.PaperSize;

import java.util.List;
import java.util.UUID;

public final class PrinterServiceCall implements Runnable {
    public final Printer printer;
    public final POSFiscalApp app;
    /**
     * Raw List, so the compiler checks no element type here and the caller must pass what
     * printInBackground reads from it.
     */
    public final List list;
    public final UUID uuid;
    public final int type;
    public final boolean needCut;
    public final PaperSize paperSize;

    public PrinterServiceCall(Printer printer, POSFiscalApp app, List list, UUID uuid, int type, boolean needCut, PaperSize paperSize) {
        this.printer = printer;
        this.app = app;
        this.list = list;
        this.uuid = uuid;
        this.type = type;
        this.needCut = needCut;
        this.paperSize = paperSize;
    }

    @Override
    public final void run() {
        PrinterService.printInBackground(this.printer, this.app, this.list, this.uuid, this.type, this.needCut, this.paperSize);
    }
}
