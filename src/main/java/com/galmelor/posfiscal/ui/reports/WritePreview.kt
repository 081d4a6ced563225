package com.galmelor.posfiscal.ui.reports

import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.utils.Event
import java.io.OutputStream
import java.io.OutputStreamWriter

/**
 * Writes a bitmap-based preview as UTF-8 to a given stream, then signals a completed save.
 */
fun ExportFileViewModel.writePreview(
    outputStream: OutputStream, printingBitmaps: List<PrintingBitmap>
) {
    OutputStreamWriter(outputStream, Charsets.UTF_8).apply {
        fillWriterForPreview(printingBitmaps, this)
        flush()
        // Closing the writer also closes the passed stream, so callers cannot reuse it.
        close()
    }
    saveFile.postValue(Event(true))
    loading.postValue(false)
}
