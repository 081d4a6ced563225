/*
 * Loads the owner's PIN from the database once, when the ViewModel is created, and publishes it
 * through ownerPin, which has no value until the load finishes.
 */
package com.galmelor.posfiscal.ui.login.registration.success

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import kotlinx.coroutines.launch

class RegistrationSuccessViewModel(
    private val app: POSFiscalApp
) : AndroidViewModel(app) {

    val ownerPin = MutableLiveData<String>()

    init {
        viewModelScope.launch {
            val user = app.dbRepository.getOwner()
            ownerPin.value = user.pin
        }
    }
}
