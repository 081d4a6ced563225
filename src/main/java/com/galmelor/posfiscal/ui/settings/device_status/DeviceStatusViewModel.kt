/*
 * Collects device, fiscal and JPK configuration into LiveData fields for a settings screen, checks
 * the fiscal database in the background, and exports spreadsheets through the inherited
 * handleFile. loadJPKCounters fills the LiveData fields. exportToFile then copies their current
 * values into a one-row sheet, so it reflects only what a finished loadJPKCounters has set.
 * exportConfigurationToFile and exportMenuToFile build their sheets straight from the repository.
 * checkDatabase keeps its coroutine in job, so starting a new check or calling clearJob cancels
 * the one before it. Export coroutines are not tracked.
 */
package com.galmelor.posfiscal.ui.settings.device_status

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.models.events.verification.events.VerificationErrorEvent
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.ui.reports.ExportDBViewModel
import com.galmelor.posfiscal.utils.DBUtils
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ExportType
import com.galmelor.posfiscal.utils.FileExtension
import com.galmelor.posfiscal.utils.ReportType
import com.galmelor.posfiscal.utils.extensions.toSimpleDate
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.extensions.toHour
import com.galmelor.posfiscal.utils.extensions.toPercentFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong

/**
 * The constructor's app parameter is not a property, so every use of app inside the methods below
 * refers to the one provided by ExportDBViewModel.
 */
class DeviceStatusViewModel(
    private val dbRepository: DBRepository,
    app: POSFiscalApp
) : ExportDBViewModel(app) {

    /**
     * Holds the whole JPKSettings row so that exportToFile can format its four counters. It stays
     * null until loadJPKCounters takes the fiscal-or-read-only branch.
     */
    val jpkSettingData = MutableLiveData<JPKSettings?>()
    val idNumber = MutableLiveData<String?>()
    /**
     * This field and the others assigned only inside the isFiscalOrReadOnly branch of
     * loadJPKCounters stay null on a device that is neither fiscal nor read-only. In that case
     * their export cells are built from null.
     */
    val tinNo = MutableLiveData<String?>()
    val deviceFiscalNo = MutableLiveData<String?>()
    val cashRegisterNo = MutableLiveData<String?>()
    val deviceSerialNo = MutableLiveData<String?>()
    val installDate = MutableLiveData<String?>()
    val fiscalizationDate = MutableLiveData<String?>()
    /**
     * Stays unchanged when no shared key exists. It becomes null when DateUtils.toSharedKeyFormat
     * returns null for the key's date.
     */
    val sharedKeyDateValid = MutableLiveData<String?>()
    /**
     * Has no initial value, so observers see nothing until the first checkDatabase run reaches its
     * result. It becomes true when verification returns normally and false when it throws.
     */
    val isCorrectDatabase = MutableLiveData<Boolean>()
    /**
     * Loading flag used only by checkDatabase. The export methods use the inherited loading
     * instead.
     */
    val isLoading = MutableLiveData<Boolean>(false)
    val listTaxPtu = MutableLiveData<String?>()
    val receiptCounter = MutableLiveData<String?>()
    val model = MutableLiveData<String?>()
    val ownerShipType = MutableLiveData<String?>()
    val firmwareId = MutableLiveData<String?>()
    val firmwareChecksum = MutableLiveData<String?>()
    val currency = MutableLiveData<String?>()
    val usageType = MutableLiveData<String?>()
    val users = MutableLiveData<String?>()
    val cashType = MutableLiveData<String?>()
    val sendFreqEventHub = MutableLiveData<String?>()
    val checkFreqWebApi = MutableLiveData<String?>()
    val shipmentType = MutableLiveData<String?>()
    val qrCode = MutableLiveData<String?>()
    /**
     * Starts false. loadJPKCounters sets it true in its non-fiscal branch.
     */
    val mibeNix = MutableLiveData<Boolean>(false)
    /**
     * Mirrors fiscalConfig.isReadOnly in the fiscal-or-read-only branch of loadJPKCounters and is
     * forced to false in the other branch.
     */
    val readOnly = MutableLiveData<Boolean>(false)
    /**
     * Filled from jpkSettings.currentDailyReportNo, converted to Long.
     */
    val currentDocumentsCount = MutableLiveData<Long>(0)
    /**
     * Passed to DBUtils.verifyDBFiscalReportsAsync on each check. This class only initializes it
     * to 0 and never writes it itself.
     */
    val checkDocumentIndex = MutableLiveData<Long>(0)

    /**
     * Tracks only the checkDatabase coroutine, so clearJob and a repeated checkDatabase never stop
     * a running export.
     */
    private var job: Job? = null

    /**
     * Verifies the fiscal database on the IO dispatcher. The result goes to isCorrectDatabase, and
     * on a fiscal device an IllegalArgumentException also raises a corruption event.
     */
    fun checkDatabase() {
        // Cancels a verification still in progress, so two runs do not write isCorrectDatabase and
        // isLoading at the same time.
        job?.cancel()
        // Posted before launching, so the loading state is queued even before the coroutine gets a
        // thread.
        isLoading.postValue(true)
        job = viewModelScope.launch(Dispatchers.IO) {
            isLoading.postValue(true)
            // Read before the try, so the catch below can test it. A failure while reading it is
            // not handled by that catch.
            val isFiscal = dbRepository.getFiscalConfig().isFiscal
            try {
                // A one-second pause before verifying. It is also a cancellation point, so a quick
                // second call stops this run before any verification work starts.
                delay(1000)
                // A fresh counter for each run, so an earlier run's position does not carry over.
                val indexRef = AtomicLong()
                // Returning normally is the only way to mark the database correct. Any exception
                // thrown from here goes to the catch.
                DBUtils.verifyDBFiscalReportsAsync(dbRepository, indexRef, checkDocumentIndex)
                isCorrectDatabase.postValue(true)
            } catch (e: Exception) {
                isCorrectDatabase.postValue(false)
                // Only the combination of a fiscal device and an IllegalArgumentException clears
                // verification and posts the event. Any other exception, or any exception on a
                // non-fiscal device, only posts false.
                if (isFiscal && e is IllegalArgumentException) {
                    // Clears the app-wide verified flag. Nothing in this class sets it back to
                    // true.
                    app.isVerified = false
                    EventBus.getDefault().post(
                        VerificationErrorEvent(
                            R.string.fiscal_db_has_corruption
                        )
                    )
                }
                DeviceStatusViewModel::class.simpleName
                e.toString()
            }
            // Reached after success or after a caught exception, so the loading flag is cleared on
            // both paths.
            isLoading.postValue(false)
        }
    }

    /**
     * Does nothing when checkDatabase was never called. It does not touch export coroutines.
     */
    fun clearJob() {
        job?.cancel()
    }

    /**
     * Builds a workbook of configuration history and passes it to handleFile with
     * ReportType.CONFIG_CHANGES. Sheets appear in creation order: an empty sheet, versions,
     * subject changes, PTU changes, then settings changes.
     */
    fun exportConfigurationToFile(extension: FileExtension, exportType: ExportType) {
        viewModelScope.launch(Dispatchers.IO) {
            // Checked before loading is set, so when memory is short only an error event is posted
            // and the loading flag is never touched.
            if (!hasEnoughMemory()) {
                error.postValue(Event(app.getString(R.string.no_allocated_memory_to_save_file)))
                return@launch
            }
            // Printing stops silently on a non-fiscal device, with no error event. File exports
            // skip this check.
            if (exportType == ExportType.PRINT) {
                val fiscalConfig = app.dbRepository.getFiscalConfig()
                if (fiscalConfig.isFiscal.not()) {
                    return@launch
                }
            }
            try {
                // Set inside the try, so the finally below always resets it, even when a sheet
                // fails halfway.
                loading.postValue(true)
                val workbook = XSSFWorkbook()
                // Created with no rows. It only takes the first position in the workbook, under
                // the same title as the file name.
                workbook.createSheet(app.getString(R.string.configuration_changes))
                //VERSION
                run {
                    val sheet = workbook.createSheet(app.getString(R.string.app_version))
                    val headerRow = sheet.createRow(0)
                    headerRow.createCell(0).setCellValue(app.getString(R.string.firmware_id))
                    headerRow.createCell(1).setCellValue(app.getString(R.string.install_date))
                    headerRow.createCell(2).setCellValue(app.getString(R.string.firmware_checksum))
                    // Each element of the stored JSON array is one version change and becomes one
                    // row. Row 0 is the header, so entry i goes to row i + 1; three entries fill
                    // rows 1 to 3.
                    val appVersions = Preferences.getJsonArray(dbRepository, PreferencesKey.AppVersionChanges)
                    for (i in 0 until appVersions.length()) {
                        val row = sheet.createRow(i + 1)
                        val versionInfo = appVersions.getJSONObject(i)
                        // getString and getLong throw when a key is missing. That aborts the whole
                        // export in the outer catch, and no file reaches handleFile.
                        row.createCell(0).setCellValue(versionInfo.getString("firmware_metadata"))
                        // createdAt is read as epoch milliseconds, since that is what Date(Long)
                        // expects.
                        row.createCell(1).setCellValue(Date(versionInfo.getLong("createdAt")).toSimpleDateAndHour())
                        row.createCell(2).setCellValue(versionInfo.getString("firmware_checksum"))
                    }
                }
                //SUBJECT
                run {
                    val sheet = workbook.createSheet(app.getString(R.string.subject_changes))
                    val headerRow = sheet.createRow(0)
                    headerRow.createCell(0).setCellValue(app.getString(R.string.changeTime))
                    headerRow.createCell(1).setCellValue(app.getString(R.string.company_name))
                    headerRow.createCell(2).setCellValue(app.getString(R.string.street))
                    headerRow.createCell(3).setCellValue(app.getString(R.string.street_address_no))
                    headerRow.createCell(4).setCellValue(app.getString(R.string.apartment_address_no))
                    headerRow.createCell(5).setCellValue(app.getString(R.string.address_municipality))
                    headerRow.createCell(6).setCellValue(app.getString(R.string.post_code))
                    headerRow.createCell(7).setCellValue(app.getString(R.string.post_office))
                    headerRow.createCell(8).setCellValue(app.getString(R.string.nip))

                    // Same pattern as the version sheet: one JSON object per change, written to
                    // row i + 1. Every listed key must be present or the export aborts.
                    val subjects = Preferences.getJsonArray(dbRepository, PreferencesKey.SubjectChanges)
                    for (i in 0 until subjects.length()) {
                        val row = sheet.createRow(i + 1)
                        val subject = subjects.getJSONObject(i)
                        row.createCell(0)
                            .setCellValue(Date(subject.getLong("createdAt")).toSimpleDateAndHour())
                        row.createCell(1).setCellValue(subject.getString("tax_payer_name"))
                        row.createCell(2).setCellValue(subject.getString("street"))
                        row.createCell(3).setCellValue(subject.getString("building_number"))
                        row.createCell(4).setCellValue(subject.getString("flat_number"))
                        row.createCell(5).setCellValue(subject.getString("city"))
                        row.createCell(6).setCellValue(subject.getString("postcode"))
                        row.createCell(7).setCellValue(subject.getString("post_office_place"))
                        row.createCell(8).setCellValue(subject.getString("tax_id_number"))
                    }
                }
                //TAX
                run {
                    val sheet = workbook.createSheet(app.getString(R.string.ptu))
                    val headerRow = sheet.createRow(0)
                    headerRow.createCell(0).setCellValue("PTU A")
                    headerRow.createCell(1).setCellValue("PTU B")
                    headerRow.createCell(2).setCellValue("PTU C")
                    headerRow.createCell(3).setCellValue("PTU D")
                    headerRow.createCell(4).setCellValue("PTU E")
                    headerRow.createCell(5).setCellValue("PTU F")
                    headerRow.createCell(6).setCellValue("PTU G")
                    // Each element of TaxChanges is itself an array that gives one row. Its
                    // entries map to columns by position j, so the entry at index 2 lands under
                    // the header PTU C.
                    val taxes = Preferences.getJsonArray(dbRepository, PreferencesKey.TaxChanges)
                    for (i in 0 until taxes.length()) {
                        val row = sheet.createRow(i + 1)
                        val taxArray = taxes.getJSONArray(i)
                        for (j in 0 until taxArray.length()) {
                            val tax = taxArray.getJSONObject(j)
                            // A missing defined key counts as defined. An undefined entry still
                            // gets an empty cell, so later entries keep their column.
                            if (tax.optBoolean("defined", true)) {
                                val rate = tax.getLong("rate")
                                // A free tax prints the literal ZW in place of the rate. Otherwise
                                // the stored rate is divided by 100.0 before formatting, so 2300
                                // is passed as 23.0. Either text is followed by " - " and the
                                // change time.
                                val cellValue = (if (tax.getBoolean("free")) "ZW" else
                                    rate.div(100.0).toPercentFormat()) +
                                        " - " + Date(tax.getLong("createdAt")).toSimpleDateAndHour()
                                row.createCell(j).setCellValue(cellValue)
                            } else {
                                row.createCell(j).setCellValue("")
                            }
                        }
                    }
                }
                // USTALENIA W SHEET
                run {
                    val sheet = workbook.createSheet(app.getString(R.string.settings_changes))
                    val headerRow = sheet.createRow(0)
                    headerRow.createCell(0).setCellValue(app.getString(R.string.changeTime))
                    headerRow.createCell(1).setCellValue(app.getString(R.string.send_frequency_event_hub))
                    headerRow.createCell(2).setCellValue(app.getString(R.string.check_frequency_web_api))
                    headerRow.createCell(3).setCellValue(app.getString(R.string.product_delivery_type))
                    // Unlike the other sheets, these rows come from stored schedule-change events
                    // rather than Preferences.
                    val events = dbRepository.getScheduleChangeEvents()
                    for ((i, event) in events.withIndex()) {
                        val row = sheet.createRow(i + 1)
                        row.createCell(0).setCellValue(event.createdAt.toSimpleDateAndHour())
                        // The event JSON is keyed by the event type number padded to two digits,
                        // so number 7 looks up "07". Locale.US keeps the digits ASCII whatever the
                        // device locale is. The nested atrybuty object holds the changed values.
                        val changes = event.fiscalEventInfoObject
                            .getJSONObject(
                                String.format(
                                    Locale.US,
                                    "%02d",
                                    event.fiscalEventType.number
                                )
                            )
                            .getJSONObject("atrybuty")
                        // The numbers are written as text cells, not numeric cells.
                        row.createCell(1).setCellValue(changes.getLong("sendFreqEventHub").toString())
                        row.createCell(2).setCellValue(changes.getLong("checkFreqWebApi").toString())
                        // The key is spelled shippmentType, matching the same spelling used for
                        // jpkSettings in loadJPKCounters.
                        row.createCell(3).setCellValue(changes.getString("shippmentType"))
                    }
                }
                // The same string as the title of the first, empty sheet.
                val fileName = app.getString(R.string.configuration_changes)
                // handleFile receives the finished workbook together with the requested extension
                // and export type, and does the writing or printing.
                handleFile(
                    workbook,
                    fileName,
                    extension,
                    exportType,
                    ReportType.CONFIG_CHANGES
                )
            } catch (e: Exception) {
                // Exceptions end the export without posting to error. Only the finally below has a
                // visible effect.
                DeviceStatusViewModel::class.simpleName
                e.toString()
            } finally {
                loading.postValue(false)
            }
        }
    }

    /**
     * Writes every item as one row of a single sheet and hands it to handleFile with
     * ReportType.PRODUCTS. It uses the same memory and fiscal-print checks as the configuration
     * export.
     */
    fun exportMenuToFile(extension: FileExtension, exportType: ExportType) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!hasEnoughMemory()) {
                error.postValue(Event(app.getString(R.string.no_allocated_memory_to_save_file)))
                return@launch
            }
            if (exportType == ExportType.PRINT) {
                val fiscalConfig = app.dbRepository.getFiscalConfig()
                if (fiscalConfig.isFiscal.not()) {
                    return@launch
                }
            }
            try {
                loading.postValue(true)
                val workbook = XSSFWorkbook()
                val worksheet = workbook.createSheet(app.getString(R.string.menu))
                val allItems = dbRepository.getAllItems()
                // Loaded once before the loop, so each item's tax lookup searches this list in
                // memory instead of querying per item.
                val allTaxes = dbRepository.getAllTaxes()
                val headerRow = worksheet.createRow(0)
                headerRow.createCell(0).apply { setCellValue(app.getString(R.string.data_date)) }
                headerRow.createCell(1).apply { setCellValue(app.getString(R.string.data_hours)) }
                headerRow.createCell(2).apply { setCellValue(app.getString(R.string.product_name)) }
                headerRow.createCell(3).apply { setCellValue(app.getString(R.string.normalized_product_name)) }
                headerRow.createCell(4).apply { setCellValue(app.getString(R.string.gross_price)) }
                headerRow.createCell(5).apply { setCellValue(app.getString(R.string.tax)) }
                headerRow.createCell(6).apply { setCellValue(app.getString(R.string.category)) }
                headerRow.createCell(7).apply { setCellValue(app.getString(R.string.measure)) }
                // Item at position index goes to row index + 1, below the header.
                allItems.forEachIndexed { index, fiscalItemEntity ->
                    val row = worksheet.createRow(index + 1)
                    // Columns 0 and 1 split the same createdAt value into a date and an hour.
                    row.createCell(0).apply { setCellValue(fiscalItemEntity.createdAt.toSimpleDate()) }
                    row.createCell(1).apply { setCellValue(fiscalItemEntity.createdAt.toHour()) }
                    row.createCell(2).apply { setCellValue(fiscalItemEntity.name) }
                    row.createCell(3).apply { setCellValue(fiscalItemEntity.normalizedName) }
                    row.createCell(4).apply { setCellValue(fiscalItemEntity.price) }
                    row.createCell(5).apply {
                        // An item whose taxId matches no tax gets an empty cell rather than
                        // failing the export.
                        val value = allTaxes.firstOrNull { it.id == fiscalItemEntity.taxId }
                        if (value != null) {
                            setCellValue(value.code)
                        } else {
                            setCellValue("")
                        }
                    }
                    // Columns 6 and 7 are filled from sku and barcode.
                    row.createCell(6).apply { setCellValue(fiscalItemEntity.sku) }
                    row.createCell(7).apply { setCellValue(fiscalItemEntity.barcode) }
                }
                val fileName = app.getString(R.string.menu)
                handleFile(workbook, fileName, extension, exportType, ReportType.PRODUCTS)
            } catch (e: Exception) {
                DeviceStatusViewModel::class.simpleName
                e.toString()
            } finally {
                loading.postValue(false)
            }
        }
    }

    /**
     * Writes one header row and one data row from the current LiveData values and hands them to
     * handleFile with ReportType.CASH_REGISTER_DATA. Unlike the other two exports, printing here
     * has no fiscal check.
     */
    fun exportToFile(extension: FileExtension, exportType: ExportType) {
        viewModelScope.launch(Dispatchers.IO) {
            if (!hasEnoughMemory()) {
                error.postValue(Event(app.getString(R.string.no_allocated_memory_to_save_file)))
                return@launch
            }
            try {
                loading.postValue(true)
                val workbook = XSSFWorkbook()
                val fileName = app.getString(R.string.cash_register_data)
                val worksheet = workbook.createSheet(fileName)
                val headerRow = worksheet.createRow(0)
                val dataRow = worksheet.createRow(1)
                // Post-increment gives the first addCell column 0 and the next column 1, through
                // column 22 for the twenty-three calls. Moving a call moves its header and value
                // together.
                var index = 0
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.nip),
                    tinNo.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.unique_device_number),
                    deviceFiscalNo.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.unique_device_number_green_code),
                    idNumber.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.physical_box_number),
                    cashRegisterNo.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.device_serial_no),
                    deviceSerialNo.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.fiscalization_date),
                    fiscalizationDate.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.install_date),
                    installDate.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.firmware_id),
                    firmwareId.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.shared_key_date_valid),
                    sharedKeyDateValid.value,
                    index++
                )
                // The four JPK counters are formatted into one cell through a string resource. The
                // value is null when jpkSettingData has not been loaded.
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.current_jpk_doc_no),
                    jpkSettingData.value?.let {
                        app.getString(
                            R.string.current_jpk_doc_no_export,
                            it.currentJPKNo,
                            it.currentDocumentNo,
                            it.currentReceiptNo,
                            it.currentDailyReportNo
                        )
                    },
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.current_tax_ptu),
                    listTaxPtu.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.currency),
                    currency.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.firmware_checksum),
                    firmwareChecksum.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.cash_type),
                    cashType.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.ownership_type),
                    ownerShipType.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.model_name),
                    model.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.receipt_counter),
                    receiptCounter.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.usage_type),
                    usageType.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.users_count),
                    users.value,
                    index++
                )

                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.send_frequency_event_hub),
                    sendFreqEventHub.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.check_frequency_web_api),
                    checkFreqWebApi.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.product_delivery_type),
                    shipmentType.value,
                    index++
                )
                addCell(
                    headerRow,
                    dataRow,
                    app.getString(R.string.qr_code),
                    qrCode.value,
                    index++
                )
                // Same resource as fileName above; this value is the one passed to handleFile.
                val fileName1 = app.getString(R.string.cash_register_data)
                handleFile(
                    workbook,
                    fileName1,
                    extension,
                    exportType,
                    ReportType.CASH_REGISTER_DATA
                )
            } catch (e: Exception) {
                DeviceStatusViewModel::class.simpleName
                e.toString()
            } finally {
                loading.postValue(false)
            }
        }
    }

    /**
     * Prints configuration history as TXT. Nothing is printed on a non-fiscal device.
     */
    fun generateConfigurationPrintOut() {
        exportConfigurationToFile(FileExtension.TXT, ExportType.PRINT)
    }

    /**
     * Prints the product list as TXT. Nothing is printed on a non-fiscal device.
     */
    fun generateMenuPrintOut() {
        exportMenuToFile(FileExtension.TXT, ExportType.PRINT)
    }

    /**
     * Prints the one-row device data as TXT, on fiscal and non-fiscal devices alike.
     */
    fun generatePrintOut() {
        exportToFile(FileExtension.TXT, ExportType.PRINT)
    }

    /**
     * Launched on viewModelScope's default main dispatcher, so the fields are set with value
     * instead of postValue. Fields outside the fiscal branch are refreshed on every call.
     */
    fun loadJPKCounters() {
        viewModelScope.launch {
            val appConfig = dbRepository.getAppConfig()
            val fiscalConfig = app.dbRepository.getFiscalConfig()
            installDate.value = fiscalConfig.createdAt.toSimpleDateAndHour()
            idNumber.value = fiscalConfig.deviceIdNumber
            deviceSerialNo.value = appConfig.identifier
            // The manufacturer and model joined by a single space.
            model.value = appConfig.manufacturer + " " + appConfig.model
            firmwareId.value = appConfig.firmwareMetadata
            firmwareChecksum.value = appConfig.firmwareChecksum
            // Only the size of the list from getActiveUsers(false) is shown, as text.
            users.value = dbRepository.getActiveUsers(false).size.toString()
            // A fixed resource string, not a counted value.
            receiptCounter.value = app.getString(R.string.receipt_counter_value)
            listTaxPtu.value = Tax.ptuToString(dbRepository.getAllTaxes())
            // Both fiscal and read-only devices take this branch. Only a device that is neither
            // falls to the else below.
            if (dbRepository.getFiscalConfig().isFiscalOrReadOnly) {
                val jpkSettings = dbRepository.getJPKSettings()
                jpkSettingData.value = dbRepository.getJPKSettings()
                dbRepository.getNewestSharedKey()?.let {
                    // The newest key's forDate is converted and then formatted as a day. When no
                    // key exists, the let block is skipped and the previous value stays.
                    val utcDate = DateUtils.toSharedKeyFormat(it.forDate)
                    sharedKeyDateValid.value = utcDate?.run {
                        DateUtils.toDayFormat(this)
                    }
                }
                cashRegisterNo.value = jpkSettings.cashRegisterNo
                deviceFiscalNo.value = jpkSettings.deviceFiscalId
                fiscalizationDate.value = jpkSettings.createdAt.toSimpleDateAndHour()
                tinNo.value = jpkSettings.taxPayerId
                currency.value = jpkSettings.currency.name
                // The fiscalization report's propertyType and useType are turned into display text
                // through getOwnerShip and getUsageType.
                val fiscalization = app.dbRepository.getFiscalizationReport()
                ownerShipType.value = getOwnerShip(fiscalization.propertyType)
                usageType.value = getUsageType(fiscalization.useType)
                cashType.value = app.getString(R.string.cash_type_value)
                sendFreqEventHub.value = jpkSettings.sendFreqEventHub.toString()
                checkFreqWebApi.value = jpkSettings.checkFreqWebApi.toString()
                shipmentType.value = jpkSettings.shippmentType
                qrCode.value = jpkSettings.qrCodeFromPrice.toString()
                readOnly.value = dbRepository.getFiscalConfig().isReadOnly
                // The daily report number is what currentDocumentsCount reports.
                currentDocumentsCount.value = jpkSettings.currentDailyReportNo.toLong()
            } else {
                // Nothing shown here resets mibeNix to false, so once set it stays true for this
                // ViewModel.
                mibeNix.value = true
                // In this branch, fields that are set only for fiscal devices keep their earlier
                // values, which are null on the first load. Currency comes from the app's default
                // setting instead of JPK settings.
                val defaultCurrency = AppSettings.getDefaultCurrency(app.dbRepository)
                currency.value = defaultCurrency.name
                readOnly.value = false
            }
        }
    }
}
