/*
 * Shows a filtered, paged list of non-fiscal printouts and exports the records that match the same
 * filter to a file. Calling filter stores the new filter in the inherited filter holder and
 * replaces listOfItem with a fresh Pager flow, whose paging source reads that stored value.
 * exportToFile reads the same stored value on the IO dispatcher. It reports progress and problems
 * through the inherited loading and error holders.
 */
package com.galmelor.posfiscal.ui.reports.non_fiscal_printouts

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.ui.reports.ExportFileViewModel
import com.galmelor.posfiscal.ui.reports.non_fiscal_printouts.paging.MibeNixPrintoutPaging
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ExportType
import com.galmelor.posfiscal.utils.FileExtension
import com.galmelor.posfiscal.utils.ReportType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.apache.poi.xssf.usermodel.XSSFWorkbook

class MibeNixPrintoutsViewModel(
    private val dbRepository: DBRepository,
    private val app: POSFiscalApp
) : ExportFileViewModel(app) {

    /**
     * Each filter call puts a new Flow object here instead of refreshing the old one, so observers
     * must switch to collecting the latest flow.
     */
    val listOfItem = MutableLiveData<Flow<PagingData<MibeNixPrintout>>>()

    /**
     * Builds the first pager with a null filter, so the list has data before the screen applies
     * any filter.
     */
    init {
        filter(null)
    }

    fun exportToFile(extension: FileExtension, exportType: ExportType) {
        viewModelScope.launch(Dispatchers.IO) {
            // The memory check runs before loading is set, so when memory is short only the error
            // event is posted.
            if (hasEnoughMemory()) {
                try {
                    // postValue is used because this block runs on Dispatchers.IO, not the main
                    // thread.
                    loading.postValue(true)
                    // Exports whatever filter was last passed to filter(), so the file holds the
                    // same records as the list on screen.
                    val filter = filter.value
                    // FiscalObject exports go through getMibeNixPrintoutsJWS and
                    // handleFiscalObjectFile. Every other extension is filled into an XSSFWorkbook via
                    // createMibeNixPrintoutsSheet.
                    if (extension == FileExtension.FiscalObject) {
                        val list = dbRepository.getMibeNixPrintoutsJWS(filter = filter)
                        // An empty result posts the no-items error and creates no file; the else
                        // branch at 59 does the same.
                        if (list.isNotEmpty()) {
                            val fileName = app.getString(R.string.non_fiscal_printouts)
                            handleFiscalObjectFile(
                                list,
                                fileName,
                                exportType,
                                ReportType.MIBENIX_DOCUMENTS
                            )
                        } else error.postValue(Event(app.getString(R.string.no_items_to_export)))
                    } else {
                        val list = dbRepository.getMibeNixPrintouts(filter = filter, refresh = true)
                        if (list.isNotEmpty()) {
                            val workbook = XSSFWorkbook()
                            createMibeNixPrintoutsSheet(workbook, list)
                            val fileName = app.getString(R.string.non_fiscal_printouts)
                            handleFile(
                                workbook,
                                fileName,
                                extension,
                                exportType,
                                ReportType.MIBENIX_DOCUMENTS
                            )
                        } else error.postValue(Event(app.getString(R.string.no_items_to_export)))
                    }
                } catch (ex: Exception) {
                    // Exceptions are only printed and no error event is posted; the finally block
                    // still clears loading.
                    ex.printStackTrace()
                } finally {
                    loading.postValue(false)
                }
            } else error.postValue(Event(app.getString(R.string.not_enough_memory_to_save_file)))
        }
    }

    fun filter(newFilter: Filter?) {
        filter.value = newFilter
        // With pageSize 5 and prefetchDistance 60, the pager keeps loading until about 60 items
        // lie beyond the visible ones, which is roughly 12 pages. cachedIn keeps the loaded pages
        // for as long as the ViewModel lives.
        listOfItem.value = Pager(
            PagingConfig(pageSize = 5, prefetchDistance = 60)
        ) { MibeNixPrintoutPaging(dbRepository, filter.value) }.flow
            .cachedIn(viewModelScope)
    }
}
