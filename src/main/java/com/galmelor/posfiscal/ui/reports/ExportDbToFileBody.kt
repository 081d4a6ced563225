/*
 * Writes database report sections one after another into a single stream opened by createZipFile,
 * then exports the finished file by name.
 */
package com.galmelor.posfiscal.ui.reports

import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.utils.ExportType
import com.galmelor.posfiscal.utils.FileExtension
import java.util.zip.ZipOutputStream

suspend fun ExportDBViewModel.exportDbToFileBody(fileName: String, extension: FileExtension, jpkSettings: JPKSettings, filterValue: Filter, exportType: ExportType) {
    try {
        val stream = createZipFile(fileName)
        val users = app.dbRepository.getUsers()
        val fiscalizationReport = app.dbRepository.getFiscalizationReport()
        savePartFileFiscalizationReport(fiscalizationReport, stream, extension, jpkSettings)
        val jpk = app.dbRepository.getJPKSettings()
        val subject = app.dbRepository.getJPKSettings().getSubject(app.dbRepository)
        savePartFileSubject(jpk, subject, stream, extension)
        // Receipt-based sections share the same filter and user list, so every part covers the
        // same selection.
        savePartFileReceipts(filterValue, stream, extension, users)
        savePartFileCanceledReceipts(filterValue, stream, extension, users)
        savePartFileFiscalDailyReports(filterValue, stream, extension, users)
        savePartFileFiscalEvents(filterValue, stream, extension)
        savePartFileMibeNixPrintouts(filterValue, stream, extension)
        // Runs only after every part was written; any exception before it skips the export.
        exportFile(fileName, exportType)
    } catch (e: Exception) {
        e.printStackTrace()
        // postValue is used since this suspend function may run off the main thread.
        loading.postValue(false)
    }
}
