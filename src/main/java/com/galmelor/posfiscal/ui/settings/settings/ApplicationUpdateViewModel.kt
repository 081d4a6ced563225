/*
 * Manages the application update: it checks whether an update is waiting, downloads the APK
 * through the system DownloadManager, verifies it and starts the install. updateApp and
 * downloadApp run the same checks (fiscal config, free memory, pending update, APK path). Each
 * reuses an APK file already on disk or starts a download and stores its id in downloadId. The
 * receiver registered in init matches finished downloads against that id, moves the state to
 * Waiting and posts UpdateAvailableEvent. apkDownloaded compares the file checksum with the stored
 * one, then validateCheckSum asks the CPD repository to confirm it before installing.
 */
package com.galmelor.posfiscal.ui.settings.settings

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.FiscalActivity
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.reports.DailyReport
import com.galmelor.posfiscal.models.events.UpdateAvailableEvent
import com.galmelor.posfiscal.service.CPDRepository
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.AppDownloadsUtils
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.crk.FirmwareCheckStatus
import com.galmelor.posfiscal.utils.exceptions.CRKException
import com.galmelor.posfiscal.utils.extensions.getUpdateFirmwareMetadata
import com.galmelor.posfiscal.utils.usecase.UpdateState
import app.util.ReceiverRegistrar as ReceiverCompat
import java.io.File
import kotlinx.coroutines.launch
import logging.logError
import org.greenrobot.eventbus.EventBus

/**
 * Created with the application object; onCleared unregisters the receiver that init registers.
 */
class ApplicationUpdateViewModel(val app: POSFiscalApp) : AndroidViewModel(app) {

    /**
     * isUpToDate and appDownloaded start at Event(false), and only updateApp sets them to
     * Event(true).
     */
    val isUpToDate = MutableLiveData<Event<Boolean>>(Event(false))
    val appDownloaded = MutableLiveData<Event<Boolean>>(Event(false))
    val error = MutableLiveData<Event<String>>()
    /**
     * Moves None → Downloading → Waiting during a successful download, and back to None on any
     * failure path.
     */
    val updateState = MutableLiveData(UpdateState.None)

    /**
     * Id returned by AppDownloadsUtils.update for the current download, or null when none is
     * pending; read by the receiver and by cancelDownload.
     */
    private val downloadId = MutableLiveData<Long?>()

    /**
     * Receives DownloadManager completion broadcasts for the whole system, not just for this view
     * model's download.
     */
    private val onComplete = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            // The default -1 covers a broadcast without an id, and such a broadcast is then
            // ignored unless the stored id is -1.
            val referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            // If the stored id is 42 and a broadcast carries 17, nothing happens and downloadId
            // stays 42.
            if (downloadId.value != null && downloadId.value == referenceId) {
                val isSuccess = AppDownloadsUtils.isSuccess(referenceId, app)
                when (isSuccess) {
                    AppDownloadsUtils.DownloadState.Success -> {
                        updateState.value = UpdateState.Waiting
                        // The posted event carries the update version and a flag that is true when
                        // a daily report is open or the current order has items.
                        viewModelScope.launch {
                            EventBus.getDefault().post(
                                UpdateAvailableEvent(
                                    AppSettings.getAppUpdateVersion(app.dbRepository),
                                    DailyReport.isOpen(app.dbRepository) || app.dbRepository.setOrGetOrder().items.isEmpty().not()
                                )
                            )
                        }
                    }
                    // Both Error and Unknown drop the state back to None, and no error message is
                    // shown.
                    AppDownloadsUtils.DownloadState.Error -> {
                        updateState.value = UpdateState.None
                    }
                    AppDownloadsUtils.DownloadState.Unknown -> {
                        updateState.value = UpdateState.None
                    }
                    else -> {
                    }
                }
                // Cleared after any handled outcome, so a repeated broadcast for the same id is
                // ignored and onCleared does not remove a finished download.
                downloadId.value = null
            }
        }
    }

    init {
        // Registered at construction, so completions are caught even while no download is running.
        ReceiverCompat.registerReceiver(app, onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    override fun onCleared() {
        super.onCleared()
        app.unregisterReceiver(onComplete)
        // Runs after unregistering, so removing the download cannot trigger this view model's
        // receiver.
        cancelDownload()
    }

    /**
     * Does nothing when no id is stored or when getSystemService returns no DownloadManager.
     */
    private fun cancelDownload() {
        downloadId.value?.let { id ->
            (app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?)?.remove(id)
        }
    }

    /**
     * Reports its result through error, isUpToDate or appDownloaded. The checks run in a fixed
     * order, and the first failing one ends the call.
     */
    fun updateApp() {
        viewModelScope.launch {
            val settings = app.dbRepository
            val fiscalConfig = settings.getFiscalConfig()
            if (!fiscalConfig.isFiscal) {
                error.value = Event(app.getString(R.string.not_fiscal_printer_error))
                return@launch
            }

            /** Check if there is enough available memory to proceed with applicaiton update */
            if (settings.hasEnoughMemory().not()) {
                error.value = Event(app.getString(R.string.error_not_enough_memory))
                return@launch
            }

            // With no waiting update the app counts as up to date, so the path lookup and download
            // are skipped.
            if (AppSettings.isAppUpdateWaiting(settings).not()) {
                isUpToDate.value = Event(true)
                return@launch
            }

            val appUpdatePath = AppDownloadsUtils.getApkPath(
                app,
                AppSettings.getAppUpdateVersion(settings)
            )

            // A missing APK path is also reported as up to date rather than as an error.
            if (appUpdatePath == null) {
                updateState.value = UpdateState.None
                isUpToDate.value = Event(true)
                return@launch
            }

            val appUpdateFile = File(appUpdatePath)
            // An existing file is reused without checking whether it is complete; its checksum is
            // verified later by apkDownloaded.
            if (appUpdateFile.exists()) {
                appDownloaded.value = Event(true)
            } else {
                updateState.value = UpdateState.Downloading
                // The stored id is what lets the receiver recognise this download's completion
                // broadcast.
                downloadId.value = AppDownloadsUtils.update(
                    AppSettings.getAppUpdateSource(settings),
                    app,
                    AppSettings.getAppUpdateVersion(settings)
                )
            }
        }
    }

    /**
     * Same checks as updateApp, but each failure only resets updateState to None and sets no error
     * message.
     */
    fun downloadApp() {
        viewModelScope.launch {
            val settings = app.dbRepository
            val fiscalConfig = settings.getFiscalConfig()
            if (!fiscalConfig.isFiscal) {
                updateState.value = UpdateState.None
                return@launch
            }
            if (settings.hasEnoughMemory().not()) {
                updateState.value = UpdateState.None
                return@launch
            }
            if (AppSettings.isAppUpdateWaiting(settings).not()) {
                updateState.value = UpdateState.None
                return@launch
            }

            val appUpdatePath = AppDownloadsUtils.getApkPath(
                app,
                AppSettings.getAppUpdateVersion(settings)
            )

            if (appUpdatePath == null) {
                updateState.value = UpdateState.None
                return@launch
            }

            val appUpdateFile = File(appUpdatePath)
            // With the APK already present, this posts the same event the receiver posts after a
            // download, without going through DownloadManager.
            if (appUpdateFile.exists()) {
                EventBus.getDefault().post(
                    UpdateAvailableEvent(
                        AppSettings.getAppUpdateVersion(settings),
                        DailyReport.isOpen(settings) || settings.setOrGetOrder().items.isEmpty().not()
                    )
                )
                updateState.value = UpdateState.Waiting
            } else {
                downloadId.value = AppDownloadsUtils.update(
                    AppSettings.getAppUpdateSource(settings),
                    app,
                    AppSettings.getAppUpdateVersion(settings)
                )
                // Here the state is set after the id is stored, which is the reverse of
                // updateApp's order.
                updateState.value = UpdateState.Downloading
            }
        }
    }

    /**
     * A missing path and a missing file both produce the same file-not-found error.
     */
    fun apkDownloaded(activity: FiscalActivity) {
        viewModelScope.launch {
            val settings = app.dbRepository
            val appUpdateFilePath = AppDownloadsUtils.getApkPath(
                app,
                AppSettings.getAppUpdateVersion(settings)
            )

            if (appUpdateFilePath == null) {
                error.value = Event(app.getString(R.string.message_application_upload_file_not_found_error))
                return@launch
            }

            val appUpdateFile = File(appUpdateFilePath)
            if (!appUpdateFile.exists()) {
                error.value = Event(app.getString(R.string.message_application_upload_file_not_found_error))
                return@launch
            }

            // The computed checksum is upper-cased before comparison, so a stored value "ab12"
            // would not match a file whose checksum is "AB12".
            val checksum = AppDownloadsUtils.getFirmwareChecksum(appUpdateFile).uppercase()
            val appChecksum = AppSettings.getAppUpdateChecksum(settings)
            if (appChecksum == checksum) {
                validateCheckSum(activity, appUpdateFile, checksum)
            } else {
                // On mismatch the APK is deleted, so the next updateApp or downloadApp finds no
                // file and downloads again.
                FiscalEvent.createUpdateErrorEvent(settings, app)
                if (appUpdateFile.exists())
                    appUpdateFile.delete()

                error.value = Event(app.getString(R.string.checksum_error))
                updateState.value = UpdateState.None
            }
        }
    }

    /**
     * Asks the CPD service to confirm the checksum for this device and version before installing.
     */
    private fun validateCheckSum(activity: FiscalActivity, newApk: File, appUpdateCheckSum: String) {
        viewModelScope.launch {
            try {
                val settings = app.dbRepository
                val jpkSettings = settings.getJPKSettings()
                val cpdRepository =
                    CPDRepository.getInstance(
                        app,
                        jpkSettings.getCertificatesSettings(settings),
                        settings,
                        AppSettings.isCrkProduction(settings)
                    )
                // The version string is turned into firmware metadata before it is sent with the
                // device fiscal id and the checksum.
                val cnf = cpdRepository.cnfAsync(
                    jpkSettings.deviceFiscalId,
                    AppSettings.getAppUpdateVersion(settings).getUpdateFirmwareMetadata(),
                    appUpdateCheckSum,
                    false
                )

                when (cnf.await()) {
                    FirmwareCheckStatus.Ok -> {
                        val isDailyReportOpen = DailyReport.isOpen(settings)
                        // hasPendingInvoice is only evaluated when no report is open, so the
                        // combined test means: report open, or order has items.
                        val hasPendingInvoice = !isDailyReportOpen && settings.setOrGetOrder().items.isEmpty().not()
                        // A confirmed APK is not installed while a report is open or the order has
                        // items; the file stays for a later attempt.
                        if (isDailyReportOpen || hasPendingInvoice) {
                            error.value = Event(
                                app.getString(
                                    R.string.message_firmware_update_performed_when_daily_report_is_opened
                                )
                            )
                        } else {
                            AppDownloadsUtils.installApplication(activity, app, newApk, appUpdateCheckSum)
                        }
                        return@launch
                    }
                    // Communication failures keep the APK on disk and show a combined
                    // communication and server-failure message.
                    FirmwareCheckStatus.ServerFailure, FirmwareCheckStatus.NetworkFailure -> {
                        error.value = Event(
                            app.getString(R.string.communication_error)
                                    + "\n" + app.getString(R.string.message_crk_server_failure)
                        )
                        return@launch
                    }
                    // Only Failure falls through to the deletion below, after recording an update
                    // error event.
                    FirmwareCheckStatus.Failure -> {
                        FiscalEvent.createUpdateErrorEvent(settings, app)
                    }
                    else -> {
                        // Any other status returns and leaves both the file and the state
                        // untouched.
                        return@launch
                    }
                }
            } catch (e: CRKException) {
                ApplicationUpdateViewModel::class.logError(e)
                e.toString()
                FiscalEvent.createUpdateErrorEvent(app.dbRepository, app)
            } catch (e: Exception) {
                // Any other exception shows a status error and returns, so the APK is kept.
                ApplicationUpdateViewModel::class.logError(e)
                e.toString()
                error.value = Event(app.getString(R.string.crk_status_error))
                return@launch
            }
            // Reached only after Failure or a CRKException.
            if (newApk.exists())
                newApk.delete()

            error.value = Event(app.getString(R.string.checksum_error))
            updateState.value = UpdateState.None
        }
    }
}
