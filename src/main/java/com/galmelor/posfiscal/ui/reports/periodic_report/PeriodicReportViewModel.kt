/*
 * Builds a periodic report for a date range and report type in a coroutine tied to the view model.
 * The outcome goes out through LiveData as either a no-content signal or the rendered printout
 * bitmaps. Each createReport run first refreshes the stored paper width from settings. Until a run
 * reaches that step, getPrintWidth returns PaperSize.Small.
 */
package com.galmelor.posfiscal.ui.reports.periodic_report

import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.models.report.PeriodicReport
import com.galmelor.posfiscal.models.report.PeriodicReportType
import com.galmelor.posfiscal.printing.printouts.PeriodicReportPrint
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.Event
import java.util.Date
import kotlinx.coroutines.launch
import printing.PaperSize

class PeriodicReportViewModel(private val app: POSFiscalApp) :
    ViewModel() {

    /**
     * Receives Event(true) when the report has no content, and in that case printOutBitmap is not
     * updated.
     */
    val contentNotAvailable = MutableLiveData<Event<Boolean>>()
    val printOutBitmap = MutableLiveData<Event<List<PrintingBitmap>>>()

    private val printWidth = MutableLiveData(PaperSize.Small)

    fun createReport(
        from: Date,
        to: Date,
        type: PeriodicReportType,
        dbRepository: DBRepository
    ) {
        viewModelScope.launch {
            // This is read before the report is built, so the width is updated even when the
            // report turns out empty.
            printWidth.value = AppSettings.getPaperWidth(app.dbRepository)

            val report = PeriodicReport.createReport(
                from = from,
                to = to,
                type = type,
                dbRepository
            )
            if (report.isEmpty()) {
                contentNotAvailable.value = Event(true)
                // Leaving here skips the cashier, JPK settings, subject and fiscal config lookups.
                return@launch
            }
            // Fall back to the internal user when no cashier is logged in
            val cashier = CurrentCashier.currentCashier
                ?: app.dbRepository.getInternalUser()
            val jpkSettings = app.dbRepository.getJPKSettings()
            // The subject id comes from the JPK settings, so these two reads must stay in this
            // order.
            val subject = app.dbRepository.getSubject(jpkSettings.subjectId)

            val fiscalConfig = app.dbRepository.getFiscalConfig()

            val printOut = PeriodicReportPrint(
                app,
                jpkSettings,
                subject,
                report,
                cashier,
                fiscalConfig,
                type
            )
            printOutBitmap.postValue(Event(printOut.getPrintBitmaps()))
        }
    }

    fun getPrintWidth() = printWidth.value ?: PaperSize.Small

}
