/*
 * Backs a read-only view of the sale-point address and controls access to editing it. On creation,
 * init decides the isEdit flag from the fiscal configuration, emergency state and time registry,
 * then fills the observable address fields from the subject stored in the JPK settings.
 * exportToFile writes the same subject into a spreadsheet on a background dispatcher and passes it
 * to handleFile, with loading raised around the work. moveToEdit emits a navigation event only
 * when no daily report is open and the current order has no items.
 */
package com.galmelor.posfiscal.ui.settings.sale_address

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.reports.DailyReport
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedWrongDayException
import com.galmelor.posfiscal.models.events.verification.events.EmergencyInfoEvent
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

class SaleAddressReadyViewModel(private val app: POSFiscalApp) : ExportFileViewModel(app) {
    val companyName = MutableLiveData<String?>()
    val street = MutableLiveData<String?>()
    val buildingNumber = MutableLiveData<String?>()
    val apartmentNumber = MutableLiveData<String?>()
    val postCode = MutableLiveData<String?>()
    val postOffice = MutableLiveData<String?>()
    val city = MutableLiveData<String?>()
    /**
     * Starts false and is set true only in init, when the configuration is fiscal and not in
     * emergency mode.
     */
    val isEdit = MutableLiveData(false)
    /**
     * Set only by moveToEdit, to Event(true), after the memory, daily report and order checks
     * pass.
     */
    val moveToEdit = MutableLiveData<Event<Boolean>>()

    init {
        viewModelScope.launch {
            val fiscalConfig = app.dbRepository.getFiscalConfig()
            if (fiscalConfig.isFiscalOrReadOnly.not()) {
                isEdit.value = false
                // Returning here skips fillValue, so the address fields stay null when the
                // configuration is neither fiscal nor read-only.
                return@launch
            } else if (app.dbRepository.getFiscalConfig().isEmergency(app.dbRepository)) {
                isEdit.value = false
                // Besides blocking editing, emergency mode and the wrong-day case each post an
                // event on the global EventBus for other listeners to handle.
                EventBus.getDefault().post(
                    EmergencyInfoEvent(
                    FiscalDailyReportEndType.SyncTimeEmergency)
                )
            } else if (app.dbRepository.getTimeRegistry().isDayBeforeLastDay()) {
                isEdit.value = false
                EventBus.getDefault().post(SaveOperationNotAllowedWrongDayException())
            } else {
                // Editing is only possible for a fiscal configuration outside emergency mode
                if (fiscalConfig.isFiscal.not()) {
                    isEdit.value = false
                } else {
                    isEdit.value = fiscalConfig.isEmergency(app.dbRepository).not()
                }
            }

            // Reached by the emergency, wrong-day and normal branches, so the address is shown
            // even when editing is blocked.
            fillValue(app.dbRepository.getJPKSettings().getSubject(app.dbRepository))
        }
    }

    private fun fillValue(subject: Subject) {
        setSubject(subject)
    }

    private fun setSubject(subject: Subject) {
        companyName.value = subject.name
        street.value = subject.street
        buildingNumber.value = subject.buildingNumber
        apartmentNumber.value = subject.apartmentNumber
        postOffice.value = subject.postOffice
        postCode.value = subject.postCode
        city.value = subject.city
    }


    fun exportToFile(extension: FileExtension, exportType: ExportType) {
        // Runs on the IO dispatcher, so LiveData is updated with postValue rather than by
        // assigning value.
        viewModelScope.launch(Dispatchers.IO) {
            if (!hasEnoughMemory()) {
                error.postValue(Event(app.getString(R.string.not_enough_memory_error)))
                return@launch
            }
            try {
                loading.postValue(true)
                val exportDocument = XSSFWorkbook().apply {
                    createSubjectSheet(
                        this,
                        app.dbRepository.getJPKSettings().getSubject(app.dbRepository)
                    )
                }
                handleFile(
                    exportDocument,
                    app.getString(R.string.sale_point_address),
                    extension,
                    exportType,
                    ReportType.SALE_POINT_ADDRESS
                )
            } catch (e: Exception) {
                // A failure is only printed and no error event is posted, but the finally block
                // still clears loading.
                e.printStackTrace()
            } finally {
                loading.postValue(false)
            }
        }
    }

    /**
     * Rereads the subject and overwrites all seven fields without repeating the edit checks from
     * init.
     */
    fun invalidateSubjectAddress() {
        viewModelScope.launch {
            setSubject(app.dbRepository.getJPKSettings().getSubject(app.dbRepository))
        }
    }

    fun moveToEdit() {
        viewModelScope.launch {
            if (!hasEnoughMemory()) {
                // viewModelScope runs on the main dispatcher by default, so value can be assigned
                // directly here.
                error.value = Event(app.getString(R.string.not_enough_memory_error))
                return@launch
            }

            // Either an open daily report or an order with any items blocks editing; both must be
            // cleared first.
            if (DailyReport.isOpen(app.dbRepository) || app.dbRepository.setOrGetOrder()
                    .items
                    .isNotEmpty()
            ) {
                error.value = Event(app.getString(R.string.before_you_edit_address_i_have_to_proceed_with_need_to_close_the_fiscal_day_and_discard_selected_order))
            } else {
                moveToEdit.value = Event(true)
            }

        }
    }
}
