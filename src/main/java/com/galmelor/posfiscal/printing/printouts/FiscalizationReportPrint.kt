/*
 * Assembles, in print order, the list of printout elements for a fiscalization report. The public
 * getPrintBitmaps calls each private add* builder once and appends the result, so the list order
 * is the order on paper. The builders only read the constructor arguments and create fresh
 * objects, so they can be called in any order and more than once. Most lines pair a label with a
 * value from the FiscalizationReport, and a few values come from JPKSettings. The tax rates and
 * the register category are unpacked from JSON arrays held by the report.
 */
package com.galmelor.posfiscal.printing.printouts

import android.text.Layout

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.utils.extensions.toFiscalDate
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.extensions.toSimpleHour
import com.galmelor.posfiscal.utils.extensions.toPercentFormat

import printing.FontSize
import printing.PrintingMultiLineParams
import printing.PrintingParams

import org.json.JSONArray

/**
 * These constants are private to the file, so HistoryEventPrinting can declare its own TITLE and
 * FISCAL_TITLE without a clash.
 */
private const val TITLE = "RAPORT FISKALNY FISKALIZACJI"
private const val TAX_TITLE = "STAWKI PTU"
private const val FISCAL_TITLE = "FISKALIZACJA"
private const val TAX = "PTU"

/**
 * Builds the printout lines of the fiscalization report
 */
class FiscalizationReportPrint(
        private val app: POSFiscalApp,
        private val jpkSettings: JPKSettings,
        private val subject: Subject,
        private val fiscalizationReport: FiscalizationReport) {

    private fun addTaxOffice() = PrintingBitmap.PrintingMultiLineTextData(
            PrintingMultiLineParams(
                    "Urząd skarbowy:",
                    "${fiscalizationReport.taxOfficeCode} ${fiscalizationReport.taxOffice}",
                    FontSize.Normal))

    private fun addCurrency() = PrintingBitmap.PrintingMultiLineTextData(
            PrintingMultiLineParams(
                    "Waluta:",
                    fiscalizationReport.currency.name,
                    FontSize.Normal))

    /**
     * The numbering mode is fixed text and is not read from the report.
     */
    private fun addReceiptCounter() = PrintingBitmap.PrintingMultiLineTextData(
            PrintingMultiLineParams(
                    "Sposób numeracji paragonów:",
                    "Ciągły",
                    FontSize.Normal))

    private fun addCategory(): PrintingBitmap.PrintingMultiLineTextData {
        return PrintingBitmap.PrintingMultiLineTextData(
            PrintingMultiLineParams(
                "Kategoria kasy:",
                getCashRegisterCategory(fiscalizationReport.category),
                FontSize.Normal))
    }

    /**
     * Joins the array's entries with ", " and adds no trailing separator, e.g. ["A", "B"] gives
     * "A, B"; an empty array gives an empty string, which leaves the value side of the category
     * line blank.
     */
    private fun getCashRegisterCategory(categoryArray: JSONArray): String {
        val stringBuilder = StringBuilder()

        for (i in 0 until categoryArray.length()) {
            stringBuilder.append(categoryArray.getString(i))

            if (i < (categoryArray.length() - 1)) {
                stringBuilder.append(", ")
            }
        }

        return stringBuilder.toString()
    }

    /**
     * The unique number comes from jpkSettings, while the fiscal logo at the end of the printout
     * takes deviceFiscalId from the report itself.
     */
    private fun addDeviceNo() = PrintingBitmap.PrintingMultiLineTextData(
            PrintingMultiLineParams(
                    "Numer unikatowy:",
                    jpkSettings.deviceFiscalId,
                    FontSize.Normal)
    )
    private fun addDeviceName() = PrintingBitmap.PrintingMultiLineTextData(
        PrintingMultiLineParams(
            "Model:",
            fiscalizationReport.model,
            FontSize.Normal)
    )

    private fun addCashRegisterNo() = PrintingBitmap.PrintingMultiLineTextData(
            PrintingMultiLineParams(
                    "Numer ewidencyjny:",
                    jpkSettings.cashRegisterNo,
                    FontSize.Normal)
    )

    private fun addCashierLine() = PrintingBitmap.PrintingMultiLineTextData(
            PrintingMultiLineParams(
                    "#${fiscalizationReport.deviceNo}",
                    "Kasjer ${fiscalizationReport.cashierName}",
                    FontSize.Normal)
    )

    /**
     * Date and hour when the report was created, which differ from the fiscalization date printed
     * near the top.
     */
    private fun addCreatedDate() = PrintingBitmap.PrintingMultiLineTextData(
            PrintingMultiLineParams(
                    fiscalizationReport.createdAt.toFiscalDate(),
                    fiscalizationReport.createdAt.toSimpleHour(),
                    FontSize.Normal)
    )

    /**
     * Returns two lines, a label with the firmware id below it, and each has an empty second text.
     */
    private fun addFirmware() = mutableListOf<PrintingBitmap>().also {
        it.add(
                PrintingBitmap.PrintingMultiLineTextData(
                        PrintingMultiLineParams(
                                "Nazwa i wersja aplikacji:",
                                "",
                                FontSize.Normal)
                )
        )
        it.add(
                PrintingBitmap.PrintingMultiLineTextData(
                        PrintingMultiLineParams(
                                fiscalizationReport.firmwareId,
                                "",
                                FontSize.Normal)
                )
        )
    }

    /**
     * Emits a heading line, then one line per entry of ptuArray in array order; each entry must
     * carry the string keys "id" and "wart".
     */
    private fun addPTU() = mutableListOf<PrintingBitmap>().also { list ->
        val taxParams = PrintingMultiLineParams(
                TAX_TITLE,
                "",
                FontSize.Normal)

        list.add(PrintingBitmap.PrintingMultiLineTextData(taxParams))

        val ptuArray = fiscalizationReport.ptuArray
        for (i in 0 until ptuArray.length()) {

            val ptuObject = ptuArray.getJSONObject(i)
            // The label is "PTU " plus the entry id, e.g. "PTU A". Below, a numeric "wart" such as
            // "2300" becomes 23.0 before formatting, while any text other than "ZW" that is not a
            // number makes toLong throw.
            val ptuTag = "$TAX ${ptuObject.getString("id")}"

            // rate is stored in hundredths of a percent unless the tax is exempt
            val ptuVat = if (ptuObject.getString("wart") == "ZW") "ZW" else (ptuObject.getString("wart").toLong().toDouble() / 100).toPercentFormat()

            val ptuParams = PrintingMultiLineParams(
                    ptuTag,
                    ptuVat,
                    FontSize.Normal)

            list.add(PrintingBitmap.PrintingMultiLineTextData(ptuParams))
        }
    }

    /**
     * Prints only the first 40 characters of the report signature, centred; substring(0, 40)
     * throws if the signature is shorter than 40 characters.
     */
    private fun addSign(): PrintingParams = PrintingParams(fiscalizationReport.sign.substring(0, 40), FontSize.Normal, 0, Layout.Alignment.ALIGN_CENTER)

    private fun addFiscalizationDate(): PrintingBitmap = PrintingBitmap.PrintingMultiLineTextData(
            PrintingMultiLineParams(
                    FISCAL_TITLE,
                    fiscalizationReport.fiscalizationDate.toSimpleDateAndHour(),
                    FontSize.Normal)
    )

    private fun addFiscalTitle() = PrintingParams(TITLE, FontSize.Big, 1, Layout.Alignment.ALIGN_CENTER)

    /**
     * Header, title, fiscalization date, tax rates, register details and closing lines are
     * separated by dash containers. The header gets the report's taxPayerId and document number
     * rather than the subject's.
     */
    fun getPrintBitmaps(): List<PrintingBitmap> {
        val list = mutableListOf<PrintingBitmap>()

        with(list) {

            add(PrintingBitmap.PrintingHeader(subject, fiscalizationReport.taxPayerId, fiscalizationReport.getDocumentNo(), true))
            add(PrintingBitmap.PrintingDashContainer)
            add(PrintingBitmap.PrintingSingleTextData(addFiscalTitle()))
            add(PrintingBitmap.PrintingDashContainer)
            add(addFiscalizationDate())
            add(PrintingBitmap.PrintingDashContainer)
            // addAll is used here because addPTU and addFirmware each return several lines.
            addAll(addPTU())
            add(PrintingBitmap.PrintingDashContainer)
            add(addCategory())
            add(addReceiptCounter())
            add(addCashRegisterNo())
            add(addDeviceNo())
            add(addDeviceName())
            addAll(addFirmware())
            add(addTaxOffice())
            add(addCurrency())
            add(addCashierLine())
            add(addCreatedDate())
            add(PrintingBitmap.PrintingSingleTextData(addSign()))
            add(PrintingBitmap.PrintingFiscalLogoContainer(fiscalizationReport.deviceFiscalId, app))
        }
        return list
    }
}
