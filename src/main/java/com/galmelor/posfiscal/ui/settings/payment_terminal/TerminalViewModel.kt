/*
 * Loads payment terminals, each paired with its cashier user, for display. It also deletes
 * terminals and decides at construction whether editing is allowed. Results and failures are
 * published through LiveData, and one-shot outcomes are wrapped in Event. Construction starts two
 * independent coroutines, a list refresh and an edit-permission check, so neither waits for the
 * other.
 */
package com.galmelor.posfiscal.ui.settings.payment_terminal

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.PaymentTerminal
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedWrongDayException
import com.galmelor.posfiscal.models.events.verification.events.EmergencyInfoEvent
import com.galmelor.posfiscal.models.terminal.PaymentTerminalWrapper
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class TerminalViewModel(private val dbRepository: DBRepository) : ViewModel() {

    val terminalList = MutableLiveData<List<PaymentTerminalWrapper>>()
    val isRemovedSuccessfully = MutableLiveData<Event<Boolean>>()
    val error = MutableLiveData<Event<String?>>()
    /**
     * Stays unset until the permission check in init completes.
     */
    val isEdit = MutableLiveData<Boolean>()

    init {
        refreshTerminalList()
        viewModelScope.launch {
            val fiscalConfig = dbRepository.getFiscalConfig()
            // The emergency check comes first. The time registry is only read when the config is
            // not in emergency mode.
            if (fiscalConfig.isEmergency(dbRepository)) {
                isEdit.value = false
                EventBus.getDefault()
                    .post(
                        EmergencyInfoEvent(
                            FiscalDailyReportEndType.SyncTimeEmergency
                        )
                    )
            } else {
                val lastTimeRegistry = dbRepository.getTimeRegistry()
                // Editing is blocked and an exception object is posted on the EventBus rather than
                // thrown, so subscribers handle it.
                if (lastTimeRegistry.isDayBeforeLastDay()) {
                    isEdit.value = false
                    EventBus.getDefault().post(SaveOperationNotAllowedWrongDayException())
                } else {
                    isEdit.value = true
                }
            }
        }
    }

    fun deleteTerminal(terminal: PaymentTerminal) {
        viewModelScope.launch {
            try {
                // Copies every field of the given terminal but replaces the second constructor
                // argument with the current date before passing the copy to deleteFromDB.
                val terminalToDelete = PaymentTerminal(
                    terminal.id,
                    DateUtils.getCurrentDate(),
                    terminal.name,
                    terminal.addressIp,
                    terminal.deviceSerial,
                    terminal.paymentTerminalProtocol,
                    terminal.cashierId,
                    terminal.settings
                )
                dbRepository.deleteFromDB(terminalToDelete)
                // Set only if deleteFromDB returns without throwing. The list is not refreshed
                // here, so callers must call refreshTerminalList.
                isRemovedSuccessfully.value = Event(true)
            } catch (e: Exception) {
                // The exception message may be null, which is why error carries String?.
                error.value = Event(e.message)
            }
        }
    }

    fun refreshTerminalList() {
        viewModelScope.launch {
            try {
                // getUserById is called once per terminal, in sequence. If any call throws,
                // terminalList keeps its previous value and only error is updated.
                terminalList.value = dbRepository.getAllPaymentTerminals()
                    .map {
                        val user = dbRepository.getUserById(it.cashierId)
                        PaymentTerminalWrapper(terminal = it, cashier = user)
                    }
            } catch (e: Exception) {
                error.value = Event(e.message)
            }
        }
    }
}
