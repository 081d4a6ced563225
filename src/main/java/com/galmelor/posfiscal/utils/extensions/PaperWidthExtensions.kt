package com.galmelor.posfiscal.utils.extensions

import android.content.Context
import app.model.ReceiptSize
import com.galmelor.posfiscal.R

/**
 * The paper width label shown in the printer list and the add-printer screen.
 */
fun translatePaperWidth(paperWidth: ReceiptSize, context: Context): String {
    // There is no else branch, so this when must cover every ReceiptSize value. Adding a size
    // requires a new branch and string here.
    return when (paperWidth) {
        ReceiptSize.small -> {
            context.getString(R.string.printer_58mm)
        }
        ReceiptSize.medium -> {
            context.getString(R.string.printer_80mm)
        }
        ReceiptSize.large -> {
            context.getString(R.string.printer_88mm)
        }
    }
}
