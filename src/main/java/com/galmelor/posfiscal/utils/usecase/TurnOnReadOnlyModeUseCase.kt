/*
 * Switches the till into read-only mode once and records the switch. invoke reads the stored
 * fiscal config and returns early if the till is already read-only. It then calls
 * invokeLockRequests, which sends a lock to BFC with the stored token and a CRK-based lock through
 * CPDRepository. After both succeed, invoke finishes the daily report, prints it, stores a fiscal
 * event and sets the app status. Lock failures post a ReadOnlyException on EventBus and then throw
 * it.
 */
package com.galmelor.posfiscal.utils.usecase

import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.config.AppStatus
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.models.events.ReadOnlyException
import com.galmelor.posfiscal.models.events.ReadOnlySuccess
import com.galmelor.posfiscal.models.events.mode.ReadOnlyEvent
import com.galmelor.posfiscal.printing.printouts.FiscalDailyReportPrint
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.service.CPDRepository
import com.galmelor.posfiscal.service.POSfiscalRepository
import com.galmelor.posfiscal.service.settings.AppSettings
import org.greenrobot.eventbus.EventBus
import java.net.HttpURLConnection.HTTP_NO_CONTENT
import java.net.HttpURLConnection.HTTP_OK
import java.util.UUID

object TurnOnReadOnlyModeUseCase {
    @Throws(ReadOnlyException::class)
    suspend operator fun invoke(app: POSFiscalApp, reasonReadOnly: TurnOnReadOnlyReason) {
        val config = app.dbRepository.getFiscalConfig()
        // Jeśli kasa już jest w trybie read only to nie ma nic do zrobienia więc return
        if (config.isReadOnly) return

        // W pierwszej kolejności wysylanie blokady do BFC i strukturalnej blokady w CPD
        val lockSuccess = invokeLockRequests(app, reasonReadOnly)
        // invokeLockRequests throws on a failed result, so this branch handles its false returns:
        // a missing token or unaccepted response codes.
        if (!lockSuccess) {
            val errorMessage = app.getString(R.string.cannot_lock_device)
            EventBus.getDefault().post(ReadOnlyException(errorMessage))
            throw ReadOnlyException(errorMessage)
        }

        val jpkSettings = app.dbRepository.getJPKSettings()

        // If no cashier is logged in, the owner closes the report.
        val cashier = CurrentCashier.currentCashier ?: app.dbRepository.getOwner()
        // A null from finishDailyReport ends the method here, after the lock requests were already
        // sent, with no event stored and no status change.
        val dailyReport = app.dbRepository.getDailyReport().let { report ->
            app.dbRepository.finishDailyReport(report, cashier, app, FiscalDailyReportEndType.ReadOnly)
                ?.let {
                    FiscalDailyReportPrint(app, jpkSettings.getSubject(app.dbRepository), it)
                        .printBitmaps
                }
        } ?: return

        // Without a printer the report is not printed, but the mode change still goes ahead.
        if (PrinterService.isAvailable(app)) {
            // Drukowanie raportu dobowego
            PrinterService.print(app, dailyReport, UUID.randomUUID())
        }
        FiscalEvent.createReadOnlyEvent(app.dbRepository, app)
        app.dbRepository.updateFiscalConfigAppStatus(AppStatus.ReadOnly)
        // Sticky posts stay on the bus, so subscribers that register later still receive them.
        EventBus.getDefault().postSticky(ReadOnlyEvent())
        EventBus.getDefault().postSticky(ReadOnlySuccess())

    }

    suspend fun invokeLockRequests(app: POSFiscalApp, reasonReadOnly: TurnOnReadOnlyReason): Boolean {
        val config = app.dbRepository.getFiscalConfig()
        // Without a token no request is sent.
        val authToken = config.token ?: return false
        val settings = app.dbRepository.getJPKSettings()
        val crkSettings = settings.getCertificatesSettings(app.dbRepository)
        //wysylania blokady do BFC
        val lockDeviceResult = POSfiscalRepository(app.dbRepository)
            .lockDeviceAsync(authToken)
            .await()

        // The CPD request is only sent after BFC reports success.
        if (!lockDeviceResult.result) {
            val errorMessage = app.getString(R.string.cannot_lock_device)
            EventBus.getDefault().post(ReadOnlyException(errorMessage))
            throw ReadOnlyException(errorMessage)
        }

        // Operacja blokady zbudowana na strukturze certyfikatu CRK

        val eflResult = CPDRepository.getInstance(
            app, crkSettings,
            app.dbRepository, AppSettings.isCrkProduction(app.dbRepository)
        ).eflAsync(
            settings.deviceFiscalId,
            reasonReadOnly,
            settings.currentJPKNo + 2,
        ).await()

        // A failed EFL result throws, while a successful one still gives false unless BFC answered
        // 200 and CPD answered 200 or 204, e.g. BFC 200 with CPD 202 returns false.
        return if (eflResult.result) {
            when {
                lockDeviceResult.responseCode == HTTP_OK && (eflResult.responseCode == HTTP_NO_CONTENT || eflResult.responseCode == HTTP_OK)  -> return true
                else -> false
            }
        } else {
            val errorMessage = app.getString(R.string.cannot_lock_device)
            EventBus.getDefault().post(ReadOnlyException(errorMessage))
            throw ReadOnlyException(errorMessage)
        }
    }
}
