/*
 * Builds a periodic report for a date range and prints it. Before any report is built, it throws
 * IllegalArgumentException if the fiscal config is not fiscal or if the order from setOrGetOrder
 * has items. Each report entry is serialized into a JSON array, which is returned with a print
 * status whether or not anything prints. Printing is attempted only for a non-empty report when
 * PrinterService reports availability. In that case the status comes from the inherited
 * printHandler.
 */
package com.galmelor.posfiscal.server.builders

import android.util.Log
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.models.report.PeriodicReport
import com.galmelor.posfiscal.models.report.PeriodicReportType
import com.galmelor.posfiscal.printing.printouts.PeriodicReportPrint
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.server.helpers.PeriodicReportPrintContainer
import com.galmelor.posfiscal.server.helpers.PrintStatus
import com.galmelor.posfiscal.server.helpers.PrintingHelper
import org.json.JSONArray
import java.util.Date
import java.util.UUID

object PeriodicReportBuilder : PrintingHelper() {

    suspend fun print(from: Date, to: Date, type: PeriodicReportType, posFiscalApp: POSFiscalApp): PeriodicReportPrintContainer {
        val db = posFiscalApp.dbRepository
        val fiscalConfig = db.getFiscalConfig()
        if (!fiscalConfig.isFiscal) {
            throw java.lang.IllegalArgumentException("Device is not fiscal")
        }
        val openOrder = db.setOrGetOrder()
        if (openOrder.items.isNotEmpty()) {
            throw java.lang.IllegalArgumentException("There is open transaction.")
        }
        val array = JSONArray()
        val report = PeriodicReport.createReport(from, to, type, db)
        val jpkSettings = db.getJPKSettings()
        val operator = db.getPrinterServiceUser()
        val influencedSubject = jpkSettings.getSubject(db)
        val settings = db.getFiscalConfig()
        // Stays NotPrinted when the report is empty or the printer service is unavailable.
        var printStatus: PrintStatus = PrintStatus.NotPrinted
        // An empty report leaves the array empty, but it is still returned.
        report.forEach { array.put(it.createJSONObject()) }
        if (report.isNotEmpty()) {
            val printouts =
                PeriodicReportPrint(
                    app = posFiscalApp,
                    jpkSettings = jpkSettings,
                    subject = influencedSubject,
                    periodicReports = report,
                    user = operator,
                    fiscalConfig = settings,
                    periodicReportType = type
                )
            val bitmaps = printouts.getPrintBitmaps()
            // The same id goes to printSynchronous and then printHandler, so the status returned
            // belongs to this print job.
            val serviceId = UUID.randomUUID()
            printStatus = if (!PrinterService.isAvailable(posFiscalApp)) {
                PrintStatus.NotPrinted
            } else {
                PrinterService.printSynchronous(posFiscalApp, bitmaps, serviceId)
                printHandler(serviceId)
            }
        }
        // Only the report type is logged, not the date range or the status.
        Log.i(PeriodicReportBuilder::class.simpleName, type.toString())
        return PeriodicReportPrintContainer(printStatus, array)
    }


}
