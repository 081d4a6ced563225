/*
 * Holds three on/off flags for the reports screen and decides whether a requested report may be
 * shown. The flags are filled once from the fiscal config and app settings when the ViewModel is
 * created. showReport reads the fiscal config again on each call, so a switch into emergency mode
 * takes effect without recreating the ViewModel. In that mode an event is posted instead of
 * calling the supplied dialog callback.
 */
package com.galmelor.posfiscal.ui.reports.reports

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.models.events.verification.events.EmergencyInfoEvent
import com.galmelor.posfiscal.models.report.PeriodicReportType
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ReportsViewModel(private val dbRepository: DBRepository): ViewModel() {


    /**
     * These defaults apply until the init coroutine finishes: observers first see false here and
     * true for the two item flags, then the loaded values.
     */
    val isReadOnlyMode: MutableLiveData<Boolean> = MutableLiveData(false)
    val isRefundItems: MutableLiveData<Boolean> = MutableLiveData(true)
    val isReturnableItems: MutableLiveData<Boolean> = MutableLiveData(true)

    init {
        viewModelScope.launch {
            isReadOnlyMode.value = dbRepository.getFiscalConfig().isReadOnly
            isRefundItems.value = AppSettings.isEnableRefundItems(dbRepository)
            isReturnableItems.value = AppSettings.isEnableReturnableItems(dbRepository)
        }
    }

    fun showReport(reportType: PeriodicReportType,
                   reportTypeFull: PeriodicReportType,
                   showDialog: (reportType: PeriodicReportType,
                                reportTypeFull: PeriodicReportType) -> Unit) {

        viewModelScope.launch {

            val fiscalConfig = dbRepository.getFiscalConfig()

            // In emergency mode the user is informed instead of being shown the report dialog
            if (fiscalConfig.isEmergency(dbRepository)){
                EventBus.getDefault().post(EmergencyInfoEvent(FiscalDailyReportEndType.SyncTimeEmergency))
            }else {
                showDialog(reportType, reportTypeFull)
            }
        }
    }
}
