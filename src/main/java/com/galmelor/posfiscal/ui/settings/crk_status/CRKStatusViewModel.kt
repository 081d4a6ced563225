/*
 * Backs the CRK status settings screen by running a live connection test against the CPD service
 * and by showing connection results already stored in preferences. crkStatusTest reads the fiscal
 * config, stops with an error message when CRK is neither fiscal nor read-only, and otherwise
 * pings CPDRepository, driving isLoading followed by either isSuccess or isError. refreshCrkStatus
 * reads saved dates, error messages and the last send result, then works out the next
 * synchronization time. The init block starts one test when the model is created; refreshCrkStatus
 * runs only when it is called.
 */
package com.galmelor.posfiscal.ui.settings.crk_status

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.service.CPDRepository
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class CRKStatusViewModel(private val dbRepository: DBRepository, private val app: POSFiscalApp) : AndroidViewModel(app) {
    /**
     * isError carries the message text to show rather than a flag, and isSuccess is only ever set
     * to true.
     */
    val isLoading = MutableLiveData<Boolean>()
    val isSuccess = MutableLiveData<Boolean>()
    val isError = MutableLiveData<String>()

    private val mutableCommandCrkApiDate = MutableLiveData<Date?>()
    private val mutableCommandCrkApiErrorMessage = MutableLiveData<String>()
    private val mutableDateCrkApiDate = MutableLiveData<Date?>()
    private val mutableDateCrkApiErrorMessage = MutableLiveData<String>()
    private val mutableLastCrkSendJpkDate = MutableLiveData<String>()
    private val mutableNextSynchronizationDate = MutableLiveData<String>()

    val commandCrkApiDate: LiveData<Date?> get() = mutableCommandCrkApiDate
    val commandCrkApiErrorMessage: LiveData<String> get() = mutableCommandCrkApiErrorMessage
    val dateCrkApiDate: LiveData<Date?> get() = mutableDateCrkApiDate
    val dateCrkApiErrorMessage: LiveData<String> get() = mutableDateCrkApiErrorMessage
    val lastCrkSendJpkDate: LiveData<String> get() = mutableLastCrkSendJpkDate
    val nextSynchronizationDate: LiveData<String> get() = mutableNextSynchronizationDate

    fun crkStatusTest() {
        viewModelScope.launch {
            val fiscalConfig = dbRepository.getFiscalConfig()

            // This check stops before any network call; isReadOnly only picks which message is
            // shown.
            if (!fiscalConfig.isFiscalOrReadOnly) {
                if (fiscalConfig.isReadOnly) {
                    isLoading.value = false
                    isError.value = app.getString(R.string.connection_test_result_error_crk_only_read)
                } else {
                    isLoading.value = false
                    isError.value = app.getString(R.string.connection_test_result_crk_not_configured)
                }
                return@launch
            }

            try {
                // Loading is switched on only after the config check passes, so the early exits
                // above only ever set it to false.
                isLoading.value = true

                val jpkSettings = dbRepository.getJPKSettings()
                val settings = jpkSettings.getCertificatesSettings(dbRepository)
                val isProduction = AppSettings.isCrkProduction(dbRepository)

                val result =
                    CPDRepository.getInstance(app, settings, dbRepository, isProduction)
                        .pingCPDAsync(jpkSettings.deviceFiscalId)
                        .await()

                // A false result is turned into an exception carrying the response code, so the
                // catch block reports it the same way as any thrown failure; the generic
                // connection message is used only when the exception has no message.
                if (!result.result) {
                    throw Exception(app.getString(R.string.connection_test_result_error,
                        result.responseCode.toString()))
                }

                isLoading.value = false
                isSuccess.value = true

            } catch (e: Exception) {
                isLoading.value = false
                isError.value = e.message ?: app.getString(R.string.connection_test_result_error_crk_connection)
            }
        }
    }

    fun refreshCrkStatus() {
        viewModelScope.launch {
            // The stored connection dates are posted before the fiscal check, so they still show
            // when CRK is disabled.
            mutableCommandCrkApiDate.postValue(Preferences.getDate(dbRepository, PreferencesKey.CommandCrkApiConnectionDate))
            mutableDateCrkApiDate.postValue(Preferences.getDate(dbRepository, PreferencesKey.DataCrkApiConnectionDate))

            if (!dbRepository.getFiscalConfig().isFiscalOrReadOnly) {
                val notAvailable = app.getString(R.string.crk_state_crk_disabled)
                mutableCommandCrkApiErrorMessage.postValue(notAvailable)
                mutableDateCrkApiErrorMessage.postValue(notAvailable)
                // Empty strings clear any previously shown send and synchronization dates.
                mutableLastCrkSendJpkDate.postValue("")
                mutableNextSynchronizationDate.postValue("")
                return@launch
            }

            mutableCommandCrkApiErrorMessage.postValue(
                Preferences.getValue(dbRepository, PreferencesKey.CommandCrkApiConnectionErrorMessage, ""))

            mutableDateCrkApiErrorMessage.postValue(
                Preferences.getValue(dbRepository, PreferencesKey.DataCrkApiConnectionErrorMessage, ""))

            val lastCrkSendJpkDate = Preferences.getDateOrNull(dbRepository, PreferencesKey.LastCrkSendJPKDate)
            if (lastCrkSendJpkDate == null) {
                val notAvailable = app.getString(R.string.crk_state_not_available)
                mutableLastCrkSendJpkDate.postValue(notAvailable)
                mutableNextSynchronizationDate.postValue(notAvailable)
                return@launch
            }

            val jpkSettings = dbRepository.getJPKSettings()

            // sendFreqEventHub is read as seconds, so a value of 3600 becomes 3,600,000 ms.
            val freqEventHubMs = TimeUnit.SECONDS.toMillis(jpkSettings.sendFreqEventHub)
            // 7,200,000 ms is two hours, the cap applied after a failed send.
            val twoHoursMs = 7200000L

            // With no stored result this defaults to success, so the full frequency is used.
            val lastStatusSendJPKWasSuccess = Preferences.getBoolean(dbRepository, PreferencesKey.LastCrkSendJPKResult, true)

            // After a failed send the next attempt is due within two hours at most
            val nextSynchronizationTime =
                if (lastStatusSendJPKWasSuccess)
                    // Example: last send at 10:00 with a frequency of 14400 s gives 14:00 after a
                    // success and 12:00 after a failure; with 3600 s both cases give 11:00.
                    lastCrkSendJpkDate.time + freqEventHubMs
                else
                    lastCrkSendJpkDate.time + if (freqEventHubMs > twoHoursMs) twoHoursMs else freqEventHubMs

            // The next date uses the same formatting as the last send date.
            mutableNextSynchronizationDate.postValue(Date(nextSynchronizationTime).toSimpleDateAndHour())
            mutableLastCrkSendJpkDate.postValue(lastCrkSendJpkDate.toSimpleDateAndHour())
        }
    }

    init {
        // crkStatusTest launches its own coroutine, so the outer launch only makes the call.
        viewModelScope.launch { crkStatusTest() }
    }
}
