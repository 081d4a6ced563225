/*
 * Holds the state of the PIN login screen. It loads the user identified by userID, collects PIN
 * digits one at a time, and checks the entered PIN when logIn is called. Each change to pin stores
 * a fresh StringBuilder, so observers of the LiveData see a new value. inputChar turns
 * isAllowToLogin on and off as the length crosses four digits, and logIn sets either loginSuccess
 * or an error message.
 */
package com.galmelor.posfiscal.ui.login.login

import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.base.UserRole
import com.galmelor.posfiscal.models.PIN
import com.galmelor.posfiscal.service.settings.AppSettings
import java.util.UUID
import kotlinx.coroutines.launch

class LoginViewModel(
    private val dbRepository: DBRepository, private val userID: UUID?,
    private val app: POSFiscalApp
) : AndroidViewModel(app) {

    val user = MutableLiveData<User>()
    val userInitials = MutableLiveData<String>()
    val userFullName = MutableLiveData<String>()
    val error = MutableLiveData<String?>()
    val loginSuccess = MutableLiveData<Boolean>()
    val pin = MutableLiveData<StringBuilder>(
        StringBuilder()
    )
    val isAllowToLogin =
        MutableLiveData<Boolean>(
            false
        )
    private val recoveryPin = MutableLiveData<String>()

    init {
        // Without a userID no user is loaded, so user stays unset and logIn always reports an
        // invalid PIN.
        if (userID != null) {
            findUser()
        }
    }

    val currentUser: User?
        get() = user.value

    private fun findUser() {
        viewModelScope.launch {
            userID ?: return@launch
            try {
                // A user that is not found ends the coroutine quietly and leaves every field
                // unset.
                val foundUser = dbRepository.getUserById(userID) ?: return@launch
                this@LoginViewModel.user.value = foundUser
                this@LoginViewModel.userInitials.value = foundUser.initials
                this@LoginViewModel.userFullName.value = foundUser.fullName
                // The recovery PIN is read only after a user is found, and logIn uses it for the
                // owner fallback.
                this@LoginViewModel.recoveryPin.value = AppSettings.getRecoveryPin(app)
            } catch (e: Exception) {
                // A failed lookup is only logged, so the screen keeps empty user fields.
                Log.e(LoginViewModel::class.simpleName, e.toString())
            }
        }
    }

    fun clearInput() {
        pin.value = StringBuilder()
        error.value = null
        isAllowToLogin.value = false
    }

    fun inputChar(figure: PIN) {
        // This works on a copy of the current PIN, which must not be null; its initial value,
        // clearInput and a failed logIn each supply an empty builder.
        with(StringBuilder(pin.value!!)) {
            if (figure == PIN.REMOVE) {
                if (length > 0) {
                    deleteCharAt(length - 1)
                    error.value = null
                    pin.value = this
                    // For example, deleting from four digits down to three turns login off again.
                    if (length < 4) {
                        isAllowToLogin.value = false
                    }
                }
                return
            }
            // This is checked before appending, so typing the fourth digit (length 3 → 4) is what
            // enables login.
            if (length == 3) {
                isAllowToLogin.value = true
            }
            // Input stops at ten characters, and any further digits are ignored without an error.
            if (length < 10) pin.value = append(
                    figure.number
            )
        }
    }

    fun logIn() {
        val pinStr = pin.value.toString()
        if (pinStr != this.user.value?.pin) {
            // The owner may also log in with the recovery PIN.
            if (user.value?.role == UserRole.Owner && pinStr == recoveryPin.value) {
                loginSuccess.value = true
            } else {
                // A mismatch empties the entered digits and shows the invalid_pin text.
                pin.value = StringBuilder()
                error.value = app.getString(
                    R.string.invalid_pin
                )
            }
        } else {
            loginSuccess.value = true
        }
    }
}
