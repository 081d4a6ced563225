/*
 * Keeps an open sale in memory and in the database: its product and returnable-packaging lines,
 * payments and discounts, plus header fields such as the tax number and e-receipt contacts. Every
 * total is recomputed from entries whose status is Active, so removing something only flips its
 * status to Removed and, for items and discounts, appends a Storno entry rather than deleting
 * rows. Mutating methods write through DBRepository first and then update the in-memory lists.
 * Printing methods send DraftPrint bitmaps to PrinterService and are skipped in offline mode, on a
 * non-fiscal configuration, or when an offline-printed flag is set. Adding an item enforces the
 * shared-key and daily fiscal limits, and a payment that brings the balance to exactly zero
 * finalizes the order through payOrder.
 */
package com.galmelor.posfiscal.db.beans.draft

import android.database.Cursor

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.models.events.InvalidEventHubSasTokenException
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedRFDLimitException
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedRFDValueException
import com.galmelor.posfiscal.models.events.TooManyReceiptItemsLimit
import com.galmelor.posfiscal.printing.printouts.DraftPrint
import com.galmelor.posfiscal.printing.printouts.MibeNixPrint
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.service.settings.DailyLimits
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.OrderUtils
import com.galmelor.posfiscal.utils.container.ReceiptContainer
import com.galmelor.posfiscal.utils.exceptions.IllegalDatabaseChangeException

import org.greenrobot.eventbus.EventBus

import java.util.Date
import java.util.Locale
import java.util.UUID

import org.json.JSONArray

/**
 * Holds one sale's header fields, with its items, payments and discounts kept in mutable lists. A
 * new instance gets a random id and the current date; createFromCursor restores only the header
 * fields, so all three lists start empty.
 */
class Draft(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.currentDate,
    var taxNumber: String? = null,
    var eReceiptEmail: String? = null,
    var eReceiptPhone: String? = null,
    val externalId: String? = null,
    val transactionNo: String? = null,
    var printedOffline: Boolean = false,
    var printedSubtotalOffline: Boolean = false
) : AbstractBean(id, createdAt) {

    /**
     * Only this class appends to these lists; removals change an entry's status instead of taking
     * it out, so each list keeps the full history including Removed and Storno entries.
     */
    val items = mutableListOf<DraftItem>()
    val payments = mutableListOf<DraftPayment>()
    val discounts = mutableListOf<DraftDiscount>()
    /**
     * Only the first Active discount takes part in the totals, even if more than one Active
     * discount is in the list.
     */
    val activeDiscount: DraftDiscount?
        get() = discounts.firstOrNull { it.status == Status.Active }
    /**
     * Rebuilt on every access, so a status change on an item is reflected straight away in every
     * total below.
     */
    val activeItems: List<DraftItem>
        get() = items.filter { it.status == Status.Active }
    val activePayments: List<DraftPayment>
        get() = payments.filter { it.status == Status.Active }
    fun hasActiveProductItems(): Boolean =
        items.any { it.productType == ProductType.Product && it.status == Status.Active }
    /**
     * Unlike hasActiveProductItems, this counts items in any status, including Removed and Storno
     * ones.
     */
    fun hasProductItems(): Boolean =
        items.any { it.productType == ProductType.Product }
    fun hasDiscount(): Boolean = activeDiscount != null
    /**
     * Includes returnable-packaging lines as well as products, because only the status is
     * filtered.
     */
    val netValue: Long
        get() = activeItems.sumOf { it.netPrice }
    val taxValue: Long
        get() = activeItems.sumOf { it.taxTotal }
    /**
     * Only Product lines count here. Example: an active product at 1000 and an active packaging
     * line at 250 give price 1000; returnablePackaging below gives 250.
     */
    val price: Long
        get() = activeItems.filter { it.productType == ProductType.Product }.sumOf { it.price }
    /**
     * Continuing the example, with an active discount of 100 this gives 1000 - 100 = 900; with no
     * active discount it equals price.
     */
    val priceWithDiscount: Long
        get() {
            return price - (activeDiscount?.discountValue ?: 0)
        }
    val returnablePackaging: Long
        get() = activeItems.filter { it.productType == ProductType.ReturnablePackaging }.sumOf { it.price }
    /**
     * Computed exactly like price: active Product lines only, no discount and no packaging.
     */
    val subTotal: Long
        get() = activeItems.filter { it.productType == ProductType.Product }.sumOf { it.price }
    /**
     * Sums all active lines, packaging included, then subtracts the discount. Example: 1000 + 250
     * - 100 = 1150.
     */
    val priceTotal: Long
        get() = activeItems.sumOf { it.price } - (activeDiscount?.discountValue ?: 0)
    val paidAmount: Long
        get() = activePayments.sumOf { it.subTotalAmount }
    /**
     * Uses subTotal, so both packaging and the discount are left out. Example: subTotal 1000 with
     * 400 paid leaves 600.
     */
    val amountLeftToPayWithoutDiscount: Long
        get() = subTotal - activePayments.sumOf { it.subTotalAmount }

    /**
     * The value pay compares with zero. Example: priceTotal 1150 with payments of 1000 and 150
     * gives 0 and the order is paid; a payment beyond the balance makes it negative, and payOrder
     * is then not reached.
     */
    val amountLeftToPay: Long
        get() = priceTotal - activePayments.sumOf { it.subTotalAmount }

    /**
     * Scans every item regardless of status; a negative packaging price marks a refund line.
     */
    fun hasReturnableItemsRefund(): Boolean =
        items.any { it.productType == ProductType.ReturnablePackaging && it.price < 0L }

    /**
     * A price of exactly zero counts as an accepted packaging line here, not as a refund.
     */
    fun hasReturnableItemsAccept(): Boolean =
        items.any { it.productType == ProductType.ReturnablePackaging && it.price >= 0L }

    /**
     * True as soon as either contact is set; saveEReceipt can clear both by passing null.
     */
    val isEReceipt: Boolean
        get() = eReceiptEmail != null || eReceiptPhone != null

    /**
     * Prints one newly added item line. It reads the items list through startReceipt, so it must
     * be called after the item has been added to the draft.
     */
    suspend fun addItemToPrint(app: POSFiscalApp, item: DraftItem) {
        if (AppSettings.isOfflineMode(app.dbRepository)) {
            return
        }
        // An item already printed offline is not sent to the printer a second time.
        if (item.printedOffline) {
            return
        }
        // startReceipt runs first so the receipt opening is printed before the first product line;
        // packaging lines print nothing here.
        if (item.productType == ProductType.Product) {
            startReceipt(app)
            if (!app.dbRepository.getFiscalConfig().isFiscal) {
                return
            }
            val settings = app.dbRepository.getJPKSettings()
            val subject = settings.getSubject(app.dbRepository)
            val printouts =
                DraftPrint(jpkSettings = settings, subject = subject, draft = this).addItem(item)
            print(
                posFiscalApp = app,
                bitmaps = printouts,
                id = item.id
            )
        }
    }

    /**
     * The database write comes first, so if savePrintedOffline throws, the in-memory flag stays
     * false.
     */
    suspend fun markDraftItemPrinted(app: POSFiscalApp, draftItem: DraftItem) {
        app.dbRepository.savePrintedOffline(draftItem)
        draftItem.printedOffline = true
    }

    suspend fun markDraftPrinted(app: POSFiscalApp) {
        app.dbRepository.savePrintedOffline(this)
        printedOffline = true
    }

    /**
     * Stores whatever value is passed, so this call can also reset the subtotal flag to false.
     */
    suspend fun markDraftSubTotalPrinted(app: POSFiscalApp, printed: Boolean) {
        app.dbRepository.saveSubTotalPrintedOffline(this, printed = printed)
        printedSubtotalOffline = printed
    }

    /**
     * Copies only the client's tax number into the draft, then persists it through
     * changeTaxNumber.
     */
    suspend fun addOrderClient(client: Client, dbRepository: DBRepository) {
        taxNumber = client.taxNumber
        dbRepository.changeTaxNumber(this)
    }

    suspend fun addTaxNumber(
        taxNumber: String?,
        dbRepository: DBRepository
    ) {
        this.taxNumber = taxNumber
        dbRepository.changeTaxNumber(this)
    }

    suspend fun deleteTaxNumber(dbRepository: DBRepository) {
        taxNumber = null
        dbRepository.changeTaxNumber(this)
    }

    /**
     * Overwrites both contacts together; passing null for one clears it even if it was set before.
     */
    suspend fun saveEReceipt(
        email: String?,
        phoneNo: String?,
        dbRepository: DBRepository
    ) {
        this.eReceiptEmail = email
        this.eReceiptPhone = phoneNo
        dbRepository.saveEReceipt(this)
    }

    /**
     * Prints the receipt opening once per draft. Example: when the first product is added, the
     * product list has size 1 and the opening prints; with a second product the size is 2 and
     * nothing prints.
     */
    private suspend fun startReceipt(app: POSFiscalApp) {
        if (AppSettings.isOfflineMode(app.dbRepository)) {
            return
        }
        val productItems =
            items.filter { orderItem -> orderItem.productType == ProductType.Product }
        // The count includes products in any status, so once a removed product exists the size no
        // longer returns to 1 and the opening is not printed again. A draft already printed
        // offline is skipped.
        if (productItems.size == 1 && !printedOffline) {
            if (!app.dbRepository.getFiscalConfig().isFiscal) {
                return
            }
            val settings = app.dbRepository.getJPKSettings()
            val subject = settings.getSubject(app.dbRepository)
            val printouts = DraftPrint(settings, subject, this).startReceipt()
            print(app, printouts, id = id)

        }
    }

    /**
     * Prints the subtotal under the draft's own id, unless it was already marked as printed
     * offline.
     */
    suspend fun subTotalToPrint(app: POSFiscalApp) {
        if (AppSettings.isOfflineMode(app.dbRepository)) {
            return
        }
        if (printedSubtotalOffline) {
            return
        }
        if (!app.dbRepository.getFiscalConfig().isFiscal) {
            return
        }
        val settings = app.dbRepository.getJPKSettings()
        val subject = settings.getSubject(app.dbRepository)
        val printouts = DraftPrint(settings, subject, this).addSubTotal()
        print(app, printouts, id = id)

    }

    /**
     * Unlike addItemToPrint this does not call startReceipt, because removing a line assumes the
     * receipt has already been opened.
     */
    suspend fun removeItemToPrint(app: POSFiscalApp, item: DraftItem) {
        if (AppSettings.isOfflineMode(app.dbRepository)) {
            return
        }
        if (item.printedOffline) {
            return
        }
        if (item.productType == ProductType.Product) {
            if (!app.dbRepository.getFiscalConfig().isFiscal) {
                return
            }
            val settings = app.dbRepository.getJPKSettings()
            val subject = settings.getSubject(app.dbRepository)
            val printouts = DraftPrint(settings, subject, this).removeItem(item)
            if (printouts.isNotEmpty()) {// do not print if empty
                print(app, printouts, id = item.id)
            }
        }
    }

    /**
     * Builds the non-fiscal printout for returnable packaging from this draft, using the canceled
     * flag and the current exchange information.
     */
    suspend fun createRefundableMibeNixPrintout(
        dbRepository: DBRepository,
        cashier: User,
        canceled: Boolean,
        app: POSFiscalApp
    ): MibeNixPrintout? {
        // This path accepts a read-only fiscal configuration, whereas the fiscal printing methods
        // above require isFiscal.
        if (!dbRepository.getFiscalConfig().isFiscalOrReadOnly) {
            return null
        }
        val bitmaps = mutableListOf<PrintingBitmap>()
        val jpkSettings = dbRepository.getJPKSettings()
        val exchangeInfo = AppSettings.getExchangeInfo(dbRepository)
        val returnablePackagingBitmaps =
            MibeNixPrint.addReturnablePackaging(this, jpkSettings, canceled, exchangeInfo)
        bitmaps.addAll(returnablePackagingBitmaps)
        return dbRepository.createMibeNixPrintOutFromParams(
            id,
            jpkSettings.getCertificatesSettings(dbRepository),
            cashier,
            bitmaps,
            app = app
        )
    }

    /**
     * Records one payment and, only when the balance then becomes exactly zero, finalizes the
     * order with payOrder, passing extraInfo along. Otherwise it returns an empty
     * ReceiptContainer, which tells the caller the draft is still open.
     */
    suspend fun pay(
        cashier: User,
        totalAmount: Long,
        paymentType: PaymentType,
        dbRepository: DBRepository,
        app: POSFiscalApp,
        paymentName: String? = null,
        currency: Currency,
        extraInfo: String?
    ): ReceiptContainer {
        addPayment(totalAmount, paymentType, dbRepository, paymentName, currency)
        if (amountLeftToPay == 0L) {
            return dbRepository.payOrder(this, cashier, app, extraInfo)
        }
        return ReceiptContainer(null, null, emptyList())
    }

    /**
     * Variant for payments in another currency where part of the amount is returned in a second
     * currency; payOrder receives null as extraInfo.
     */
    suspend fun pay(
        cashier: User,
        amount: Long,
        paymentType: PaymentType,
        dbRepository: DBRepository,
        app: POSFiscalApp,
        paymentName: String? = null,
        factor: Double,
        currency: Currency,
        restFactor: Double,
        restCurrency: Currency
    ): ReceiptContainer {
        addPayment(amount, paymentType, dbRepository, paymentName, currency, factor, restFactor, restCurrency)
        if (amountLeftToPay == 0L) {
            return dbRepository.payOrder(this, cashier, app, null)
        }
        return ReceiptContainer(null, null, emptyList())
    }

    /**
     * Variant with a single exchange factor; finalization follows the same zero-balance rule as
     * the other overloads.
     */
    suspend fun pay(
        cashier: User,
        amount: Long,
        paymentType: PaymentType,
        dbRepository: DBRepository,
        app: POSFiscalApp,
        paymentName: String? = null,
        factor: Double,
        currency: Currency
    ): ReceiptContainer {
        addPayment(amount, paymentType, dbRepository, paymentName, currency, factor)
        if (amountLeftToPay == 0L) {
            return dbRepository.payOrder(this, cashier, app, null)
        }
        return ReceiptContainer(null, null, emptyList())
    }

    /**
     * Creates a payment for the total amount and persists it. If insertIntoDB throws, the payment
     * is returned without being added to payments, so amountLeftToPay does not change and pay will
     * not finalize.
     */
    suspend fun addPayment(
        totalAmount: Long,
        paymentType: PaymentType,
        dbRepository: DBRepository,
        paymentName: String? = null,
        currency: Currency
    ): DraftPayment {
        val payment = OrderUtils.createPayment(
            draft = this,
            totalAmount = totalAmount,
            paymentType = paymentType,
            paymentName = paymentName,
            currency = currency,
        )
        try {
            payment.insertIntoDB(dbRepository)
        } catch (e: Exception) {
            return payment
        }

        try {
            payments.add(payment)
        } catch (e: Exception) {
            // the created payment is returned even if it could not be added to the list
        }
        return payment
    }

    /**
     * Private variant used only by the pay overload that passes a rest factor and rest currency;
     * it follows the same persist-then-append order.
     */
    private suspend fun addPayment(
        totalAmount: Long,
        paymentType: PaymentType,
        dbRepository: DBRepository,
        paymentName: String? = null,
        currency: Currency,
        exchangeFactor: Double,
        restFactor: Double,
        restCurrency: Currency
    ): DraftPayment {
        val payment = OrderUtils.createPayment(
            draft = this,
            amount = totalAmount,
            paymentType = paymentType,
            paymentName = paymentName,
            currency = currency,
            factor = exchangeFactor,
            restFactor = restFactor,
            restCurrency = restCurrency
        )
        try {
            payment.insertIntoDB(dbRepository)
        } catch (e: Exception) {
            return payment
        }

        try {
            payments.add(payment)
        } catch (e: Exception) {
            // the created payment is returned even if it could not be added to the list
        }
        return payment
    }

    /**
     * Public variant with a single exchange factor; the persist-then-append order and the early
     * return on a failed insert are the same as above.
     */
    suspend fun addPayment(
        totalAmount: Long,
        paymentType: PaymentType,
        dbRepository: DBRepository,
        paymentName: String? = null,
        currency: Currency,
        factor: Double
    ): DraftPayment {
        val payment = OrderUtils.createPayment(
            draft = this,
            amount = totalAmount,
            paymentType = paymentType,
            paymentName = paymentName,
            currency = currency,
            factor = factor
        )
        try {
            payment.insertIntoDB(dbRepository)
        } catch (e: Exception) {
            return payment
        }

        try {
            payments.add(payment)
        } catch (e: Exception) {
            // the created payment is returned even if it could not be added to the list
        }
        return payment
    }

    /**
     * Adds a line with an explicit tax. Checks run in order: shared key, item count, receipt
     * count, and totalizer value. Any failing check throws before the database or the list
     * changes.
     */
    @Throws(IllegalDatabaseChangeException::class)
    suspend fun addOrderItem(
        quantity: Double,
        price: Long,
        item: Item,
        tax: Tax,
        discountType: DiscountType,
        discountValue: Long,
        dbRepository: DBRepository
    ): DraftItem {
        // In fiscal mode a shared key for today's date must already exist, otherwise the item is
        // refused.
        if (dbRepository.getFiscalConfig().isFiscal) {
            dbRepository.getSharedKey(DateUtils.toSharedKeyFormat(DateUtils.currentDate))
                ?: throw IllegalDatabaseChangeException(
                    "Missing shared key",
                    ServerErrorCode.InvalidSharedKey
                ).apply {
                    // The event is posted inside apply, so subscribers are notified before the
                    // exception is thrown, even if the caller catches it.
                    EventBus.getDefault().post(InvalidEventHubSasTokenException())
                }
        }

        // Example: with maxItemsCount 100 and 100 active items, 101 > 100 and the add is refused;
        // items in Removed status do not count.
        if (activeItems.size + 1 > DailyLimits.maxItemsCount) {
            throw IllegalDatabaseChangeException(
                "Maximum items count on a single receipt has been reached",
                ServerErrorCode.TooManyReceiptItemsLimit
            ).apply {
                EventBus.getDefault().post(TooManyReceiptItemsLimit())
            }
        }

        // The item is created before the fiscal checks because its price is needed for the
        // totalizer check below.
        val item = DraftItem.createOrderItem(
            draft = this,
            quantity = quantity,
            price = price,
            item = item,
            tax = tax,
            discountValue = discountValue,
            discountType = discountType
        )

        if (dbRepository.getFiscalConfig().isFiscal) {
            val jpkSettings = dbRepository.getJPKSettings()
            // The +1 counts this receipt. Example: with maxReceiptsCount 500 and 500 already
            // counted, 501 > 500 and the sale is refused.
            val limitHit =
                jpkSettings.checkRFDReceiptCount() + 1 > DailyLimits.maxReceiptsCount
            if (limitHit) {
                throw IllegalDatabaseChangeException(
                    "Maximum receipts count in single report has been reached, to continue sales close the daily fiscal report",
                    ServerErrorCode.TooManyReceiptsOnRFDLimit
                ).apply {
                    EventBus.getDefault().post(SaveOperationNotAllowedRFDLimitException())
                }
            }

            // Receives the draft total including the new line. Example: priceTotal 5000 and an
            // item price of 700 pass 5700; the result is then compared with maxTotalizersValue.
            val valueLimitHit = jpkSettings.checkRFDReceiptValueAtomic(
                priceTotal + item.price
            ) > DailyLimits.maxTotalizersValue
            if (valueLimitHit) {
                throw IllegalDatabaseChangeException(
                    "Maximum value of totalizers for daily fiscal report has been reached, to continue sales close the daily fiscal report",
                    ServerErrorCode.TotalizersValueTooHighOnRFDLimit
                ).apply {
                    EventBus.getDefault().post(SaveOperationNotAllowedRFDValueException())
                }
            }
        }

        // Persisted before being appended, so a failed insert leaves the in-memory list unchanged.
        item.insertIntoDB(dbRepository)
        items.add(item)
        return item
    }

    /**
     * Same checks and order as the overload above, but without a Tax argument; createOrderItem
     * receives dbRepository instead.
     */
    @Throws(IllegalDatabaseChangeException::class)
    suspend fun addOrderItem(
        quantity: Double,
        price: Long,
        item: Item,
        discountType: DiscountType,
        discountValue: Long,
        dbRepository: DBRepository
    ): DraftItem {
        if (dbRepository.getFiscalConfig().isFiscal) {
            dbRepository.getSharedKey(DateUtils.toSharedKeyFormat(DateUtils.currentDate))
                ?: throw IllegalDatabaseChangeException(
                    "Missing shared key",
                    ServerErrorCode.InvalidSharedKey
                ).apply {
                    EventBus.getDefault().post(InvalidEventHubSasTokenException())
                }
        }

        if (activeItems.size + 1 > DailyLimits.maxItemsCount) {
            throw IllegalDatabaseChangeException(
                "Maximum items count on a single receipt has been reached",
                ServerErrorCode.TooManyReceiptItemsLimit
            ).apply {
                EventBus.getDefault().post(TooManyReceiptItemsLimit())
            }
        }

        val item = DraftItem.createOrderItem(
            draft = this,
            quantity = quantity,
            price = price,
            item = item,
            dbRepository,
            discountValue = discountValue,
            discountType = discountType
        )

        if (dbRepository.getFiscalConfig().isFiscal) {
            val jpkSettings = dbRepository.getJPKSettings()
            val limitHit =
                jpkSettings.checkRFDReceiptCount() + 1 > DailyLimits.maxReceiptsCount
            if (limitHit) {
                throw IllegalDatabaseChangeException(
                    "Maximum receipts count in single report has been reached, to continue sales close the daily fiscal report",
                    ServerErrorCode.TooManyReceiptsOnRFDLimit
                ).apply {
                    EventBus.getDefault().post(SaveOperationNotAllowedRFDLimitException())
                }
            }

            val valueLimitHit = jpkSettings.checkRFDReceiptValueAtomic(
                priceTotal + item.price
            ) > DailyLimits.maxTotalizersValue
            if (valueLimitHit) {
                throw IllegalDatabaseChangeException(
                    "Maximum value of totalizers for daily fiscal report has been reached, to continue sales close the daily fiscal report",
                    ServerErrorCode.TotalizersValueTooHighOnRFDLimit
                ).apply {
                    EventBus.getDefault().post(SaveOperationNotAllowedRFDValueException())
                }
            }
        }

        item.insertIntoDB(dbRepository)

        items.add(item)
        return item
    }

    /**
     * Cancels a line by appending a Storno copy and marking the original as Removed. It runs the
     * same shared-key and item-count checks as addOrderItem, but not the receipt-count or value
     * checks.
     */
    @Throws(IllegalDatabaseChangeException::class)
    suspend fun removeOrderItem(
        draftItem: DraftItem,
        dbRepository: DBRepository
    ): DraftItem {

        if (dbRepository.getFiscalConfig().isFiscal) {
            dbRepository.getSharedKey(DateUtils.toSharedKeyFormat(DateUtils.currentDate))
                ?: throw IllegalDatabaseChangeException(
                    "Missing shared key",
                    ServerErrorCode.InvalidSharedKey
                ).apply {
                    EventBus.getDefault().post(InvalidEventHubSasTokenException())
                }
        }

        if (activeItems.size + 1 > DailyLimits.maxItemsCount) {
            throw IllegalDatabaseChangeException(
                "Maximum items count on a single receipt has been reached",
                ServerErrorCode.TooManyReceiptItemsLimit
            ).apply {
                EventBus.getDefault().post(TooManyReceiptItemsLimit())
            }
        }

        // The Storno item is written before the original is marked, and both changes are persisted
        // before the storno is appended to items.
        val stornoItem = DraftItem.createStornoOrderItem(draftItem)
        stornoItem.insertIntoDB(dbRepository)
        draftItem.status = Status.Removed
        dbRepository.markOrderItemAsRemoved(orderItem = draftItem)
        items.add(stornoItem)
        return stornoItem
    }

    /**
     * The payment stays in payments; its Removed status is enough to take it out of activePayments
     * and so out of paidAmount and amountLeftToPay.
     */
    suspend fun removePayment(draftPayment: DraftPayment, dbRepository: DBRepository) {
        draftPayment.status = Status.Removed
        dbRepository.markPaymentAsRemoved(
            payment = draftPayment
        )
    }

    /**
     * A discount of type None is ignored, so nothing is stored.
     */
    suspend fun addDiscount(
        dbRepository: DBRepository,
        discountValue: Long,
        discountType: DiscountType
    ) {
        if (discountType == DiscountType.None) {
            return
        }
        // The discount starts with an empty tax array because its tax split is worked out next by
        // calculateTaxForDiscount, which needs the discount itself.
        val discount = DraftDiscount.createDraftDiscount(
            draft = this,
            discountType = discountType,
            discountValue = discountValue,
            taxes = JSONArray()
        )
        val taxes = calculateTaxForDiscount(
            dbRepository = dbRepository, discount
        )
        // The computed taxes are stored as Active, saved with the discount, and only then is the
        // discount appended to the list.
        val taxDiscount = DraftDiscount.createTaxArray(taxes, Status.Active)
        discount.updateTaxes(taxDiscount)
        dbRepository.saveDiscount(
            discount
        )
        discounts.add(discount)
    }

    /**
     * Does nothing when no discount is active. The caller supplies the tax split that was stored
     * for the discount, because it is written again twice: once as Removed and once as Storno.
     */
    suspend fun removeDiscount(
        dbRepository: DBRepository,
        oldTaxes: List<DraftTax>
    ) {
        val discount = activeDiscount ?: return
        discount.status = Status.Removed
        val taxDiscount = DraftDiscount.createTaxArray(oldTaxes, Status.Removed)
        dbRepository.removeDiscount(discount, taxDiscount)
        // The Storno entry repeats the removed discount's type and value, so the cancellation is
        // recorded as its own row.
        val stornoDiscount = DraftDiscount.createDraftDiscount(
            draft = this,
            discountType = discount.discountType,
            discountValue = discount.value,
            status = Status.Storno,
            taxes = DraftDiscount.createTaxArray(oldTaxes, Status.Storno)
        )
        dbRepository.saveDiscount(stornoDiscount)
        discounts.add(stornoDiscount)
    }

    /**
     * Splits the draft's totals over every tax known to the repository;
     * OrderUtils.createOrderTaxes does the split.
     */
    suspend fun calculateTax(dbRepository: DBRepository): List<DraftTax> {
        val taxes = dbRepository.getAllTaxes()
        return OrderUtils.createOrderTaxes(
            draft = this,
            allTaxes = taxes
        )
    }

    /**
     * Same as calculateTax but with the discount passed on, so the discount is spread across the
     * tax rates.
     */
    suspend fun calculateTaxForDiscount(
        dbRepository: DBRepository,
        draftDiscount: DraftDiscount
    ): List<DraftTax> {
        val taxes = dbRepository.getAllTaxes()
        return OrderUtils.createOrderTaxes(
            draft = this,
            allTaxes = taxes,
            draftDiscount
        )
    }

    /**
     * Works out the discount's tax split as if the given item were still active, using Product
     * lines only and their active total.
     */
    suspend fun calculateTaxForDiscountItemRemoved(
        dbRepository: DBRepository,
        draftDiscount: DraftDiscount,
        draftItem: DraftItem
    ): List<DraftTax> {
        draftItem.status = Status.Active // counted as active while the taxes are calculated
        val productItems =
            items.filter { orderItem -> orderItem.productType == ProductType.Product }
        val totalPrice = productItems.filter {
            it.status == Status.Active
        }.sumOf { it.price }
        val taxes = dbRepository.getAllTaxes()
        val orderTaxes = OrderUtils.createOrderTaxes(
            draft = this,
            allTaxes = taxes,
            productItems,
            totalPrice,
            draftDiscount
        )
        // Whatever its status on entry, the item is Removed when this method returns normally.
        draftItem.status = Status.Removed
        return orderTaxes
    }

    /**
     * Pads the next document number to at least seven digits; Locale.US keeps the digits ASCII.
     * Example: currentDocumentNo 41 gives "0000042"; 12345678 gives "12345679", which is longer
     * than seven digits.
     */
    fun getDocumentNo(jpkSettings: JPKSettings): String {
        return String.format(
            Locale.US, "%07d", (jpkSettings.currentDocumentNo + 1)
        )
    }

    /**
     * Returns false and prints nothing when the printer is not available; otherwise sends the
     * bitmaps tagged with the given id and returns true.
     */
    suspend fun print(posFiscalApp: POSFiscalApp, bitmaps: List<PrintingBitmap>, id: UUID): Boolean {
        if (!PrinterService.isAvailable(posFiscalApp)) return false

        PrinterService.printPart(posFiscalApp, bitmaps, id)
        return true
    }

    /**
     * Maps field names to values for persistence; the lists are not part of this map.
     */
    override fun getObjectMap(): Map<String, Any?> {
        return mapOf(
            "createdAt" to createdAt,
            "externalId" to externalId,
            "taxNumber" to taxNumber,
            "eReceiptEmail" to eReceiptEmail,
            "eReceiptPhone" to eReceiptPhone,
            "transactionNo" to transactionNo,
            "printedOffline" to printedOffline,
            "printedSubtotalOffline" to printedSubtotalOffline,
            "id" to id
        )
    }

    companion object {
        /**
         * Reads columns strictly by position, in alphabetical order of the column names. The
         * cursor must present exactly this column order, or values land in the wrong fields.
         */
        fun createFromCursor(cursor: Cursor): Draft {
            var i = 0
            // createdAt is stored as epoch milliseconds.
            val createdAt = Date(cursor.getLong(i++))

            val eReceiptEmail = if (cursor.isNull(i)) null else cursor.getString(i)
            i++

            val eReceiptPhone = if (cursor.isNull(i)) null else cursor.getString(i)
            i++

            val externalId =
                if (cursor.isNull(i)) null else cursor.getString(i)
            i++

            val id = UUID.fromString(cursor.getString(i))
            i++

            val printedOffline = cursor.getInt(i++) > 0
            val printedSubtotalOffline = cursor.getInt(i++) > 0

            val taxNumber =
                if (cursor.isNull(i)) null else cursor.getString(i)
            i++

            val transactionNo =
                if (cursor.isNull(i)) null else cursor.getString(i)

            return Draft(
                id,
                createdAt,
                taxNumber,
                eReceiptEmail,
                eReceiptPhone,
                externalId,
                transactionNo,
                printedOffline,
                printedSubtotalOffline
            )
        }
    }
}
