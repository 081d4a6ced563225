/*
 * Declares the JSON key names read by MibeNixPrintValidator, compiled into a class named
 * MibeNixPrintValidatorKt for Java callers.
 */
@file:JvmName("MibeNixPrintValidatorKt")

package com.galmelor.posfiscal.server.validators

const val NON_FISCAL_PRINT_ID = "id"
const val LINES = "lines"
const val TEXT = "text"
const val FONT_SIZE = "fontSize"
const val TYPEFACE = "typeface"
const val ALIGNMENT = "alignment"
const val LEFT_TEXT = "leftText"
const val RIGHT_TEXT = "rightText"
const val QRCODE = "qrCode"
const val BARCODE = "barcode"
const val DESCRIPTION = "description"
