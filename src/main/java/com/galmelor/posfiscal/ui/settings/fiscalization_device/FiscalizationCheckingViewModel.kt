/*
 * Holds the fiscal device's identification number, read once from the database when the view model
 * is created and exposed as LiveData.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import kotlinx.coroutines.launch

class FiscalizationCheckingViewModel(private val app: POSFiscalApp): AndroidViewModel(app) {
    @JvmField val deviceNo = MutableLiveData<String>()

    init {
        viewModelScope.launch {
            // A null deviceIdNumber leaves deviceNo unset, so observers receive nothing.
            app.dbRepository.getFiscalConfig().deviceIdNumber?.let { deviceNumber ->
                deviceNo.value = deviceNumber
            }
        }
    }

    fun getDeviceNo() = deviceNo
}
