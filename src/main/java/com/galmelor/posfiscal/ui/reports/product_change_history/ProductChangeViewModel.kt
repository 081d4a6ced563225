/*
 * Builds the product change history list as a paged stream for the screen, and exports the same
 * history under the same filter as a spreadsheet workbook. filter stores the chosen filter in the
 * inherited filter holder and replaces listOfItem with a new Pager flow; the init block does this
 * once with no filter. exportToFile runs on the IO dispatcher, reloads the filtered rows from the
 * repository, fills one sheet and passes the workbook to the inherited handleFile. Because that
 * work runs off the main thread, loading and error are updated with postValue.
 */
package com.galmelor.posfiscal.ui.reports.product_change_history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.product_change.ProductChangeEvent
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.ui.reports.ExportFileViewModel
import com.galmelor.posfiscal.ui.reports.product_change_history.paging.ProductPagingSource
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ExportType
import com.galmelor.posfiscal.utils.FileExtension
import com.galmelor.posfiscal.utils.ReportType
import com.galmelor.posfiscal.utils.extensions.toHour
import com.galmelor.posfiscal.utils.extensions.toSimpleDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.apache.poi.xssf.usermodel.XSSFWorkbook

class ProductChangeViewModel(private val dbRepository: DBRepository, val app: POSFiscalApp) : ExportFileViewModel(app) {

    /**
     * Holds a whole paging flow rather than pages, so each filter change gives observers a fresh
     * Flow to collect.
     */
    val listOfItem = MutableLiveData<Flow<PagingData<ProductChangeEvent>>>()

    init {
        filter(null)
    }

    fun filter(newFilter: Filter?) {
        this@ProductChangeViewModel.filter.value = newFilter

        // The source factory reads the stored filter each time the pager builds a source, such as
        // after invalidation, so it uses the filter current at that moment. With pageSize 5 and
        // prefetchDistance 60, items are requested well ahead of the visible end. cachedIn keeps
        // loaded pages in viewModelScope, so a new collector after a configuration change does not
        // reload them.
        listOfItem.value = Pager(PagingConfig(pageSize = 5, prefetchDistance = 60)) {
            ProductPagingSource(app.dbRepository, this@ProductChangeViewModel.filter.value)
        }.flow.cachedIn(viewModelScope)
    }

    /**
     * Printing is an export with the TXT extension and the PRINT type, so it passes through the
     * same checks and builds the same sheet.
     */
    fun generatePrintOut() {
        exportToFile(FileExtension.TXT, ExportType.PRINT)
    }

    fun exportToFile(
        extension: FileExtension,
        exportType: ExportType
    ) {

        viewModelScope.launch(Dispatchers.IO) {
            // Checked before any work, so nothing is loaded from the repository when memory is
            // short.
            if (!hasEnoughMemory()) {
                error.postValue(Event(app.getString(R.string.error__not_enough_memory)))
                return@launch
            }

            // A print request under a non-fiscal configuration ends here silently: no error is
            // posted, and loading never turns on.
            if (exportType == ExportType.PRINT) {
                val fiscalConfig = app.dbRepository.getFiscalConfig()
                if (!fiscalConfig.isFiscal) {
                    return@launch
                }
            }

            try {
                loading.postValue(true)

                // Loads the whole filtered history in one call, independent of the pages already
                // shown in the list.
                val products = dbRepository.getProductsChangeHistoryByPaging(
                    filter = this@ProductChangeViewModel.filter.value
                )

                if (products.isNotEmpty()) {
                    val wb = XSSFWorkbook()
                    val ws: XSSFSheet = wb.createSheet(app.getString(R.string.common__db_changes))
                    val headerRow = ws.createRow(0)

                    headerRow.createCell(0).setCellValue(app.getString(R.string.common__code))
                    headerRow.createCell(1).setCellValue(app.getString(R.string.common__time))
                    headerRow.createCell(2).setCellValue(app.getString(R.string.common__date))
                    headerRow.createCell(3).setCellValue(app.getString(R.string.common__type))
                    headerRow.createCell(4).setCellValue(app.getString(R.string.common__from))
                    headerRow.createCell(5).setCellValue(app.getString(R.string.common__to))

                    // The row index is offset by one because row 0 holds the header, so three
                    // events fill rows 1 to 3. The cast throws if an element is not a
                    // ProductChangeEvent; that exception lands in the catch block, and finally
                    // still clears loading.
                    for ((index, row) in products.withIndex()) {
                        row as ProductChangeEvent

                        val dataRow = ws.createRow(index + 1)
                        dataRow.createCell(0).setCellValue(row.createdAt.toSimpleDate())
                        dataRow.createCell(1).setCellValue(row.createdAt.toHour())
                        dataRow.createCell(2).setCellValue(row.cashierName)
                        dataRow.createCell(3).setCellValue(row.getChangeType(app))
                        dataRow.createCell(4).setCellValue(row.changedFrom)
                        dataRow.createCell(5).setCellValue(row.changeTo)
                    }
                    val filename = app.getString(R.string.common__db_changes)

                    handleFile(
                        wb,
                        filename,
                        extension,
                        exportType,
                        ReportType.DATABASE_CHANGES
                    )

                } else {
                    // An empty result posts a no-data error instead of producing a workbook with
                    // only a header.
                    error.postValue(Event(app.getString(R.string.error__no_data_to_export)))
                }

            } catch (e: Exception) {
                ProductChangeViewModel::class.simpleName
                e.toString()
            } finally {
                // Runs on success, on an empty result and on an exception alike, so loading is
                // cleared on every path past the early returns.
                loading.postValue(false)
            }
        }
    }
}
