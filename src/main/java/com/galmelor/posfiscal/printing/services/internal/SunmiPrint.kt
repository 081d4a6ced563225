/*
 * Prints a list of bitmaps through the Sunmi printer service in chunks. init binds the service
 * asynchronously, and print does nothing until onConnected stores it. Each print call opens the
 * printer buffer, adds bitmaps until the last part or a size limit, then commits. The commit
 * callback either calls print again from the next part or, for the final chunk, reports the status
 * and clears PrinterService.isRunning.
 */
package com.galmelor.posfiscal.printing.services.internal

import android.content.Context
import android.content.Intent
import android.util.Log

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintResult
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.printing.utils.PrintingUtils
import com.sunmi.peripheral.printer.InnerPrinterCallback
import com.sunmi.peripheral.printer.InnerResultCallback
import com.sunmi.peripheral.printer.SunmiPrinterService

import printing.PaperSize

import java.util.ArrayList
import java.util.UUID

import kotlinx.coroutines.launch

class SunmiPrint(val app: POSFiscalApp) {

    private var service: SunmiPrinterService? = null

    /**
     * Byte limit on the summed Bitmap.byteCount per buffer; once it is passed, the buffer is
     * committed and the remaining parts go in the next call.
     */
    private val maxBitmapSize = 5000000

    /**
     * IDs added by addToQueue; only finishPrint's result callback removes one, whatever the result
     * code.
     */
    private val printingContainer = ArrayList<UUID>()
    /**
     * Index of the last part confirmed printed, or -1 before any; it is sent with error statuses
     * to show how far the job got.
     */
    internal var printedPart = -1

    init {
        val connService = object : InnerPrinterCallback() {
            override fun onConnected(service: SunmiPrinterService) {
                Log.d(SunmiPrint::class.simpleName, "Service connected")
                // Until this runs service is null, so isAvailable returns false and print returns
                // at once.
                this@SunmiPrint.service = service
            }
            override fun onDisconnected() {
                Log.d(SunmiPrint::class.simpleName, "Service disconnected")
            }
        }

        val intent = Intent()
        intent.setPackage("woyou.aidlservice.jiuiv5")
        intent.action = "woyou.aidlservice.jiuiv5.IWoyouService"
        app.applicationContext.bindService(intent, connService, Context.BIND_AUTO_CREATE)
    }

    fun addToQueue(printId: UUID) {
        printingContainer.add(printId)
    }

    fun isAvailable() = service != null

    fun isInQueue(printId: UUID): Boolean {
        return printingContainer.contains(printId)
    }

    private val emptyCallback = SunmiEmptyCallback()

    fun print(bitmaps: List<PrintingBitmap>, printId: UUID, startPart: Int = -1, markPrinted: Boolean, printFull: Boolean, printingCanvas: PaperSize) {
        if (service != null) {
            PrinterService.isRunning = true
            // Buffer mode holds the bitmaps and line feeds below until a commit sends them as one
            // job. Per-command results go to emptyCallback, so only the commit callback decides
            // the outcome.
            service!!.enterPrinterBuffer(true)
            var bitmapsSize = 0
            printedPart = startPart
            for (part in bitmaps.indices) {
                if (part <= startPart) continue
                val printBitmap = bitmaps[part]

                val bitmap = PrintingUtils.getBitmap(printBitmap, printingCanvas)
                // Example: with startPart -1 and parts of 2,000,000 bytes, the total reaches
                // 6,000,000 at part 2. Parts 0 to 2 are committed by printPart, and the next call
                // starts at part 3. The last part always takes the finishing branch first,
                // whatever the total.
                bitmapsSize += bitmap.byteCount
                service!!.printBitmap(bitmap, emptyCallback)
                if (part == bitmaps.size - 1)
                    if (printFull)
                        finishFullPrint(service!!, printId, markPrinted)
                    else finishPrint(service!!, printId)
                else if (bitmapsSize > maxBitmapSize) {
                    printPart(
                        bitmaps,
                        service!!,
                        printId,
                        part,
                        markPrinted,
                        printFull,
                        printingCanvas
                    )
                    break
                }
            }
        }
    }

    internal fun markPrinted(id: UUID) {
        PrinterService.coroutineScope.launch {
            if(app.dbRepository.getFiscalConfig().isFiscal)
                app.dbRepository.markReceiptPrinted(id)
        }
    }

    private fun printPart(bitmaps: List<PrintingBitmap>,
                          service: SunmiPrinterService,
                          printId: UUID,
                          part: Int,
                          markPrinted: Boolean,
                          printFull: Boolean,
                          printingCanvas: PaperSize){
        // On success printedPart moves to this chunk's last part, and print starts a new buffer
        // from the next part, passing printFull and markPrinted through. On failure code 1 is
        // PaperOut, 2 is CoverOpen and other codes are Error(code); the job stops with isRunning
        // cleared.
        service.commitPrinterBufferWithCallback(object : InnerResultCallback() {
            override fun onRunResult(isSuccess: Boolean) {
                Log.d(SunmiPrint::class.simpleName, "onRunResult")
            }
            override fun onPrintResult(code: Int, msg: String?) {
                Log.d(SunmiPrint::class.simpleName, "onPrintResult: $code")
                if(code == 0){
                    printedPart = part
                    print(bitmaps, printId, part, markPrinted, printFull, printingCanvas)
                } else {
                    val errorCode = if (code == 1) {
                        PrintResult.PaperOut
                    } else if(code == 2){
                        PrintResult.CoverOpen
                    } else {
                        PrintResult.Error(code)
                    }
                    PrinterService.sendPrintStatus(printId, errorCode, printedPart)
                    PrinterService.isRunning = false
                }
            }
            override fun onRaiseException(code: Int, msg: String?) {
                Log.d(SunmiPrint::class.simpleName, "onRaiseException")
            }
            override fun onReturnString(result: String?) {
                Log.d(SunmiPrint::class.simpleName, "onReturnString")
            }
        })
    }

    private fun finishFullPrint(service: SunmiPrinterService, printId: UUID, markPrinted: Boolean) {
        // Feeds four lines after the last bitmap, then commits with SunmiFinishFullPrintCallback,
        // which reports the result and may mark the receipt printed.
        service.lineWrap(4, emptyCallback)
        service.commitPrinterBufferWithCallback(SunmiFinishFullPrintCallback(printId, markPrinted, this))
    }

    private fun finishPrint(service: SunmiPrinterService, printId: UUID){
        // Feeds one line. The commit callback below removes printId from printingContainer,
        // reports Success for code 0 or the mapped error with printedPart, and clears isRunning.
        service.lineWrap(1, emptyCallback)
        service.commitPrinterBufferWithCallback(object : InnerResultCallback() {
            override fun onRunResult(isSuccess: Boolean) {
                Log.d(SunmiPrint::class.simpleName, "onRunResult")
            }

            override fun onPrintResult(code: Int, msg: String?) {
                Log.d(SunmiPrint::class.simpleName, "onPrintResult: $code")
                printingContainer.remove(printId)
                if (code == 0) {
                    PrinterService.sendPrintStatus(printId, PrintResult.Success)
                } else {
                    val errorCode = if (code == 1) {
                        PrintResult.PaperOut
                    } else if (code == 2) {
                        PrintResult.CoverOpen
                    } else {
                        PrintResult.Error(code)
                    }
                    PrinterService.sendPrintStatus(printId, errorCode, printedPart)
                }
                PrinterService.isRunning = false
            }

            override fun onRaiseException(code: Int, msg: String?) {
                Log.d(SunmiPrint::class.simpleName, "onRaiseException")
            }

            override fun onReturnString(result: String?) {
                Log.d(SunmiPrint::class.simpleName, "onReturnString")
            }
        })
    }

    companion object {
        @Volatile
        private var INSTANCE: SunmiPrint? = null

        fun getInstance(app: POSFiscalApp) =
            INSTANCE ?: SunmiPrint(app).also {
                INSTANCE = it
            }
    }
}
