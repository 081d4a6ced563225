/*
 * Loads the connected devices from the repository, pairs each one with its cashier user, and
 * exposes the list, success signals and errors as LiveData for the settings screen. Each action
 * runs in viewModelScope, catches any exception and posts its message to error. Deletion and
 * activation toggling both report success through isRemovedSuccessfully.
 */
package com.galmelor.posfiscal.ui.settings.conntected_app

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.ConnectedDevice
import com.galmelor.posfiscal.models.ConnectedDeviceWrapper
import com.galmelor.posfiscal.utils.Event
import kotlinx.coroutines.launch
import java.util.UUID

class ConnectedAppViewModel(
    private val dbRepository: DBRepository
) : ViewModel() {

    private val _connectedDevices = MutableLiveData<List<ConnectedDeviceWrapper>?>()
    val connectedDevices get() = _connectedDevices

    private val _isRemovedSuccessfully = MutableLiveData<Event<Boolean>>()
    val isRemovedSuccessfully get() = _isRemovedSuccessfully

    private val _error = MutableLiveData<Event<String?>>()
    val error get() = _error

    /**
     * The list is published only when every lookup succeeds. If a cashierId is not a valid UUID
     * string, UUID.fromString throws, the previous list stays unchanged and the message goes to
     * error.
     */
    fun refreshConnectedDeviceList() {
        viewModelScope.launch {
            try {
                val connectedDeviceWrapper = dbRepository.getAllConnectedDevices().map { connectedDevice ->
                    val cashier = connectedDevice.cashierId?.let { cashierId ->
                        dbRepository.getUserById(UUID.fromString(cashierId))
                    }
                    ConnectedDeviceWrapper(connectedDevice, cashier)
                }
                _connectedDevices.value = connectedDeviceWrapper
            } catch (ex: Exception) {
                _error.value = Event(ex.message)
            }
        }
    }

    fun deleteConnectedDevice(connectedDevice: ConnectedDevice) {
        viewModelScope.launch {
            try {
                dbRepository.removeConnectedDevice(connectedDevice)
                _isRemovedSuccessfully.value = Event(true)
            } catch (ex: Exception) {
                _error.value = Event(ex.message)
            }
        }
    }

    /**
     * Flips the device's activated flag and records the current cashier. If no cashier is set, it
     * returns without posting any event, so observers hear nothing.
     */
    fun activate(connectedDevice: ConnectedDevice) {
        viewModelScope.launch {
            try {
                val currentCashier = CurrentCashier.currentCashier
                if (currentCashier == null) return@launch
                dbRepository.activateConnectedDevice(connectedDevice, !connectedDevice.activated, currentCashier)
                // The removal event doubles as the success signal here, so an observer of
                // isRemovedSuccessfully reacts to activation toggles too.
                _isRemovedSuccessfully.value = Event(true)
            } catch (ex: Exception) {
                _error.value = Event(ex.message)
            }
        }
    }

}
