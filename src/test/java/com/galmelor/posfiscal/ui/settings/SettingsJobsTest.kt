/*
 * Drives settings view models against the real application and repository on a fiscalized device.
 * The owner is the current cashier before each test, and the app clock is reset after each one.
 * The view models publish LiveData values from background work, so each step starts an action and
 * then waitFor pumps the main looper until the expected value appears, or fails after 15 seconds.
 */
package com.galmelor.posfiscal.ui.settings

import android.os.Looper
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.FiscalFixture
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.printing.printouts.MibeNixPrint
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.server.builders.RegisterDeviceBuilder
import com.galmelor.posfiscal.server.validators.RegisterValidator

import com.galmelor.posfiscal.ui.settings.conntected_app.ConnectedAppViewModel
import com.galmelor.posfiscal.ui.settings.device_status.DeviceStatusViewModel
import com.galmelor.posfiscal.ui.settings.pay_rate.PayRateViewModel
import com.galmelor.posfiscal.ui.settings.printer.add_printer.AddPrinterViewModel
import com.galmelor.posfiscal.ui.settings.time.TimeViewModel
import com.galmelor.posfiscal.ui.settings.time.TimeViewModel.TimeSetStatus
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import java.io.File
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.EscPosPrinterStandIn

/** Settings jobs on a fiscal device with a logged-in owner (jobs 53, 56, 57, 58, 59). */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    private lateinit var app: POSFiscalApp
    private lateinit var owner: User

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication() as POSFiscalApp
        owner = runBlocking { FiscalFixture.fiscalize() }
        CurrentCashier.setCurrentCashier(owner)
    }

    @After
    fun resetClock() = DateUtils.handleNewTime(System.currentTimeMillis())

    @Test
    fun printerOnLoopbackIsAddedAndReceivesADocument() {
        val empty = AddPrinterViewModel(app.dbRepository, null, app)
        // Waits for the asynchronously loaded protocol list before filling in the form.
        waitFor { empty.protocolsList.value != null }
        empty.printerName.value = "Kuchnia"
        // With a name but no IP address, addPrinter must reject the form and put the
        // required-field message on the IP field.
        empty.addPrinter()
        waitFor { empty.ipAddressError.value != null }
        assertEquals(app.getString(R.string.required_field), empty.ipAddressError.value)

        val viewModel = AddPrinterViewModel(app.dbRepository, null, app)
        waitFor { viewModel.protocolsList.value != null }
        viewModel.printerName.value = "Kuchnia"
        viewModel.ipAddress.value = "127.0.0.1"
        viewModel.addPrinter()
        waitFor { viewModel.isAddPrinterSuccess.value != null }
        assertEquals("127.0.0.1", runBlocking { app.dbRepository.getAllPrinters() }.single().addressIp)
        assertTrue(runBlocking { Preferences.getBoolean(app.dbRepository, PreferencesKey.OfflinePrintMode, false) })

        // Listens on 9100, the usual raw printing port; use closes the listener even when a wait
        // fails.
        EscPosPrinterStandIn.start(9100, File.createTempFile("escpos", ".bin"), 0x12).use { printer ->
            PrinterService.print(app, listOf(MibeNixPrint.getBitmap("Test drukarki")), UUID.randomUUID())
            // The print commands go to the library's print service by a started-service intent,
            // which the test starts the way Android would.
            waitFor { shadowOf(app).peekNextStartedService() != null }
            // Fully qualified because the app's own PrinterService is imported. startCommand(0, 1)
            // passes flags 0 and start id 1, so the service handles the intent the app started.
            Robolectric.buildService(com.galmelor.poslib.printer.PrinterService::class.java,
                shadowOf(app).nextStartedService).create().startCommand(0, 1)
            waitFor { printer.received().size > 100 }
        }
    }

    @Test
    fun manualTimeShiftIsLimitedToTwoHours() {
        val viewModel = TimeViewModel(app)
        // 3 h ahead is over the 2 h limit, so the time must not be set.
        viewModel.setNewTime(Date(DateUtils.getCurrentDate().time + 3 * 3_600_000L))
        waitFor { viewModel.syncError.value == TimeSetStatus.MaxOffsetError }

        viewModel.setNewTime(Date(DateUtils.getCurrentDate().time + 3_600_000L))
        waitFor { viewModel.syncError.value == TimeSetStatus.Success }
        // The offset is read in seconds, so 1 h gives 3600. The 5 s tolerance covers the time that
        // passes between reading the clock and saving the offset.
        assertEquals(3600.0, runBlocking { app.dbRepository.getTimeRegistry() }.timeOffset.toDouble(), 5.0)
        // The limit counts the shifts made so far: another 1.5 h would make 2.5 h.
        viewModel.syncError.value = TimeSetStatus.None
        viewModel.setNewTime(Date(DateUtils.getCurrentDate().time + 5_400_000L))
        waitFor { viewModel.syncError.value == TimeSetStatus.MaxOffsetError }
    }

    @Test
    fun registeredAppIsActivatedAndSuspended() {
        val device = runBlocking {
            // Stores a connected app from its registration JSON, as if it had registered from the
            // loopback address. The result carries the token used to look it up below.
            RegisterDeviceBuilder.save(RegisterValidator("""{"appName":"Kasa","terminalId":"T1","source":"test"}"""), "127.0.0.1", app)
        }
        val viewModel = ConnectedAppViewModel(app.dbRepository)
        viewModel.refreshConnectedDeviceList()
        waitFor { viewModel.connectedDevices.value?.size == 1 }
        // activate toggles: this first call switches the device on, and the later call with the
        // now active device switches it off.
        viewModel.activate(viewModel.connectedDevices.value!!.single().connectedDevice)
        waitFor { viewModel.isRemovedSuccessfully.value != null }
        val active = runBlocking { app.dbRepository.getConnectedDeviceByToken(device.token) }!!
        assertTrue(active.activated)

        viewModel.activate(active)
        // Polls the database directly, because isRemovedSuccessfully still holds the value from
        // the first call and would end the wait at once.
        waitFor { runBlocking { app.dbRepository.getConnectedDeviceByToken(device.token) }!!.activated.not() }
    }

    @Test
    fun taxRateChangesOnlyOnAClosedDay() {
        // The sale leaves the day open, which is the case in which a rate change must be refused.
        runBlocking { FiscalFixture.sell(owner, "Chleb", 450) }
        val viewModel = PayRateViewModel(app.dbRepository, app)
        waitFor { viewModel.taxes.value != null }
        // onEach changes the view model's own tax objects in place and returns the same list.
        val changed = viewModel.taxes.value!!.second.onEach { if (it.code == "B") it.rate = 700 }
        viewModel.update(changed)
        waitFor { viewModel.error.value != null }
        assertEquals(app.getString(R.string.dialog_rates_open_day_error), viewModel.error.value)

        runBlocking { app.dbRepository.finishDailyReport(app.dbRepository.getDailyReport(), owner, app, FiscalDailyReportEndType.Normal) }

        val afterClose = PayRateViewModel(app.dbRepository, app)
        // A new view model reads the taxes again; the test waits for the pair's first value to
        // turn true after the close before changing a rate.
        waitFor { afterClose.taxes.value?.first == true }
        afterClose.update(afterClose.taxes.value!!.second.onEach { if (it.code == "B") it.rate = 700 })
        waitFor { afterClose.saved.value != null }
        assertEquals(700L, runBlocking { app.dbRepository.getTaxByCode("B") }!!.rate)
        assertEquals(1, runBlocking { Preferences.getJsonArray(app.dbRepository, PreferencesKey.TaxChanges) }.length())
    }

    @Test
    fun deviceStatusShowsCountersAndChecksTheDatabase() {
        runBlocking { FiscalFixture.sell(owner, "Mleko", 329) }
        val viewModel = DeviceStatusViewModel(app.dbRepository, app)
        viewModel.loadJPKCounters()
        waitFor { viewModel.tinNo.value != null && viewModel.jpkSettingData.value != null }
        assertEquals("5260250995", viewModel.tinNo.value)
        viewModel.checkDatabase()
        waitFor { viewModel.isCorrectDatabase.value != null }
        assertEquals(true, viewModel.isCorrectDatabase.value)
    }

    /** Runs the main looper until the condition holds (the view models post from other threads). */
    private fun waitFor(condition: () -> Boolean) {
        // With the 15 s deadline, a condition that never holds ends in the final assertTrue
        // failing rather than an endless loop.
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            // Runs the tasks the view models posted to the main looper, which is how their
            // LiveData values change under Robolectric.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(condition())
    }
}
