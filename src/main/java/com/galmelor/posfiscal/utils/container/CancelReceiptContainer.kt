/*
 * Pairs a canceled receipt, which may be null, with the bitmaps used to print it.
 */
package com.galmelor.posfiscal.utils.container

import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.printing.utils.PrintingBitmap

data class CancelReceiptContainer(
    val receipt: CanceledReceipt?,
    val printingBitmaps: List<PrintingBitmap>
)
