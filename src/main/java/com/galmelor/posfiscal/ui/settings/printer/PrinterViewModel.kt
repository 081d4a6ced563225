/*
 * Backs the printer settings screen: it loads every printer from the repository into printersList,
 * works out whether editing is allowed, and deletes printers on request. Construction starts two
 * separate coroutines in viewModelScope, one loading the list and one setting isEdit, so observers
 * may see either result first. Repository failures while loading or deleting are caught, and their
 * message is published once through error, wrapped in Event.
 */
package com.galmelor.posfiscal.ui.settings.printer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.Printer
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedWrongDayException
import com.galmelor.posfiscal.models.events.verification.events.EmergencyInfoEvent
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class PrinterViewModel(private val dbRepository: DBRepository) : ViewModel() {

    val printersList = MutableLiveData<List<Printer>>()
    val isRemovedSuccessfully = MutableLiveData<Event<Boolean>>()
    val error = MutableLiveData<Event<String?>>()

    /**
     * Stays unset until the init check finishes. It becomes false when the fiscal config is in
     * emergency or the time registry's day check holds, and true otherwise.
     */
    val isEdit = MutableLiveData<Boolean>()

    init {
        refreshPrintersList() //get & display data of the printers list
        viewModelScope.launch {
            val config = dbRepository.getFiscalConfig()
            // Emergency is checked first. When it holds, the day check is skipped and only the
            // emergency event is posted.
            if (config.isEmergency(dbRepository)) {
                isEdit.value = false
                EventBus.getDefault()
                    .post(EmergencyInfoEvent(FiscalDailyReportEndType.SyncTimeEmergency))
            } else {
                val timeRegistry = dbRepository.getTimeRegistry()
                if (timeRegistry.isDayBeforeLastDay()) {
                    isEdit.value = false
                    EventBus.getDefault().post(SaveOperationNotAllowedWrongDayException())
                } else {
                    isEdit.value = true
                }
            }
        }
    }

    fun deletePrinter(printer: Printer) {
        viewModelScope.launch {
            try {
                // Copies every field of the given printer but stamps createdAt with the current
                // date, then passes that copy to deleteFromDB.
                val newPrinter = Printer(
                    id = printer.id,
                    addressIp = printer.addressIp,
                    deviceSerial = printer.deviceSerial,
                    name = printer.name,
                    paperWidth = printer.paperWidth,
                    printerProtocol = printer.printerProtocol,
                    cashierId = printer.cashierId,
                    cashierName = printer.cashierName,
                    createdAt = DateUtils.getCurrentDate(),
                )
                dbRepository.deleteFromDB(newPrinter)
                isRemovedSuccessfully.value = Event(true)
            } catch (e: Exception) {
                error.value = Event(e.message)
            }
        }
    }

    /**
     * Each call launches its own load, so when calls overlap, the last load to finish sets
     * printersList.
     */
    fun refreshPrintersList() {
        viewModelScope.launch {
            try {
                val list = dbRepository.getAllPrinters()
                printersList.value = list
            } catch (e: Exception) {
                error.value = Event(e.message)
            }
        }
    }

}
