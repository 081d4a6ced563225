/*
 * Shows refunded receipt items as a paged list and exports the same filtered data as a workbook.
 * Calling filter stores the criteria and builds a new pager whose paging source reads that filter,
 * and the pager's flow is published through listOfItem. Export runs on the IO dispatcher, loads
 * all matching items in one repository call, builds a two-sheet workbook in the companion and
 * passes it to the inherited file handler, reporting progress and errors through LiveData.
 */
package com.galmelor.posfiscal.ui.reports.refunds

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.receipt.RefundedReceiptItem
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.ui.reports.ExportFileViewModel
import com.galmelor.posfiscal.ui.reports.refunds.paging.RefundsPagingSource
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

class RefundsViewModel(
  private val dbRepository: DBRepository,
  val app: POSFiscalApp
) : ExportFileViewModel(app) {

  /**
   * Each filter call replaces this flow, so observers must switch to the latest value rather than
   * keep collecting an old one.
   */
  val listOfItem = MediatorLiveData<Flow<PagingData<RefundedReceiptItem>>>()

  /**
   * Builds the initial list with no filter so the screen has data before any criteria are chosen.
   */
  init {
    filter(null)
  }

  /**
   * Uses postValue because the work runs off the main thread, and the caller learns the outcome
   * only through loading, error and handleFile.
   */
  fun exportToFile(
    extension: FileExtension,
    exportType: ExportType
  ) {
    viewModelScope.launch(Dispatchers.IO) {
      if (!hasEnoughMemory()) {
        error.postValue(Event(app.getString(R.string.no_enough_memory)))
        return@launch
      }
      // A print request stops here unless the fiscal configuration reports isFiscal, and no error
      // is posted in that case.
      if (exportType == ExportType.PRINT) {
        if (!app.dbRepository.getFiscalConfig().isFiscal) return@launch
      }
      try {
        loading.postValue(true)
        // Reads filter.value at export time, so the file matches the filter the list last
        // received.
        val allRefundedItems = dbRepository.getRefundedReceiptItemByPaging(
          filter = filter.value
        )
        if (allRefundedItems.isNotEmpty()) {
          val sheet = generateRefundsWorkbook(
            app,
            allRefundedItems
          )
          handleFile(
            workbook = sheet,
            fileName = app.getString(R.string.refunds),
            extension = extension,
            exportType = exportType,
            reportType = ReportType.REFUNDS
          )
        } else error.postValue(Event(app.getString(R.string.no_data_available)))
      } catch (e: Exception) {
        // The failure is only evaluated here, nothing is reported
        RefundsViewModel::class.simpleName
        e.toString()
      } finally {
        // Runs even when workbook generation or handleFile throws, so loading is cleared once it
        // has been set.
        loading.postValue(false)
      }
    }
  }

  fun filter(newFilter: Filter?) {
    filter.value = newFilter
    // With pages of 5 and a prefetch distance of 60, the next page is requested while the user is
    // still up to 60 items (about 12 pages) from the loaded end.
    val pageConfig = PagingConfig(
      pageSize = 5,
      prefetchDistance = 60
    )
    // The factory reads filter.value each time it creates a source, including after invalidation,
    // so a reloaded source uses the filter current at that moment.
    val items = Pager(
      config = pageConfig,
      pagingSourceFactory = {
        RefundsPagingSource(
          repository = app.dbRepository, filterValue = filter.value
        )
      }
    ).flow
    // cachedIn keeps loaded pages in viewModelScope, so a screen that collects again, for example
    // after rotation, does not reload from the start.
    listOfItem.value = items.cachedIn(viewModelScope)
  }

  fun generatePrintOut() {
    exportToFile(
      extension = FileExtension.TXT,
      exportType = ExportType.PRINT
    )
  }

  companion object {
    /**
     * Row 0 of each sheet holds headers, so data rows start at index 1; the second sheet has one
     * totals row per currency.
     */
    fun generateRefundsWorkbook(
      app: POSFiscalApp,
      refundedReceiptItemList: List<RefundedReceiptItem>
    ): XSSFWorkbook {
      val workbook = XSSFWorkbook()
      val sheet = workbook.createSheet(app.getString(R.string.refunds))
      val headers = sheet.createRow(0)
      headers.createCell(0).setCellValue(app.getString(R.string.name))
      headers.createCell(1).setCellValue(app.getString(R.string.refund_date))
      headers.createCell(2).setCellValue(app.getString(R.string.cashier_name))
      headers.createCell(3).setCellValue(app.getString(R.string.price_per_unit))
      headers.createCell(4).setCellValue(app.getString(R.string.currency))
      headers.createCell(5).setCellValue(app.getString(R.string.qty))
      headers.createCell(6).setCellValue(app.getString(R.string.tax_amount))
      headers.createCell(7).setCellValue("PTU")
      headers.createCell(8).setCellValue(app.getString(R.string.receipt_number))
      headers.createCell(9).setCellValue(app.getString(R.string.purchase_date))

      refundedReceiptItemList.forEachIndexed { index, refundedSale ->
        val sheetRow = sheet.createRow(index + 1)
        sheetRow.createCell(0)
          .setCellValue(refundedSale.name)
        sheetRow.createCell(1)
          .setCellValue(refundedSale.createdAt.toSimpleDateAndHour())
        sheetRow.createCell(2)
          .setCellValue(refundedSale.cashierName)
        sheetRow.createCell(3)
          .setCellValue(refundedSale.price.toPriceFormat())
        sheetRow.createCell(4)
          .setCellValue(refundedSale.currency.name)
        sheetRow.createCell(5)
          .setCellValue(refundedSale.quantity.formatQuantity())
        sheetRow.createCell(6)
          .setCellValue(refundedSale.taxPrice.toPriceFormat())
        sheetRow.createCell(7)
          .setCellValue(refundedSale.taxCode)
        sheetRow.createCell(8)
          .setCellValue(refundedSale.receiptNo.toString())
        sheetRow.createCell(9)
          .setCellValue(refundedSale.purchaseDate.toSimpleDateAndHour())
      }
      val sheet2 = workbook.createSheet(app.getString(R.string.other_refunds))
      // distinct keeps first-appearance order, so currency rows follow the order in which
      // currencies first occur in the list.
      val currencies =
        refundedReceiptItemList.map { it.currency }.distinct()
      val headers2 = sheet2.createRow(0)
      headers2.createCell(0).setCellValue(app.getString(R.string.total_taxes))
      headers2.createCell(1).setCellValue(app.getString(R.string.total_amount))
      currencies.forEachIndexed { index, currency ->
        val sheetRow2 = sheet2.createRow(index + 1)
        // For items priced 10 and 5 in one currency and 7 in another, the rows show 15 and 7 as
        // total amounts; taxes are summed the same way, each formatted with its currency.
        sheetRow2.createCell(0)
          .setCellValue(refundedReceiptItemList.filter { it.currency == currency }
            .sumOf { it.taxPrice }.toPriceFormat(currency))
        sheetRow2.createCell(1)
          .setCellValue(refundedReceiptItemList.filter { it.currency == currency }
            .sumOf { it.price }.toPriceFormat(currency))
      }
      return workbook
    }
  }

}
