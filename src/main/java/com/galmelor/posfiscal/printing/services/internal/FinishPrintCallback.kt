/*
 * Reports the final status of a Pax print that ends without receipt marking. Success sends
 * Success, error code 2 sends PaperOut and other codes Error(code) with paxPrint.printedPart, and
 * every path clears PrinterService.isRunning.
 */
package com.galmelor.posfiscal.printing.services.internal

import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintResult

import java.util.UUID

class FinishPrintCallback(private val printId: UUID, private val paxPrint: PaxPrint) {

    fun onSucc() {
        PrinterService.sendPrintStatus(printId, PrintResult.Success)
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
