/*
 * Fills the navigation dialog's info fields and two module-visibility flags as LiveData for the
 * view to observe. When the view model is created, a coroutine loads the fiscal config and fills
 * the device ID and the version text. It also sets the device fiscal number, but only when the
 * config is fiscal or read-only. checkAppServiceModuleVisibility sets both flags from the current
 * cashier's role, and the service flag also needs the service-module setting. If there is no
 * cashier, both flags keep their last values, which start as false.
 */
package com.galmelor.posfiscal.ui.dialog.navigation

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.base.UserRole
import com.galmelor.posfiscal.service.settings.AppSettings
import kotlinx.coroutines.launch

class NavigationDialogViewModel(
    val app: POSFiscalApp,
) : AndroidViewModel(app) {

    val isAppServiceModuleEnabled = MutableLiveData(false)
    val isSettingsModuleEnabled = MutableLiveData(false)

    val idNumber = MutableLiveData<String>()
    val appInfo = MutableLiveData<String>()
    val deviceFiscalNumber = MutableLiveData<String>()

    init {
        viewModelScope.launch {
            val dbRepository = app.dbRepository

            val fiscalConfig = dbRepository.getFiscalConfig()

            idNumber.value = fiscalConfig.deviceIdNumber
            appInfo.value = app.getString(R.string.version) + " 1.3.0"

            // For any other config state, deviceFiscalNumber is never assigned, so observers see
            // no value.
            if (fiscalConfig.isFiscalOrReadOnly) {
                val jpkSettings = app.dbRepository.getJPKSettings()

                deviceFiscalNumber.value = jpkSettings.deviceFiscalId
            }
        }
    }

    fun checkAppServiceModuleVisibility() {
        viewModelScope.launch {
            val currentCashier = CurrentCashier.getCurrentCashier() ?: return@launch

            isSettingsModuleEnabled.value = currentCashier.role == UserRole.Owner
            isAppServiceModuleEnabled.value =
                AppSettings.isServiceModuleEnabled(app.dbRepository) && currentCashier.role == UserRole.Owner
        }
    }
}
