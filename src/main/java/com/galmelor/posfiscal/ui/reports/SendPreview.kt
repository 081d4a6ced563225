/*
 * Renders printing bitmaps into a UTF-8 preview file, then publishes that file with its report
 * type for sending.
 */
package com.galmelor.posfiscal.ui.reports

import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ExportFile
import com.galmelor.posfiscal.utils.ReportType
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

fun ExportFileViewModel.sendPreview(
    file: File, printingBitmaps: List<PrintingBitmap>, reportType: ReportType
) {
    OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8).apply {
        // The preview content goes into this writer, and flush and close follow so the file is
        // fully written before the existence check.
        fillWriterForPreview(printingBitmaps, this)
        flush()
        close()
    }
    if (file.exists()) {
        loading.postValue(false)
        exportFile.postValue(Event(ExportFile(file, reportType)))
    }
}
