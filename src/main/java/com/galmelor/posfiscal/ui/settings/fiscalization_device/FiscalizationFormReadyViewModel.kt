/*
 * Loads the stored fiscalization report and JPK settings once, when the model is created. It
 * copies their fields into display strings and offers export, printing and a hash check on that
 * same report. The init coroutine sets fiscalizationReportData through fillValue. exportToFile and
 * generatePrintOut return early while that value is still null, so they rely on the load having
 * finished. The popup writes fixed values straight into the fiscalization_reports row, reloads
 * through fillValue and saves a broken-integrity flag. validateHash saves the same flag only when
 * its check fails.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBBaseRepositoryImpl
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import com.galmelor.posfiscal.printing.printouts.FiscalizationReportPrint
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.ui.reports.ExportFileViewModel
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ExportType
import com.galmelor.posfiscal.utils.FileExtension
import com.galmelor.posfiscal.utils.ReportType
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.apache.poi.xssf.usermodel.XSSFWorkbook

class FiscalizationFormReadyViewModel(val app: POSFiscalApp): ExportFileViewModel(app) {

    val deviceFiscalId = MutableLiveData<String>()
    val cashRegisterNo = MutableLiveData<String>()
    val usageType = MutableLiveData<String>()
    val taxPayerId = MutableLiveData<String>()
    val documentNo = MutableLiveData<String>()
    val fiscalizationDate = MutableLiveData<String>()
    val receiptCounter = MutableLiveData<String>()
    val model = MutableLiveData<String>()
    val ownerShipType = MutableLiveData<String>()
    val firmwareId = MutableLiveData<String>()
    val firmwareChecksum = MutableLiveData<String>()
    val taxOfficeNumber = MutableLiveData<String>()
    val currency = MutableLiveData<String>()
    val cashierNo = MutableLiveData<String>()
    val deviceNo = MutableLiveData<String>()
    val signature = MutableLiveData<String>()
    val category = MutableLiveData<String>()
    val jpkId = MutableLiveData<String>()
    val memory = MutableLiveData<String>()
    val listTaxPtu = MutableLiveData<String>()
    val taxOffice = MutableLiveData<String>()
    /**
     * Holds the report the display fields were built from. Export, printing and both popup actions
     * read it, and they stop without any message while it is null.
     */
    val fiscalizationReportData = MutableLiveData<FiscalizationReport>()
    val printOutBitmap = MutableLiveData<Event<List<PrintingBitmap>>>()
    /**
     * Set only by validateHash, so it stays unset until that check has run.
     */
    val isCorrectDatabase = MutableLiveData<Boolean>()
    /**
     * Starts as false so observers have a value before the init coroutine reads the stored flag.
     */
    val isBrokeDatabase = MutableLiveData<Boolean>(false)

    init {
        // viewModelScope runs on the main dispatcher, which is why fillValue can assign .value
        // directly here.
        viewModelScope.launch {
            val jpkSettings = app.dbRepository.getJPKSettings()
            val fiscalizationReport = app.dbRepository.getFiscalizationReport()
            fillValue(jpkSettings, fiscalizationReport)

            // Read once, after the fields are filled. Later popup edits save the flag but do not
            // refresh this value.
            isBrokeDatabase.value = AppSettings.isBrokeDatabase(app.dbRepository)
        }
    }

    /**
     * Overwrites every display field from the two records. It is called at load and again after
     * each popup edit, so the screen follows the reloaded row. It uses .value, so callers must be
     * on the main thread.
     */
    fun fillValue(jpkSettings: JPKSettings, fiscalizationReport: FiscalizationReport) {
        fiscalizationReportData.value = fiscalizationReport
        deviceFiscalId.value = fiscalizationReport.deviceFiscalId
        cashRegisterNo.value = jpkSettings.cashRegisterNo
        usageType.value = getUsageType(fiscalizationReport.useType)
        taxPayerId.value = fiscalizationReport.taxPayerId
        documentNo.value = fiscalizationReport.documentNo.toString()
        fiscalizationDate.value = fiscalizationReport.fiscalizationDate.toSimpleDateAndHour()
        // A fixed label, not taken from the report.
        receiptCounter.value = "Ciągły"
        model.value = fiscalizationReport.model
        ownerShipType.value = getOwnerShip(fiscalizationReport.propertyType)
        firmwareId.value = fiscalizationReport.firmwareId
        firmwareChecksum.value = fiscalizationReport.firmwareChecksum
        taxOfficeNumber.value = fiscalizationReport.taxOfficeCode
        taxOffice.value = fiscalizationReport.taxOffice
        currency.value = fiscalizationReport.currency.name
        deviceNo.value = fiscalizationReport.deviceNo
        cashierNo.value = fiscalizationReport.cashierName
        signature.value = fiscalizationReport.sign
        jpkId.value = fiscalizationReport.jpkNo.toString()
        // Also fixed, whatever the report holds.
        memory.value = "1"
        category.value = getCashRegisterCategory(fiscalizationReport.category)
        listTaxPtu.value = getPtuString(fiscalizationReport.ptuArray)
    }

    fun exportToFile(extension: FileExtension, exportType: ExportType) {
        // Runs on the IO dispatcher, so every LiveData update in this block goes through
        // postValue.
        viewModelScope.launch(Dispatchers.IO) {
            // Checked before loading is switched on, so a memory failure only posts the error and
            // never shows the loading state.
            if (!hasEnoughMemory()) {
                error.postValue(
                    Event(app.getString(R.string.memory_not_enough))
                )
                return@launch
            }
            try {
                loading.postValue(true)
                // This return sits inside the try block, so the finally block still resets loading
                // when no report is loaded.
                val fiscalizationReport = fiscalizationReportData.value ?: return@launch

                // For a fiscal object, the stored JWS bytes for the report's jpkNo are exported as
                // a single file. Every other extension builds a workbook from the report and
                // settings instead.
                if (extension == FileExtension.FiscalObject) {
                    val documentBytes = app.dbRepository.getJWSData(fiscalizationReport.jpkNo)
                    val data = listOf(documentBytes)
                    val fileName = app.getString(R.string.rgn250b_002_report_name)
                    handleFiscalObjectFile(data, fileName, exportType, ReportType.FISCALIZATION_FISCAL_RECEIPT)
                }
                else {
                    // spreadsheet export
                    val sheet = XSSFWorkbook()
                    val jpkSettings = app.dbRepository.getJPKSettings()
                    createFiscalizationReportSheet(sheet, fiscalizationReport, jpkSettings)
                    val fileName = app.getString(R.string.rgn250b_002_report_name)
                    handleFile(sheet, fileName, extension, exportType, ReportType.FISCALIZATION_FISCAL_RECEIPT)
                }
            } catch (e: Exception) {
                // Failures are only printed. No error event is posted, so the user just sees
                // loading end.
                e.printStackTrace()
            } finally {
                loading.postValue(false)
            }
        }
    }

    fun generatePrintOut() {
        viewModelScope.launch {
            // Does nothing until the init load has filled the report.
            val fiscalizationReport = fiscalizationReportData.value ?: return@launch
            val jpkSettings = app.dbRepository.getJPKSettings()
            val subject = app.dbRepository.getSubject(fiscalizationReport.subjectId)
            val listCaptures = FiscalizationReportPrint(
                app, jpkSettings, subject, fiscalizationReport
            ).getPrintBitmaps()
            // Each call posts a new Event holding the bitmaps built from the current report, its
            // subject and the JPK settings.
            printOutBitmap.value = Event(listCaptures)
        }
    }

    fun showPopup(view: View) {
        val popup = PopupMenu(view.context, view)

        popup.inflate(R.menu.plugin_example_menu_widget)
        // Both actions overwrite a field of the stored report and mark the database integrity as broken
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Sets the row's taxPayerId to a fixed value, matched by the current report's id.
                R.id.modifySubjectType -> {
                    viewModelScope.launch {
                        val fiscalReport = fiscalizationReportData.value ?: return@launch
                        // execSQL is reached only through DBBaseRepositoryImpl. With any other
                        // repository, the item does nothing.
                        if (app.dbRepository is DBBaseRepositoryImpl) {
                            (app.dbRepository as DBBaseRepositoryImpl).execSQL(
                                "UPDATE fiscalization_reports SET taxPayerId = '1111111111' WHERE id = '${fiscalReport.id}';"
                            )
                            val jpkSettings =
                                app.dbRepository.getJPKSettings()
                            // The report is reloaded with getFiscalizationReport rather than by
                            // id, so the screen shows whatever that call returns.
                            val newReport =
                                app.dbRepository.getFiscalizationReport()
                            fillValue(
                                jpkSettings,
                                newReport
                            )
                            // Saved after the refill, so the edited values are already on screen
                            // when the flag is written.
                            AppSettings.saveDatabaseIntegrityBroken(app.dbRepository)
                        } else {
                            return@launch
                        }
                    }
                }
                // Sets the row's deviceFiscalId to a fixed value, matched by the current report's
                // id, and then follows the same reload-and-flag steps.
                R.id.modifyTaxPayerId -> {
                    viewModelScope.launch {
                        val fiscalReport = fiscalizationReportData.value ?: return@launch
                        if (app.dbRepository is DBBaseRepositoryImpl) {
                            (app.dbRepository as DBBaseRepositoryImpl).execSQL(
                                "UPDATE fiscalization_reports SET deviceFiscalId = 'WAR1000000000' WHERE id = '${fiscalReport.id}';"
                            )
                            val jpkSettings =
                                app.dbRepository.getJPKSettings()
                            val newReport =
                                app.dbRepository.getFiscalizationReport()
                            fillValue(
                                jpkSettings,
                                newReport
                            )
                            AppSettings.saveDatabaseIntegrityBroken(app.dbRepository)
                        } else {
                            return@launch
                        }
                    }
                }
            }
            // Returns true for every item, including ids not matched above, so each click is
            // reported as handled.
            true
        }
        popup.show()
    }

    fun validateHash(fiscalizationReport: FiscalizationReport) {
        viewModelScope.launch {
            // Waits 300 ms before loading the certificate and checking.
            delay(300)
            val certificate = app.dbRepository.getCertificates(fiscalizationReport.certificateSettingsId)
            // Checks the report's hash against the certificate found by its certificateSettingsId,
            // passing null as the second argument.
            val isCorrect = fiscalizationReport.validateHash(certificate, null)
            // postValue is used here even though this coroutine runs on the main dispatcher.
            isCorrectDatabase.postValue(isCorrect)
            if(!isCorrect){
                // Only a failed check writes the flag. A passing check never clears a flag that
                // was set earlier.
                AppSettings.saveDatabaseIntegrityBroken(app.dbRepository)
            }
        }
    }
}
