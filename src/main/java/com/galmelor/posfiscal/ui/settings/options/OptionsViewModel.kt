/*
 * Backs the options settings screen. On creation it loads the fiscal mode, offline print mode,
 * printer presence and recovery PIN into LiveData. It also exposes actions that change the
 * cashier's auto-logout time, offline mode, certificates and read-only mode. Outcomes reach the UI
 * as one-shot Event values in error and message. All work runs in viewModelScope, but only the
 * certificate refresh is kept in job, so a new refresh or clear() cancels the previous one.
 */
package com.galmelor.posfiscal.ui.settings.options

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.db.beans.config.TimeRegistry
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.models.AutoLogoutTimeValue
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.crk.CRKUtils
import com.galmelor.posfiscal.utils.repository.RepositoryUtils
import com.galmelor.posfiscal.utils.usecase.TurnOnReadOnlyModeUseCase
import com.galmelor.posfiscal.utils.usecase.TurnOnReadOnlyReason
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OptionsViewModel(private val app: POSFiscalApp, private val dbRepository: DBRepository) : ViewModel() {
    /**
     * Tracks only the certificate refresh coroutine; the other launches are not kept.
     */
    private var job: Job? = null

    /**
     * Durations in seconds, used to build the presets and their labels.
     */
    private val minute = 60
    private val hour = 60 * 60

    val error = MutableLiveData<Event<String?>>()
    val message = MutableLiveData<Event<String?>>()

    val showPin = MutableLiveData(false)
    val showInfoDialog = MutableLiveData(false)
    val mibeNixMode = MutableLiveData(false)

    val offlineMode = MutableLiveData(false)
    /**
     * Becomes false once init finds a stored printer.
     */
    val offlineModeEnabled = MutableLiveData(true)

    val recoveryPin = MutableLiveData<String?>()
    /**
     * Snapshot taken at construction; 0 when no cashier is logged in.
     */
    val autoLogoutValue = MutableLiveData(CurrentCashier.currentCashier?.autoLogoutSeconds ?: 0)

    init {
        viewModelScope.launch {
            checkFiscalMode()
            offlineMode.postValue(AppSettings.isOfflineMode(dbRepository))
            offlineModeEnabled.postValue(dbRepository.getPrinter() == null)
            recoveryPin.value = AppSettings.getRecoveryPin(app)
        }
    }

    private fun getTimeValue(seconds: Int): AutoLogoutTimeValue {
        return AutoLogoutTimeValue(seconds, getDisplayValue(seconds))
    }

    /**
     * Builds a fresh list on each access: nine presets from 1 minute to 12 hours, labelled through
     * getDisplayValue.
     */
    val autoLogoutTimeValues: ArrayList<AutoLogoutTimeValue>
        get() = arrayListOf(
            getTimeValue(minute), getTimeValue(minute * 5),getTimeValue(minute * 15),
            getTimeValue(minute * 30),
            getTimeValue(hour), getTimeValue(hour * 2), getTimeValue(hour * 4), getTimeValue(hour * 8), getTimeValue(hour * 12)
        )

    /**
     * Integer division truncates: 900 gives "15" plus the minutes string, while 5400 (1.5 h) gives
     * "1" plus the hours string.
     */
    fun getDisplayValue(seconds: Int): String {
        return if (seconds < hour) (seconds / minute).toString() + " " + app.getString(R.string.minutes)
        else (seconds / hour).toString() + " " + app.getString(R.string.hours)
    }

    /**
     * Sets mibeNixMode for a non-fiscal config or for emergency mode, and never resets it.
     * isEmergency is only evaluated when the config is fiscal.
     */
    suspend fun checkFiscalMode() {
        val fiscalConfig = dbRepository.getFiscalConfig()
        if (!fiscalConfig.isFiscal) {
            mibeNixMode.value = true
            return
        }
        if (fiscalConfig.isEmergency(dbRepository)) {
            mibeNixMode.value = true
            return
        }
    }

    fun clear() {
        job?.cancel()
    }

    /**
     * Preconditions run in order: free memory, no emergency mode, and no time registry dated
     * before the last day. The first failure posts an error and ends the refresh.
     */
    fun refreshCertificate() {
        job?.cancel()
        job = viewModelScope.launch {
            try {


                if (!dbRepository.hasEnoughMemory()) {
                    error.value = Event(app.getString(R.string.error_not_enough_memory))
                    return@launch
                }

                if (app.dbRepository.getFiscalConfig().isEmergency(app.dbRepository)) {
                    error.value = Event(app.getString(R.string.error_in_emergency_mode))
                    return@launch
                }

                val tableRegisterModel: TimeRegistry? = dbRepository.getTimeRegistryIfExist()
                if (tableRegisterModel != null && tableRegisterModel.isDayBeforeLastDay()) {
                    error.value = Event(app.getString(R.string.fpm_show_error_opening_day_before))
                    return@launch
                }


                val fiscalConfig = dbRepository.getFiscalConfig()
                // Without a token nothing is refreshed and no message is posted.
                fiscalConfig.token?.let {
                    val refreshResponse = RepositoryUtils.refreshCerts(app, it)
                    val fiscalId = refreshResponse.deviceFiscalId
                    val certificateSettings = refreshResponse.certificateSettings
                    // Keys are sent before anything is stored locally, so if sending throws, the
                    // certificates are not saved and the catch block reports the failure.
                    CRKUtils.sendRepositoryKeys(
                        app,
                        certificateSettings,
                        fiscalId
                    )

                    dbRepository.saveCertificates(certificateSettings, true)

                    // Records one public key update event per key, TLS first and then ENC.
                    FiscalEvent.createPublicKeyUpdateEvent(
                        dbRepository,
                        certificateSettings.publicKeyTLSString,
                        "TLS",
                        app
                    )
                    FiscalEvent.createPublicKeyUpdateEvent(
                        dbRepository,
                        certificateSettings.publicKeyDataString,
                        "ENC",
                        app
                    )

                    // Posted only after the certificates and both events are saved.
                    message.value = Event(app.getString(R.string.log_out_of_application))

                }
            } catch (exception: Exception) {
                OptionsViewModel::class.simpleName
                exception.message

                job?.cancel()
                // Failures are reported through message rather than error, and the text may be
                // null.
                message.value = Event(exception.message)
            }
        }
    }

    fun saveOfflineMode(offline:Boolean) {
        viewModelScope.launch {
            Preferences.saveBoolean(dbRepository, PreferencesKey.OfflinePrintMode, offline)
            offlineMode.postValue(offline)
        }
    }

    fun setAutoLogoutValue(seconds:Int, success: (Int) -> Unit) {
        viewModelScope.launch {
            // With no logged-in cashier nothing is saved and success is never called.
            val cashier = CurrentCashier.currentCashier ?: return@launch
            cashier.autoLogoutSeconds = seconds
            CurrentCashier.currentCashier = cashier

            // The in-memory cashier is updated first, then the stored user record.
            app.dbRepository.updateUser(seconds, cashier.id)
            autoLogoutValue.postValue(seconds)
            // Runs after the LiveData post, inside the launched coroutine.
            success.invoke(seconds)
        }
    }

    /**
     * Exposes autoLogoutValue as read-only LiveData.
     */
    fun autoLogoutValueLiveData():LiveData<Int> {
        return autoLogoutValue
    }

    // Switches to read-only mode unless the current draft order still has items
    fun turnOnReadOnlyMode() {
        viewModelScope.launch {
            val currentOrder = app.dbRepository.setOrGetOrder()
            // setOrGetOrder yields the current draft, so any item in it blocks the switch.
            if (currentOrder.items.isNotEmpty()) {
                error.value = Event(app.getString(R.string.read_only_mode_not_possible_while_draft))
                return@launch
            }
            // Exceptions from the use case are swallowed, so a failed switch gives the UI no
            // feedback.
            try {
                TurnOnReadOnlyModeUseCase.invoke(app=app, reasonReadOnly= TurnOnReadOnlyReason.ManualReadOnly)
            } catch (e:Exception) {
                OptionsViewModel::class.simpleName
                e.message
            }
        }
    }
}
