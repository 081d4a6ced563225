/*
 * Parses and formats money text that uses a comma as the decimal separator; price input is treated
 * as a count of hundredths.
 */
package com.galmelor.posfiscal.utils.extensions

import java.text.DecimalFormat
import java.text.NumberFormat

/**
 * Only the exact text "0,00" counts as zero; "0" or "0.00" do not.
 */
fun CharSequence?.isNullOrEmptyOrZero(): Boolean = this.isNullOrEmpty() || this == "0,00"

fun CharSequence.toCustomDoubleOrNull(): Double? {
    return try {
        this.toString().replace(",", ".").toDouble()
    } catch (e: NumberFormatException) {
        null
    }
}

fun CharSequence.toPriceFormat(): String {
    // Strips commas, dots, whitespace and '+', so "12,34" becomes "1234", which the division below
    // turns into 12.34.
    val rawPrice = this.replace("[,.\\s+]".toRegex(), "")
    val convertedPrice = try {
        rawPrice.toDouble()
    } catch (e: NumberFormatException) {
        0.0
    }

    val numberFormat = NumberFormat.getCurrencyInstance()
    (numberFormat as DecimalFormat).run {
        val dfs = decimalFormatSymbols
        dfs.currencySymbol = ""
        decimalFormatSymbols = dfs
    }

    // Unparseable input has already fallen back to 0.0, so it formats as zero rather than
    // throwing.
    return numberFormat.format(convertedPrice / 100).trim()
}
