/*
 * Loads every fiscal daily report when the view model is created, groups them by currency into
 * sale and tax totals, and publishes the result through LiveData. Export and printing read that
 * cached map, so they only produce a file once the loading coroutine has filled it. Otherwise the
 * export quietly does nothing. The export builds an XLSX workbook with one sheet per currency and
 * hands it to the inherited handleFile. Printing reuses the same path with the TXT extension and
 * the PRINT export type.
 */
package com.galmelor.posfiscal.ui.reports.recorded_sale

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.models.ItemReport
import com.galmelor.posfiscal.models.report.RecordedSale
import com.galmelor.posfiscal.ui.reports.ExportFileViewModel
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ExportType
import com.galmelor.posfiscal.utils.FileExtension
import com.galmelor.posfiscal.utils.ReportType
import com.galmelor.posfiscal.utils.extensions.merge
import com.galmelor.posfiscal.utils.extensions.sumItemReportLists
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.poi.xssf.usermodel.XSSFWorkbook

class RecordedSaleViewModel(private val dbRepository: DBRepository, private val app: POSFiscalApp) : ExportFileViewModel(app) {

    /**
     * Keyed by currency, and stays null until the init coroutine finishes; an empty database
     * yields an empty map.
     */
    val totalReportCache = MutableLiveData<Map<Currency, RecordedSale>>()
    val cashierName = MutableLiveData<String>()

    /**
     * Starts as true so the UI shows loading until the first report has been computed.
     */
    val isLoading = MutableLiveData(true)

    init {
        // viewModelScope runs on the main dispatcher, so setting value directly is allowed here.
        viewModelScope.launch {
            totalReportCache.value = getReport()
            isLoading.value = false
        }
    }

    private suspend fun getReport(): Map<Currency, RecordedSale> {
        val fiscalDailyReports = dbRepository.getFiscalDailyReports()

        if (fiscalDailyReports.isEmpty())
            return mapOf()

        // Example: two EUR reports and one USD report give two entries, where the EUR sale total
        // is the sum of both EUR saleTotal values.
        return fiscalDailyReports.groupBy { it.currency }.map { item ->
            item.key to RecordedSale(item.value.sumOf { it.saleTotal }, item.value.sumOf { it.taxTotal }, getTaxPtuList(item.value))
        }.toMap()
    }

    /**
     * Sums the per-PTU sale values and the per-PTU tax values separately, each under its own row
     * description, then combines the two lists with merge.
     */
    private fun getTaxPtuList(fiscalDailyReport: List<FiscalDailyReport>): List<ItemReport> {
        return merge(fiscalDailyReport.map { it.ptuToSaleValue }
                .sumItemReportLists(app.getString(R.string.itemReport_rowDescription4001)),
                fiscalDailyReport.map { it.ptuToTaxValue }
                        .sumItemReportLists(app.getString(R.string.itemReport_rowDescription4205)))
    }

    fun exportToFile(extension: FileExtension, exportType: ExportType) {
        // The workbook is built on the IO dispatcher, which is why LiveData updates below use
        // postValue.
        viewModelScope.launch(Dispatchers.IO) {
            if (!hasEnoughMemory()) {
                error.postValue(Event(app.getString(R.string.txt_notEnoughtFreeSpace)))
                return@launch
            }

            // If the cache is still null, no workbook is built and no error is posted.
            totalReportCache.value?.let { totalReportCache ->
                loading.postValue(true)

                val book = XSSFWorkbook()
                // This sheet is created empty and comes before the per-currency sheets.
                book.createSheet(app.getString(R.string.report_currency))

                totalReportCache.forEach{ (key, value) ->
                    try {
                        val sheet = book.createSheet(app.getString(R.string.report_sale) + " " + key.name)

                        var translationIndex: Int = 0

                        //Show the Column names at the start
                        val columnNames = sheet.createRow(translationIndex++)
                        columnNames.createCell(0).setCellValue(app.getString(R.string.report_currency))
                        columnNames.createCell(1).setCellValue(app.getString(R.string.report_fiscal_day_tax))

                        // Columns 0 and 1 are fixed, and PTU entries start at column 2. With three
                        // entries they fill columns 2 to 4 and the final cell goes to column 5.
                        var index = 2
                        value.listTaxPtu.forEach{ listTaxPtuValue ->
                            columnNames.createCell(index).setCellValue(listTaxPtuValue.rowDesc)
                            index++
                        }
                        columnNames.createCell(index).setCellValue(app.getString(R.string.report_sale))

                        //Show the Recorded Sale values
                        val actualValues = sheet.createRow(translationIndex++)
                        actualValues.createCell(0).setCellValue(value.saleTotal.toPriceFormat())
                        actualValues.createCell(1).setCellValue(value.taxTotal.toPriceFormat())

                        // Reset so each value sits under its matching header in the previous row.
                        index = 2
                        value.listTaxPtu.forEach{ listTaxPtuValue ->
                            actualValues.createCell(index).setCellValue(listTaxPtuValue.rowValue)
                            index++
                        }
                        actualValues.createCell(index).setCellValue(key.name)
                    } catch (ex: Exception) {
                        RecordedSaleViewModel::class.simpleName
                        ex.toString()
                    }finally {
                        loading.postValue(false)
                    }

                }

                // The file name comes from a string resource and does not depend on which
                // currencies are exported.
                val fileName = app.getString(R.string.report_currency)
                handleFile(book,fileName,extension,exportType, ReportType.SALE)

            }
        }
    }

    /**
     * Produces output in the same layout as the file export.
     */
    fun generatePrintOut(){
        exportToFile(FileExtension.TXT, ExportType.PRINT)
    }

}
