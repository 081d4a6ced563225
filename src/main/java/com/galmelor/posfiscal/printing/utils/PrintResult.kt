/*
 * Closed set of print outcomes; only Error carries a numeric code.
 */
package com.galmelor.posfiscal.printing.utils

sealed class PrintResult {
    object Success: PrintResult()
    object CoverOpen: PrintResult()
    object PaperOut: PrintResult()
    object NoConnection: PrintResult()
    class Error(val code: Int): PrintResult()
}
