/*
 * Prints the bitmaps of a ReceiptMessage on a Sunmi printer as one merged image, and reports the
 * outcome through a status field that readBytes() polls. open() must run first to take the
 * SunmiPrinterService from service. send() then stacks the bitmaps vertically and passes the image
 * to printBitmap with the shared SunmiPrintCallback. That callback sets status to SUCCESS or
 * FAILED when the printer reports back, and disconnect() feeds paper through the same callback.
 */
package app.printer.jobs

import android.graphics.Bitmap
import android.graphics.Canvas
import app.enums.OperationResult
import app.model.Receipt2
import app.receipt5.OrderPrintMessage
import app.receipt5.ReceiptMessage
import app.receipt5.TcpConnectionReceipt
import com.galmelor.poslib.PosApplication
import com.galmelor.poslib.printer.PrintCommand
import com.galmelor.poslib.printer.PrintJob
import com.galmelor.poslib.printer.PrinterDriver
import com.sunmi.peripheral.printer.SunmiPrinterService
import java.io.IOException

class SunmiBitmapPrintJob(app: PosApplication, transaction: PrintJob, printer: Receipt2) : PrinterDriver(transaction, printer, app, true) {

    /**
     * Volatile because SunmiPrintCallback writes it while readBytes() reads it, possibly on
     * different threads.
     */
    @Volatile
    var status: OperationResult? = OperationResult.UNKNOWN

    /**
     * One callback is shared by printBitmap and lineWrap, so the results of both land in the same
     * status.
     */
    val callback: SunmiPrintCallback = SunmiPrintCallback(this)
    lateinit var sunmiPrinterService: SunmiPrinterService

    override fun open() {
        sunmiPrinterService = service.sunmiPrinter!!
    }

    @Throws(IOException::class)
    override fun readBytes(): ByteArray? {
        // SUCCESS gives "OK" and FAILED throws IOException. UNKNOWN gives an empty array until the
        // callback reports.
        if (status === OperationResult.SUCCESS) {
            return "OK".toByteArray()
        }
        if (status === OperationResult.FAILED) {
            throw IOException()
        }
        return byteArrayOf()
    }

    override fun send(command: PrintCommand) {
        // TcpConnectionReceipt and OrderPrintMessage commands print nothing and leave status at
        // SUCCESS.
        status = OperationResult.SUCCESS
        if (command is TcpConnectionReceipt) {
            return
        }
        if (command is OrderPrintMessage) {
            return
        }
        if (command is ReceiptMessage) {
            SunmiBitmapPrintJob::class.simpleName
            command::class.simpleName
            // status stays UNKNOWN until onPrintResult or a failed onRunResult changes it.
            status = OperationResult.UNKNOWN
            val bitmaps: ArrayList<Bitmap> = command.bitmaps
            var totalHeight: Int = 0
            for (bitmap: Bitmap in bitmaps) {
                totalHeight += bitmap.getHeight()
            }
            // The image is lineWidth wide and as tall as all the bitmaps together. Each bitmap is
            // drawn at the left edge below the one before.
            val combinedBitmap: Bitmap = Bitmap.createBitmap(command.lineWidth, totalHeight, Bitmap.Config.ARGB_8888)
            val canvas: Canvas = Canvas(combinedBitmap)
            var top: Float = 0f
            for (bitmap: Bitmap in bitmaps) {
                canvas.drawBitmap(bitmap, 0f, top, null)
                top += bitmap.getHeight()
            }
            if (combinedBitmap.getHeight() > 0) {
                sunmiPrinterService.printBitmap(combinedBitmap, callback)
            } else {
                status = OperationResult.SUCCESS
            }
        }
    }

    override fun disconnect(success: Boolean) {
        // Advances the paper four lines through the shared callback. The success flag is ignored.
        sunmiPrinterService.lineWrap(4, callback)
    }
}
