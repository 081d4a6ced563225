/*
 * Holds the state of the currency settings screen and keeps the pending currency change in
 * preferences. refreshView runs at construction and on demand, and starts two independent
 * coroutines. The first chooses where the current currency comes from, based on the fiscal
 * configuration: JPK settings for read-only, emergency or fiscal devices, and the app default
 * otherwise. It then loads the pending change event, the list of other currencies and the edit
 * date. The second loads the change counter that limits how many changes are allowed.
 * saveCurrencyEvent stores the new currency and date as JSON and posts
 * ScheduleCurrencyChangeEvent, while removeCurrencyEvent deletes the stored event.
 */
package com.galmelor.posfiscal.ui.settings.currency

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedWrongDayException
import com.galmelor.posfiscal.models.events.ScheduleCurrencyChangeEvent
import com.galmelor.posfiscal.models.events.verification.events.EmergencyInfoEvent
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.Date

class CurrencyViewModel(val app: POSFiscalApp) : AndroidViewModel(app) {

    /**
     * Used when no counter is stored and while the counter LiveData is still null, so the count
     * starts at 1 rather than 0.
     */
    private val defaultCounterValue = 1

    val currencyChangeLimit = 30

    private val currencyChangeCounterValue: Int
        get() = currencyChangeCounter.value ?: defaultCounterValue

    /**
     * Example: a stored counter of 1 leaves 29 changes; before the counter loads, the default of 1
     * gives the same result.
     */
    val leftCurrencyChangeLimit: Int
        get() = currencyChangeLimit - currencyChangeCounterValue

    val currentCurrency = MutableLiveData<Currency?>()
    val newCurrency = MutableLiveData<Currency?>()
    val currencyList = MutableLiveData<List<Currency>>()
    val changeValue = MutableLiveData<JSONObject?>()
    val isEdit = MutableLiveData(false)
    val isFiscal = MutableLiveData(false)
    val changeEditDate = MutableLiveData<Date?>()
    /**
     * Exposed read-only but backed by MutableLiveData; refreshView casts it to assign the loaded
     * value.
     */
    val currencyChangeCounter: LiveData<Int> = MutableLiveData<Int>()
    /**
     * A counter of 29 still allows a change; a counter of 30 does not.
     */
    val isCurrencyChangeAllowed: Boolean
        get() = currencyChangeCounterValue < currencyChangeLimit

    init {
        refreshView()
    }

    fun refreshView() {
        viewModelScope.launch {
            val fiscalConfig = app.dbRepository.getFiscalConfig()
            // Only the currency is loaded in this branch; isEdit and isFiscal keep whatever values
            // they already had.
            if (fiscalConfig.isReadOnlyOrEmergency(app.dbRepository)) {
                app.dbRepository.getJPKSettings().let {
                    currentCurrency.value = it.currency
                    newCurrency.value = it.currency
                }
            } else if (fiscalConfig.isFiscal) {
                app.dbRepository.getJPKSettings().let {
                    currentCurrency.value = it.currency
                    newCurrency.value = it.currency
                }
                // Emergency mode clears both flags and posts a sticky event, so subscribers that
                // register later still receive it.
                app.dbRepository.getFiscalConfig().let {
                    if (it.isEmergency(app.dbRepository)) {
                        isFiscal.value = false
                        isEdit.value = false
                        EventBus.getDefault().postSticky(EmergencyInfoEvent(
                                FiscalDailyReportEndType.SyncTimeEmergency))
                    } else {
                        app.dbRepository.getTimeRegistry().let {
                            // isFiscal is true only when the time registry is not on the day
                            // before the last day; otherwise a sticky wrong-day exception event is
                            // posted.
                            val isDayBeforeLastDay = it.isDayBeforeLastDay()
                            isFiscal.value = !isDayBeforeLastDay
                            isEdit.value = false

                            if (isDayBeforeLastDay) {
                                EventBus.getDefault().postSticky(SaveOperationNotAllowedWrongDayException())
                            }
                        }
                    }
                }
            } else {
                AppSettings.getDefaultCurrency(app.dbRepository).let {
                    currentCurrency.value = it
                    newCurrency.value = it
                }
            }

            Preferences.getJson(app.dbRepository, PreferencesKey.ChangeCurrencyEvent).let {
                changeValue.value = it
            }

            // Runs after the branch above has set currentCurrency, so the list holds every other
            // Currency value in enum order.
            currencyList.value = Currency.values()
                    .filter { it != currentCurrency.value }
                    .toList()

            changeEditDate.value = DateUtils.getCurrentDate()
        }

        // Runs separately from the coroutine above, so the counter may arrive before or after the
        // currency data; the stored string is parsed with toInt.
        viewModelScope.launch {
            Preferences.getValue(
                    app.dbRepository,
                    PreferencesKey.CurrencyChangeCounter,
                    defaultCounterValue.toString())
                    .let {
                        (currencyChangeCounter as MutableLiveData<Int>).value = it.toInt()
                    }
        }
    }

    fun removeCurrencyEvent() {
        viewModelScope.launch {
            // The preference is removed before the LiveData is cleared, so observers see null only
            // after the deletion.
            app.dbRepository.removePreference(PreferencesKey.ChangeCurrencyEvent)
            changeValue.value = null
        }
    }

    fun saveCurrencyEvent() {
        viewModelScope.launch {
            val value = JSONObject()

            // If the new currency or the date is null, the coroutine returns early, so nothing is
            // saved and no event is posted.
            value.put("currency_event_value", newCurrency.value?.name ?: return@launch)
            value.put("currency_event_date", changeEditDate.value?.time ?: return@launch)

            Preferences.saveJson(app.dbRepository, PreferencesKey.ChangeCurrencyEvent, value)

            isEdit.value = false
            changeValue.value = value

            // Posted only after the JSON is saved, and not sticky, unlike the events in
            // refreshView.
            EventBus.getDefault().post(ScheduleCurrencyChangeEvent())
        }
    }
}
