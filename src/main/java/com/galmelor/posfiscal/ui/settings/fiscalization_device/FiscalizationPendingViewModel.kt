/*
 * Loads the device ID from the stored fiscal config and the help-desk phone number once, when the
 * view model is created. It publishes both through LiveData for the fragment to observe.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.service.settings.AppSettings
import kotlinx.coroutines.launch

class FiscalizationPendingViewModel(private val app: POSFiscalApp) : AndroidViewModel(app) {

    val deviceNo = MutableLiveData<String>()
    val bokNumber = MutableLiveData<String>()

    init {
        // Setting value directly needs the main thread, and viewModelScope dispatches on the main
        // dispatcher.
        viewModelScope.launch {
            val config = app.dbRepository.getFiscalConfig()
            // A null deviceIdNumber leaves deviceNo unset, so its observer never fires and the
            // field keeps its layout text.
            config.deviceIdNumber?.let { deviceNo.value = it }

            val helpDeskNumber = AppSettings.getHelpDeskPhoneNo(app)
            bokNumber.value = helpDeskNumber
        }
    }
}
