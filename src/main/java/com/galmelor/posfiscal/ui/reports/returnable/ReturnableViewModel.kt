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
import r6.H_2

class ReturnableViewModel(
    private val dbRepository: DBRepository,
    val app: POSFiscalApp,
) :
    ExportFileViewModel(app) {

    val listOfItem = MutableLiveData<Flow<PagingData<RefundableItem>>>()

    init {
        // Builds the list with no filter so the pager exists before any filter is chosen.
        filter(null)
    }

    fun exportToFile(extension: FileExtension, exportType: ExportType) {
        viewModelScope.launch(Dispatchers.IO) {
            // The space check runs before loading is set, so a full device shows only the error.
            if (!hasEnoughMemory()) {
                error.postValue(Event(app.getString(R.string.no_space_available_on_device)))
                return@launch
            }
            // Printing only proceeds when the fiscal config is fiscal. Otherwise it returns
            // quietly, with no error posted and loading never set.
            if (exportType == ExportType.PRINT && !app.dbRepository.getFiscalConfig().isFiscal) return@launch
            try {
                loading.postValue(true)
                val filter = filter.value
                // Uses the filter current when the coroutine runs and exports the whole returned
                // list, not one page.
                val list = dbRepository.getReturnableItemByPaging(filter = filter)
                if (list.isNotEmpty()) {
                    val workbook = generateRefundsWorkbook(app, list)
                    val fileName = app.getString(R.string.refundable_items)
                    handleFile(workbook, fileName, extension, exportType, ReportType.RETURNABLE_ITEMS)
                } else {
                    error.postValue(Event(app.getString(R.string.no_items_for_selected_period)))
                }
            } catch (e: Exception) {
                // The failure is swallowed; loading is reset below
                ReturnableViewModel::class.simpleName
                e.toString()
            } finally {
                // Runs on success, empty list and exception alike.
                loading.postValue(false)
            }
        }
    }

    fun filter(newFilter: Filter?) {
        filter.value = newFilter
        // Page size 5 with prefetch distance 60, so up to 12 pages may load ahead of the visible
        // item.
        listOfItem.value = Pager(PagingConfig(5, 60)) {
            // Reads filter.value each time a new source is built, so invalidations keep the latest
            // filter.
            ReturnablePagingSource(app.dbRepository, filter.value)
        }.flow.cachedIn(viewModelScope)
    }

    fun generatePrintOut() {
        exportToFile(FileExtension.TXT, ExportType.PRINT)
    }

    companion object {
        fun generateRefundsWorkbook(app: POSFiscalApp, refundedReceiptItemList: List<RefundableItem>): H_2 {
            val workbook = H_2()
            val mainSheet = workbook.u(app.getString(R.string.refundable_items))
            val headerRow = mainSheet.n(0)
            with(headerRow) {
                c(0).c(app.getString(R.string.title))
                c(1).c(app.getString(R.string.action))
                c(2).c(app.getString(R.string.date_redeemed))
                c(3).c(app.getString(R.string.clerk))
                c(4).c(app.getString(R.string.price))
                c(5).c(app.getString(R.string.currency))
                c(6).c(app.getString(R.string.number))
                c(7).c(app.getString(R.string.tax))
                c(8).c("PTU")
            }

            // Data rows start at 1, below the header values written at index 0.
            for ((index: Int, reportData: RefundableItem) in refundedReceiptItemList.withIndex()) {
                val row = mainSheet.n(index + 1)
                row.c(0).c(reportData.name)
                row.c(1).c(app.getString(reportData.receiptProductType.actionStringId()))
                row.c(2).c(reportData.createdAt.toSimpleDateAndHour())
                row.c(3).c(reportData.cashierName)
                row.c(4).c(reportData.price.toPriceFormat())
                row.c(5).c(reportData.currency.name)
                row.c(6).c(reportData.quantity.formatQuantity())
                row.c(7).c(reportData.taxPrice.toPriceFormat())
                row.c(8).c(reportData.taxCode)
            }
            val summaryPageSheet = workbook.u(app.getString(R.string.summary))
            // One summary row per distinct currency, in first-seen order. Amounts in different
            // currencies are never added together. For example, PLN taxes 2 and 3 give 5.
            val uniqueCurrencies = refundedReceiptItemList.map { it.currency }.distinct()

            val summaryPageHeaderRow = summaryPageSheet.n(0)
            summaryPageHeaderRow.c(0).c(app.getString(R.string.total_tax))
            summaryPageHeaderRow.c(1).c(app.getString(R.string.total_price))
            uniqueCurrencies.forEachIndexed { index, currency ->
                val row = summaryPageSheet.n(index + 1)
                row.c(0).c(
                    refundedReceiptItemList.filter { it.currency == currency }.sumOf { it.taxPrice }.toPriceFormat(currency)
                )
                row.c(1).c(
                    refundedReceiptItemList.filter { it.currency == currency }.sumOf { it.price }.toPriceFormat(currency)
                )
            }
            return workbook
        }
    }
}
