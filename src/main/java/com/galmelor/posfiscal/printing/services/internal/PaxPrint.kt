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

import printing.PaperSize

import paxcore.CallbackAction

import kotlinx.coroutines.launch

import java.util.UUID
import java.util.concurrent.Executors

/**
 * Drives the device printer fetched once at construction. One shared instance per app is handed
 * out by getInstance.
 */
class PaxPrint(val app: POSFiscalApp) {

    internal var printer: Printer? = null
    private val maxBitmapSize = 2000000

    private val paxGLPage = AcquirerTransactionId.getInstance(app)
    /**
     * Index of the last bitmap part known to be printed; -1 means none yet. The error callbacks
     * report it so a retry can resume after it.
     */
    internal var printedPart = -1

    init {
        // If the device lookup throws, the error is only logged and printer stays null, so
        // isAvailable() reports false.
        try {
            printer = CallbackAction.getInstance().getDevice(app).printer
        } catch (e: Exception) {
            Log.e(PaxPrint::class.simpleName, e.message, e)
        }
    }

    /**
     * A single thread, so continuation tasks submitted by PrintPartCallback run one at a time, in
     * submission order.
     */
    internal val executor = Executors.newSingleThreadExecutor()

    fun addToQueue(printId: UUID) {}

    fun isAvailable() = printer != null

    fun isInQueue(printId: UUID): Boolean {
        return false
    }

    /**
     * Runs on PrinterService's scope and returns before the database write. Only fiscal
     * configurations mark the receipt.
     */
    internal fun markPrinted(id: UUID) {
        PrinterService.coroutineScope.launch {
            if(app.dbRepository.getFiscalConfig().isFiscal)
                app.dbRepository.markReceiptPrinted(id)
        }
    }

    fun print(bitmaps: List<PrintingBitmap>, printId: UUID, startPart: Int = -1, markPrinted: Boolean, printFull: Boolean, printingCanvas: PaperSize) {

    }

    private fun printPart(bitmaps: List<PrintingBitmap>,
                          iPage: PrintPage,
                          printId: UUID,
                          part: Int,
                          markPrinted: Boolean,
                          printingCanvas: PaperSize) {
        
    }

    private fun finishFullPrint(iPage: PrintPage, printId: UUID, markPrinted: Boolean, printingCanvas: PaperSize) {
        (iPage as PageImpl).line = PageLine()
        printer!!
    }

    private fun finishPrint(iPage: PrintPage, printId: UUID, printingCanvas: PaperSize){

    }

    companion object {
        @Volatile
        private var INSTANCE: PaxPrint? = null

        /**
         * Returns the stored instance, or builds one and stores it.
         */
        fun getInstance(app: POSFiscalApp) =
            INSTANCE ?: PaxPrint(app).also {
                INSTANCE = it
            }
    }
}
