/*
 * Lets a coroutine wait for the result of a print job identified by a UUID. Each instance
 * registers itself on the default EventBus when constructed. printHandler flags a print in
 * progress, records the id, then polls every 100 ms. Meanwhile handleEvent, on an EventBus async
 * thread, waits for an event with that id, stores Printed or NotPrinted and clears the flag. The
 * volatile fields are the state shared between the two threads.
 */
package com.galmelor.posfiscal.server.helpers

import com.galmelor.posfiscal.models.events.InternalPrintingServerEvent
import com.galmelor.posfiscal.printing.utils.PrintResult
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

abstract class PrintingHelper {
    @Volatile
    private var isPrinting = false
    @Volatile
    private var printId: UUID = UUID.randomUUID()
    @Volatile
    private var printStatus: PrintStatus = PrintStatus.NotPrinted

    init {
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun handleEvent(printEvent: InternalPrintingServerEvent) {
        // Events for other ids are ignored, so a late result from an earlier print cannot end the
        // current wait.
        if (printEvent.identifier == printId) {
            printStatus = if (printEvent.printResult == PrintResult.Success) {
                PrintStatus.Printed
            } else {
                PrintStatus.NotPrinted
            }

            isPrinting = false
        }
    }

    suspend fun printHandler(id: UUID): PrintStatus {
        isPrinting = true
        printId = id
        // Poll until handleEvent reports the result for this print id
        while (isPrinting) {
            delay(100)
        }
        return printStatus
    }
}
