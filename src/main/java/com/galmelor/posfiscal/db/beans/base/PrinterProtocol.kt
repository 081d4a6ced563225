/*
 * Lists the supported printer protocols; each constant supplies a string resource for its label
 * and the PrinterModel used by the printing service.
 */
package com.galmelor.posfiscal.db.beans.base

import com.galmelor.posfiscal.R
import app.model.PrinterModel

enum class PrinterProtocol {
    ESCPOS {
        override fun stringId(): Int {
            return R.string.other
        }

        override fun toServiceProtocol(): PrinterModel {
            return PrinterModel.ESCPOS
        }
    };

    abstract fun stringId(): Int
    abstract fun toServiceProtocol(): PrinterModel
}
