/*
 * Prints receipt images on a device printer reached through a UPrinter binder interface, and
 * reports the outcome through a status field that the caller polls. open() must run first to bind
 * printerITCard. send() then merges a ReceiptMessage's bitmaps into tall images stacked top to
 * bottom, PNG-encodes each one, and passes the bytes and a StatusPrintCallback to the printer
 * interface. readBytes() turns status into a reply, so the caller learns the outcome by polling it
 * after send(). The companion mergeBitmaps overloads stack bitmaps vertically into one ARGB_8888
 * image.
 */
package app.printer.jobs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.RemoteException
import app.enums.OperationResult
import app.model.Receipt2
import app.receipt5.ReceiptMessage
import app.receipt5.TcpConnectionReceipt
import com.galmelor.poslib.PosApplication
import com.galmelor.poslib.printer.PrintCommand
import com.galmelor.poslib.printer.PrintJob
import com.galmelor.poslib.printer.PrinterDriver
import com.usdk.apiservice.aidl.printer.UPrinter
import printing.PaperSize
import java.io.ByteArrayOutputStream
import java.io.IOException

class AidlBitmapPrintJob(job: PrintJob, printer: Receipt2, app: PosApplication, forceRedownload: Boolean) : PrinterDriver(job, printer, app, forceRedownload) {
    /**
     * Set only by open(). Calling send() or disconnect() before open() throws
     * UninitializedPropertyAccessException.
     */
    lateinit var printerITCard: UPrinter

    /**
     * Running byte count of the bitmaps collected for the current chunk. It is reset to 0 after
     * each chunk is passed on, so it is 0 between send() calls.
     */
    @Volatile
    var pendingBytes: Int = 0

    /**
     * Volatile so that a write from another thread, such as a callback given this job, is seen by
     * the polling readBytes().
     */
    @Volatile
    var status: OperationResult? = null

    @Throws(RemoteException::class)
    override fun open() {
        printerITCard = UPrinter.Stub.asInterface(service.itCardService!!.printer)
    }

    @Throws(IOException::class)
    override fun readBytes(): ByteArray? {
        // SUCCESS yields the bytes of "OK" and FAILED throws. UNKNOWN or null yield an empty
        // array, so the caller sees no reply until the outcome is set.
        if (status === OperationResult.SUCCESS) {
            return "OK".toByteArray()
        }
        if (status === OperationResult.FAILED) {
            throw IOException()
        }
        return byteArrayOf()
    }

    @Throws(RemoteException::class)
    override fun send(command: PrintCommand?) {
        // Commands other than ReceiptMessage leave status at SUCCESS, so the next readBytes()
        // answers "OK" at once. A TcpConnectionReceipt returns here with nothing printed.
        status = OperationResult.SUCCESS
        if (command is TcpConnectionReceipt) {
            return
        }
        if (command is ReceiptMessage) {
            // UNKNOWN makes readBytes() return empty bytes until something sets a final status.
            status = OperationResult.UNKNOWN
            val bitmaps: ArrayList<Bitmap> = ArrayList()
            for (bitmap: Bitmap in command.bitmaps) {
                pendingBytes += bitmap.getByteCount()
                bitmaps.add(bitmap)
                // Example: four bitmaps of 800,000 bytes each reach 2,400,000 at the third, so the
                // first three go out as one image and the fourth forms the final chunk below.
                if (pendingBytes > 2000000) {

                    // Send the bitmaps collected so far once they exceed about 2 MB
                    val baos: ByteArrayOutputStream = ByteArrayOutputStream()
                    mergeBitmaps(bitmaps, command).compress(Bitmap.CompressFormat.PNG, 100, baos)
                    printerITCard.a(baos.toByteArray())
                    pendingBytes = 0
                    // Intermediate chunks get a StatusPrintCallback built with false; only the
                    // final chunk below uses true.
                    printerITCard.c(StatusPrintCallback(false, this))
                    bitmaps.clear()
                }
            }
            // Whatever remains after the loop is sent as the last chunk.
            val baos: ByteArrayOutputStream = ByteArrayOutputStream()
            mergeBitmaps(bitmaps, command).compress(Bitmap.CompressFormat.PNG, 100, baos)
            printerITCard.a(baos.toByteArray())
            pendingBytes = 0
            printerITCard.c(StatusPrintCallback(true, this))
        }
    }

    @Throws(RemoteException::class)
    override fun disconnect(success: Boolean) {
        // b() is called before c() is given an EmptyPrintCallback. The success flag is not used.
        printerITCard.b()
        printerITCard.c(EmptyPrintCallback())
    }

    companion object {
        @JvmStatic
        fun mergeBitmaps(bitmaps: ArrayList<Bitmap>, command: ReceiptMessage): Bitmap {
            var totalHeight: Int = 0
            for (bitmap: Bitmap in bitmaps) {
                totalHeight += bitmap.getHeight()
            }
            val combinedBitmap: Bitmap = Bitmap.createBitmap(command.lineWidth, totalHeight, Bitmap.Config.ARGB_8888)
            val canvas: Canvas = Canvas(combinedBitmap)
            var top: Float = 0f
            for (bitmap: Bitmap in bitmaps) {
                canvas.drawBitmap(bitmap, 0f, top, null)
                top += bitmap.getHeight()
            }
            return combinedBitmap
        }

        /**
         * The merged bitmap is as wide as the paper; bitmaps are drawn from the left edge, one below
         * the other.
         */
        @JvmStatic
        fun mergeBitmaps(bitmaps: List<Bitmap>, paperSize: PaperSize): Bitmap = mergeBitmaps(bitmaps, paperSize.getWidth())

        @JvmStatic
        fun mergeBitmaps(bitmaps: List<Bitmap>, width: Int): Bitmap {
            val combinedBitmap: Bitmap = Bitmap.createBitmap(width, bitmaps.sumOf { it.height }, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(combinedBitmap)
            var top = 0f
            for (bitmap: Bitmap in bitmaps) {
                canvas.drawBitmap(bitmap, 0f, top, null)
                top += bitmap.height
            }
            return combinedBitmap
        }
    }
}
