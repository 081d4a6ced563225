/*
 * Holds the form state for adding or editing a payment terminal and saves the result to the
 * database. On creation it loads the terminal for terminalId, if one is stored, into the field
 * LiveData and then publishes the protocol list. addTerminal validates the fields required by the
 * chosen protocol and builds a PaymentTerminal from them. It replaces any existing record and
 * reports success or the exception message through event LiveData.
 */
package com.galmelor.posfiscal.ui.settings.payment_terminal.add_terminal

import android.annotation.SuppressLint
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.PaymentTerminal
import com.galmelor.posfiscal.models.terminal.PaymentTerminalProtocol
import com.galmelor.posfiscal.utils.Event
import java.util.UUID
import kotlinx.coroutines.launch
import org.json.JSONObject

@SuppressLint("ObsoleteSdkInt")
class AddTerminalViewModel(
    private val dbRepository: DBRepository,
    private val terminalId: UUID?,
    val app: POSFiscalApp
) :
    AndroidViewModel(app) {

    /**
     * Set only when terminalId resolves to a stored terminal. Its presence makes addTerminal reuse
     * the stored id and delete the old record before inserting.
     */
    private var terminalToEdit: PaymentTerminal? = null

    val terminalName = MutableLiveData<String>()

    val ipAddress = MutableLiveData<String>()
    /**
     * Defaults to FROB, so a new terminal needs an IP address unless the user picks another
     * protocol.
     */
    val protocol = MutableLiveData(PaymentTerminalProtocol.FROB)
    val protocolsList = MutableLiveData<List<PaymentTerminalProtocol>>()

    val login = MutableLiveData<String>()
    val password = MutableLiveData<String>()
    val merchant = MutableLiveData<String>()

    val terminalNameError = MutableLiveData<String?>()
    val ipAddressError = MutableLiveData<String?>()
    val loginError = MutableLiveData<String?>()
    val passwordError = MutableLiveData<String?>()
    val merchantError = MutableLiveData<String?>()
    val isAddTerminalSuccess = MutableLiveData<Event<Boolean>>()
    val error = MutableLiveData<Event<String?>?>()

    init {
        viewModelScope.launch {
            terminalId?.let { terminalId ->
                dbRepository.getPaymentTerminalById(terminalId)?.let {
                    terminalToEdit = it
                    terminalName.value = it.name
                    ipAddress.value = it.addressIp
                    protocol.value = it.paymentTerminalProtocol

                    // Each key is read only when present, so a terminal saved without a credential
                    // leaves that field unset instead of making getString throw.
                    if (it.settings.has("LOGIN"))
                        login.value = it.settings.getString("LOGIN")
                    if (it.settings.has("PASSWORD"))
                        password.value = it.settings.getString("PASSWORD")
                    if (it.settings.has("MID"))
                        merchant.value = it.settings.getString("MID")
                }
            }
            // Set after the load attempt, so the list appears whether terminalId is null, not
            // found or loaded.
            protocolsList.value = PaymentTerminalProtocol.values().toList()
        }
    }

    private fun createTerminal(): PaymentTerminal {
        // All three keys are written whatever the protocol. org.json drops a key when its value is
        // null, so unset fields are left out of the settings.
        val settings = JSONObject().apply {
            put("LOGIN", login.value)
            put("PASSWORD", password.value)
            put("MID", merchant.value)
        }
        // Relies on validation having run first. A null name, address or protocol, or no current
        // cashier, throws here, and addTerminal reports that as an error event.
        return PaymentTerminal.createTerminal(
            terminalToEdit?.id ?: UUID.randomUUID(),
            terminalName.value!!,
            ipAddress.value!!,
            protocol.value!!,
            "",
            CurrentCashier.currentCashier!!.id,
            settings
        )
    }

    /**
     * Checks run in order and stop at the first failure, setting only that field's error. For
     * example, with FISERV and both login and password empty, only loginError is set. No error
     * value is cleared here.
     */
    private fun isValidNewPaymentTerminal(): Boolean {
        when {
            terminalName.value.isNullOrEmpty() -> {
                terminalNameError.value = app.getString(R.string.field_can_not_be_empty)
                return false
            }

            protocol.value == PaymentTerminalProtocol.FROB &&  ipAddress.value.isNullOrEmpty() -> {
                ipAddressError.value = app.getString(R.string.field_can_not_be_empty)
                return false
            }

            protocol.value == PaymentTerminalProtocol.FISERV &&  login.value.isNullOrEmpty() -> {
                loginError.value = app.getString(R.string.field_can_not_be_empty)
                return false
            }

            protocol.value == PaymentTerminalProtocol.FISERV &&  password.value.isNullOrEmpty() -> {
                passwordError.value = app.getString(R.string.field_can_not_be_empty)
                return false
            }

            protocol.value == PaymentTerminalProtocol.FISERV &&  merchant.value.isNullOrEmpty() -> {
                merchantError.value = app.getString(R.string.field_can_not_be_empty)
                return false
            }
        }

        return true
    }

    fun addTerminal() {
        viewModelScope.launch {

            // A failed validation returns without any event, so the per-field error LiveData is
            // the only feedback.
            if (!isValidNewPaymentTerminal()) return@launch

            try {
                val terminal = createTerminal()

                // An edited terminal keeps its id, so the old record is removed before inserting
                if (terminalToEdit != null) {
                    dbRepository.deleteFromDB(terminal)
                }
                terminal.insertIntoDB(dbRepository)
                isAddTerminalSuccess.value = Event(true)
            } catch (e: Exception) {
                // Any failure, whether from the assertions in createTerminal or from the
                // repository calls, is reported with its message, which may be null.
                error.value = Event(e.message)
            }
        }
    }
}
