/*
 * Keeps a paged list of sales tied to the stored filter and exports the filtered receipts to
 * files. filter sets that filter and rebuilds the Pager, whose page sources read it. exportToFile
 * reads the same filter on an IO coroutine and produces a fiscal-object file, a text preview built
 * from receipt printouts, or a spreadsheet. The parent's loading and error live data report
 * progress, missing data and low memory.
 */
package com.galmelor.posfiscal.ui.reports.history_sales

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
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.models.SalesWrapper
import com.galmelor.posfiscal.printing.printouts.ReceiptPrint
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.ui.reports.ExportFileViewModel
import com.galmelor.posfiscal.ui.reports.history_sales.paging.SalesPaging
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ExportType
import com.galmelor.posfiscal.utils.FileExtension
import com.galmelor.posfiscal.utils.ReportType
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import printing.FontSize
import printing.PrintingParams
import org.apache.poi.xssf.usermodel.XSSFWorkbook

class HistorySalesViewModel(private val dbRepository: DBRepository, val app: POSFiscalApp): ExportFileViewModel(app){

    //region variables/setup
    val listOfItem = MutableLiveData<Flow<PagingData<SalesWrapper>>>()

    init {
        // Starts with no filter, so the list shows unfiltered sales until filter is called again.
        filter(null)
    }
    //endregion

    //region export
    fun exportToFile(extension: FileExtension, exportType: ExportType) {
        viewModelScope.launch(Dispatchers.IO) {
            // The memory check runs before loading is set, so this early exit never turns loading
            // on.
            if(!hasEnoughMemory()){
                error.postValue(Event(app.getString(R.string.no_enough_memory)))
                return@launch
            }
            try{
                loading.postValue(true)
                when (extension){
                    FileExtension.FiscalObject -> {
                        var receipts = dbRepository.getFilteredReceiptsJWS(filter.value)
                        if(receipts.isNotEmpty()){
                            handleFiscalObjectFile(receipts, app.getString(R.string.receipts),exportType, ReportType.FISCAL_RECEIPT)
                        }else{
                            error.postValue(Event(app.getString(R.string.no_data)))
                        }
                    }
                    FileExtension.RawTXT ->{
                        var receipts = dbRepository.getFilteredReceipts(filter.value)
                        if(receipts.isNotEmpty()){
                            handlePreviewFile(createReceiptPreview(receipts), app.getString(R.string.receipts), extension, exportType, ReportType.FISCAL_RECEIPT)
                        }else{
                            error.postValue(Event(app.getString(R.string.no_data)))
                        }
                    }else ->{
                        var receipts = dbRepository.getFilteredReceipts(filter.value)
                        if(receipts.isNotEmpty()){
                            var users = dbRepository.getUsers()
                            // The inner createReceiptsSheet call on the new workbook gives the
                            // first argument of the outer call, which also receives the receipts
                            // and users.
                            handleFile(XSSFWorkbook().apply { createReceiptsSheet(createReceiptsSheet(this), receipts, users) },app.getString(R.string.receipts), extension, exportType, ReportType.FISCAL_RECEIPT)
                        }else{
                            error.postValue(Event(app.getString(R.string.no_data)))
                        }
                    }
                }
            }catch (e: Exception){
                // A failure here posts no error event; observers only see loading reset by the
                // finally block.
                e.printStackTrace()
            }finally {
                // Runs after every path inside try, including the no-data branches.
                loading.postValue(false)
            }
        }
    }

    private suspend fun createReceiptPreview(receipts: List<Receipt>): List<PrintingBitmap> {
        val list = mutableListOf<PrintingBitmap>()
        val jpkSettings = app.dbRepository.getJPKSettings()
        var config = app.dbRepository.getFiscalConfig()
        // A single newline entry. It is added twice after each receipt, so three receipts give
        // their own bitmaps plus six spacer entries.
        val spacePrinting = PrintingBitmap.PrintingSingleTextData(
            PrintingParams(
                "\n", FontSize.Normal, 0,
                Layout.Alignment.ALIGN_CENTER
            )
        )
        // Cache local to one preview run and filled by handleSubject.
        var subjects = mutableListOf<Subject>()
        receipts.forEach { receipt ->
            val subject = handleSubject(app.dbRepository, receipt.subjectId, subjects)
            // If getPrintBitmaps returns null, the !! throws, and exportToFile's catch handles it.
            list.addAll(ReceiptPrint(app,jpkSettings,subject,receipt, config).getPrintBitmaps()!!)
            list.add(spacePrinting)
            list.add(spacePrinting)
        }
        return list
    }

    private suspend fun handleSubject(
        dbRepository: DBRepository,
        subjectId: UUID, subjects: MutableList<Subject>,
    ): Subject {
        // Linear lookup in the cache. Ten receipts with one subject cause one repository fetch and
        // nine cache hits.
        val subject = subjects.find {
            subject-> subject.id == subjectId
        }
        if(subject != null){
            return subject
        }
        val getSubject = dbRepository.getSubject(subjectId)
        subjects.add(getSubject)
        return getSubject
    }
    //endregion

    //region filter
    fun filter(newFilter: Filter?) {
        // The filter must be stored before the pager is built, because the factory below reads it.
        this.filter.value = newFilter
        // Loads pages of 60 with placeholders and fetches ahead once within 5 items of the loaded
        // edge. cachedIn keeps loaded pages in viewModelScope when collectors change.
        listOfItem.value = Pager(
            PagingConfig(prefetchDistance = 5, pageSize =  60, enablePlaceholders = true)
        ){
            // Runs again on each invalidation, reading whatever filter is stored at that moment.
            SalesPaging(dbRepository, this.filter.value)
        }.flow.cachedIn(viewModelScope)
    }
    //endregion

}
