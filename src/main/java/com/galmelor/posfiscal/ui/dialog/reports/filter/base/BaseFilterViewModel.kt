/*
 * Holds a report filter's criteria as LiveData for a dialog to observe and edit. Construction
 * loads the user and tax lists. initFilter seeds the criteria from a Filter, apart from that
 * loading.
 */
package com.galmelor.posfiscal.ui.dialog.reports.filter.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEventType
import com.galmelor.posfiscal.server.helpers.ReceiptProductType
import java.util.Date
import kotlinx.coroutines.launch

open class BaseFilterViewModel(private val dbRepository: DBRepository) :
    ViewModel() {

    val listOfUser = MutableLiveData<List<User>>()
    val firstDate = MutableLiveData<Date?>()
    val lastDate = MutableLiveData<Date?>()
    val user = MutableLiveData<User?>()
    val paymentType = MutableLiveData<PaymentType?>()
    val eventType = MutableLiveData<FiscalEventType?>()
    val actionType = MutableLiveData<ReceiptProductType?>()
    val listOfTaxes = MutableLiveData<List<Tax>>()
    val documentNo = MutableLiveData<String?>()
    val taxCode = MutableLiveData<String?>()

    init {
        // viewModelScope runs on the main dispatcher, so the values can be set directly. Both
        // lists stay unset until their queries return.
        viewModelScope.launch {
            listOfUser.value = dbRepository.getUsers()
            // This runs only after getUsers returns, so if getUsers throws, the taxes are never
            // set.
            listOfTaxes.value = dbRepository.getAllTaxes()
        }
    }

    /**
     * All eight criteria are overwritten, so a null field in filter clears the matching value. The
     * loaded lists are left as they are.
     */
    fun initFilter(filter: Filter) {
        firstDate.value = filter.from
        lastDate.value = filter.end
        user.value = filter.cashier
        paymentType.value = filter.paymentType
        eventType.value = filter.eventType
        documentNo.value = filter.documentNo
        taxCode.value = filter.taxCode
        actionType.value = filter.actionType
    }
}
