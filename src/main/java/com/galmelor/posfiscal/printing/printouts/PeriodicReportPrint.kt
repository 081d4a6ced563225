/*
 * Turns one or more PeriodicReport records into the ordered list of printable blocks for a
 * monthly, periodic or total fiscal report, in short or full form. getPrintBitmaps is the only
 * public entry point: it appends header, title, report range, then (full types only) one section
 * per daily report, then per-report summaries, totals, counters, cashier line, print time and
 * fiscal logo. The private add* helpers each build one block or a group of blocks and only read
 * the constructor values, so they can run in any order. The order in which getPrintBitmaps appends
 * blocks is the order they are printed.
 */
package com.galmelor.posfiscal.printing.printouts

import android.text.Layout
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReportShort
import com.galmelor.posfiscal.models.ItemReport
import com.galmelor.posfiscal.models.report.PeriodicReport
import com.galmelor.posfiscal.models.report.PeriodicReportType
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.printing.utils.PrintingBitmap.PrintingDashContainer
import com.galmelor.posfiscal.printing.utils.PrintingBitmap.PrintingFiscalLogoContainer
import com.galmelor.posfiscal.printing.utils.PrintingBitmap.PrintingHeader
import com.galmelor.posfiscal.printing.utils.PrintingBitmap.PrintingMultiLineTextData
import com.galmelor.posfiscal.printing.utils.PrintingBitmap.PrintingSingleTextData
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.toFiscalDate
import com.galmelor.posfiscal.utils.extensions.toItemReportList
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.extensions.toSimpleHour
import printing.FontSize
import printing.PrintingMultiLineParams
import printing.PrintingParams
import java.util.Date
import java.util.Locale
import org.json.JSONException

/**
 * Receipt labels printed verbatim; addFiscalTitle maps the short report types to the plain titles
 * and the *_FULL types to the _FULL titles.
 */
private const val TITLE_TOTAL = "ŁĄCZNY RAPORT FISKALNY ROZLICZENIOWY"
private const val TITLE_TOTAL_FULL = "RAPORT FISKALNY ROZLICZENIOWY"
private const val TITLE_MONTHLY = "ŁĄCZNY RAPORT FISKALNY MIESIĘCZNY"
private const val TITLE_MONTHLY_FULL = "RAPORT FISKALNY MIESIĘCZNY"
private const val TITLE_PERIODIC = "ŁĄCZNY RAPORT FISKALNY OKRESOWY"
private const val TITLE_PERIODIC_FULL = "RAPORT FISKALNY OKRESOWY"
private const val REPORTS_FROM = "Raporty od nr:"
private const val REPORTS_TO = "Raporty do nr:"
private const val SUMMARY = "Podsumowanie"
private const val REPORT_NO = "Numer raportu"
private const val START_DATE_TITLE = "Data rozpoczęcia"
private const val FINISH_DATE_TITLE = "Data zakończenia"
private const val TAX_TOTAL = "SUMA PTU"
private const val SALE_TOTAL = "Sprzedaż brutto"
private const val CURRENCY = "Waluta ewidencyjna"
private const val FISCALIZATION_DATE = "Data fiskalizacji:"

/**
 * All inputs are read-only constructor values. periodicReports must not be empty, because minOf
 * and maxOf in addReportFrom, addReportTo and addFiscalizationDate throw NoSuchElementException on
 * an empty collection.
 */
class PeriodicReportPrint(
        private val app: POSFiscalApp,
        private val jpkSettings: JPKSettings,
        private val subject: Subject,
        private val periodicReports: List<PeriodicReport>,
        private val user: User,
        private val fiscalConfig: FiscalConfig,
        private val periodicReportType: PeriodicReportType
) {

    /**
     * Builds the whole printout top to bottom; the returned list order is the print order and each
     * call builds a fresh list.
     */
    fun getPrintBitmaps(): MutableList<PrintingBitmap> {
        val printingsData = mutableListOf<PrintingBitmap>()
        printingsData.add(PrintingHeader(subject, subject.taxPayerId, "", true))
        printingsData.add(PrintingDashContainer)
        printingsData.add(PrintingSingleTextData(addFiscalTitle()))
        printingsData.add(PrintingDashContainer)
        // Only full types show the fiscalization date, and addFiscalizationDate returns null
        // (nothing added) unless the range starts at report number 1.
        if (periodicReportType.isFull()) {
            addFiscalizationDate()?.let { printingsData.add(it) }
        }
        printingsData.add(addReportFrom())
        printingsData.add(addReportTo())
        if (periodicReportType.isFull()) {
            // Daily reports of all periodic reports are merged and sorted by number, so index 0 is
            // always the lowest-numbered one; for example dailies 5, 3 and 4 from two reports
            // print as 3, 4, 5, and only 3 is forced to print its tax rate table.
            periodicReports.map {
                it.dailyReports
            }.flatten().sortedBy {
                it.dailyReportNo
            }.forEachIndexed { index, fiscalDailyReport ->
                printingsData.addAll(addDailyReport(fiscalDailyReport, index))
            }
        }
        printingsData.add(PrintingDashContainer)
        printingsData.add(PrintingSingleTextData(addSummary()))
        printingsData.add(PrintingDashContainer)
        // Each periodic report gets its own currency line, net/VAT rows and tax amount rows,
        // closed by a dash line.
        periodicReports.forEach {
            printingsData.add(addCurrency(it))
            printingsData.addAll(addItemReports(it.netVatPtu.toItemReportList()))
            printingsData.addAll(addItemReports(it.ptuToTaxValue.toItemReportList("Kwota PTU")))
            printingsData.add(PrintingDashContainer)
        }
        // With several reports the totals carry the currency name so amounts in different
        // currencies can be told apart; with exactly one report the plain amounts are printed
        // instead. In the multi-report branch all sale totals are grouped after all tax blocks.
        if (periodicReports.size > 1) {
            periodicReports.forEach {
                printingsData.add(addCurrency(it))
                printingsData.add(addTaxTotal(it))
                printingsData.addAll(addItemReports(it.ptuToTaxValue.toItemReportList("Kwota PTU")))
            }
            printingsData.add(PrintingDashContainer)
            periodicReports.forEach {
                printingsData.add(addSaleTotal(it))
            }
            printingsData.add(PrintingDashContainer)
        } else {
            periodicReports.forEach {
                printingsData.add(addTaxTotalWithoutCurrency(it))
                printingsData.addAll(addItemReports(it.ptuToTaxValue.toItemReportList("Kwota PTU")))
            }
            printingsData.add(PrintingDashContainer)
            periodicReports.forEach {
                printingsData.add(addSaleTotalWithoutCurrency(it))
            }
            printingsData.add(PrintingDashContainer)
        }
        printingsData.add(addProductChangeCount())
        printingsData.add(addReceiptsNo())
        // The cancelled-receipts line is printed only when the summed count over all reports is
        // positive.
        if (periodicReports.map { it.canceledReceiptCount }.sum() > 0) {
            printingsData.add(addCanceledReceiptsNo())
        }
        printingsData.add(PrintingDashContainer)
        printingsData.add(addCashierLine())
        printingsData.add(addCreatedDate())
        // The fiscal logo with the device fiscal id always closes the printout.
        printingsData.add(PrintingFiscalLogoContainer(jpkSettings.deviceFiscalId, app))
        return printingsData
    }

    /**
     * The when covers all six PeriodicReportType values, so adding a new value to that enum stops
     * this from compiling until a title is chosen for it.
     */
    private fun addFiscalTitle(): PrintingParams {
        val title = when (periodicReportType) {
            PeriodicReportType.MONTHLY -> TITLE_MONTHLY
            PeriodicReportType.PERIODIC -> TITLE_PERIODIC
            PeriodicReportType.TOTAL -> TITLE_TOTAL
            PeriodicReportType.MONTHLY_FULL -> TITLE_MONTHLY_FULL
            PeriodicReportType.PERIODIC_FULL -> TITLE_PERIODIC_FULL
            PeriodicReportType.TOTAL_FULL -> TITLE_TOTAL_FULL
        }
        return PrintingParams(title, FontSize.Big, 1, Layout.Alignment.ALIGN_CENTER)
    }

    private fun addFiscalizationDate(): PrintingBitmap? {
        // A range starting at report 1 is the first one after fiscalization, so the JPK settings
        // creation time is printed as the fiscalization date.
        val firstReportNo = periodicReports.minOf { it.reportFromNo }
        return if (firstReportNo == 1) {
            PrintingMultiLineTextData(PrintingMultiLineParams(
                    FISCALIZATION_DATE,
                    jpkSettings.createdAt.toSimpleDateAndHour(),
                    FontSize.Normal,
                    typeface = 0,
                    alignment = Layout.Alignment.ALIGN_NORMAL
            ))
        } else {
            null
        }
    }

    private fun addReportFrom(): PrintingBitmap {
        // The lowest number and the earliest date are taken independently over all reports, so
        // they may come from different reports; for example ranges 3–7 and 1–9 give "1 z" followed
        // by the earliest reportFromDate of the two.
        val value = "${periodicReports.minOf {
            it.reportFromNo
        }} z ${Date(periodicReports.minOf {
            it.reportFromDate.time
        }).toSimpleDateAndHour()}"
        return PrintingMultiLineTextData(PrintingMultiLineParams(
                REPORTS_FROM,
                value,
                FontSize.Normal,
                typeface = 0,
                alignment = Layout.Alignment.ALIGN_NORMAL
        ))
    }

    private fun addReportTo(): PrintingBitmap {
        // Mirror of addReportFrom: the highest reportToNo and the latest reportToDate, each chosen
        // independently.
        val value = "${periodicReports.maxOf {
            it.reportToNo
        }} z ${Date(periodicReports.maxOf {
            it.reportToDate.time
        }).toSimpleDateAndHour()}"
        return PrintingMultiLineTextData(PrintingMultiLineParams(
                REPORTS_TO,
                value,
                FontSize.Normal,
                typeface = 0,
                alignment = Layout.Alignment.ALIGN_NORMAL
        ))
    }

    /**
     * Heading printed above the tax rate table only for daily reports whose taxChange flag is set.
     */
    private fun addTaxesUpdate() = PrintingParams("ZMIANA STAWEK PTU", FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER)

    /**
     * Returns the blocks for one daily report: number, sale start and end, an optional tax rate
     * table, net rows, tax amount rows, totals and currency. index is its position in the sorted
     * list built by getPrintBitmaps.
     */
    @Throws(JSONException::class)
    private fun addDailyReport(dailyReport: FiscalDailyReportShort, index: Int): List<PrintingBitmap> {
        val dailyReportData = mutableListOf<PrintingBitmap>()
        dailyReportData.add(PrintingDashContainer)
        dailyReportData.add(PrintingMultiLineTextData(PrintingMultiLineParams(
                REPORT_NO,
                dailyReport.dailyReportNo.toString(),
                FontSize.Normal,
                typeface = 0,
                alignment = Layout.Alignment.ALIGN_NORMAL
        )))
        dailyReportData.add(PrintingMultiLineTextData(PrintingMultiLineParams(
                START_DATE_TITLE,
                dailyReport.startSaleAt.toSimpleDateAndHour(),
                FontSize.Normal,
                typeface = 0,
                alignment = Layout.Alignment.ALIGN_NORMAL
        )))
        dailyReportData.add(PrintingMultiLineTextData(PrintingMultiLineParams(
                FINISH_DATE_TITLE,
                dailyReport.finishedSaleAt.toSimpleDateAndHour(),
                FontSize.Normal,
                typeface = 0,
                alignment = Layout.Alignment.ALIGN_NORMAL
        )))
        // Tax rates are printed for the first report and whenever they changed
        if (dailyReport.taxChange || index == 0) {
            dailyReportData.add(PrintingDashContainer)
            // The first report prints its rates without the change heading; the heading appears
            // only on an actual change.
            if (dailyReport.taxChange) {
                dailyReportData.add(PrintingSingleTextData(addTaxesUpdate()))
            }
            dailyReportData.addAll(addItemReports(dailyReport.taxCodesToRate.toItemReportList("PTU")))
        }
        dailyReportData.add(PrintingDashContainer)
        // Net rows are read from netVatPtu using keys "idStPTU" and "netto"; each row label is
        // picked by looking up its tax code in taxCodesToRate, where the value "ZW" gets the first
        // label and every other rate the second.
        dailyReportData.addAll(addItemReports(
                dailyReport.netVatPtu.toItemReportList({
                    // getString here is what can raise the JSONException declared on this method.
                    when (dailyReport.taxCodesToRate.getString(it)) {
                        "ZW" -> "Sprzedaż zwolniona"
                        else -> "Sprzedaż netto"
                    }
                }, key = "idStPTU", valueKey = "netto")))
        dailyReportData.add(PrintingDashContainer)
        dailyReportData.addAll(addItemReports(dailyReport.ptuToTaxValue.toItemReportList("Kwota PTU")))

        dailyReportData.add(PrintingDashContainer)
        // Daily totals print without a currency prefix; the currency gets its own line at the end
        // of the section.
        dailyReportData.add(PrintingMultiLineTextData(PrintingMultiLineParams(
                TAX_TOTAL,
                dailyReport.taxTotal.toPriceFormat(),
                FontSize.Normal,
                typeface = 0,
                alignment = Layout.Alignment.ALIGN_NORMAL
        )))
        dailyReportData.add(PrintingMultiLineTextData(PrintingMultiLineParams(
                SALE_TOTAL,
                dailyReport.saleTotal.toPriceFormat(),
                FontSize.Normal,
                typeface = 0,
                alignment = Layout.Alignment.ALIGN_NORMAL
        )))
        dailyReportData.add(PrintingDashContainer)
        dailyReportData.add(PrintingMultiLineTextData(PrintingMultiLineParams(
                CURRENCY,
                dailyReport.currency.name,
                FontSize.Normal,
                typeface = 0,
                alignment = Layout.Alignment.ALIGN_NORMAL
        )))
        return dailyReportData

    }

    private fun addSummary() = PrintingParams(SUMMARY, FontSize.Big, 1, Layout.Alignment.ALIGN_CENTER)

    /**
     * Currency line opening each report's summary block; it uses typeface 1, while the other lines
     * here use 0.
     */
    private fun addCurrency(report: PeriodicReport) = PrintingMultiLineTextData(PrintingMultiLineParams(
            CURRENCY,
            report.currency.name,
            FontSize.Normal,
            typeface = 1,
            alignment = Layout.Alignment.ALIGN_NORMAL
    ))

    /**
     * Value is the currency name, a space, then the amount formatted by toPriceFormat; used only
     * when there is more than one report.
     */
    private fun addTaxTotal(report: PeriodicReport) = PrintingMultiLineTextData(PrintingMultiLineParams(
            TAX_TOTAL,
            "${report.currency.name} ${report.taxTotal.toPriceFormat()}",
            FontSize.Normal,
            typeface = 0,
            alignment = Layout.Alignment.ALIGN_NORMAL
    ))

    private fun addTaxTotalWithoutCurrency(report: PeriodicReport) = PrintingMultiLineTextData(PrintingMultiLineParams(
            TAX_TOTAL,
            report.taxTotal.toPriceFormat(),
            FontSize.Normal,
            typeface = 0,
            alignment = Layout.Alignment.ALIGN_NORMAL
    ))

    /**
     * Same layout as addTaxTotal but for gross sales.
     */
    private fun addSaleTotal(report: PeriodicReport) = PrintingMultiLineTextData(PrintingMultiLineParams(
            SALE_TOTAL,
            "${report.currency.name} ${report.saleTotal.toPriceFormat()}",
            FontSize.Normal,
            typeface = 0,
            alignment = Layout.Alignment.ALIGN_NORMAL
    ))

    private fun addSaleTotalWithoutCurrency(report: PeriodicReport) = PrintingMultiLineTextData(PrintingMultiLineParams(
            SALE_TOTAL,
            report.saleTotal.toPriceFormat(),
            FontSize.Normal,
            typeface = 0,
            alignment = Layout.Alignment.ALIGN_NORMAL
    ))

    /**
     * Counts are summed over all periodic reports; summing an empty list gives 0.
     */
    private fun addProductChangeCount() = PrintingMultiLineTextData(PrintingMultiLineParams(
            "ZMIANY W BAZIE",
            periodicReports.map { it.productChangeCount }.sum().toString(),
            FontSize.Normal,
            typeface = 0,
            alignment = Layout.Alignment.ALIGN_NORMAL
    ))

    /**
     * Total receipt count over all periodic reports.
     */
    private fun addReceiptsNo() = PrintingMultiLineTextData(PrintingMultiLineParams(
            "PARAGONY",
            periodicReports.map { it.receiptCount }.sum().toString(),
            FontSize.Normal,
            typeface = 0,
            alignment = Layout.Alignment.ALIGN_NORMAL
    ))

    /**
     * Locale.US keeps the %d count in plain ASCII digits; the amount comes already formatted by
     * toPriceFormat. For example counts 2 and 1 print "3 / " followed by the formatted sum of
     * canceledSaleTotal.
     */
    private fun addCanceledReceiptsNo() = PrintingMultiLineTextData(PrintingMultiLineParams(
            "PARAGONY ANULOWANE",
            String.format(Locale.US, "%d / %s", periodicReports.map { it.canceledReceiptCount }.sum(), periodicReports.map { it.canceledSaleTotal }.sum().toPriceFormat()),
            FontSize.Normal,
            typeface = 0,
            alignment = Layout.Alignment.ALIGN_NORMAL
    ))

    /**
     * A null deviceIdNumber falls back to "#001"; the right column shows the user's initials.
     */
    private fun addCashierLine() = PrintingMultiLineTextData(PrintingMultiLineParams(
            "#${fiscalConfig.deviceIdNumber ?: "001"}",
            "Kasjer ${user.initials}",
            FontSize.Normal,
            typeface = 0,
            alignment = Layout.Alignment.ALIGN_NORMAL
    ))

    /**
     * Print timestamp taken when the list is built: date on the left, hour on the right.
     */
    private fun addCreatedDate() = PrintingMultiLineTextData(PrintingMultiLineParams(
            DateUtils.currentDate.toFiscalDate(),
            DateUtils.currentDate.toSimpleHour(),
            FontSize.Normal,
            typeface = 0,
            alignment = Layout.Alignment.ALIGN_NORMAL
    ))

    /**
     * One two-column row per ItemReport, with rowDesc on the left and rowValue on the right; an
     * empty list adds nothing.
     */
    private fun addItemReports(itemReports: List<ItemReport>): List<PrintingBitmap> {
        val printingBitmaps = mutableListOf<PrintingBitmap>()
        itemReports.forEach {
            printingBitmaps.add(PrintingMultiLineTextData(PrintingMultiLineParams(
                    leftString = it.rowDesc,
                    rightString = it.rowValue,
                    fontSize = FontSize.Normal,
                    typeface = 0,
                    alignment = Layout.Alignment.ALIGN_NORMAL
            )))

        }
        return printingBitmaps
    }
}
