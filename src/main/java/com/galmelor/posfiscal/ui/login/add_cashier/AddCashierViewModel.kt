/*
 * Backs a screen that adds a new cashier or edits an existing one, exposing the form fields and
 * their error messages as LiveData. Given an id, it loads that user and fills the fields.
 * saveCashier runs valid and then save, which either inserts a fresh cashier or replaces the
 * stored one and keeps a Removed copy of its previous values. Database work runs in
 * viewModelScope, and success is signalled through isComplete, which valid also reads to refuse a
 * second save.
 */
package com.galmelor.posfiscal.ui.login.add_cashier

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.base.UserRole
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.Event
import logging.logD
import kotlinx.coroutines.launch
import java.util.UUID

class AddCashierViewModel(
    private val dbRepository: DBRepository,
    private val cashierID: UUID?,
    private val app: POSFiscalApp
) : AndroidViewModel(app) {

    private val tag by lazy { AddCashierViewModel::class.java.simpleName }
    /**
     * Stays null until the load in init finishes, and save does nothing in edit mode while it is
     * null.
     */
    private var user: User? = null

    val userName = MutableLiveData<String?>()
    val userLastName = MutableLiveData<String?>()
    val userPassword = MutableLiveData<String?>()
    val errorUserName = MutableLiveData<String?>()
    val errorUserLastName = MutableLiveData<String?>()
    val errorUserPassword = MutableLiveData<String?>()
    /**
     * Starts as Event(false) so valid can read it with !!, and becomes true only after a
     * successful insert or edit.
     */
    val isComplete = MutableLiveData(Event(false))
    val error = MutableLiveData<Event<String>>()

    init {
        if (cashierID != null){
            viewModelScope.launch {
                // Once the load finishes, any values already typed into the fields are
                // overwritten.
                user = dbRepository.getUserById(cashierID)
                userName.value = user?.name
                userLastName.value = user?.lastName
                userPassword.value = user?.pin
            }
        }
    }

    private fun addNewUser(newUser: User){
        viewModelScope.launch {
            try {
                dbRepository.insertIntoDB(newUser)
                isComplete.value = Event(true)
            }
            catch (e: Exception){
                tag.logD(e.toString())
            }
        }
    }

    private fun edit(editUser: User, oldUser: User){
        viewModelScope.launch {
            try {
                // The previous version of the cashier is kept as a removed record.
                dbRepository.deleteFromDB(editUser)
                dbRepository.insertIntoDB(editUser)
                // oldUser has a fresh random id, so it is stored beside the edited row instead of
                // replacing it.
                dbRepository.insertIntoDB(oldUser)
                // If the edited cashier is the one logged in, the session copy is swapped so the
                // new name and pin apply at once.
                if (editUser.id == CurrentCashier.currentCashier?.id){
                    CurrentCashier.currentCashier = editUser
                }
                isComplete.value = Event(true)
            }
            catch (e: Exception){
                tag.logD(e.toString())
            }
        }
    }

    private fun save(){
        if (cashierID == null){
            // The !! on name and pin rely on valid having rejected null values, and a null last
            // name is stored as "".
            addNewUser(User(id = UUID.randomUUID(),
                createdAt = DateUtils.currentDate,
                name = userName.value!!,
                lastName = userLastName.value ?: "",
                pin = userPassword.value!!,
                title = app.getString(R.string.en),
                role = UserRole.Cashier))
        }
        else{
            user?.let {
                edit(User(id = it.id,
                    createdAt = DateUtils.currentDate,
                    name = userName.value!!,
                    lastName = userLastName.value ?: "",
                    pin = userPassword.value!!,
                    title = it.title,
                    role = it.role,
                    autoLogoutSeconds = it.autoLogoutSeconds),
                    User(id = UUID.randomUUID(),
                        createdAt = DateUtils.currentDate,
                        name = it.name,
                        lastName = it.lastName,
                        pin = it.pin,
                        title = it.title,
                        role = it.role,
                        status = Status.Removed,
                        autoLogoutSeconds = it.autoLogoutSeconds))
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, setting only that message. For example,
     * pin "123" fails the length check with the message formatted as 4 and 10, while "12345"
     * passes. Earlier messages are not cleared here.
     */
    private fun valid(): Boolean{
        return when{
            userName.value.isNullOrEmpty() -> {
                errorUserName.value = app.getString(R.string.can_not_be_empty)
                false
            }
            userPassword.value == null -> {
                errorUserPassword.value = app.getString(R.string.can_not_be_empty)
                false
            }
            // An empty pin passes the null check above and is caught here, since its length is 0.
            userPassword.value!!.length < 4 -> {
                errorUserPassword.value = app.getString(R.string.must_be_characters_to_long).format(4, 10)
                false
            }
            userPassword.value!!.length > 10 -> {
                errorUserPassword.value = app.getString(R.string.must_be_characters_to_long).format(4, 10)
                false
            }
            isComplete.value!!.peekContent() -> {
                error.value = Event(app.getString(R.string.cashier_already_added_to_database))
                false
            }
            else -> true
        }
    }

    fun saveCashier(){
        if (valid()){
            save()
        }
    }

}
