/*
 * Builds payment and tax records for a draft order. The three createPayment overloads turn a
 * tendered amount into a converted total and a change value. The change is the converted total
 * minus draft.amountLeftToPay, or zero when the payment does not cover it. The overloads differ in
 * how that change is expressed in a foreign currency. The createOrderTaxes overloads all end in
 * the five-argument version. It spreads the draft discount across tax codes by each code's share
 * of the product total and puts any rounding remainder on one tax.
 */
package com.galmelor.posfiscal.utils

import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.db.beans.draft.DraftDiscount
import com.galmelor.posfiscal.db.beans.draft.DraftItem
import com.galmelor.posfiscal.db.beans.draft.DraftPayment
import com.galmelor.posfiscal.db.beans.draft.DraftTax
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.utils.extensions.convertToLong
import com.galmelor.posfiscal.utils.extensions.getTaxTotal
import kotlin.math.abs
import kotlin.math.floor

object OrderUtils {

    /**
     * Returns change in a separate restCurrency. Example: amount 1000, factor 4.0 and
     * currency.factor 1 give 4000.0; with 3500 left to pay, change is 500 and restForeignValue is
     * floor(1 * 500 / restFactor).
     */
    fun createPayment(
        draft: Draft,
        amount: Long,
        paymentType: PaymentType,
        paymentName: String?,
        currency: Currency,
        factor: Double,
        restFactor: Double,
        restCurrency : Currency
    ): DraftPayment {
        val changeExchange = (amount * factor / currency.factor).convertToLong()
        val change = draft.run {
            // amountLeftToPay is read from the draft through run. An underpayment gives 0 change,
            // never a negative one.
            val change = changeExchange - amountLeftToPay
            if (change > 0) change else 0L
        }
        // subTotalAmount is the converted total minus the change, which is the part that counts
        // toward the order.
        return DraftPayment(
            draftId = draft.id,
            amount = amount,
            totalAmount = (amount * factor / currency.factor).convertToLong(),
            restValue = change,
            restForeignValue = floor(restCurrency.factor * change / restFactor).convertToLong(),
            restFactor = restFactor,
            restCurrencyName = restCurrency.name,
            factor = factor,
            currencyName = currency.name,
            paymentType = paymentType,
            name = paymentName,
            subTotalAmount = (amount * factor / currency.factor).convertToLong() - change
        )
    }

    /**
     * Uses the draft's active discount.
     */
    fun createOrderTaxes(draft: Draft, allTaxes: List<Tax>): List<DraftTax> {
        return createOrderTaxes(draft, allTaxes, draft.activeDiscount)
    }

    /**
     * The products list keeps inactive Product items, but the total counts only active ones. A tax
     * code whose products are all inactive still gets an entry with zero values.
     */
    fun createOrderTaxes(draft: Draft, allTaxes: List<Tax>, draftDiscount: DraftDiscount?): List<DraftTax> {
        val draftProducts = draft.items.filter { it.productType == ProductType.Product }
        val total = draftProducts.filter { it.status == Status.Active }.sumOf { it.price }
        return createOrderTaxes(draft, allTaxes, draftProducts, total, draftDiscount)
    }

    fun createOrderTaxes(draft: Draft, allTaxes: List<Tax>, products: List<DraftItem>, sum: Long, draftDiscount: DraftDiscount?): List<DraftTax> {
        // Entries follow the order of allTaxes, and that order decides which entry takes the
        // rounding remainder.
        val taxHashSet = mutableListOf<DraftTax>()
        val discountTotal = draftDiscount?.discountValue ?: 0L

        // Sum of the discount shares actually handed out, compared with discountTotal afterwards.
        var subTotal = 0L
        allTaxes.forEach { tax ->
            var isTaxApplied = false
            var value = 0L
            products.forEach { draftProduct ->
                if (draftProduct.taxCode == tax.code) {
                    // Set even for inactive products, so the tax is listed although only active
                    // prices add to value.
                    isTaxApplied = true
                    if (draftProduct.status == Status.Active) {
                        value += draftProduct.price
                    }
                }
            }

            if (isTaxApplied) {
                // A zero sum gives no discount share and avoids dividing by zero. Example: value
                // 1000, sum 3000 and discount 300 give ratio 1/3 and a share of about 100.
                val discountRatio = if (sum > 0) (value.toDouble() / sum) else 0.0
                val discountValue = (discountRatio * (draftDiscount?.discountValue ?: 0L)).convertToLong()
                subTotal += discountValue
                val afterDiscount = value - discountValue
                taxHashSet.add(
                    DraftTax(
                        code = tax.code,
                        rate = tax.realRate,
                        taxId = tax.id,
                        free = tax.free,
                        taxValue = afterDiscount.getTaxTotal(tax.realRate),
                        totalValue = afterDiscount,
                        discountValue = abs(discountValue),
                        discountType = draftDiscount?.discountType ?: DiscountType.None
                    )
                )
            }
        }
        if (taxHashSet.isNotEmpty()) {
            // Example: with a discount of 100 and shares summing to 99, the last positive entry
            // loses 1 from totalValue, gains 1 in discountValue, and has its tax recomputed.
            if (discountTotal != subTotal) {
                // the rounding difference goes to the last tax that still has a value
                val lastDraftTax = taxHashSet.lastOrNull { it.totalValue > 0 }
                lastDraftTax?.let {
                    val newTotal = it.totalValue + (subTotal - discountTotal)
                    val newDiscount = it.discountValue - (subTotal - discountTotal)
                    it.totalValue = newTotal
                    it.discountValue = newDiscount
                    it.taxValue = newTotal.getTaxTotal(it.rate)
                }
            }
        } else {
            // Runs only when no tax matched the given products. Codes of active Product items from
            // draft.activeItems then get entries with all values zero.
            allTaxes.forEach { tax ->
                var flag = false
                draft.activeItems.forEach {
                    if (it.taxCode == tax.code && it.productType == ProductType.Product)
                        flag = true
                }
                if (flag) {
                    taxHashSet.add(
                        DraftTax(
                            code = tax.code,
                            rate = tax.realRate,
                            taxId = tax.id,
                            free = tax.free,
                            taxValue = 0,
                            totalValue = 0,
                            discountValue = 0,
                            discountType = DiscountType.None
                        )
                    )
                }
            }
        }
        return taxHashSet.toList()
    }

    /**
     * Same-currency payment: both factors are 1.0, the amount is used unconverted, and
     * restForeignValue equals the change.
     */
    fun createPayment(
        draft: Draft,
        totalAmount: Long,
        paymentType: PaymentType,
        paymentName: String?,
        currency: Currency
    ): DraftPayment {
        val change = draft.run {
            val change = totalAmount - amountLeftToPay
            if (change > 0) change else 0L
        }
        return DraftPayment(
            draftId = draft.id,
            amount = totalAmount,
            totalAmount = totalAmount,
            restValue = change,
            restForeignValue = change,
            restFactor = 1.0,
            restCurrencyName = currency.name,
            factor = 1.0,
            currencyName = currency.name,
            paymentType = paymentType,
            name = paymentName,
            subTotalAmount = totalAmount - change
        )
    }

    /**
     * Change is returned in the paid currency. restForeignValue reverses the conversion. Example:
     * amount 1000, factor 4.0 and currency.factor 1 give 4000.0; with 3500 left, change is 500,
     * and floor(1 * 500 / 4.0) is 125.
     */
    fun createPayment(
        draft: Draft,
        amount: Long,
        paymentType: PaymentType,
        paymentName: String?,
        currency: Currency,
        factor: Double
    ): DraftPayment {
        val changeExchange = (amount * factor / currency.factor).convertToLong()
        val change = draft.run {
            val change = changeExchange - amountLeftToPay
            if (change > 0) change else 0L
        }
        return DraftPayment(
            draftId = draft.id,
            amount = amount,
            totalAmount = (amount * factor / currency.factor).convertToLong(),
            restValue = change,
            restForeignValue = floor(currency.factor * change / factor).convertToLong(),
            restFactor = factor,
            restCurrencyName = currency.name,
            factor = factor,
            currencyName = currency.name,
            paymentType = paymentType,
            name = paymentName,
            subTotalAmount = (amount * factor / currency.factor).convertToLong() - change
        )
    }
}
