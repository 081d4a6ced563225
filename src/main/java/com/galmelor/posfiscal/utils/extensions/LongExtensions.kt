/*
 * Money helpers for Long amounts in hundredths: formatting, rounding, and splitting a
 * tax-inclusive total into tax and net.
 */
package com.galmelor.posfiscal.utils.extensions

import com.galmelor.posfiscal.db.beans.config.Currency
import java.text.DecimalFormat
import kotlin.math.roundToLong

fun Long.toPriceFormat(): String {
    return (this / 100.0).toPriceFormat()
}

fun Long.toPriceFormat(currency: Currency): String {
    return (this / 100.0).toPriceFormat(currency.name)
}

fun Long.getNetPrice(taxRate: Long): Long {
    return this - getTaxTotal(taxRate)
}

/**
 * Finds the tax contained in a gross amount, with the rate in hundredths of a percent. For
 * example, 12100 at rate 2100 gives 2100, which leaves a net of 10000.
 */
fun Long.getTaxTotal(taxRate: Long): Long {
    return (this * taxRate.toDouble() / (10000 + taxRate)).roundToLong()
}

fun Long.toPrice(): Double {
    return (this / 100.0).round()
}

fun Long.toShortPriceFormat(): String {
    return DecimalFormat("#.###").format(this / 100.0)
}

fun Long.toTaxFormat(): Long {
    return this / 100
}
