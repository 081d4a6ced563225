/*
 * Confirms an SMS code against the stored fiscal token and, on success, creates the default users
 * with the owner PIN. On construction it makes sure an owner PIN preference exists. sendCode reads
 * the token and the PIN, passes both with the entered code to RepositoryUtils.confirmSMS, and
 * reports the result by posting Event(true) to the one LiveData that matches it.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.extensions.randomInt
import com.galmelor.posfiscal.utils.repository.CodeResponse
import com.galmelor.posfiscal.utils.repository.RepositoryUtils
import kotlinx.coroutines.launch

class CodeDialogViewModel(val app: POSFiscalApp) : AndroidViewModel(app) {

    /**
     * There is one LiveData per CodeResponse outcome, and each starts as Event(false).
     */
    val wrongCode = MutableLiveData<Event<Boolean>>(Event(false))
    val error = MutableLiveData<Event<Boolean>>(Event(false))
    val success = MutableLiveData<Event<Boolean>>(Event(false))
    val notFound = MutableLiveData<Event<Boolean>>(Event(false))
    val tooManyRequest = MutableLiveData<Event<Boolean>>(Event(false))

    init {
        viewModelScope.launch {
            createOwnerPin()
        }
    }

    private suspend fun createOwnerPin() {
        // A PIN is generated only when none is stored, so an existing owner PIN is kept when this
        // view model is created again.
        if (app.dbRepository.getPreferences(PreferencesKey.OwnerPin) == null) {
            val ownerPin = (10000..99999).randomInt()
            app.dbRepository.savePreferences(PreferencesKey.OwnerPin, ownerPin.toString())
        }
    }

    private suspend fun getOwnerPin(): String {
        // Falls back to "1111" when the lookup returns null.
        return app.dbRepository.getPreferences(PreferencesKey.OwnerPin, "1111") ?: "1111"
    }

    fun sendCode(code: String) {
        viewModelScope.launch {
            // Without a stored token the coroutine ends without changing any LiveData.
            val token = app.dbRepository.getFiscalConfig().token ?: return@launch
            val ownerPin = getOwnerPin()
            when (RepositoryUtils.confirmSMS(token, code, ownerPin, app.dbRepository)) {
                CodeResponse.WrongCode -> {
                    wrongCode.value = Event(true)
                    return@launch
                }
                CodeResponse.Error -> {
                    error.value = Event(true)
                    return@launch
                }
                CodeResponse.TooManyRequest -> {
                    tooManyRequest.value = Event(true)
                    return@launch
                }
                CodeResponse.NotFound -> {
                    notFound.value = Event(true)
                    return@launch
                }
                CodeResponse.Success -> {
                    // Only Success gets here, because every other branch returns early, and
                    // success is posted only after createDefaultUsers returns.
                    app.dbRepository.createDefaultUsers(app, getOwnerPin())
                }
            }

            success.value = Event(true)
        }
    }


}
