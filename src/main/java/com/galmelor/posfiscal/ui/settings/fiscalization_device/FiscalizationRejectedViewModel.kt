/*
 * Fills four LiveData fields for a rejected-fiscalization screen in a coroutine started when the
 * view model is created. The fields are a fixed error message, the device id from the stored
 * fiscal config, the REJECTED_FISCALIZATION code, and help text with the help desk phone number
 * converted through toHtml. Each field stays null until the coroutine assigns it.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.ErrorCode
import com.galmelor.posfiscal.utils.extensions.toHtml
import kotlinx.coroutines.launch

class FiscalizationRejectedViewModel(private val app: POSFiscalApp): AndroidViewModel(app) {

    val errorCode = MutableLiveData<String?>()
    val deviceNo = MutableLiveData<String?>()
    val errorMessage = MutableLiveData<String?>()
    val errorInfo = MutableLiveData<CharSequence?>()

    init {
        viewModelScope.launch {
            errorMessage.value = app.getString(R.string.error_whilst_registering_request)
            val fiscalConfig = app.dbRepository.getFiscalConfig()
            // When the config has no device id number, deviceNo is left null rather than set.
            fiscalConfig.deviceIdNumber?.let {
                deviceNo.value = it
            }
            errorCode.value = ErrorCode.REJECTED_FISCALIZATION.code
            // The phone number is inserted into the string resource's format argument before the
            // HTML conversion.
            val phoneNumber = AppSettings.getHelpDeskPhoneNo(app)
            errorInfo.value = app.getString(R.string.fiscalization_rejection_info, phoneNumber)
                .toHtml()
        }
    }
}
