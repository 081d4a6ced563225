/*
 * Sends receipt bitmaps to one print backend: the network printer when the database returns one,
 * otherwise the first built-in terminal printer that reports itself available, checked as
 * Ingenico, then Pax, then Sunmi. Queued jobs run on one executor thread, so they run one at a
 * time in submission order, and each first polls the shared isRunning flag, which this object only
 * reads. print and printPart block their caller only until the job is submitted, while
 * printSynchronous prints on the caller's thread. Print outcomes are broadcast over EventBus
 * through sendPrintStatus.
 */
package com.galmelor.posfiscal.printing.services

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.Printer
import com.galmelor.posfiscal.models.events.InternalPrintingEvent
import com.galmelor.posfiscal.models.events.InternalPrintingServerEvent
import com.galmelor.posfiscal.printing.services.internal.IngenicoPrint
import com.galmelor.posfiscal.printing.services.internal.PaxPrint
import com.galmelor.posfiscal.printing.services.internal.SunmiPrint
import com.galmelor.posfiscal.printing.services.network.NetworkPrint
import com.galmelor.posfiscal.printing.utils.PrintResult
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.printing.utils.PrintingUtils
import com.galmelor.posfiscal.service.settings.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import logging.logError
import org.greenrobot.eventbus.EventBus
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object PrinterService {

    /**
     * One thread, so jobs from print and printPart never overlap and run in the order they were
     * submitted.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(1)
    /**
     * Coroutines launched in this scope share the single print thread and wait behind any queued
     * print job.
     */
    val coroutineScope = CoroutineScope(executor.asCoroutineDispatcher())
    /**
     * Volatile so the busy-wait loops on the executor and caller threads see changes made
     * elsewhere.
     */
    @Volatile
    var isRunning = false


    @Suppress("SameParameterValue")
    private fun addToQueue(app: POSFiscalApp, networkPrinter: Printer?, printId: UUID) {
        if (networkPrinter != null)
            NetworkPrint.getInstance(app).addToQueue(printId)
        else if (IngenicoPrint.getInstance(app).isAvailable())
            IngenicoPrint.getInstance(app).addToQueue(printId)
        else if (PaxPrint.getInstance(app).isAvailable())
            PaxPrint.getInstance(app).addToQueue(printId)
        else if (SunmiPrint.getInstance(app).isAvailable())
            SunmiPrint.getInstance(app).addToQueue(printId)

    }

    /**
     * Printer and paper width are read on the calling coroutine before submission, so the job uses
     * the settings in force at call time. Returns once the job is queued and the PNG is written,
     * not when printing ends.
     */
    internal suspend fun handlePrint(
        app: POSFiscalApp, bitmaps: List<PrintingBitmap>, printId: UUID,
        startPart: Int = -1, markPrinted: Boolean = false
    ) {
        val printer = app.dbRepository.getPrinter()
        val paperSize = AppSettings.getPaperWidth(app.dbRepository)

        // The Thread object is only used as a Runnable here; its body runs on the executor thread
        // and no new thread is started.
        executor.submit(
            Thread {
                // Wait until the printer is no longer busy
                while (isRunning) {
                    Thread.sleep(50)
                }
                if (printer != null) {
                    NetworkPrint.getInstance(app).print(printer, bitmaps, printId, startPart, markPrinted, true)
                } else if (IngenicoPrint.getInstance(app).isAvailable()) {
                    IngenicoPrint.getInstance(app).print(bitmaps, printId, startPart, markPrinted, true, paperSize)
                } else if (PaxPrint.getInstance(app).isAvailable()) {
                    PaxPrint.getInstance(app).print(bitmaps, printId, startPart, markPrinted, true, paperSize)
                } else if (SunmiPrint.getInstance(app).isAvailable()) {
                    SunmiPrint.getInstance(app).print(bitmaps, printId, startPart, markPrinted, true, paperSize)
                }
            }
        )

        // Runs right after submission, so the PNG is written while the print job may still be
        // waiting or running.
        PrintingUtils.generatePNGFile(bitmaps, app, printId)

    }

    /**
     * Registers the id in the chosen backend's queue before submitting, so isPrintInQueue already
     * reports it while the job waits. Always passes -1 and false, so parts are never marked
     * printed here.
     */
    internal suspend fun handlePrintPart(
        app: POSFiscalApp, bitmaps: List<PrintingBitmap>, printId: UUID
    ) {
        val printer = app.dbRepository.getPrinter()
        addToQueue(app, printer, printId)
        val paperSize = AppSettings.getPaperWidth(app.dbRepository)

        executor.submit(Thread {
            // Wait until the printer is no longer busy
            while (isRunning) {
                Thread.sleep(50)
            }
            if(printer!=null) {

                NetworkPrint.getInstance(app).print(printer, bitmaps, printId, -1, false, false)
            } else if (IngenicoPrint.getInstance(app).isAvailable()) {
                IngenicoPrint.getInstance(app).print(bitmaps, printId, -1, false, false, paperSize)
            } else if (PaxPrint.getInstance(app).isAvailable()) {
                PaxPrint.getInstance(app).print(bitmaps, printId, -1, false, false, paperSize)
            } else if (SunmiPrint.getInstance(app).isAvailable()) {
                SunmiPrint.getInstance(app).print(bitmaps, printId, -1, false, false, paperSize)
            }
        })
    }

    /**
     * Bypasses the executor: it waits on isRunning and then prints on the calling thread,
     * returning when the backend's print call returns. An interrupted sleep is logged and the wait
     * continues.
     */
    suspend fun printSynchronous(
        app: POSFiscalApp, bitmaps: List<PrintingBitmap>,
        printId: UUID, startPart: Int = -1, markPrinted: Boolean = false
    ) {
        val printer = app.dbRepository.getPrinter()

        while (isRunning) {
            try {
                Thread.sleep(50)
            } catch (e: Exception) {
                String.logError(PrinterService::class.java, e)
            }
        }
        if (printer != null) {
            NetworkPrint.getInstance(app).print(printer, bitmaps, printId, startPart, markPrinted, true)
        } else {
            // Paper width is read only for built-in backends; the network path does not take it.
            val paperSize = AppSettings.getPaperWidth(app.dbRepository)

            if (IngenicoPrint.getInstance(app).isAvailable()) {
                IngenicoPrint.getInstance(app).print(bitmaps, printId, startPart, markPrinted, true, paperSize)
            } else if (PaxPrint.getInstance(app).isAvailable()) {
                PaxPrint.getInstance(app).print(bitmaps, printId, startPart, markPrinted, true, paperSize)
            } else if (SunmiPrint.getInstance(app).isAvailable()) {
                SunmiPrint.getInstance(app).print(bitmaps, printId, startPart, markPrinted, true, paperSize)
            }
        }
    }

    /**
     * Returns true also when PNG saving is enabled or any printer is configured, even if no
     * built-in terminal printer is present.
     */
    suspend fun isAvailable(app: POSFiscalApp): Boolean {
        return IngenicoPrint.getInstance(app).isAvailable() || PaxPrint.getInstance(app).isAvailable() ||
                SunmiPrint.getInstance(app).isAvailable() || AppSettings.isPngSave(app.dbRepository) ||
                app.dbRepository.getAllPrinters().isNotEmpty()
    }

    /**
     * Pass the same printer that was used when queuing, so the same backend is asked; returns
     * false when no backend matches.
     */
    fun isPrintInQueue(app: POSFiscalApp, networkPrinter: Printer?, printId: UUID): Boolean {
        return if (networkPrinter != null) NetworkPrint.getInstance(app).isInQueue(printId)
        else if (IngenicoPrint.getInstance(app).isAvailable())
            IngenicoPrint.getInstance(app).isInQueue(printId)
        else if (PaxPrint.getInstance(app).isAvailable())
            PaxPrint.getInstance(app).isInQueue(printId)
        else if (SunmiPrint.getInstance(app).isAvailable())
            SunmiPrint.getInstance(app).isInQueue(printId)
        else false
    }

    /**
     * Synchronized on the object, so concurrent print and printPart callers submit one at a time;
     * runBlocking makes this usable from non-coroutine code.
     */
    @Synchronized
    fun print(
        app: POSFiscalApp,
        bitmaps: List<PrintingBitmap>,
        printId: UUID,
        startPart: Int = -1,
        markPrinted: Boolean = false
    ) {
        runBlocking {
            handlePrint(app, bitmaps, printId, startPart, markPrinted)
        }
    }

    @Synchronized
    fun printPart(app: POSFiscalApp, bitmaps: List<PrintingBitmap>, printId: UUID) {
        runBlocking {
            handlePrintPart(app, bitmaps, printId)
        }
    }

    /**
     * Posts a normal event for current subscribers and a sticky one, which EventBus keeps as the
     * latest of its type for subscribers that register later.
     */
    fun sendPrintStatus(printId: UUID, printResult: PrintResult, printedPart: Int = 0) {
        EventBus.getDefault().post(InternalPrintingEvent(printId, printResult, printedPart))
        EventBus.getDefault().postSticky(InternalPrintingServerEvent(printId, printResult, printedPart))
    }

}
