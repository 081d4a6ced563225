/*
 * Reports the final status of a Pax print that ends a full receipt. On success it sends Success
 * and, if markPrinted is set, asks PaxPrint to mark the receipt printed. Error code 2 sends
 * PaperOut and other codes Error(code), both with printedPart, and both paths clear isRunning.
 */
package com.galmelor.posfiscal.printing.services.internal

import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintResult

import java.util.UUID

class FinishFullPrintCallback(private val printId: UUID, private val markPrinted: Boolean, private val paxPrint: PaxPrint) {

    fun onSucc() {
        PrinterService.sendPrintStatus(printId, PrintResult.Success)
        if(markPrinted)
            paxPrint.markPrinted(printId)
        PrinterService.isRunning = false
    }

    fun onError(error: Int) {
        if(error == 2) {
            PrinterService.sendPrintStatus(printId, PrintResult.PaperOut, paxPrint.printedPart)
        } else {
            PrinterService.sendPrintStatus(printId, PrintResult.Error(error), paxPrint.printedPart)
        }
        PrinterService.isRunning = false
    }
}
