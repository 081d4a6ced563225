/*
 * Periodically checks whether the last security verification is too old and reports this through
 * EventBus. startInterval schedules the runnable on a single-thread scheduler at once and then
 * every 60 minutes. Each run launches a coroutine in viewModelScope that reads the stored date and
 * posts ServiceIntervalErrorEvent when at least 240 minutes have passed.
 */
package com.galmelor.posfiscal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.models.events.verification.events.ServiceIntervalErrorEvent
import com.galmelor.posfiscal.utils.DateUtils

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

@Suppress("KotlinConstantConditions")
class SecurityCheckViewModel(private val app: POSFiscalApp) : ViewModel() {
    /**
     * Kept so that a second startInterval call can cancel the earlier schedule instead of running
     * two side by side.
     */
    private var scheduledFuture: ScheduledFuture<*>? = null
    private val executorService: ScheduledExecutorService =
        Executors.newScheduledThreadPool(1)

    /**
     * The runnable returns as soon as it has launched the coroutine, so the 60-minute delay is
     * counted from the launch, not from when the check finishes.
     */
    private val runnable = Runnable {
        viewModelScope.launch {
            // When no date is stored, DateUtils.currentDate is used as the fallback value.
            val lastRun = Preferences.getDate(
                app.dbRepository,
                PreferencesKey.LastSecurityVerificationDate,
                DateUtils.currentDate
            )
            val currentTime = System.currentTimeMillis()
            val time = currentTime - lastRun.time
            // For example, 14,400,000 ms is 240 minutes and posts the event, while 14,340,000 ms
            // is 239 minutes and does not. A stored date in the future gives a negative difference
            // and never posts.
            if (TimeUnit.MILLISECONDS.toMinutes(time) >= 240L) {// minutes
                    EventBus.getDefault().post(
                        ServiceIntervalErrorEvent(
                            R.string.exception_security_report_sending_failure
                        )
                    )
            }
        }
    }

    fun startInterval() {
        // cancel(false) lets a check that is already running finish before the schedule is
        // replaced.
        scheduledFuture?.cancel(false)
        scheduledFuture = executorService?.scheduleWithFixedDelay(runnable,0,60, TimeUnit.MINUTES)
    }
}
