/*
 * Writes report text to a UTF-8 file, then publishes that file with its report type for sending.
 */
package com.galmelor.posfiscal.ui.reports

import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ExportFile
import com.galmelor.posfiscal.utils.ReportType
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

fun ExportFileViewModel.sendFiscalObject(
    file: File, content: String, reportType: ReportType
) {
    OutputStreamWriter(FileOutputStream(file), Charsets.UTF_8).apply {
        write(content)
        flush()
        close()
    }
    // Loading is cleared and the export event posted only if the file exists; otherwise neither
    // value is posted.
    if (file.exists()) {
        loading.postValue(false)
        exportFile.postValue(Event(ExportFile(file, reportType)))
    }
}
