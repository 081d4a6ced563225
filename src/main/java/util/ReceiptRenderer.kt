package util

import android.graphics.Bitmap
import app.printer.jobs.AidlBitmapPrintJob
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.printing.utils.PrintingUtils
import printing.PaperSize
import printing.PrintingParams

object ReceiptRenderer {

    /**
     * Draws the text lines one below the other on paper of this size.
     */
    fun renderBitmap(lines: List<PrintingParams>, paperSize: PaperSize): Bitmap =
        AidlBitmapPrintJob.mergeBitmaps(lines.map { PrintingUtils.getBitmap(PrintingBitmap.PrintingSingleTextData(it), paperSize) }, paperSize)
}
