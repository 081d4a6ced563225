/*
 * Rounding and formatting helpers for prices (2 decimals), quantities (3) and foreign currency
 * (4). The formatting helpers round with BigDecimal HALF_EVEN first and then format with the
 * default locale, except for one Polish-locale variant.
 */
package com.galmelor.posfiscal.utils.extensions

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale
import kotlin.math.roundToLong

fun Double.round(): Double {
    // BigDecimal(double) takes the exact binary value, so 2.675, stored just below that, becomes
    // 2.67; true ties such as 0.125 go to the even digit, 0.12.
    return BigDecimal(this).setScale(2, RoundingMode.HALF_EVEN).toDouble()
}

fun Double.roundCurrency(): Double {
    return BigDecimal(this).setScale(4, RoundingMode.HALF_EVEN).toDouble()
}

fun Double.formatForeignCurrency(): String {
    return String.format(Locale.getDefault(), "%.4f", this.roundCurrency())
}

fun Double.formatValue(): String {
    // "#.###" keeps at most three decimals and drops trailing zeros, so 2.5 gives "2.5" and 3.0
    // gives "3".
    return DecimalFormat("#.###").format(this)
}

fun Double.roundQuantity(): Double {
    return BigDecimal(this).setScale(3, RoundingMode.HALF_EVEN).toDouble()
}

fun Double.formatQuantity(): String {
    return DecimalFormat("#.###").format(this)
}

fun Double.toPriceFormat(): String {
    return String.format(Locale.getDefault(), "%.2f", this.round())
}

fun Double.toQuantityFormat(): String {
    return String.format(Locale.getDefault(), "%.3f", this.roundQuantity())
}

fun Double.toNonLocalizedQuantityFormat(): String {
    // The Polish locale fixes a comma separator whatever the device locale, so 1.5 gives "1,500".
    return String.format(Locale.forLanguageTag("pl"), "%.3f", this.roundQuantity())
}

fun Double.toPercentFormat(): String {
    return "${formatValue()}%"
}

fun Double.toPriceFormat(currency: String): String {
    return String.format(Locale.getDefault(), "%.2f %s", this.round(), currency)
}

fun Double.convertToLong(): Long = this.roundToLong()

/**
 * Scales to hundredths and rounds to nearest, so 12.34 gives 1234 even if the product lands
 * slightly off.
 */
fun Double.convertPriceToLong(): Long = (this * 100).roundToLong()
