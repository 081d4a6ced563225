/*
 * Runs a printing dialog for one receipt. It exposes button visibility, button labels, the title
 * and an auto-hide flag as LiveData, and starts a print attempt as soon as it is created.
 * printReceipt loads the fiscal config and the receipt in viewModelScope. It then reports success
 * at once for a non-fiscal config, sends an e-receipt, or prints locally from the bitmaps held by
 * PrintOutPreviewViewModel. showSuccess and showFailure put the dialog into its final state, and
 * every update goes through postValue.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.printing.utils.PrintResult
import com.galmelor.posfiscal.service.POSfiscalRepository
import com.galmelor.posfiscal.ui.print.PrintOutPreviewViewModel
import com.galmelor.posfiscal.utils.Event

import kotlinx.coroutines.launch

import printing.PaperSize

import java.util.UUID

class DialogPrintingViewModel constructor(

    private val app: POSFiscalApp,
    private val printOutPreviewViewModel: PrintOutPreviewViewModel,
    private val receiptId: UUID
) : AndroidViewModel(app) {

    /**
     * Passed unchanged to Receipt.print. It stays -1 unless a caller sets it, and the first
     * attempt is already launched from init.
     */
    var startPart = -1


    private val _okButtonVisible = MutableLiveData<Boolean>(false)
    private val _cancelButtonVisible = MutableLiveData<Boolean>(true)
    private val _printoutButtonVisible = MutableLiveData<Boolean>(false)
    private val _retryButtonVisible = MutableLiveData<Boolean>(false)

    private val _okButtonText = MutableLiveData<String>()
    private val _cancelButtonText = MutableLiveData<String>()
    private val _printoutButtonText = MutableLiveData<String>()
    private val _retryButtonText = MutableLiveData<String>()

    private val _titleText = MutableLiveData<String>()
    /**
     * Starts as Event(false). Only showSuccess posts Event(true).
     */
    private val _autoHide = MutableLiveData<Event<Boolean>>(Event(false))

    /**
     * These getters return the MutableLiveData objects themselves, so observers can also write to
     * them.
     */
    val autoHide : MutableLiveData<Event<Boolean>> get() = _autoHide
    val cancelButtonText : MutableLiveData<String> get() = _cancelButtonText
    val cancelButtonVisible : MutableLiveData<Boolean> get() = _cancelButtonVisible
    val okButtonText : MutableLiveData<String> get() = _okButtonText
    val okButtonVisible : MutableLiveData<Boolean> get() = _okButtonVisible
    val printoutButtonText : MutableLiveData<String> get() = _printoutButtonText
    val printoutButtonVisible : MutableLiveData<Boolean> get() = _printoutButtonVisible
    val retryButtonText : MutableLiveData<String> get() = _retryButtonText
    val retryButtonVisible : MutableLiveData<Boolean> get() = _retryButtonVisible
    val titleText : MutableLiveData<String> get() = _titleText

    init {
        _okButtonText.postValue(app.getString(R.string.button_ok))
        _cancelButtonText.postValue(app.getString(R.string.button_cancel))
        _printoutButtonText.postValue(app.getString(R.string.text_preview_ok))
        _retryButtonText.postValue(app.getString(R.string.text_retry))
        _titleText.postValue(app.getString(R.string.text_printing))

        // The first attempt passes false, so the receipt's own e-receipt flag chooses between
        // sending and printing.
        printReceipt(false)
    }

    /**
     * Changes the cancel label to the printout text while sending, so the user can switch to a
     * local printout.
     */
    private suspend fun printEReceipt(receipt: Receipt) {

        _titleText.postValue(app.getString(R.string.sending_ereceipt_message))
        _cancelButtonText.postValue(app.getString(R.string.button_printout))


        val settings = app.dbRepository.getJPKSettings()
        val subject = app.dbRepository.getSubject(receipt.subjectId)
        val fi = app.dbRepository.getFiscalConfig()
        val id = app.dbRepository.getFiscalConfig().token
        // With no token it returns without posting a final state, so the dialog keeps the sending
        // title.
        if(id == null) return

        // The receipt is rendered as a PNG at PaperSize.Large, and that image is what gets posted.
        val data = receipt.getPNGPrint(app,settings,subject,fi, PaperSize.Large)
        val note = POSfiscalRepository(app.dbRepository)
            .postEReceiptAsync(receipt.eReceiptEmail,receipt.eReceiptPhone, data,receipt,id,settings,subject)
        val call = note.await()

        // Only 204 counts as success, so a 200 reply still shows the failure state. On success the
        // receipt is marked printed before the success message appears.
        if(call.responseCode != 204)
            showEReceiptFailure()
        else{
            app.dbRepository.markReceiptPrinted(receipt.id)
            showSuccess(true)
        }
    }

    /**
     * Does not post a final state itself. The title stays at printing until showSuccess or
     * showFailure is called.
     */
    private suspend fun printOut(receipt: Receipt) {
        _titleText.postValue(app.getString(R.string.text_printing))

        val settings = app.dbRepository.getJPKSettings()
        // The subject comes from the settings here, while printEReceipt reads it by the receipt's
        // subjectId.
        val subject = settings.getSubject(app.dbRepository)
        val fi = app.dbRepository.getFiscalConfig()
        // Falls back to an empty list when the preview has produced no bitmaps yet.
        val list = printOutPreviewViewModel.bitmapData.value ?: emptyList()

        receipt.print(app,settings,subject,fi,list,startPart)
    }

    /**
     * Leaves the retry, cancel and printout buttons visible, so the user can resend, give up, or
     * print locally instead.
     */
    private fun showEReceiptFailure() {
        _retryButtonVisible.postValue(true)
        _okButtonVisible.postValue(false)
        _cancelButtonVisible.postValue(true)
        _cancelButtonText.postValue(app.getString(R.string.button_cancel))
        _titleText.postValue(app.getString(R.string.sending_ereceipt_failed_message))
        _printoutButtonVisible.postValue(true)

    }

    /**
     * Hides OK and retry before launching, so they cannot be pressed while an attempt is running.
     * With forcePrintOut true, the e-receipt route is skipped.
     */
    fun printReceipt(forcePrintOut : Boolean) {
        _titleText.postValue(app.getString(R.string.text_sending_waiting))
        _okButtonVisible.postValue(false)
        _retryButtonVisible.postValue(false)

        viewModelScope.launch {
            val fi = app.dbRepository.getFiscalConfig()
            // A non-fiscal config reports plain print success without even loading the receipt.
            if(!fi.isFiscal){
                showSuccess(false)
                return@launch
            }

            // If no receipt matches receiptId, nothing further is posted.
            val receipt = app.dbRepository.getReceiptById(receiptId) ?: return@launch

            if(forcePrintOut)
                printOut(receipt)
            else
                if(receipt.isEReceipt)
                    printEReceipt(receipt)
                else
                    printOut(receipt)
        }
    }

    /**
     * Sets the buttons the same way for every result and leaves cancel visibility unchanged. Only
     * the title depends on the result.
     */
    fun showFailure(result : PrintResult) {
        _retryButtonVisible.postValue(true)
        _okButtonVisible.postValue(false)
        _cancelButtonText.postValue(app.getString(R.string.button_cancel))

        when(result){
            PrintResult.CoverOpen -> _titleText.postValue(app.getString(R.string.text_cover_open))
            is PrintResult.Error -> if(result.code>-1)
                                        _titleText.postValue(app.getString(R.string.text_error_number,result.code))
                                    else
                                        _titleText.postValue(app.getString(R.string.text_error))
            PrintResult.NoConnection -> _titleText.postValue(app.getString(R.string.text_connection_failed))
            PrintResult.PaperOut -> _titleText.postValue(app.getString(R.string.text_paper_out))
            PrintResult.Success -> _titleText.postValue(app.getString(R.string.text_print_successful))
        }
    }

    /**
     * Leaves only OK visible, picks the e-receipt or print message, and then signals auto-hide.
     */
    fun showSuccess(isEReceipt : Boolean) {
        _okButtonVisible.postValue(true)
        _cancelButtonVisible.postValue(false)
        _printoutButtonVisible.postValue(false)
        _retryButtonVisible.postValue(false)

        var id = R.string.text_print_successful

        if(isEReceipt)
            id =  R.string.text_ereceipt_send_success

        _titleText.postValue(app.getString(id))
        _autoHide.postValue(Event(true))
    }



}
