/*
 * Hands a bitmap to the inherited BytesUtils command and only shortens the response timeout to 50.
 */
package com.galmelor.posfiscal.printing.services.network.escpos

import android.graphics.Bitmap
import app.model.Receipt2
import com.galmelor.poslib.printer.factories.escpos.BytesUtils

class EPosBitmap(bitmap: Bitmap, printer: Receipt2) : BytesUtils(bitmap, printer) {
    override fun getResponseTimeout() = 50L
}
