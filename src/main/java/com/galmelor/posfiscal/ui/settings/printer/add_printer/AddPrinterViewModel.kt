/*
 * Backs a screen for adding or editing a network printer. At construction, when an id is given, it
 * loads that printer into the form LiveData and then fills the protocol and paper-width choice
 * lists. addPrinter validates the name and IP, removes the record being edited if there is one,
 * and inserts a new record built from the form. It then turns on offline print mode. searchPrinter
 * runs a discovery scan on its own worker thread and posts the devices it finds to deviceList.
 */
package com.galmelor.posfiscal.ui.settings.printer.add_printer

import android.os.Handler
import android.os.Looper
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.format.DeviceInfo
import app.model.ReceiptSize
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.Printer
import com.galmelor.posfiscal.db.beans.base.PrinterProtocol
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.Event
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import printer.discovery.PrinterScanner
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class AddPrinterViewModel(
    private val dbRepository: DBRepository,
    private val printerId: UUID?,
    val app: POSFiscalApp
) : AndroidViewModel(app) {

    /**
     * Set only in init when printerId resolves to a stored printer; while non-null, addPrinter
     * replaces that record instead of only adding.
     */
    private var printerToEdit: Printer? = null

    val printerName = MutableLiveData<String>()
    val ipAddress = MutableLiveData<String>()
    val protocol = MutableLiveData(PrinterProtocol.ESCPOS)
    val paperWidth = MutableLiveData(ReceiptSize.medium)

    val protocolsList = MutableLiveData<List<PrinterProtocol>>()
    val paperWidthsList = MutableLiveData<List<ReceiptSize>>()
    val deviceList =
        MutableLiveData<MutableList<DeviceInfo>>() //todo clear list after close dialog

    val printerNameError = MutableLiveData<String>()
    val ipAddressError = MutableLiveData<String>()

    val isAddPrinterSuccess = MutableLiveData<Event<Boolean>>()
    val error = MutableLiveData<Event<String?>>()

    /**
     * Scans launched here run on one dedicated worker thread rather than on viewModelScope.
     */
    private val coroutineScope = CoroutineScope(Executors.newFixedThreadPool(1).asCoroutineDispatcher())

    init {
        viewModelScope.launch {
            // With a null id or no matching printer, the form keeps its defaults of ESCPOS and
            // medium width.
            if (printerId != null) {
                val printer = dbRepository.getPrinterById(printerId)
                if (printer != null) {
                    printerToEdit = printer
                    printerName.value = printer.name
                    ipAddress.value = printer.addressIp
                    paperWidth.value = printer.paperWidth
                    protocol.value = printer.printerProtocol
                }
            }
            protocolsList.value = PrinterProtocol.entries.toList()
            // Unless large widths are supported, every ReceiptSize except large is offered, so
            // large cannot be picked for a new printer.
            if (AppSettings.isSupportLargePaperWidth(dbRepository)) {
                paperWidthsList.value = ReceiptSize.entries.toList()
            } else {
                val list = arrayListOf<ReceiptSize>()
                ReceiptSize.entries.forEach {
                    if (it != ReceiptSize.large) {
                        list.add(it)
                    }
                }
                paperWidthsList.value = list.toList()
            }
        }
    }

    /**
     * Each call gets a fresh random UUID, so an edited printer is stored under a new id. The form
     * values are force-unwrapped, so this must run only after isValidNewPrinter passes, and
     * CurrentCashier must be set or it throws.
     */
    private fun createPrinter(): Printer {
        return Printer.createPrinter(
            UUID.randomUUID(),
            printerName.value!!,
            ipAddress.value!!,
            paperWidth.value!!,
            protocol.value!!,
            "",
            CurrentCashier.currentCashier!!
        )
    }

    /**
     * Checks stop at the first failure, so at most one error field is set per call. Neither error
     * field is cleared here. A host name such as a text label fails the IP pattern, because only a
     * numeric IP address is accepted.
     */
    private fun isValidNewPrinter(): Boolean {
        if (printerName.value.isNullOrEmpty()) {
            printerNameError.value = app.getString(R.string.required_field)
            return false
        }
        if (ipAddress.value.isNullOrEmpty()) {
            ipAddressError.value = app.getString(R.string.required_field)
            return false
        }
        if (!Patterns.IP_ADDRESS.matcher(ipAddress.value!!).matches()) {
            ipAddressError.value = app.getString(R.string.invalid_ip)
            return false
        }

        return true
    }


    fun addPrinter() {
        viewModelScope.launch {
            if (!isValidNewPrinter()) {
                return@launch
            }

            try {
                // When editing, the old record is deleted before the new one is inserted, so an
                // edit is a remove followed by an add.
                printerToEdit?.let {
                    val updatedPrinter = Printer(
                        it.id,
                        DateUtils.currentDate,
                        it.name,
                        it.addressIp,
                        it.deviceSerial,
                        it.paperWidth,
                        it.printerProtocol,
                        it.cashierId,
                        it.cashierName
                    )
                    dbRepository.deleteFromDB(updatedPrinter)
                }

                createPrinter().insertIntoDB(dbRepository)
                // Runs only after a successful insert.
                Preferences.saveBoolean(dbRepository, PreferencesKey.OfflinePrintMode, true)
                isAddPrinterSuccess.value = Event(true)
            } catch (e: Exception) {
                // The exception's message, which may be null, is passed on as a one-shot event.
                error.value = Event(e.message)
            }
        }
    }


    fun searchPrinter() {
        coroutineScope.launch {
            val subscribe = AtomicBoolean(true)
            // async followed at once by await makes this coroutine wait for the scan result on the
            // same worker thread.
            val task = async {
                PrinterScanner.scan(
                    protocol.value!!.toServiceProtocol(),
                    "",
                    null,
                    Handler(Looper.getMainLooper()),
                    subscribe
                )
            }
            val devices = task.await()
            // postValue is used because this runs off the main thread; each scan replaces the
            // whole list.
            deviceList.postValue(devices.devices.toMutableList())
        }
    }
}
