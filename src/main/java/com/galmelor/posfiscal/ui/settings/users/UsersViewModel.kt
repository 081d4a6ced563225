/*
 * Backs the users settings screen. On creation it loads the fiscal flag and recovery PIN, then
 * decides whether editing is allowed: it is blocked in emergency mode or when the time registry
 * reports the day is before the last day, and each blocked case posts an event on the EventBus.
 * The user list loads on demand, and removal goes through deleteCashier. exportToFile writes
 * active users into a spreadsheet, hands it to the inherited handleFile and reports progress
 * through the inherited loading and error LiveData. generatePrintOut reuses the same export path.
 */
package com.galmelor.posfiscal.ui.settings.users

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedWrongDayException
import com.galmelor.posfiscal.models.events.verification.events.EmergencyInfoEvent
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.ui.reports.ExportFileViewModel
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ExportType
import com.galmelor.posfiscal.utils.FileExtension
import com.galmelor.posfiscal.utils.ReportType
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.greenrobot.eventbus.EventBus


class UsersViewModel(private val dbRepository: DBRepository, private val app: POSFiscalApp) : ExportFileViewModel(app) {

    private val tag by lazy { "UsersViewModel" }
    val listOfUsers = MutableLiveData<List<User>>()
    val isRemovedSuccessfully =
        MutableLiveData<Event<Boolean>>()

    /**
     * Stays unset until the init coroutine finishes, so observers get no value before then.
     */
    val isEdit = MutableLiveData<Boolean>()
    val isFiscal = MutableLiveData<Boolean>()
    val recoveryPin = MutableLiveData<String>()

    init {

        // Runs on the main dispatcher of viewModelScope, which is why plain .value assignments are
        // used here.
        viewModelScope.launch {
            val config = dbRepository.getFiscalConfig()
            isFiscal.value = config.isFiscal

            recoveryPin.value = AppSettings.getRecoveryPin(app)

            val fiscalConf = app.dbRepository.getFiscalConfig()
            // The emergency check wins: when it holds, the time registry is never read.
            if (fiscalConf.isEmergency(app.dbRepository)) { // in emergency
                isEdit.value = false
                EventBus.getDefault()
                    .post(
                        EmergencyInfoEvent(
                            FiscalDailyReportEndType.SyncTimeEmergency
                        )
                    )
            } else {
                val time = dbRepository.getTimeRegistry()
                // A wrong day blocks editing just like emergency mode, but posts a different event
                // for the UI to react to.
                if (time.isDayBeforeLastDay()) {
                    isEdit.value = false
                    EventBus.getDefault().post(SaveOperationNotAllowedWrongDayException())
                } else {
                    isEdit.value = true
                }
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    suspend fun deleteCashier(cashier: User): Boolean {
        return try {
            dbRepository.markUserAsRemoved(cashier)
            isRemovedSuccessfully.value = Event(true)
            true
        } catch (e: Exception) {
            // The tag and the error text are evaluated but nothing is logged
            tag
            e.toString()
            false
        }
    }

    fun exportToFile(extension: FileExtension, exportType: ExportType) {


        // Runs on IO, so every LiveData update in this block uses postValue.
        viewModelScope.launch(Dispatchers.IO) {

            // Checked before loading is raised, so a low-memory exit never toggles the loading
            // flag.
            if (!hasEnoughMemory()) {
                error.postValue(Event(app.getString(R.string.out_of_memory_message)))
                return@launch
            }
            try {
                loading.postValue(true)

                val cashiers: List<User> =
                    dbRepository.getActiveUsers(true)
                val wb = XSSFWorkbook()
                val page0 = wb.createSheet(app.getString(R.string.users))

                // Row 0 holds the headers and each user goes to row index + 1, so the third user
                // (index 2) lands on row 3.
                val rowTitle = page0.createRow(0)

                rowTitle.createCell(0).setCellValue(app.getString(R.string.name_info))
                rowTitle.createCell(1).setCellValue(app.getString(R.string.last_name_info))
                rowTitle.createCell(2).setCellValue(app.getString(R.string.role_info))
                rowTitle.createCell(3).setCellValue(app.getString(R.string.status_info))

                cashiers.forEachIndexed { index, element ->
                    val row = page0.createRow(index + 1)
                    row.createCell(0).setCellValue(element.name)
                    row.createCell(1).setCellValue(element.lastName)
                    row.createCell(2).setCellValue(element.role.toString(app))

                    val statusCell = row.createCell(3)
                    // Storno and Removed share the removed label. Any other status, except Active,
                    // leaves the cell empty.
                    when (element.status) {
                        Status.Active -> statusCell
                            .setCellValue(app.getString(R.string.active))
                        Status.Storno -> statusCell
                            .setCellValue(app.getString(R.string.removed))
                        Status.Removed -> statusCell
                            .setCellValue(app.getString(R.string.removed))
                        else -> {
                        }
                    }
                }

                handleFile(
                    wb,
                    app.getString(R.string.users),
                    extension,
                    exportType,
                    ReportType.USERS
                )

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                loading.postValue(false)
            }
        }
    }

    fun generatePrintOut() {
        // Reuses the spreadsheet export with TXT output and the PRINT export type, so it carries
        // the same memory check and loading behaviour.
        exportToFile(FileExtension.TXT, exportType = ExportType.PRINT)
    }

    fun refreshListOfUsers() {
        viewModelScope.launch {
            // Uses the same getActiveUsers(true) query as the export, so the list and the exported
            // file show the same users.
            listOfUsers.value = dbRepository.getActiveUsers(true)
        }
    }


}
