/*
 * Holds the printing bitmaps for the preview as LiveData; it starts without a value, and its type
 * also allows a null list to be posted.
 */
package com.galmelor.posfiscal.ui.print

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.printing.utils.PrintingBitmap

class PrintOutPreviewViewModel(app: POSFiscalApp) : AndroidViewModel(app) {
    val bitmapData = MutableLiveData<List<PrintingBitmap>?>()

}
