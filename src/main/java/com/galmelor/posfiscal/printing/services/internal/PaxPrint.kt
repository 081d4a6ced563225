/*
 * Prints a list of bitmaps on a Pax device in chunks. print puts parts on one page until it
 * reaches the last part or a size limit, then sends the page with a callback. PrintPartCallback
 * calls print again for the rest, and FinishPrintCallback or FinishFullPrintCallback reports the
 * final status. PrinterService.isRunning is set when print starts and cleared only by those
 * callbacks.
 */
package com.galmelor.posfiscal.printing.services.internal

import paxdevice.Printer

import paxpage.AcquirerTransactionId
import paxpage.PageLine
import paxpage.PrintPage

import paxpageimpl.PageImpl

import android.util.Log

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.printing.utils.PrintingUtils

import printing.PaperSize

import paxcore.CallbackAction

import kotlinx.coroutines.launch

import java.util.UUID
import java.util.concurrent.Executors

class PaxPrint(val app: POSFiscalApp) {

    internal var printer: Printer? = null
    /**
     * Byte limit on the summed Bitmap.byteCount per page; once it is passed, the page is sent and
     * the remaining parts wait for the next print call.
     */
    private val maxBitmapSize = 2000000

    private val paxGLPage = AcquirerTransactionId.getInstance(app)
    /**
     * Index of the last part already printed, or -1 for none; it is taken from startPart so that
     * errors report how far the job got.
     */
    internal var printedPart = -1

    init {
        try {
            // On failure the exception is only logged and printer stays null, so isAvailable
            // returns false and print does nothing.
            printer = CallbackAction.getInstance().getDevice(app).printer
        } catch (e: Exception) {
            Log.e(PaxPrint::class.simpleName, e.message, e)
        }
    }

    /**
     * Single worker thread that PrintPartCallback uses to wait for the printer to go idle, so
     * chunks start one after another.
     */
    internal val executor = Executors.newSingleThreadExecutor()

    fun addToQueue(printId: UUID) {}

    fun isAvailable() = printer != null

    fun isInQueue(printId: UUID): Boolean {
        return false
    }

    internal fun markPrinted(id: UUID) {
        // Runs asynchronously on PrinterService's scope and marks the receipt only when the fiscal
        // config says the device is fiscal.
        PrinterService.coroutineScope.launch {
            if(app.dbRepository.getFiscalConfig().isFiscal)
                app.dbRepository.markReceiptPrinted(id)
        }
    }

    /**
     * Parts with index <= startPart are skipped. The parts go on one page, which is printed when
     * the last part is on it, or earlier once it exceeds maxBitmapSize; its callback then prints
     * the rest.
     */
    fun print(bitmaps: List<PrintingBitmap>, printId: UUID, startPart: Int = -1, markPrinted: Boolean, printFull: Boolean, printingCanvas: PaperSize) {
        // Example: five parts of 1,500,000 bytes with startPart -1 reach 3,000,000 at part 1, so
        // parts 0 and 1 go out through printPart(part = 1), and the next call skips up to index 1.
        // The last-part check runs before the size check, so the final part always finishes the
        // job whatever the page size.
        if (printer != null) {
            PrinterService.isRunning = true
            printedPart = startPart
            val iPage = paxGLPage.createPage()
            var bitmapsSize = 0
            for (part in bitmaps.indices) {
                if (part <= startPart) continue
                val bitmap = PrintingUtils.getBitmap(bitmaps[part], printingCanvas)
                bitmapsSize += bitmap.byteCount
                (iPage as PageImpl).line = PageLine(bitmap)
                if (part == bitmaps.size - 1)
                    if (printFull)
                        finishFullPrint(iPage, printId, markPrinted, printingCanvas)
                    else finishPrint(iPage, printId, printingCanvas)
                else if (bitmapsSize > maxBitmapSize) {
                    printPart(bitmaps, iPage, printId, part, markPrinted, printingCanvas)
                    break
                }
            }
        }
    }

    private fun printPart(bitmaps: List<PrintingBitmap>,
                          iPage: PrintPage,
                          printId: UUID,
                          part: Int,
                          markPrinted: Boolean,
                          printingCanvas: PaperSize) {
        val callback = PrintPartCallback(this, bitmaps, printId, part, markPrinted, printingCanvas)
        printer!!.print(paxGLPage.pageToBitmap(iPage, printingCanvas.getWidth()), callback::onSucc, callback::onError)
    }

    private fun finishFullPrint(iPage: PrintPage, printId: UUID, markPrinted: Boolean, printingCanvas: PaperSize) {
        (iPage as PageImpl).line = PageLine()
        val callback = FinishFullPrintCallback(printId, markPrinted, this)
        printer!!.print(paxGLPage.pageToBitmap(iPage, printingCanvas.getWidth()), callback::onSucc, callback::onError)
    }

    private fun finishPrint(iPage: PrintPage, printId: UUID, printingCanvas: PaperSize){
        val callback = FinishPrintCallback(printId, this)
        printer!!.print(paxGLPage.pageToBitmap(iPage, printingCanvas.getWidth()), callback::onSucc, callback::onError)
    }

    companion object {
        @Volatile
        private var INSTANCE: PaxPrint? = null

        fun getInstance(app: POSFiscalApp) =
            INSTANCE ?: PaxPrint(app).also {
                INSTANCE = it
            }
    }
}
