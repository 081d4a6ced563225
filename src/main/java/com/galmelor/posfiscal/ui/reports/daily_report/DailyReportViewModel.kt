/*
 * Backs the daily report screen and the closing of the daily report. On creation it loads the
 * stored report, computes its totals from the tax rates and report numbers, and publishes it with
 * lists of label/value rows built from the report's JSON tax maps. closeReport checks for a
 * cashier and fiscal mode and refuses while the open order has items. It then finishes the report,
 * builds its printout bitmaps and, for a payment terminal of protocol FROB, starts a terminal
 * transaction whose printed lines become a separate printout. Results reach the UI only through
 * the MutableLiveData fields.
 */
package com.galmelor.posfiscal.ui.reports.daily_report

import android.os.Handler
import android.os.Looper
import android.text.Layout
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import callback.TerminalCallback
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.Printer
import com.galmelor.posfiscal.db.beans.reports.DailyReport
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.models.ItemReport
import com.galmelor.posfiscal.models.events.NtpSyncAfterDailyReportCloseErrorEvent
import com.galmelor.posfiscal.models.terminal.PaymentTerminalProtocol
import com.galmelor.posfiscal.printing.printouts.FiscalDailyReportPrint
import com.galmelor.posfiscal.printing.printouts.MibeNixPrint
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.ui.order.sale.SaleViewModel
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.extensions.merge
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.extensions.toItemReportList
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.security.FiscalVerification
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import terminal.FiscalConnection
import connection.ReceiptLine
import connection.TransactionRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import app.model.PaymentProvider
import app.model.Position
import printing.FontSize
import printing.PrintingParams
import time.Clock
import java.util.UUID

/**
 * Uses dbRepository for most reads and writes, and app for strings, toasts, its own repository and
 * printing.
 */
class DailyReportViewModel(private val dbRepository: DBRepository, private val app: POSFiscalApp) : ViewModel() {
    val dailyReport = MutableLiveData<DailyReport>()
    val jpkSettings = MutableLiveData<JPKSettings>()
    val listTaxPtu = MutableLiveData<List<ItemReport>>()
    /**
     * Carries the bitmaps of the finished report printout; a value here is the only success signal
     * of closeReport.
     */
    val closeReportSuccessfully = MutableLiveData<List<PrintingBitmap>>()
    val taxCodes = MutableLiveData<List<ItemReport>>()
    /**
     * Set to true instead of finishing the report when the fiscal config is not fiscal.
     */
    val closeReportMibeNix = MutableLiveData<Boolean>()
    /**
     * Messages are wrapped in Event.
     */
    val error = MutableLiveData<Event<String>>()
    val isLoading = MutableLiveData(false)

    init {
        // Launched in viewModelScope, so the loading is cancelled if the ViewModel is cleared
        // before it finishes.
        viewModelScope.launch {
            val dailyReport = dbRepository.getDailyReport()
            val timeRegistry = dbRepository.getTimeRegistry()
            val taxRates = dbRepository.getAllTaxes()
            val lastDailyReportJPKNo = timeRegistry.lastDailyReportJPKNo
            // Is -1 when the config is neither fiscal nor read-only, otherwise the next report
            // number, e.g. a stored currentDailyReportNo of 41 gives 42.
            val currentDailyReportNo = if(!dbRepository.getFiscalConfig().isFiscalOrReadOnly) -1 else dbRepository.getJPKSettings().currentDailyReportNo + 1
            val isEmergency = dbRepository.getFiscalConfig().isEmergency(dbRepository)
            dailyReport.calculate(dbRepository, taxRates, lastDailyReportJPKNo, currentDailyReportNo, isEmergency)
            // Must be published before fetchJSONObjects, which reads dailyReport.value and does
            // nothing while it is null.
            this@DailyReportViewModel.dailyReport.value = dailyReport
            fetchJSONObjects()
            // Published only in fiscal mode, so in read-only mode jpkSettings stays empty.
            if(dbRepository.getFiscalConfig().isFiscal) {
                jpkSettings.value = dbRepository.getJPKSettings()
            }
        }
    }

    /**
     * Builds the tax rows from the published report; with no report set it changes nothing.
     */
    private fun fetchJSONObjects() {
        dailyReport.value?.let {
            try {
                val taxCodesList = it.taxCodesToRate.toItemReportList(
                    app.getString(com.galmelor.posfiscal.R.string.version_title)
                )
                // The label is chosen per key: excluded_from_tax when the rate code stored under
                // that key is "ZW", otherwise exemption_title. JSONObject.getString throws
                // JSONException for a missing key, which the catch below handles.
                val ptuToSaleList: List<ItemReport> = it.ptuToSaleValue.toItemReportList(
                    { key -> if (it.taxCodesToRate.getString(key) == "ZW") app.getString(R.string.excluded_from_tax) else app.getString(
                        R.string.exemption_title
                    ) },
                )
                val taxValueTtu: List<ItemReport> = it.ptuToTaxValue.toItemReportList(app.getString(R.string.tax_amount))
                // Reads net values with "idStPTU" as the key field and "netto" as the value field,
                // with the same "ZW" label rule as the gross list.
                val ptuToNetSaleList: List<ItemReport> = it.netVatPtu.toItemReportList(
                    { key -> if (it.taxCodesToRate.getString(key) == "ZW") app.getString(R.string.excluded_from_tax) else app.getString(
                        R.string.net_value_tax
                    ) },
                    key = "idStPTU",
                    valueKey = "netto"
                )
                taxCodes.value = taxCodesList
                // Row order is gross per rate, gross total, tax per rate, tax total, net per rate,
                // net total; the net total is computed here, e.g. saleTotal 123.00 and taxTotal
                // 23.00 give 100.00.
                listTaxPtu.value =
                    merge(ptuToSaleList, listOf(ItemReport(app.getString(R.string.sale_value_including_tax), it.saleTotal.toPriceFormat())),
                        taxValueTtu,
                        listOf(ItemReport(app.getString(R.string.amount_tax), it.taxTotal.toPriceFormat())),
                        ptuToNetSaleList,
                        listOf(ItemReport(app.getString(R.string.net_value_tax), (it.saleTotal - it.taxTotal).toPriceFormat())))
            } catch (e: JSONException) {
                // A JSONException from any conversion leaves taxCodes and listTaxPtu unchanged,
                // because both are assigned only after all four lists are built.
                Log.e(DailyReportViewModel::class.simpleName, e.toString())
            }
        }
    }

    /**
     * Sets isLoading first; the failing branches and the catch at the end clear it.
     */
    fun closeReport() {
        isLoading.value = true
        viewModelScope.launch {
            // Reads the report again from the repository rather than using the LiveData value.
            val dailyReport = dbRepository.getDailyReport()
            try {
                val currentCashier = CurrentCashier.currentCashier ?: return@launch
                val fiscalConfig = dbRepository.getFiscalConfig()
                if (!fiscalConfig.isFiscal) {
                    closeReportMibeNix.value = true
                    return@launch
                }
                val order = app.dbRepository.setOrGetOrder()
                // A report cannot be closed while the current order still has items; the UI gets
                // an error event instead.
                if (order.items.isNotEmpty()) {
                    isLoading.value = false
                    error.value = Event(app.getString(R.string.cannot_close_report))
                    return@launch
                }
                // A null result stops the close without an error message, only clearing isLoading.
                val endedDailyReport = dbRepository.finishDailyReport(dailyReport, currentCashier, app, FiscalDailyReportEndType.Normal)
                if (endedDailyReport == null) {
                    isLoading.value = false
                    return@launch
                }
                val jpkSettings = dbRepository.getJPKSettings()
                val subject = jpkSettings.getSubject(dbRepository)
                // The lambda posts NtpSyncAfterDailyReportCloseErrorEvent on the default EventBus.
                FiscalVerification.checkNtp(dbRepository, app) {
                    EventBus.getDefault().post(NtpSyncAfterDailyReportCloseErrorEvent())
                }
                // Built before the terminal step, so the success value at the end does not depend
                // on the terminal.
                val printParams = FiscalDailyReportPrint(app, subject, endedDailyReport).printBitmaps
                val paymentTerminal = dbRepository.getPaymentTerminal()
                if (paymentTerminal != null) {
                    // Only terminals using the FROB protocol get a transaction.
                    if (paymentTerminal.paymentTerminalProtocol == PaymentTerminalProtocol.FROB) {
                        val fiscalConfig = dbRepository.getFiscalConfig()
                        // The label "FROB" is later passed to PaymentProvider.valueOf, so it must
                        // match a constant name of that enum.
                        val device = Position(
                            paymentTerminal.addressIp,
                            "FROB",
                            2,
                            "FROB",
                            fiscalConfig.deviceIdNumber)
                        try {
                            val printer: Printer? = dbRepository.getPrinter()
                            val paperWidthDefault = AppSettings.getPaperWidth(dbRepository)
                            // Line widths come from the printer's canvas, or from the configured
                            // paper width when no printer is stored.
                            val normalLineChars = (printer?.translateToPrinterCanvas() ?: paperWidthDefault).getNormalLineChars()
                            val bigLineChars = (printer?.translateToPrinterCanvas() ?: paperWidthDefault).getBigLineChars()
                            Clock.tick()
                            Clock.tick()
                            val terminalAbstractFactory = FiscalConnection(device, app, object : TerminalCallback {
                                override fun onPrint(printList: List<ReceiptLine>) {
                                    // Runs in GlobalScope on the IO dispatcher, so printing is not
                                    // cancelled when the ViewModel is cleared.
                                    GlobalScope.launch(Dispatchers.IO) {
                                        val fiscalConfig = app.dbRepository.getFiscalConfig()
                                        // Re-checks the config, since this callback can arrive
                                        // after the close has finished.
                                        if (!fiscalConfig.isFiscalOrReadOnly) {
                                            return@launch
                                        }
                                        val print = printList.map {
                                            // Every line is centred; type 3 selects the big font
                                            // and type 2 sets the third parameter to 1, any other
                                            // type gives 0.
                                            PrintingBitmap.PrintingSingleTextData(
                                                PrintingParams(
                                                    it.line,
                                                    if (it.type == 3) FontSize.Big else FontSize.Normal,
                                                    if (it.type == 2) 1 else 0,
                                                    Layout.Alignment.ALIGN_CENTER
                                                )
                                            )
                                        }
                                        val currentCashier = CurrentCashier.currentCashier ?: return@launch
                                        // Stores the printout under a fresh random id; a null
                                        // result stops printing.
                                        val mibeNixPrintOut = dbRepository.createMibeNixPrintOutFromParams(
                                            id = UUID.randomUUID(),
                                            certificateSettings = dbRepository.getJPKSettings().getCertificatesSettings(dbRepository),
                                            cashier = currentCashier,
                                            values = print,
                                            app = app
                                        ) ?: return@launch
                                        // Uses the jpkSettings read in closeReport, captured by
                                        // this callback.
                                        val subject = app.dbRepository.getSubject(jpkSettings.subjectId)
                                        val printBitmaps = MibeNixPrint(
                                            jpkSettings = jpkSettings,
                                            subject = subject,
                                            mibeNixPrintout = mibeNixPrintOut
                                        ).getPrintBitmaps()
                                        // When the printer service is unavailable, the stored
                                        // printout is not printed.
                                        if (PrinterService.isAvailable(app)) {
                                            PrinterService.print(app, printBitmaps, UUID.randomUUID())
                                        }
                                    }
                                }

                                // Processing and info notifications from the terminal are ignored.
                                override fun onTerminalProcessingPayment(processing: Boolean) {
                                }

                                override fun onTerminalInfo(info: String) {
                                }
                            }, normalLineChars, bigLineChars)
                            // The Deferred is not awaited, so the transaction runs on IO while
                            // closeReport goes on to publish the report printout.
                            async(Dispatchers.IO) {
                                try {
                                    // valueOf throws IllegalArgumentException for an unknown
                                    // label, which is caught below with the connection errors.
                                    val port = PaymentProvider.valueOf(device.label).port
                                    terminalAbstractFactory.transact(TransactionRequest(port = port, type = 1))
                                } catch (e: Exception) {
                                    Log.e(DailyReportViewModel::class.simpleName, e.toString())
                                    // The toast is posted to the main looper because this block
                                    // runs on an IO thread.
                                    Handler(Looper.getMainLooper()).post {
                                        app.showToast(app.getString(R.string.frob_connection_error))
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // A failure while setting up the terminal is only logged; the report
                            // printout is still published below.
                            Log.e(SaleViewModel::class.simpleName, e.toString())
                        }
                    }
                }
                // isLoading is not cleared here, so the observer of this value sees the close as
                // finished.
                this@DailyReportViewModel.closeReportSuccessfully.value = printParams
            } catch (e: Exception) {
                // Any other exception is logged and clears isLoading without sending an error
                // event to the UI.
                isLoading.value = false
                Log.e(DailyReportViewModel::class.simpleName, e.toString())
            }
        }
    }
}
