/*
 * Handles the commit result of the last Sunmi buffer of a full receipt print. Code 0 reports
 * Success and, when markPrinted is set, asks SunmiPrint to mark the receipt printed. Code 1 maps
 * to PaperOut, code 2 to CoverOpen and any other code to Error(code), sent with printedPart.
 * isRunning is cleared on every print result, and the other callbacks only log.
 */
package com.galmelor.posfiscal.printing.services.internal

import android.util.Log

import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintResult
import com.sunmi.peripheral.printer.InnerResultCallback

import java.util.UUID

class SunmiFinishFullPrintCallback(private val printId: UUID, private val markPrinted: Boolean, private val sunmiPrint: SunmiPrint) :
    InnerResultCallback() {
    override fun onRunResult(isSuccess: Boolean) {
        Log.d(SunmiPrint::class.simpleName, "onRunResult")
    }

    override fun onPrintResult(code: Int, msg: String?) {
        Log.d(SunmiPrint::class.simpleName, "onPrintResult: $code")
        if (code == 0) {
            PrinterService.sendPrintStatus(printId, PrintResult.Success)
            if(markPrinted)
                sunmiPrint.markPrinted(printId)
        } else {
            val errorCode = if (code == 1) {
                PrintResult.PaperOut
            } else if(code == 2){
                PrintResult.CoverOpen
            } else {
                PrintResult.Error(code)
            }
            PrinterService.sendPrintStatus(printId, errorCode, sunmiPrint.printedPart)
        }
        PrinterService.isRunning = false
    }

    override fun onRaiseException(code: Int, msg: String?) {
        Log.d(SunmiPrint::class.simpleName, "onRaiseException")
    }

    override fun onReturnString(result: String?) {
        Log.d(SunmiPrint::class.simpleName, "onReturnString")
    }
}
