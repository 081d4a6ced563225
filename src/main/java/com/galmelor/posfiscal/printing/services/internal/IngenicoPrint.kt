/*
 * Prints bitmap pages on a device reached through the bound "com.usdk.apiservice" service.
 * Construction binds the service, and when it connects the device service is registered and
 * initialized on the main looper, retrying every two seconds until it works; only then does
 * isAvailable return true. print renders each page after startPart, compresses it to PNG and
 * passes it to the printer. Once the queued byte count passes maxBitmapSize, it hands off to
 * printPart, whose finish callback calls print again, while the last page goes through
 * finishPrint. Callbacks report status to PrinterService and clear its isRunning flag.
 */
package com.galmelor.posfiscal.printing.services.internal

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Parcel

import aidl.IUDeviceService
import aidl.UDeviceServiceProxy

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintResult
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.printing.utils.PrintingUtils
import com.usdk.apiservice.aidl.printer.UPrinter
import com.usdk.apiservice.aidl.printer.b_2
import com.usdk.apiservice.aidl.printer.d_2

import printing.PaperSize

import java.io.ByteArrayOutputStream
import java.util.UUID

import kotlinx.coroutines.launch

class IngenicoPrint(val app: POSFiscalApp) {
    private var service: IUDeviceService? = null

    // Once the queued bitmaps exceed this many bytes, the rest is sent in a new part
    private val maxBitmapSize = 2000000
    /**
     * Set to startPart at the start of each print call and sent along with paper-out and error
     * statuses.
     */
    var printedPart = -1
    /**
     * Connection setup and its retries are posted to this main-thread handler.
     */
    val handler = Handler(Looper.getMainLooper())

    init {
        val i = Intent("com.usdk.apiservice")
        i.setPackage("com.usdk.apiservice")

        val serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, binder: IBinder) {
                val localInterface = binder.queryLocalInterface("com.usdk.apiservice.aidl.UDeviceService")
                // queryLocalInterface returns the service object directly in the same process;
                // otherwise a UDeviceServiceProxy wraps the remote binder.
                val iUDeviceService = (localInterface as? IUDeviceService) ?: UDeviceServiceProxy().also { it.remote = binder }
                handler.post(connectDevice(iUDeviceService))
            }

            override fun onServiceDisconnected(name: ComponentName) {
                IngenicoPrint::class.simpleName
            }
        }

        app.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private fun connectDevice(deviceService : IUDeviceService) = Runnable { connectDeviceLambda(deviceService) }

    companion object {
        @Volatile
        private var INSTANCE: IngenicoPrint? = null

        fun getInstance(app: POSFiscalApp): IngenicoPrint {
            if(INSTANCE == null) INSTANCE = IngenicoPrint(app)
            return INSTANCE!!
        }
    }

    /**
     * service is assigned only after both registerCallback and initialize return, so isAvailable
     * stays false until then. A failure reposts the same runnable, so retries repeat every 2000 ms
     * with no limit.
     */
    private fun connectDeviceLambda(deviceService : IUDeviceService) {
        try {
            val token = Binder()

            deviceService.registerCallback(token);
            deviceService.initialize();

            this.service = deviceService
        } catch (e: Exception) {
            IngenicoPrint::class.simpleName
            e.message
            // Retry the connection after two seconds
            this.handler.postDelayed(connectDevice(deviceService), 2000)
        }
    }

    /**
     * With printFull, b is called on the printer before c receives the callback. On finish the
     * receipt may be marked printed. Error codes 238, 240 and 244 are reported as PaperOut and any
     * other code as Error; either path clears isRunning.
     */
    private fun finishPrint(printer: UPrinter, printId: UUID, markPrinted: Boolean, printFull: Boolean) {
        if(printFull) (printer as d_2).b()
        val callback = object : b_2() {
            override fun onFinish() {
                PrinterService.sendPrintStatus(printId, PrintResult.Success)
                if (markPrinted) this@IngenicoPrint.markPrinted(printId)
                PrinterService.isRunning = false
            }

            override fun onError(error: Int) {
                when (error) {
                    238, 240, 244 -> PrinterService.sendPrintStatus(printId, PrintResult.PaperOut, printedPart)
                    else -> PrinterService.sendPrintStatus(printId, PrintResult.Error(error), printedPart)
                }
                PrinterService.isRunning = false
            }
        }
        (printer as d_2).c(callback)
    }

    /**
     * Runs on PrinterService's coroutine scope and marks the receipt only when the fiscal config
     * says isFiscal; otherwise it does nothing.
     */
    fun markPrinted(id: UUID) {
        PrinterService.coroutineScope.launch {
            val fiscalConfig = app.dbRepository.getFiscalConfig()
            if (fiscalConfig.isFiscal) app.dbRepository.markReceiptPrinted(id)
        }
    }

    /**
     * The finish callback calls print with startPart set to part, so that run resumes at part + 1.
     * For five pages split after index 2, the next run prints indices 3 and 4.
     */
    private fun printPart(bitmaps: List<PrintingBitmap>, printer: UPrinter, printId: UUID, part: Int, markPrinted: Boolean, printFull: Boolean, printingCanvas : PaperSize) {
        val callback = object : b_2() {
            override fun onFinish() {
                print(bitmaps, printId, part, markPrinted, printFull, printingCanvas)
            }

            override fun onError(error: Int) {
                when (error) {
                    238, 240, 244 -> PrinterService.sendPrintStatus(printId, PrintResult.PaperOut, printedPart)
                    else -> PrinterService.sendPrintStatus(printId, PrintResult.Error(error), printedPart)
                }
                PrinterService.isRunning = false
            }
        }

        (printer as d_2).c(callback);
    }

    fun addToQueue(printId : UUID) {}

    fun isAvailable(): Boolean {
        return service != null
    }

    fun isInQueue(printId : UUID) : Boolean {
        return false
    }

    /**
     * Does nothing when the device service is not yet connected.
     */
    fun print(bitmaps: List<PrintingBitmap>, printId: UUID, startPart : Int = -1, markPrinted: Boolean, printFull: Boolean, printingCanvas : PaperSize) {
        service?.let { deviceService ->
            PrinterService.isRunning = true

            // Uses the same local-interface-or-proxy pattern as the service connection, storing
            // the remote binder in the proxy's b field.
            val binder = deviceService.getPrinter()?.let {
                (it.queryLocalInterface("com.usdk.apiservice.aidl.printer.UPrinter") as? UPrinter) ?: d_2().also { proxy -> proxy.b = it }
            }

            var wasSuccessful = false
            binder?.let { binder ->
                val print = binder as d_2

                PrinterService.isRunning = true
                printedPart = startPart

                val data = Parcel.obtain()
                val reply = Parcel.obtain()

                // Counts uncompressed bitmap bytes, not PNG size, and starts from zero on every
                // call, including resumed ones.
                var totalBytes = 0

                // Raw printer transaction 8 with the value 10, sent before the images
                try {
                    data.writeInterfaceToken("com.usdk.apiservice.aidl.printer.UPrinter")
                    data.writeInt(10)
                    print.b.transact(8, data, reply, 0)
                    // readException rethrows any exception carried in the reply, and the finally
                    // block recycles both parcels either way.
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }

                for (i in 0 until bitmaps.size) {
                    // With the default startPart of -1, every page is sent.
                    if (i > startPart) {
                        var bitmap = PrintingUtils.getBitmap(bitmaps[i], printingCanvas)

                        totalBytes += bitmap.byteCount
                        var byteArrayOutputStream = ByteArrayOutputStream()
                        // PNG is lossless, so the quality argument has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
                        val byteArray = byteArrayOutputStream.toByteArray()


                        print.a(byteArray)
                        // The last page always goes to finishPrint, even if the byte limit has
                        // been passed. For example, with 800,000-byte pages, the total after index
                        // 2 is 2,400,000, which exceeds 2,000,000, so a later page triggers
                        // printPart unless it is the last one.
                        if (i == bitmaps.size - 1) {
                            finishPrint(binder, printId, markPrinted, printFull)
                        } else if (totalBytes > maxBitmapSize) {
                            // The break stops the loop, and the remaining pages wait for
                            // printPart's finish callback.
                            printPart(bitmaps, binder, printId, i, markPrinted, printFull, printingCanvas)
                            break
                        }
                    }
                }
                wasSuccessful = true
            }

            // This is reached only when the printer binder is null, so the flag set earlier is
            // cleared.
            if (!wasSuccessful) PrinterService.isRunning = false
        }
    }

}
