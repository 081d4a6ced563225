/*
 * Loads the data for the user list screen once, when the view model is created. Because the view
 * model survives configuration changes, rotating the screen does not reload it.
 */
package com.galmelor.posfiscal.ui.login.list_user

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.User
import kotlinx.coroutines.launch

class ListUserViewModel(private val app: POSFiscalApp) : ViewModel() {

    val listOfUsers = MutableLiveData<List<User>>()
    val idNumber = MutableLiveData<String>()

    init {
        // Runs in viewModelScope, so the load is cancelled when the view model is cleared. The
        // users are published before the fiscal config is read, so the list can appear before the
        // id number.
        viewModelScope.launch {
            listOfUsers.value = app.dbRepository.getActiveUsers(false)
            val fiscalConfig = app.dbRepository.getFiscalConfig()
            idNumber.value = fiscalConfig.deviceIdNumber
        }
    }

}
