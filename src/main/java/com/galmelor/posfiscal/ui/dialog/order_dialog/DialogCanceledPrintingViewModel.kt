/*
 * Runs a dialog that prints a canceled receipt and shows the outcome through button visibility and
 * title text. Construction starts printing at once and then fills in the button labels.
 * printReceipt looks up the receipt by receiptId and calls its print with the JPK subject, the
 * fiscal config, the bitmaps from the shared PrintOutPreviewViewModel and startPart. Setups that
 * are not fiscal go straight to showSuccess. showFailure is never called from this class; it maps
 * a given PrintResult to the Retry layout and a title.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.printing.utils.PrintResult
import com.galmelor.posfiscal.ui.print.PrintOutPreviewViewModel
import com.galmelor.posfiscal.utils.Event
import kotlinx.coroutines.launch
import java.util.UUID

class DialogCanceledPrintingViewModel(
    private val app: POSFiscalApp,
    private val printOutPreviewViewModel: PrintOutPreviewViewModel,
    private val receiptId: UUID
) : AndroidViewModel(app) {

    /**
     * Passed unchanged to print; it starts at -1 and is reassigned only from outside.
     */
    var startPart = -1

    val okButtonVisible = MutableLiveData(false)
    val cancelButtonVisible = MutableLiveData(true)
    val printoutButtonVisible = MutableLiveData(false)
    val retryButtonVisible = MutableLiveData(false)

    val okButtonText = MutableLiveData<String>()
    val cancelButtonText = MutableLiveData<String>()
    val printoutButtonText = MutableLiveData<String>()
    val retryButtonText = MutableLiveData<String>()
    val titleText = MutableLiveData<String>()

    val autoHide = MutableLiveData<Event<Boolean>>(Event(false))


    init {
        // printReceipt sets the Printing___ title synchronously, and the last line of this block
        // then replaces it with the Printing title.
        printReceipt()

        okButtonText.value = app.getString(R.string.ok)
        cancelButtonText.value = app.getString(R.string.cancel)
        printoutButtonText.value = app.getString(R.string.print_out)
        retryButtonText.value = app.getString(R.string.retry)
        titleText.value = app.getString(R.string.Printing)
    }

    fun printReceipt() {
        titleText.value = app.getString(R.string.Printing___)
        // Returns to the in-progress state, so a retry hides OK and Retry until a result is shown;
        // Cancel keeps whatever visibility it had.
        okButtonVisible.value = false
        retryButtonVisible.value = false

        viewModelScope.launch {
            // Setups that are not fiscal skip printing entirely and are shown as a success.
            if (!app.dbRepository.getFiscalConfig().isFiscal) {
                showSuccess()
                return@launch
            }
            val jpkMpjSubject = app.dbRepository
                .getJPKSettings().getSubject(app.dbRepository)
            val fiscalConfig = app.dbRepository.getFiscalConfig()

            val canceledReceipt = app.dbRepository.getCanceledReceiptById(receiptId)

            // If no canceled receipt matches receiptId, nothing prints and the dialog stays in the
            // printing state; a null bitmap list is passed as an empty list.
            canceledReceipt?.print(
                app, jpkMpjSubject, fiscalConfig,
                printOutPreviewViewModel.bitmapData.value ?: emptyList(), startPart
            )
        }
    }

    fun showFailure(result: PrintResult) {
        retryButtonVisible.value = true
        okButtonVisible.value = false
        cancelButtonText.value = app.getString(R.string.cancel)

        when {

            result == PrintResult.CoverOpen -> {
                titleText.value = app.getString(R.string.fiscal_printer_coveropen_error)
            }
            result is PrintResult.Error -> {
                // A code of 5 is formatted into fiscal_printer_error, while -1 or any lower code
                // shows the generic message.
                if (result.code > -1)
                    titleText.value = app.getString(R.string.fiscal_printer_error, result.code)
                else
                    titleText.value = app.getString(R.string.fiscal_printer_any_error_code)
            }
            result == PrintResult.NoConnection -> {
                titleText.value = app.getString(R.string.There_a_problem_to_connect_to_fiscal_printer)
            }
            result == PrintResult.PaperOut -> {
                titleText.value = app.getString(R.string.fiscal_printer_paperout_error)
            }
            // A Success passed here sets the success title but keeps the failure layout, with
            // Retry shown and OK hidden.
            result == PrintResult.Success -> {
                titleText.value = app.getString(R.string.success_printer)
            }

        }

    }

    fun showSuccess() {
        okButtonVisible.value = true
        cancelButtonVisible.value = false
        retryButtonVisible.value = false
        titleText.value = app.getString(R.string.success_printer)

        // Unlike showFailure, this hides Cancel and posts Event(true) on autoHide.
        autoHide.value = Event(true)

    }
}
