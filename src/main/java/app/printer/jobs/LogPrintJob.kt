/*
 * Stands in for a printer in two modes chosen by type. With type 0 it writes a header, each
 * command's message and an end marker into a StringBuilder, and saves the text as a .txt printout
 * on disconnect. It also starts a background task for the bitmaps of each BitmapReceipt. With type
 * 1 it prepares AppStartup at construction and passes control to CallbackAction in open(), and
 * readBytes() never returns normally.
 */
package app.printer.jobs

import actions.CallbackAction
import app.bluetooth.AmountLine
import app.format.ConfigStore
import app.model.Receipt2
import com.galmelor.poslib.PosApplication
import com.galmelor.poslib.printer.PrintCommand
import com.galmelor.poslib.printer.PrintJob
import com.galmelor.poslib.printer.PrinterDriver
import printing.ScreenshotTask
import receipts.BitmapReceipt
import startup.AppStartup
import time.Clock
import java.io.IOException

/**
 * forceRedownload is true for every type except 1.
 */
class LogPrintJob(job: PrintJob, printer: Receipt2, app: PosApplication, type: Int) : PrinterDriver(job, printer, app, type != 1) {
    // 0 writes the printout into a text buffer, 1 hands the job over to CallbackAction
    val type: Int
    /**
     * Holds a StringBuilder for type 0 or the CallbackAction instance for type 1. The casts below
     * rely on type being 0 on those paths.
     */
    val buffer: Any

    init {
        this.type = type
        buffer = if (type == 1) {
            CallbackAction.getInstance()
        } else {
            StringBuilder()
        }
        if (type == 1) {
            AppStartup.prepare(app)
        }
    }

    override fun open() {
        if (type == 0) {
            (buffer as StringBuilder).append("---------- ").append(printer.model).append(" ----------\n")
            (buffer as StringBuilder).append("---------- ").append(transaction.id).append(" ----------\n")
            return
        }
        // does not return normally
        CallbackAction.start(app)
    }

    @Throws(InterruptedException::class)
    override fun readBytes(): ByteArray? {
        if (type == 0) {
            return byteArrayOf()
        }
        // Sleeps in 100 ms steps until the thread is interrupted, which ends the call with
        // InterruptedException.
        while (true) Thread.sleep(100)
    }

    /**
     * Type 1 ignores every command; type 0 appends each message as one line.
     */
    override fun send(command: PrintCommand) {
        if (type == 0) {
            (buffer as StringBuilder).append(command.message).append("\n")
            // The bitmaps of a BitmapReceipt go to ScreenshotTask on a new thread, under the name
            // Printout-<model>-<transaction id>-<formatted time>, so send() does not wait for
            // them.
            if (command is BitmapReceipt) {
                val bitmaps = command.bitmaps
                val fileName: String = "Printout-" + printer.model + "-" + transaction.id + "-" + AmountLine.format(Clock.now())
                val store = printer.screenshotStore
                Thread(ScreenshotTask(bitmaps, store, fileName, app, 0)).start()
            }
        }
    }

    override fun disconnect(success: Boolean) {
        if (type == 0) {
            (buffer as StringBuilder).append("----------  END  ----------\n")
            try {
                // Uses the same name pattern as the bitmap files, with a .txt suffix. The clock is
                // read again, so the time in this name can differ from the bitmap names.
                val fileName: String = "Printout-" + printer.model + "-" + transaction.id + "-" + AmountLine.format(Clock.now()) + ".txt"
                ConfigStore.saveToPrintouts((buffer as StringBuilder).toString(), fileName)
            } catch (e: IOException) {
                // An IOException from saving is caught and its text discarded, so disconnect()
                // completes either way.
                e.toString()
            }
        }
    }

    private fun flushLog(force: Boolean) {
    }

    private fun reportError(command: PrintCommand?) {
    }
}
