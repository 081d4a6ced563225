/*
 * Collects a new customer's tax number, email, phone and optional invitation code from the form,
 * validates them, then submits the registration and requests an SMS code. save is the entry point.
 * It validates first and builds a RegistrationForm from the current values. It then runs a
 * coroutine that reads the stored installation token, sends the form and maps the SMS result onto
 * one of four event LiveData for the screen to observe. Each error LiveData holds a message
 * string, or null when its field passes.
 */
package com.galmelor.posfiscal.ui.login.registration.newcustomer

import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.config.RegistrationForm
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.extensions.isNipValid
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.repository.CodeResponse
import com.galmelor.posfiscal.utils.repository.RepositoryUtils
import kotlinx.coroutines.launch

class RegistrationFormViewModel(
    private val app: POSFiscalApp,
    ) : AndroidViewModel(app) {

    val email = MutableLiveData<String>()
    val taxNumber = MutableLiveData<String>()
    val phone = MutableLiveData<String>()
    val invitationCode = MutableLiveData<String>()
    // validators
    val emailError = MutableLiveData<String?>()
    val taxNumberError = MutableLiveData<String?>()
    val phoneError = MutableLiveData<String?>()

    // handling SMS request
    val noConnection = MutableLiveData(Event(false))
    val error = MutableLiveData(Event(false))
    val success = MutableLiveData(Event(false))
    val tooManyRequest = MutableLiveData(Event(false))

    /**
     * create new registration form
     */
    private fun createRegistrationForm(hasInvitationCode: Boolean) = RegistrationForm.createRegistrationForm(
        taxPayerId = taxNumber.value!!,
        email = email.value!!,
        phone = phone.value!!,
        invitationCode = if (hasInvitationCode) {
            // The invitation code is sent only when the caller says the user has one, and an unset
            // code becomes an empty string. The other three values use !!, which holds only
            // because save calls this after validation has passed.
            invitationCode.value ?: ""
        } else "",
    )

    /**
     * check if form is valid
     */
    private fun isValidNewRegistrationForm(): Boolean {
        // Every field is checked even after one fails, so all three error messages are refreshed
        // in one pass, and valid ends false if any check failed.
        var valid = true

        val taxNumberValue = taxNumber.value

        // Branches are tried in order and stop at the first match. For "123" the length test fires
        // with error_correct_tax_number. A value of ten or more characters that fails isNipValid
        // gets error_vat.
        when {
            taxNumberValue.isNullOrEmpty() -> {
                taxNumberError.value = app.getString(R.string.empty_field_error)
                valid = false
            }
            taxNumberValue.length < 10 -> {
                taxNumberError.value = app.getString(R.string.error_correct_tax_number)
                valid = false
            }
            !taxNumber.value!!.isNipValid() -> {
                taxNumberError.value = app.getString(R.string.error_vat)
                valid = false
            }
            else -> {
                taxNumberError.value = null
            }
        }

        when {
            email.value.isNullOrEmpty() -> {
                emailError.value = app.getString(R.string.empty_field_error)
                valid = false
            }
            // The !! is reached only after the empty check above has ruled out null, and the
            // format test uses the platform's email pattern.
            !Patterns.EMAIL_ADDRESS.matcher(email.value!!).matches() -> {
                emailError.value = app.getString(R.string.error_correct_email)
                valid = false
            }
            else -> {
                emailError.value = null
            }
        }

        when {
            phone.value.isNullOrEmpty() -> {
                phoneError.value = app.getString(R.string.empty_field_error)
                valid = false
            }
            !Patterns.PHONE.matcher(phone.value!!).matches() -> {
                phoneError.value = app.getString(R.string.error_correct_phone)
                valid = false
            }
            else -> {
                phoneError.value = null
            }
        }
        // save uses this result to guard createRegistrationForm, whose non-null assertions rely on
        // every field having passed.
        return valid
    }

    /**
     * test values
     */
    fun fillTestValue(registrationForm: RegistrationForm) {
        // Copies a stored form straight into the fields without validating them or clearing
        // earlier error messages.
        email.value = registrationForm.email
        taxNumber.value = registrationForm.taxPayerId
        phone.value = registrationForm.phone
        invitationCode.value = registrationForm.invitationCode
    }

    /**
     * The three consent flags are not checked here and are passed unchanged to
     * sendRegistrationForm. When validation fails, only the field errors change.
     */
    fun save(termsAndConditions: Boolean, phoneContact: Boolean, emailContact: Boolean, hasInvitationCode: Boolean) {
        if(isValidNewRegistrationForm()){
            val registrationForm = createRegistrationForm(hasInvitationCode)

            // viewModelScope runs on the main dispatcher, so the LiveData values below can be set
            // directly, and the work is cancelled when the ViewModel is cleared.
            viewModelScope.launch {
                val config = app.dbRepository.getFiscalConfig()
                val installationId = config.token
                // Without a stored token nothing can be sent, so the user sees a generic error and
                // checkStatus runs before the coroutine stops.
                if (installationId == null) {
                    app.showToast(app.getString(R.string.global_error))
                    RepositoryUtils.checkStatus(app)
                    return@launch
                }
                // A submission that returns false stops here, so no SMS is requested for it.
                if (!RepositoryUtils.sendRegistrationForm(installationId, registrationForm, app.dbRepository, termsAndConditions, phoneContact, emailContact)) {
                    app.showToast(app.getString(R.string.global_error))
                    return@launch
                }
                // Each outcome posts a new Event(true) on exactly one LiveData. Codes not listed
                // fall to the empty else branch and leave the screen unchanged.
                when( RepositoryUtils.requestSMS(installationId, app.dbRepository)) {
                    CodeResponse.Error -> {
                        noConnection.value = Event(true)
                    }
                    CodeResponse.TooManyRequest -> {
                        tooManyRequest.value = Event(true)
                    }
                    CodeResponse.Success -> {
                        success.value = Event(true)
                    }
                    CodeResponse.NotFound,
                    CodeResponse.WrongCode -> {
                        error.value = Event(true)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
