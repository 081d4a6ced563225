/*
 * Builds a ZIP archive of database records and then saves, shares or discards it. exportDBToFile
 * names the archive once, opens a staged ZipOutputStream in the app's external Downloads
 * directory, and passes that stream through the savePartFile* methods. Each of those methods
 * fetches rows, often page by page. It renders them either as an XSSFWorkbook or as fiscal-object
 * text, writes that to a .temp file and copies the file into the archive as one entry. The stream
 * is closed only by a call made with lastPage = true, so that call must come last. exportFile then
 * finds the staged archive again by the same name and acts on it according to the ExportType.
 */
package com.galmelor.posfiscal.ui.reports

import android.content.ContentValues
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ExportFile
import com.galmelor.posfiscal.utils.ExportType
import com.galmelor.posfiscal.utils.FileExtension
import com.galmelor.posfiscal.utils.ReportType
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.jwe.JPKUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVPrinter
import org.apache.poi.ss.usermodel.CellType
import org.apache.poi.xssf.usermodel.XSSFSheet
import org.apache.poi.xssf.usermodel.XSSFWorkbook

/**
 * Posts progress and results to the loading, saveFile, exportFile and error holders inherited from
 * ExportFileViewModel. It uses postValue, so the posts work from the IO coroutine.
 */
open class ExportDBViewModel(internal val app: POSFiscalApp) : ExportFileViewModel(app) {

    /**
     * Creates "<fileName>.zip" under Downloads/POSfiscal in shared storage through MediaStore and
     * opens it for writing. Returns null if the insert yields no Uri or an IOException occurs, so
     * callers must handle null.
     */
    private fun createOpenFile(fileName: String): OutputStream? {
        try {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName.zip")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/POSfiscal")
            }
            // insert can return null; the let then skips openOutputStream and null is returned.
            val uri = app.contentResolver.insert(MediaStore.Files.getContentUri("external"), values)
            return uri?.let { app.contentResolver.openOutputStream(it) }
        } catch (ex: IOException) {
            Log.d(ExportFileViewModel::class.simpleName, ex.toString())
        }
        return null
    }

    internal fun createZipFile(fileName: String): ZipOutputStream {
        // Path must match the one rebuilt in exportFile. If getExternalFilesDir returns null, File
        // gets a null parent and treats the name as a relative path.
        val exportedFile = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath, fileName + ".zip")
        // FileOutputStream truncates any existing archive with the same name. The stream is
        // buffered, and only finish/close in generateFile or generateFiscalObjectFile flushes it.
        return ZipOutputStream(BufferedOutputStream(FileOutputStream(exportedFile)))
    }

    /**
     * Acts on the staged archive after the parts have been written. SAVE copies it into shared
     * Downloads, SEND hands the file over, and PRINT deletes it; loading is cleared on each of
     * these paths.
     */
    internal fun exportFile(fileName: String, exportType: ExportType) {
        val exportedFile = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath, fileName + ".zip")
        // If the staged archive is missing, nothing is posted except loading = false.
        if (exportedFile.exists()) {
            when (exportType) {
                ExportType.SAVE -> {
                    try {
                        // When createOpenFile returns null, no event is posted and the staged
                        // archive is kept; the finally block still clears loading.
                        val createdFile = createOpenFile(fileName)
                        if (createdFile != null) {
                            val fileInputStream = FileInputStream(exportedFile)
                            // copyTo streams every byte before both streams are closed. An
                            // IOException here skips the delete and the saveFile event, leaving
                            // the staged file in place.
                            fileInputStream.copyTo(createdFile)
                            fileInputStream.close()
                            createdFile.close()
                            // The staged copy is removed only after a successful copy, so no file
                            // is lost on failure.
                            exportedFile.delete()
                            saveFile.postValue(Event(true))
                        }
                    } catch (ex: IOException) {
                        Log.d(ExportDBViewModel::class.simpleName, ex.toString())
                    } finally {
                        loading.postValue(false)
                    }
                }
                // SEND keeps the file on disk, because the ExportFile event carries the File
                // itself, tagged EXPORT_DATABASE.
                ExportType.SEND -> {
                    loading.postValue(false)
                    exportFile.postValue(Event(ExportFile(exportedFile, ReportType.EXPORT_DATABASE)))
                }
                // PRINT produces nothing from the archive; it only discards the staged file.
                ExportType.PRINT -> {
                    try {
                        exportedFile.delete()
                    } catch (ex: IOException) {
                        Log.d(ExportDBViewModel::class.simpleName, ex.toString())
                    } finally {
                        loading.postValue(false)
                    }
                }
                else -> {
                }
            }
        } else {
            loading.postValue(false)
        }
    }

    /**
     * Writes one workbook as a single archive entry named by generateFileName. With lastPage it
     * also finishes and closes the shared stream, after which any further putNextEntry on that
     * stream fails.
     */
    private suspend fun generateFile(name: String, document: XSSFWorkbook, extension: FileExtension, zipOutputStream: ZipOutputStream, pageIndex: Int = 0, lastPage: Boolean = false) {
        val oldName = generateFileName(name, pageIndex)
        handleExtension(oldName, document, extension, zipOutputStream)
        if (lastPage) {
            zipOutputStream.finish()
            zipOutputStream.close()
        }
    }

    /**
     * Composes "<fileName>_<deviceFiscalId>_<date>" and adds "(n)" when pageIndex > 0, so page 0
     * gets no suffix and page 2 ends in "(2)". The id part appears only when the fiscal config is
     * fiscal or read-only. The date is read on every call, so separate pages can carry different
     * timestamps.
     */
    private suspend fun generateFileName(fileName: String, pageIndex: Int = 0): String {
        val id = if (app.dbRepository.getFiscalConfig().isFiscalOrReadOnly) {
            "${app.dbRepository.getJPKSettings().deviceFiscalId}_"
        } else {
            ""
        }
        val oldName = if (pageIndex > 0) {
            "${fileName}_${id}${DateUtils.currentDate.toSimpleDateAndHour()}($pageIndex)"
        } else {
            "${fileName}_${id}${DateUtils.currentDate.toSimpleDateAndHour()}"
        }
        // Spaces become underscores, and dots and colons become dashes. For example, "a b" turns
        // into "a_b" and "12:30" into "12-30"; this also applies to the date text.
        return oldName.replace(" ", "_")
            .replace(".", "-")
            .replace(":", "-")
    }

    /**
     * Same as generateFile, but the entry holds raw text content and uses the FiscalObject
     * extension.
     */
    private suspend fun generateFiscalObjectFile(name: String, content: String, zipOutputStream: ZipOutputStream, pageIndex: Int = 0, lastPage: Boolean = false) {
        val oldName = generateFileName(name, pageIndex)
        handleFiscalObjectExtension(oldName, content, zipOutputStream)
        if (lastPage) {
            zipOutputStream.finish()
            zipOutputStream.close()
        }
    }

    /**
     * Renders the workbook into a .temp file in the format chosen by extension, adds that file to
     * the archive under the base name, and then deletes the temp file.
     */
    private fun handleExtension(name: String, document: XSSFWorkbook, extension: FileExtension, zipOutputStream: ZipOutputStream) {
        // The temp path is derived from the entry name. Each page has a distinct name, so
        // successive pages never collide on the same temp file.
        val textFile = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath, name + ".temp")
        when (extension) {
            is FileExtension.TXT -> {
                val writer = OutputStreamWriter(FileOutputStream(textFile), Charsets.UTF_8)
                // TXT writes each sheet's name on its own line before its rows.
                document.forEach { sheet ->
                    sheet as XSSFSheet
                    writer.write(sheet.sheetName + "\n")
                    val rowIterator = sheet.rowIterator()
                    while (rowIterator.hasNext()) {
                        val row = rowIterator.next()
                        val line = StringBuilder()
                        // cellIterator visits only cells that physically exist in the row, so a
                        // row with gaps produces fewer fields.
                        row.cellIterator().asSequence().forEach { cell ->
                            if (line.isNotEmpty()) {
                                line.append(" | ")
                            }
                            // branch on the cell's type
                            when (cell.cellType) {
                                CellType.NUMERIC -> {
                                    // numericCellValue is a Double, so a cell holding 5 is written
                                    // as "5.0".
                                    line.append(cell.numericCellValue)
                                }
                                CellType.STRING -> {
                                    line.append(cell.stringCellValue)
                                }
                                CellType.BOOLEAN -> {
                                    // Booleans are written as the fixed words "Prawda" and
                                    // "Fałsz", not true/false.
                                    line.append(if(cell.booleanCellValue) "Prawda" else "Fałsz")
                                }
                                else -> {
                                    // FORMULA, BLANK and ERROR cells, and any other type, are
                                    // written as a single space.
                                    line.append(" ")
                                }
                            }
                        }
                        writer.write(line.append("\n").toString())
                    }
                    // A blank line separates one sheet from the next.
                    writer.write("\n")
                }
                writer.flush()
                writer.close()
            }
            is FileExtension.CSV -> {
                val writer = OutputStreamWriter(FileOutputStream(textFile), Charsets.UTF_8)
                // CSVFormat.DEFAULT separates fields with commas, ends records with CRLF, and
                // quotes any field that contains a comma, quote or line break.
                val csvWriter = CSVPrinter(writer, CSVFormat.DEFAULT)
                // Unlike TXT, no sheet names are written, so the rows of all sheets run together
                // in one CSV body.
                document.forEach { sheet ->
                    sheet as XSSFSheet
                    val rowIterator = sheet.rowIterator()
                    while (rowIterator.hasNext()) {
                        val row = rowIterator.next()
                        val line = mutableListOf<String>()
                        row.cellIterator().asSequence().forEach { cell ->
                            // branch on the cell's type
                            when (cell.cellType) {
                                CellType.NUMERIC -> {
                                    line.add(cell.numericCellValue.toString())
                                }
                                CellType.STRING -> {
                                    line.add(cell.stringCellValue)
                                }
                                CellType.BOOLEAN -> {
                                    line.add(if(cell.booleanCellValue) "Prawda" else "Fałsz")
                                }
                                else -> {
                                    line.add(" ")
                                }
                            }
                        }
                        // One CSV record per row; cell types are mapped the same way as in the TXT
                        // branch.
                        csvWriter.printRecord(line)
                    }
                }
                // CSVPrinter writes straight through to this writer, so flushing and closing the
                // writer completes the file.
                writer.flush()
                writer.close()
            }
            else -> {
                // Any other extension stores the workbook in its native XLSX binary form.
                document.write(FileOutputStream(textFile))
            }
        }
        // The entry name comes from name plus extension.serializedName, not from the temp file's
        // name.
        zipFile(name, extension, textFile, zipOutputStream)
        if (textFile.exists()) {
            textFile.delete()
        }
    }

    /**
     * Writes a ready-made string as UTF-8 to a temp file and archives it as a FiscalObject entry.
     */
    private fun handleFiscalObjectExtension(name: String, content: String, zipOutputStream: ZipOutputStream) {
        val textFile = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath, name + ".temp")
        val writer = OutputStreamWriter(FileOutputStream(textFile), Charsets.UTF_8)
        writer.write(content)
        writer.flush()
        writer.close()
        zipFile(name, FileExtension.FiscalObject, textFile, zipOutputStream)
        if (textFile.exists()) {
            textFile.delete()
        }
    }

    /**
     * Archives canceled receipts either as fiscal-object text or as spreadsheet pages. It pages
     * through the repository until a page comes back smaller than 10000 rows.
     */
    internal suspend fun savePartFileCanceledReceipts(filterValue: Filter?, zipOutputStream: ZipOutputStream, extension: FileExtension, users: List<User>) {
        var pageIndex = 0
        if (extension == FileExtension.FiscalObject) {
            // The loop keeps going while a page holds 10000 or more rows, and ++pageIndex runs
            // only in that case because of short-circuiting. For example, 25000 rows give pages 0,
            // 1 and 2 of 10000, 10000 and 5000 rows. Exactly 10000 rows adds an empty page 1.
            do {
                // No pageSize is passed here, unlike the other paged parts.
                val receipts = app.dbRepository.getCanceledFilteredReceiptsJWS(filter = filterValue, page = pageIndex)
                generateFiscalObjectFile(
                    name = app.getString(R.string.canceled_receipts),
                    content = createFiscalObjectContent(receipts),
                    zipOutputStream = zipOutputStream,
                    pageIndex = pageIndex,
                    lastPage = false,
                )
                Log.d(ExportDBViewModel::class.simpleName, "Page $pageIndex: ${receipts.size}")
            } while (receipts.size >= 10000 && ++pageIndex >= 0)
        } else {
            do {
                // A new workbook per page keeps only one page's workbook in memory at a time.
                val spreadsheet = XSSFWorkbook()
                val receipts = app.dbRepository.getCanceledFilteredReceipts(filter = filterValue, page = pageIndex)
                // The single-argument overload is given the empty workbook, and its result goes to
                // the overload that fills in the rows and users.
                createCanceledReceiptsSheet(createCanceledReceiptsSheet(spreadsheet), receipts, users)
                generateFile(
                    name = app.getString(R.string.canceled_receipts),
                    document = spreadsheet,
                    extension = extension,
                    zipOutputStream = zipOutputStream,
                    pageIndex = pageIndex,
                    lastPage = false,
                )
                Log.d(ExportDBViewModel::class.simpleName, "Page $pageIndex: ${receipts.size}")
            } while (receipts.size >= 10000 && ++pageIndex >= 0)
        }
    }

    /**
     * Daily reports are fetched in one query with no paging, so the whole result becomes a single
     * entry.
     */
    internal suspend fun savePartFileFiscalDailyReports(filterValue: Filter?, zipOutputStream: ZipOutputStream, extension: FileExtension, users: List<User>) {
        if (extension == FileExtension.FiscalObject) {
            val reports = app.dbRepository.getFiscalDailyReportsJWS(filter = filterValue)
            generateFiscalObjectFile(
                name = app.getString(R.string.fiscal_daily_reports),
                content = createFiscalObjectContent(reports),
                zipOutputStream = zipOutputStream,
                pageIndex = 0,
                lastPage = false,
            )
            Log.d(ExportDBViewModel::class.simpleName, "Fiscal daily reports: ${reports.size}")
        } else {
            val spreadsheet = XSSFWorkbook()
            val reports = app.dbRepository.getFiscalDailyReports(filter = filterValue)
            createFiscalDailyReportsSheet(spreadsheet, reports, users)
            generateFile(
                name = app.getString(R.string.fiscal_daily_reports),
                document = spreadsheet,
                extension = extension,
                zipOutputStream = zipOutputStream,
                pageIndex = 0,
                lastPage = false,
            )
            Log.d(ExportDBViewModel::class.simpleName, "Fiscal daily reports: ${reports.size}")
        }
    }

    /**
     * Fiscal events are paged with an explicit pageSize of 10000, which matches the loop's
     * continue threshold.
     */
    internal suspend fun savePartFileFiscalEvents(filterValue: Filter?, zipOutputStream: ZipOutputStream, extension: FileExtension) {
        var pageIndex = 0
        if (extension == FileExtension.FiscalObject) {
            // Each page becomes its own entry, suffixed "(n)" from page 1 on.
            do {
                val events = app.dbRepository.getFiscalEventsJWS(page = pageIndex, pageSize = 10000, filter = filterValue)
                generateFiscalObjectFile(
                    name = app.getString(R.string.fiscal_events),
                    content = createFiscalObjectContent(events),
                    zipOutputStream = zipOutputStream,
                    pageIndex = pageIndex,
                    lastPage = false,
                )
                Log.d(ExportDBViewModel::class.simpleName, "Page $pageIndex: ${events.size}")
            } while (events.size >= 10000 && ++pageIndex >= 0)
        } else {
            do {
                val spreadsheet = XSSFWorkbook()
                val events = app.dbRepository.getFiscalEvents(page = pageIndex, pageSize = 10000, filter = filterValue)
                createFiscalEventsSheet(spreadsheet, events)
                generateFile(
                    name = app.getString(R.string.fiscal_events),
                    document = spreadsheet,
                    extension = extension,
                    zipOutputStream = zipOutputStream,
                    pageIndex = pageIndex,
                    lastPage = false,
                )
                Log.d(ExportDBViewModel::class.simpleName, "Page $pageIndex: ${events.size}")
            } while (events.size >= 10000 && ++pageIndex >= 0)
        }
    }

    /**
     * Archives one fiscalization report. The fiscal-object form is the stored JWS data for the
     * report's jpkNo, and the spreadsheet form is built from the report and the JPK settings.
     */
    internal suspend fun savePartFileFiscalizationReport(fiscalizationReport: FiscalizationReport, zipOutputStream: ZipOutputStream, extension: FileExtension, jpkSettings: JPKSettings) {
        if (extension == FileExtension.FiscalObject) {
            // getJWSData is looked up by jpkNo and its data string is stored as is.
            val jws = app.dbRepository.getJWSData(fiscalizationReport.jpkNo)
            generateFiscalObjectFile(
                name = app.getString(R.string.fiscal_report),
                content = jws.data,
                zipOutputStream = zipOutputStream,
                pageIndex = 0,
                lastPage = false,
            )
        } else {
            val spreadsheet = XSSFWorkbook()
            createFiscalizationReportSheet(spreadsheet, fiscalizationReport, jpkSettings)
            generateFile(
                name = app.getString(R.string.fiscal_report),
                document = spreadsheet,
                extension = extension,
                zipOutputStream = zipOutputStream,
                pageIndex = 0,
                lastPage = false,
            )
        }
    }

    /**
     * This part passes lastPage = true, so each of its generate calls finishes and closes the
     * shared archive. It must therefore be the last part written to a stream.
     */
    internal suspend fun savePartFileMibeNixPrintouts(filterValue: Filter?, zipOutputStream: ZipOutputStream, extension: FileExtension) {
        var pageIndex = 0
        if (extension == FileExtension.FiscalObject) {
            do {
                val printouts = app.dbRepository.getMibeNixPrintoutsJWS(page = pageIndex, pageSize = 10000, filter = filterValue)
                // After this call returns, the ZipOutputStream is closed.
                generateFiscalObjectFile(
                    name = app.getString(R.string.non_fiscal_printouts),
                    content = createFiscalObjectContent(printouts),
                    zipOutputStream = zipOutputStream,
                    pageIndex = pageIndex,
                    lastPage = true,
                )
                Log.d(ExportDBViewModel::class.simpleName, "Page $pageIndex: ${printouts.size}")
            } while (printouts.size >= 10000 && ++pageIndex >= 0)
        } else {
            do {
                val spreadsheet = XSSFWorkbook()
                // refresh = true is passed only on the spreadsheet path; the fiscal-object query
                // takes no such flag.
                val printouts = app.dbRepository.getMibeNixPrintouts(page = pageIndex, pageSize = 10000, filter = filterValue, refresh = true)
                createMibeNixPrintoutsSheet(spreadsheet, printouts)
                generateFile(
                    name = app.getString(R.string.non_fiscal_printouts),
                    document = spreadsheet,
                    extension = extension,
                    zipOutputStream = zipOutputStream,
                    pageIndex = pageIndex,
                    lastPage = true,
                )
                Log.d(ExportDBViewModel::class.simpleName, "Page $pageIndex: ${printouts.size}")
            } while (printouts.size >= 10000 && ++pageIndex >= 0)
        }
    }

    /**
     * Receipts are paged with pageSize 10000. Each page goes into its own workbook or
     * fiscal-object entry.
     */
    internal suspend fun savePartFileReceipts(filterValue: Filter?, zipOutputStream: ZipOutputStream, extension: FileExtension, users: List<User>) {
        var pageIndex = 0
        if (extension == FileExtension.FiscalObject) {
            do {
                val receipts = app.dbRepository.getFilteredReceiptsJWS(filter = filterValue, page = pageIndex, pageSize = 10000)
                generateFiscalObjectFile(
                    name = app.getString(R.string.receipts),
                    content = createFiscalObjectContent(receipts),
                    zipOutputStream = zipOutputStream,
                    pageIndex = pageIndex,
                    lastPage = false,
                )
                Log.d(ExportDBViewModel::class.simpleName, "Page $pageIndex: ${receipts.size}")
            } while (receipts.size >= 10000 && ++pageIndex >= 0)
        } else {
            do {
                val spreadsheet = XSSFWorkbook()
                val receipts = app.dbRepository.getFilteredReceipts(filter = filterValue, page = pageIndex, pageSize = 10000)
                // The same chained-overload pattern as for canceled receipts: sheet setup first,
                // then rows with users.
                createReceiptsSheet(createReceiptsSheet(spreadsheet), receipts, users)
                generateFile(
                    name = app.getString(R.string.receipts),
                    document = spreadsheet,
                    extension = extension,
                    zipOutputStream = zipOutputStream,
                    pageIndex = pageIndex,
                    lastPage = false,
                )
                Log.d(ExportDBViewModel::class.simpleName, "Page $pageIndex: ${receipts.size}")
            } while (receipts.size >= 10000 && ++pageIndex >= 0)
        }
    }

    /**
     * Archives the subject data, not paged. The fiscal-object form is the JSON from
     * JPKUtils.createSubjectJSON, written as text.
     */
    internal suspend fun savePartFileSubject(jpkSettings: JPKSettings, subject: Subject, zipOutputStream: ZipOutputStream, extension: FileExtension) {
        if (extension == FileExtension.FiscalObject) {
            generateFiscalObjectFile(
                name = app.getString(R.string.subject_data),
                content = JPKUtils.createSubjectJSON(jpkSettings, subject).toString(),
                zipOutputStream = zipOutputStream,
                pageIndex = 0,
                lastPage = false,
            )
        } else {
            val spreadsheet = XSSFWorkbook()
            createSubjectSheet(spreadsheet, subject)
            generateFile(
                name = app.getString(R.string.subject_data),
                document = spreadsheet,
                extension = extension,
                zipOutputStream = zipOutputStream,
                pageIndex = 0,
                lastPage = false,
            )
        }
    }

    /**
     * Copies a temp file into a new archive entry in 1024-byte chunks.
     */
    private fun zipFile(name: String, extension: FileExtension, fileToCompress: File, zipOutputStream: ZipOutputStream) {
        val bufferedInputStream = BufferedInputStream(FileInputStream(fileToCompress))
        val zipEntry = ZipEntry(name + "." + extension.serializedName)
        // putNextEntry closes any entry still open, so entries can follow one another without
        // closeEntry.
        zipOutputStream.putNextEntry(zipEntry)
        val data = ByteArray(1024)
        var count: Int
        // read returns -1 at end of file, which ends the loop. A positive count is written as is,
        // so a short final chunk is not padded.
        while (bufferedInputStream.read(data).also { count = it } > 0) {
            zipOutputStream.write(data, 0, count)
        }
        // The entry is left open here and is closed by the next putNextEntry or by finish.
        bufferedInputStream.close()
    }

    /**
     * Entry point: builds the archive with fiscal events followed by non-fiscal printouts, then
     * hands it to exportFile. If hasEnoughMemory() is false, only an error event is posted and
     * loading is never set.
     */
    fun exportDBToFile(extension: FileExtension, exportType: ExportType) {
        viewModelScope.launch {
            if (hasEnoughMemory()) {
                loading.postValue(true)
                // The name is generated once and passed to both createZipFile and exportFile. A
                // second call could read a different time and point exportFile at a file that does
                // not exist.
                val fileName = generateFileName(app.getString(R.string.export_database))
                // Reads the current filter once, so a filter change during the export does not
                // affect pages already being fetched.
                val filterValue = filter.value as Filter?
                val jpkSettings = app.dbRepository.getJPKSettings()
                // Database reads and file I/O run on the IO dispatcher in a child coroutine of
                // viewModelScope.
                viewModelScope.launch(Dispatchers.IO) {
                    val zipOutputStream = createZipFile(fileName)
                    // Fiscal events pass lastPage = false, so the stream stays open for the next
                    // part.
                    savePartFileFiscalEvents(filterValue, zipOutputStream, extension)
                    // Printouts close the archive, so they have to be written after every other
                    // part.
                    savePartFileMibeNixPrintouts(filterValue, zipOutputStream, extension)
                    // Runs only after the archive is closed, so the staged file is complete when
                    // it is copied or sent.
                    exportFile(fileName, exportType)
                }
            } else {
                // Posts the localized "not enough free space" message as a one-shot Event.
                error.postValue(Event(app.getString(R.string.not_enough_free_space_to_complete_the_operation)))
            }
        }
    }
}
