/*
 * Builds the ordered list of PrintingBitmap blocks for a cancelled fiscal receipt. The order is
 * header and title, product lines, an optional subtotal with the receipt-level discount, then a
 * trailer with the cancellation banner, receipt number, date, sign and fiscal logo. printBitmaps
 * builds the full printout. getPrintBitmapsForOffline drops the header, each product line and the
 * subtotal whose offline flag is set or that PrinterService reports as queued, but it always keeps
 * the trailer. Every call rebuilds a new list from the receipt.
 */
package com.galmelor.posfiscal.printing.printouts

import android.text.Layout

import printing.FontSize
import printing.PrintingMultiLineParams
import printing.PrintingParams

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.Printer
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptDiscount
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptItem
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.utils.extensions.formatQuantity
import com.galmelor.posfiscal.utils.extensions.toFiscalDate
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.toSimpleHour

/**
 * Banner text printed between two dash lines in the trailer of every printout this class builds.
 */
const val CANCELED_RECEIPT = "##TRANSAKCJA ANULOWANA##"

/**
 * Reads the receipt, subject and config only and never changes them, so repeated calls with the
 * same inputs give the same blocks.
 */
class CanceledReceiptPrint(
    private val app: POSFiscalApp,
    private val subject: Subject,
    private val receipt: CanceledReceipt,
    private val fiscalConfig: FiscalConfig
) {

    /**
     * All three title builders use centred Big text with typeface 1; body lines use Normal size
     * and typeface 0.
     */
    private fun addFiscalTitle() =
        PrintingParams(
            text = "PARAGON FISKALNY",
            fontSize = FontSize.Big,
            alignment = Layout.Alignment.ALIGN_CENTER,
            typeface = 1
        )

    /**
     * generatePrintBitmaps adds this only under the main title, and only when the receipt was
     * printed before or the fiscal config is read-only.
     */
    private fun addFiscalTitleCopy() =
        PrintingParams(
            text = "KOPIA",
            fontSize = FontSize.Big,
            alignment = Layout.Alignment.ALIGN_CENTER,
            typeface = 1
        )

    private fun addFiscalCanceledTitle() =
        PrintingParams(
            text = CANCELED_RECEIPT,
            fontSize = FontSize.Big,
            alignment = Layout.Alignment.ALIGN_CENTER,
            typeface = 1
        )

    /**
     * Both columns come from the same createdAt: the fiscal date on the left and the hour on the
     * right.
     */
    private fun addCreatedDate() =
        PrintingBitmap.PrintingMultiLineTextData(
            PrintingMultiLineParams(
                leftString = receipt.createdAt.toFiscalDate(),
                rightString = receipt.createdAt.toSimpleHour(),
                fontSize = FontSize.Normal,
                typeface = 0,
                alignment = Layout.Alignment.ALIGN_NORMAL
            )
        )

    /**
     * Wraps the receipt's sign in a dedicated container instead of a text line.
     */
    private fun addSign() = PrintingBitmap.PrintingSignContainer(receipt.sign)

    /**
     * Renders a storno item as a centred marker line, then the item line with negated quantity and
     * total, then at most one discount line.
     */
    private fun addStornoItem(item: CanceledReceiptItem): List<PrintingBitmap> {
        val printingBitmaps = mutableListOf<PrintingBitmap>()
        val config = PrintingParams(
            text = "## STORNO ##",
            fontSize = FontSize.Normal,
            alignment = Layout.Alignment.ALIGN_CENTER,
            typeface = 1
        )
        printingBitmaps.add(PrintingBitmap.PrintingSingleTextData(config))
        // Right column, assuming formatQuantity gives "2", toPriceFormat gives "3,50" and "7,00",
        // and taxCode is "A": "-2x3,50  -7,00A".
        val multiLineParams = PrintingMultiLineParams(
            item.name,
            "-" + item.quantity.formatQuantity() + "x" + item.singlePrice.toPriceFormat() + "  -" + item.priceBeforeDiscount.toPriceFormat() + item.taxCode,
            FontSize.Normal,
            0,
            Layout.Alignment.ALIGN_NORMAL
        )
        printingBitmaps.add(PrintingBitmap.PrintingMultiLineTextData(multiLineParams))

        // A cancelled item reverses the sign of its discount lines
        when (item.discountType) {
            DiscountType.Decrease -> printingBitmaps.add(PrintingBitmap.PrintingMultiLineTextData(PrintingMultiLineParams("  Obniżka", item.discountValue.toPriceFormat() + item.taxCode, FontSize.Normal, 0, Layout.Alignment.ALIGN_NORMAL)))
            DiscountType.Increase -> printingBitmaps.add(PrintingBitmap.PrintingMultiLineTextData(PrintingMultiLineParams("  Narzut", "-" + item.discountValue.toPriceFormat() + item.taxCode, FontSize.Normal, 0, Layout.Alignment.ALIGN_NORMAL)))
            // Unlike addItem, the deposit branch here never adds the remaining-sum line, even when
            // price is positive.
            DiscountType.Deposit -> {
                printingBitmaps.add(PrintingBitmap.PrintingMultiLineTextData(PrintingMultiLineParams("Rozliczenie zaliczki: ${item.name}", item.discountValue.toPriceFormat() + item.taxCode, FontSize.Normal, 0, Layout.Alignment.ALIGN_NORMAL)))
            }
            else -> {}
        }
        return printingBitmaps
    }

    /**
     * Normal item: one name/amount line, then the discount line if there is one; None and any
     * other discount type add nothing.
     */
    private fun addItem(item: CanceledReceiptItem): List<PrintingBitmap> {
        val printingBitmaps = mutableListOf<PrintingBitmap>()
        val multiLineParams = PrintingMultiLineParams(
            item.name,
            item.quantity.formatQuantity() + "x" +
                item.singlePrice.toPriceFormat() + "  " + item.priceBeforeDiscount.toPriceFormat() +
                item.taxCode,
            FontSize.Normal,
            0,
            Layout.Alignment.ALIGN_NORMAL
        )
        printingBitmaps.add(PrintingBitmap.PrintingMultiLineTextData(multiLineParams))
        when (item.discountType) {
            DiscountType.Decrease -> printingBitmaps.add(PrintingBitmap.PrintingMultiLineTextData(PrintingMultiLineParams("  Obniżka", "-" + item.discountValue.toPriceFormat() + item.taxCode, FontSize.Normal, 0, Layout.Alignment.ALIGN_NORMAL)))
            DiscountType.Increase -> printingBitmaps.add(PrintingBitmap.PrintingMultiLineTextData(PrintingMultiLineParams("  Narzut", item.discountValue.toPriceFormat() + item.taxCode, FontSize.Normal, 0, Layout.Alignment.ALIGN_NORMAL)))
            // Deposit settlement is shown as a deduction. The amount still to pay follows only
            // when item.price is above zero, so zero or negative prices print just the settlement
            // line.
            DiscountType.Deposit -> {
                printingBitmaps.add(PrintingBitmap.PrintingMultiLineTextData(PrintingMultiLineParams("Rozliczenie zaliczki: ${item.name}", "-" + item.discountValue.toPriceFormat() + item.taxCode, FontSize.Normal, 0, Layout.Alignment.ALIGN_NORMAL)))
                if (item.price > 0) {
                    printingBitmaps.add(PrintingBitmap.PrintingMultiLineTextData(PrintingMultiLineParams("Suma do dopłaty:", item.price.toPriceFormat(), FontSize.Normal, 0, Layout.Alignment.ALIGN_NORMAL)))
                }
            }
            else -> {}
        }
        return printingBitmaps
    }

    /**
     * Returns an empty list when the receipt has no items of type Product; other product types are
     * never printed here.
     */
    private fun addItems(printOfflineMode: Boolean, printer: Printer?): List<PrintingBitmap> {
        val printingBitmaps: MutableList<PrintingBitmap> = mutableListOf()
        val products = receipt.items.filter { it.productType == ProductType.Product }
        if (products.isNotEmpty()) {
            products.forEach { item ->
                // In offline mode, skip items already printed or waiting in the print queue
                if (printOfflineMode && !item.printedOffline && !PrinterService.isPrintInQueue(app, printer, item.id) || !printOfflineMode) {
                    // Storno status selects the sign-reversed layout; every other status prints as
                    // a normal sale line.
                    if (item.status == Status.Storno) {
                        printingBitmaps.addAll(addStornoItem(item))
                    } else {
                        printingBitmaps.addAll(addItem(item))
                    }
                }
            }
        }
        return printingBitmaps
    }

    /**
     * Prints a dash line, the pre-discount receipt total and the discount amount, but only for
     * Decrease or Increase. Otherwise it returns an empty list, so no dash line is added either.
     */
    private fun addSubTotal(): List<PrintingBitmap> {
        val printingBitmaps = mutableListOf<PrintingBitmap>()
        val activeDiscount: CanceledReceiptDiscount? = receipt.activeDiscount
        // A null activeDiscount maps to None, so the when below falls through to print nothing.
        val type = activeDiscount?.discountType ?: DiscountType.None
        val fontSize = FontSize.Normal
        when (type) {
            DiscountType.Decrease -> {
                printingBitmaps.add(PrintingBitmap.PrintingDashContainer)
                printingBitmaps.add(PrintingBitmap.PrintingMultiLineTextData(PrintingMultiLineParams("PODSUMA:", receipt.price.toPriceFormat(), fontSize, 0, Layout.Alignment.ALIGN_NORMAL)))
                printingBitmaps.add(PrintingBitmap.PrintingMultiLineTextData(PrintingMultiLineParams("OBNIŻKA:", "-" + activeDiscount?.value?.toPriceFormat(), fontSize, 0, Layout.Alignment.ALIGN_NORMAL)))
            }
            DiscountType.Increase -> {
                printingBitmaps.add(PrintingBitmap.PrintingDashContainer)
                printingBitmaps.add(PrintingBitmap.PrintingMultiLineTextData(PrintingMultiLineParams("PODSUMA:", receipt.price.toPriceFormat(), fontSize, 0, Layout.Alignment.ALIGN_NORMAL)))
                printingBitmaps.add(PrintingBitmap.PrintingMultiLineTextData(PrintingMultiLineParams("NARZUT:", activeDiscount?.value?.toPriceFormat() ?: "", fontSize, 0, Layout.Alignment.ALIGN_NORMAL)))
            }
            else -> {}
        }
        return printingBitmaps
    }

    /**
     * Prints receipt.receiptNoText alone; the right column stays empty.
     */
    private fun addCashierLine() = PrintingBitmap.PrintingMultiLineTextData(
        PrintingMultiLineParams(
            leftString = receipt.receiptNoText,
            rightString = "",
            fontSize = FontSize.Normal,
            typeface = 0,
            alignment = Layout.Alignment.ALIGN_NORMAL
        )
    )

    /**
     * Blocks are appended in print order. In offline mode each of the header, item and subtotal
     * sections is checked on its own, so a partly printed receipt resumes where it stopped.
     */
    private fun generatePrintBitmaps(printOfflineMode: Boolean, printer: Printer?): MutableList<PrintingBitmap> {
        val printingBitmaps: MutableList<PrintingBitmap> = mutableListOf()
        // Parsed as (offline && not printed && not queued) || !offline, so outside offline mode
        // the header always prints. Both the header and subtotal checks query the queue with
        // receipt.id.
        if (printOfflineMode && !receipt.printedOffline && !PrinterService.isPrintInQueue(app, printer, receipt.id) || !printOfflineMode) {
            printingBitmaps.add(PrintingBitmap.PrintingHeader(subject, receipt.taxPayerId, receipt.documentNoText, true))
            printingBitmaps.add(PrintingBitmap.PrintingDashContainer)
            printingBitmaps.add(PrintingBitmap.PrintingSingleTextData(addFiscalTitle()))
            // Either flag adds the copy line. A receipt printed before but never read-only still
            // gets it.
            if (receipt.printed || fiscalConfig.isReadOnly) {
                printingBitmaps.add(PrintingBitmap.PrintingSingleTextData(addFiscalTitleCopy()))
            }
            printingBitmaps.add(PrintingBitmap.PrintingDashContainer)
        }
        // Item filtering uses each item's own printedOffline flag and id, independent of whether
        // the header was skipped.
        printingBitmaps.addAll(addItems(printOfflineMode, printer))
        // Uses printedSubtotalOffline, not printedOffline, so the subtotal can be skipped while
        // the header prints, or the reverse.
        if (printOfflineMode && !receipt.printedSubtotalOffline && !PrinterService.isPrintInQueue(app, printer, receipt.id) || !printOfflineMode) {
            printingBitmaps.addAll(addSubTotal())
        }

        // The trailer below has no offline check and is appended on every call in both modes.
        printingBitmaps.add(PrintingBitmap.PrintingDashContainer)
        printingBitmaps.add(PrintingBitmap.PrintingSingleTextData(addFiscalCanceledTitle()))
        printingBitmaps.add(PrintingBitmap.PrintingDashContainer)
        printingBitmaps.add(addCashierLine())
        printingBitmaps.add(addCreatedDate())
        printingBitmaps.add(addSign())
        printingBitmaps.add(PrintingBitmap.PrintingFiscalLogoContainer(receipt.deviceFiscalId, app))
        return printingBitmaps
    }

    /**
     * Getter that rebuilds the full list on every read, with no offline filtering and no printer.
     */
    val printBitmaps get() = generatePrintBitmaps(false, null)

    /**
     * Offline variant: the printer is passed to PrinterService.isPrintInQueue so queued parts are
     * left out.
     */
    fun getPrintBitmapsForOffline(printer: Printer?) = generatePrintBitmaps(true, printer)
}
