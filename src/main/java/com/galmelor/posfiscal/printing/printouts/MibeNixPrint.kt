/*
 * Turns printout data into ordered lists of PrintingBitmap layout elements, where each element is
 * a text line, two-column line, dash, barcode, QR code, sign or header. An instance renders one
 * stored non-fiscal printout: getPrintBitmaps stacks a header, a banner, the stored items mapped
 * through getBitmap, a second banner, then cashier, date, sign and device lines. The companion
 * object holds builders that need no instance. Chief among them is addReturnablePackaging, which
 * walks a Draft and appends packaging, subtotal, amount due, currency conversion and payment lines
 * in print order. Other builders produce software label strings and fiscal event lines. There is
 * no shared mutable state: every builder returns a new list, and list order is print order.
 */
package com.galmelor.posfiscal.printing.printouts

import android.text.Layout
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.config.AppConfig
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.db.beans.draft.DraftItem
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintoutItem
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.server.helpers.ReceiptProductType
import com.galmelor.posfiscal.utils.ExchangeInfo
import com.galmelor.posfiscal.utils.extensions.convertToLong
import com.galmelor.posfiscal.utils.extensions.formatForeignCurrency
import com.galmelor.posfiscal.utils.extensions.formatQuantity
import com.galmelor.posfiscal.utils.extensions.toFiscalDate
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.extensions.toSimpleHour
import printing.FontSize
import printing.PrintingMultiLineParams
import printing.PrintingParams
import kotlin.math.min

/**
 * Holds the three inputs one printout needs. subject feeds the header, and mibeNixPrintout
 * supplies the items, cashier, dates, sign and document number. jpkSettings is read by the
 * instance only for the device identifier line. Nothing is mutated, so getPrintBitmaps can be
 * called repeatedly and builds a fresh list each time.
 */
class MibeNixPrint(
    private val jpkSettings: JPKSettings,
    private val subject: Subject,
    private val mibeNixPrintout: MibeNixPrintout
) {

    /**
     * Builders here take everything as arguments and use no instance field. The two getBitmap
     * overloads, addReturnablePackaging, the software label functions and getEvent are public. The
     * private ones are steps called from addReturnablePackaging.
     */
    companion object {

        /**
         * Wraps free text as one centered line in FontSize.Normal with typeface 0; the text is
         * passed as is, with no splitting or truncation here.
         */
        fun getBitmap(text: String): PrintingBitmap {
            return PrintingBitmap.PrintingSingleTextData(
                PrintingParams(
                    text,
                    FontSize.Normal,
                    0,
                    Layout.Alignment.ALIGN_CENTER
                )
            )
        }

        /**
         * Maps one stored printout item to exactly one layout element. The flags are tested in a
         * fixed order: dash, barcode, QR code, then multi-line. An item with several flags set
         * takes the first match, so isDash plus isBarcode yields only a dash and the item's text
         * is ignored. Items with no flag set become a single line using the item's own font size,
         * typeface and alignment.
         */
        fun getBitmap(mibeNixPrintoutItem: MibeNixPrintoutItem): PrintingBitmap {
            return if (mibeNixPrintoutItem.isDash) {
                PrintingBitmap.PrintingDashContainer
            } else if (mibeNixPrintoutItem.isBarcode) {
                // When textValue is null, the barcode content falls back to the label cut to at
                // most 20 characters. A 25-character label encodes its first 20, and an
                // 8-character label encodes all of it. The full label is still passed as the
                // description.
                PrintingBitmap.PrintingBarcodeContainer(
                    barcodeDescription = mibeNixPrintoutItem.textLabel,
                    barcode = mibeNixPrintoutItem.textValue
                        ?: mibeNixPrintoutItem.textLabel.substring(
                            0,
                            min(mibeNixPrintoutItem.textLabel.length, 20)
                        )
                )
            } else if (mibeNixPrintoutItem.isQrCode) {
                // Same fallback as the barcode but with a 40-character limit, so a 50-character
                // label yields its first 40 characters as QR content while the description keeps
                // all 50.
                PrintingBitmap.PrintingQrCodeContainer(
                    qrCodeDescription = mibeNixPrintoutItem.textLabel,
                    qrCode = mibeNixPrintoutItem.textValue
                        ?: mibeNixPrintoutItem.textLabel.substring(
                            0,
                            min(mibeNixPrintoutItem.textLabel.length, 40)
                        )
                )
            } else if (mibeNixPrintoutItem.isMultiLine) {
                // Multi-line items put the label in the left column and textValue in the right.
                // textValue must be set for these items, since the !! throws NullPointerException
                // when it is null.
                PrintingBitmap.PrintingMultiLineTextData(
                    PrintingMultiLineParams(
                        leftString = mibeNixPrintoutItem.textLabel,
                        rightString = mibeNixPrintoutItem.textValue!!,
                        fontSize = mibeNixPrintoutItem.fontSize,
                        typeface = mibeNixPrintoutItem.typeface,
                        alignment = mibeNixPrintoutItem.alignment
                    )
                )
            } else {
                PrintingBitmap.PrintingSingleTextData(
                    PrintingParams(
                        text = mibeNixPrintoutItem.textLabel,
                        fontSize = mibeNixPrintoutItem.fontSize,
                        typeface = mibeNixPrintoutItem.typeface,
                        alignment = mibeNixPrintoutItem.alignment
                    )
                )
            }
        }

        /**
         * Builds the cancellation banner in FontSize.Big with typeface 1. addReturnablePackaging
         * prints it in place of both the amount due and the whole payment block when canceled is
         * true.
         */
        private fun addFiscalCanceledTitle(): PrintingParams {
            return PrintingParams(
                "##TRANSAKCJA ANULOWANA##",
                FontSize.Big,
                typeface = 1,
                alignment = Layout.Alignment.ALIGN_CENTER
            )
        }

        private fun addForeignPaymentInfo(
            draft: Draft,
            jpkSettings: JPKSettings,
            exchangeInfo: ExchangeInfo
        ): List<PrintingBitmap> {
            return mutableListOf<PrintingBitmap>().apply {
                // Returns an empty list unless exchange info is enabled and its currency differs
                // from the JPK currency, so a conversion into the local currency itself is never
                // printed. Otherwise four lines follow: two centered headings, the rate line and
                // the converted total.
                if (exchangeInfo.enabled && exchangeInfo.currency != jpkSettings.currency) {
                    add(
                        PrintingBitmap.PrintingSingleTextData(
                            PrintingParams(
                                text = "PRZELICZENIE INFORMACYJNE",
                                fontSize = FontSize.Normal,
                                typeface = 0,
                                alignment = Layout.Alignment.ALIGN_CENTER
                            )
                        )
                    )
                    add(
                        PrintingBitmap.PrintingSingleTextData(
                            PrintingParams(
                                text = "DO WALUTY ${exchangeInfo.currency.name}",
                                fontSize = FontSize.Normal,
                                typeface = 0,
                                alignment = Layout.Alignment.ALIGN_CENTER
                            )
                        )
                    )


                    // The rate line reads as factor units of the foreign currency equal
                    // currencyRate local units. For example, factor 100 and rate 4.2 print 100,
                    // the currency name, then 4.2 as formatted by formatForeignCurrency, and the
                    // JPK currency.
                    add(
                        PrintingBitmap.PrintingMultiLineTextData(
                            PrintingMultiLineParams(
                                leftString = " PRZELICZNIK ",
                                rightString = "${exchangeInfo.currency.factor} ${exchangeInfo.currency.name} = ${exchangeInfo.currencyRate.formatForeignCurrency()} ${jpkSettings.currency}",
                                fontSize = FontSize.Normal,
                                typeface = 0,
                                alignment = Layout.Alignment.ALIGN_NORMAL
                            )
                        )
                    )
                    // The converted total divides the draft total by the rate and multiplies by
                    // the factor before convertToLong. A total of 1000 at rate 4.0 with factor 1
                    // gives 250.0, which is then formatted with toPriceFormat like any local
                    // amount.
                    add(
                        PrintingBitmap.PrintingMultiLineTextData(
                            PrintingMultiLineParams(
                                leftString = "SUMA:",
                                rightString = "${exchangeInfo.currency.name} ${
                                    (draft.priceTotal / exchangeInfo.currencyRate * exchangeInfo.currency.factor).convertToLong().toPriceFormat()
                                }",
                                fontSize = FontSize.Normal,
                                typeface = 0,
                                alignment = Layout.Alignment.ALIGN_NORMAL
                            )
                        )
                    )

                }
            }
        }

        /**
         * Renders one returnable packaging item as a list of lines. The second argument is read
         * only in the storno branch; for active items it has no effect.
         */
        private fun addPackagingItem(
            item: DraftItem,
            refundedReturnablePackaging: ReceiptProductType
        ): List<PrintingBitmap> {
            val result = mutableListOf<PrintingBitmap>()
            // Storno items get a centered marker line and a quantity prefixed with a minus sign.
            // The discount and surcharge lines of the other branch are never printed for them.
            if (item.status == Status.Storno) {
                result.add(
                    PrintingBitmap.PrintingSingleTextData(
                        PrintingParams(
                            text = "## STORNO ##",
                            fontSize = FontSize.Normal,
                            typeface = 1,
                            alignment = Layout.Alignment.ALIGN_CENTER
                        )
                    )
                )
                // addReturnablePackaging passes the refunded type only for items priced below
                // zero, and such items print their price through Math.abs with no extra minus, so
                // a price of -50 shows as 50 in toPriceFormat form. Other storno packaging gets an
                // explicit minus before the price instead. In both cases the tax code is appended
                // directly after the amount.
                if (refundedReturnablePackaging == ReceiptProductType.RefundedReturnablePackaging)
                    result.add(
                        PrintingBitmap.PrintingMultiLineTextData(
                            PrintingMultiLineParams(
                                item.name,
                                "-${item.quantity.formatQuantity()}x${item.singlePrice.toPriceFormat()}  ${
                                    Math.abs(item.price).toPriceFormat()
                                }${item.taxCode}",
                                FontSize.Normal,
                                typeface = 0,
                                alignment = Layout.Alignment.ALIGN_NORMAL
                            )
                        )
                    )
                else
                    result.add(
                        PrintingBitmap.PrintingMultiLineTextData(
                            PrintingMultiLineParams(
                                item.name,
                                "-${item.quantity.formatQuantity()}x${item.singlePrice.toPriceFormat()}  -${
                                    item.price.toPriceFormat()
                                }${item.taxCode}",
                                FontSize.Normal,
                                typeface = 0,
                                alignment = Layout.Alignment.ALIGN_NORMAL
                            )
                        )
                    )

            } else {
                // Active items show priceBeforeDiscount rather than price, because any discount or
                // surcharge follows as its own line. Discount types other than Decrease and
                // Increase add no second line.
                result.add(
                    PrintingBitmap.PrintingMultiLineTextData(
                        PrintingMultiLineParams(
                            item.name,
                            "${item.quantity.formatQuantity()}x${item.singlePrice.toPriceFormat()}  ${item.priceBeforeDiscount.toPriceFormat()}",
                            FontSize.Normal,
                            typeface = 0,
                            alignment = Layout.Alignment.ALIGN_NORMAL
                        )
                    )
                )
                // A decrease is shown with a leading minus and a surcharge without a sign; both
                // print the same discountValue field.
                if (item.discountType == DiscountType.Decrease)
                    result.add(
                        PrintingBitmap.PrintingMultiLineTextData(
                            PrintingMultiLineParams(
                                "  Obniżka",
                                "-${item.discountValue.toPriceFormat()}",
                                FontSize.Normal,
                                typeface = 0,
                                alignment = Layout.Alignment.ALIGN_NORMAL
                            )
                        )
                    )
                else if (item.discountType == DiscountType.Increase)
                    result.add(
                        PrintingBitmap.PrintingMultiLineTextData(
                            PrintingMultiLineParams(
                                "  Narzut",
                                item.discountValue.toPriceFormat(),
                                FontSize.Normal,
                                typeface = 0,
                                alignment = Layout.Alignment.ALIGN_NORMAL
                            )
                        )
                    )
            }
            return result
        }

        /**
         * Builds the payment settlement section: a centered heading, then for every payment in
         * draft order an optional foreign-currency block, one amount line and optional change
         * lines. An empty payments list would yield only the heading, but addReturnablePackaging
         * does not call this in that case.
         */
        private fun addPayments(draft: Draft, jpkSettings: JPKSettings): List<PrintingBitmap> {
            return mutableListOf<PrintingBitmap>().apply {
                add(
                    PrintingBitmap.PrintingSingleTextData(
                        PrintingParams(
                            text = "ROZLICZENIE PŁATNOŚCI",
                            fontSize = FontSize.Normal,
                            typeface = 0,
                            alignment = Layout.Alignment.ALIGN_CENTER
                        )
                    )
                )

                draft.payments.forEach { draftPayment ->

                    if (draftPayment.paymentType == PaymentType.Foreign) {
                        // Foreign payments first name the payment type and currency with an empty
                        // right column, then the rate line. The factor on the left comes from the
                        // Currency entry found by currencyName, and the rate on the right is the
                        // factor stored on the payment itself.
                        add(
                            PrintingBitmap.PrintingMultiLineTextData(
                                PrintingMultiLineParams(
                                    "${draftPayment.paymentType.printName()} ${draftPayment.currencyName}",
                                    "",
                                    fontSize = FontSize.Normal,
                                    typeface = 0,
                                    alignment = Layout.Alignment.ALIGN_NORMAL
                                )
                            )
                        )
                        add(
                            PrintingBitmap.PrintingMultiLineTextData(
                                PrintingMultiLineParams(
                                    " PRZELICZNIK ",
                                    "${Currency.valueOf(draftPayment.currencyName).factor} ${draftPayment.currencyName} = ${draftPayment.factor.formatForeignCurrency()} ${jpkSettings.currency}",
                                    fontSize = FontSize.Normal,
                                    typeface = 0,
                                    alignment = Layout.Alignment.ALIGN_NORMAL
                                )
                            )
                        )
                    }


                    // A payment with its own name prints that name. Otherwise foreign payments
                    // show the tendered foreign amount and currency in the label, and other
                    // payments show the type's print name. In every case the right column is
                    // totalAmount in the JPK currency, so a foreign amount of 2000 shows Wpłata
                    // with 2000 formatted, the currency name, and its local total beside it.
                    val name = draftPayment.name
                    if (name != null) {
                        add(
                            PrintingBitmap.PrintingMultiLineTextData(
                                PrintingMultiLineParams(
                                    name,
                                    "${draftPayment.totalAmount.toPriceFormat()} ${jpkSettings.currency}",
                                    fontSize = FontSize.Normal,
                                    typeface = 0,
                                    alignment = Layout.Alignment.ALIGN_NORMAL
                                )
                            )
                        )
                    } else {
                        add(
                            PrintingBitmap.PrintingMultiLineTextData(
                                PrintingMultiLineParams(
                                    if (draftPayment.paymentType == PaymentType.Foreign)
                                        " Wpłata ${draftPayment.amount.toPriceFormat()} ${draftPayment.currencyName}:"
                                    else
                                        draftPayment.paymentType.printName(),
                                    "${draftPayment.totalAmount.toPriceFormat()} ${jpkSettings.currency}",
                                    fontSize = FontSize.Normal,
                                    typeface = 0,
                                    alignment = Layout.Alignment.ALIGN_NORMAL
                                )
                            )
                        )
                    }

                    // Change is printed only when both restValue and restForeignValue are above
                    // zero; if either is zero or negative, no change line appears. When the change
                    // currency equals the JPK currency, one line is enough. Otherwise the later
                    // branch adds the rate and the multiplication.
                    if (draftPayment.restValue > 0 && draftPayment.restForeignValue > 0 && Currency.valueOf(
                            draftPayment.restCurrencyName
                        ).let { restCurrency ->
                            jpkSettings.currency == restCurrency
                        }
                    ) {
                        // Even when change is in the local currency, a foreign payment labels it
                        // with its type and rest currency and shows restForeignValue. Other
                        // payments show plain RESZTA with restValue.
                        if (draftPayment.paymentType == PaymentType.Foreign) {
                            add(
                                PrintingBitmap.PrintingMultiLineTextData(
                                    PrintingMultiLineParams(
                                        "RESZTA (${draftPayment.paymentType.printName()} ${draftPayment.restCurrencyName})",
                                        "${draftPayment.restForeignValue.toPriceFormat()} ${draftPayment.restCurrencyName}",
                                        fontSize = FontSize.Normal,
                                        typeface = 0,
                                        alignment = Layout.Alignment.ALIGN_NORMAL
                                    )
                                )
                            )
                        } else {
                            add(
                                PrintingBitmap.PrintingMultiLineTextData(
                                    PrintingMultiLineParams(
                                        "RESZTA",
                                        "${draftPayment.restValue.toPriceFormat()} ${jpkSettings.currency}",
                                        fontSize = FontSize.Normal,
                                        typeface = 0,
                                        alignment = Layout.Alignment.ALIGN_NORMAL
                                    )
                                )
                            )
                        }
                    } else if (draftPayment.restValue > 0 && draftPayment.restForeignValue > 0) {
                        // Change in another currency takes three lines: the foreign amount, the
                        // rate line for restCurrencyName, and the product spelled out. For
                        // example, restForeignValue 10 with restFactor 4.0 reads as 10 of that
                        // currency times 4.0 local units equals restValue. That value is printed
                        // as stored and is not recomputed here.
                        add(
                            PrintingBitmap.PrintingMultiLineTextData(
                                PrintingMultiLineParams(
                                    "RESZTA (${draftPayment.paymentType.printName()} ${draftPayment.restCurrencyName})",
                                    "${draftPayment.restForeignValue.toPriceFormat()} ${draftPayment.restCurrencyName}",
                                    fontSize = FontSize.Normal,
                                    typeface = 0,
                                    alignment = Layout.Alignment.ALIGN_NORMAL
                                )
                            )
                        )
                        add(
                            PrintingBitmap.PrintingMultiLineTextData(
                                PrintingMultiLineParams(
                                    " PRZELICZNIK ",
                                    "${Currency.valueOf(draftPayment.restCurrencyName).factor} ${draftPayment.restCurrencyName} = ${draftPayment.restFactor.formatForeignCurrency()} ${jpkSettings.currency}",
                                    fontSize = FontSize.Normal,
                                    typeface = 0,
                                    alignment = Layout.Alignment.ALIGN_NORMAL
                                )
                            )
                        )
                        add(
                            PrintingBitmap.PrintingMultiLineTextData(
                                PrintingMultiLineParams(
                                    " ${draftPayment.restForeignValue.toPriceFormat()} ${draftPayment.restCurrencyName} * ${draftPayment.restFactor.formatForeignCurrency()} ${jpkSettings.currency} =",
                                    "${draftPayment.restValue.toPriceFormat()} ${jpkSettings.currency}",
                                    fontSize = FontSize.Normal,
                                    typeface = 0,
                                    alignment = Layout.Alignment.ALIGN_NORMAL
                                )
                            )
                        )
                    }
                }
            }
        }

        /**
         * Adds a dash, a subtotal line and the discount or surcharge line only when the draft has
         * an active discount of type Decrease or Increase. With no active discount, or any other
         * type, the list stays empty and no subtotal appears. The subtotal line prints
         * draft.returnablePackaging.
         */
        private fun addSubTotal(draft: Draft): List<PrintingBitmap> {
            return mutableListOf<PrintingBitmap>().apply {
                val fiscalDiscount = draft.activeDiscount
                if (fiscalDiscount != null) {
                    when (fiscalDiscount.discountType) {
                        DiscountType.Decrease -> {
                            add(PrintingBitmap.PrintingDashContainer)
                            add(
                                PrintingBitmap.PrintingMultiLineTextData(
                                    PrintingMultiLineParams(
                                        "PODSUMA:",
                                        draft.returnablePackaging.toPriceFormat(),
                                        FontSize.Normal,
                                        typeface = 0,
                                        alignment = Layout.Alignment.ALIGN_NORMAL
                                    )
                                )
                            )
                            // The decrease carries a leading minus, while the increase in the next
                            // branch is printed unsigned; both read fiscalDiscount.value.
                            add(
                                PrintingBitmap.PrintingMultiLineTextData(
                                    PrintingMultiLineParams(
                                        "OBNIŻKA:",
                                        "-${fiscalDiscount.value.toPriceFormat()}",
                                        FontSize.Normal,
                                        typeface = 0,
                                        alignment = Layout.Alignment.ALIGN_NORMAL
                                    )
                                )
                            )
                        }

                        DiscountType.Increase -> {
                            add(PrintingBitmap.PrintingDashContainer)
                            add(
                                PrintingBitmap.PrintingMultiLineTextData(
                                    PrintingMultiLineParams(
                                        "PODSUMA:",
                                        draft.returnablePackaging.toPriceFormat(),
                                        FontSize.Normal,
                                        typeface = 0,
                                        alignment = Layout.Alignment.ALIGN_NORMAL
                                    )
                                )
                            )
                            add(
                                PrintingBitmap.PrintingMultiLineTextData(
                                    PrintingMultiLineParams(
                                        "NARZUT:",
                                        fiscalDiscount.value.toPriceFormat(),
                                        FontSize.Normal,
                                        typeface = 0,
                                        alignment = Layout.Alignment.ALIGN_NORMAL
                                    )
                                )
                            )
                        }

                        else -> {
                        }
                    }
                }
            }
        }

        /**
         * Chooses the label by the sign of the total. Zero or more prints DO ZAPŁATY with the
         * total as is. A negative total prints DO ZWROTU with its absolute value, so -1500 shows
         * as 1500 formatted. Both put the currency before the amount and use typeface 1, unlike
         * the typeface 0 of item lines.
         */
        private fun addToPay(draft: Draft, jpkSettings: JPKSettings): PrintingMultiLineParams {
            return if (draft.priceTotal >= 0) {
                PrintingMultiLineParams(
                    "DO ZAPŁATY:",
                    "${jpkSettings.currency} ${draft.priceTotal.toPriceFormat()}",
                    FontSize.Normal,
                    typeface = 1,
                    alignment = Layout.Alignment.ALIGN_NORMAL
                )
            } else {
                PrintingMultiLineParams(
                    "DO ZWROTU:",
                    "${jpkSettings.currency} ${Math.abs(draft.priceTotal).toPriceFormat()}",
                    FontSize.Normal,
                    typeface = 1,
                    alignment = Layout.Alignment.ALIGN_NORMAL
                )
            }
        }

        /**
         * Builds the whole closing part of a receipt, not only the packaging. It adds the
         * packaging section when any item is returnable packaging, then the subtotal block and a
         * dash. Last comes either the cancellation banner or the amount due followed by payments.
         * The order of these appends is the print order, so moving a step moves it on paper.
         */
        fun addReturnablePackaging(
            draft: Draft,
            jpkSettings: JPKSettings,
            canceled: Boolean,
            exchangeInfo: ExchangeInfo
        ): List<PrintingBitmap> {
            val result = mutableListOf<PrintingBitmap>()
            // Collects packaging items in draft order. When there are none, the section is skipped
            // entirely, including its heading and sum line, and output starts with the subtotal
            // block.
            val returnableItems = mutableListOf<DraftItem>().apply {
                draft.items.forEach { item ->
                    if (item.productType == ProductType.ReturnablePackaging)
                        add(item)
                }
            }

            if (returnableItems.isNotEmpty()) {
                result.add(
                    PrintingBitmap.PrintingSingleTextData(
                        PrintingParams(
                            text = "ROZLICZENIE OPAKOWAŃ ZWROTNYCH",
                            fontSize = FontSize.Big,
                            typeface = 1,
                            alignment = Layout.Alignment.ALIGN_CENTER
                        )
                    )
                )
                result.add(PrintingBitmap.PrintingDashContainer)
                // Each subheading depends on the matching draft check, while the items under it
                // are chosen by price sign. Below zero counts as received packaging, and zero or
                // more as issued packaging, so a zero-priced item is listed with the issued group.
                if (draft.hasReturnableItemsRefund()) {
                    result.add(
                        PrintingBitmap.PrintingSingleTextData(
                            PrintingParams(
                                text = "OPAKOWANIA ZWROTNE PRZYJĘCIA",
                                fontSize = FontSize.Normal,
                                typeface = 0,
                                alignment = Layout.Alignment.ALIGN_CENTER
                            )
                        )
                    )
                    returnableItems.filter { it.price < 0 }.forEach {
                        result.addAll(
                            addPackagingItem(
                                it,
                                ReceiptProductType.RefundedReturnablePackaging
                            )
                        )
                    }

                }
                if (draft.hasReturnableItemsAccept()) {
                    result.add(
                        PrintingBitmap.PrintingSingleTextData(
                            PrintingParams(
                                text = "OPAKOWANIA ZWROTNE WYDANIA",
                                fontSize = FontSize.Normal,
                                typeface = 0,
                                alignment = Layout.Alignment.ALIGN_CENTER
                            )
                        )
                    )
                    returnableItems.filter { it.price >= 0 }.forEach {
                        result.addAll(
                            addPackagingItem(
                                it,
                                ReceiptProductType.ReturnablePackaging
                            )
                        )
                    }
                }
                // Closes the packaging section with the draft's returnablePackaging value,
                // prefixed by the JPK currency.
                result.add(
                    PrintingBitmap.PrintingMultiLineTextData(
                        PrintingMultiLineParams(
                            "OPAKOWANIA ZWROTNE SUMA:",
                            "${jpkSettings.currency} ${draft.returnablePackaging.toPriceFormat()}",
                            FontSize.Normal,
                            typeface = 0,
                            alignment = Layout.Alignment.ALIGN_NORMAL
                        )
                    )
                )

            }
            // The subtotal block may be empty, but the dash after it is added regardless,
            // separating the totals from whatever came before.
            result.addAll(addSubTotal(draft))
            result.add(PrintingBitmap.PrintingDashContainer)

            if (canceled)
                result.add(PrintingBitmap.PrintingSingleTextData(addFiscalCanceledTitle()))
            else {
                // With no payments, or only negative ones, the any() check below is false and the
                // amount due is the last element returned.
                result.add(PrintingBitmap.PrintingMultiLineTextData(addToPay(draft, jpkSettings)))

                // Payment details are printed once when at least one payment is not negative
                if (draft.payments.any { payment -> payment.totalAmount >= 0 }) {
                    result.add(PrintingBitmap.PrintingDashContainer)
                    // Conversion info is placed before the settlement lines, and it adds nothing
                    // unless the exchange conditions in addForeignPaymentInfo hold.
                    result.addAll(addForeignPaymentInfo(draft, jpkSettings, exchangeInfo))
                    result.addAll(addPayments(draft, jpkSettings))
                }
            }
            return result
        }

        /**
         * The software label builders return plain strings rather than layout elements, each
         * pairing a fixed label with one value from JPK settings or app config. getBitmap(String)
         * is the shown way to turn such a string into a centered line.
         */
        fun addSoftwareCashRegisterNo(jpkSettings: JPKSettings): String =
            "Numer ewidencyjny urządzenia fiskalnego: ${jpkSettings.cashRegisterNo}"

        fun addSoftwareDeviceFiscalId(jpkSettings: JPKSettings): String =
            "Numer unikatowy urządzenia fiskalnego: ${jpkSettings.deviceFiscalId}"

        fun addSoftwareFirmwareChecksum(appConfig: AppConfig): String =
            "Suma kontrolna: ${appConfig.firmwareChecksum}"

        /**
         * The metadata comes as two strings, the label and then the value, so each can go on its
         * own line.
         */
        fun addSoftwareFirmwareMetadata(appConfig: AppConfig): List<String> = mutableListOf<String>().apply {
            add("Nazwa i wersja aplikacji:")
            add(appConfig.firmwareMetadata)
        }

        /**
         * The fiscalization date comes from JPK settings and the install date from app config;
         * both are formatted by toSimpleDateAndHour.
         */
        fun addSoftwareFiscalizationDate(jpkSettings: JPKSettings): String =
            "Data fiskalizacji: ${jpkSettings.createdAt.toSimpleDateAndHour()}"

        fun addSoftwareInstallDate(appConfig: AppConfig): String =
            "Data instalacji: ${appConfig.createdAt.toSimpleDateAndHour()}"

        /**
         * Turns a fiscal event into a centered date line followed by one centered line per value
         * of its info. The info object must hold a nested object under its first key, which
         * getJSONObject reads. An info object without keys still yields the date line.
         */
        fun getEvent(event: FiscalEvent): List<PrintingBitmap> {
            val result = mutableListOf<PrintingBitmap>()
            val eventInfoJson = event.fiscalEventInfoObject
            val iterTop = eventInfoJson.keys()

            val lines = mutableListOf<String>()
            // Only the first nested object of the event info is printed
            if (iterTop.hasNext()) {
                val child = iterTop.next()
                val nestedObj = eventInfoJson.getJSONObject(child)
                val iterChild = nestedObj.keys()
                // Keys of the nested object are walked in iterator order, and only their values
                // are printed. Empty values are dropped, so a nested object with one value Start
                // and one empty value prints the date line plus a single Start line.
                while (iterChild.hasNext()) {
                    val childKey = iterChild.next()
                    val value = nestedObj.getString(childKey)
                    if (value.isNotEmpty())
                        lines.add(value)
                }
            }
            result.add(
                PrintingBitmap.PrintingSingleTextData(
                    PrintingParams(
                        event.createdAt.toSimpleDateAndHour(),
                        fontSize = FontSize.Normal,
                        alignment = Layout.Alignment.ALIGN_CENTER,
                        typeface = 0
                    )
                )
            )
            lines.forEach {
                result.add(
                    PrintingBitmap.PrintingSingleTextData(
                        PrintingParams(
                            it,
                            fontSize = FontSize.Normal,
                            alignment = Layout.Alignment.ALIGN_CENTER,
                            typeface = 0
                        )
                    )
                )
            }
            return result
        }
    }

    /**
     * Puts the device number after a hash sign in the left column and the cashier name after
     * Kasjer in the right column.
     */
    private fun addCashierLine(): PrintingBitmap {
        return PrintingBitmap.PrintingMultiLineTextData(
            PrintingMultiLineParams(
                leftString = "#${mibeNixPrintout.deviceNo}",
                rightString = "Kasjer ${mibeNixPrintout.cashierName}",
                fontSize = FontSize.Normal,
                typeface = 0,
                alignment = Layout.Alignment.ALIGN_NORMAL
            )
        )
    }

    /**
     * Splits the printout's creation time across two columns: toFiscalDate on the left and
     * toSimpleHour on the right.
     */
    private fun addCreatedDate(): PrintingBitmap {
        return PrintingBitmap.PrintingMultiLineTextData(
            PrintingMultiLineParams(
                leftString = mibeNixPrintout.createdAt.toFiscalDate(),
                rightString = mibeNixPrintout.createdAt.toSimpleHour(),
                fontSize = FontSize.Normal,
                typeface = 0,
                alignment = Layout.Alignment.ALIGN_NORMAL
            )
        )
    }

    /**
     * Prints jpkSettings.deviceFiscalId centered; getPrintBitmaps appends it as the final element.
     */
    private fun addDeviceNo(): PrintingParams {
        return PrintingParams(
            text = jpkSettings.deviceFiscalId,
            fontSize = FontSize.Normal,
            typeface = 0,
            alignment = Layout.Alignment.ALIGN_CENTER
        )
    }

    /**
     * A new banner is built for each of its two uses in getPrintBitmaps, which places it between
     * dashes before and after the item list.
     */
    private fun addMibeNixTitle() = PrintingParams(
        "## NIEFISKALNY ##",
        FontSize.Big,
        typeface = 1,
        alignment = Layout.Alignment.ALIGN_CENTER
    )

    /**
     * Passes the stored sign unchanged into a sign container.
     */
    private fun addSign(): PrintingBitmap = PrintingBitmap.PrintingSignContainer(
        mibeNixPrintout.sign
    )

    /**
     * Assembles the printout top to bottom. First comes the header with subject, tax payer ID and
     * formatted document number, then the banner between dashes. Every stored item follows, mapped
     * through getBitmap in stored order, then the banner again, cashier, creation date, sign and
     * device identifier. An empty item list still prints both banners back to back with their
     * dashes.
     */
    fun getPrintBitmaps(): List<PrintingBitmap> {
        val responseMessage = mutableListOf<PrintingBitmap>()

        responseMessage.add(
            PrintingBitmap.PrintingHeader(
                subject,
                subject.taxPayerId,
                mibeNixPrintout.formattedDocumentNo,
                false
            )
        )
        responseMessage.add(PrintingBitmap.PrintingDashContainer)
        responseMessage.add(PrintingBitmap.PrintingSingleTextData(addMibeNixTitle()))
        responseMessage.add(PrintingBitmap.PrintingDashContainer)

        // Each item maps to exactly one element, so the body holds as many elements as the
        // printout has items.
        for (item in mibeNixPrintout.items)
            responseMessage.add(getBitmap(item))

        responseMessage.add(PrintingBitmap.PrintingDashContainer)
        responseMessage.add(PrintingBitmap.PrintingSingleTextData(addMibeNixTitle()))
        responseMessage.add(PrintingBitmap.PrintingDashContainer)

        responseMessage.add(addCashierLine())
        responseMessage.add(addCreatedDate())
        responseMessage.add(addSign())
        responseMessage.add(PrintingBitmap.PrintingSingleTextData(addDeviceNo()))

        return responseMessage
    }
}
