/*
 * Turns the app's fiscal records (receipts, canceled receipts, daily reports, fiscal events,
 * non-fiscal printouts, subject and fiscalization data) into Apache POI workbook sheets, then
 * saves, shares or prints the result. A caller builds an XSSFWorkbook with the create*Sheet
 * methods and passes it to handleFile, which names the file and branches on ExportType. SAVE
 * writes through MediaStore into Downloads/POSfiscal, SEND writes into the app's external files
 * directory and posts exportFile, and PRINT turns the workbook into printing bitmaps posted on
 * mibeNixPrint. For workbooks, handleExtension renders TXT, CSV or XLSX into a temp file and
 * zipFile wraps it in a single-entry zip, while fiscal-object JSON and text previews are written
 * unzipped. Writing runs in viewModelScope coroutines on Dispatchers.IO, and results reach the UI
 * only through the LiveData fields.
 */
package com.galmelor.posfiscal.ui.reports

import android.app.AlertDialog
import android.content.ContentValues
import android.os.Environment
import android.provider.MediaStore
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEventType
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.printing.printouts.MibeNixPrint
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.printing.utils.PrintingCanvasUtils
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ExportFile
import com.galmelor.posfiscal.utils.ExportType
import com.galmelor.posfiscal.utils.FileExtension
import com.galmelor.posfiscal.utils.PrintUtils
import com.galmelor.posfiscal.utils.ReportType
import com.galmelor.posfiscal.utils.crk.ShipmentType
import com.galmelor.posfiscal.utils.extensions.toHour
import com.galmelor.posfiscal.utils.extensions.toPercentFormat
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.toSimpleDate
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.jwe.Base64Utils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.util.Locale
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVPrinter
import org.apache.poi.ss.usermodel.CellType
import org.apache.poi.xssf.usermodel.XSSFRow
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.json.JSONArray
import org.json.JSONObject
import printing.PaperSize

/**
 * Holds the export state for report screens; app supplies string resources, the content resolver,
 * file directories and dbRepository, which every export path reads from.
 */
open class ExportFileViewModel(private val app: POSFiscalApp) : ViewModel() {

    @JvmField val filter = MutableLiveData<Filter?>()
    @JvmField val loading = MutableLiveData<Boolean>()
    @JvmField val error = MutableLiveData<Event<String>>()
    /**
     * Carries the written file and its report type after a SEND export, and is posted only when
     * the file exists on disk after writing.
     */
    @JvmField val exportFile = MutableLiveData<Event<ExportFile>>()
    /**
     * Posted with true after a SAVE coroutine has finished writing its stream, so observers learn
     * that the file is complete.
     */
    @JvmField val saveFile = MutableLiveData<Event<Boolean>>()
    @JvmField val askPermissions = MutableLiveData<Event<Boolean>>()
    /**
     * Receives the bitmap list to print, either a workbook rendered for printing or a preview
     * passed straight through by handlePreviewFile.
     */
    @JvmField val mibeNixPrint = MutableLiveData<Event<List<PrintingBitmap>>>()

    /**
     * Formats offered by the standard dialog, in display order; the first entry is preselected by
     * showDialog.
     */
    private val extensions = arrayOf(
        FileExtension.FiscalObject,
        FileExtension.CSV,
        FileExtension.XLS,
        FileExtension.TXT
    )

    /**
     * Same as extensions plus RawTXT, in the same order, for screens that offer the full dialog.
     */
    private val extensionsFull = arrayOf(
        FileExtension.FiscalObject,
        FileExtension.CSV,
        FileExtension.XLS,
        FileExtension.TXT,
        FileExtension.RawTXT
    )

    /**
     * Fills data rows for canceled receipts starting at row 1, because row 0 holds the header made
     * by the workbook overload of this method; call that overload first and pass its sheet here.
     * The column order must match the header columns 0 to 15.
     */
    fun createCanceledReceiptsSheet(spreadSheet: XSSFSheet, canceledReceipts: List<CanceledReceipt>, users: List<User>) {
        canceledReceipts.forEachIndexed { index, receipt ->
            val row = spreadSheet.createRow(index + 1)
            row.createCell(0).setCellValue(receipt.receiptNoText)
            row.createCell(1).setCellValue(receipt.documentNoText)
            row.createCell(2).setCellValue(receipt.JPKID)
            row.createCell(3).setCellValue(receipt.deviceFiscalId)
            row.createCell(4).setCellValue(receipt.createdAt.toSimpleDate())
            row.createCell(5).setCellValue(receipt.createdAt.toHour())
            // The cashier is found by id among users; when no user matches, the nullable fullName
            // is converted with toString and the cell holds the text null.
            row.createCell(6).setCellValue(users.firstOrNull { user -> user.id == receipt.cashierId }?.fullName.toString())
            row.createCell(7).setCellValue(receipt.totalPrice.toPriceFormat())
            row.createCell(8).setCellValue(receipt.netPrice.toPriceFormat())
            row.createCell(9).setCellValue(receipt.taxPrice.toPriceFormat())
            row.createCell(10).setCellValue(receipt.currency.name)
            row.createCell(11).setCellValue(receipt.taxNumber)
            row.createCell(12).setCellValue(receipt.products)
            row.createCell(13).setCellValue(receipt.taxesText)
            row.createCell(14).setCellValue(receipt.sign)
            row.createCell(15).setCellValue(receipt.hash)
        }
    }
    /**
     * Creates the canceled-receipts sheet with only its header row and returns it, so the caller
     * can pass the sheet to the list overload to add the data rows.
     */
    fun createCanceledReceiptsSheet(workbook: XSSFWorkbook): XSSFSheet {
        val canceledReceiptsSpreadSheet = workbook.createSheet(app.getString(R.string.xls_canceled_receipts_name))
        val headerRowContainer = canceledReceiptsSpreadSheet.createRow(0)
        headerRowContainer.createCell(0).setCellValue(app.getString(R.string.xls_receipt_no))
        headerRowContainer.createCell(1).setCellValue(app.getString(R.string.xls_document_no))
        headerRowContainer.createCell(2).setCellValue(app.getString(R.string.xls_jpk_id))
        headerRowContainer.createCell(3).setCellValue(app.getString(R.string.cash_register_id))
        headerRowContainer.createCell(4).setCellValue(app.getString(R.string.label_sale_date))
        headerRowContainer.createCell(5).setCellValue(app.getString(R.string.sale_details_hour))
        headerRowContainer.createCell(6).setCellValue(app.getString(R.string.cashier))
        headerRowContainer.createCell(7).setCellValue(app.getString(R.string.sale_details_price))
        headerRowContainer.createCell(8).setCellValue(app.getString(R.string.sale_details_net_value))
        headerRowContainer.createCell(9).setCellValue(app.getString(R.string.sale_details_tax_value))
        headerRowContainer.createCell(10).setCellValue(app.getString(R.string.currency))
        headerRowContainer.createCell(11).setCellValue(app.getString(R.string.tax_number))
        headerRowContainer.createCell(12).setCellValue(app.getString(R.string.products))
        headerRowContainer.createCell(13).setCellValue(app.getString(R.string.summary))
        headerRowContainer.createCell(14).setCellValue(app.getString(R.string.sign))
        headerRowContainer.createCell(15).setCellValue(app.getString(R.string.hash))
        return canceledReceiptsSpreadSheet
    }

    /**
     * Fills receipt rows from row 1 under the header made by createReceiptsSheet(workbook). It
     * uses the same 16-column layout as canceled receipts, but it writes the formatted numbers and
     * a signature and hash derived from the JWS fields.
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun createReceiptsSheet(spreadSheet: XSSFSheet, receipts: List<Receipt>, users: List<User>) {
        receipts.forEachIndexed { index, receipt ->
            val row = spreadSheet.createRow(index + 1)
            row.createCell(0).setCellValue(receipt.receiptNoFormatted)
            row.createCell(1).setCellValue(receipt.documentNoFormatted)
            row.createCell(2).setCellValue(receipt.JPKID)
            row.createCell(3).setCellValue(receipt.deviceFiscalId)
            row.createCell(4).setCellValue(receipt.createdAt.toSimpleDate())
            row.createCell(5).setCellValue(receipt.createdAt.toHour())
            row.createCell(6).setCellValue(users.firstOrNull { user -> user.id == receipt.cashierId }?.fullName.toString())
            row.createCell(7).setCellValue(receipt.totalPrice.toPriceFormat())
            row.createCell(8).setCellValue(receipt.netPrice.toPriceFormat())
            row.createCell(9).setCellValue(receipt.taxPrice.toPriceFormat())
            row.createCell(10).setCellValue(receipt.currency.name)
            row.createCell(11).setCellValue(receipt.taxNumber)
            row.createCell(12).setCellValue(receipt.products)
            row.createCell(13).setCellValue(receipt.taxesText)
            // The JWS signature is base64url-decoded into raw bytes and shown as lowercase hex, so
            // the bytes 0x0A 0xFF become "0aff"; the experimental stdlib toHexString is the reason
            // for the OptIn on this method.
            val sign = Base64Utils.decodeFromBase64URLArray(receipt.jwsSign).toHexString()
            row.createCell(14).setCellValue(sign)
            // Lowercasing with Locale.US keeps the result independent of the device locale, where
            // case rules for letters such as i can differ.
            row.createCell(15).setCellValue(receipt.jwsObjectSign.lowercase(Locale.US))
        }
    }

    /**
     * Creates the receipts sheet and its header row and returns it for createReceiptsSheet(sheet,
     * receipts, users); the local name says canceled receipts, but the sheet title comes from the
     * receipts string resource.
     */
    fun createReceiptsSheet(workbook: XSSFWorkbook): XSSFSheet {
        val canceledReceiptsSpreadSheet = workbook.createSheet(app.getString(R.string.xls_receipts_name))
        val headerRowContainer = canceledReceiptsSpreadSheet.createRow(0)
        headerRowContainer.createCell(0).setCellValue(app.getString(R.string.xls_receipt_no))
        headerRowContainer.createCell(1).setCellValue(app.getString(R.string.xls_document_no))
        headerRowContainer.createCell(2).setCellValue(app.getString(R.string.xls_jpk_id))
        headerRowContainer.createCell(3).setCellValue(app.getString(R.string.cash_register_id))
        headerRowContainer.createCell(4).setCellValue(app.getString(R.string.label_sale_date))
        headerRowContainer.createCell(5).setCellValue(app.getString(R.string.sale_details_hour))
        headerRowContainer.createCell(6).setCellValue(app.getString(R.string.cashier))
        headerRowContainer.createCell(7).setCellValue(app.getString(R.string.sale_details_price))
        headerRowContainer.createCell(8).setCellValue(app.getString(R.string.sale_details_net_value))
        headerRowContainer.createCell(9).setCellValue(app.getString(R.string.sale_details_tax_value))
        headerRowContainer.createCell(10).setCellValue(app.getString(R.string.currency))
        headerRowContainer.createCell(11).setCellValue(app.getString(R.string.tax_number))
        headerRowContainer.createCell(12).setCellValue(app.getString(R.string.products))
        headerRowContainer.createCell(13).setCellValue(app.getString(R.string.summary))
        headerRowContainer.createCell(14).setCellValue(app.getString(R.string.sign))
        headerRowContainer.createCell(15).setCellValue(app.getString(R.string.hash))
        return canceledReceiptsSpreadSheet
    }

    /**
     * Writes title and value into the same column of two rows, building the two-row layouts of the
     * subject and fiscalization sheets one column at a time.
     */
    fun addCell(
        titleRow: XSSFRow,
        valueRow: XSSFRow,
        title: String,
        value: String?,
        index: Int
    ) {
        titleRow.createCell(index).setCellValue(title)
        valueRow.createCell(index).setCellValue(value)
    }

    /**
     * Builds the whole daily-reports sheet in one call: a 24-column header in row 0, then one row
     * per report from row 1, in list order.
     */
    fun createFiscalDailyReportsSheet(workbook: XSSFWorkbook, fiscalDailyReports: List<FiscalDailyReport>, users: List<User>) {
        val fiscalDailyReportsSpreadSheet = workbook.createSheet(app.getString(R.string.xls_fiscal_daily_reports_name))
        val headerRow = fiscalDailyReportsSpreadSheet.createRow(0)
        headerRow.createCell(0).setCellValue(app.getString(R.string.xls_document_no))
        headerRow.createCell(1).setCellValue(app.getString(R.string.xls_jpk_id))
        headerRow.createCell(2).setCellValue(app.getString(R.string.cash_register_id))
        headerRow.createCell(3).setCellValue(app.getString(R.string.label_sale_date))
        headerRow.createCell(4).setCellValue(app.getString(R.string.sale_details_hour))
        headerRow.createCell(5).setCellValue(app.getString(R.string.cashier))
        headerRow.createCell(6).setCellValue(app.getString(R.string.xls_start_sale_at))
        headerRow.createCell(7).setCellValue(app.getString(R.string.xls_finish_sale_at))
        headerRow.createCell(8).setCellValue(app.getString(R.string.sale_details_price))
        headerRow.createCell(9).setCellValue(app.getString(R.string.sale_details_net_value))
        headerRow.createCell(10).setCellValue(app.getString(R.string.sale_details_tax_value))
        headerRow.createCell(11).setCellValue(app.getString(R.string.currency))
        headerRow.createCell(12).setCellValue(app.getString(R.string.tax_payer_id))
        headerRow.createCell(13).setCellValue(app.getString(R.string.xls_receipts_name))
        headerRow.createCell(14).setCellValue(app.getString(R.string.xls_canceled_sale_total))
        headerRow.createCell(15).setCellValue(app.getString(R.string.xls_canceled_receipts_name))
        headerRow.createCell(16).setCellValue(app.getString(R.string.xls_fiscal_events_name))
        headerRow.createCell(17).setCellValue(app.getString(R.string.xls_product_change_quantity))
        headerRow.createCell(18).setCellValue(app.getString(R.string.xls_daily_report_nr_from_start))
        headerRow.createCell(19).setCellValue(app.getString(R.string.summary))
        headerRow.createCell(20).setCellValue(app.getString(R.string.ptu_value_to_sale))
        headerRow.createCell(21).setCellValue(app.getString(R.string.sale_details_tax_value))
        headerRow.createCell(22).setCellValue(app.getString(R.string.sign))
        headerRow.createCell(23).setCellValue(app.getString(R.string.hash))

        fiscalDailyReports.forEachIndexed { index, report ->
            val row = fiscalDailyReportsSpreadSheet.createRow(index + 1)

            row.createCell(0).setCellValue(report.dailyReportNoText)
            row.createCell(1).setCellValue(report.JPKID)
            row.createCell(2).setCellValue(report.deviceFiscalId)
            row.createCell(3).setCellValue(report.createdAt.toSimpleDate())
            row.createCell(4).setCellValue(report.createdAt.toHour())
            row.createCell(5).setCellValue(users.firstOrNull { user -> user.id == report.cashierId }?.fullName.toString())
            row.createCell(6).setCellValue(report.startSaleAt.toSimpleDateAndHour())
            row.createCell(7).setCellValue(report.finishedSaleAt.toSimpleDateAndHour())
            row.createCell(8).setCellValue(report.saleTotal.toPriceFormat())
            // The net value is not stored; it is derived as saleTotal minus taxTotal, so a sale
            // total of 123 with a tax total of 23 shows 100 after price formatting.
            row.createCell(9).setCellValue((report.saleTotal - report.taxTotal).toPriceFormat())
            row.createCell(10).setCellValue(report.taxTotal.toPriceFormat())
            row.createCell(11).setCellValue(report.currency.name)
            row.createCell(12).setCellValue(report.taxPayerId)
            row.createCell(13).setCellValue(report.receiptCount.toString())
            row.createCell(14).setCellValue(report.canceledSaleTotal.toPriceFormat())
            row.createCell(15).setCellValue(report.canceledReceiptCount.toString())
            row.createCell(16).setCellValue(report.fiscalEventsCount.toString())
            row.createCell(17).setCellValue(report.productChangeCount.toString())
            row.createCell(18).setCellValue(report.dailyReportNo.toString())
            row.createCell(19).setCellValue(report.ptuDetails)
            row.createCell(20).setCellValue(report.ptuToSaleDetails)
            row.createCell(21).setCellValue(report.ptuToTaxDetails)
            row.createCell(22).setCellValue(report.sign)
            row.createCell(23).setCellValue(report.hash)
        }
    }

    /**
     * Builds the fiscal-events sheet with an 8-column header and one row per event, translating
     * each event type to readable text.
     */
    fun createFiscalEventsSheet(workbook: XSSFWorkbook, fiscalEvents: List<FiscalEvent>) {
        val fiscalEventsSpreadSheet = workbook.createSheet(app.getString(R.string.xls_fiscal_events_name))
        val headerRow = fiscalEventsSpreadSheet.createRow(0)
        headerRow.createCell(0).setCellValue(app.getString(R.string.xls_fiscal_event_type))
        headerRow.createCell(1).setCellValue(app.getString(R.string.xls_nd_code))
        headerRow.createCell(2).setCellValue(app.getString(R.string.xls_jpk_id))
        headerRow.createCell(3).setCellValue(app.getString(R.string.label_sale_date))
        headerRow.createCell(4).setCellValue(app.getString(R.string.sale_details_hour))
        headerRow.createCell(5).setCellValue(app.getString(R.string.xls_daily_report_no))
        headerRow.createCell(6).setCellValue(app.getString(R.string.information))
        headerRow.createCell(7).setCellValue(app.getString(R.string.hash))

        fiscalEvents.forEachIndexed { index, fiscalEvent ->
            val row = fiscalEventsSpreadSheet.createRow(index + 1)
            row.createCell(0).setCellValue(FiscalEventType.translateFiscalEvent(fiscalEvent.fiscalEventType))
            // The numeric event code is shown only when the type's number is positive; types with
            // zero or a negative number get an empty cell, so the column layout stays the same.
            if (fiscalEvent.fiscalEventType.number > 0) {
                row.createCell(1).setCellValue(fiscalEvent.fiscalEventType.number.toString())
            } else row.createCell(1).setCellValue("")
            row.createCell(2).setCellValue(fiscalEvent.jpkNo.toString())
            row.createCell(3).setCellValue(fiscalEvent.createdAt.toSimpleDate())
            row.createCell(4).setCellValue(fiscalEvent.createdAt.toHour())
            // ReadOnlyMode events leave the daily report number empty; every other type writes its
            // dailyReportNo.
            row.createCell(5).setCellValue(if (fiscalEvent.fiscalEventType != FiscalEventType.ReadOnlyMode) fiscalEvent.dailyReportNo.toString() else "")
            row.createCell(6).setCellValue(fiscalEvent.details())
            row.createCell(7).setCellValue(fiscalEvent.hash)
        }
    }

    /**
     * Builds the non-fiscal printouts sheet; each printout's item list is folded into a single
     * multi-line cell in column 4.
     */
    fun createMibeNixPrintoutsSheet(workbook: XSSFWorkbook, mibeNixPrintouts: List<MibeNixPrintout>) {
        val mibeNixPrintoutsSpreadSheet = workbook.createSheet(app.getString(R.string.xls_non_fiscal_printouts_name))
        val headerRow = mibeNixPrintoutsSpreadSheet.createRow(0)
        headerRow.createCell(0).setCellValue(app.getString(R.string.xls_document_no))
        headerRow.createCell(1).setCellValue(app.getString(R.string.xls_jpk_id))
        headerRow.createCell(2).setCellValue(app.getString(R.string.label_sale_date))
        headerRow.createCell(3).setCellValue(app.getString(R.string.sale_details_hour))
        headerRow.createCell(4).setCellValue(app.getString(R.string.xls_document_info))
        headerRow.createCell(5).setCellValue(app.getString(R.string.sign))
        headerRow.createCell(6).setCellValue(app.getString(R.string.hash))

        mibeNixPrintouts.forEachIndexed { index, printout ->
            val row = mibeNixPrintoutsSpreadSheet.createRow(index + 1)
            row.createCell(0).setCellValue(printout.formattedDocumentNo)
            row.createCell(1).setCellValue(printout.JPKID)
            row.createCell(2).setCellValue(printout.createdAt.toSimpleDate())
            row.createCell(3).setCellValue(printout.createdAt.toHour())

            val printoutInfo = StringBuilder()
            // An item with a text value produces "label value" and one without produces just the
            // label, each followed by a newline, so two items with labels A and B and values 1 and
            // null give "A 1\nB\n".
            printout.items.forEach { item ->
                item.textValue?.let {
                    printoutInfo.append("${item.textLabel} $it" + "\n")
                } ?: printoutInfo.append("${item.textLabel}\n")
            }
            row.createCell(4).setCellValue(printoutInfo.toString())
            row.createCell(5).setCellValue(printout.sign)
            row.createCell(6).setCellValue(printout.hash)
        }
    }

    /**
     * Writes the subject's name and address as one header row and one value row, seven columns
     * wide.
     */
    fun createSubjectSheet(workbook: XSSFWorkbook, subject: Subject) {
        val subjectSpreadSheet = workbook.createSheet(app.getString(R.string.xls_subject_name))
        val headerRow = subjectSpreadSheet.createRow(0)
        val valueRow = subjectSpreadSheet.createRow(1)
        addCell(headerRow, valueRow, app.getString(R.string.settings_subject_name), subject.name, 0)
        addCell(headerRow, valueRow, app.getString(R.string.street), subject.street, 1)
        addCell(headerRow, valueRow, app.getString(R.string.building_number), subject.buildingNumber, 2)
        addCell(headerRow, valueRow, app.getString(R.string.apartment_number), subject.apartmentNumber, 3)
        addCell(headerRow, valueRow, app.getString(R.string.city), subject.city, 4)
        addCell(headerRow, valueRow, app.getString(R.string.post_code), subject.postCode, 5)
        addCell(headerRow, valueRow, app.getString(R.string.post_office), subject.postOffice, 6)
    }
    /**
     * Writes the fiscalization report and device settings as a single header/value row pair of 21
     * columns; coded fields go through getUsageType, getOwnerShip, getCashRegisterCategory and
     * getPtuString to become readable text.
     */
    fun createFiscalizationReportSheet(workbook: XSSFWorkbook, fiscalizationReport: FiscalizationReport, jpkSettings: JPKSettings) {
        val fiscalizationReportSpreadSheet = workbook.createSheet(app.getString(R.string.xls_fiscalization_report_name))
        val headerRow = fiscalizationReportSpreadSheet.createRow(0)
        val valueRow = fiscalizationReportSpreadSheet.createRow(1)
        addCell(headerRow, valueRow, app.getString(R.string.cash_register_id), jpkSettings.deviceFiscalId, 0)
        addCell(headerRow, valueRow, app.getString(R.string.cash_register_no), jpkSettings.cashRegisterNo, 1)
        addCell(headerRow, valueRow, app.getString(R.string.nip), fiscalizationReport.taxPayerId, 2)
        addCell(headerRow, valueRow, app.getString(R.string.type_of_use_label), getUsageType(fiscalizationReport.useType), 3)
        addCell(headerRow, valueRow, app.getString(R.string.xls_document_no), fiscalizationReport.documentNo.toString(), 4)
        addCell(headerRow, valueRow, app.getString(R.string.fiscalization_date_label), fiscalizationReport.fiscalizationDate.toSimpleDateAndHour(), 5)
        // The device type column always holds this fixed literal and is not read from the report.
        addCell(headerRow, valueRow, app.getString(R.string.xls_device_type), "Ciągły", 6)
        addCell(headerRow, valueRow, app.getString(R.string.cash_register_model), fiscalizationReport.model, 7)
        addCell(headerRow, valueRow, app.getString(R.string.ownership_of_cash_register_label), getOwnerShip(fiscalizationReport.propertyType), 8)
        addCell(headerRow, valueRow, app.getString(R.string.cash_register_firmware_id), fiscalizationReport.firmwareId, 9)
        addCell(headerRow, valueRow, app.getString(R.string.cash_register_firmware_checksum), fiscalizationReport.firmwareChecksum, 10)
        addCell(headerRow, valueRow, app.getString(R.string.xls_fiscalization_tax_off_code), fiscalizationReport.taxOfficeCode, 11)
        addCell(headerRow, valueRow, app.getString(R.string.xls_fiscalization_tax_off), fiscalizationReport.taxOffice, 12)
        addCell(headerRow, valueRow, app.getString(R.string.currency), fiscalizationReport.currency.name, 13)
        addCell(headerRow, valueRow, app.getString(R.string.device_no), fiscalizationReport.deviceNo, 14)
        addCell(headerRow, valueRow, app.getString(R.string.fiscalization_cashier_name), fiscalizationReport.cashierName, 15)
        addCell(headerRow, valueRow, app.getString(R.string.fiscalization_sign), fiscalizationReport.sign, 16)
        addCell(headerRow, valueRow, app.getString(R.string.cash_register_category), getCashRegisterCategory(fiscalizationReport.category), 17)
        addCell(headerRow, valueRow, app.getString(R.string.xls_jpk_id), fiscalizationReport.jpkNo.toString(), 18)
        // The JPK version column always holds the literal "1".
        addCell(headerRow, valueRow, app.getString(R.string.default_jpk_version), "1", 19)
        addCell(headerRow, valueRow, app.getString(R.string.ptu_name), getPtuString(fiscalizationReport.ptuArray), 20)
    }

    /**
     * Serialises the signed fiscal objects as one JSON array, keeping the order of jwsData.
     */
    fun createFiscalObjectContent(jwsData: List<JWSData>): String {
        val arr = JSONArray()
        jwsData.forEach { signedData ->
            if (signedData.shipmentType == ShipmentType.PR) {
                arr.put(signedData.data)
            } else {
                arr.put(JSONObject(signedData.data))
            }
        }
        return arr.toString()
    }

    /**
     * Maps the ownership code to display text: null or empty gives an empty string, "1" to "4"
     * give their own resources, and any other code gives the generic other text.
     */
    fun getOwnerShip(propertyType: String?): String {
        if (propertyType.isNullOrEmpty()) return ""
        return when (propertyType) {
            "1" -> app.getString(R.string.ownership_of_cash_register_1)
            "2" -> app.getString(R.string.ownership_of_cash_register_2)
            "3" -> app.getString(R.string.ownership_of_cash_register_3)
            "4" -> app.getString(R.string.ownership_of_cash_register_4)
            else -> app.getString(R.string.ownership_of_cash_register_other)
        }
    }

    /**
     * Maps the usage code: null or empty gives "", "1" to "3" use type_of_use strings, "4" uses an
     * activity-profile label, and anything else falls back to the same other-ownership string that
     * getOwnerShip uses.
     */
    fun getUsageType(usageType: String?): String {
        if (usageType.isNullOrEmpty()) return ""
        return when (usageType) {
            "1" -> app.getString(R.string.type_of_use_1)
            "2" -> app.getString(R.string.type_of_use_2)
            "3" -> app.getString(R.string.type_of_use_3)
            "4" -> app.getString(R.string.activity_profile_4_label)
            else -> app.getString(R.string.ownership_of_cash_register_other)
        }
    }

    /**
     * Joins the category strings with ", " and no trailing separator, so ["A","B"] gives "A, B"; a
     * null or empty array gives "".
     */
    fun getCashRegisterCategory(jsonArray: JSONArray?): String {
        val result = StringBuilder()
        val categories = jsonArray ?: JSONArray()
        // getString converts non-string elements such as numbers into their text form instead of
        // failing.
        for (i in 0 until categories.length()) {
            result.append(categories.getString(i))
            if (i < categories.length() - 1) {
                result.append(", ")
            }
        }
        return result.toString()
    }
    /**
     * Builds a readable tax-rate list from objects with "id" and "wart" keys, joined with ", "; a
     * null or empty array gives "".
     */
    fun getPtuString(jsonArray: JSONArray?): String {
        val result = StringBuilder()
        val ptu = jsonArray ?: JSONArray()
        for (i in 0 until ptu.length()) {
            val atom = ptu.getJSONObject(i)
            val name = atom.getString("id")
            // The literal ZW passes through unchanged; any other wart must parse as a whole number
            // and is divided by 100 before percent formatting, so 2300 becomes 23.0. A non-numeric
            // value other than ZW throws NumberFormatException.
            val value = if (atom.getString("wart") == "ZW") "ZW" else (atom.getString("wart").toLong() / 100.0).toPercentFormat()
            result.append("$name ${value}")
            if (i < ptu.length() - 1) {
                result.append(", ")
            }
        }
        return result.toString()
    }

    /**
     * Entry point for workbook exports: it builds a file name without an extension (saveFile,
     * sendFiles and zipFile add .zip and the inner entry's extension) and routes to save, send or
     * print; any other ExportType does nothing.
     */
    suspend fun handleFile(workbook: XSSFWorkbook, fileName: String, extension: FileExtension, exportType: ExportType, reportType: ReportType) {
        // The device fiscal id, with a trailing underscore, joins the name only when the device is
        // fiscal or read-only, so exports from a non-fiscal device carry just the base name and
        // timestamp.
        val deviceFiscalId = if (app.dbRepository.getFiscalConfig().isFiscalOrReadOnly) {
            "${app.dbRepository.getJPKSettings().deviceFiscalId}_"
        } else {
            ""
        }
        // The replacements run over the whole joined name, base and id included: spaces become
        // underscores, and dots and colons become hyphens, so "a.b c:d" turns into "a-b_c-d" and
        // no path-unfriendly characters reach the file name.
        val fileNameWithSuffix = "${fileName}_${deviceFiscalId}${DateUtils.currentDate.toSimpleDateAndHour()}".replace(" ", "_")
            .replace(".", "-").replace(":", "-")
        when (exportType) {
            ExportType.SAVE -> saveFile(workbook, fileNameWithSuffix, extension)
            ExportType.SEND -> sendFiles(workbook, fileNameWithSuffix, extension, reportType)
            ExportType.PRINT -> handlePrint(workbook)
            else -> {}
        }
    }

    /**
     * Same naming scheme as handleFile, but the fiscal-object extension is appended here because
     * these files are not zipped; PRINT and any other type are ignored.
     */
    suspend fun handleFiscalObjectFile(fiscalObjects: List<JWSData>, fileName: String, exportType: ExportType, reportType: ReportType) {
        val deviceFiscalId = if (app.dbRepository.getFiscalConfig().isFiscalOrReadOnly) {
            "${app.dbRepository.getJPKSettings().deviceFiscalId}_"
        } else {
            ""
        }
        // The extension is added after the replace calls, so its dot survives while the dots in
        // the timestamp become hyphens.
        val fileNameWithSuffix = "${fileName}_${deviceFiscalId}${DateUtils.currentDate.toSimpleDateAndHour()}".replace(" ", "_")
            .replace(".", "-").replace(":", "-") + ".${FileExtension.FiscalObject.serializedName}"
        when (exportType) {
            ExportType.SAVE -> saveFiscalObject(createFiscalObjectContent(fiscalObjects), fileNameWithSuffix)
            ExportType.SEND -> sendFiscalObject(createFiscalObjectContent(fiscalObjects), fileNameWithSuffix, reportType)
            else -> {}
        }
    }

    /**
     * Exports a rendered printout as plain text, or prints it; the chosen extension is appended
     * after sanitising, as for fiscal objects.
     */
    suspend fun handlePreviewFile(printingBitmaps: List<PrintingBitmap>, fileName: String, extension: FileExtension, exportType: ExportType, reportType: ReportType) {
        val deviceFiscalId = if (app.dbRepository.getFiscalConfig().isFiscalOrReadOnly) {
            "${app.dbRepository.getJPKSettings().deviceFiscalId}_"
        } else {
            ""
        }
        val fileNameWithSuffix = "${fileName}_${deviceFiscalId}${DateUtils.currentDate.toSimpleDateAndHour()}".replace(" ", "_")
            .replace(".", "-").replace(":", "-") + ".${extension.serializedName}"
        when (exportType) {
                 ExportType.SAVE -> savePreview(printingBitmaps, fileNameWithSuffix)
                 ExportType.SEND -> sendPreview(printingBitmaps, fileNameWithSuffix, reportType)
                 // For PRINT the bitmaps go to observers unchanged, with no workbook conversion
                 // and no extra marker lines.
                 ExportType.PRINT -> mibeNixPrint.postValue(Event(printingBitmaps))
                 else -> { }
             }
    }

    /**
     * Delegates to the repository and suspends for the database call.
     */
    internal suspend fun hasEnoughMemory() = app.dbRepository.hasEnoughMemory()

    /**
     * Renders the workbook to printing bitmaps on the IO dispatcher and posts them on
     * mibeNixPrint, with a different path for non-fiscal and for fiscal or read-only devices.
     */
    private fun handlePrint(workbook: XSSFWorkbook) {
            viewModelScope.launch(Dispatchers.IO) {
                val fiscalConfig = app.dbRepository.getFiscalConfig()
                val mibeNixPrintoutImages = PrintUtils.generatePrintingBitmapsFromWorkbook(workbook)
                if (!fiscalConfig.isFiscalOrReadOnly) {
                    // On a non-fiscal device the content is framed as separator, marker line,
                    // content, marker line, separator, with no record kept in the database.
                    val imagesPrintList = mutableListOf<PrintingBitmap>().apply {
                        add(
                            MibeNixPrint.getBitmap(
                                PaperSize.Small.getSeparator()
                            )
                        )
                        add(
                            MibeNixPrint.getBitmap("## NIEFISKALNY ##")
                        )
                        addAll(mibeNixPrintoutImages)
                        add(
                            MibeNixPrint.getBitmap("## NIEFISKALNY ##")
                        )
                        add(
                            MibeNixPrint.getBitmap(
                                PaperSize.Small.getSeparator()
                            )
                        )
                    }
                    mibeNixPrint.postValue(Event(imagesPrintList))
                } else {
                    // A fiscal or read-only device refuses the printout while the current order
                    // still has items and posts an error message instead.
                    val order = app.dbRepository.setOrGetOrder()
                    if (order.items.isNotEmpty()) {
                        error.postValue(Event(app.getString(R.string.non_fiscal_printout_order_not_empty)))
                        return@launch
                    }
                    val jpkSettings = app.dbRepository.getJPKSettings()
                    // With no current cashier, or when the repository returns null for the new
                    // printout, the coroutine ends without posting anything, so observers receive
                    // neither bitmaps nor an error.
                    val currentCashier = CurrentCashier.getCurrentCashier() ?: return@launch
                    // The printout is created with a fresh random UUID and the certificate
                    // settings, and the recorded printout, not the raw workbook images, is what
                    // MibeNixPrint renders for printing.
                    val mibeNixPrintOut = app.dbRepository.createMibeNixPrintOutFromParams(
                        UUID.randomUUID(),
                        jpkSettings.getCertificatesSettings(app.dbRepository),
                        currentCashier,
                        mibeNixPrintoutImages,
                        false,
                        app
                    ) ?: return@launch
                    val subject = app.dbRepository.getSubject(jpkSettings.subjectId)
                    val mibeNixPrinting = MibeNixPrint(jpkSettings, subject, mibeNixPrintOut)
                    mibeNixPrint.postValue(Event(mibeNixPrinting.getPrintBitmaps()))
                }
            }
    }

    /**
     * Saves a zipped export into the shared Downloads/POSfiscal folder through MediaStore, which
     * lets the file show up in the system Downloads collection.
     */
    private fun saveFile(workbook: XSSFWorkbook, fileName: String, extension: FileExtension) {
        try {
            val resolver = app.contentResolver
            // The display name gets .zip here, while the inner entry keeps the report's own
            // extension, which zipFile adds.
            val contentValues = ContentValues().apply {
                put(
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    "$fileName.zip"
                )
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS + "/POSfiscal"
                )
            }
            // insert may return null, in which case the let block is skipped and nothing is
            // written.
            val contentUri = resolver.insert(
                MediaStore.Files.getContentUri("external"),
                contentValues
            )
            contentUri?.let { uri ->
                val outputStream = resolver.openOutputStream(uri) ?: return@let
                // The stream is opened on the calling thread, but writing happens inside
                // generateFile's IO coroutine, which owns the stream; zipFile closes it when done.
                generateFile(fileName, workbook = workbook, extension, outputStream)
            }
        } catch (ex: IOException) {
            ExportFileViewModel::class.simpleName
            ex.toString()
        } finally {
            loading.postValue(false)
        }
    }

    /**
     * Same MediaStore flow as saveFile, but the file name already carries its extension and the
     * JSON text is written unzipped.
     */
    private fun saveFiscalObject(content: String, fileName: String) {
        try {
            val resolver = app.contentResolver
            val contentValues = ContentValues().apply {
                put(
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    fileName
                )
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS + "/POSfiscal"
                )
            }
            val contentUri = resolver.insert(
                MediaStore.Files.getContentUri("external"),
                contentValues
            )
            contentUri?.let { uri ->
                val outputStream = resolver.openOutputStream(uri) ?: return@let
                // The stream is handed to generateFiscalObject, which writes, flushes and closes
                // it on the IO dispatcher.
                generateFiscalObject(content, outputStream)
            }
        } catch (ex: IOException) {
            ExportFileViewModel::class.simpleName
            ex.toString()
        } finally {
            loading.postValue(false)
        }
    }

    /**
     * Same MediaStore flow as saveFiscalObject, writing the preview's plain-text form instead of
     * JSON.
     */
    private fun savePreview(printingBitmaps: List<PrintingBitmap>, fileName: String) {
        try {
            val resolver = app.contentResolver
            val contentValues = ContentValues().apply {
                put(
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    fileName
                )
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS + "/POSfiscal"
                )
            }
            val contentUri = resolver.insert(
                MediaStore.Files.getContentUri("external"),
                contentValues
            )
            contentUri?.let { uri ->
                val outputStream = resolver.openOutputStream(uri) ?: return@let
                generatePreview(printingBitmaps, outputStream)
            }
        } catch (ex: IOException) {
            ExportFileViewModel::class.simpleName
            ex.toString()
        } finally {
            loading.postValue(false)
        }
    }

    /**
     * Runs the format conversion and zipping on the IO dispatcher and posts saveFile only after
     * handleExtension returns, so the event follows the write.
     */
    private fun generateFile(fileName: String, workbook: XSSFWorkbook, extension: FileExtension, outputStream: OutputStream) {
        viewModelScope.launch(Dispatchers.IO) {
            handleExtension(fileName, workbook = workbook, extension, outputStream)
            saveFile.postValue(Event(true))
            loading.postValue(false)
        }
    }

    /**
     * toByteArray uses UTF-8, matching the UTF-8 writer used for text previews.
     */
    private fun generateFiscalObject(content: String, outputStream: OutputStream) {
        viewModelScope.launch(Dispatchers.IO) {
            outputStream.write(content.toByteArray())
            outputStream.flush()
            outputStream.close()
            saveFile.postValue(Event(true))
            loading.postValue(false)
        }
    }

    /**
     * Wraps the stream in a UTF-8 writer; closing the writer also closes the MediaStore stream.
     */
    private fun generatePreview(printingBitmaps: List<PrintingBitmap>, outputStream: OutputStream) {
        viewModelScope.launch(Dispatchers.IO) {
            val writer = OutputStreamWriter(outputStream, Charsets.UTF_8)
            fillWriterForPreview(printingBitmaps, writer)
            writer.flush()
            writer.close()
            saveFile.postValue(Event(true))
            loading.postValue(false)
        }
    }

    // Writes a plain text form of the printout, one entry per line
    internal fun fillWriterForPreview(printingBitmaps: List<PrintingBitmap>, writer: OutputStreamWriter) {
        // Entries are written in list order: text entries become their text, two-column lines
        // become left and right parts joined by a tab, the fiscal logo becomes "PLF " plus the
        // device id, and the header becomes subject name, street, city, NIP line and document
        // number. Image, QR code and barcode entries, and any other type, write nothing.
        printingBitmaps.forEach { bitmap ->
            when (bitmap) {
                is PrintingBitmap.PrintingSingleTextData -> writer.write("${bitmap.printingParams.text}\n")
                is PrintingBitmap.PrintingMultiLineTextData ->
                    writer.write("${bitmap.printingParams.leftString}\t${bitmap.printingParams.rightString}\n")
                is PrintingBitmap.PrintingFiscalLogoContainer -> writer.write("PLF ${bitmap.deviceFiscalId}\n")
                // A dash container is an object rather than a class, so it is matched by equality
                // and not with is, and it is written as a small-paper separator line.
                PrintingBitmap.PrintingDashContainer -> writer.write(PaperSize.Small.getSeparator() + "\n")
                is PrintingBitmap.PrintingHeader -> {
                    writer.write("${bitmap.subject.name}\n")
                    writer.write("${bitmap.subject.streetAddress}\n${bitmap.subject.cityAddress}\nNIP:${bitmap.taxPayerId}\n")
                    writer.write("${bitmap.documentNo}\n")
                }
                is PrintingBitmap.PrintingImageContainer,
                is PrintingBitmap.PrintingQrCodeContainer,
                is PrintingBitmap.PrintingBarcodeContainer -> {}
                is PrintingBitmap.PrintingSignContainer ->
                    writer.write(PrintingCanvasUtils.getSign(bitmap.sign, PaperSize.Small) + "\n")
                else -> {}
            }
        }
    }

    /**
     * Writes the zip into the app's own external Downloads directory instead of shared storage,
     * then posts it on exportFile so the UI can share it.
     */
    private fun sendFiles(workbook: XSSFWorkbook, fileName: String, extension: FileExtension, reportType: ReportType) {
        try {
            val zipFile = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath, "$fileName.zip")
            viewModelScope.launch(Dispatchers.IO) {
                handleExtension(fileName, workbook = workbook, extension, FileOutputStream(zipFile))
                // exportFile is posted only when the zip exists after writing, so observers never
                // receive a reference to a missing file.
                if (zipFile.exists()) {
                    loading.postValue(false)
                    exportFile.postValue(Event(ExportFile(file = zipFile, reportType)))
                }
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        } finally {
            loading.postValue(false)
        }
    }

    /**
     * Writes the JSON content into app-specific storage, unzipped, and posts it for sharing once
     * the file exists.
     */
    private fun sendFiscalObject(content: String, fileName: String, reportType: ReportType) {
        try {
            val file = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath, fileName)
            viewModelScope.launch(Dispatchers.IO) {
                // writeText replaces any earlier file of the same name and uses UTF-8 by default.
                file.writeText(content)
                if (file.exists()) {
                    loading.postValue(false)
                    exportFile.postValue(Event(ExportFile(file = file, reportType)))
                }
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        } finally {
            loading.postValue(false)
        }
    }

    /**
     * Writes the text preview into app-specific storage with the same UTF-8 rendering as
     * savePreview, then posts it for sharing.
     */
    private fun sendPreview(printingBitmaps: List<PrintingBitmap>, fileName: String, reportType: ReportType) {
        try {
            val file = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath, fileName)
            viewModelScope.launch(Dispatchers.IO) {
                // The writer is flushed and closed before the existence check, so the posted file
                // holds the full text.
                val writer = OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8)
                fillWriterForPreview(printingBitmaps, writer)
                writer.flush()
                writer.close()
                if (file.exists()) {
                    loading.postValue(false)
                    exportFile.postValue(Event(ExportFile(file = file, reportType)))
                }
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
        } finally {
            loading.postValue(false)
        }
    }

    /**
     * Converts the workbook into the chosen format in a temp file named after the export, zips
     * that temp file into outputStream, and then removes it; the caller's stream is closed by
     * zipFile.
     */
    private fun handleExtension(fileName: String, workbook: XSSFWorkbook, extension: FileExtension, outputStream: OutputStream) {
        // The temp file sits in app-specific storage under fileName.temp, so two exports with the
        // same name at the same moment would share it.
        val temp = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath, "$fileName.temp")
        // TXT and CSV get custom text renderings; every other extension, XLS among them, falls to
        // the else branch and writes the workbook in POI's native XLSX form.
        when (extension) {
            is FileExtension.TXT -> {
                val outputWriter = OutputStreamWriter(FileOutputStream(temp), Charsets.UTF_8)
                // Each sheet starts with its name on its own line, then one line per row, with a
                // blank line after the sheet.
                workbook.sheetIterator().forEach { sheet ->
                    outputWriter.write("${sheet.sheetName}\n")
                    val rowIterator = sheet.rowIterator()
                    while (rowIterator.hasNext()) {
                        val row = rowIterator.next()
                        val line = StringBuilder()
                        val cellIterator = row.cellIterator()
                        while (cellIterator.hasNext()) {
                            val cell = cellIterator.next()
                            // Cells are joined with " | " only between cells, so a row with the
                            // cells A and B becomes "A | B" with no leading separator.
                            if (line.isNotEmpty()) {
                                line.append(" | ")
                            }
                            // Numeric cells print the raw double; booleans become fixed true and
                            // false words; blank and other cell types print a single space so
                            // column positions stay visible.
                            when (cell.cellType) {
                                CellType.NUMERIC -> line.append(cell.numericCellValue)
                                CellType.STRING -> line.append(cell.stringCellValue)
                                CellType.BOOLEAN -> line.append(
                                    if (cell.booleanCellValue) "Prawda"
                                    else "Fałsz"
                                )
                                else -> line.append(" ")
                            }
                        }
                        outputWriter.write(line.append("\n").toString())
                    }
                    outputWriter.write("\n")
                }
                outputWriter.flush()
                outputWriter.close()
            }
            is FileExtension.CSV -> {
                // Every sheet's rows go into one CSV stream back to back, headers included, with
                // no sheet names or separators between sheets.
                val outputStreamWriter = OutputStreamWriter(FileOutputStream(temp), Charsets.UTF_8)
                val csvWriter = CSVPrinter(outputStreamWriter, CSVFormat.DEFAULT)
                workbook.sheetIterator()
                    .forEach { sheet ->
                        for (row in sheet.rowIterator()) {
                            val stringRow = mutableListOf<String>()
                            for (cell in row.cellIterator()) {
                                when (cell.cellType) {
                                    // Unlike the TXT path, numeric cells here go through price
                                    // formatting; the sheets built in this class store all values
                                    // as strings, so this branch only acts on numeric cells from
                                    // other sources.
                                    CellType.NUMERIC -> stringRow.add(cell.numericCellValue.toPriceFormat())
                                    CellType.STRING -> stringRow.add(cell.stringCellValue)
                                    CellType.BOOLEAN -> stringRow.add(
                                        if (cell.booleanCellValue) "Prawda"
                                        else "Fałsz"
                                    )
                                    else -> stringRow.add(" ")
                                }
                            }
                            // printRecord applies the default CSV quoting, so values holding
                            // commas, quotes or newlines, such as the multi-line printout info,
                            // stay in one field.
                            csvWriter.printRecord(stringRow)
                        }
                    }
                outputStreamWriter.flush()
                outputStreamWriter.close()
            }
            else -> workbook.write(FileOutputStream(temp))
        }
        // zipFile must run before the temp file is deleted, because it reads that file's contents
        // into the archive.
        zipFile(fileName, extension, temp, outputStream)
        if (temp.exists()) temp.delete()
    }

    fun getFilter(): MutableLiveData<Filter?> = filter

    fun getLoading(): MutableLiveData<Boolean> = loading

    fun getError(): MutableLiveData<Event<String>> = error

    fun getExportFile(): MutableLiveData<Event<ExportFile>> = exportFile

    fun getSaveFile(): MutableLiveData<Event<Boolean>> = saveFile

    fun getAskPermissions(): MutableLiveData<Event<Boolean>> = askPermissions

    fun getMibeNixPrint(): MutableLiveData<Event<List<PrintingBitmap>>> = mibeNixPrint

    /**
     * Writes a zip with exactly one entry holding fileToCompress; closing the zip stream also
     * closes the outputStream passed in.
     */
    private fun zipFile(fileName: String, extension: FileExtension, fileToCompress: File, outputStream: OutputStream) {
        val zos = ZipOutputStream(BufferedOutputStream(outputStream))
        val bis = BufferedInputStream(FileInputStream(fileToCompress))
        // The entry is named with the report's own extension, for example fileName.csv, while the
        // outer file name comes from the caller.
        val entry = ZipEntry("${fileName}.${extension.serializedName}")
        zos.putNextEntry(entry)
        var length: Int
        val buffer = ByteArray(1024)
        // Copies in 1024-byte chunks until read returns -1 at end of file; each pass writes only
        // the bytes actually read.
        while (bis.read(buffer).also { length = it } > 0) {
            zos.write(buffer, 0, length)
        }
        zos.flush()
        // Closing the zip stream finishes the archive by writing its central directory; without it
        // the zip would not be readable.
        zos.close()
        bis.close()
    }

    /**
     * Offers the four standard formats, fiscal object included.
     */
    fun showExtensionsDialog(activity: FragmentActivity, exportToFile: (FileExtension, ExportType) -> Unit, showWarning: Boolean) {
        showDialog(activity, exportToFile, showWarning, extensions)
    }

    /**
     * Offers the four standard formats plus RawTXT.
     */
    fun showExtensionsFullDialog(activity: FragmentActivity, exportToFile: (FileExtension, ExportType) -> Unit, showWarning: Boolean) {
        showDialog(activity, exportToFile, showWarning, extensionsFull)
    }

    /**
     * Offers the standard formats without the fiscal object, leaving CSV, XLS and TXT in that
     * order.
     */
    fun showExtensionsDialogWithoutFiscalObject(activity: FragmentActivity, exportToFile: (FileExtension, ExportType) -> Unit, showWarning: Boolean) {
        showDialog(activity,
            exportToFile,
            showWarning, extensions.filterNot { extension -> extension == FileExtension.FiscalObject }.toTypedArray())
    }

    /**
     * Shows a single-choice format picker whose buttons call exportToFile with SEND or SAVE;
     * extensions must not be empty, because first() throws on an empty array.
     */
    private fun showDialog(activity: FragmentActivity, exportToFile: (FileExtension, ExportType) -> Unit, showWarning: Boolean, extensions: Array<FileExtension>) {
        val title = activity.getString(R.string.save_or_send_file_dialog_title)
        val message = activity.getString(R.string.save_or_send_file_dialog_message)
        // With showWarning, the message is appended under the title, shrunk to 60% size and
        // coloured red across its whole length; otherwise the title appears alone.
        val spannableMessage = if (showWarning) {
            val redMessage = SpannableString(message)
            redMessage.setSpan(RelativeSizeSpan(0.6F), 0, redMessage.length, 0)
            redMessage.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(activity, R.color.red)),
                0, redMessage.length, 0)
            TextUtils.concat(title, "\n",redMessage)
        } else {
            TextUtils.concat(title)
        }
        // Starts as the first extension to match the preselected index 0 in setSingleChoiceItems,
        // so pressing a button without touching the list still exports a valid choice.
        var selectedExtension: FileExtension = extensions.first()
        // The key listener consumes every key event whose deviceId is not -1, so only events
        // carrying device id -1 reach the dialog's default key handling. Tapping a list item only
        // updates selectedExtension; the positive button sends and the negative button saves, and
        // each dismisses the dialog after calling exportToFile.
        AlertDialog.Builder(activity)
            .setTitle(spannableMessage)
            .setOnKeyListener { _, _, event ->
                if (event.deviceId != -1) return@setOnKeyListener true else false
            }
            .setSingleChoiceItems(
                extensions.map { it.translate(app) }.toTypedArray(),
                0
            ) { _, item -> selectedExtension = extensions[item]}
            .setPositiveButton(
                activity.getString(R.string.send)
            ) { dialog, _ ->
                exportToFile.invoke(selectedExtension,
                    ExportType.SEND)
                dialog.dismiss()
            }
            .setNegativeButton(
                activity.getString(R.string.save)
            ) { dialog, _ ->
                exportToFile.invoke(selectedExtension,
                    ExportType.SAVE)
                dialog.dismiss()
            }
            .create().show()
    }
}
