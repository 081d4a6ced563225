/*
 * Drives a time-settings screen: it publishes the current terminal time and the last NTP sync time
 * to LiveData every second, applies a manually chosen time as a stored offset, and runs an NTP
 * sync after a series of checks. time() starts a self-rescheduling main-thread loop of refreshTime
 * calls, and stop() or onCleared ends it by setting the shared stop flag, which the loop checks
 * before each refresh. setNewTime and syncWithNTP run in viewModelScope and report their outcomes
 * through syncError, validationError, isLoading and displaySetTimeDialog.
 */
package com.galmelor.posfiscal.ui.settings.time

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.reports.DailyReport
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHourWithShortTimeZone
import kotlinx.coroutines.launch
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class TimeViewModel(private val application: POSFiscalApp) : AndroidViewModel(application) {
    /**
     * Checked by each posted runnable; once it is true, the next tick neither refreshes nor
     * reschedules, so the loop ends within about one second.
     */
    private var stop = false

    /**
     * Bound to the main looper, so the refresh loop runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    val crkTimeValue = MutableLiveData<String>()
    val ntpSyncTimeValue = MutableLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()
    val syncError = MutableLiveData(TimeSetStatus.None)
    val validationError = MutableLiveData<String>()
    val displaySetTimeDialog = MutableLiveData(Event(false))

    fun time() {
        stop = false

        refreshTime()
        handler.postDelayed(refreshTimeRunnable(), ONE_SECOND)
    }

    private fun refreshTime() {
        viewModelScope.launch {
            crkTimeValue.postValue(DateUtils.getCurrentDate().toSimpleDateAndHourWithShortTimeZone())
            val lastTimeSync =
                Preferences.getDateOrNull(application.dbRepository, PreferencesKey.LastNTPSyncDate)
            // Posts empty text when no sync date is stored.
            val lastTimeSyncText = lastTimeSync?.toSimpleDateAndHourWithShortTimeZone() ?: ""
            ntpSyncTimeValue.postValue(lastTimeSyncText)
        }
    }

    /**
     * Each run posts a fresh runnable, so the loop continues one tick at a time until stop is set.
     */
    private fun refreshTimeRunnable(): Runnable {
        return Runnable {
            if (!stop) {
                refreshTime()
                handler.postDelayed(refreshTimeRunnable(), ONE_SECOND)
                TimeViewModel::class.simpleName
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        stop = true
    }

    enum class TimeSetStatus {
        None, Success, DatabaseError, SyncError, MaxOffsetError, EmergencySyncError
    }

    fun setNewTime(newDate: Date) {
        viewModelScope.launch {

            val timeRegistry = application.dbRepository.getTimeRegistry()
            // Gives the offset of the chosen time from the current terminal time, in whole
            // seconds; for example, choosing 10:30:00 while the terminal reads 10:00:00 gives
            // 1800.
            val newOffset = TimeUnit.MILLISECONDS.toSeconds(newDate.time - DateUtils.getCurrentDate().time)
            // Adds the stored offset, so the limit applies to the total shift; for example, a
            // stored 6000 plus a new 1800 gives 7800, which is over the limit.
            val timeOffset = newOffset + timeRegistry.timeOffset
            // Maximum allowed offset: two hours, in seconds.
            if (7200 < abs(timeOffset)) {
                syncError.value = TimeSetStatus.MaxOffsetError
                return@launch
            }

            // Rejects a date before the registry's last day, leaving the stored offset unchanged.
            if (application.dbRepository.getTimeRegistry().isDayBeforeLastDay(newDate)) {
                syncError.value = TimeSetStatus.DatabaseError
                return@launch
            }

            // Success is published before the offset is saved and the fiscal event is created.
            syncError.value = TimeSetStatus.Success
            application.dbRepository.saveTimeRegistryTimeOffset(timeOffset)

            DateUtils.handleNewTime(newDate.time)
            FiscalEvent.createDateManualUpdateEvent(application.dbRepository, newDate, application)
        }
    }


    fun stop() {
        stop = true
    }

    fun syncWithNTP() {
        val posRepository = application.dbRepository
        viewModelScope.launch {
            val fiscalConfig = posRepository.getFiscalConfig()

            // The checks run in order, and the first failure sets validationError and returns
            // before isLoading is set, so a rejected request never shows loading.
            if (fiscalConfig.isReadOnly) {
                validationError.value =
                    application.getString(R.string.read_only_terminal_description)
                return@launch
            }

            if (!posRepository.hasEnoughMemory()) {
                validationError.value =
                    application.getString(R.string.db_infinite_loop_title)
                return@launch
            }

            val openOrder = posRepository.getOpenOrder()
            // An open order blocks the sync only when it has items.
            if (openOrder != null && openOrder.items.isNotEmpty()) {
                validationError.value =
                    application.getString(R.string.day_already_closed_title)
                return@launch
            }

            if (DailyReport.isOpen(posRepository)) {
                validationError.value =
                    application.getString(R.string.day_already_closed_title)
                return@launch
            }

            isLoading.value = true
            // Suspends until the sync finishes; each of the three outcomes below clears isLoading.
            val success = DateUtils.syncDateAsync(posRepository, application)

            if (success) {
                Preferences.saveBoolean(posRepository, PreferencesKey.LastNTPSyncSuccess, success)
                syncError.value = TimeSetStatus.Success
                isLoading.value = false
                return@launch
            }

            val config = posRepository.getFiscalConfig()
            if (config.isEmergency(posRepository)) {
                syncError.value = TimeSetStatus.EmergencySyncError
                isLoading.value = false
                return@launch
            }

            syncError.value = TimeSetStatus.SyncError
            // Enable set time dialog when ntp sync fails.
            displaySetTimeDialog.value =
                Event(Preferences.getBoolean(posRepository, PreferencesKey.LastNTPSyncSuccess, true).not())
            isLoading.value = false
        }
    }
}
