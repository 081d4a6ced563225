/*
 * Exposes a paged list of refundable items for the current filter and exports the full filtered
 * list as a two-sheet spreadsheet workbook. Changing the filter builds a new Pager whose paging
 * source reads the shared filter value, and the screen observes the new flow through listOfItem.
 * Export runs on the IO dispatcher, loads every matching item at once, builds the workbook in the
 * companion function and hands it to handleFile with the chosen extension and export type. The
 * loading and error values it posts are the channel back to the screen.
 */
package com.galmelor.posfiscal.ui.reports.returnable

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.reports.RefundableItem
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.ui.reports.ExportFileViewModel
import com.galmelor.posfiscal.ui.reports.returnable.paging.ReturnablePagingSource
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ExportType
import com.galmelor.posfiscal.utils.FileExtension
import com.galmelor.posfiscal.utils.ReportType
import com.galmelor.posfiscal.utils.extensions.formatQuantity
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.apache.poi.xssf.usermodel.XSSFWorkbook

class ReturnableViewModel(
    private val dbRepository: DBRepository,
    val app: POSFiscalApp,
) :
    ExportFileViewModel(app) {

    /**
     * Holds a new flow each time filter runs, so observers must collect the latest value rather
     * than keep an old flow.
     */
    val listOfItem = MutableLiveData<Flow<PagingData<RefundableItem>>>()

    init {
        // Builds the first unfiltered pager so the list has data before any filter is chosen.
        filter(null)
    }

    fun exportToFile(extension: FileExtension, exportType: ExportType) {
        viewModelScope.launch(Dispatchers.IO) {
            // The storage check comes first, so a full device posts an error without setting
            // loading.
            if (!hasEnoughMemory()) {
                error.postValue(Event(app.getString(R.string.no_space_available_on_device)))
                return@launch
            }
            // A print request on a non-fiscal configuration ends silently, with no error and no
            // loading change.
            if (exportType == ExportType.PRINT && !app.dbRepository.getFiscalConfig().isFiscal) return@launch
            try {
                loading.postValue(true)
                val filter = filter.value
                // Loads the whole filtered list rather than a page, because the workbook needs
                // every row and the per-currency totals.
                val list = dbRepository.getReturnableItemByPaging(filter = filter)
                if (list.isNotEmpty()) {
                    val workbook = generateRefundsWorkbook(app, list)
                    val fileName = app.getString(R.string.refundable_items)
                    handleFile(workbook, fileName, extension, exportType, ReportType.RETURNABLE_ITEMS)
                } else {
                    // An empty result posts a message instead of producing a file with only
                    // headers.
                    error.postValue(Event(app.getString(R.string.no_items_for_selected_period)))
                }
            } catch (e: Exception) {
                // The failure is swallowed; loading is reset below
                ReturnableViewModel::class.simpleName
                e.toString()
            } finally {
                // Runs on success, empty result and exception alike, so the loading indicator is
                // always cleared once it was set.
                loading.postValue(false)
            }
        }
    }

    fun filter(newFilter: Filter?) {
        // The filter is stored before the pager is built because the paging source factory reads
        // filter.value rather than newFilter.
        filter.value = newFilter
        // Page size is 5 with a prefetch distance of 60, so about twelve pages ahead of the
        // visible position are loaded.
        listOfItem.value = Pager(PagingConfig(5, 60)) {
            ReturnablePagingSource(app.dbRepository, filter.value)
        }.flow.cachedIn(viewModelScope)
    }

    fun generatePrintOut() {
        exportToFile(FileExtension.TXT, ExportType.PRINT)
    }

    companion object {
        /**
         * Builds a data sheet with a localized header row and one row per item, followed by a
         * summary sheet with per-currency totals.
         */
        fun generateRefundsWorkbook(app: POSFiscalApp, refundedReceiptItemList: List<RefundableItem>): XSSFWorkbook {
            val workbook = XSSFWorkbook()
            val mainSheet = workbook.createSheet(app.getString(R.string.refundable_items))
            val headerRow = mainSheet.createRow(0)
            with(headerRow) {
                createCell(0).setCellValue(app.getString(R.string.title))
                createCell(1).setCellValue(app.getString(R.string.action))
                createCell(2).setCellValue(app.getString(R.string.date_redeemed))
                createCell(3).setCellValue(app.getString(R.string.clerk))
                createCell(4).setCellValue(app.getString(R.string.price))
                createCell(5).setCellValue(app.getString(R.string.currency))
                createCell(6).setCellValue(app.getString(R.string.number))
                createCell(7).setCellValue(app.getString(R.string.tax))
                // This column holds each item's tax code.
                createCell(8).setCellValue("PTU")
            }

            for ((index: Int, reportData: RefundableItem) in refundedReceiptItemList.withIndex()) {
                // Data rows start at 1 because row 0 is the header, so the third item (index 2)
                // goes to row 3.
                val row = mainSheet.createRow(index + 1)
                row.createCell(0).setCellValue(reportData.name)
                row.createCell(1).setCellValue(app.getString(reportData.receiptProductType.actionStringId()))
                row.createCell(2).setCellValue(reportData.createdAt.toSimpleDateAndHour())
                row.createCell(3).setCellValue(reportData.cashierName)
                row.createCell(4).setCellValue(reportData.price.toPriceFormat())
                row.createCell(5).setCellValue(reportData.currency.name)
                row.createCell(6).setCellValue(reportData.quantity.formatQuantity())
                row.createCell(7).setCellValue(reportData.taxPrice.toPriceFormat())
                row.createCell(8).setCellValue(reportData.taxCode)
            }
            val summaryPageSheet = workbook.createSheet(app.getString(R.string.summary))
            // For items in PLN, EUR and PLN, this gives two currencies, so the summary has rows 1
            // and 2.
            val uniqueCurrencies = refundedReceiptItemList.map { it.currency }.distinct()

            val summaryPageHeaderRow = summaryPageSheet.createRow(0)
            summaryPageHeaderRow.createCell(0).setCellValue(app.getString(R.string.total_tax))
            summaryPageHeaderRow.createCell(1).setCellValue(app.getString(R.string.total_price))
            uniqueCurrencies.forEachIndexed { index, currency ->
                val row = summaryPageSheet.createRow(index + 1)
                // Tax and price are summed only within one currency and formatted with that
                // currency, so amounts in different currencies are never added together.
                row.createCell(0).setCellValue(
                    refundedReceiptItemList.filter { it.currency == currency }.sumOf { it.taxPrice }.toPriceFormat(currency)
                )
                row.createCell(1).setCellValue(
                    refundedReceiptItemList.filter { it.currency == currency }.sumOf { it.price }.toPriceFormat(currency)
                )
            }
            return workbook
        }
    }
}
