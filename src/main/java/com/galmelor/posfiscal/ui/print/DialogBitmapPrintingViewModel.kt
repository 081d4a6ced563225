/*
 * Backs a dialog that prints a receipt or sends it as an e-receipt, and exposes button visibility,
 * button labels and a title as LiveData. The init block sets the labels, then starts either
 * printBitmap, which uses bitmaps from the preview ViewModel, or printEReceipt, which loads the
 * receipt from dbRepository and posts a rendered PNG. Outcomes are shown through showFailure and
 * showSuccess. All updates use postValue, so these methods may run off the main thread.
 */
package com.galmelor.posfiscal.ui.print

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintResult
import com.galmelor.posfiscal.service.POSfiscalRepository
import com.galmelor.posfiscal.utils.Event
import kotlinx.coroutines.launch
import printing.PaperSize

class DialogBitmapPrintingViewModel(
    private val app: POSFiscalApp,
    private val printOutPreviewViewModel: PrintOutPreviewViewModel,
    private val args: DialogBitmapPrintingArgs,
) : AndroidViewModel(app) {

    val okButtonVisible = MutableLiveData(false)

    val cancelButtonVisible = MutableLiveData(true)

    val printoutButtonVisible = MutableLiveData(false)

    val retryButtonVisible = MutableLiveData(false)

    val okButtonText: MutableLiveData<String> = MutableLiveData()

    val cancelButtonText: MutableLiveData<String> = MutableLiveData()

    val printoutButtonText: MutableLiveData<String> = MutableLiveData()

    val retryButtonText: MutableLiveData<String> = MutableLiveData()

    val titleText: MutableLiveData<String> = MutableLiveData()

    /**
     * Wrapped in Event and set to true only by showSuccess.
     */
    val autoHide: MutableLiveData<Event<Boolean>> = MutableLiveData(Event(false))

    /**
     * Init passes -1 on the first print. printBitmap's parameter of the same name shadows this
     * field, so a retry must supply its own value.
     */
    var startPart: Int = -1


    init {
        startPart = -1

        okButtonText.postValue(app.getString(R.string.ok))
        // printEReceipt later replaces this label with "later", and showFailure replaces it with
        // "main menu".
        cancelButtonText.postValue(app.getString(if(args.moveToMenu || args.dailyReport) R.string.main_menu else R.string.cancel))

        printoutButtonText.postValue(app.getString(R.string.printout))
        retryButtonText.postValue(app.getString(R.string.retry))

        // The labels are posted before either path starts, so each path's own label changes are
        // posted after them.
        if (args.eReceipt) printEReceipt()
        else printBitmap(startPart)
    }

    private fun showEReceiptFailure(){
        retryButtonVisible.postValue(true)
        cancelButtonVisible.postValue(true)
        okButtonVisible.postValue(false)
        titleText.postValue(app.getString(R.string.e_receipt_sending_failed))

    }

    fun printBitmap(startPart: Int) {
        titleText.postValue(app.getString(R.string.printing))
        okButtonVisible.postValue(false)
        retryButtonVisible.postValue(false)
        cancelButtonVisible.postValue(true)
        // If the preview has no bitmaps, the method returns after the "printing" title is already
        // posted, leaving only cancel visible.
        val bitmaps = printOutPreviewViewModel.bitmapData.value ?: return
        viewModelScope.launch {
            // The print result is not read here, so success or failure must be reported by calling
            // showSuccess or showFailure.
            PrinterService.print(
                app,
                bitmaps,
                args.bitmapId,
                startPart = startPart,
                markPrinted = args.markPrinted,
            )
        }
    }


    fun printEReceipt() {
        titleText.postValue(app.getString(R.string.sending_e_receipt))
        cancelButtonText.postValue(app.getString(R.string.later))
        okButtonVisible.postValue(false)
        retryButtonVisible.postValue(false)
        cancelButtonVisible.postValue(true)

        viewModelScope.launch {
            // If the receipt or the token is missing, the coroutine ends without posting anything,
            // and the "sending" title stays.
            val receipt =
                app.dbRepository.getReceiptById(
                    args.bitmapId
                ) ?: return@launch
            val settings = app.dbRepository.getJPKSettings()
            val subject =
                app.dbRepository.getSubject(
                    receipt.subjectId
                )
            val config = app.dbRepository.getFiscalConfig()

            // The token is read from a freshly loaded config
            val token = app.dbRepository.getFiscalConfig().token ?: return@launch
            // Always rendered at the large paper size, whatever printer is configured.
            val bitmap = receipt.getPNGPrint(app, settings, subject, config, PaperSize.Large)
            val request =
                POSfiscalRepository(app.dbRepository).postEReceiptAsync(
                    receipt.eReceiptEmail,
                    receipt.eReceiptPhone,
                    bitmap,
                    receipt,
                    token,
                    settings,
                    subject
                )


            val sent =
                request.await()

            // Only a 204 response counts as sent. For example, 200 or 500 shows retry instead.
            if (sent.responseCode != 204) {
                showEReceiptFailure()
                return@launch
            }
            // The receipt is marked printed only after a successful send, so a failed send can be
            // retried.
            app.dbRepository.markReceiptPrinted(receipt.id)
            showSuccess(true)
        }
    }

    fun showFailure(result: PrintResult) {
        retryButtonVisible.postValue(true)
        okButtonVisible.postValue(false)
        cancelButtonText.postValue(app.getString(R.string.main_menu))
        // Error code 3 formats error_code with 3, while -1 or lower gets the read-error text.
        // Success only changes the title and leaves retry visible.
        when (result) {
            PrintResult.CoverOpen -> titleText.postValue(app.getString(R.string.cover_is_open))
            is PrintResult.Error ->
                if (result.code > -1) titleText.postValue(
                    app.getString(R.string.error_code, result.code)
                )
                else titleText.postValue(
                    app.getString(R.string.printer_read_error)
                )
            PrintResult.NoConnection -> titleText.postValue(
                app.getString(R.string.no_bluetooth_connection_t)
            )
            PrintResult.PaperOut -> titleText.postValue(app.getString(R.string.printer_out_of_paper))
            PrintResult.Success -> titleText.postValue(app.getString(R.string.printing_success))
        }
    }

    /**
     * Hides cancel and retry and shows OK, so the user has only one way to close the dialog.
     */
    fun showSuccess(isEReceipt: Boolean) {
        okButtonVisible.postValue(true)
        cancelButtonVisible.postValue(false)
        retryButtonVisible.postValue(false)
        titleText.postValue(
            app.getString(if (isEReceipt) R.string.e_receipt_sent else R.string.printing_success)
        )
        autoHide.postValue(Event(true))
    }
}
