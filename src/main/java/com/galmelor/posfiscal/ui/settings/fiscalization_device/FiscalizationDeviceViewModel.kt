/*
 * Runs the two fiscal-device workflows for the settings screen, cancelling a pending fiscalization
 * and performing a new one, as coroutines on viewModelScope, and exposes their progress and
 * outcome as LiveData. Each workflow raises its own progress flag and then runs a chain of checks.
 * Any failed check clears the flag and ends the coroutine, while the remaining steps call CRKUtils
 * with the token from the stored fiscal config. Init loads the configured taxes into ptuList as
 * text. Success is reported through successFiscalization and EventBus events.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.models.events.CheckConfigEvent
import com.galmelor.posfiscal.models.events.FiscalPendingEvent
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.crk.CRKUtils
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.mock.DefaultTaxes
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class FiscalizationDeviceViewModel(private val app: POSFiscalApp) : ViewModel() {

    //region Properties
    val progressBarVisible = MutableLiveData(false)
    /**
     * Kept apart from progressBarVisible so cancelling and fiscalizing each drive their own
     * indicator.
     */
    val cancelProgressBarVisible = MutableLiveData(false)
    /**
     * Receives Event(true) only at the very end of makeFiscal, after every earlier step has run.
     */
    val successFiscalization: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val ptuList = MutableLiveData<String>()
    //endregion

    //region Method
    init {
        viewModelScope.launch {
            // The text comes from Tax.ptuToString over the taxes DefaultTaxes reads from
            // dbRepository.
            ptuList.postValue(
                Tax.ptuToString(
                    DefaultTaxes().getConfiguredTax(app.dbRepository)
                )
            )
        }
    }

    fun cancelFiscal() {
        viewModelScope.launch {
            cancelProgressBarVisible.value = true

            // When the process state is unknown, the user gets a warning with the help-desk phone
            // number instead of a cancel attempt on the device.
            if (CRKUtils.isFiscalizationProcessUnknown(app)) {
                app.showToast(app.getString(R.string.check_config_warning_msg, AppSettings.getHelpDeskPhoneNo(app)))
                cancelProgressBarVisible.value = false
                return@launch
            }

            if (!CRKUtils.checkDevice(app)) {
                cancelProgressBarVisible.value = false
                return@launch
            }

            // A missing token ends the workflow without a message, but the flag is still cleared
            // so the indicator does not stay on.
            val token = app.dbRepository.getFiscalConfig().token ?: let {
                cancelProgressBarVisible.value = false
                return@launch
            }

            val result = CRKUtils.cancelFiscal(app, token)
            // FiscalPendingEvent goes out only when the device call returns true, and the flag is
            // cleared in both cases.
            if (result) {
                EventBus.getDefault().post(FiscalPendingEvent())
            }
            cancelProgressBarVisible.value = false
        }
    }

    fun makeFiscal(activity: FiscalActivity) {
        viewModelScope.launch {
            progressBarVisible.value = true

            // The memory check comes first, so the device is not contacted when storage is short.
            if (!app.dbRepository.hasEnoughMemory()) {
                progressBarVisible.value = false
                return@launch
            }

            if (!CRKUtils.checkDevice(app)) {
                progressBarVisible.value = false
                return@launch
            }

            val token = app.dbRepository.getFiscalConfig().token ?: let {
                progressBarVisible.value = false
                return@launch
            }
            // The form is fetched once and reused both for makeFiscal and for printing the
            // fiscalization report.
            val form = CRKUtils.getForm(app, token) ?: let {
                progressBarVisible.value = false
                return@launch
            }

            // The !! throws when no cashier is set, skipping every later progress-flag reset.
            val cashier = CurrentCashier.getCurrentCashier()!!
            val isDone = CRKUtils.makeFiscal(app, cashier, form, token)

            if (!isDone) {
                progressBarVisible.value = false
                return@launch
            }

            val jpkSetting = app.dbRepository.getJPKSettings()
            val certificates: CertificateSettings = jpkSetting.getCertificatesSettings(app.dbRepository)

            // The result of this call is not checked, so the workflow continues whatever it
            // returns.
            CRKUtils.getEventSasToken(
                app,
                certificates,
                app.dbRepository
            )

            // Both keys get the same current date, which marks the JPK send and the schedule fetch
            // as done at fiscalization time.
            Preferences.saveDate(
                app.dbRepository,
                PreferencesKey.LastCrkSendJPKDate,
                DateUtils.currentDate
            )

            Preferences.saveDate(
                app.dbRepository,
                PreferencesKey.LastCrkGetScheduleDate,
                DateUtils.currentDate
            )

            activity.startService()

            val fiscalizationReport = app.dbRepository.getFiscalizationReport()

            fiscalizationReport.print(app, jpkSetting, form)
            app.dbRepository.setOrGetOrder()
            // The delay suspends the coroutine without blocking the main thread. If viewModelScope
            // is cancelled during the pause, the success event and CheckConfigEvent are never
            // sent.
            delay(1_000) // short pause before reporting success
            successFiscalization.value = Event(true)
            EventBus.getDefault().post(CheckConfigEvent())
        }
    }
    //endregion
}
