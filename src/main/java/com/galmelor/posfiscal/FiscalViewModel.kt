/*
 * Holds the point-of-sale session and mode logic: it runs an automatic-logout timer, limits status
 * checks to one a minute, publishes the application mode and barcode lookups on the EventBus, and
 * closes the fiscal day in emergencies. Repository work runs in viewModelScope coroutines, and
 * results reach the UI through LiveData fields or EventBus posts. setLogoutSchedule,
 * restartLogoutSchedule and clearLogoutExecutor share the pending timer through logoutFuture.
 * onPause and onResume pass a background flag and a timestamp through preferences, so returning to
 * the app after the cashier's timeout also logs out; this needs the view model registered as a
 * lifecycle observer.
 */
package com.galmelor.posfiscal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.models.events.BarcodeEvent
import com.galmelor.posfiscal.models.events.LogoutEvent
import com.galmelor.posfiscal.models.events.RefreshDraft
import com.galmelor.posfiscal.models.events.mode.EmergencyEvent
import com.galmelor.posfiscal.models.events.mode.FiscalizedEvent
import com.galmelor.posfiscal.models.events.mode.NonFiscalizedEvent
import com.galmelor.posfiscal.models.events.mode.ReadOnlyEvent
import com.galmelor.posfiscal.models.events.mode.SyncingEvent
import com.galmelor.posfiscal.models.events.verification.events.VerificationSuccessEvent
import com.galmelor.posfiscal.models.events.verification.events.FiscalVerificationEvent
import com.galmelor.posfiscal.printing.printouts.CanceledReceiptPrint
import com.galmelor.posfiscal.printing.printouts.FiscalDailyReportPrint
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.service.CRKService
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.extensions.getPreferencesValue
import com.galmelor.posfiscal.utils.extensions.savePreferencesValue
import com.galmelor.posfiscal.utils.repository.RepositoryUtils
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class FiscalViewModel(val app: POSFiscalApp) : ViewModel(), LifecycleObserver {

    /**
     * This single-thread scheduler serves only the auto-logout timer, so logoutRunnable posts
     * LogoutEvent from this background thread rather than the main thread.
     */
    private val logoutExecutor = Executors.newScheduledThreadPool(1)
    /**
     * Holds the pending logout; each setLogoutSchedule call replaces it.
     */
    private var logoutFuture: ScheduledFuture<*>? = null
    /**
     * Time of the last accepted status check in milliseconds. Starting at 0 lets the first
     * checkApplication call through and makes getLastCheckApplicationCounter return 0 until then.
     */
    private var lastExpirationCheckTime = 0L

    val showTimeDialog = MutableLiveData(false)
    val resetBadge = MutableLiveData<Event<Boolean>>()
    val showMibeNixInfo = MutableLiveData<Event<Boolean>>()
    /**
     * Starts in a success state until another verification event is assigned.
     */
    val securityIcon = MutableLiveData<FiscalVerificationEvent>(VerificationSuccessEvent(2131951716))

    private fun logout() {
        // Logout itself is left to whatever subscribes to LogoutEvent.
        EventBus.getDefault().post(LogoutEvent())
    }

    private val logoutRunnable = Runnable { logout() }

    fun checkApplication() {
        viewModelScope.launch {
            val currentTime = System.currentTimeMillis()
            // A call within 60,000 ms of the last accepted one does nothing; for example, a call
            // 45 s later is skipped. The timestamp is set before checkStatus runs, so a check that
            // fails still starts the one-minute window.
            if ((currentTime - lastExpirationCheckTime) >= TimeUnit.MINUTES.toMillis(1)) {
                lastExpirationCheckTime = currentTime
                RepositoryUtils.checkStatus(app)
            }
        }
    }

    fun checkInfoAfterLogin() {
        viewModelScope.launch {
            val config = app.dbRepository.getFiscalConfig()
            // Only true is ever posted here; nothing is posted when the config reports no device
            // check.
            if (config.shouldCheckDeviceStatus()) showMibeNixInfo.value = Event(true)
        }
    }

    fun clearLogoutExecutor() {
        // Passing false lets a logout that is already running finish. The executor stays alive so
        // setLogoutSchedule can reuse it.
        logoutFuture?.cancel(false)
    }

    fun closeEmergencyDailyReport(fiscalDailyReportEndType: FiscalDailyReportEndType) {
        viewModelScope.launch {
            val user = app.dbRepository.getInternalUser()
            var draft = app.dbRepository.setOrGetOrder()
            val jpkSettings = app.dbRepository.getJPKSettings()
            // The subject is resolved through the repository and shared by every printout below.
            val subject = jpkSettings.getSubject(app.dbRepository)
            val config = app.dbRepository.getFiscalConfig()
            val timeRegistry = app.dbRepository.getTimeRegistry()

            // An order with null or empty items has nothing to cancel, so only the report is
            // finished and no new draft is made. A null report ends the coroutine without output.
            if (draft.items.isNullOrEmpty()) {
                val dailyReport = app.dbRepository.finishDailyReport(
                    app.dbRepository.getDailyReport(),
                    user,
                    app,
                    fiscalDailyReportEndType
                ) ?: return@launch
                // Printing is skipped when no printer is available, but the report is still
                // finished.
                if (PrinterService.isAvailable(app)) {
                    PrinterService.print(
                        app, FiscalDailyReportPrint(
                            app,
                            subject,
                            dailyReport
                        ).printBitmaps, UUID.randomUUID()
                    )
                }
                return@launch
            }

            // The cancellation is dated from the time registry's lastSaveDate, not from the device
            // clock.
            val cancelReceiptContainer = app.dbRepository.cancelOrder(
                draft,
                user,
                app,
                true,
                timeRegistry.lastSaveDate
            )

            val canceledReceipt = cancelReceiptContainer.receipt

            if (canceledReceipt != null) {
                // The report is finished only after the cancel, and only when the cancel produced
                // a receipt.
                val dailyReport = app.dbRepository.finishDailyReport(
                    app.dbRepository.getDailyReport(),
                    user,
                    app,
                    fiscalDailyReportEndType
                )
                if (dailyReport != null) {
                    if (PrinterService.isAvailable(app)) {
                        val canceledReceiptPrint = CanceledReceiptPrint(
                            app,
                            subject,
                            canceledReceipt,
                            config
                        ).printBitmaps
                        val fiscalDailyReportPrint = FiscalDailyReportPrint(app, subject, dailyReport).printBitmaps
                        val allPrints = arrayListOf<PrintingBitmap>().apply {
                            addAll(canceledReceiptPrint)
                            addAll(fiscalDailyReportPrint)
                        }
                        // Both printouts go out as one job keyed by the canceled receipt's id with
                        // markPrinted set. Report-only prints use a random UUID instead.
                        PrinterService.print(app, allPrints, canceledReceipt.id, markPrinted = true)
                    }

                    val calendar = Calendar.getInstance()
                    calendar.time = timeRegistry.lastSaveDate
                    // The new draft is stamped one second after the last saved time. For example,
                    // a lastSaveDate of 10:00:00 gives a createdAt of 10:00:01.
                    calendar.add(Calendar.SECOND, 1)
                    val date = calendar.time

                    draft = Draft(createdAt = date)
                    // After the insert, RefreshDraft tells subscribers to reload and resetBadge is
                    // set with postValue, which may be called off the main thread.
                    draft.insertIntoDB(app.dbRepository, false)
                    EventBus.getDefault().post(RefreshDraft())
                    resetBadge.postValue(Event(true))
                    return@launch
                }
            }

            // No receipt was canceled or no report came back: close the day with the report printout only
            val dailyReport = app.dbRepository.finishDailyReport(
                app.dbRepository.getDailyReport(),
                user,
                app,
                fiscalDailyReportEndType
            ) ?: return@launch
            // Same print path as the empty-order case, but here a fresh draft is still created
            // afterwards.
            if (PrinterService.isAvailable(app)) {
                PrinterService.print(
                    app, FiscalDailyReportPrint(
                        app,
                        subject,
                        dailyReport
                    ).printBitmaps, UUID.randomUUID()
                )
            }

            val calendar = Calendar.getInstance()
            calendar.time = timeRegistry.lastSaveDate
            calendar.add(Calendar.SECOND, 1)
            val date = calendar.time

            draft = Draft(createdAt = date)
            draft.insertIntoDB(app.dbRepository, false)
            EventBus.getDefault().post(RefreshDraft())
            resetBadge.postValue(Event(true))
        }
    }

    fun findItemByBarcode(barcode: String) {
        viewModelScope.launch {
            // Posted as sticky, so a subscriber that registers after the lookup still receives the
            // latest result. The lookup result is passed on unchanged.
            EventBus.getDefault().postSticky(BarcodeEvent(barcode, app.dbRepository.getItemByBarcode(barcode)))
        }
    }

    fun getLastCheckApplicationCounter(): Int {
        // Gives the seconds left in the throttle window. For example, a check 20 s ago gives 40,
        // and 60 s or more gives 0; before any check the gap is huge, so the result is 0.
        val difference = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastExpirationCheckTime)
        return if (difference < 60) (60 - difference).toInt() else 0
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        // onResume reads both values back; nothing here clears them after resume.
        app.savePreferencesValue("isWasBackground", true)
        app.savePreferencesValue("orientation_time", System.currentTimeMillis())
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        // With no cashier there is no one to log out and no timeout to compare.
        val cashier = CurrentCashier.currentCashier ?: return
        val isWasBackground = app.getPreferencesValue("isWasBackground", false)
        // Falling back to the current time makes a missing timestamp look as if the app was just
        // paused.
        val orientationTime = app.getPreferencesValue("orientation_time", System.currentTimeMillis())
        // Example: with autoLogoutSeconds of 300 and a pause at T, resuming at T+301 s with the
        // flag set logs out, while resuming at T+200 s does not.
        if ((System.currentTimeMillis() > TimeUnit.MILLISECONDS.convert(cashier.autoLogoutSeconds.toLong(), TimeUnit.SECONDS) + orientationTime) && isWasBackground) logout()
    }

    fun restartLogoutSchedule() {
        val currentCashier = CurrentCashier.currentCashier
        // With no cashier the timer is only cancelled; otherwise it restarts with that cashier's
        // timeout.
        if (currentCashier == null) logoutFuture?.cancel(false)
        else setLogoutSchedule(currentCashier.autoLogoutSeconds)
    }

    fun setApplicationModeBar() {
        viewModelScope.launch {
            // Syncing takes priority; otherwise read-only, then emergency, then fiscal or
            // non-fiscal is checked, and exactly one mode event is posted.
            if (CRKService.syncingState != CRKService.SyncingState.Wait) EventBus.getDefault().post(SyncingEvent())
            else {
                val config = app.dbRepository.getFiscalConfig()
                if (config.isReadOnly) {
                    EventBus.getDefault().post(ReadOnlyEvent())
                    return@launch
                }
                if (config.isEmergency(app.dbRepository)) {
                    EventBus.getDefault().post(EmergencyEvent())
                    return@launch
                }
                if (config.isFiscal) EventBus.getDefault().post(FiscalizedEvent())
                else EventBus.getDefault().post(NonFiscalizedEvent())
            }
        }
    }

    fun setLogoutSchedule(delayInSeconds: Int) {
        // The previous timer is cancelled first, so at most one logout set here is pending; a
        // delay of 0 fires almost at once.
        logoutFuture?.cancel(false)
        logoutFuture = logoutExecutor?.schedule(logoutRunnable, delayInSeconds.toLong(), TimeUnit.SECONDS)
    }

}
