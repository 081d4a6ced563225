/*
 * Runs the payment step of a sale draft. The view model loads the draft, shows the amount left to
 * pay, the change, the payments and a receipt state through LiveData, and turns typed amounts or
 * card-terminal results into calls to onPay. The init block reads the offline flag, the fiscal
 * flag and the currency, then calls findOrder, which assigns the lateinit draft. Methods that read
 * draft directly need that to have finished first. calculateChange stores the parsed amount in
 * paid, and pay, startPayment and the terminal handlers fall back to draft.amountLeftToPay when
 * paid is null. Terminal outcomes build text-line printouts, print them only when PrinterService
 * reports a printer, and hand the amount to onPay.
 */
package com.galmelor.posfiscal.ui.order.sale

import android.text.Layout
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import callbacks.PaymentResult
import callbacks.PrinterAware
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.PaymentTerminal
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.db.beans.draft.DraftPayment
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.models.events.InvalidEventHubSasTokenException
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedException
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedWrongDayException
import com.galmelor.posfiscal.models.events.verification.events.EmergencyInfoEvent
import com.galmelor.posfiscal.models.terminal.PaymentTerminalProtocol
import com.galmelor.posfiscal.printing.printouts.MibeNixPrint
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.services.internal.IngenicoPrint
import com.galmelor.posfiscal.printing.services.internal.PaxPrint
import com.galmelor.posfiscal.printing.services.internal.SunmiPrint
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.PaymentTypeContainer
import com.galmelor.posfiscal.utils.container.ReceiptContainer
import com.galmelor.posfiscal.utils.exceptions.IllegalDatabaseChangeException
import com.galmelor.posfiscal.utils.extensions.convertPriceToLong
import com.galmelor.posfiscal.utils.extensions.convertToLong
import com.galmelor.posfiscal.utils.extensions.formatForeignCurrency
import com.galmelor.posfiscal.utils.extensions.toDoubleOrNullValue
import com.galmelor.posfiscal.utils.extensions.toPrice
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.payment_terminal.FiservUtils
import com.galmelor.posfiscal.utils.payment_terminal.VivaWalletUtils
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import app.protocol.rtr.RTRSaleToPOIResponse
import app.protocol.rtr.OutcomeStatus
import events.FiservPaymentEvent
import fiservevents.FiservPaymentEventState
import terminal.AcquirerTransactionId as CancelRequest
import terminal.FiscalConnection
import connection.ReceiptLine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import paxclient.PaxPaymentClient
import paxlistener.PaxSaleListener
import pos.message.SaleRequest
import payment.Bill
import app.model.PaymentProvider
import printing.FontSize
import printing.PrintingParams as TextLine
import format.PaymentReceipt as Receipt2
import payment.VivaWalletPaymentEvent
import java.math.BigDecimal
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Besides the payment screen state, this class is the callback target for PrinterAware and
 * PaymentResult. It is also its own CoroutineScope, whose context holds only Dispatchers.IO.
 * Coroutines started through ioThread therefore have no parent job and are not tied to
 * viewModelScope, while the other work here runs in viewModelScope.
 */
class SaleViewModel(internal val dbRepository: DBRepository, internal val app: POSFiscalApp) : AndroidViewModel(app), PrinterAware, CoroutineScope, PaymentResult {

    val tag: String by lazy { SaleViewModel::class.java.simpleName }

    /**
     * Holds the absolute value of the amount left to pay, followed by the currency name. findOrder
     * writes it, and onPay rewrites it after a partial payment.
     */
    internal val toPay 					= MutableLiveData<String>()
    internal val error 					= MutableLiveData<Event<String>>()
    /**
     * A null value clears the input error. calculateChange, pay, startPayment, onPay and
     * provisionFiservSuccess set string messages here.
     */
    internal val errorPaid 				= MutableLiveData<String?>()
    internal val isLoading 				= MutableLiveData<Boolean>()
    internal val change 					= MutableLiveData<String?>()
    internal val changeSelection 		= MutableLiveData<Boolean>()
    internal val changeCurrency 			= MutableLiveData<PaymentTypeContainer>()
    internal val changeForeignCurrencies = MutableLiveData<List<PaymentTypeContainer>>()
    internal val paymentComplete 		= MutableLiveData<Event<ReceiptContainer>>()
    internal val paymentMibeNixComplete = MutableLiveData<Event<Boolean>>()
    internal val taxNumber 				= MutableLiveData<String>()
    internal val payments 				= MutableLiveData<List<DraftPayment>>()
    internal val paymentHint 			= MutableLiveData(Currency.PLN)
    internal val currentCurrency 		= MutableLiveData(Currency.PLN)
    internal val otherPaymentsTypes 		= MutableLiveData<List<PaymentTypeContainer>>()
    internal val paymentTerminalInfo 	= MutableLiveData<String>()
    /**
     * Holds the last amount parsed by calculateChange, or null when the input was empty or could
     * not be parsed. Readers treat null as "pay the whole remaining amount", except pay does not
     * when a foreign currency is selected.
     */
    internal val paid 					= MutableLiveData<Long?>()
    internal val readyToPay 				= MutableLiveData<Event<Long>>()
    /**
     * frobCancel reads this connection and sends the cancel message through it only when a value
     * is present.
     */
    internal val terminalFactory 		= MutableLiveData<FiscalConnection?>()
    internal val isEReceipt 				= MutableLiveData<Boolean>()
    /**
     * findOrder sets this state. onPay sends both refund states down the refund path, which passes
     * no payment type to isPaid.
     */
    internal val receiptState 			= MutableLiveData(ReceiptPaymentState.ToPay)
    internal val paymentTerminalError 	= MutableLiveData<Event<Boolean>>()
    internal val paymentTerminalFailure 	= MutableLiveData<Event<Boolean>>()
    internal val offlineMode				= MutableLiveData<Boolean>()
    /**
     * Starts as card payment in PLN so that observers have a value at once. findOrder replaces it
     * with card payment in the configured currency.
     */
    internal val currentPaymentTypeContainer = MutableLiveData<PaymentTypeContainer?>(
        PaymentTypeContainer(
            "CreditCard",
            PaymentType.CreditCard,
            Currency.PLN
        )
    )
    /**
     * Reports offline until the init coroutine has stored the value from AppSettings.
     */
    val isOffline: Boolean
        get() = offlineMode.value ?: true

    /**
     * findOrder assigns this. Only onPay checks isInitialized; every other method that reads draft
     * throws UninitializedPropertyAccessException if it runs before findOrder has succeeded.
     */
    internal lateinit var draft: Draft
    /**
     * Stays false until init has read the fiscal config. Until then onPay and startPayment behave
     * as in non-fiscal mode.
     */
    internal var isFiscal = false

    /**
     * The order matters. currentCurrency must be set before findOrder, because findOrder
     * dereferences it with !!. Fiscal or read-only devices take the currency from the JPK
     * settings, and others use the app's default currency.
     */
    init {
        viewModelScope.launch {
            offlineMode.value = AppSettings.isOfflineMode(app.dbRepository)
            isFiscal = dbRepository.getFiscalConfig().isFiscal
            currentCurrency.value = if (dbRepository.getFiscalConfig().isFiscalOrReadOnly) dbRepository.getJPKSettings().currency else AppSettings.getDefaultCurrency(dbRepository)
            findOrder()
        }
    }

    /**
     * findOrder picks the state from two facts: whether the draft has product items, and whether
     * the amount left to pay is zero, positive or negative. The Packaging variants cover drafts
     * without product items.
     */
    enum class ReceiptPaymentState {
        ToPay,
        ToRefund,
        ToPayOnlyPackaging,
        ToRefundOnlyPackaging,
        Free,
        FreePackaging
    }

    fun getErrorPaid(): MutableLiveData<String?> {
        return errorPaid
    }

    fun getCurrentCurrency(): MutableLiveData<Currency> {
        return currentCurrency
    }

    fun getPaymentMibeNixComplete(): MutableLiveData<Event<Boolean>> {
        return paymentMibeNixComplete
    }

    fun getCurrentPaymentTypeContainer(): MutableLiveData<PaymentTypeContainer?> {
        return currentPaymentTypeContainer
    }

    /**
     * Used by launch calls on this class itself, such as ioThread. It is not used by
     * viewModelScope.launch.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    /**
     * Runs a terminal transaction on the IO dispatcher without holding up the caller.
     */
    internal fun ioThread(block: suspend CoroutineScope.() -> Unit) = launch(block = block)

    fun isLoading(): MutableLiveData<Boolean> {
        return isLoading
    }
    fun getToPay(): MutableLiveData<String> {
        return toPay
    }
    fun getError(): MutableLiveData<Event<String>> {
        return error
    }

    fun getReceiptId() : UUID{
        return draft.id
    }
    fun getChange(): MutableLiveData<String?> {
        return change
    }
    fun getChangeSelection(): MutableLiveData<Boolean> {
        return changeSelection
    }

    fun getPaymentComplete(): MutableLiveData<Event<ReceiptContainer>> {
        return paymentComplete
    }
    fun getTaxNumber(): MutableLiveData<String> {
        return taxNumber
    }
    fun getPayments(): MutableLiveData<List<DraftPayment>> {
        return payments
    }
    fun getPaymentHint(): MutableLiveData<Currency> {
        return paymentHint
    }
    fun getOtherPaymentsTypes(): MutableLiveData<List<PaymentTypeContainer>> {
        return otherPaymentsTypes
    }

    fun getReceiptState(): MutableLiveData<ReceiptPaymentState> {
        return receiptState
    }
    fun getReadyToPay(): MutableLiveData<Event<Long>>{
        return readyToPay
    }
    fun getChangeForeignCurrencies(): MutableLiveData<List<PaymentTypeContainer>> {
        return changeForeignCurrencies
    }
    fun getChangeCurrency(): MutableLiveData<PaymentTypeContainer> {
        return changeCurrency
    }
    /**
     * Converts the remaining amount into the units of the given payment type. A zero factor
     * returns an empty string instead of dividing by zero. For example, with 1000 left, factor 4.0
     * and currency.factor 1, ceil(250.0) gives 250, which is formatted. With factor 400.0 and
     * currency.factor 100, ceil(2.5) gives 3, then 300, so the amount is rounded up and never
     * falls short.
     */
    fun getLeftToPay(paymentTypeContainer: PaymentTypeContainer): String {
        if(paymentTypeContainer.factor == 0.0){
            return ""
        }
        val valueCeil = ceil(draft.amountLeftToPay / paymentTypeContainer.factor).convertToLong() * paymentTypeContainer.currency.factor
        return valueCeil.toPriceFormat()
    }
    fun getPaymentTerminalInfo(): MutableLiveData<String>{
        return paymentTerminalInfo
    }
    fun getPaymentTerminalFailure(): MutableLiveData<Event<Boolean>> {
        return paymentTerminalFailure
    }
    fun getPaymentTerminalError(): MutableLiveData<Event<Boolean>> {
        return paymentTerminalError
    }
    fun isEReceipt(): MutableLiveData<Boolean> {
        return isEReceipt
    }

    /**
     * Runs once from init on viewModelScope. The payment and change containers are rebuilt in the
     * current currency before the draft is loaded, because those defaults do not depend on the
     * draft. Any exception, including a failing repository call, ends loading and publishes the
     * issue message with the exception text.
     */
    private suspend fun findOrder() {
        try {
            isLoading.postValue(true)
            paymentHint.value = currentCurrency.value
            currentPaymentTypeContainer.value = PaymentTypeContainer("CreditCard", PaymentType.CreditCard, currentCurrency.value!!)
            changeCurrency.value = PaymentTypeContainer("Cash", PaymentType.Cash, currentCurrency.value!!)

            // setOrGetOrder supplies the draft that every later amount calculation in this class
            // reads.
            draft = dbRepository.setOrGetOrder()

            taxNumber.value = draft.taxNumber

            // Note that "left to pay" can be negative for returns
            val leftToPay = draft.amountLeftToPay
            // The sign is dropped for display, so a refund of -500 shows the same digits as a
            // payment of 500. The direction is carried by receiptState instead.
            val leftToPayStr = abs(draft.amountLeftToPay).toPriceFormat()
            toPay.value = "$leftToPayStr ${currentCurrency.value!!.name}"
            payments.value = draft.activePayments

            refreshEReceipt(draft.eReceiptEmail, draft.eReceiptPhone)

            // Drafts without product items get the Packaging states, so the screen can treat
            // packaging-only receipts on their own.
            if(draft.hasProductItems()){
                receiptState.value = when {
                    // Zero is tested first, so the next branch's >= 0 only ever matches positive
                    // amounts. For example, -500 with product items gives ToRefund, and 0 without
                    // product items gives FreePackaging.
                    leftToPay == 0L -> ReceiptPaymentState.Free
                    leftToPay >= 0L -> ReceiptPaymentState.ToPay
                    else -> ReceiptPaymentState.ToRefund
                }
            } else{
                receiptState.value = when {
                    leftToPay == 0L -> ReceiptPaymentState.FreePackaging
                    leftToPay >= 0L -> ReceiptPaymentState.ToPayOnlyPackaging
                    else -> ReceiptPaymentState.ToRefundOnlyPackaging
                }
            }
            isLoading.postValue(false)
        } catch (e: Exception){
            isLoading.postValue(false)
            val text = String.format(app.getString(R.string.issue), e.message)
            error.value = Event(text)
        }
    }

    /**
     * The FiservUtils.startSale result only says whether the terminal could start the sale, and
     * false is shown as a terminal error. The payment outcome is not returned here; payFiserv
     * handles FiservPaymentEvent results. startPayment passes provisionCheck as true, and
     * provisionFiservSuccess passes false.
     */
    private suspend fun fiservSale(value: Long, paymentTerminal: PaymentTerminal, provisionCheck: Boolean){
        val isPaymentTerminalAvailable = FiservUtils.startSale(dbRepository, paymentTerminal, value, draft, app, provisionCheck)
        if(!isPaymentTerminalAvailable){
            paymentTerminalError.postValue(Event(true))
        }
    }

    /**
     * coroutineScope does not return until its async child has completed, so the caller suspends
     * until frobSaleTask finishes on the IO dispatcher. The await afterwards then returns at once.
     */
    private suspend fun frobSale(value: Long, paymentTerminal: PaymentTerminal) {
        val task = coroutineScope {
            async(Dispatchers.IO) {
                frobSaleTask(paymentTerminal, value)
            }
        }
        task.await()
    }

    /**
     * Follows the same pattern as frobSale: itCardSaleTask runs on the IO dispatcher, and the
     * caller suspends until it completes.
     */
    private suspend fun itCardSale(value: Long) {
        val task = coroutineScope {
            async(Dispatchers.IO) {
                itCardSaleTask(value)
            }
        }
        task.await()
    }

    /**
     * Every payment path ends here. The checks run in a fixed order, and each one stops the sale.
     * An emergency posts EmergencyInfoEvent and then throws IllegalDatabaseChangeException.
     * Read-only mode posts SaveOperationNotAllowedException. In fiscal mode, a time registry whose
     * isDayBeforeLastDay is true posts the wrong-day event. An uninitialized draft returns without
     * any message. In fiscal mode a shared key for today's date is also required, and there must
     * be a current cashier.
     */
    internal fun onPay(value: Long){
        viewModelScope.launch {
            val fiscalConfig = dbRepository.getFiscalConfig()
            if(fiscalConfig.isEmergency(dbRepository)){
                EventBus.getDefault().post(EmergencyInfoEvent(FiscalDailyReportEndType.SyncTimeEmergency))
                throw IllegalDatabaseChangeException("Sale blocked", ServerErrorCode.IncorrectDeviceStatus)
            }
            else if (fiscalConfig.isReadOnly) {
                EventBus.getDefault().post(SaveOperationNotAllowedException())
                return@launch
            } else if (fiscalConfig.isFiscal) {
                val timeRegistry = dbRepository.getTimeRegistry()
                if (timeRegistry.isDayBeforeLastDay()) {
                    EventBus.getDefault().post(SaveOperationNotAllowedWrongDayException())
                    return@launch
                }
            }
            if (!::draft.isInitialized) {
                return@launch
            }
            if (fiscalConfig.isFiscal) {
                val today = DateUtils.getCurrentDate()
                val sharedKeyModel = dbRepository.getSharedKey(DateUtils.toSharedKeyFormat(today))
                if (sharedKeyModel == null) {
                    EventBus.getDefault().post(InvalidEventHubSasTokenException())
                    return@launch
                }
            }
            val currentCashier = CurrentCashier.getCurrentCashier() ?: return@launch
            // Refunds skip the payment-type and overpayment checks below and call isPaid with no
            // payment type or change currency. A completed result is published the same way as for
            // a payment, but a partial result does not refresh toPay or payments. Any exception
            // only clears loading and is logged at debug level.
            if (receiptState.value == ReceiptPaymentState.ToRefundOnlyPackaging || receiptState.value == ReceiptPaymentState.ToRefund) {
                try {
                    isLoading.postValue(true)
                    val container = async {
                        isPaid(null, currentCashier, value, null)
                    }.await()
                    container?.let {
                        if(!isFiscal && it.mibeNixFullPayment){
                            paymentMibeNixComplete.postValue(Event(true))
                        } else if(it.receipt != null || it.mibeNixPrintout != null) {
                            paymentComplete.postValue(Event(it))
                        }
                    }
                    isLoading.postValue(false)
                } catch (e: Exception) {
                    isLoading.postValue(false)
                    Log.d(tag, e.toString())
                }
                return@launch
            }
            val paymentTypeContainer = currentPaymentTypeContainer.value ?: return@launch
            // Only cash and foreign-currency payments may exceed the remaining amount, because
            // only those can give change. For example, with 1000 left, a card payment of 1200 is
            // rejected with money_after_issue, while 1200 in cash goes on to isPaid.
            if (paymentTypeContainer.paymentType != PaymentType.Cash
                && value > draft.amountLeftToPay
                && paymentTypeContainer.paymentType != PaymentType.Foreign) {
                errorPaid.postValue(app.getString(R.string.money_after_issue))
                return@launch
            }
            try {
                isLoading.postValue(true)
                // The change currency is read here, before the async block, so the payment uses
                // the selection current when onPay started.
                val changeCurrencyContainer = changeCurrency.value
                val container = async {
                    isPaid(changeCurrencyContainer, currentCashier, value, paymentTypeContainer)
                }.await()
                container?.let {
                    // In non-fiscal mode a full payment is reported through
                    // paymentMibeNixComplete. Otherwise a receipt or printout in the container
                    // means the draft is settled. With neither, the payment was partial, so only
                    // the remaining amount and the payment list are refreshed from the same draft
                    // object.
                    if(!isFiscal && it.mibeNixFullPayment){
                        paymentMibeNixComplete.postValue(Event(true))
                    }
                    //Draft paid
                    else if(it.receipt != null || it.mibeNixPrintout != null) {
                        paymentComplete.postValue(Event(it))
                    } else {
                        toPay.postValue("${abs(draft.amountLeftToPay).toPriceFormat()} ${currentCurrency.value!!.name}")
                        payments.postValue(draft.activePayments)
                    }
                }
                isLoading.postValue(false)
            } catch (e: Exception){
                isLoading.postValue(false)
                Log.e(tag, "onPay: $e")
            }
        }
    }

    /**
     * onPay publishes nothing when this returns null, and it picks between paymentMibeNixComplete,
     * paymentComplete and a partial refresh from the fields of the returned container.
     */
    private suspend fun isPaid(
        changeCurrency: PaymentTypeContainer?,
        currentCashier: User,
        value: Long,
        paymentTypeContainer: PaymentTypeContainer?
    ): ReceiptContainer? {
        // A refund carries no payment type and is settled in cash; a payment settles with the
        // chosen type and, for change, the chosen change currency.
        return if (paymentTypeContainer == null) payIsPaid(currentCashier, value)
        else payIsPaidWithChange(changeCurrency, currentCashier, value, paymentTypeContainer)
    }

    /**
     * Starts a payment from the typed amount. Without typed input, the whole remaining amount is
     * paid, except for a foreign currency, where 0 is used and then rejected below. An amount of
     * zero is accepted only when nothing positive is left, for example on a free or refund draft.
     */
    fun pay() {
        var paidValue = paid.value
        if(paidValue == null){
            if(currentPaymentTypeContainer.value?.paymentType == PaymentType.Foreign){
                paidValue = 0
            } else {
                paidValue = draft.amountLeftToPay
            }
        }
        if(paidValue == 0L && draft.amountLeftToPay > 0L){
            errorPaid.value = app.getString(R.string.wrong_payment)
            return
        }
        // A foreign amount is converted to the local amount before it is checked. For example, 50
        // at factor 4.0 with currency.factor 100 gives 200 / 100 = 2, which passes. Any amount
        // that converts to 0 is rejected while something is still owed.
        currentPaymentTypeContainer.value?.let {
            if(it.paymentType == PaymentType.Foreign){
                val tempValue = paidValue.toDouble() * it.factor
                val forRealPay = (tempValue / it.currency.factor).convertToLong()
                if(forRealPay == 0L && draft.amountLeftToPay > 0L){
                    errorPaid.value = app.getString(R.string.wrong_payment)
                    return
                }
            }
        }

        onPay(paidValue)
    }

    /**
     * Goes straight to onPay, with none of the zero or foreign-currency checks that pay() runs
     * first.
     */
    fun pay(value: Long){
        onPay(value)
    }

    /**
     * Builds the card confirmation slip from a terminal response; isCopy adds a copy marker under
     * the header. Non-fiscal devices print nothing. The slip is printed only when a current
     * cashier exists, createMibeNixPrintOutFromParams returns a printout, and PrinterService
     * reports a printer; otherwise the method returns quietly.
     */
    internal suspend fun createFiservPrintout(response: RTRSaleToPOIResponse, isCopy: Boolean) {
        if(!app.dbRepository.getFiscalConfig().isFiscal)
            return

        with(response) {
            val list = arrayListOf<PrintingBitmap.PrintingSingleTextData>()
            val align = Layout.Alignment.ALIGN_CENTER
            val normalFontSize = FontSize.Normal
            val bigFontSize = FontSize.Big
            list.add(PrintingBitmap.PrintingSingleTextData(TextLine("POTWIERDZENIE P\u0141ATNO\u015aCI KART\u0104", bigFontSize, 1, align)))
            if(isCopy){
                list.add(PrintingBitmap.PrintingSingleTextData(TextLine("", normalFontSize, 0, align)))
                list.add(PrintingBitmap.PrintingSingleTextData(TextLine("KOPIA", bigFontSize, 1, align)))
            }
            list.add(PrintingBitmap.PrintingSingleTextData(TextLine("", normalFontSize, 0, align)))

            // Each identifier line is added only when its value is present and not empty. The slip
            // therefore holds only the fields the response actually carried.
            if(messageHeader.applicationId.isNotEmpty())
                list.add(PrintingBitmap.PrintingSingleTextData(TextLine(String.format("AID: %s", messageHeader.applicationId), normalFontSize, 0, Layout.Alignment.ALIGN_NORMAL)))
            paymentResponse?.paymentResult?.paymentAcquirerData?.let {
                if(!it.merchantId.isNullOrEmpty()){
                    list.add(PrintingBitmap.PrintingSingleTextData(TextLine(String.format("MID: %s", it.merchantId), normalFontSize, 0, Layout.Alignment.ALIGN_NORMAL)))
                }
                if(!it.acquirerPoiId.isNullOrEmpty()){
                    list.add(PrintingBitmap.PrintingSingleTextData(TextLine(String.format("TID: %s", it.acquirerPoiId), normalFontSize, 0, Layout.Alignment.ALIGN_NORMAL)))
                }
            }
            paymentResponse?.paymentResult?.paymentInstrumentData?.cardData?.maskedPan?.let {
                if(it.isNotEmpty()){
                    list.add(PrintingBitmap.PrintingSingleTextData(TextLine(String.format("PAN: %s", it), normalFontSize, 0, Layout.Alignment.ALIGN_NORMAL)))
                }
            }
            paymentResponse?.saleData?.saleTransactionID?.transactionID?.let {
                if(it.isNotEmpty()){
                    list.add(PrintingBitmap.PrintingSingleTextData(TextLine(String.format("TC: %s", it), normalFontSize, 0, Layout.Alignment.ALIGN_NORMAL)))
                }
            }
            paymentResponse?.paymentResult?.paymentAcquirerData?.approvalCode?.let {
                if(it.isNotEmpty()){
                    list.add(PrintingBitmap.PrintingSingleTextData(TextLine(String.format("AUTH: %s", it), normalFontSize, 0, Layout.Alignment.ALIGN_NORMAL)))
                }
            }

            list.add(PrintingBitmap.PrintingSingleTextData(TextLine("", normalFontSize, 0, align)))


            paymentResponse?.paymentResult?.amountsResp?.authorizedAmount?.let { paymentResponseVal ->
                val jpkSettings = dbRepository.getJPKSettings()
                // The authorized amount is a BigDecimal in whole units. Multiplying by 100 and
                // calling toLong turns it into the Long that toPriceFormat takes, so 12.34 becomes
                // 1234. Any digits past two decimals are dropped.
                list.add(PrintingBitmap.PrintingSingleTextData(TextLine(String.format("SPRZEDA\u017b: %s %s", (paymentResponseVal * BigDecimal(100)).toLong().toPriceFormat(), jpkSettings.currency.name), bigFontSize, 1, align)))
            }

            // Any result other than SUCCESS, including a missing response, prints the rejected
            // line.
            if(this.paymentResponse?.response?.result == OutcomeStatus.SUCCESS){
                list.add(PrintingBitmap.PrintingSingleTextData(TextLine("TRANSAKCJA ZAAKCEPTOWANA", bigFontSize, 1, align)))
            } else{
                list.add(PrintingBitmap.PrintingSingleTextData(TextLine("TRANSAKCJA ODRZUCONA", bigFontSize, 1, align)))
            }
            list.add(PrintingBitmap.PrintingSingleTextData(TextLine("", normalFontSize, 0, align)))
            // This slip is stamped with the device's current time. The other card slip uses the
            // transaction's createdAt.
            list.add(PrintingBitmap.PrintingSingleTextData(TextLine(DateUtils.getCurrentDate().toSimpleDateAndHour(), normalFontSize, 0, align)))
            val settings = app.dbRepository.getJPKSettings()
            val cashier = CurrentCashier.getCurrentCashier() ?: return
            // Each printout gets a new random UUID, and so does each print job below. The original
            // and the copy are therefore separate documents.
            val mibeNixPrintout = dbRepository.createMibeNixPrintOutFromParams(UUID.randomUUID(), dbRepository.getJPKSettings().getCertificatesSettings(dbRepository), cashier, list, app = app) ?: return
            val subject = app.dbRepository.getSubject(settings.subjectId)
            val print = MibeNixPrint(settings, subject, mibeNixPrintout).getPrintBitmaps()
            if(PrinterService.isAvailable(app)) {
                PrinterService.print(app, print, UUID.randomUUID())
            }
        }
    }

    /**
     * Builds the same slip layout as createFiservPrintout, but from a transaction object. The
     * amount line is printed for both outcomes; only the result line depends on status being "ok".
     * Non-fiscal devices, a missing cashier or printout, or no available printer all end without
     * printing.
     */
    private suspend fun createVivaWalletPrintout(event: VivaWalletPaymentEvent, isCopy: Boolean) {
        if(!app.dbRepository.getFiscalConfig().isFiscal)
            return

        val response = event.transaction
        val list = ArrayList<PrintingBitmap.PrintingSingleTextData>()
        val bigFontSize = FontSize.Big
        val normalFontSize = FontSize.Normal
        val align = Layout.Alignment.ALIGN_CENTER
        list.add(PrintingBitmap.PrintingSingleTextData(TextLine("POTWIERDZENIE P\u0141ATNO\u015aCI KART\u0104", bigFontSize, 1, align)))
        if(isCopy){
            list.add(PrintingBitmap.PrintingSingleTextData(TextLine("", normalFontSize, 0, align)))
            list.add(PrintingBitmap.PrintingSingleTextData(TextLine("KOPIA", bigFontSize, 1, align)))
        }
        list.add(PrintingBitmap.PrintingSingleTextData(TextLine("", normalFontSize, 0, align)))

        if(!response.aid.isNullOrEmpty()){
            list.add(PrintingBitmap.PrintingSingleTextData(TextLine(String.format("AID: %s", response.aid), normalFontSize, 0, Layout.Alignment.ALIGN_NORMAL)))
        }
        if(!response.tid.isNullOrEmpty()){
            list.add(PrintingBitmap.PrintingSingleTextData(TextLine(String.format("TID: %s", response.tid), normalFontSize, 0, Layout.Alignment.ALIGN_NORMAL)))
        }
        if(response.maskedPan?.isNotEmpty() == true){
            list.add(PrintingBitmap.PrintingSingleTextData(TextLine(String.format("PAN: %s", response.maskedPan), normalFontSize, 0, Layout.Alignment.ALIGN_NORMAL)))
        }
        if(response.transactionCode?.isNotEmpty() == true){
            list.add(PrintingBitmap.PrintingSingleTextData(TextLine(String.format("TC: %s", response.transactionCode), normalFontSize, 0, Layout.Alignment.ALIGN_NORMAL)))
        }
        if(response.authorisationCode?.isNotEmpty() == true){
            list.add(PrintingBitmap.PrintingSingleTextData(TextLine(String.format("AUTH: %s", response.authorisationCode), normalFontSize, 0, Layout.Alignment.ALIGN_NORMAL)))
        }

        list.add(PrintingBitmap.PrintingSingleTextData(TextLine("", normalFontSize, 0, align)))

        if(response.status == "ok") {
            list.add(PrintingBitmap.PrintingSingleTextData(TextLine(String.format("SPRZEDA\u017b: %s %s", response.amount.toPriceFormat(), response.currency), bigFontSize, 1, align)))
            list.add(PrintingBitmap.PrintingSingleTextData(TextLine("TRANSAKCJA ZAAKCEPTOWANA", bigFontSize, 1, align)))
        } else{
            list.add(PrintingBitmap.PrintingSingleTextData(TextLine(String.format("SPRZEDA\u017b: %s %s", response.amount.toPriceFormat(), response.currency), bigFontSize, 1, align)))
            list.add(PrintingBitmap.PrintingSingleTextData(TextLine("TRANSAKCJA ODRZUCONA", bigFontSize, 1, align)))
        }
        list.add(PrintingBitmap.PrintingSingleTextData(TextLine("", normalFontSize, 0, align)))
        list.add(PrintingBitmap.PrintingSingleTextData(TextLine(response.createdAt.toSimpleDateAndHour(), normalFontSize, 0, align)))
        val settings = app.dbRepository.getJPKSettings()
        val cashier = CurrentCashier.getCurrentCashier() ?: return
        val mibeNixPrintout = dbRepository.createMibeNixPrintOutFromParams(UUID.randomUUID(), dbRepository.getJPKSettings().getCertificatesSettings(dbRepository), cashier, list, app = app) ?: return
        val subject = app.dbRepository.getSubject(settings.subjectId)
        val print = MibeNixPrint(settings, subject, mibeNixPrintout).getPrintBitmaps()
        if(PrinterService.isAvailable(app)) {
            PrinterService.print(app, print, UUID.randomUUID())
        }
    }

    /**
     * Starts a terminal sale, or reports that none is needed. It returns true after it has shown
     * an error or started a terminal flow, and false when nothing was started: in non-fiscal mode,
     * on a Sunmi device, or when no terminal is found. Unlike pay(), a zero amount is rejected
     * even when nothing is owed. For example, 1500 typed against 1000 left sets money_after_issue
     * and returns true.
     */
    suspend fun startPayment() : Boolean{
        val paidValue = paid.value ?: draft.amountLeftToPay
        if(paidValue == 0L){
            errorPaid.value = app.getString(R.string.wrong_payment)
            return true
        }
        else if(paidValue > draft.amountLeftToPay) {
            errorPaid.value = app.getString(R.string.money_after_issue)
            return true
        }

        if(!isFiscal){
            return false
        } else{
            // A configured payment terminal takes precedence over any built-in device. Only when
            // none is configured are the device checks tried, in the order Sunmi, Ingenico, Pax.
            val paymentTerminal = dbRepository.getPaymentTerminal()
            if(paymentTerminal != null)
                when (paymentTerminal.paymentTerminalProtocol) {
                    PaymentTerminalProtocol.VIVA_WALLET -> {
                        vivaSale(paidValue)
                    }
                    PaymentTerminalProtocol.FISERV -> {
                        fiservSale(paidValue, paymentTerminal, true)
                    }
                    PaymentTerminalProtocol.FROB -> {
                        frobSale(paidValue, paymentTerminal)
                    }
                }
            else{
                if(SunmiPrint.getInstance(app).isAvailable()) {
                    return false
                }

                if(IngenicoPrint.getInstance(app).isAvailable()) {
                    itCardSale(paidValue)
                    return true
                }

                // The Pax request gets the amount multiplied by 100 and the draft id as its
                // reference. The listener receives this view model as its callback target, so a
                // successful result comes back through onPaxPepPay.
                if(PaxPrint.getInstance(app).isAvailable()){
                    val receiptId = draft.id.toString()
                    val amount = BigDecimal(paidValue.toPrice())
                    try {
                        val applicationContext = app.applicationContext
                        val request = SaleRequest(amount.multiply(BigDecimal(100)).toLong(), receiptId)
                        val listener = PaxSaleListener(app, amount, BigDecimal(0), this@SaleViewModel)
                        PaxPaymentClient(applicationContext).sale(request, listener)
                    } catch (e: Exception){
                        // A failure to start the Pax sale shows a toast, and the method still
                        // returns true.
                        app.showToast(R.string.pax_payment_error, 2)
                        e.toString()
                    }
                    return true
                }

                return false
            }

        }
        return true
    }

    /**
     * Reports whether the terminal accepted the start, and shows a terminal error if it did not.
     * The payment result is handled separately in payVivaWallet.
     */
    private suspend fun vivaSale(value: Long) {
        val isPaymentTerminalAvailable = VivaWalletUtils.startSale(dbRepository, value, draft, app)
        if(!isPaymentTerminalAvailable){
            paymentTerminalError.postValue(Event(true))
        }
    }

    /**
     * Parses the typed amount, stores it in paid and works out the change. Null input clears the
     * change, the error and paid. Unparsable input clears the change and paid and shows
     * wrong_input.
     */
    fun calculateChange(sum: String?) {
        if (sum == null) {
            change.value = null
            errorPaid.value = null
            paid.value = null
            return
        }
        val parsedSum = sum.toDoubleOrNullValue()

        if (parsedSum == null) {
            change.value = null
            errorPaid.value = app.getString(R.string.wrong_input)
            paid.value = null
            return
        }
        val number = parsedSum.convertPriceToLong()
        paid.value = number
        // For cash, the change is the excess over the remaining amount. For example, 2000 typed
        // against 1550 left gives 450; paying exactly 1550 or less shows no change.
        if (currentPaymentTypeContainer.value?.paymentType  == PaymentType.Cash) {
            changeSelection.value = false
            val valueToPay = draft.amountLeftToPay

            change.value = if (number <= valueToPay) null else (number - valueToPay).toPriceFormat()
        } else if (currentPaymentTypeContainer.value?.paymentType  == PaymentType.Foreign) {
            changeSelection.value = true
            val valueToPay = draft.amountLeftToPay
            val cashVal = (number * (currentPaymentTypeContainer.value?.factor ?: 1.0) / (currentPaymentTypeContainer.value?.currency?.factor ?: 1)).convertToLong()
            if(cashVal > valueToPay){
                val resVal = cashVal - valueToPay
                val factor = changeCurrency.value?.let{
                    it.currency?.factor ?: 1
                } ?: 1
                val nominal = floor(resVal * factor / (changeCurrency.value?.factor ?: 1.0))
                change.value = nominal.convertToLong().toPriceFormat()
            } else{
                change.value = null
            }
        } else {
            change.value = null
        }
        errorPaid.value = null
    }

    /**
     * Sends a CancelRequest built from the connection's protocolId and 0. Any exception from send
     * is caught, so the caller is never interrupted.
     */
    fun frobCancel() {
        terminalFactory.value?.let {
            try {
                it.send(CancelRequest(it.protocolId, 0))
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    /**
     * Only a status of "ok" leads to a payment, and the receipt amount is converted to a Long for
     * onPay. Every other status is ignored here.
     */
    override fun onPaxPepPay(info: Receipt2, amountPaid: BigDecimal, tipAmount: BigDecimal) {
        if(info.status.equals("ok")){
            onPay(info.amount.convertPriceToLong())
        }
    }

    /**
     * Prints lines supplied by a terminal on fiscal or read-only devices. Line type 3 gets the big
     * font. Type 2 sets the third TextLine argument to 1, as the header lines of the card slips
     * do. Every line is centred. Errors are logged, and nothing is printed without a cashier, a
     * printout or an available printer.
     */
    override fun onPrint(printList: MutableList<ReceiptLine>) {
        viewModelScope.launch {
            val fiscalConfig = app.dbRepository.getFiscalConfig()
            if(!fiscalConfig.isFiscalOrReadOnly)
                return@launch

            try {
                val list = ArrayList<PrintingBitmap.PrintingSingleTextData>(printList.size)
                printList.forEach {
                    val text = it.line
                    val bold = it.type
                    val textLine = TextLine(text, if(bold == 3) FontSize.Big else FontSize.Normal, if(bold == 2) 1 else 0, Layout.Alignment.ALIGN_CENTER)
                    list.add(PrintingBitmap.PrintingSingleTextData(textLine))
                }
                val settings = app.dbRepository.getJPKSettings()
                val cashier = CurrentCashier.getCurrentCashier() ?: return@launch
                val mibeNixPrintout = dbRepository.createMibeNixPrintOutFromParams(UUID.randomUUID(), dbRepository.getJPKSettings().getCertificatesSettings(dbRepository), cashier, list, app = app) ?: return@launch
                val subject = app.dbRepository.getSubject(settings.subjectId)
                val print = MibeNixPrint(settings, subject, mibeNixPrintout).getPrintBitmaps()
                if(PrinterService.isAvailable(app)) {
                    PrinterService.print(app, print, UUID.randomUUID())
                }
            } catch (e: Exception) {
                Log.e(SaleViewModel::class.java.simpleName, "", e)
            }
        }
    }

    override fun onAuthorizationSuccess(p0: Bill) {

    }

    /**
     * postValue is used because this callback may arrive off the main thread.
     */
    override fun onTerminalInfo(info: String) {
        paymentTerminalInfo.postValue(info)
        Log.d(SaleViewModel::class.java.simpleName, "")
    }

    override fun onTerminalNotSupported() {

    }

    /**
     * Every terminal failure shows the same generic message; the amount, receipt and exception are
     * not used.
     */
    override fun onTerminalPaymentFailure(amount: Double, info: Receipt2, e: Exception) {
        error.postValue(Event(app.getString(R.string.error_getting_payment_data)))
    }

    override fun onTerminalPaymentSuccess(amount: Double, info: Receipt2, p2: Bill) {
        Log.d(SaleViewModel::class.java.simpleName, "")
    }

    override fun onTerminalProcessingPayment(p0: Boolean) {

    }

    override fun onTerminalRequestAuthorization(p0: PaymentProvider, p1: Bill) {

    }

    /**
     * Repeats the FISERV sale after provisioning, this time with provisionCheck false. It does
     * this only when the configured terminal uses that protocol, and applies the same zero check
     * as pay().
     */
    fun provisionFiservSuccess() {
        viewModelScope.launch {
            dbRepository.getPaymentTerminal()?.let {
                if(it.paymentTerminalProtocol == PaymentTerminalProtocol.FISERV) {
                    val mPaid = paid.value ?: draft.amountLeftToPay
                    if(mPaid == 0L && draft.amountLeftToPay > 0L){
                        errorPaid.setValue(app.getString(R.string.wrong_payment))
                        return@launch
                    }
                    fiservSale(mPaid, it, false)
                }

            }
        }
    }

    fun provisionFiserv() {
        FiservUtils.provision()
    }

    /**
     * Updates only the draft object held here; this method does not save it to the repository.
     * isEReceipt is then refreshed from the draft's own rule. The draft must already be loaded.
     */
    fun refreshEReceipt(email: String?, phoneNo: String?) {
        draft.eReceiptEmail = email
        draft.eReceiptPhone = phoneNo
        isEReceipt.postValue(draft.isEReceipt)
    }

    /**
     * Offers every PaymentType except the five excluded ones, each labelled with its enum name in
     * the current currency, plus the two configured foreign currencies. Each foreign container
     * uses its exchange rate as its factor. Its label shows the currency factor, the name and the
     * formatted rate. Currency.valueOf throws IllegalArgumentException if a configured name is not
     * a Currency entry.
     */
    suspend fun refreshOtherCurrencies(){
        val otherPaymentTypes = PaymentType.entries.filter {
            it != PaymentType.Foreign && it != PaymentType.Cash && it != PaymentType.CreditCard && it != PaymentType.Transfer && it != PaymentType.Voucher
        }.map { PaymentTypeContainer(it.name, it, currentCurrency.value!!) }.toMutableList()
        val foreignCurrencies = dbRepository.getForeignCurrency()

        val currency1Container = PaymentTypeContainer("foreignCurrencies.currency1", PaymentType.Foreign, Currency.valueOf(foreignCurrencies.currency1.name), "${foreignCurrencies.currency1.factor} ${foreignCurrencies.currency1.name} (${foreignCurrencies.currency1Rate.formatForeignCurrency()})", foreignCurrencies.currency1Rate)
        val currency2Container = PaymentTypeContainer("foreignCurrencies.currency2", PaymentType.Foreign, Currency.valueOf(foreignCurrencies.currency2.name), "${foreignCurrencies.currency2.factor} ${foreignCurrencies.currency2.name} (${foreignCurrencies.currency2Rate.formatForeignCurrency()})", foreignCurrencies.currency2Rate)
        otherPaymentTypes.add(currency1Container)
        otherPaymentTypes.add(currency2Container)

        otherPaymentsTypes.value = otherPaymentTypes

        // Change can be given in local cash or in either foreign currency, and calculateChange
        // reads the chosen one from changeCurrency.
        val typesWithCash = arrayListOf<PaymentTypeContainer>()
        typesWithCash.add(PaymentTypeContainer("Cash", PaymentType.Cash, currentCurrency.value!!))
        typesWithCash.add(currency1Container)
        typesWithCash.add(currency2Container)
        changeForeignCurrencies.value = typesWithCash
    }

    /**
     * Passes the remaining amount, which is negative for a return, to onPay. On a refund draft,
     * receiptState then routes it down the refund path.
     */
    fun refund() {
        onPay(draft.amountLeftToPay)
    }

    /**
     * onConfirmPaymentEvent is called before the outcome is read, whatever the outcome is. On
     * success the original and the copy slip are printed in that order before onPay, and all of
     * this happens only when a response is present and the amount is positive. Failures are only
     * logged.
     */
    fun payFiserv(event: FiservPaymentEvent) {
        viewModelScope.launch {
            event.apply {
                onConfirmPaymentEvent()
                when(this.event) {
                    FiservPaymentEventState.FISERV_PAYMENT_SUCCESS -> {
                        response?.let {
                            val mPaid = paid.value ?: draft.amountLeftToPay
                            if(mPaid > 0L) {
                                createFiservPrintout(it, false)
                                createFiservPrintout(it, true)

                                onPay(mPaid)
                            }
                        }
                    }
                    FiservPaymentEventState.FISERV_PAYMENT_FAILED -> {
                        Log.d(SaleViewModel::class.java.simpleName, "")
                    }
                    FiservPaymentEventState.FISERV_UNKNOWN_ERROR -> {
                        Log.e(SaleViewModel::class.java.simpleName, "")
                    }
                }
            }
        }
    }

    /**
     * The slips are printed in their own coroutine, so onPay is called without waiting for them,
     * and exceptions during printing are only logged. Slips are printed for both outcomes. Only
     * status "ok" pays, and any other status signals paymentTerminalFailure.
     */
    fun payVivaWallet(event: VivaWalletPaymentEvent) {
        viewModelScope.launch {
            try {
                createVivaWalletPrintout(event, false)
                createVivaWalletPrintout(event, true)
            } catch (e: Exception) {
                Log.e(SaleViewModel::class.java.simpleName, "", e)
            }
        }
        val response = event.transaction
        if (response.status == "ok") {
            onPay(response.amount.convertPriceToLong())
        } else {
            paymentTerminalFailure.postValue(Event(true))
        }
    }
}
