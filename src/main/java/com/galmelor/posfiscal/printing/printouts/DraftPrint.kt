/*
 * Builds the printable pieces of a receipt as separate lists of PrintingBitmap, one call per stage
 * of a sale: startReceipt for the header block, addItem or removeItem for each line, and
 * addSubTotal for the closing block. No fields change after construction. Each method returns a
 * fresh list. It is empty when the item is not a Product or no case applies, so results can be
 * appended without checks.
 */
package com.galmelor.posfiscal.printing.printouts

import android.text.Layout
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.db.beans.draft.DraftItem
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.printing.utils.PrintingBitmap.PrintingDashContainer
import com.galmelor.posfiscal.printing.utils.PrintingBitmap.PrintingHeader
import com.galmelor.posfiscal.printing.utils.PrintingBitmap.PrintingMultiLineTextData
import com.galmelor.posfiscal.printing.utils.PrintingBitmap.PrintingSingleTextData
import com.galmelor.posfiscal.utils.extensions.formatQuantity
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import printing.FontSize
import printing.PrintingMultiLineParams
import printing.PrintingParams

class DraftPrint(private val jpkSettings: JPKSettings, private val subject: Subject, private val draft: Draft) {

    private fun addFiscalTitle(): PrintingParams {
        return PrintingParams("PARAGON FISKALNY", FontSize.Big, 1, Layout.Alignment.ALIGN_CENTER)
    }

    fun startReceipt(): List<PrintingBitmap> {
        val list = mutableListOf<PrintingBitmap>().apply {
            // The header takes the taxpayer id from the JPK settings, and the document number
            // comes from the draft using those same settings.
            add(PrintingHeader(subject, jpkSettings.taxPayerId, draft.getDocumentNo(jpkSettings), true))
            add(PrintingDashContainer)
            add(PrintingSingleTextData(addFiscalTitle()))
            add(PrintingDashContainer)
        }
        return list
    }

    fun addItem(item: DraftItem): List<PrintingBitmap> {
        val list = mutableListOf<PrintingBitmap>()

        // Only Product lines print. Any other product type returns an empty list.
        if (item.productType == ProductType.Product) {
            // The right column is quantity x unit price, two spaces, then the pre-discount total
            // with the tax code appended directly. For example, quantity 2, unit price 3.50, total
            // 7.00 and code A gives roughly "2x3.50  7.00A", depending on the format helpers.
            list.add(
                PrintingMultiLineTextData(
                    PrintingMultiLineParams(
                        item.name,
                        "${item.quantity.formatQuantity()}x${item.singlePrice.toPriceFormat()}  ${item.priceBeforeDiscount.toPriceFormat()}${item.taxCode}"
                    )
                )
            )

            // An adjustment row follows the item row. Decrease prints a negative amount, Increase
            // a positive one, and any other type adds nothing.
            when (item.discountType) {
                DiscountType.Decrease -> {
                    list.add(PrintingMultiLineTextData(PrintingMultiLineParams("  Obniżka",
                        "-${item.discountValue.toPriceFormat()}${item.taxCode}")))
                }
                DiscountType.Increase -> {
                    list.add(PrintingMultiLineTextData(PrintingMultiLineParams("  Narzut", "${item.discountValue.toPriceFormat()}${item.taxCode}")))
                }
                // The settled advance prints as negative. The remaining amount due prints only
                // when item.price is above zero, so a fully covered deposit has no row for the
                // amount still to pay.
                DiscountType.Deposit -> {
                    list.add(PrintingMultiLineTextData(PrintingMultiLineParams("Rozliczenie zaliczki: ${item.name}",
                        "-${item.discountValue.toPriceFormat()}${item.taxCode}")))
                    if (item.price > 0) {
                        list.add(
                            PrintingMultiLineTextData(
                                PrintingMultiLineParams(
                                    "Suma do dopłaty:",
                                    item.price.toPriceFormat()
                                )
                            )
                        )
                    }
                }
                else -> {
                }
            }
        }

        return list
    }

    /**
     * A voided line prints only for a Product whose status is already Storno. Anything else
     * returns an empty list.
     */
    fun removeItem(item: DraftItem): List<PrintingBitmap> {
        val list = mutableListOf<PrintingBitmap>()

        if (item.productType == ProductType.Product) {
            if (item.status == Status.Storno) {
                list.addAll(addStornoItem(item))
            }
        }

        return list
    }

    /**
     * Mirrors addItem with every sign flipped: the quantity and total print negative, Decrease
     * positive, Increase negative and Deposit positive. Unlike addItem, Deposit prints no
     * remaining-amount row here.
     */
    private fun addStornoItem(item: DraftItem): List<PrintingBitmap> {
        val list = mutableListOf<PrintingBitmap>()
        list.add(PrintingSingleTextData(PrintingParams("## STORNO ##", alignment = Layout.Alignment.ALIGN_CENTER)))
        list.add(
            PrintingMultiLineTextData(
                PrintingMultiLineParams(
                    item.name,
                    "-${item.quantity.formatQuantity()}x${item.singlePrice.toPriceFormat()}  -${item.priceBeforeDiscount.toPriceFormat()}${item.taxCode}"
                )
            )
        )

        when (item.discountType) {
            DiscountType.Decrease -> {
                list.add(PrintingMultiLineTextData(PrintingMultiLineParams("  Obniżka", "${item.discountValue.toPriceFormat()}${item.taxCode}")))
            }
            DiscountType.Increase -> {
                list.add(PrintingMultiLineTextData(PrintingMultiLineParams("  Narzut", "-${item.discountValue.toPriceFormat()}${item.taxCode}")))
            }
            DiscountType.Deposit -> {
                list.add(PrintingMultiLineTextData(PrintingMultiLineParams("Rozliczenie zaliczki: ${item.name}",
                    "${item.discountValue.toPriceFormat()}${item.taxCode}")))
            }
            else -> {
            }
        }

        return list
    }

    /**
     * A null activeDiscount is treated as None, so a plain subtotal still prints.
     */
    fun addSubTotal(): List<PrintingBitmap> {
        val list = mutableListOf<PrintingBitmap>()
        val discount = draft.activeDiscount
        val discountType = discount?.discountType ?: DiscountType.None
        // Any type other than None, Increase or Decrease, such as Deposit, yields an empty list,
        // so neither the dash line nor the subtotal appears.
        when (discountType) {
            DiscountType.None -> {
                list.add(PrintingDashContainer)
                list.add(PrintingMultiLineTextData(PrintingMultiLineParams("PODSUMA:", draft.price.toPriceFormat())))
            }
            DiscountType.Increase -> {
                list.add(PrintingDashContainer)
                list.add(PrintingMultiLineTextData(PrintingMultiLineParams("PODSUMA:", draft.price.toPriceFormat())))
                // In this branch the discount value prints unsigned. If the value is null, the
                // right column is left empty.
                list.add(PrintingMultiLineTextData(PrintingMultiLineParams("NARZUT:", discount?.value?.toPriceFormat() ?: "")))
            }
            DiscountType.Decrease -> {
                list.add(PrintingDashContainer)
                list.add(PrintingMultiLineTextData(PrintingMultiLineParams("PODSUMA:", draft.price.toPriceFormat())))
                list.add(PrintingMultiLineTextData(PrintingMultiLineParams("OBNIŻKA:", "-${discount?.value?.toPriceFormat()}")))
            }
            else -> {
                // NOP
            }
        }
        return list
    }
}
