/*
 * Loads and saves a pair of foreign currency rates for a settings screen. On creation, a coroutine
 * takes the base currency from the JPK settings when the fiscal config is read-only, emergency or
 * fiscal, and from AppSettings otherwise. It then offers every other Currency entry for selection.
 * saveForeignCurrency writes the current foreignCurrency value as a JSON preference and reports
 * the outcome through the one-shot saved event.
 */
package com.galmelor.posfiscal.ui.settings.foreign_currency

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedWrongDayException
import com.galmelor.posfiscal.models.events.verification.events.EmergencyInfoEvent
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ForeignCurrency
import com.galmelor.posfiscal.utils.extensions.parseForeignCurrency
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ForeignCurrencyViewModel(val app: POSFiscalApp): AndroidViewModel(app) {
    private val currentCurrency = MutableLiveData<Currency?>()

    val isFiscal = MutableLiveData(false)

    val foreignCurrency = MutableLiveData<ForeignCurrency?>()

    val foreignCurrencyList = MutableLiveData<List<Currency>?>()

    val saved = MutableLiveData<Event<Boolean>?>()

    init {
        viewModelScope.launch {
            with(app.dbRepository) {
                val config = getFiscalConfig()
                // This result decides both where the base currency comes from and whether editing
                // can be enabled below.
                val readOnlyOrEmergency = config.isReadOnlyOrEmergency(this)
                if (readOnlyOrEmergency || config.isFiscal) {
                    val settings = getJPKSettings()
                    currentCurrency.value = settings.currency
                    // isFiscal becomes true only on a fiscal config that is neither read-only nor
                    // emergency and whose time registry is not on a day before the last day. The
                    // other two outcomes post an EventBus event and leave isFiscal false.
                    if (!readOnlyOrEmergency && config.isFiscal) {
                        if (this.getFiscalConfig().isEmergency(this)) {
                            EventBus.getDefault().post(EmergencyInfoEvent(FiscalDailyReportEndType.SyncTimeEmergency))
                        } else{
                            if (getTimeRegistry().isDayBeforeLastDay())
                                EventBus.getDefault().post(SaveOperationNotAllowedWrongDayException())
                            else {
                                isFiscal.value = true
                            }
                        }
                    }
                } else
                    currentCurrency.value = AppSettings.getDefaultCurrency(this)
                foreignCurrency.value = getForeignCurrency()
                // Removes the base currency from the choices. If currentCurrency is null, no entry
                // equals it, so all Currency.entries are offered.
                foreignCurrencyList.value = Currency.entries.filter { c -> c != currentCurrency.value }
            }
        }
    }

    /**
     * Reads the stored exchange setting through AppSettings with the repository as receiver, then
     * lets parseForeignCurrency pick the rate for the requested currency.
     */
    suspend fun getForeignCurrencyRate(currency: Currency): Double? =
        app.dbRepository.run { AppSettings.getCurrencyExchange(this) }
                .parseForeignCurrency(currency)

    fun saveForeignCurrency(){
        viewModelScope.launch {
            // If foreignCurrency is null, nothing is saved and saved is not updated.
            foreignCurrency.value
                ?.let {
                    // A zero in either rate blocks the save. For example, currency1Rate 4.3 with
                    // currency2Rate 0.0 yields Event(false) and nothing is written.
                    if(it.currency1Rate == 0.0 || it.currency2Rate == 0.0)
                        saved.value = Event(false)
                    else {
                        with(app.dbRepository) {
                            Preferences.saveJson(
                                this,
                                PreferencesKey.ForeignCurrency,
                                it.toJson()
                            )
                        }
                        // Set only after saveJson returns, so observers see success after the
                        // write has happened.
                        saved.value = Event(true)
                    }
                }

        }

    }
}
