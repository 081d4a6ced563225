/*
 * Loads one stored fiscal daily report by id, turns its tax-code and PTU JSON maps into labelled
 * rows for display, builds printable bitmaps of it and checks its hash against stored
 * certificates. Construction starts a coroutine that fetches the report, which fills dailyReport,
 * taxCodes and listTaxPtu, and then reads the broken-database flag. The popup menu rewrites
 * taxTotal, taxPayerId or saleTotal of the stored row through raw SQL, reloads the report and
 * records the database as broken, as a failed hash check also does.
 */
package com.galmelor.posfiscal.ui.reports.history_fiscal_reports.details

import android.util.Log
import android.view.View
import android.widget.PopupMenu

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBBaseRepositoryImpl
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.models.ItemReport
import com.galmelor.posfiscal.printing.printouts.FiscalDailyReportPrint
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.extensions.merge
import com.galmelor.posfiscal.utils.extensions.toItemReportList
import com.galmelor.posfiscal.utils.extensions.toPriceFormat

import java.util.UUID

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONException

class FiscalDailyReportViewModel(
    val app: POSFiscalApp,
    val dbRepository: DBRepository,
    fiscalDailyReportId: UUID
) : ViewModel() {
    /**
     * Evaluated on first use, so the class name is looked up only when a JSON error is logged.
     */
    private val tag by lazy { FiscalDailyReportViewModel::class.simpleName }

    /**
     * Assigned only in fetchReport; reading it before the first fetch finishes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fiscalDailyReport: FiscalDailyReport

    val dailyReport = MutableLiveData<FiscalDailyReport>()
    /**
     * Combined rows for sales, tax and net values per PTU, each group followed by its grand total
     * row.
     */
    val listTaxPtu = MutableLiveData<List<ItemReport>>()
    val taxCodes = MutableLiveData<List<ItemReport>>()
    val printOutBitmap = MutableLiveData<Event<List<PrintingBitmap>>>()

    val isCorrectDatabase = MutableLiveData<Boolean>()
    /**
     * Starts as false so observers have a value before the init coroutine reads the stored flag.
     */
    val isBrokeDatabase = MutableLiveData(false)

    /**
     * Both steps run in one coroutine in order, so the flag is read only after the report is
     * loaded.
     */
    init {
        viewModelScope.launch {
            fetchReport(fiscalDailyReportId)
            isBrokeDatabase.value = AppSettings.isBrokeDatabase(dbRepository)
        }
    }

    /**
     * Needs fiscalDailyReport to be assigned; fetchReport calls it right after the assignment.
     */
    private fun fetchJSONObjects() {
        try {
            val tagCodes = fiscalDailyReport.taxCodesToRate.toItemReportList(
                app.getString(R.string.tax_rate)
            )

            val ptuCodes = fiscalDailyReport.ptuToTaxValue.toItemReportList(
                app.getString(R.string.ptu)
            )

            // The label depends on the tax rate stored for the same key: a "ZW" rate gets the
            // total-VAT label, any other rate the VAT-exemption label.
            val ptuCodesTotal = fiscalDailyReport.ptuToSaleValue.toItemReportList(
                { key ->
                    if (fiscalDailyReport.taxCodesToRate.getString(key) == "ZW") app.getString(R.string.drl_total_vat)
                    else app.getString(R.string.drl_total_vat_exemption)
                },
            )

            // Same labelling rule as the sales rows, but the fallback label is the net total, and
            // the extra arguments "idStPTU" and "netto" are passed through to toItemReportList.
            val ptuCodesNet = fiscalDailyReport.netVatPtu.toItemReportList(
                { key ->
                    if (fiscalDailyReport.taxCodesToRate.getString(key) == "ZW") app.getString(R.string.drl_total_vat)
                    else app.getString(R.string.drl_total_vat_net)
                },
                "idStPTU", "netto"
            )

            // Reached only if every JSON lookup above succeeded, so both lists are updated
            // together or neither is.
            taxCodes.value = tagCodes
            // The net total is saleTotal minus taxTotal before formatting; for example 12300 sale
            // and 2300 tax give 10000.
            listTaxPtu.value = merge(ptuCodesTotal,
                listOf(
                    ItemReport(
                        app.getString(R.string.drl_traffic_turnover),
                        fiscalDailyReport.saleTotal.toPriceFormat()
                    )
                ),
                ptuCodes,
                listOf(
                    ItemReport(
                        app.getString(R.string.drl_tax_bill),
                        fiscalDailyReport.taxTotal.toPriceFormat()
                    )
                ),
                ptuCodesNet,
                listOf(
                    ItemReport(
                        app.getString(R.string.drl_total_vat_net),
                        (fiscalDailyReport.saleTotal - fiscalDailyReport.taxTotal).toPriceFormat()
                    ),
                )
            )
        } catch (e: JSONException) {
            // A JSON error is only logged, leaving the previous lists in place.
            Log.d(tag, e.toString())
        }
    }

    /**
     * Suspends during the repository read; the LiveData assignments that follow use setValue,
     * which needs the main thread that viewModelScope dispatches to by default.
     */
    suspend fun fetchReport(fiscalDailyReportId: UUID) {
        fiscalDailyReport = dbRepository.getFiscalDailyReportId(fiscalDailyReportId)
        dailyReport.value = fiscalDailyReport
        fetchJSONObjects()
    }

    /**
     * Does nothing if no report has been loaded yet, because dailyReport is still null.
     */
    fun generatePrintOut() {
        viewModelScope.launch {
            dailyReport.value?.also { fiscalDailyReport ->
                val subject = app.dbRepository.getSubject(fiscalDailyReport.subjectId)
                val fiscalDailyReportPrint = FiscalDailyReportPrint(app, subject, fiscalDailyReport)
                printOutBitmap.value = Event(fiscalDailyReportPrint.printBitmaps)
            }
        }
    }

    /**
     * The listener returns true for every item, including ids not handled in the when.
     */
    fun showPopup(view: View) {
        val popupMenu = PopupMenu(view.context, view)
        popupMenu.inflate(R.menu.history_daily_report_menu)
        // Each item alters the stored report and marks the database integrity as broken
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_modify_taxTotal -> {
                    viewModelScope.launch {
                        dailyReport.value?.also { it ->
                            if (dbRepository is DBBaseRepositoryImpl) {
                                // Toggles the value: a zero taxTotal becomes 1000, any other value
                                // becomes 0.
                                if (it.taxTotal == 0L)
                                    (dbRepository as DBBaseRepositoryImpl).execSQL("UPDATE fiscal_daily_reports SET taxTotal = 1000 WHERE id = '${it.id}';")
                                else
                                    (dbRepository as DBBaseRepositoryImpl).execSQL("UPDATE fiscal_daily_reports SET taxTotal = 0 WHERE id = '${it.id}';")
                            }

                            // Reloading refreshes dailyReport and the lists so the screen shows
                            // the rewritten row.
                            fetchReport(it.id)
                            // Runs even when the repository is not a DBBaseRepositoryImpl and no
                            // SQL was executed.
                            AppSettings.saveDatabaseIntegrityBroken(dbRepository)
                        }
                    }
                }
                R.id.menu_modify_taxpayerId -> {
                    viewModelScope.launch {
                        dailyReport.value?.also { it ->
                            if (dbRepository is DBBaseRepositoryImpl) {
                                (dbRepository as DBBaseRepositoryImpl).execSQL("UPDATE fiscal_daily_reports SET taxPayerId = '1111111111' WHERE id = '${it.id}';")
                            }

                            fetchReport(it.id)
                            AppSettings.saveDatabaseIntegrityBroken(dbRepository)
                        }
                    }
                }

                R.id.menu_modify_saleTotal -> {
                    viewModelScope.launch {
                        dailyReport.value?.also { it ->
                            if (dbRepository is DBBaseRepositoryImpl) {
                                // Toggles saleTotal the same way as taxTotal: 0 becomes 1000,
                                // anything else becomes 0.
                                if (it.saleTotal == 0L)
                                    (dbRepository as DBBaseRepositoryImpl).execSQL("UPDATE fiscal_daily_reports SET saleTotal = 1000 WHERE id = '${it.id}';")
                                else
                                    (dbRepository as DBBaseRepositoryImpl).execSQL("UPDATE fiscal_daily_reports SET saleTotal = 0 WHERE id = '${it.id}';")
                            }

                            fetchReport(it.id)
                            AppSettings.saveDatabaseIntegrityBroken(dbRepository)
                        }
                    }
                }
            }
            true
        }
        popupMenu.show()
    }

    /**
     * Checks the hash of the report passed in, not necessarily the loaded one, against the
     * certificates stored under its certificateSettingsId and its previousHash.
     */
    fun validateHash(fiscalDailyReport: FiscalDailyReport) {
        viewModelScope.launch {
            // Waits 300 ms before loading the certificates.
            delay(300)
            val certificates = dbRepository.getCertificates(fiscalDailyReport.certificateSettingsId)
            fiscalDailyReport.validateHash(
                certificates,
                fiscalDailyReport.previousHash
            ).also { isValid ->
                isCorrectDatabase.postValue(isValid)
                // Only a failed check writes the broken flag; a passing check never clears it.
                if (!isValid) AppSettings.saveDatabaseIntegrityBroken(app.dbRepository)
            }
        }
    }
}
