/*
 * Lists the kinds of printable content as a sealed hierarchy, so an exhaustive when over it must
 * handle every variant. Each variant carries only the data its content needs, such as strings,
 * text parameters, a subject or a ready bitmap.
 */
package com.galmelor.posfiscal.printing.utils

import android.graphics.Bitmap
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.config.Subject
import printing.PrintingMultiLineParams
import printing.PrintingParams

sealed class PrintingBitmap {
    data class PrintingBarcodeContainer(val barcode: String, val barcodeDescription: String): PrintingBitmap()
    /**
     * The header also carries a flag for whether the printout supports a logo.
     */
    data class PrintingHeader(val subject: Subject, val taxPayerId: String, val documentNo: String, val printoutSupportLogo: Boolean) : PrintingBitmap()
    data class PrintingQrCodeContainer(val qrCode: String, val qrCodeDescription: String): PrintingBitmap()
    data class PrintingSignContainer(val sign: String): PrintingBitmap()
    data class PrintingSingleTextData(val printingParams: PrintingParams): PrintingBitmap()
    data class PrintingMultiLineTextData(val printingParams: PrintingMultiLineParams): PrintingBitmap()
    data class PrintingFiscalLogoContainer(val deviceFiscalId: String, val posFiscalApp: POSFiscalApp): PrintingBitmap()
    /**
     * Carries a finished Bitmap instead of data to be drawn.
     */
    data class PrintingImageContainer(val bitmap: Bitmap): PrintingBitmap()
    /**
     * The dash needs no data, so it is a single object rather than a data class.
     */
    object PrintingDashContainer : PrintingBitmap()
}
