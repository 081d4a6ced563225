/*
 * Downloads the terms PDF and turns it into one bitmap for display. The init block registers a
 * receiver for download-complete broadcasts and starts the download, keeping its id. When a
 * broadcast for that id reports success, termsDownloaded renders each PDF page on the IO
 * dispatcher and merges the pages. It then posts the result as a one-shot event. Failure, unknown
 * state, no path or a missing file post an error event instead. onCleared unregisters the receiver
 * and removes the download.
 */
package com.galmelor.posfiscal.ui.login.regulations

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.utils.AppDownloadsUtils
import com.galmelor.posfiscal.utils.AppDownloadsUtils.DownloadState
import com.galmelor.posfiscal.utils.Event
import app.printer.jobs.AidlBitmapPrintJob
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RegulationsViewModel(
    private val app: POSFiscalApp
) : AndroidViewModel(app) {

    /**
     * Null until downloadTerms returns an id; the receiver ignores every broadcast while it is
     * null.
     */
    private val downloadId: MutableLiveData<Long?> = MutableLiveData()

    val termsDownloaded = MutableLiveData<Event<Bitmap>>()

    val error = MutableLiveData(Event(false))

    private val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {

            // Yields -1 if the broadcast carries no id.
            val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
            // DownloadManager broadcasts completions for all downloads, so those with other ids
            // are dropped here.
            if (downloadId.value == null || downloadId.value != id)
                return

            // Any other state falls into the empty branch and posts nothing.
            when(AppDownloadsUtils.isSuccess(id, app)){
                DownloadState.Success -> termsDownloaded()
                DownloadState.Error -> error.value = Event(true)
                DownloadState.Unknown -> error.value = Event(true)
                else -> {}
            }

        }
    }

    init {
        // The receiver is registered before the download starts, so a fast completion broadcast is
        // not missed.
        app.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        downloadId.value = AppDownloadsUtils.downloadTerms(app)
    }

    private fun cancelDownload(){
        downloadId.value?.let {
            // If the service lookup fails, the safe cast gives null and nothing is removed.
            val downloadManager = app.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
            downloadManager?.remove(it)

        }
    }
    override fun onCleared() {
        super.onCleared()
        // The receiver registered in init must be unregistered here, or the application context
        // keeps holding it.
        app.unregisterReceiver(onComplete)
        cancelDownload()
    }

    fun termsDownloaded(){
        // The work runs off the main thread, so results go out through postValue, not value.
        viewModelScope.launch(Dispatchers.IO){
            val pdfPath = AppDownloadsUtils.getRegulationPath(app)

            if(pdfPath != null) {

                val file = File(pdfPath)

                if (!file.exists()) {
                    error.postValue(Event(true))
                    return@launch
                }

                val fileDescriptor =
                    ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                val pdfRenderer = PdfRenderer(fileDescriptor)

                val bitmaps = ArrayList<Bitmap>()

                // Use `openPage` to open a specific page in PDF.
                for (i in 0 until pdfRenderer.pageCount) {
                    // PdfRenderer allows one open page at a time, so each page is closed before
                    // the next is opened.
                    val page = pdfRenderer.openPage(i)

                    val width = 1080
                    // Keeps the page's aspect ratio at a fixed width: a 612 by 792 page gives 1080
                    // × 792 / 612 ≈ 1397.6, which becomes 1397 px.
                    val height = width * (page.height.toDouble() / page.width.toDouble())

                    // Important: the destination bitmap must be ARGB (not RGB).
                    val bitmap = Bitmap.createBitmap(width, height.toInt(), Bitmap.Config.ARGB_8888)

                    // Here, we render the page onto the Bitmap.
                    // To render a portion of the page, use the second and third parameter. Pass nulls to get the default result.
                    // Pass either RENDER_MODE_FOR_DISPLAY or RENDER_MODE_FOR_PRINT for the last parameter.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    page.close()

                    bitmaps.add(bitmap)
                }
                // A PDF with zero pages skips the loop and passes an empty list on to the merge
                // step.
                pdfRenderer.close()

                // All page bitmaps and the same 1080 width go to mergeBitmaps, and its single
                // result is posted.
                termsDownloaded.postValue(Event(AidlBitmapPrintJob.mergeBitmaps(bitmaps, 1080)))
            }
            else
                error.postValue(Event(true))
        }
    }
}
