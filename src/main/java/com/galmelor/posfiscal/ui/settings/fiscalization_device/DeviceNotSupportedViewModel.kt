/*
 * Loads the texts for the device-not-supported screen once, when the view model is created, and
 * publishes them through LiveData fields for the fragment to observe.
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

class DeviceNotSupportedViewModel(
    private val app: POSFiscalApp
) : AndroidViewModel(app) {
    val errorCode = MutableLiveData<String>()
    val deviceNo = MutableLiveData<String>()
    val errorMessage = MutableLiveData<String>()
    val errorInfo = MutableLiveData<CharSequence>()

    init {
        // viewModelScope cancels this work when the view model is cleared and runs on the main
        // thread, where setting value is allowed.
        viewModelScope.launch {
            errorMessage.value = app.getString(R.string.fiscal_check_settings_title)
            with(app.dbRepository.getFiscalConfig()) {
                // When the stored config has no device ID, deviceNo is never set, so its observer
                // leaves the label unchanged.
                deviceIdNumber?.let {
                    deviceNo.value = it
                }
            }
            errorCode.value = ErrorCode.DEVICE_NOT_SUPPORTED.code
            // The help-desk phone number is formatted into the info string and converted from
            // HTML, which is why errorInfo holds a CharSequence.
            app.getString(R.string.fiscal_check_settings_info, AppSettings.getHelpDeskPhoneNo(app))
                .toHtml().also { errorInfo.value = it }
        }
    }
}
