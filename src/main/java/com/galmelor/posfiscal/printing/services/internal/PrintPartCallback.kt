/*
 * Continues a chunked Pax print. On success it queues a task on PaxPrint's single-thread executor
 * that sleeps 100 ms, then polls every 100 ms until the printer reports IsIdle, and calls print
 * with startPart set to this chunk's last part so printing resumes at the next one. On error it
 * clears isRunning and reports PaperOut for code 2 or Error(code), with printedPart.
 */
package com.galmelor.posfiscal.printing.services.internal

import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintResult
import com.galmelor.posfiscal.printing.utils.PrintingBitmap

import printing.PaperSize

import java.util.UUID

class PrintPartCallback(private val paxPrint: PaxPrint,
                        private val bitmaps: List<PrintingBitmap>,
                        private val printId: UUID,
                        private val part: Int,
                        private val markPrinted: Boolean,
                        private val printingCanvas: PaperSize) {

    fun onSucc() {
        //Print next part
        paxPrint.executor.submit {
            Thread.sleep(100)
            while (paxPrint.printer?.IsIdle != true) {
                Thread.sleep(100)
            }
            paxPrint.print(bitmaps, printId, part, markPrinted, false, printingCanvas)
        }
    }

    fun onError(error: Int) {
        PrinterService.isRunning = false
        if(error == 2) {
            PrinterService.sendPrintStatus(printId, PrintResult.PaperOut, paxPrint.printedPart)
        } else {
            PrinterService.sendPrintStatus(printId, PrintResult.Error(error), paxPrint.printedPart)
        }
    }
}
