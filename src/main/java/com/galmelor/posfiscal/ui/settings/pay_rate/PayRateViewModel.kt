/*
 * Loads the stored tax rates for a settings screen and applies the user's edits to them. On
 * creation it reads the persisted change counter and posts EventBus events when fiscalization is
 * in emergency or the day is awaiting finalization. `taxes` pairs the tax list with a flag saying
 * whether editing is allowed. `update` runs a chain of guards, and if any matching tax was
 * submitted it replaces the rows, records a fiscal event, bumps the stored counter and appends a
 * history entry, all stamped with one timestamp.
 */
package com.galmelor.posfiscal.ui.settings.pay_rate

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.reports.DailyReport
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedWrongDayException
import com.galmelor.posfiscal.models.events.verification.events.EmergencyInfoEvent
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.exceptions.IllegalDatabaseChangeException
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import java.util.Date
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

/**
 * Strings for error messages are resolved through `posFiscalApp`.
 */
class PayRateViewModel(private val dbRepository: DBRepository, private val posFiscalApp: POSFiscalApp): ViewModel() {

    /**
     * Used when the counter preference is missing, and whenever `taxChangeCounter` has no value
     * yet.
     */
    private val defaultCounterValue = 1

    /**
     * With the counter at its default of 1, `getLimitLeftCount` gives 30 - 1 = 29, and editing
     * stays enabled while the counter is below 30.
     */
    val taxChangeLimit = 30
    /**
     * The first value is the result of `isTaxUpdateEnabled` at load time; the second is every
     * stored tax.
     */
    val taxes = MutableLiveData<Pair<Boolean, List<Tax>>>()
    val isSaving = MutableLiveData<Event<Boolean>>()
    /**
     * `true` when at least one submitted tax matched an existing code, `false` when none did.
     */
    val saved = MutableLiveData<Event<Boolean>>()
    private val taxChangeCounter = MutableLiveData<Int>()
    val vatChangeCounter: LiveData<Int> get() = taxChangeCounter
    private val _error = MutableLiveData<String>()
    val error: LiveData<String> get() = _error

    /**
     * The counter load and `populateTaxes` run in separate coroutines, so the list may be built
     * before the counter value arrives; it then falls back to 1.
     */
    init {
        viewModelScope.launch {
            taxChangeCounter.value =
                Preferences.getValue(
                    dbRepository,
                    PreferencesKey.TaxChangeCounter,
                    defaultCounterValue.toString()
                ).toInt()
            // The early return means the wrong-day event is posted only when emergency mode is
            // off.
            dbRepository.getFiscalConfig().takeIf { it.isEmergency(dbRepository) }?.let {
                EventBus.getDefault().post(
                    EmergencyInfoEvent(
                        FiscalDailyReportEndType.SyncTimeEmergency
                    )
                )
                return@launch
            }
            dbRepository.getTimeRegistry().takeIf { it.isDayBeforeLastDay() }?.let {
                EventBus.getDefault().post(SaveOperationNotAllowedWrongDayException())
            }
        }
        populateTaxes()
    }

    /**
     * Every reader of the counter goes through this fallback, including the limit checks.
     */
    private fun getTaxCounterValue() = taxChangeCounter.value ?: defaultCounterValue

    /**
     * Writes the current value plus one to preferences, for example 5 becomes "6".
     */
    private suspend fun incrementTaxChangeCounter() {
        val newValue = getTaxCounterValue() + 1
        Preferences.saveValue(
            dbRepository,
            PreferencesKey.TaxChangeCounter,
            newValue.toString()
        )
    }

    private suspend fun isDailyReportOpen() = DailyReport.isOpen(dbRepository)

    private fun populateTaxes() {
        viewModelScope.launch {
            val isEnabled = isTaxUpdateEnabled()
            val list = dbRepository.getAllTaxes()
            taxes.value = Pair(isEnabled, list)
        }
    }

    /**
     * Each call adds one nested array to the `TaxChanges` preference, so it holds one entry per
     * successful update, each listing that update's taxes.
     */
    private suspend fun saveChanges(
        currentTime: Date,
        list: List<Tax>
    ) {
        JSONArray().apply {
            list.forEach {
                put(it.parseToJSON(currentTime))
            }
        }.let {
            val taxChanges = Preferences.getJsonArray(dbRepository, PreferencesKey.TaxChanges)
            taxChanges.put(it)
            Preferences.saveJsonArray(dbRepository, PreferencesKey.TaxChanges, taxChanges)
        }
    }

    /**
     * Editing needs all four: fiscal mode, counter under the limit, no emergency and no pending
     * day finalization.
     */
    suspend fun isTaxUpdateEnabled() = dbRepository.getFiscalConfig().isFiscal
            && getTaxCounterValue() < taxChangeLimit
            && !dbRepository.getFiscalConfig().isEmergency(dbRepository)
            && !dbRepository.getTimeRegistry().isDayBeforeLastDay()

    /**
     * Not clamped, so a counter above 30 gives a negative count.
     */
    fun getLimitLeftCount() = taxChangeLimit - getTaxCounterValue()

    /**
     * The guards run in order, and the first that fails sets `error` and stops before anything is
     * written.
     */
    fun update(updatedTaxList: List<Tax>) {
        viewModelScope.launch {
            if (isDailyReportOpen()) {
                _error.value = posFiscalApp.getString(R.string.dialog_rates_open_day_error)
                return@launch
            }

            val orderDraft = dbRepository.setOrGetOrder()
            // A draft order with items blocks the update and shows the same message as an open
            // daily report.
            if(orderDraft.items.isNotEmpty()){
                _error.value = posFiscalApp.getString(R.string.dialog_rates_open_day_error)
                return@launch
            }

            if (!dbRepository.hasEnoughMemory()) {
                _error.value = posFiscalApp.getString(R.string.txt_memory_is_full)
                return@launch
            }

            // A missing time registry does not block the update; only an existing one that reports
            // day-before-last does.
            dbRepository.getTimeRegistryIfExist()
                ?.takeIf { it.isDayBeforeLastDay() }
                ?.let {
                    _error.value = posFiscalApp.getString(R.string.cant_be_performed_till_day_being_finalized)
                    return@launch
                }

            dbRepository.getFiscalConfig().takeIf { it.isEmergency(dbRepository) }?.let {
                _error.value = posFiscalApp.getString(R.string.msg_fiscalization_in_emergency)
                return@launch
            }

            try {
                val currentTaxes = dbRepository.getAllTaxes()
                isSaving.value = Event(true)
                // Each submitted tax is copied with a fresh `createdAt`.
                val list: List<Tax> = updatedTaxList.map {
                    Tax(
                        id = it.id,
                        createdAt = DateUtils.getCurrentDate(),
                        code = it.code,
                        rate = it.rate,
                        defined = it.defined,
                        free = it.free
                    )
                }

                // Collect taxes whose code already exists; those with different values are replaced in the database
                val changedTaxes = mutableListOf<Tax>()
                // Matching is by `code` only; submitted taxes with an unknown code are dropped,
                // while matched taxes with unchanged values are still added to `changedTaxes`.
                list.forEach { newTax ->
                    currentTaxes.find { oldTax ->
                        oldTax.code == newTax.code
                    }?.let { oldTax ->
                        if(newTax.rate != oldTax.rate || newTax.free != oldTax.free || newTax.defined != oldTax.defined) {
                            // The stored row is deleted and the new copy inserted, which replaces
                            // it.
                            dbRepository.deleteFromDB(newTax)
                            dbRepository.insertIntoDB(newTax)
                        }
                        changedTaxes.add(newTax)
                    }
                }

                if(changedTaxes.isNotEmpty()){
                    // The fiscal event and the history entry share this timestamp, so they can be
                    // matched up.
                    val currentTime = DateUtils.getCurrentDate()
                    FiscalEvent.createTaxRatesUpdateEvent(
                        dbRepository,
                        changedTaxes,
                        currentTime,
                        posFiscalApp
                    )
                    incrementTaxChangeCounter()
                    saveChanges(currentTime, changedTaxes)
                    saved.value = Event(true)
                }else{
                    saved.value = Event(false)
                }

            } catch (e: IllegalDatabaseChangeException) {
                // Only logged: no `error` is set, so the user gets no message for this failure.
                Log.e(PayRateViewModel::class.simpleName, e.message.orEmpty())
                return@launch
            } finally {
                // Runs after every path through the try, including the caught exception, so the
                // saving indicator is always cleared.
                isSaving.value = Event(false)
            }
        }
    }
}
