/*
 * Holds the banner text that marks a printout as non-fiscal.
 */
@file:JvmName("MibeNixPrintKt")

package com.galmelor.posfiscal.printing.printouts

const val NON_FISCAL_RECEIPT = "## NIEFISKALNY ##"
