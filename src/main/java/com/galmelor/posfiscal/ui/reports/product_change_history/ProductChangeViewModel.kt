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
import r6.H_2
import r6.y_2

/**
 * Drives the paged change-history list and its export to file or print, sharing filter, loading
 * and error state with ExportFileViewModel.
 */
class ProductChangeViewModel(private val dbRepository: DBRepository, val app: POSFiscalApp) : ExportFileViewModel(app) {

    val listOfItem = MutableLiveData<Flow<PagingData<ProductChangeEvent>>>()

    /**
     * Runs once at construction, so the list shows unfiltered history before any filter is chosen.
     */
    init {
        filter(null)
    }

    fun filter(newFilter: Filter?) {
        // The filter is stored first because the paging source factory below reads filter.value
        // each time it builds a source.
        this@ProductChangeViewModel.filter.value = newFilter

        // Each call replaces the previous flow with a new Pager; cachedIn keeps loaded pages for
        // as long as the ViewModel scope lives.
        listOfItem.value = Pager(PagingConfig(pageSize = 5, prefetchDistance = 60)) {
            ProductPagingSource(app.dbRepository, this@ProductChangeViewModel.filter.value)
        }.flow.cachedIn(viewModelScope)
    }

    fun generatePrintOut() {
        exportToFile(FileExtension.TXT, ExportType.PRINT)
    }

    fun exportToFile(
        extension: FileExtension,
        exportType: ExportType
    ) {

        // Work runs on the IO dispatcher, so LiveData updates use postValue instead of setting
        // value.
        viewModelScope.launch(Dispatchers.IO) {
            if (!hasEnoughMemory()) {
                error.postValue(Event(app.getString(R.string.error__not_enough_memory)))
                return@launch
            }

            // Printing goes ahead only with a fiscal configuration; otherwise it returns without
            // an error and without touching loading.
            if (exportType == ExportType.PRINT) {
                val fiscalConfig = app.dbRepository.getFiscalConfig()
                if (!fiscalConfig.isFiscal) {
                    return@launch
                }
            }

            try {
                loading.postValue(true)

                // The full filtered history is read at once, not by pages, so the export covers
                // every matching row.
                val products = dbRepository.getProductsChangeHistoryByPaging(
                    filter = this@ProductChangeViewModel.filter.value
                )

                if (products.isNotEmpty()) {
                    val wb = H_2()
                    val ws: y_2 = wb.u(app.getString(R.string.common__db_changes))
                    val headerRow = ws.n(0)

                    headerRow.c(0).c(app.getString(R.string.common__code))
                    headerRow.c(1).c(app.getString(R.string.common__time))
                    headerRow.c(2).c(app.getString(R.string.common__date))
                    headerRow.c(3).c(app.getString(R.string.common__type))
                    headerRow.c(4).c(app.getString(R.string.common__from))
                    headerRow.c(5).c(app.getString(R.string.common__to))

                    // Data rows start at index 1 because row 0 holds the header; the third record
                    // lands in row 3.
                    for ((index, row) in products.withIndex()) {
                        row as ProductChangeEvent

                        val dataRow = ws.n(index + 1)
                        dataRow.c(0).c(row.createdAt.toSimpleDate())
                        dataRow.c(1).c(row.createdAt.toHour())
                        dataRow.c(2).c(row.cashierName)
                        dataRow.c(3).c(row.getChangeType(app))
                        dataRow.c(4).c(row.changedFrom)
                        dataRow.c(5).c(row.changeTo)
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
                    // An empty result reports an error and writes no file.
                    error.postValue(Event(app.getString(R.string.error__no_data_to_export)))
                }

            } catch (e: Exception) {
                ProductChangeViewModel::class.simpleName
                e.toString()
            } finally {
                loading.postValue(false)
            }
        }
    }
}
