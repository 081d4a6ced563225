/*
 * Backs the fiscal-event history screen by keeping a paged list of events, exporting them to a
 * file and building printouts, all driven by the filter value inherited from ExportFileViewModel.
 * Each call to filter stores the new filter and replaces the paging flow, so the list, the export
 * and the printout all read the same current filter. Export runs on the IO dispatcher and reports
 * through the inherited loading and error LiveData, while printing publishes its bitmaps through
 * printOut.
 */
package com.galmelor.posfiscal.ui.reports.history_events

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.models.events.verification.events.EmergencyInfoEvent
import com.galmelor.posfiscal.printing.printouts.HistoryEventPrinting
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.ui.reports.ExportFileViewModel
import com.galmelor.posfiscal.ui.reports.history_events.paging.EventsPaging
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ExportType
import com.galmelor.posfiscal.utils.FileExtension
import com.galmelor.posfiscal.utils.ReportType
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class HistoryEventsViewModel(
        private val dbRepository: DBRepository,
        private val app: POSFiscalApp,
) : ExportFileViewModel(app) {

    /**
     * Gets a new Flow each time filter runs, so observers must collect the latest Flow rather than
     * keep the old one.
     */
    @JvmField val listOfItem = MutableLiveData<Flow<PagingData<FiscalEvent>>>()
    @JvmField val printOut = MutableLiveData<Event<List<PrintingBitmap>>>()

    init {
        // Builds an unfiltered list at creation, so the screen has data before any filter is
        // chosen.
        filter(null)
    }


    fun exportToFile(extension: FileExtension, exportType: ExportType) {
        // Runs off the main thread, which is why every LiveData update in this block uses
        // postValue rather than value.
        viewModelScope.launch(Dispatchers.IO) {
            if (hasEnoughMemory().not()) {
                error.postValue(Event(app.getString(R.string.no_memory_large)))
                return@launch
            }
            try {
                loading.postValue(true)
                val value = filter.value
                // FiscalObject hands what getFiscalEventsJWS returns to handleFiscalObjectFile,
                // and every other extension first fills a workbook from the event rows.
                if (extension == FileExtension.FiscalObject) {
                    val eventsFiscalJWS = dbRepository.getFiscalEventsJWS(filter = value)
                    if (eventsFiscalJWS.isNotEmpty()) {
                        val title = app.getString(R.string.events)
                        handleFiscalObjectFile(eventsFiscalJWS, title, exportType, ReportType.FISCAL_EVENT_REPORT)
                    } else error.postValue(Event(app.getString(R.string.no_item_in_list)))
                } else {
                    val events = dbRepository.getFiscalEvents(filter = value)
                    if (events.isNotEmpty()) {
                        val sheet = org.apache.poi.xssf.usermodel.XSSFWorkbook()
                        createFiscalEventsSheet(sheet, events)
                        val title = app.getString(R.string.events)
                        handleFile(sheet, title, extension, exportType, ReportType.FISCAL_EVENT_REPORT)
                    } else error.postValue(Event(app.getString(R.string.no_item_in_list)))
                }
            } catch (e: Exception) {
                // An exception is only logged and no error is posted, but the finally block still
                // clears loading.
                e.printStackTrace()
            } finally {
                loading.postValue(false)
            }
        }
    }


    fun filter(newFilter: Filter?) {
        this.filter.value = newFilter
        // The positional arguments give a page size of 5 and a prefetch distance of 60.
        val config = PagingConfig(5, 60)
        // The factory lambda reads filter.value each time a paging source is created, and cachedIn
        // keeps loaded pages for the view model's lifetime.
        listOfItem.value = Pager(config) { EventsPaging(app.dbRepository, this.filter.value) }
                .flow.cachedIn(viewModelScope)
    }

    fun generatePrintOut() {
        // Without a current cashier, nothing is printed and nothing is posted.
        val cashier = CurrentCashier.currentCashier ?: return
        viewModelScope.launch {
            val format = app.dbRepository.getFiscalConfig()
            // In emergency mode no printout is built, and an EmergencyInfoEvent goes to the
            // default EventBus instead.
            if (format.isEmergency(app.dbRepository)) {
                val event = EmergencyInfoEvent(FiscalDailyReportEndType.SyncTimeEmergency)
                EventBus.getDefault().post(event)
            } else {
                val jpkSettings = app.dbRepository.getJPKSettings()
                val subject = jpkSettings.getSubject(app.dbRepository)
                val events = app.dbRepository.getFiscalEvents(filter = filter.value)
                val eventType = filter.value?.eventType
                // Assigned with value, not postValue, because viewModelScope launches on the main
                // dispatcher.
                printOut.value = Event(HistoryEventPrinting(app, jpkSettings, subject, events, cashier, eventType).getPrintBitmaps())
            }
        }
    }


    fun getListOfItem(): MutableLiveData<Flow<PagingData<FiscalEvent>>> {
        return listOfItem
    }

    fun getPrintOut(): MutableLiveData<Event<List<PrintingBitmap>>> {
        return printOut
    }
}
