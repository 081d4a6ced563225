/*
 * Backs an app service screen that toggles fault flags in the repository, reports database
 * statistics, and exports or imports the SQLite file POSfiscal.db. Each public action starts a
 * viewModelScope coroutine that loads the fiscal config first. Every action except importDatabase
 * returns silently unless isFiscalOrReadOnly is true. Results go to the UI through MutableLiveData
 * fields, mostly wrapped in Event. The two export paths and the import all stream bytes through
 * copyDB or saveDB, which close both streams when the copy ends.
 */
package com.galmelor.posfiscal.ui.service

import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.models.events.ScheduleOnDemand
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.certs.CertUtils
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class AppServiceViewModel(
    private val dbRepository: DBRepository,
    private val posFiscalApp: POSFiscalApp
) : AndroidViewModel(posFiscalApp) {

    /**
     * Starts false and is replaced by the persisted setting once the init coroutine finishes.
     * brokeDatabase toggles it.
     */
    val brokeDatabaseStatus = MutableLiveData(false)
    val certificationsRequiredOptions = MutableLiveData(false)
    val dbStats = MutableLiveData<Event<String>>()
    val saveBinaryDB = MutableLiveData<Event<String>>()
    val copyBinaryDB = MutableLiveData<Event<Boolean>>()
    val brokenDataDB = MutableLiveData<Event<Boolean>>()
    /**
     * Posted true when the database file is larger than the free space on the data partition, and
     * the export is then skipped.
     */
    val externalStorageRequest = MutableLiveData<Event<Boolean>>()
    /**
     * Set true while an export is writing. It is set back to false after a successful write and in
     * the catch blocks.
     */
    val fileExporting = MutableLiveData(false)

    init {
        // The default viewModelScope dispatcher is the main thread, so assigning .value directly
        // is allowed here, unlike the IO coroutines below that must use postValue.
        viewModelScope.launch {
            brokeDatabaseStatus.value =
                AppSettings.isBrokeDatabase(dbRepository)
            certificationsRequiredOptions.value = false
        }
    }

    /**
     * Overwrites dbFile, because FileOutputStream is opened without append and truncates it. It
     * then signals completion on copyBinaryDB, which is the only success signal the import
     * produces.
     */
    private fun copyDB(inputStream: InputStream, dbFile: File) {
        val fileBuffer = ByteArray(1024)
        val out: OutputStream = FileOutputStream(dbFile)
        var temp: Int
        // read returns -1 at end of stream. A 2500-byte input is written as 1024, 1024 and 452
        // bytes before the loop stops.
        while (inputStream.read(fileBuffer).also { temp = it } > 0) {
            out.write(fileBuffer, 0, temp)
        }
        AppServiceViewModel::class.simpleName
        out.flush()
        out.close()
        inputStream.close()
        copyBinaryDB.postValue(Event(true))

    }

    /**
     * Free bytes are block size times free blocks. For example, 4096 × 1000 blocks gives 4,096,000
     * bytes.
     */
    private fun getDeviceFreeMemory(): Long {
        val dir = Environment.getDataDirectory()
        val stats = StatFs(dir.path)
        val bytesAvailable = stats.blockSizeLong * stats.freeBlocksLong
        return bytesAvailable
    }

    /**
     * Works like copyDB, but the caller supplies the destination stream and nothing is posted.
     */
    private fun saveDB(inputStream: InputStream, out: OutputStream) {
        val fileBuffer = ByteArray(1024)
        var temp: Int
        while (inputStream.read(fileBuffer).also { temp = it } > 0) {
            out.write(fileBuffer, 0, temp)
        }
        AppServiceViewModel::class.simpleName
        out.flush()
        out.close()
        inputStream.close()
    }


    /**
     * After the fiscal gate, asks the repository to alter the checksum and then notifies observers
     * through brokenDataDB.
     */
    fun brokeAppChecksum() {
        viewModelScope.launch {
            val fiscalConfig = posFiscalApp.dbRepository.getFiscalConfig()
            if (!fiscalConfig.isFiscalOrReadOnly) return@launch

            dbRepository.brokeAppCheckSum()
            brokenDataDB.postValue(Event(true))
        }
    }


    /**
     * Flips the persisted broken-database flag. A null LiveData value counts as false, so a first
     * call saves true. The setting is saved before the LiveData is updated, so the UI only shows a
     * state that has been stored.
     */
    fun brokeDatabase() {
        viewModelScope.launch {
            val fiscalConfig = posFiscalApp.dbRepository.getFiscalConfig()
            if (!fiscalConfig.isFiscalOrReadOnly) return@launch

            val bdOn = brokeDatabaseStatus.value ?: false
            val invertedStatus = !bdOn
            AppSettings.saveBrokeDatabase(invertedStatus, dbRepository)
            brokeDatabaseStatus.value = invertedStatus
        }
    }

    fun brokeDeviceFiscalId() {
        viewModelScope.launch {
            val fiscalConfig = posFiscalApp.dbRepository.getFiscalConfig()
            if (!fiscalConfig.isFiscalOrReadOnly) return@launch

            dbRepository.brokeDeviceFiscalIdNumber()
            brokenDataDB.postValue(Event(true))
        }
    }

    fun brokeTaxPayerId() {
        viewModelScope.launch {
            val fiscalConfig = posFiscalApp.dbRepository.getFiscalConfig()
            if (!fiscalConfig.isFiscalOrReadOnly) return@launch

            dbRepository.brokeTaxPayerId()
            brokenDataDB.postValue(Event(true))
        }
    }

    /**
     * Runs on Dispatchers.IO, so all UI updates use postValue. The size check compares the
     * database file with free space on the data directory before anything is written.
     */
    fun exportDatabase() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val fiscalConfig = posFiscalApp.dbRepository.getFiscalConfig()
                if (!fiscalConfig.isFiscalOrReadOnly) return@launch

                // Reads the live database file directly while the app keeps it open.
                val dbFile = File(posFiscalApp.getDatabasePath("POSfiscal.db").path)
                val deviceID = posFiscalApp.dbRepository.getJPKSettings().deviceFiscalId
                val dbfreeSpace = getDeviceFreeMemory()
                val dbSize = dbFile.length()
                if (dbSize > dbfreeSpace) {
                    externalStorageRequest.postValue(Event(true))
                    return@launch
                }
                fileExporting.postValue(true)
                val inputStream = BufferedInputStream(FileInputStream(dbFile))
                val contentResolver = posFiscalApp.contentResolver
                val values = ContentValues()
                // The exported file is named after the device fiscal id, for example 12345.db, and
                // placed in Download/POSfiscal.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, "$deviceID.db")
                values.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DOWNLOADS + "/POSfiscal"
                )

                // Inserting into the external Files collection creates the entry that
                // openOutputStream then writes into.
                val uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values)
                if (uri != null) {
                    val outputStream = contentResolver.openOutputStream(uri)
                    outputStream?.let { out ->
                        saveDB(inputStream, out)

                        saveBinaryDB.postValue(Event(posFiscalApp.getString(R.string.app_message_bd_has_been_saved)))
                        fileExporting.postValue(false)
                    }
                }
            } catch (e: Exception) {
                // Any failure, including opening the input file, resets the progress flag and
                // posts the not-saved message.
                Log.e(AppServiceViewModel::class.simpleName, e.message, e)
                fileExporting.postValue(false)
                saveBinaryDB.postValue(Event(posFiscalApp.getString(R.string.app_message_bd_has_not_been_saved)))
            }
        }
    }


    /**
     * Writes the database into a directory tree the user picked through the document provider.
     */
    fun exportDatabaseToUri(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            val fiscalConfig = posFiscalApp.dbRepository.getFiscalConfig()
            if (!fiscalConfig.isFiscalOrReadOnly) return@launch

            try {
                fileExporting.postValue(true)
                val dbFile = File(posFiscalApp.getDatabasePath("POSfiscal.db").path)
                val deviceID = posFiscalApp.dbRepository.getJPKSettings().deviceFiscalId
                val inputStream = BufferedInputStream(FileInputStream(dbFile))
                val contentResolver = posFiscalApp.contentResolver
                val pickedDir = DocumentFile.fromTreeUri(posFiscalApp, uri)
                // A tree whose path starts with /tree/primary, the primary shared storage, is
                // refused with the not-saved message.
                if (pickedDir != null && pickedDir.uri.path != null && pickedDir.uri.path?.startsWith(
                        "/tree/primary"
                    ) == true
                ) {
                    fileExporting.postValue(false)
                    saveBinaryDB.postValue(Event(posFiscalApp.getString(R.string.app_message_bd_has_not_been_saved)))
                    return@launch
                }
                // If fromTreeUri returned null, !! throws here, and the catch below reports a
                // failure.
                val dbDestination = pickedDir!!.createFile(
                    "text/*",
                    "$deviceID.db"
                )
                dbDestination?.let { file ->
                    contentResolver.openFileDescriptor(file.uri, "w")?.let {
                        saveDB(inputStream, FileOutputStream(it.fileDescriptor))
                        it.close()
                        // On success this path posts app_message_bd_saved, while exportDatabase
                        // posts app_message_bd_has_been_saved.
                        saveBinaryDB.postValue(Event(posFiscalApp.getString(R.string.app_message_bd_saved)))
                        fileExporting.postValue(false)
                    }
                }
            } catch (e: Exception) {
                Log.e(AppServiceViewModel::class.simpleName, e.message, e)
                fileExporting.postValue(false)
                saveBinaryDB.postValue(Event(posFiscalApp.getString(R.string.app_message_bd_has_not_been_saved)))
            }

        }
    }


    /**
     * Hands the repository's statistics string to the UI through dbStats.
     */
    fun getDBStats() {
        viewModelScope.launch {
            val fiscalConfig = posFiscalApp.dbRepository.getFiscalConfig()
            if (!fiscalConfig.isFiscalOrReadOnly) return@launch

            val stats = dbRepository.getDatabaseStats()
            dbStats.postValue(Event(stats))
        }
    }

    /**
     * Publishes ScheduleOnDemand on the default EventBus, so any registered subscriber can react.
     */
    fun getSchedule() {
        viewModelScope.launch {
            val fiscalConfig = posFiscalApp.dbRepository.getFiscalConfig()
            if (!fiscalConfig.isFiscalOrReadOnly) return@launch

            EventBus.getDefault().post(ScheduleOnDemand())
        }
    }

    /**
     * Unlike the other actions, the fiscal check only decides whether the current JPK id is saved
     * through CertUtils before the database is replaced. The import itself runs either way.
     */
    fun importDatabase() {
        viewModelScope.launch {
            try {
                val fiscalConfig = posFiscalApp.dbRepository.getFiscalConfig()
                if (fiscalConfig.isFiscalOrReadOnly)
                    CertUtils.saveLastJPKId(
                        posFiscalApp,
                        posFiscalApp.dbRepository.getCurrentJPKId()
                    )
                // getExternalFilesDir can return null when shared storage is unavailable, and then
                // nothing is imported.
                val dbPath = posFiscalApp.getExternalFilesDir(null)
                dbPath?.let {
                    val dbFile = File(posFiscalApp.getDatabasePath("POSfiscal.db").path)
                    val dbImportedFile = File("${dbPath.path}${File.separator}POSfiscal.db")
                    // The file is imported only if POSfiscal.db exists in the app's external files
                    // directory. Otherwise the call ends without any event.
                    if (dbImportedFile.exists() && dbImportedFile.isFile) {
                        // Synchronisation is turned off before the live database file is
                        // overwritten.
                        posFiscalApp.dbRepository.turnOffSynchro()
                        copyDB(FileInputStream(dbImportedFile), dbFile)
                    }
                }

            } catch (e: Exception) {
                // Failures are only logged. The UI gets no copyBinaryDB event in that case.
                Log.e(AppServiceViewModel::class.simpleName, e.message, e)
            }


        }
    }


}
