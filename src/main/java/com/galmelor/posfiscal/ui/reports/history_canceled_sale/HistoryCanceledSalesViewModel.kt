/*
 * Drives the canceled-sales report screen. It exposes a paged list of canceled sales that follows
 * the current filter, and it exports the same filtered data to a file. filter() stores the filter
 * in the inherited filter LiveData and publishes a fresh pager flow. exportToFile() reads that
 * stored filter back on an IO coroutine and picks one of three outputs by file extension: fiscal
 * objects, a text rendering built from receipt printouts, or a spreadsheet workbook. Progress and
 * problems are reported through the inherited loading and error LiveData.
 */
package com.galmelor.posfiscal.ui.reports.history_canceled_sale

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import android.text.Layout
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.models.CanceledSalesWrapper
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.printing.printouts.CanceledReceiptPrint
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.ui.reports.ExportFileViewModel
import com.galmelor.posfiscal.ui.reports.history_canceled_sale.paging.CanceledSalesPaging
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ExportType
import com.galmelor.posfiscal.utils.FileExtension
import com.galmelor.posfiscal.utils.ReportType
import printing.FontSize
import printing.PrintingParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.util.UUID

class HistoryCanceledSalesViewModel(
    private val dbRepository: DBRepository,
    private val app: POSFiscalApp
) : ExportFileViewModel(app) {
    /**
     * Holds a Flow rather than the rows themselves, so each filter call swaps in a whole new
     * paging stream that observers must start collecting again.
     */
    val listOfItem = MutableLiveData<Flow<PagingData<CanceledSalesWrapper>>>()

    init {
        // Loads with no filter at construction, so the list has data before the user chooses any
        // filter.
        filter(null)
    }

    fun filter(filter: Filter?) {
        this.filter.value = filter
        // With pages of 5 rows and a prefetch distance of 60, loading runs far ahead of the
        // visible rows, about twelve pages of lookahead.
        val pagingConfig = PagingConfig(pageSize = 5, prefetchDistance = 60)
        // The factory reads filter.value each time Paging asks for a new source, for example after
        // an invalidation, so a new source uses whatever filter is stored at that moment.
        val pager = Pager(pagingConfig, pagingSourceFactory = {
            CanceledSalesPaging(
                dbRepository, filterValue = this.filter.value
            )
        })
        // cachedIn keeps loaded pages in viewModelScope so a new collector reuses them instead of
        // querying again.
        listOfItem.value = pager.flow.cachedIn(viewModelScope)
    }

    private suspend fun createCanceledReceiptPreview(canceledReceipts: List<CanceledReceipt>): MutableList<PrintingBitmap> {
        val printables = mutableListOf<PrintingBitmap>()
        val fiscalConfig = app.dbRepository.getFiscalConfig()
        // One centered newline item that is added twice after every receipt to put blank space
        // between receipts in the output.
        val newLine = PrintingBitmap.PrintingSingleTextData(
            printingParams = PrintingParams(
                "\n",
                FontSize.Normal,
                0,
                Layout.Alignment.ALIGN_CENTER
            )
        )
        // Subject cache that exists only for this call, so receipts sharing a subject cause a
        // single database lookup.
        val subjects = mutableListOf<Subject>()
        canceledReceipts.forEach { canceledReceipt ->
            val subject = handleSubject(
                dbRepository = app.dbRepository,
                subjectId = canceledReceipt.subjectId,
                subjects = subjects
            )
            printables.addAll(
                CanceledReceiptPrint(
                    app = app,
                    subject = subject,
                    receipt = canceledReceipt,
                    fiscalConfig = fiscalConfig
                ).printBitmaps
            )
            printables.add(newLine)
            printables.add(newLine)
        }
        return printables
    }

    // Reuses an already loaded subject before asking the database for it.
    private suspend fun handleSubject(
        dbRepository: DBRepository,
        subjectId: UUID,
        subjects: MutableList<Subject>
    ): Subject {
        // Linear search by id. For receipts with subjects A, A, B, the database is queried twice,
        // for A and then for B.
        val oldSubject = subjects.firstOrNull { it.id == subjectId }
        return if (oldSubject != null) {
            oldSubject
        } else {
            val actualSubject = dbRepository.getSubject(subjectId)
            subjects.add(actualSubject)
            actualSubject
        }
    }

    fun exportToFile(fileExtension: FileExtension, exportType: ExportType) {
        viewModelScope.launch(Dispatchers.IO) {
            // The memory check runs before loading is switched on, so this early exit leaves the
            // loading state untouched.
            if (hasEnoughMemory().not()) {
                error.postValue(Event(app.getString(R.string.memory_is_insufficient)))
                return@launch
            }
            try {
                // Loading is set inside the try, so the finally block resets it on every later
                // path, including the early returns when there is no data.
                loading.postValue(true)
                val filterModel = filter.value
                when (fileExtension) {
                    // Fiscal-object export uses the JWS query variant and passes the records
                    // directly to handleFiscalObjectFile, without building printouts.
                    FileExtension.FiscalObject -> {
                        val canceledReceipts =
                            dbRepository.getCanceledFilteredReceiptsJWS(filter = filterModel)
                        if (canceledReceipts.isEmpty()) {
                            error.postValue(Event(app.getString(R.string.there_is_no_data_to_export)))
                            return@launch
                        }
                        handleFiscalObjectFile(
                            fiscalObjects = canceledReceipts,
                            fileName = app.getString(R.string.canceled_receipt),
                            exportType = exportType,
                            reportType = ReportType.CANCELLED_FISCAL_RECEIPT
                        )
                    }

                    // Text export renders the receipts as printing bitmaps first, then passes
                    // those items to the preview file writer.
                    FileExtension.RawTXT -> {
                        val canceledReceipts =
                            dbRepository.getCanceledFilteredReceipts(filter = filterModel)
                        if (canceledReceipts.isEmpty()) {
                            error.postValue(Event(app.getString(R.string.there_is_no_data_to_export)))
                            return@launch
                        }
                        val printables = createCanceledReceiptPreview(canceledReceipts)
                        handlePreviewFile(
                            printingBitmaps = printables,
                            fileName = app.getString(R.string.canceled_receipt),
                            extension = fileExtension,
                            exportType = exportType,
                            reportType = ReportType.CANCELLED_FISCAL_RECEIPT
                        )
                    }

                    else -> {
                        val canceledReceipts =
                            dbRepository.getCanceledFilteredReceipts(filter = filterModel)
                        if (canceledReceipts.isEmpty()) {
                            error.postValue(Event(app.getString(R.string.there_is_no_data_to_export)))
                            return@launch
                        }
                        val users = dbRepository.getUsers()
                        val workbook = org.apache.poi.xssf.usermodel.XSSFWorkbook()
                        // The first call creates the sheet on the workbook and the second fills it
                        // with receipt rows, using the users list loaded above.
                        val sheet = createCanceledReceiptsSheet(workbook = workbook)
                        createCanceledReceiptsSheet(
                            spreadSheet = sheet,
                            canceledReceipts = canceledReceipts,
                            users = users
                        )
                        handleFile(
                            workbook = workbook,
                            fileName = app.getString(R.string.canceled_receipt),
                            extension = fileExtension,
                            exportType = exportType,
                            reportType = ReportType.CANCELLED_FISCAL_RECEIPT
                        )
                    }
                }
            } catch (exception: Exception) {
                // Failures are only logged. No error event is posted, so the user sees loading
                // stop without any message.
                exception.printStackTrace()
            } finally {
                loading.postValue(false)
            }
        }
    }

}
