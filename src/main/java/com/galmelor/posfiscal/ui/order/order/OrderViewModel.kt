/*
 * Backs the order screen for the current draft: it loads or creates the open order, keeps it in
 * LiveData, and recomputes the price, discount and tax-summary texts whenever the draft changes.
 * findOrder must run before the other methods, since most of them read draft.value and return
 * quietly or do nothing when it is null. Item removal, discounts and full cancellation change the
 * draft through its own methods and DBRepository, then refresh summary, items and the price
 * strings. moveToPayment and refreshSharedKeyAndMoveToPayment run a chain of checks on app and
 * fiscal state before emitting the one-shot navigation event; a failed check posts a different
 * event instead.
 */
package com.galmelor.posfiscal.ui.order.order

import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.draft.Client
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.db.beans.draft.DraftItem
import com.galmelor.posfiscal.db.beans.draft.DraftTax
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.models.ItemReport
import com.galmelor.posfiscal.models.ItemSearch
import com.galmelor.posfiscal.models.events.ApplicationBlockedException
import com.galmelor.posfiscal.models.events.ApplicationExpiredException
import com.galmelor.posfiscal.models.events.verification.events.EmergencyInfoEvent
import com.galmelor.posfiscal.models.events.verification.events.VerificationErrorEvent
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.container.CancelReceiptContainer
import com.galmelor.posfiscal.utils.crk.CRKUtils
import com.galmelor.posfiscal.utils.extensions.convertPriceToLong
import com.galmelor.posfiscal.utils.extensions.toPercentFormat
import com.galmelor.posfiscal.utils.extensions.toPrice
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs

class OrderViewModel(
    val dbRepository: DBRepository,
    val app: POSFiscalApp
) : AndroidViewModel(app) {

    /**
     * Holds the order that every other method works on; it is null in read-only mode and before
     * findOrder has run.
     */
    val draft = MutableLiveData<Draft?>()
    val error = MutableLiveData<Event<String>>()
    val items = MutableLiveData<List<DraftItem>?>()
    val isLoading = MutableLiveData<Boolean>()
    val summary: MutableLiveData<List<ItemReport>> = MutableLiveData()
    val price = MutableLiveData<String>()
    val isToPaid = MutableLiveData<Boolean>()

    val subTotal = MutableLiveData<String>()
    val taxNumber = MutableLiveData<String?>()

    /**
     * Starts as Event(false), so an observer attached early sees a value that does not trigger
     * navigation; only moveToPayment and refreshSharedKeyAndMoveToPayment post true.
     */
    val moveToPayment = MutableLiveData<Event<Boolean>>(Event(false))
    val showInvalidEventHubSasTokenError = MutableLiveData<Event<Boolean>>(Event(false))
    val showTimeEmergencyError = MutableLiveData<Event<EmergencyInfoEvent>>()

    val discountType: DiscountType
        get() {
            // Falls back to None when there is no draft or the draft has no active discount.
            return draft.value?.activeDiscount?.discountType
                ?: return DiscountType.None
        }

    val discountValue: Long
        get() {
            // Is 0 when there is no draft or no active discount, so callers need no null check.
            return draft.value?.activeDiscount?.value
                ?: return 0L
        }

    val discountString = MutableLiveData<String?>()
    val discountDescString = MutableLiveData<String?>()

    /**
     * Turns the draft into display strings; it uses postValue throughout, so any coroutine can
     * call it, and it does nothing when there is no draft.
     */
    internal suspend fun displayPrice() {
        val fiscalConfig = app.dbRepository.getFiscalConfig()

        // Outside fiscal and read-only mode the currency comes from app settings; otherwise it
        // comes from the JPK settings.
        val defaultCurrency = if (!fiscalConfig.isFiscalOrReadOnly)
            AppSettings.getDefaultCurrency(app.dbRepository).name
        else app.dbRepository.getJPKSettings().currency.name

        draft.value?.let {
            // A total of exactly 0 still counts as to be paid.
            val tmpIsToPaid = it.priceTotal >= 0
            this.isToPaid.postValue(tmpIsToPaid)
            // The sign is dropped here and shown only through isToPaid, so a total of -1250
            // displays the same amount as 1250.
            val tmpPrice = abs(it.amountLeftToPay).toPriceFormat() + " $defaultCurrency"
            this.price.postValue(tmpPrice)
            val tmpSubTotal = it.subTotal.toPriceFormat() + " $defaultCurrency"
            this.subTotal.postValue(tmpSubTotal)
            val discount = it.activeDiscount
            if (discount != null) {
                when {
                    // A discount whose value is 0 falls through to the else branch, which clears
                    // both labels just as a missing discount does.
                    discount.discountType == DiscountType.Increase && discount.value > 0 -> {
                        discountDescString.postValue(
                            app.getString(R.string.increase)
                        )

                        discountString.postValue(
                            discount.value.toPriceFormat() + " $defaultCurrency"
                        )
                    }
                    discount.discountType == DiscountType.Decrease && discount.value > 0 -> {
                        discountDescString.postValue(
                            app.getString(R.string.discount)
                        )

                        discountString.postValue(
                            discount.value.toPriceFormat() + " $defaultCurrency"
                        )
                    }
                    else -> {
                        discountDescString.postValue(null)
                        discountString.postValue(null)
                    }
                }
            } else {
                discountDescString.postValue(null)
                discountString.postValue(null)
            }

            this.taxNumber.postValue(it.taxNumber)
        }
    }

    /**
     * Builds the tax summary rows in a fixed order: net, total tax, one row per used tax code,
     * then returnable packaging. With no draft, each amount row shows 0.
     */
    private suspend fun refreshSummary(): List<ItemReport> {
        val calculatedTax: List<DraftTax> = if (draft.value == null) listOf() else {
            draft.value?.calculateTax(dbRepository) ?: listOf()
        }
        val returnablePackaging = draft.value?.returnablePackaging ?: 0L

        val taxTotals: Long = calculatedTax.fold(0) { totalTax, draftTax -> totalTax + draftTax.taxValue }
        // totalValue includes tax, so the net row subtracts the summed tax. For example, totals
        // 12300 and 10800 with taxes 2300 and 800 give net 20000 and tax 3100.
        val netTotals = calculatedTax.fold(0L) { total, draftTax -> total + draftTax.totalValue }

        val taxList = mutableListOf<ItemReport>()
        taxList.add(
            ItemReport(
                app.getString(R.string.tax_netto),
                (netTotals - taxTotals).toPriceFormat()
            )
        )
        taxList.add(
            ItemReport(
                app.getString(R.string.total_tax),
                taxTotals.toPriceFormat()
            )
        )
        val sortedTaxes = calculatedTax.sortedBy { it.code }
        sortedTaxes.forEach {
            // Only tax codes with a positive total get a row, sorted by code.
            if (it.totalValue > 0) {
                // Tax-free codes show the literal ZW marker in place of a rate.
                if (it.free) {
                    taxList.add(
                        ItemReport(
                            "${"PTU"} " + "${it.code} " + "ZW",
                            it.taxValue.toPriceFormat()
                        )
                    )
                } else {
                    // The stored rate is divided by 100.0 before percent formatting, so a rate
                    // stored as 2300 is passed on as 23.0.
                    taxList.add(
                        ItemReport(
                            "${"PTU"} " + "${it.code} " + "${(it.rate / 100.0).toPercentFormat()}",
                            it.taxValue.toPriceFormat()
                        )
                    )
                }
            }
        }

        // This row is always added, even when the value is 0.
        taxList.add(
            ItemReport(
                app.getString(R.string.wartosc_zwrotow),
                returnablePackaging.toPriceFormat()
            )
        )

        return taxList
    }

    /**
     * Drops the active discount, recalculating tax as if the given item were already gone. It runs
     * in its own coroutine, so callers continue before it finishes, and errors are only logged.
     */
    private fun removeDiscount(draftItemToRemove: DraftItem) {
        viewModelScope.launch {
            try {
                val tmpDraft = draft.value ?: return@launch
                val tmpDraftItemToRemove = draftItemToRemove

                tmpDraft.activeDiscount?.let {
                    val itemsWithoutDraftDiscountValueRemoved = tmpDraft.calculateTaxForDiscountItemRemoved(
                        dbRepository,
                        it,
                        tmpDraftItemToRemove
                    )
                    tmpDraft.removeDiscount(dbRepository, itemsWithoutDraftDiscountValueRemoved)
                    // Resets the subtotal-printed flag before queuing a new subtotal print, so the
                    // changed amounts are printed again.
                    tmpDraft.markDraftSubTotalPrinted(app, false)
                    tmpDraft.subTotalToPrint(app)
                }

                displayPrice()
                summary.postValue(refreshSummary())

            } catch (ex: Exception) {
                Log.e(OrderViewModel::class.simpleName, ex.toString(), ex)
            }
        }
    }

    /**
     * Replaces any existing discount: the old one is removed with recalculated item taxes before
     * the new type and value are applied, so two discounts never stack. It is launched on its own
     * and errors are only logged.
     */
    fun addDiscount(type: DiscountType, value: Long) {
        viewModelScope.launch {
            try {
                val tmpDraft = draft.value
                    ?: return@launch

                tmpDraft.activeDiscount?.let {
                    val itemsWithoutDraftDiscountValue = tmpDraft.calculateTaxForDiscount(dbRepository, it)
                    tmpDraft.removeDiscount(dbRepository, itemsWithoutDraftDiscountValue)
                }
                tmpDraft.addDiscount(dbRepository, value, type)

                displayPrice()

                tmpDraft.markDraftSubTotalPrinted(app, false)
                tmpDraft.subTotalToPrint(app)
                summary.postValue(refreshSummary())
            } catch (ex: Exception) {
                Log.e(OrderViewModel::class.simpleName, ex.toString(), ex)
            }
        }
    }

    /**
     * In read-only mode the draft is cleared synchronously with setValue, which LiveData allows
     * only on the main thread. Otherwise the repository returns the open order, creating one if
     * needed.
     */
    suspend fun findOrder() {
        if (dbRepository.getFiscalConfig().isReadOnly) {
            this.draft.value = null
            return
        }

        try {
            // coroutineScope makes a failure in any step rethrow here, so the catch below both
            // ends loading and posts a formatted error.
            coroutineScope {
                val currentOrder = dbRepository.setOrGetOrder()
                draft.postValue(currentOrder)
                items.postValue(currentOrder.items)
                displayPrice()
                // The freshly loaded draft is marked as having its subtotal printed.
                currentOrder.markDraftSubTotalPrinted(app, true)
            }
            isLoading.postValue(false)
        } catch (ex: Exception) {
            isLoading.postValue(false)
            val msg = String.format(app.getString(R.string.unknown_error), ex.message)
            error.postValue(Event(msg))
        }
    }

    fun handleItemSearch(itemSearch: ItemSearch, onSuccess: (String) -> Unit) {
        viewModelScope.launch {
            handleItemSearchCoroutine(itemSearch, onSuccess)
        }
    }

    fun setTaxNumber(tin: String?) {
        viewModelScope.launch {
            setTaxNumberCoroutine(tin)
        }
    }

    fun setClient(client: Client?) {
        viewModelScope.launch {
            setClientCoroutine(client)
        }
    }

    /**
     * Removes one item, then keeps any discount consistent with the smaller order.
     */
    fun removeItemFromDb(item: DraftItem) {
        viewModelScope.launch {
            val tmpDraft = draft.value ?: return@launch

            try {
                // Items cannot be removed one by one while the draft has a discount; the user gets
                // an error instead.
                if (tmpDraft.hasDiscount()) {
                    error.postValue(Event(app.getString(R.string.tb_error_order_with_discount)))
                    return@launch
                }

                // Refuses a removal that would leave the total below what is already paid. For
                // example, total 5000, item 2000 and paid 4000 give 3000, which is below 4000, so
                // it is rejected.
                if (tmpDraft.paidAmount > 0 && tmpDraft.priceTotal - item.price < tmpDraft.paidAmount) {
                    error.postValue(Event(app.getString(R.string.tb_error_order_with_wrong_payment_value)))
                    return@launch
                }
                val removedItem = tmpDraft.removeOrderItem(item, dbRepository)
                tmpDraft.removeItemToPrint(app, removedItem)

                val tmpDiscount = tmpDraft.activeDiscount

                // Only product items affect the discount; other item types keep it unchanged.
                if (tmpDiscount != null && item.productType == ProductType.Product) {
                    // When no active product items remain, the discount is removed altogether.
                    if (!tmpDraft.hasActiveProductItems()) {
                        removeDiscount(item)
                    } else {
                        // A decrease larger than the new subtotal is capped to that subtotal.
                        if (tmpDiscount.discountType == DiscountType.Decrease && tmpDraft.subTotal < tmpDiscount.value) {
                            addDiscount(
                                DiscountType.Decrease,
                                tmpDraft.subTotal
                            )
                        } else if (tmpDiscount.discountType == DiscountType.Decrease || tmpDiscount.discountType == DiscountType.Increase) {
                            // Otherwise the discount is scaled by the share of the price that is
                            // left. For example, the price after removal is 6000 and the item was
                            // 4000, so the pre-removal total is 10000, and a 1000 discount becomes
                            // 600.
                            val preTotal = item.price + tmpDraft.price
                            if (preTotal > 0) {
                                val value = (tmpDraft.price.toPrice() / preTotal.toPrice() * tmpDiscount.value.toPrice()).convertPriceToLong()
                                if (value > 0) {
                                    addDiscount(
                                        tmpDiscount.discountType,
                                        value
                                    )
                                } else {
                                    // When scaling rounds the discount down to 0 or below, it is
                                    // removed instead.
                                    removeDiscount(item)
                                }
                            }
                        }
                    }
                }
                // addDiscount and removeDiscount launch separately, so these refreshes can run
                // before the discount change has finished; those coroutines refresh the summary
                // and price again when they end.
                summary.postValue(refreshSummary())
                // Cancelled (Storno) items are hidden from the displayed list.
                items.postValue(tmpDraft.items.filter { it.status != Status.Storno })
                displayPrice()
            } catch (ex: Exception) {
                Log.e(OrderViewModel::class.simpleName, ex.toString(), ex)
            }
        }
    }

    /**
     * Cancels the whole order as read from the repository, not from draft.value. It does nothing
     * when the order has no items or no cashier is logged in.
     */
    fun removeAllItemFromDb(printCanceledReceipt: (CancelReceiptContainer) -> Unit) {
        viewModelScope.launch {
            val tmpDraft = dbRepository.setOrGetOrder()
            if (tmpDraft.items.isEmpty()) return@launch

            val currentCashier = CurrentCashier.getCurrentCashier()
            if (currentCashier == null) {
                return@launch
            }

            try {
                val cancelOrderContainer = dbRepository.cancelOrder(tmpDraft, currentCashier, app)
                // The print callback runs only when cancelling produced a receipt.
                if (cancelOrderContainer.receipt != null) {
                    printCanceledReceipt.invoke(cancelOrderContainer)
                }

                // Reloads the open order from the repository before the screen state is refreshed.
                findOrder()
                summary.postValue(refreshSummary())
                items.postValue(draft.value?.items)
                displayPrice()

            } catch (ex: Exception) {
                Log.e(OrderViewModel::class.simpleName, ex.toString(), ex)
            }
        }
    }

    fun isActiveListItemEmptyOrNull() : Boolean {
        return this.draft.value?.activeItems.isNullOrEmpty()
    }

    fun isListItemEmptyOrNull() : Boolean {
        return this.draft.value?.items.isNullOrEmpty()
    }

    /**
     * With no draft this reports true, so callers treat a missing order like one that has a
     * discount.
     */
    fun hasDiscount(): Boolean {
        return this.draft.value?.hasDiscount() ?: true
    }

    fun hasProductItems() : Boolean{
        // With no draft this reports false.
        return this.draft.value?.hasActiveProductItems() ?: false
    }

    fun taxSummary() {
        viewModelScope.launch {
            summary.postValue(refreshSummary())
        }
    }

    suspend fun isReadOnly(): Boolean {
        return dbRepository.getFiscalConfig().isReadOnly
    }

    /**
     * Runs the payment gate in a fixed order: blocked, expired, time emergency, then in fiscal
     * mode a shared key for today. The first failing check posts its own event and stops, and
     * navigation is posted only when all of them pass.
     */
    fun moveToPayment() {
        viewModelScope.launch {
            val appBlocked = Preferences.appBlocked(dbRepository)
            if (appBlocked) {
                EventBus.getDefault().post(ApplicationBlockedException())
                return@launch
            }

            val appExpired = Preferences.appExpired(dbRepository)

            if (appExpired) {
                EventBus.getDefault().post(ApplicationExpiredException())
                return@launch
            }

            val appEmergency = Preferences.appEmergency(dbRepository)

            if (appEmergency) {
                showTimeEmergencyError.postValue(Event(EmergencyInfoEvent(FiscalDailyReportEndType.SyncTimeEmergency, true)))
                return@launch
            }

            val fiscalConfig = dbRepository.getFiscalConfig()
            if (fiscalConfig.isFiscal) {
                val currentDate = DateUtils.toSharedKeyFormat(DateUtils.currentDate)
                val sharedKeyFromDbCurrentDate = dbRepository.getSharedKey(currentDate)
                // A missing key for today's date shows the token error;
                // refreshSharedKeyAndMoveToPayment is the path that fetches a new key.
                if (sharedKeyFromDbCurrentDate == null) {
                    showInvalidEventHubSasTokenError.postValue(Event(true))
                    return@launch
                }
            }

            moveToPayment.postValue(Event(true))
        }
    }

    /**
     * Fetches shared keys and proceeds to payment only if the request succeeded and a key for
     * today is now stored.
     */
    fun refreshSharedKeyAndMoveToPayment() {
        viewModelScope.launch {
            val jpkSettings = dbRepository.getJPKSettings()
            val certificatesSettings = jpkSettings.getCertificatesSettings(dbRepository)
            val responseCodeFromGetSharedKeysRequest =
                CRKUtils.getSharedKeys(app, certificatesSettings, dbRepository)

            var createdNewSharedKey = responseCodeFromGetSharedKeysRequest.result
            if (responseCodeFromGetSharedKeysRequest.result) {
                val currentDate = DateUtils.toSharedKeyFormat(DateUtils.currentDate)
                val sharedKeyFromDbCurrentDate = dbRepository.getSharedKey(currentDate)

                // A successful request alone is not enough; the stored key for the current date
                // must also exist.
                createdNewSharedKey = sharedKeyFromDbCurrentDate != null
            }

            if (createdNewSharedKey) {
                moveToPayment.postValue(Event(true))
            } else {
                // On failure, sales are blocked, the app is marked unverified, and a sticky error
                // event is posted so that subscribers registering later still receive it.
                FiscalEvent.createSalesBlockEvent(app.dbRepository, app)
                app.isVerified = false

                EventBus
                    .getDefault()
                    .postSticky(VerificationErrorEvent(R.string.error_can_get_new_shared_key))
            }
        }
    }
}
