/*
 * Loads one stored receipt by id into LiveData for a sales-history details screen, with its
 * non-storno lines wrapped with refund status and the refunding cashier. It also lets the user
 * reprint the receipt, refund selected lines and check its hash. Loading starts from init through
 * fetchData: refreshOrder reads the receipt and rebuilds the line list, then the cashier, the
 * broken-database flag and the refund-enabled flag follow. returnProducts marks the wrapper
 * objects held in listItemSales as returned in place, reposts that list and builds a refund
 * printout. The popup actions rewrite receipt columns directly and then reload the receipt.
 */
package com.galmelor.posfiscal.ui.reports.history_sales.details

import android.view.View
import android.widget.PopupMenu
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBBaseRepositoryImpl
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.db.beans.receipt.RefundedReceiptItem
import com.galmelor.posfiscal.models.ItemSalesWrapper
import com.galmelor.posfiscal.models.RefundedItemData
import com.galmelor.posfiscal.printing.printouts.MibeNixPrint
import com.galmelor.posfiscal.printing.printouts.ReceiptPrint
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.ui.reports.refunds.RefundsViewModel
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.PrintUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.e
import java.util.ArrayList
import java.util.UUID

/**
 * When orderId is null no load runs and every LiveData keeps its initial value; app supplies
 * strings and is passed to the printout builders.
 */
class HistorySalesDetailsViewModel(
    private val app: POSFiscalApp,
    private val dbRepository: DBRepository,
    private val orderId: UUID?
) : ViewModel() {

    /**
     * Set to false after a successful refund so the screen leaves line-selection mode; nothing
     * here sets it to true.
     */
    val isTurnOnSelectedState: MutableLiveData<Boolean> = MutableLiveData()
    val receipt = MutableLiveData<Receipt>()
    val listItemSales = MutableLiveData<List<ItemSalesWrapper>>()
    val cashier = MutableLiveData<User>()
    /**
     * The Event-wrapped fields carry one-shot signals; error holds either a localized message or
     * an exception message, which can be null.
     */
    val error: MutableLiveData<Event<String?>> = MutableLiveData()
    val noItemsSelectedError: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val isSuccessfullyReturn: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val printOutBitmap: MutableLiveData<Event<List<PrintingBitmap>>> = MutableLiveData()
    /**
     * Stays empty until validateHash posts its result.
     */
    val isCorrectDatabase: MutableLiveData<Boolean> =
        MutableLiveData()
    val isBrokeDatabase = MutableLiveData(false)

    /**
     * All steps run in order inside one coroutine, so the cashier and the refund flag are computed
     * only after the receipt and its lines are loaded.
     */
    private fun fetchData() {
        // Check if orderId is not null
        if (orderId != null) {
            viewModelScope.launch {
                refreshOrder()
                // Check if orderEntity.value is not null
                receipt.value?.let { orderEntity ->
                    refreshItems(orderEntity)

                    // Check if user is not null
                    val user = fetchCashier(orderEntity.cashierId)
                    // A missing user leaves any earlier cashier value in place rather than
                    // clearing it.
                    if (user != null) {
                        cashier.value = user
                    }
                }

                    isBrokeDatabase.value = AppSettings.isBrokeDatabase(dbRepository)

                // With no line list loaded the receipt counts as fully returned, so refunding
                // stays off.
                val allReturned = listItemSales.value?.let { isAllReturned(it) } ?: true
                // Refunding is offered only when the setting allows it and at least one active
                // product line is still unrefunded.
                isRefundItems.value = AppSettings.isEnableRefundItems(dbRepository) && !allReturned

            }
        }
    }

    private suspend fun fetchCashier(userId: UUID): User? {
        return dbRepository.getUserById(userId)
    }

    private suspend fun fetchOrder(): Receipt? {
        // Callers must ensure orderId is non-null, as the assertion throws otherwise; fetchData
        // checks this first. Rebuilding the lines here means every refreshOrder call also updates
        // listItemSales.
        val orderEntity = dbRepository.getReceiptById(orderId!!)?.also { entity ->
            refreshItems(entity)
        }
        return orderEntity
    }

    private suspend fun fetchReturnsItem(receiptID: UUID): List<RefundedReceiptItem> {
        return dbRepository.getRefundedReceiptItemsForReceipt(receiptID)
    }

    /**
     * Returns null when no receipt is loaded; otherwise renders it with the JPK settings, the
     * fiscal config and the receipt's subject.
     */
    suspend fun getPrintOut(): List<PrintingBitmap>? {
        return receipt.value?.let { order ->
            val jpk = dbRepository.getJPKSettings()
            val fiscalConfig = dbRepository.getFiscalConfig()

            ReceiptPrint(
                app,
                jpk, dbRepository.getSubject(order.subjectId), order, fiscalConfig
            ).getPrintBitmaps()
        }
    }

    /**
     * True when every line is either returned or not an active product. Example: a returned active
     * product plus an unreturned service gives true; adding an unreturned active product makes it
     * false.
     */
    private fun isAllReturned(itemSales: List<ItemSalesWrapper>): Boolean {
        return itemSales.all {
            it.isReturned
                    || !(it.receiptItem.productType == ProductType.Product && it.receiptItem.status == Status.Active)
        }
    }

    /**
     * Posts only when getPrintOut produced bitmaps; with no receipt loaded nothing is emitted.
     */
    fun generatePrintOut() {
        viewModelScope.launch {
            val printOut = getPrintOut()
            if (printOut != null) {
                printOutBitmap.postValue(Event(printOut))
            }
        }
    }

    suspend fun refreshOrder() {
        receipt.value = fetchOrder()
    }

    /**
     * Items are refresh in every call
     * (this function can be use for refresh current state of orderEntity)
     */
    private suspend fun refreshItems(receipt: Receipt) {
        // Refund records are loaded once per call and matched to lines by receiptItemId.
        val returnProducts = fetchReturnsItem(receipt.id)
        // Storno lines are dropped and never appear in the list.
        val items = receipt.items.filter {
            it.status != Status.Storno
        }
        // A line counts as returned when it is Removed or has a refund record.
        listItemSales.value = items.map { itemSale ->
            val isReturned =
                itemSale.status == Status.Removed ||
                        returnProducts.any { it.receiptItemId == itemSale.id }

            val item = returnProducts.firstOrNull { it.receiptItemId == itemSale.id }
            var refundData: RefundedItemData? = null
            if (item != null) {
                // Refund details are attached only when the refunding cashier can be found;
                // otherwise the line shows as returned without them.
                refundData = fetchCashier(item.cashierId)?.let { user ->
                    RefundedItemData(user.fullName, item.createdAt)
                }
            }
            // The first flag is true only for refunded lines that are not Removed, the second for
            // any returned line. Example: a Removed line yields false, true; a refunded Active
            // line yields true, true.
            ItemSalesWrapper(
                itemSale,
                isReturned && itemSale.status != Status.Removed,
                isReturned,
                refundData
            )
        }
    }

    /** Experimental******************************************************************************/

    fun validateHash(receipt: Receipt) {
        viewModelScope.launch {
            delay(300L)

            // After a 300 ms pause, the certificate named by the receipt is loaded and the hash is
            // checked against previousSign.
            val certificate =
                dbRepository.getCertificates(receipt.certificateSettingsId)
            val isHashValid = receipt.validateHash(
                certificate,
                receipt.previousSign
            )
            isCorrectDatabase.postValue(isHashValid)

            // An invalid hash is saved as a database-wide integrity failure, which fetchData later
            // reads back into isBrokeDatabase.
            if (!isHashValid) {
                AppSettings.saveDatabaseIntegrityBroken(
                    dbRepository
                )
            }
        }
    }

    /** Experimental End**************************************************************************/

    /** Refund Items *****************************************************************************/
    val showAskRefundDialog = MutableLiveData<Event<Boolean>>()
    /**
     * Written by fetchData and after each refund, both using the same rule.
     */
    val isRefundItems = MutableLiveData(false)

    fun returnProducts() {
        // Without a current cashier the call does nothing and posts no error.
        val currentCashier = CurrentCashier.currentCashier ?: return

        viewModelScope.launch {
            try {
                // Get or create the current draft order
                val newOrder = dbRepository.setOrGetOrder()
                // Check if the newOrder has any items
                if (newOrder.items.isNotEmpty()) {
                    // Refunds are refused while the current draft order has items.
                    error.postValue(Event(app.getString(R.string.msg_active_order_cannot_refund_items)))
                    return@launch
                }

                val listItem = listItemSales.value
                // Initialize the list to hold refunded receipt items
                val refundItems = ArrayList<RefundedReceiptItem>()
                // Filter the items that are selected and not yet returned
                val itemsToReturn = listItemSales.value?.filter {
                    // Only selected lines not already returned qualify; these are the same objects
                    // held in listItemSales.
                    it.isSelected && !it.isReturned
                } ?: emptyList()

                val order = receipt.value ?: return@launch

                // If there are no items to refund, post an error and return
                if (itemsToReturn.isEmpty()) {
                    // Checked after the receipt, so a missing receipt exits silently while an
                    // empty selection reports an error.
                    noItemsSelectedError.postValue(Event(true))
                    return@launch
                }

                // Lines are refunded one by one; the first failure posts its message and stops,
                // leaving earlier lines refunded and marked, with no success event or printout.
                for (itemSale in itemsToReturn) {
                    try {
                        val refundedItem = dbRepository.refundReceiptItem(
                            order,
                            itemSale.receiptItem,
                            currentCashier
                        )
                        // Updating the shared wrapper in place is what lets the reposted list show
                        // the new state.
                        itemSale.isReturned = true
                        itemSale.refundedItemData = RefundedItemData(
                            currentCashier.fullName,
                            DateUtils.currentDate
                        )
                        refundItems.add(refundedItem)
                    } catch (e: Exception) {
                        error.postValue(Event(e.message))
                        return@launch
                    }
                }

                isSuccessfullyReturn.postValue(Event(true))
                isTurnOnSelectedState.value = false
                // Reposts the same list instance whose wrappers were changed above, so observers
                // re-render it.
                listItemSales.postValue(listItem)
                // Same rule as fetchData, turning refunding off once the last active product line
                // is returned.
                val allReturned = listItem?.let { isAllReturned(it) } ?: true
                isRefundItems.value = AppSettings.isEnableRefundItems(dbRepository) && !allReturned

                val jpkSetting = dbRepository.getJPKSettings()

                // We do this to generate printout for non-fiscal document of refunds
                val workbook = RefundsViewModel.generateRefundsWorkbook(app, refundItems)
                val printingBitmaps: List<PrintingBitmap> =
                    PrintUtils.generatePrintingBitmapsFromWorkbook(workbook)
                // The refund workbook pages become bitmaps, stored as a new printout under a
                // random id with the current cashier and certificate settings.
                val mibeNixPrintOut = dbRepository.createMibeNixPrintOutFromParams(
                    id = UUID.randomUUID(),
                    certificateSettings = jpkSetting.getCertificatesSettings(dbRepository),
                    cashier = currentCashier,
                    values = printingBitmaps,
                    app = app
                )

                // If no printout record comes back, no refund bitmaps are posted.
                mibeNixPrintOut?.let { printOut ->
                    val printBitmaps = MibeNixPrint(
                        jpkSetting,
                        jpkSetting.getSubject(dbRepository),
                        printOut
                    ).getPrintBitmaps()

                    refundPrintOutBitmap.postValue(Event(printBitmaps))
                }
            } catch (e: Exception) {
                // Any other failure, including database reads, is only logged; no error event
                // reaches the screen.
                String.e(HistorySalesDetailsViewModel::class.java, e)
            }
        }
    }

    /**
     * Carries the rendered refund document, separate from printOutBitmap, which holds the receipt
     * reprint.
     */
    val refundPrintOutBitmap: MutableLiveData<Event<List<PrintingBitmap>>
            > = MutableLiveData()

    /**
     * Placed after all property initializers, so every LiveData that fetchData writes already
     * exists when loading starts.
     */
    init {
        fetchData()
    }


    /** Refund Items End******************************************************************************/

    fun showPopup(view: View) {
        // Both menu actions need a loaded receipt and a DBBaseRepositoryImpl repository; otherwise
        // they stop before changing data or saving the integrity flag.
        val popup = PopupMenu(view.context, view)
        popup.inflate(R.menu.menu_history_sale)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_action_corrupt -> {
                    viewModelScope.launch {
                        val receipt = this@HistorySalesDetailsViewModel.receipt.value ?: return@launch
                        val realDatabase = dbRepository
                        if (realDatabase is DBBaseRepositoryImpl) {
                            // Writes a fixed taxPayerId into the receipt row and reloads it, so a
                            // later hash check sees the changed data.
                            realDatabase
                                .execSQL("UPDATE receipts SET taxPayerId = '1111111111' WHERE id = '${receipt.id}';")

                            // and refresh data
                            refreshOrder()
                        } else {
                            return@launch
                        }

                        // Records the integrity failure directly, without running a hash check.
                        AppSettings.saveDatabaseIntegrityBroken(
                            dbRepository
                        )

                    }
                }

                R.id.menu_action_wrong_serial_number -> {
                    viewModelScope.launch {
                        val receipt = this@HistorySalesDetailsViewModel.receipt.value ?: return@launch
                        val realDatabase = dbRepository
                        if (realDatabase is DBBaseRepositoryImpl) {
                            // Same flow as the previous action, changing deviceFiscalId instead.
                            realDatabase
                                .execSQL("UPDATE receipts SET deviceFiscalId = 'WAR1000000000' WHERE id = '${receipt.id}';")

                            // and refresh data
                            refreshOrder()
                        } else {
                            return@launch
                        }

                        AppSettings.saveDatabaseIntegrityBroken(
                            dbRepository
                        )
                    }
                }
            }
            // Returning true marks every click as handled, including ids not matched above.
            true
        }
        popup.show()
    }

}
