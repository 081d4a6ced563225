/*
 * Builds, in print order, the list of printout elements for a fiscal events report over a given
 * list of FiscalEvents. getPrintBitmaps appends a header, the title and the report type, then the
 * time span and the range of daily report numbers covered. After that come every event's lines
 * from MibeNixPrint.getEvent, and finally the current print time and the fiscal logo. A null
 * fiscalEventType marks the combined report. The builders only read the constructor arguments and
 * the current date, so each call yields a fresh list.
 */
package com.galmelor.posfiscal.printing.printouts

import android.text.Layout

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEventType
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.toFiscalDate
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.extensions.toSimpleHour

import printing.FontSize
import printing.PrintingMultiLineParams
import printing.PrintingParams

private const val TITLE = "RAPORT FISKALNY ZDARZEŃ"
private const val FISCAL_TITLE = "ŁĄCZNY"
private const val REPORTS_FROM = "Raporty od nr: %s"
private const val REPORTS_TO = "Raporty do nr: %s"

class HistoryEventPrinting(
        private val app: POSFiscalApp,
        private val jpkSettings: JPKSettings,
        private val subject: Subject,
        private val historyEvents: List<FiscalEvent>,
        private val user: User,
        private val fiscalEventType: FiscalEventType?) {


    /**
     * Uses the first event in list order, not the earliest timestamp, so the list is expected to
     * arrive ordered by time; with no events the current date is printed.
     */
    private fun addReportsDateFrom(): PrintingBitmap {

        val date = historyEvents
                .firstOrNull()
                ?.createdAt
                ?.toSimpleDateAndHour()
                ?: DateUtils.currentDateToString()

        return PrintingBitmap.PrintingSingleTextData(
                PrintingParams("Od $date", FontSize.Normal))
    }

    /**
     * Mirrors addReportsDateFrom but uses the last event; an empty list again prints the current
     * date.
     */
    private fun addReportsDateTo(): PrintingBitmap {

        val date = historyEvents
                .lastOrNull()
                ?.createdAt
                ?.toSimpleDateAndHour()
                ?: DateUtils.currentDateToString()

        return PrintingBitmap.PrintingSingleTextData(
                PrintingParams("Do $date", FontSize.Normal))
    }

    private fun addCurrentDate() = PrintingBitmap.PrintingMultiLineTextData(
            PrintingMultiLineParams(
                    DateUtils.currentDate.toFiscalDate(),
                    DateUtils.currentDate.toSimpleHour(),
                    FontSize.Normal))


    /**
     * Skips read-only-mode events and prints the smallest dailyReportNo among the rest, e.g.
     * numbers 5, 3, 7 give "Raporty od nr: 3"; when no events remain, it prints 0.
     */
    private fun addReportFrom(): PrintingBitmap {

        val events = historyEvents.filter { it.fiscalEventType != FiscalEventType.ReadOnlyMode }

        var minReportNo = 0
        var minEvent: FiscalEvent? = null

        // The initial 0 never competes, because the first event replaces it before the scan, so an
        // all-positive list does not report 0.
        events.firstOrNull()?.let {

            minEvent = it
            minReportNo = it.dailyReportNo

            events.drop(1).forEach {
                if (minReportNo > it.dailyReportNo) {
                    minEvent = it
                    minReportNo = it.dailyReportNo
                }
            }
        }

        return PrintingBitmap.PrintingMultiLineTextData(
                PrintingMultiLineParams(
                        String.format(REPORTS_FROM, minEvent?.dailyReportNo?.toString() ?: "0"),
                        "",
                        FontSize.Normal))
    }

    /**
     * Uses the same filter and scan as addReportFrom but keeps the largest number, so 5, 3, 7 give
     * "Raporty do nr: 7"; when no events remain, it prints 0.
     */
    private fun addReportTo(): PrintingBitmap {

        val events = historyEvents.filter { it.fiscalEventType != FiscalEventType.ReadOnlyMode }

        var maxReportNo = 0
        var maxEvent: FiscalEvent? = null

        events.firstOrNull()?.let {

            maxEvent = it
            maxReportNo = it.dailyReportNo

            events.drop(1).forEach {
                if (maxReportNo < it.dailyReportNo) {
                    maxEvent = it
                    maxReportNo = it.dailyReportNo
                }
            }
        }

        return PrintingBitmap.PrintingMultiLineTextData(
                PrintingMultiLineParams(
                        String.format(REPORTS_TO, maxEvent?.dailyReportNo?.toString() ?: "0"),
                        "",
                        FontSize.Normal))
    }

    private fun addFiscalTitle() = PrintingParams(
            TITLE,
            FontSize.Big,
            1,
            Layout.Alignment.ALIGN_CENTER)

    /**
     * A null fiscalEventType prints the combined title, otherwise the translated name of that
     * event type.
     */
    private fun addReportType() = PrintingParams(
            this.fiscalEventType?.let { FiscalEventType.translateFiscalEvent(it) }
                    ?: FISCAL_TITLE,
            FontSize.Normal,
            1,
            Layout.Alignment.ALIGN_CENTER)

    /**
     * Each event is followed by a dash separator, including the last one, so the event block ends
     * with a dash before the print time; an empty history adds nothing.
     */
    private fun getEvents() = mutableListOf<PrintingBitmap>().also {

        historyEvents.forEach { event ->
            it.addAll(MibeNixPrint.getEvent(event))
            it.add(PrintingBitmap.PrintingDashContainer)
        }
    }

    fun getPrintBitmaps(): List<PrintingBitmap> {

        val list = mutableListOf<PrintingBitmap>()

        with(list) {

            // The header takes the subject's taxPayerId and an empty document number.
            add(PrintingBitmap.PrintingHeader(subject, subject.taxPayerId, "", false))
            add(PrintingBitmap.PrintingDashContainer)
            add(PrintingBitmap.PrintingSingleTextData(addFiscalTitle()))
            add(PrintingBitmap.PrintingDashContainer)
            add(PrintingBitmap.PrintingSingleTextData(addReportType()))
            add(PrintingBitmap.PrintingDashContainer)
            add(addReportsDateFrom())
            add(addReportsDateTo())
            add(addReportFrom())
            add(addReportTo())
            add(PrintingBitmap.PrintingDashContainer)
            addAll(getEvents())

            add(addCurrentDate())
            add(PrintingBitmap.PrintingFiscalLogoContainer(jpkSettings.deviceFiscalId, app))
        }

        return list
    }
}
