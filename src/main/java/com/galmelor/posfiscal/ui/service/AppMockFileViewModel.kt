/*
 * Supports simulating low device storage and seeding the item catalogue with sample produce.
 * fillDeviceMemory compares free space on the data partition with a low-memory threshold read from
 * AppSettings. When free space is above it, a background job grows a file in the app's data
 * directory until about that threshold is left. freeSpaceMb is republished while chunks are
 * written and again when the job ends. clear stops the job and closes the file, deleteFile removes
 * the file, and generateMockProducts inserts a fixed list of items through dbRepository; both
 * low-space refusal and product completion are reported through message.
 */
package com.galmelor.posfiscal.ui.service

import android.os.Environment
import android.os.StatFs
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.extensions.normalize
import com.galmelor.posfiscal.utils.mock.DefaultTaxes
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Needs the application object to reach filesDir, string resources and dbRepository; observers
 * read freeSpaceMb and message.
 */
class AppMockFileViewModel(val app: POSFiscalApp) : AndroidViewModel(app) {

    /**
     * Separate from viewModelScope, so it is not cancelled automatically when the ViewModel is
     * cleared; the file job stops only through cancelJob, called from clear.
     */
    private val coroutineScope: CoroutineScope
    /**
     * Sits in the parent of filesDir, the app's private data directory, which is on the /data
     * partition that getDeviceFreeMemory measures, so the file's growth shows up in those
     * readings.
     */
    private val filePath =
        "${app.filesDir.parent?.toString()}${File.separator}mock.file"
    /**
     * Assigned only by createMockFile; cancelJob checks isInitialized because clear can be called
     * before any file job has been started.
     */
    private lateinit var fileJob: Job
    /**
     * Shared by the writer job and by clear through closeFile; null until the first
     * createMockFile, and it keeps the last handle even after closing.
     */
    private var randomAccessFile: RandomAccessFile? = null
    /**
     * Free space in whole megabytes, posted from both main and IO threads; it reads 0 until the
     * first measurement arrives.
     */
    var freeSpaceMb: MutableLiveData<Int> = MutableLiveData(0)
    /**
     * Has no initial value, so observers get nothing until a low-space refusal or product
     * generation sets it.
     */
    var message: MutableLiveData<String> = MutableLiveData<String>()
    /**
     * 1,048,576 bytes, used both as the write chunk size and as the divisor that turns byte counts
     * into megabytes.
     */
    private val megabyte = 1024 * 1024

    init {
        // single background thread used for writing the mock file
        coroutineScope = CoroutineScope(Executors.newFixedThreadPool(1).asCoroutineDispatcher())
        // Takes an initial free-space reading so freeSpaceMb shows a real figure shortly after
        // creation.
        viewModelScope.launch {
            showFreeMemorySpace()
        }
    }

    /**
     * Cancelling only marks the job: RandomAccessFile.write blocks and never checks cancellation,
     * so the loop in createMockFile stops only at its next isCancelled check, and the reading
     * posted here may not yet include the last chunk.
     */
    private fun cancelJob() {
        if (::fileJob.isInitialized) {
            fileJob.cancel()
        }
        showFreeMemorySpace()
    }

    /**
     * An IOException on close is logged and not rethrown, so clear and the job's finally block
     * always continue; closing an already closed RandomAccessFile has no effect, so repeated calls
     * are harmless.
     */
    private fun closeFile() {
        try {
            randomAccessFile?.close()
        } catch (e: IOException) {
            Log.i(AppMockFileViewModel::class.simpleName, e.toString())
        }
    }

    private fun createMockFile() {
        // The Dispatchers.IO element in the launch context replaces the scope's executor
        // dispatcher, so the body runs on IO pool threads.
        fileJob = coroutineScope.launch(Dispatchers.IO) {
            // Deleting first frees any earlier mock file before measuring, so the new size is
            // based on the space that is really free.
            deleteFile()
            val freeMemory = getDeviceFreeMemory()
            val lowMemorySimulationPoint =
                AppSettings.getLowMemorySimulationPoint(app.dbRepository)
            // Example: 3906 MB free and a threshold of 500 give sizeDiff 3406, a target of 3406 ×
            // 1,048,576 bytes, and 3406 loop passes.
            val sizeDiff = freeMemory - lowMemorySimulationPoint
            val size = sizeDiff * megabyte
            // A zero-filled 1 MB buffer reused for every write.
            val dataChunkSize = ByteArray(megabyte)
            try {
                randomAccessFile = RandomAccessFile(filePath, "rw")
                // Sets the full target length up front; the file pointer stays at 0, so the loop
                // then writes from the start, one chunk per pass.
                randomAccessFile?.setLength(size)
                // fills the file one megabyte at a time until the job is cancelled
                for (i in 0 until (size / megabyte)) {
                    // This flag check is the only point where cancellation takes effect, because
                    // the body never suspends; the file is closed here and again, harmlessly, in
                    // finally.
                    if (fileJob.isCancelled) {
                        closeFile()
                        break
                    }
                    randomAccessFile?.write(dataChunkSize, 0, megabyte)
                    // Counts down from the starting reading instead of measuring: with 3906 MB
                    // free and 3406 passes it posts 3906, 3905 and so on down to 501, one megabyte
                    // behind the chunks already written.
                    freeSpaceMb.postValue((freeMemory - i).toInt())
                }
            } catch (e: Exception) {
                // Catches the IOException raised when the partition fills up or when clear closes
                // the file mid-write; the partly written file stays on disk until deleteFile runs.
                Log.i(AppMockFileViewModel::class.simpleName, e.toString())
            } finally {
                // Runs after normal completion, a break or an exception, replacing the countdown
                // estimate with a real StatFs reading.
                showFreeMemorySpace()
                closeFile()
            }
        }
    }

    /**
     * Returns free bytes on the data partition divided down to whole megabytes, truncated:
     * 1,000,000 blocks × 4096 bytes = 4,096,000,000 bytes, / 1,048,576 = 3906 MB.
     */
    private fun getDeviceFreeMemory(): Long {
        val stat = StatFs((Environment.getDataDirectory().path))
        val availableBlocks = stat.freeBlocksLong
        val blockSize = stat.blockSizeLong
        return (availableBlocks * blockSize / megabyte)
    }

    /**
     * Uses postValue so it can be called from both the IO job and main-thread callers; the new
     * value reaches observers on the main thread.
     */
    private fun showFreeMemorySpace() {
        val freeMemory = getDeviceFreeMemory()
        freeSpaceMb.postValue(freeMemory.toInt())
    }

    /**
     * Cancel marks the job, closeFile makes a write in progress fail into the job's catch, and the
     * final reading reflects whatever has been written by then; the file itself is kept.
     */
    internal fun clear() {
        cancelJob()
        closeFile()
        showFreeMemorySpace()
    }

    /**
     * Removes the mock file if it exists, which is what returns its space; createMockFile also
     * calls this before starting a new file.
     */
    internal fun deleteFile() {
        val mockFile = File(filePath)
        if (mockFile.exists()) {
            mockFile.delete()
            Log.i(AppMockFileViewModel::class.simpleName, "Mock file deleted")
        }
    }

    /**
     * Runs on the main thread via viewModelScope, where the StatFs reading and the settings lookup
     * both happen before choosing between a refusal and a new file job.
     */
    fun fillDeviceMemory() {
        viewModelScope.launch {
            val freeMemory = getDeviceFreeMemory()
            val lowMemorySimulationPoint =
                AppSettings.getLowMemorySimulationPoint(app.dbRepository)
            // Extra margin in megabytes above the threshold, currently none.
            val megaBytesLeft = 0
            // Example with a threshold of 500: 500 MB free sets the low-memory message, while 501
            // MB free starts a job that writes a 1 MB file.
            if (freeMemory <= lowMemorySimulationPoint.toInt() + megaBytesLeft) {
                message.value = app.getString(R.string.low_memory_info)
            } else {
                // Returns at once; the file job runs in the background and reports through
                // freeSpaceMb.
                createMockFile()
            }
        }
    }

    /**
     * Inserts the same fixed list of items on every call; the method does not look for existing
     * items first.
     */
    fun generateMockProducts() {
        viewModelScope.launch {
            try {
                val defaultTaxes = DefaultTaxes()
                // The list from getConfiguredTax is read by position below; with fewer than three
                // entries the indexing throws, the catch ends the coroutine, and no item is
                // inserted.
                val taxes = defaultTaxes.getConfiguredTax(app.dbRepository)
                val zero = taxes[0]
                val five = taxes[1]
                val eight = taxes[2]
                // Each insert is attributed to CurrentCashier.currentCashier, falling back to
                // dbRepository.getOwner() when it is null; normalizedName is built from the same
                // text with normalize so it matches name.
                app.dbRepository.insertItem(
                    Item(
                        name = "Amarantus młode listki",
                        normalizedName = "Amarantus młode listki".normalize(),
                        taxId = zero.id,
                        sku = "1117C",
                        price = 1.0
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Ananas (EKO)",
                        normalizedName = "Ananas (EKO)".normalize(),
                        taxId = zero.id,
                        sku = "17C",
                        price = 9.99
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                // This item carries a barcode instead of an sku; the items that follow set
                // neither.
                app.dbRepository.insertItem(
                    Item(
                        name = "Arbuz", normalizedName = "Arbuz".normalize(),
                        taxId = zero.id,
                        barcode = "7C",
                        price = 15.00
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Awokado",
                        normalizedName = "Awokado".normalize(),
                        taxId = five.id,
                        price = 9.44
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Ziemniaki",
                        normalizedName = "Ziemniaki".normalize(),
                        taxId = five.id,
                        price = 2.10
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Bakłażan EKO",
                        normalizedName = "Bakłażan EKO".normalize(),
                        taxId = eight.id,
                        price = 7.67
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Banany Premium LUZ",
                        normalizedName = "Banany Premium LUZ".normalize(),
                        taxId = eight.id,
                        price = 4.12
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Cebula żółta LUZ",
                        normalizedName = "Cebula żółta LUZ".normalize(),
                        taxId = eight.id,
                        price = 5.12
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Borówka amerykańska odmiana Bonus",
                        normalizedName = "Borówka amerykańska odmiana Bonus".normalize(),
                        taxId = eight.id,
                        price = 6.12
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Buraki",
                        normalizedName = "Buraki".normalize(),
                        taxId = eight.id,
                        price = 7.12
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Cytryny (EKO)",
                        normalizedName = "Cytryny (EKO)".normalize(),
                        taxId = eight.id,
                        price = 8.12
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Kapusta Kiszona",
                        normalizedName = "Kapusta Kiszona".normalize(),
                        taxId = eight.id,
                        price = 9.12
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Kapusta włoska młoda (EKO)",
                        normalizedName = "Kapusta włoska młoda (EKO)".normalize(),
                        taxId = eight.id,
                        price = 10.12
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Marchew duża {EKO}",
                        normalizedName = "Marchew duża {EKO}".normalize(),
                        taxId = eight.id,
                        price = 11.12
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Ogórki gruntowe (EKO)",
                        normalizedName = "Ogórki gruntowe (EKO)".normalize(),
                        taxId = eight.id,
                        price = 411.12
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                // The only item with productType ReturnablePackaging; all others keep Item's
                // default product type.
                app.dbRepository.insertItem(
                    Item(
                        name = "Kosz drewniany",
                        normalizedName = "Kosz drewniany".normalize(),
                        taxId = zero.id,
                        productType = ProductType.ReturnablePackaging,
                        price = 5.50
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Papryka zielona (EKO)",
                        normalizedName = "Papryka zielona (EKO)".normalize(),
                        taxId = zero.id,
                        price = 5.50
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Pieczarka brązowa",
                        normalizedName = "Pieczarka brązowa".normalize(),
                        taxId = zero.id,
                        price = 9.99
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Pietruszka",
                        normalizedName = "Pietruszka".normalize(),
                        taxId = zero.id,
                        price = 15.00
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "POR DUŻY (EKO)",
                        normalizedName = "POR DUŻY (EKO)".normalize(),
                        taxId = zero.id,
                        price = 11.00
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Rabarbar",
                        normalizedName = "Rabarbar".normalize(),
                        taxId = zero.id,
                        price = 13.00
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Roszponka",
                        normalizedName = "Roszponka".normalize(),
                        taxId = zero.id,
                        price = 12.00
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Rozmaryn",
                        normalizedName = "Rozmaryn".normalize(),
                        taxId = zero.id,
                        price = 15.00
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Rukola",
                        normalizedName = "Rukola".normalize(),
                        taxId = zero.id,
                        price = 155.00
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Rzodkiewka",
                        normalizedName = "Rzodkiewka".normalize(),
                        taxId = zero.id,
                        price = 1531.00
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Sałata czerwona karbowana",
                        normalizedName = "Sałata czerwona karbowana".normalize(),
                        taxId = zero.id,
                        price = 151.00
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Sałata rzymska młode listko",
                        normalizedName = "Sałata rzymska młode listko".normalize(),
                        taxId = five.id,
                        price = 9.44
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Seler",
                        normalizedName = "Seler".normalize(),
                        taxId = five.id,
                        price = 2.10
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Szczaw",
                        normalizedName = "Szczaw".normalize(),
                        taxId = eight.id,
                        price = 7.67
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                app.dbRepository.insertItem(
                    Item(
                        name = "Szczypiorek",
                        normalizedName = "Szczypiorek".normalize(),
                        taxId = eight.id,
                        price = 4.12
                    ),
                    CurrentCashier.currentCashier
                        ?: app.dbRepository.getOwner()
                )
                // Reached only when every insert succeeded; value can be set directly because
                // viewModelScope runs on the main thread.
                message.value = app.getString(R.string.mock_products_generated)
            } catch (e: Exception) {
                // Any failure in the tax lookup or an insert skips the remaining inserts and the
                // success message; items inserted before the failure are not removed by this
                // method.
                e.toString()
            }
        }
    }
}
