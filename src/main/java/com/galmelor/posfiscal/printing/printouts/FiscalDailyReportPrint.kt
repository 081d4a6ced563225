/*
 * Assembles the whole daily fiscal report printout as one ordered list of PrintingBitmap, all read
 * from a single FiscalDailyReport. Small private helpers each turn one report field into a row.
 * The printBitmaps getter calls them in a fixed order: header and title, report number and sale
 * period, then the rate, net and tax-amount tables, followed by totals, currency, event and
 * receipt counters, cashier and time, and finally signature and fiscal logo. Only the
 * tax-rate-change notice and the canceled-receipts row are conditional. The list is rebuilt on
 * every read.
 */
package com.galmelor.posfiscal.printing.printouts

import android.text.Layout
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.models.ItemReport
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.printing.utils.PrintingBitmap.PrintingDashContainer
import com.galmelor.posfiscal.printing.utils.PrintingBitmap.PrintingHeader
import com.galmelor.posfiscal.printing.utils.PrintingBitmap.PrintingMultiLineTextData
import com.galmelor.posfiscal.printing.utils.PrintingBitmap.PrintingSingleTextData
import com.galmelor.posfiscal.utils.extensions.toFiscalDate
import com.galmelor.posfiscal.utils.extensions.toSimpleHour
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.extensions.toItemReportList
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import printing.FontSize
import printing.PrintingMultiLineParams
import printing.PrintingParams

/**
 * Labels are printed verbatim. The private ones serve only this file, while the unmarked constants
 * below are public top-level values that other files can reference.
 */
private const val TITLE = "RAPORT FISKALNY DOBOWY"
private const val START_DATE_TITLE = "Data rozpoczęcia"
private const val FINISH_DATE_TITLE = "Data zakończenia"
private const val REPORT_NO = "Numer raportu"
private const val TAX_TOTAL = "SUMA PTU"
private const val SALE_TOTAL = "Sprzedaż brutto"
private const val CURRENCY = "Waluta ewidencyjna"
const val EVENTS = "ZDARZENIA"
const val EMERGENCY_TITLE = "SYTUACJE AWARYJNE"
const val UPDATE_TITLE = "PROGRAMOWANIE"
/**
 * TYPE_L/TYPE_L2 and TYPE_O/TYPE_O2 each split one label in two. The first half prints alone on a
 * row, and the space-indented second half shares its row with the count.
 */
const val TYPE_L = " L - wykonywane przez"
const val TYPE_L2 = "     użytkownika"
const val TYPE_O = " O - online zgodnie z "
const val TYPE_O2 = "     protokołem komunikacyjnym"
const val PRODUCT_CHANGES = "ZMIANY W BAZIE"
const val RECEIPTS = "PARAGONY"
const val CANCELED_RECEIPTS = "PARAGONY ANULOWANE"
const val NON_FISCAL_PRINTOUTS = "DOKUMENTY NIEFISKALNE"
const val UPDATE_TAXES = "ZMIANA STAWEK PTU"

/**
 * subject feeds only the header, and app is used only for the fiscal logo container.
 */
class FiscalDailyReportPrint(
    private val app: POSFiscalApp,
    private val subject: Subject,
    private val fiscalDailyReport: FiscalDailyReport
) {

    private fun addFiscalTitle(): PrintingParams {
        return PrintingParams(TITLE, FontSize.Big, 1, Layout.Alignment.ALIGN_CENTER)
    }

    private fun addStartDate(): PrintingBitmap {
        return PrintingMultiLineTextData(
            PrintingMultiLineParams(
                START_DATE_TITLE,
                fiscalDailyReport.startSaleAt.toSimpleDateAndHour()
            )
        )
    }

    private fun addFinishDate(): PrintingBitmap {
        return PrintingMultiLineTextData(
            PrintingMultiLineParams(
                FINISH_DATE_TITLE,
                fiscalDailyReport.finishedSaleAt.toSimpleDateAndHour()
            )
        )
    }

    private fun addReportNo(): PrintingBitmap {
        // dailyReportNoText is printed as given, already as text.
        return PrintingMultiLineTextData(PrintingMultiLineParams(REPORT_NO, fiscalDailyReport.dailyReportNoText))
    }

    private fun addTaxTotal(): PrintingBitmap {
        return PrintingMultiLineTextData(
            PrintingMultiLineParams(
                TAX_TOTAL,
                fiscalDailyReport.taxTotal.toPriceFormat()
            )
        )
    }

    private fun addSaleTotal(): PrintingBitmap {
        return PrintingMultiLineTextData(
            PrintingMultiLineParams(
                SALE_TOTAL,
                fiscalDailyReport.saleTotal.toPriceFormat()
            )
        )
    }

    private fun addCurrency(): PrintingBitmap {
        return PrintingMultiLineTextData(
            PrintingMultiLineParams(
                CURRENCY,
                fiscalDailyReport.currency.name
            )
        )
    }

    private fun addEventsLabel(): PrintingBitmap {
        return PrintingSingleTextData(PrintingParams(EVENTS, alignment = Layout.Alignment.ALIGN_CENTER))
    }

    /**
     * Counters are printed with toString, so a zero count still shows as a "0" row rather than
     * being omitted.
     */
    private fun addEmergencyNo(): PrintingBitmap {
        return PrintingMultiLineTextData(
            PrintingMultiLineParams(
                EMERGENCY_TITLE,
                fiscalDailyReport.emergencyEventCount.toString()
            )
        )
    }

    /**
     * Programming events are split into manual (L) and online (O) counts. Each kind takes a bare
     * label row plus a continuation row holding its count, which gives five rows including the
     * title.
     */
    private fun addUpdateNo(): List<PrintingBitmap> {
        val list = mutableListOf<PrintingBitmap>()
        list.add(PrintingSingleTextData(PrintingParams(UPDATE_TITLE)))
        list.add(PrintingSingleTextData(PrintingParams(TYPE_L)))
        list.add(
            PrintingMultiLineTextData(
                PrintingMultiLineParams(
                    TYPE_L2,
                    fiscalDailyReport.updateManualEventCount.toString()
                )
            )
        )
        list.add(PrintingSingleTextData(PrintingParams(TYPE_O)))
        list.add(
            PrintingMultiLineTextData(
                PrintingMultiLineParams(
                    TYPE_O2,
                    fiscalDailyReport.updateEventCount.toString()
                )
            )
        )
        return list
    }

    private fun addProductChangeCount(): PrintingBitmap {
        return PrintingMultiLineTextData(
            PrintingMultiLineParams(
                PRODUCT_CHANGES,
                fiscalDailyReport.productChangeCount.toString()
            )
        )
    }

    private fun addReceiptsNo(): PrintingBitmap {
        return PrintingMultiLineTextData(
            PrintingMultiLineParams(
                RECEIPTS,
                fiscalDailyReport.receiptCount.toString()
            )
        )
    }

    /**
     * Count and value are joined by a slash, so 2 canceled receipts worth 15.00 print roughly as
     * "2 / 15.00" after toPriceFormat.
     */
    private fun addCanceledReceiptsNo(): PrintingBitmap {
        return PrintingMultiLineTextData(
            PrintingMultiLineParams(
                CANCELED_RECEIPTS,
                "${fiscalDailyReport.canceledReceiptCount} / ${fiscalDailyReport.canceledSaleTotal.toPriceFormat()}"
            )
        )
    }

    private fun addMibeNixPrintoutsNo(): PrintingBitmap {
        return PrintingMultiLineTextData(
            PrintingMultiLineParams(
                NON_FISCAL_PRINTOUTS,
                fiscalDailyReport.mibeNixPrintoutsCount.toString()
            )
        )
    }

    /**
     * Returns params rather than a bitmap. printBitmaps wraps them in PrintingSingleTextData.
     */
    private fun addTaxesUpdate(): PrintingParams {
        return PrintingParams(UPDATE_TAXES, alignment = Layout.Alignment.ALIGN_CENTER)
    }

    /**
     * Device number with a leading hash goes on the left, and the cashier goes on the right.
     */
    private fun addCashierLine(): PrintingBitmap {
        return PrintingMultiLineTextData(
            PrintingMultiLineParams(
                "#${fiscalDailyReport.deviceNo}",
                "Kasjer ${fiscalDailyReport.cashierName}"
            )
        )
    }

    /**
     * Both columns come from finishedAt, the date on the left and the hour on the right. This is
     * separate from finishedSaleAt, which closes the sale-period row.
     */
    private fun addCreatedDate(): PrintingBitmap {
        return PrintingMultiLineTextData(
            PrintingMultiLineParams(
                fiscalDailyReport.finishedAt.toFiscalDate(),
                fiscalDailyReport.finishedAt.toSimpleHour()
            )
        )
    }

    private fun addSign(): PrintingBitmap {
        return PrintingBitmap.PrintingSignContainer(fiscalDailyReport.sign)
    }

    /**
     * Each ItemReport becomes one row of rowDesc and rowValue. An empty list adds no rows, which
     * leaves the surrounding dash lines next to each other.
     */
    private fun addItemReports(itemReports: List<ItemReport>): List<PrintingBitmap> {
        val list = mutableListOf<PrintingBitmap>()
        itemReports.forEach { itemReport ->
            list.add(
                PrintingMultiLineTextData(
                    PrintingMultiLineParams(
                        itemReport.rowDesc,
                        itemReport.rowValue
                    )
                )
            )
        }
        return list
    }

    /**
     * Computed on every read, so two reads produce two separate lists built from the report's
     * current values.
     */
    val printBitmaps: List<PrintingBitmap>
        get() {
            val list = mutableListOf<PrintingBitmap>()
            list.add(
                PrintingHeader(
                    subject,
                    fiscalDailyReport.taxPayerId,
                    fiscalDailyReport.documentNoText,
                    true
                )
            )
            list.add(PrintingDashContainer)
            list.add(PrintingSingleTextData(addFiscalTitle()))
            list.add(PrintingDashContainer)
            list.add(addReportNo())
            list.add(addStartDate())
            list.add(addFinishDate())
            list.add(PrintingDashContainer)
            // The rate-change notice appears only when taxChange is set, directly above the rate
            // table.
            if (fiscalDailyReport.taxChange) {
                list.add(PrintingSingleTextData(addTaxesUpdate()))
            }
            // The rate table is built from taxCodesToRate with "PTU" as the row label.
            // toItemReportList decides how its entries become rows.
            list.addAll(
                addItemReports(
                    fiscalDailyReport.taxCodesToRate.toItemReportList("PTU")
                )
            )
            list.add(PrintingDashContainer)
            // For net sales per tax code, the lambda looks up the rate for the key
            // toItemReportList hands it. A rate of "ZW" labels the row as exempt sales, and every
            // other rate labels it as net sales. The two strings after the lambda are passed to
            // toItemReportList as they stand.
            list.addAll(
                addItemReports(
                    fiscalDailyReport.netVatPtu.toItemReportList(
                        {
                            when (fiscalDailyReport.taxCodesToRate.getString(it)) {
                                "ZW" -> "Sprzedaż zwolniona"
                                else -> "Sprzedaż netto"
                            }
                        },
                        "idStPTU",
                        "netto"
                    )
                )
            )
            list.add(PrintingDashContainer)
            // Tax amount per code, each row labelled "Kwota PTU".
            list.addAll(addItemReports(fiscalDailyReport.ptuToTaxValue.toItemReportList("Kwota PTU")))
            list.add(PrintingDashContainer)
            list.add(addTaxTotal())
            list.add(addSaleTotal())
            list.add(PrintingDashContainer)
            list.add(addCurrency())
            list.add(PrintingDashContainer)
            list.add(addEventsLabel())
            list.add(addEmergencyNo())
            list.addAll(addUpdateNo())
            list.add(addProductChangeCount())
            list.add(addReceiptsNo())
            // The canceled-receipts row is skipped entirely when the count is zero or below.
            if (fiscalDailyReport.canceledReceiptCount > 0) {
                list.add(addCanceledReceiptsNo())
            }
            list.add(addMibeNixPrintoutsNo())
            list.add(PrintingDashContainer)
            list.add(addCashierLine())
            list.add(addCreatedDate())
            // The signature and fiscal logo always close the printout, in this order. The logo
            // container receives the device fiscal id and the app.
            list.add(addSign())
            list.add(
                PrintingBitmap.PrintingFiscalLogoContainer(
                    fiscalDailyReport.deviceFiscalId,
                    app
                )
            )
            return list
        }
}
