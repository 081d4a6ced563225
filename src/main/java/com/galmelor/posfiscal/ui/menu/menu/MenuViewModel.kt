/*
 * Backs the sales menu screen. On start it loads or creates the current draft order unless the
 * fiscal config is read-only, and it serves a paged item list filtered by the query flow. Each new
 * query invalidates the current paging source, so the Pager builds a fresh ItemPagingSource that
 * reads the latest query value. Items are added to the draft, and items are removed from the
 * database with the list refreshed afterwards. Before a screen is opened it checks the emergency
 * state and the time registry, and it renders receipt, canceled receipt or MibeNix printouts to
 * bitmaps from navigation arguments.
 */
package com.galmelor.posfiscal.ui.menu.menu

import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedWrongDayException
import com.galmelor.posfiscal.models.events.verification.events.EmergencyInfoEvent
import com.galmelor.posfiscal.printing.printouts.CanceledReceiptPrint
import com.galmelor.posfiscal.printing.printouts.MibeNixPrint
import com.galmelor.posfiscal.printing.printouts.ReceiptPrint
import com.galmelor.posfiscal.ui.menu.menu.paging.ItemPagingSource
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.extensions.convertPriceToLong
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.UUID

class MenuViewModel(
    private val dbRepository: DBRepository,
    val app: POSFiscalApp
) : AndroidViewModel(app) {

    /**
     * Stays null when the config is read-only or when creating the order failed, and isReadOnly
     * depends on that.
     */
    private val _order = MutableLiveData<Draft?>()
    val draft: LiveData<Draft?> = _order

    private val _error = MutableLiveData<String>()
    val error: LiveData<String> = _error

    /**
     * Each value emitted here, the initial empty string included, goes through the onEach in init
     * and invalidates the current paging source.
     */
    val queryChannel: MutableStateFlow<String?> = MutableStateFlow("")
    /**
     * Keeps the most recently built source so invalidatePagingSource can make the Pager discard it
     * and call the factory again.
     */
    private var itemPagingSource: ItemPagingSource? = null
    val printOutBitmap = MutableLiveData<Event<List<PrintingBitmap>>>()

    /**
     * The factory runs again after each invalidation and reads queryChannel.value at that moment,
     * so a new query only reaches the list once the old source is invalidated.
     */
    val listOfItem = Pager(PagingConfig(pageSize = 0)) {
        ItemPagingSource(
            repository = dbRepository,
            query = queryChannel.value
        ).also {
            itemPagingSource = it
        }
    }.flow
        .cachedIn(viewModelScope)

    /**
     * Both collections run in viewModelScope and stop when the view model is cleared.
     */
    init {
        queryChannel
            .onEach {
                invalidatePagingSource()
            }
            .launchIn(viewModelScope)

        viewModelScope.launch {
            findOrder()
        }
    }

    /**
     * Returns early in read-only mode, which leaves draft null. When setOrGetOrder throws, the
     * exception message is formatted into the unable_create_order string and published through
     * error.
     */
    private suspend fun findOrder() {
        val config = dbRepository.getFiscalConfig()
        if (config.isReadOnly) return

        try {
            _order.value = dbRepository.setOrGetOrder()
        } catch (e: Exception) {
            _error.value = java.lang.String.format(
                app.getString(R.string.unable_create_order),
                e.message
            )
        }
    }

    /**
     * Returns null when no canceled receipt has this id, and generatePrintOut then publishes
     * nothing. The subject is looked up through the subjectId in the JPK settings.
     */
    private suspend fun getCanceledReceiptPrintOut(canceledReceiptId: UUID): List<PrintingBitmap>? {
        val canceledReceipt = dbRepository.getCanceledReceiptById(canceledReceiptId) ?: return null
        val config = app.dbRepository.getJPKSettings()
        val integrityConfig = app.dbRepository.getFiscalConfig()
        val subject = app.dbRepository.getSubject(config.subjectId)
        return CanceledReceiptPrint(app, subject, canceledReceipt, integrityConfig).printBitmaps
    }

    /**
     * Unlike the receipt variants, this printout is built from the JPK settings and subject only,
     * without the fiscal config.
     */
    private suspend fun getMibeNixPrintOut(mibeNixId: UUID): List<PrintingBitmap>? {
        val mibeNixPrintOut = dbRepository.getMibeNixPrintoutById(mibeNixId) ?: return null
        val config = app.dbRepository.getJPKSettings()
        val subject = app.dbRepository.getSubject(config.subjectId)
        return MibeNixPrint(config, subject, mibeNixPrintOut).getPrintBitmaps()
    }

    /**
     * Returns null when no receipt has this id. Otherwise it builds the receipt bitmaps from the
     * JPK settings, the subject and the fiscal config.
     */
    private suspend fun getReceiptPrintOut(receiptId: UUID): List<PrintingBitmap>? {
        val receipt = dbRepository.getReceiptById(receiptId) ?: return null
        val config = app.dbRepository.getJPKSettings()
        val integrityConfig = app.dbRepository.getFiscalConfig()
        val subject = app.dbRepository.getSubject(config.subjectId)
        return ReceiptPrint(
            app = app,
            jpkSettings = config,
            subject = subject,
            receipt = receipt,
            fiscalConfig = integrityConfig
        ).getPrintBitmaps()
    }

    /**
     * Price and discount are converted with convertPriceToLong before they are stored. The new
     * order item is also passed to addItemToPrint. In read-only mode nothing happens and onSuccess
     * is skipped, but when no draft is loaded onSuccess still runs.
     */
    fun addItem(
        quantity: Double = 1.0,
        item: Item,
        price: Double = item.price,
        discount: Double = 0.0,
        discountType: DiscountType = DiscountType.None,
        onSuccess: () -> Unit
    ) {
        with(viewModelScope) {
            launch {
                try {
                    val config = dbRepository.getFiscalConfig()
                    if (config.isReadOnly) return@launch
                    _order.value?.let {
                        it.addOrderItem(
                            quantity = quantity,
                            price = price.convertPriceToLong(),
                            item = item,
                            discountType = discountType,
                            discountValue = discount.convertPriceToLong(),
                            dbRepository = dbRepository
                        ).also { orderItem ->
                            it.addItemToPrint(app, orderItem)
                        }
                    }
                    onSuccess()
                } catch (e: Exception) {
                    MenuViewModel::class.simpleName
                    e.message
                }
            }
        }
    }

    /**
     * The emergency check comes first and, when it is true, ends the call after posting
     * EmergencyInfoEvent. If no time registry exists, open is called directly.
     */
    fun checkReportDate(title: String, itemId: UUID?, open: (String, UUID?) -> Unit) {
        viewModelScope.launch {
            val fiscalConfig = app.dbRepository.getFiscalConfig()
            if (fiscalConfig.isEmergency(app.dbRepository)) {
                EventBus.getDefault()
                    .post(EmergencyInfoEvent(FiscalDailyReportEndType.SyncTimeEmergency))
                return@launch
            }

            val timeRegistry = app.dbRepository.getTimeRegistryIfExist()
            if (timeRegistry != null && timeRegistry.isDayBeforeLastDay()) {
                EventBus.getDefault().post(SaveOperationNotAllowedWrongDayException())
            } else {
                open(title, itemId)
            }
        }
    }

    /**
     * Only one printout is produced. Receipt wins over canceled receipt, which wins over MibeNix,
     * and with no id at all the call returns without publishing.
     */
    fun generatePrintOut(args: MenuFragmentArgs) {
        viewModelScope.launch {
            val receiptId = args.receiptId
            val canceledReceiptId = args.canceledReceiptId
            val mibeNixPrintOutId = args.mibeNixPrintId
            val bitmaps = when {
                receiptId != null -> getReceiptPrintOut(receiptId)
                canceledReceiptId != null -> getCanceledReceiptPrintOut(canceledReceiptId)
                mibeNixPrintOutId != null -> getMibeNixPrintOut(mibeNixPrintOutId)
                else -> return@launch
            }
            bitmaps?.let {
                // Wrapped in Event so the screen can consume the bitmaps once.
                printOutBitmap.value = Event(it)
            }
        }
    }

    /**
     * Returns true when no draft is loaded.
     */
    fun hasDiscount(): Boolean = _order.value?.hasDiscount() ?: true

    fun invalidatePagingSource() {
        itemPagingSource?.invalidate()
    }

    /**
     * Based on the draft being absent, so it also reports true when order creation failed, not
     * only when the config is read-only.
     */
    fun isReadOnly(): Boolean = _order.value == null

    /**
     * Although declared suspend, it only launches a coroutine and returns before the removal
     * finishes.
     */
    suspend fun removeItemFromDb(item: Item) {
        viewModelScope.launch {
            try {
                // Rebuilt with the current date; the remaining fields keep their defaults
                val newItem = Item(
                    id = item.id,
                    createdAt = DateUtils.currentDate,
                    name = item.name,
                    normalizedName = item.normalizedName,
                    price = item.price,
                    productType = item.productType,
                    taxId = item.taxId
                )
                // When no cashier is logged in, the owner is recorded as the one who removed the
                // item.
                val cashier = CurrentCashier.currentCashier ?: dbRepository.getOwner()
                dbRepository.removeItem(newItem, cashier)
                // Refreshes the paged list so the removed item no longer appears.
                invalidatePagingSource()
            } catch (e: Exception) {
                MenuViewModel::class.simpleName
                e.message
            }
        }
    }
}
