/*
 * Writes report text as UTF-8 to a caller-supplied stream, then signals a completed save and
 * clears loading.
 */
package com.galmelor.posfiscal.ui.reports

import com.galmelor.posfiscal.utils.Event
import java.io.OutputStream
import java.io.OutputStreamWriter

fun ExportFileViewModel.writeFiscalObject(
    outputStream: OutputStream, content: String
) {
    OutputStreamWriter(outputStream, Charsets.UTF_8).apply {
        write(content)
        flush()
        close()
    }
    saveFile.postValue(Event(true))
    loading.postValue(false)
}
