/*
 * Backs a screen of fiscal daily reports with a paged list and file export, both driven by one
 * shared filter. Calling filter stores the filter and builds a new Pager whose source reads that
 * stored value, and publishes the pager's cached flow in listOfItem. exportToFile reads the same
 * stored filter on the IO dispatcher and chooses a path by extension: signed fiscal objects,
 * printable preview bitmaps for raw text, or a spreadsheet workbook. Each path posts an error
 * event when the query returns no reports, and the loading flag brackets the work.
 */
package com.galmelor.posfiscal.ui.reports.history_fiscal_reports

import android.text.Layout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.printing.printouts.FiscalDailyReportPrint
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.ui.reports.ExportFileViewModel
import com.galmelor.posfiscal.ui.reports.history_fiscal_reports.pagination.FiscalReportsPaging
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ExportType
import com.galmelor.posfiscal.utils.FileExtension
import com.galmelor.posfiscal.utils.ReportType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import printing.FontSize
import printing.PrintingParams
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import java.util.UUID

class HistoryFiscalReportsViewModel(private val app: POSFiscalApp) : ExportFileViewModel(app) {

    /**
     * Holds a new Flow on every filter call, so observers must switch to the latest value rather
     * than keep collecting an earlier one.
     */
    val listOfItem = MutableLiveData<Flow<PagingData<FiscalDailyReport>>>()

    /**
     * Must stay below listOfItem, because filter writes to it and property initializers run in
     * declaration order.
     */
    init {
        filter(null)
    }

    /**
     * Output order is each report's bitmaps followed by two feeds; for example, three reports
     * rendering four bitmaps each give 3×4+6 = 18 entries.
     */
    private suspend fun createFiscalDailyReportsPreview(fiscalDailyReports: List<FiscalDailyReport>): List<PrintingBitmap> {

        val previews = ArrayList<PrintingBitmap>()
        // One feed object is shared by every gap, since it only carries a newline.
        val feedPaper = PrintingBitmap.PrintingSingleTextData(
            PrintingParams("\n", FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER)
        )
        // This cache lives for one call only, so ten reports from two subjects cost two database
        // lookups instead of ten.
        val subjectList = mutableListOf<Subject>()

        fiscalDailyReports.forEach { fiscalDailyReport ->
            val subject = handleSubject(
                dbRepository = app.dbRepository,
                subjectId = fiscalDailyReport.subjectId,
                subjects = subjectList
            )
            previews.addAll(
                FiscalDailyReportPrint(
                    app = app, subject = subject, fiscalDailyReport = fiscalDailyReport
                ).printBitmaps
            )
            previews.add(feedPaper)
            previews.add(feedPaper)
        }
        return previews
    }

    // Returns the cached subject if already loaded, otherwise loads it and adds it to the cache
    private suspend fun handleSubject(
        dbRepository: DBRepository,
        subjectId: UUID,
        subjects: MutableList<Subject>
    ): Subject {
        var subject = subjects.firstOrNull { it.id == subjectId }
        if (subject == null) {
            subject = dbRepository.getSubject(subjectId)
            subjects.add(subject)
        }
        return subject
    }


    fun exportToFile(extension: FileExtension, exportType: ExportType) {
        viewModelScope.launch(Dispatchers.IO) {
            // Checked before the try block, so on this early return loading is never set and never
            // needs clearing.
            if (!hasEnoughMemory()) {
                error.postValue(Event(app.getString(R.string.memory_usage_threshold)))
                return@launch
            }
            try {
                loading.postValue(true)
                // Read once, so the query in every branch sees the same filter even if filter is
                // called while the export runs.
                val filter = filter.value
                // Any extension other than FiscalObject and RawTXT falls through to the workbook
                // branch.
                if (extension == FileExtension.FiscalObject) {
                    val fiscalDailyReports =
                        app.dbRepository.getFiscalDailyReportsJWS(
                            filter = filter
                        )
                    if (fiscalDailyReports.isNotEmpty()) {
                        handleFiscalObjectFile(
                            fiscalObjects = fiscalDailyReports,
                            fileName = app.getString(R.string.order_reports_prefix),
                            exportType = exportType,
                            reportType = ReportType.DAILY_FISCAL_REPORT
                        )
                    } else {
                        error.postValue(Event(app.getString(R.string.reports_not_found)))
                    }
                } else if (extension == FileExtension.RawTXT) {
                    val fiscalDailyReports =
                        app.dbRepository.getFiscalDailyReports(
                            filter = filter
                        )
                    if (fiscalDailyReports.isNotEmpty()) {
                        handlePreviewFile(
                            printingBitmaps = createFiscalDailyReportsPreview(fiscalDailyReports),
                            fileName = app.getString(R.string.order_reports_prefix),
                            extension = extension,
                            exportType = exportType,
                            reportType = ReportType.DAILY_FISCAL_REPORT
                        )
                    } else {
                        error.postValue(Event(app.getString(R.string.reports_not_found)))
                    }
                } else {
                    val fiscalDailyReports =
                        app.dbRepository.getFiscalDailyReports(
                            filter = filter
                        )
                    if (fiscalDailyReports.isNotEmpty()) {
                        // Users are loaded only when there are reports to write, and are passed to
                        // the sheet builder with them.
                        val users = app.dbRepository.getUsers()
                        val workbook = XSSFWorkbook()
                        createFiscalDailyReportsSheet(
                            workbook, fiscalDailyReports = fiscalDailyReports, users = users
                        )
                        handleFile(
                            workbook = workbook,
                            fileName = app.getString(R.string.order_reports_prefix),
                            extension = extension,
                            exportType = exportType,
                            reportType = ReportType.DAILY_FISCAL_REPORT
                        )
                    } else {
                        error.postValue(Event(app.getString(R.string.reports_not_found)))
                    }
                }
            } catch (e: Exception) {
                // Failures are only printed; no error event reaches the UI, although finally still
                // clears loading.
                e.printStackTrace()
            } finally {
                loading.postValue(false)
            }
        }
    }

    /**
     * Sets value directly rather than posting, so this must run on the main thread, as the init
     * call does.
     */
    fun filter(filter: Filter?) {
        this.filter.value = filter
        // With pageSize 5 the library's default initial load is 15 items, and prefetchDistance 60
        // keeps requesting pages until 60 unread items lie beyond the last one accessed.
        val pager = Pager(
            config = PagingConfig(pageSize = 5, prefetchDistance = 60),
            pagingSourceFactory = { FiscalReportsPaging(app.dbRepository, this.filter.value) }
        )
        // cachedIn ties the cached pages to viewModelScope, so they are kept across configuration
        // changes and released when the ViewModel is cleared.
        listOfItem.value = pager.flow.cachedIn(viewModelScope)
    }
}
