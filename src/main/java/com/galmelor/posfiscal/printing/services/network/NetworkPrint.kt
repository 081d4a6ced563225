/*
 * Turns a list of printable bitmaps into one print job and hands it to the printer side through an
 * app intent, then reacts to status callbacks. print records the job's id and mark flag in shared
 * fields and sets PrinterService.isRunning. It builds a command list of a start status, a header,
 * then a bitmap and line status per printed part, optional feed and cut, and an end status. Each
 * status carries a NetworkPrintStatus whose callbacks read those fields. Only the end status's
 * success callback, or any failure, clears the queue entry and isRunning and reports the result.
 */
package com.galmelor.posfiscal.printing.services.network

import android.os.Bundle
import app.model.Receipt2
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.Printer
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.services.network.escpos.EPosBitmap
import com.galmelor.posfiscal.printing.services.network.escpos.EPosHeader
import com.galmelor.posfiscal.printing.services.network.escpos.EPosStatus
import com.galmelor.posfiscal.printing.services.network.escpos.EPosStatusType
import com.galmelor.posfiscal.printing.utils.PrintResult
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.printing.utils.PrintingUtils
import com.galmelor.poslib.printer.factories.escpos.DrawerOrCutMessage
import com.galmelor.poslib.printer.factories.escpos.FeedLinesReceipt
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.UUID

class NetworkPrint(val app: POSFiscalApp) {

    companion object {

        @Volatile
        private var INSTANCE: NetworkPrint? = null

        /**
         * Creates and stores an instance on the first call; later calls return the stored one and
         * ignore the app argument.
         */
        fun getInstance(app: POSFiscalApp): NetworkPrint {
            return INSTANCE ?: NetworkPrint(app).also {
                INSTANCE = it
            }
        }
    }

    /**
     * Set by each print call and read later by the callbacks, so they always refer to the most
     * recent job.
     */
    private var markPrinted = false
    private var printId = UUID.randomUUID()

    /**
     * Ids added by addToQueue. Each leaves when its print ends, printed or failed; the next job in
     * PrinterService waits for that end.
     */
    private val printingContainer = Collections.synchronizedList(ArrayList<UUID>())

    fun addToQueue(printId: UUID) {
        printingContainer.add(printId)
    }

    fun isInQueue(printId: UUID): Boolean = printingContainer.contains(printId)

    /**
     * startPart -1 prints every part. For example, startPart 1 with four bitmaps prints only
     * indexes 2 and 3, so a job can resume after the last part that printed.
     */
    fun print(printer: Printer, bitmaps: List<PrintingBitmap>, id: UUID, startPart: Int = -1, mark: Boolean, printFull: Boolean) {
        markPrinted = mark
        printId = id
        PrinterService.isRunning = true

        val commands = mutableListOf<Any>()
        val omniPrinter = printer.toServicePrinter(app)
        app.replacePrinter(omniPrinter)

        // Start and per-line statuses get emptySuccess, so only the end status below triggers
        // success handling.
        commands.add(EPosStatus(omniPrinter, EPosStatusType.Start, NetworkPrintStatus(startPart, ::emptySuccess, ::handleFailure, ::isRunning)))
        commands.add(EPosHeader(omniPrinter))
        // Only parts after startPart are printed
        bitmaps.forEachIndexed { index, printingBitmap ->
            if (index > startPart) {
                commands.add(EPosBitmap(PrintingUtils.getBitmap(printingBitmap, printer.translateToPrinterCanvas()), omniPrinter))
                commands.add(EPosStatus(omniPrinter, EPosStatusType.Line, NetworkPrintStatus(index, ::emptySuccess, ::handleFailure, ::isRunning)))
            }
        }

        // printFull adds five feed lines and a drawer-or-cut command after the last part.
        if (printFull) {
            commands.add(FeedLinesReceipt(5, omniPrinter))
            commands.add(DrawerOrCutMessage(0, omniPrinter))
        }
        // The end status is numbered bitmaps.size, one past the last index; four bitmaps give part
        // 4.
        commands.add(EPosStatus(omniPrinter, EPosStatusType.End, NetworkPrintStatus(bitmaps.size, ::success, ::handleFailure, ::isRunning)))

        printViaIntent(printId.toString(), commands, omniPrinter)
    }

    /**
     * The bundle carries only strings; the command list itself stays in the app, stored under the
     * generated key that the bundle names.
     */
    private fun printViaIntent(identifier: String, printCommands: MutableList<Any>, printer: Receipt2?) {
        val bundle = Bundle().apply {
            // The commands are handed over through the app under a random key sent in the bundle
            val commandsKey = "pass_bean_to_printer_${UUID.randomUUID()}.${UUID.randomUUID()}"
            putString("bundle_print_commands", commandsKey)
            app.addPassableObject(commandsKey, printCommands)
            putString("bundle_external_identifier", identifier)
            if (printer != null) {
                putString("bundle_selected_printer_id", printer.id.toString())
            }
        }
        app.sendPrinterIntents("org.railwaymen.galmelor.printer.PRINT_COMMANDS", bundle)
    }

    /**
     * Failure reports the part whose status failed, so a later print can pass it as startPart and
     * skip the parts already printed.
     */
    private fun handleFailure(printPart: Int, printResult: PrintResult) {
        printingContainer.remove(printId)
        PrinterService.isRunning = false
        PrinterService.sendPrintStatus(printId, printResult, printPart)
    }

    /**
     * printPart is not used; success always reports the whole job.
     */
    private fun success(printPart: Int) {
        printingContainer.remove(printId)
        PrinterService.isRunning = false
        PrinterService.sendPrintStatus(printId, PrintResult.Success)
        if (markPrinted) {
            markPrinted(printId)
        }
    }

    private fun emptySuccess(printPart: Int) {}

    /**
     * Runs in PrinterService's coroutine scope, and marks the receipt only when the fiscal config
     * says fiscal.
     */
    private fun markPrinted(id: UUID) {
        PrinterService.coroutineScope.launch {
            app.dbRepository.getFiscalConfig().also {
                if (it.isFiscal) {
                    app.dbRepository.markReceiptPrinted(id)
                }
            }
        }
    }

    private fun isRunning(): Boolean = PrinterService.isRunning
}
