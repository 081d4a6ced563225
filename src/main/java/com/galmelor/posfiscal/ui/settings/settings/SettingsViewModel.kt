/*
 * Gates settings navigation on free database space and reports whether fiscalization is allowed
 * for this device. Each navigation method launches a coroutine, checks space, then posts either an
 * error message or a one-time navigation event to its own LiveData. Results are written with
 * value, which relies on viewModelScope running on the main thread.
 */
package com.galmelor.posfiscal.ui.settings.settings

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.models.events.verification.exceptions.InvalidDeviceException
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.security.FiscalVerification
import kotlinx.coroutines.launch

class SettingsViewModel (val app: POSFiscalApp) : AndroidViewModel(app){
    val fiscalizationAvailable = MutableLiveData<Event<Boolean>>()
    val error = MutableLiveData<Event<String>>()
    val moveToUsers = MutableLiveData<Event<Boolean>>()
    val moveToCurrency = MutableLiveData<Event<Boolean>>()
    val moveToForeignCurrency = MutableLiveData<Event<Boolean>>()

    fun moveToCurrency() {

        // check db space
        viewModelScope.launch{
            // The space check runs first, so a full database blocks navigation and only the error
            // is posted.
            if (!app.dbRepository.hasEnoughMemory()) {
                error.value = Event(app.getString(R.string.no_available_space))
                return@launch
            }

            moveToCurrency.value = Event(true)
        }
    }

    fun moveToForeignCurrency() {

        // check db space
        viewModelScope.launch{
            if (!app.dbRepository.hasEnoughMemory()) {
                error.value = Event(app.getString(R.string.no_available_space))
                return@launch
            }

            moveToForeignCurrency.value = Event(true)
        }
    }

    fun moveToUsers() {

        // check db space
        viewModelScope.launch{
            if (!app.dbRepository.hasEnoughMemory()) {
                error.value = Event(app.getString(R.string.no_available_space))
                return@launch
            }

            moveToUsers.value = Event(true)
        }
    }

    fun verifyFiscalizationAccess(){
        viewModelScope.launch {
            try {
                // Only InvalidDeviceException maps to false; any other exception from the check
                // escapes this coroutine, and neither result is posted.
                FiscalVerification.checkWhiteList(app, true)
                fiscalizationAvailable.value = Event(true)
            }catch (e: InvalidDeviceException){
                fiscalizationAvailable.value = Event(false)
            }

        }
    }
}
