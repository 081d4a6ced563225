/*
 * Loads the current order draft's e-receipt email and phone into LiveData for the dialog, and
 * writes edited values back through the draft. The draft is fetched in a coroutine started at
 * construction, so save must run only after that load has assigned draft.
 */
package com.galmelor.posfiscal.ui.dialog.ereceipt

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.draft.Draft
import kotlinx.coroutines.launch

class EReceiptViewModel(val app: POSFiscalApp) : ViewModel() {

    val email = MutableLiveData<String?>()
    val phone = MutableLiveData<String?>()
    val emailError = MutableLiveData<String?>()
    val phoneError = MutableLiveData<String?>()

    private lateinit var draft: Draft

    init {
        viewModelScope.launch {
            draft = app.dbRepository.setOrGetOrder()
            email.postValue(draft.eReceiptEmail)
            phone.postValue(draft.eReceiptPhone)
        }
    }

    fun save(email: String?, phoneNo: String?) {
        viewModelScope.launch {
            draft.saveEReceipt(email, phoneNo, app.dbRepository)
        }
    }
}
