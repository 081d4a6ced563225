/*
 * Loads one canceled receipt by its id and exposes the receipt, its items and its cashier through
 * LiveData for a details screen. Construction starts the load; the cashier lookup and the stored
 * broken-database flag are read only after the receipt fetch returns in the same coroutine.
 * generatePrintOut turns the loaded receipt into print bitmaps. validateHash checks the stored
 * hash and records broken integrity when the check fails. Two debug menu actions overwrite a
 * column of the stored row, reload it and record broken integrity.
 */
package com.galmelor.posfiscal.ui.reports.history_canceled_sale.details

import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBBaseRepositoryImpl
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptItem
import com.galmelor.posfiscal.printing.printouts.CanceledReceiptPrint
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.Event
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * A null orderId means nothing is loaded, and every LiveData keeps its initial value.
 */
class HistoryCanceledSalesDetailsViewModel(private val app: POSFiscalApp, private val dbRepository: DBRepository, private val orderId: UUID?) : ViewModel() {
    val canceledReceipt = MutableLiveData<CanceledReceipt?>()
    val listItemSales = MutableLiveData<List<CanceledReceiptItem>?>()
    val cashier = MutableLiveData<User?>()
    val error = MutableLiveData<Any?>()
    val printOutBitmap = MutableLiveData<Event<List<PrintingBitmap>>>()
    /**
     * Has no value until validateHash posts a result.
     */
    val isCorrectDatabase = MutableLiveData<Boolean>()
    /**
     * Starts false and is replaced by the stored setting once loading finishes.
     */
    val isBrokeDatabase = MutableLiveData(false)

    init {
        fetchData()
    }

    private fun fetchData() {
        if (orderId != null) {
            viewModelScope.launch {
                // Suspends until the receipt is assigned, so the reads below see the fetched value
                // or null.
                refreshOrder()
                canceledReceipt.value?.let {
                    listItemSales.value = it.items
                    // The cashier LiveData stays unchanged when no user matches the receipt's
                    // cashierId.
                    fetchCashier(it.cashierId)?.let { cash ->
                        cashier.value = cash
                    }
                }
                // Read even when no receipt was found.
                isBrokeDatabase.value = AppSettings.isBrokeDatabase(dbRepository)

            }
        }
    }


    private suspend fun fetchCashier(userId: UUID): User? {
        return dbRepository.getUserById(userId)
    }


    private suspend fun fetchOrder(): CanceledReceipt? {
        // Throws if orderId is null, so callers of refreshOrder must ensure an id was supplied;
        // fetchData checks for this.
        return dbRepository.getCanceledReceiptById(orderId!!)
    }

    internal suspend fun refreshOrder() {
        canceledReceipt.value = fetchOrder()
    }


    fun generatePrintOut() {
        viewModelScope.launch {
            // Does nothing if the receipt has not loaded yet.
            val sale = canceledReceipt.value ?: return@launch
            // Uses the application's repository, not the injected one.
            val settings = app.dbRepository.getFiscalConfig()
            val subject = app.dbRepository.getSubject(sale.subjectId)
            val print = CanceledReceiptPrint(app, subject, sale, settings)
            printOutBitmap.value = Event(print.printBitmaps)
        }
    }


    fun showPopup(view: View) {
        PopupMenu(view.context, view).apply {
            inflate(R.menu.menu_popup_history_sale_details)
            // Debug actions: tamper with the stored receipt to simulate broken database integrity
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // execSQL is only reachable on DBBaseRepositoryImpl, so other repository types
                    // skip the action. The reload makes the altered row visible before the flag is
                    // saved.
                    R.id.debug_integrity -> {
                        viewModelScope.launch {
                            val canceledReceipt = canceledReceipt.value ?: return@launch
                            if (dbRepository !is DBBaseRepositoryImpl)
                                return@launch
                            (dbRepository as DBBaseRepositoryImpl).execSQL("UPDATE canceled_receipts SET deviceFiscalId = 'WAR1000000000' WHERE id = '${canceledReceipt.id}';")
                            refreshOrder()
                            AppSettings.saveDatabaseIntegrityBroken(dbRepository)
                        }
                    }

                    // Same sequence as the integrity action, but overwrites taxPayerId instead.
                    R.id.debug_taxpayer -> {
                        viewModelScope.launch {
                            val canceledReceipt = canceledReceipt.value ?: return@launch
                            if (dbRepository !is DBBaseRepositoryImpl)
                                return@launch
                            (dbRepository as DBBaseRepositoryImpl).execSQL("UPDATE canceled_receipts SET taxPayerId = '1111111111' WHERE id = '${canceledReceipt.id}';")
                            refreshOrder()
                            AppSettings.saveDatabaseIntegrityBroken(dbRepository)
                        }
                    }
                }
                // Marks every click as handled, including items that match neither branch.
                true
            }
            show()
        }
    }

    fun validateHash(canceledReceipt : CanceledReceipt) {
        viewModelScope.launch {
            // Waits 300 ms before loading certificates.
            delay(300)
            val certificateSettings = dbRepository.getCertificates(canceledReceipt.certificateSettingsId)
            val isValid = canceledReceipt.validateHash(certificateSettings, canceledReceipt.previousHash)
            // postValue delivers the result asynchronously to observers.
            isCorrectDatabase.postValue(isValid)
            if (!isValid)
                // Only a failed check writes the flag; a passing check never clears it.
                AppSettings.saveDatabaseIntegrityBroken(app.dbRepository)
        }
    }

}
