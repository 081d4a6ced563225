/*
 * Closes a fiscal daily report requested by an external id, or reprints it if that id was already
 * closed, and returns a ReportPrint holding the print status, the report's JWS payload and an
 * optional limit warning. Both paths read the stored JWS data by the report's jpkNo, drop its
 * "podpis" field and stamp the caller's id, then print through PrinterService when it is
 * available. Only the closing path runs the NTP check. Preconditions are checked in order: the
 * device must be fiscal and the current draft order must have no items.
 */
package com.galmelor.posfiscal.server.builders

import android.util.Log

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.models.events.IncorrectDailyReportDateException
import com.galmelor.posfiscal.models.events.NtpSyncAfterDailyReportCloseErrorEvent
import com.galmelor.posfiscal.printing.printouts.FiscalDailyReportPrint
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.server.helpers.PrintStatus
import com.galmelor.posfiscal.server.helpers.PrintingHelper
import com.galmelor.posfiscal.server.helpers.ReportPrint
import com.galmelor.posfiscal.server.validators.ReportValidator
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.security.FiscalVerification
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType

import org.greenrobot.eventbus.EventBus

import org.json.JSONObject

/**
 * Singleton with no fields of its own; printHandler, used after each synchronous print to get the
 * PrintStatus, is inherited from PrintingHelper.
 */
object ReportBuilder : PrintingHelper() {

    suspend fun buildAndPrint(reportValidator: ReportValidator, posFiscalApp: POSFiscalApp) : ReportPrint {
        val fiscalConfig = posFiscalApp.dbRepository.getFiscalConfig()

        // Checked first, so a non-fiscal device never reaches the draft order or the report
        // lookups.
        if (!fiscalConfig.isFiscal) {
            throw IllegalArgumentException("Device is not fiscal")
        }

        val jpkSettings = posFiscalApp.dbRepository.getJPKSettings()

        // Getting subject data for the printout
        val subject = jpkSettings.getSubject(posFiscalApp.dbRepository)

        // Getting printer service user
        val user = posFiscalApp.dbRepository.getPrinterServiceUser()

        // An open order must be closed before the daily report is finished
        val draft = posFiscalApp.dbRepository.setOrGetOrder()
        // Any item in the draft blocks closing; only an empty draft lets the close go ahead.
        if (draft.items.isNotEmpty()) {
            throw IllegalArgumentException("The daily report cannot be closed. There is open transaction.")
        }

        // A non-null match means a repeated request for the same id, so the closing block is
        // skipped and the stored report is only reprinted, which keeps a repeated call from
        // closing a second report.
        val existingReport = posFiscalApp.dbRepository.getFiscalDailyReportByExternalId(reportValidator.id)
        if (existingReport == null) {
            try {
                val finishedReport  = posFiscalApp.dbRepository.getDailyReport(reportValidator.id)
                val report = posFiscalApp.dbRepository.finishDailyReport(finishedReport, user, posFiscalApp, FiscalDailyReportEndType.Normal, true)
                // A null result from finishDailyReport returns NotPrinted with an empty JSON
                // object and no warning, and nothing is printed.
                if (report != null) {
                    //Verify ntp time
                    FiscalVerification.checkNtp(posFiscalApp.dbRepository, posFiscalApp) {
                        // The callback only posts an event rather than throwing, so the closed
                        // report is still returned to the caller.
                        EventBus.getDefault().post(NtpSyncAfterDailyReportCloseErrorEvent())
                    }

                    val jwsSignature = posFiscalApp.dbRepository.getJWSData(report.jpkNo)
                    // jwsSignature.data is parsed as JSON text; a parse failure is not caught by
                    // the catch below and propagates to the caller.
                    val jsonObject = JSONObject(jwsSignature.data)
                    // Remove signature from the JSON object
                    jsonObject.remove("podpis")
                    jsonObject.put("id", reportValidator.id)

                    if (PrinterService.isAvailable(posFiscalApp)) {

                        // Creating printout
                        val printout = FiscalDailyReportPrint(posFiscalApp, subject, report)

                        // Generating bitmaps
                        val printBitmaps = printout.printBitmaps

                        // Printing synchronously
                        PrinterService.printSynchronous(posFiscalApp, printBitmaps, report.id)

                        // Getting print status
                        val printStatus = printHandler(report.id)

                        val reportLimitWarning = getReportLimitWarning(posFiscalApp, report)

                        return ReportPrint(printStatus, jsonObject, reportLimitWarning)
                    } else {
                        // Without an available printer the closed report's JSON and warning are
                        // still returned, marked NotPrinted.
                        val printStatus = PrintStatus.NotPrinted
                        val reportLimitWarning = getReportLimitWarning(posFiscalApp, report)
                        return ReportPrint(printStatus, jsonObject, reportLimitWarning)
                    }
                } else {
                    return ReportPrint(PrintStatus.NotPrinted, JSONObject(), null)
                }
            } catch (e: IncorrectDailyReportDateException) {
                // Only this exception is translated into a generic Exception with a readable
                // message; any other exception from the close propagates unchanged.
                Log.e(ReportBuilder::class.simpleName, e.toString())
                throw Exception("The daily report being saved cannot be dated earlier than the last daily report created")
            }
        }

        // The report with this id was already finished, so it is only printed again
        Log.d(ReportBuilder::class.simpleName, existingReport.id.toString())

        // Reprint path: the same JSON handling and printing as above, but with no finishing and no
        // NTP check.
        val jwsSignature = posFiscalApp.dbRepository.getJWSData(existingReport.jpkNo)
        val jsonObject = JSONObject(jwsSignature.data)
        // Remove signature from the JSON object
        jsonObject.remove("podpis")
        jsonObject.put("id", reportValidator.id)

        if (PrinterService.isAvailable(posFiscalApp)) {

            // Creating printout
            val printout = FiscalDailyReportPrint(posFiscalApp, subject, existingReport)

            // Generating bitmaps
            val printBitmaps = printout.printBitmaps

            // Printing synchronously
            PrinterService.printSynchronous(posFiscalApp, printBitmaps, existingReport.id)

            // Getting print status
            val printStatus = printHandler(existingReport.id)

            val reportLimitWarning = getReportLimitWarning(posFiscalApp, existingReport)

            return ReportPrint(printStatus, jsonObject, reportLimitWarning)
        } else {
            val printStatus = PrintStatus.NotPrinted
            val reportLimitWarning = getReportLimitWarning(posFiscalApp, existingReport)
            return ReportPrint(printStatus, jsonObject, reportLimitWarning)
        }
    }

    /**
     * Worked example with max size 100 and warning point 90: report number 95 returns the message
     * with "up to 5", 100 or more returns the read-only message, and 89 returns null.
     */
    private suspend fun getReportLimitWarning(posFiscalApp: POSFiscalApp, report: FiscalDailyReport): String? {
        val dailyReportsMaxSize = AppSettings.getDailyReportsMaxSize(posFiscalApp.dbRepository)
        val dailyReportsWarningPoint = AppSettings.getDailyReportsWaringPoint(posFiscalApp.dbRepository)

        if (report.dailyReportNo >= dailyReportsMaxSize) {
            return "The cash register will go into read only mode and all editing options for the database of goods and the possibility of selling will be irreversibly blocked."
        } else if (report.dailyReportNo >= dailyReportsWarningPoint && report.dailyReportNo < dailyReportsMaxSize) {
            return String.format(
                "You can save up to %s daily reports. The cash register will go into read only mode and all editing options for the database of goods and the possibility of selling will be irreversibly blocked.",
                (dailyReportsMaxSize - report.dailyReportNo).toString()
            )
        }

        return null
    }
}
