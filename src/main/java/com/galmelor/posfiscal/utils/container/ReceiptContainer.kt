package com.galmelor.posfiscal.utils.container

import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.printing.utils.PrintingBitmap

/**
 * Either record may be null. mibeNixFullPayment is false unless a caller sets it.
 */
data class ReceiptContainer(
    val receipt: Receipt?,
    val mibeNixPrintout: MibeNixPrintout?,
    val printingBitmaps: List<PrintingBitmap>,
    val mibeNixFullPayment: Boolean = false
)
