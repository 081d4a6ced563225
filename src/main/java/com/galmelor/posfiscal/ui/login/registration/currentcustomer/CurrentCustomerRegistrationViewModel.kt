/*
 * Backs the registration form for an existing customer. The UI binds to the phone and location id
 * LiveData, then calls save, which validates both fields and writes any messages into the matching
 * error LiveData. If they pass, a coroutine reads the fiscal token, sends the registration,
 * requests an SMS and reports the result through one-shot Event flags. The help desk number loads
 * once, when the model is created.
 */
package com.galmelor.posfiscal.ui.login.registration.currentcustomer

import android.text.TextUtils
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.repository.CodeResponse
import com.galmelor.posfiscal.utils.repository.RepositoryUtils
import kotlinx.coroutines.launch

class CurrentCustomerRegistrationViewModel(private val app: POSFiscalApp) : AndroidViewModel(app) {

    //form
    val phone: MutableLiveData<String> = MutableLiveData<String>()
    val locationId: MutableLiveData<String> = MutableLiveData<String>()
    val phoneError: MutableLiveData<String?> = MutableLiveData<String?>()
    val locationIdError: MutableLiveData<String?> = MutableLiveData<String?>()

    //errors
    val noConnection: MutableLiveData<Event<Boolean>> = MutableLiveData(Event(false))
    /**
     * Each outcome flag starts as Event(false) and is set to Event(true) when that outcome
     * happens.
     */
    val error: MutableLiveData<Event<Boolean>> = MutableLiveData(Event(false))
    val success: MutableLiveData<Event<Boolean>> = MutableLiveData(Event(false))
    val tooManyRequest: MutableLiveData<Event<Boolean>> = MutableLiveData(Event(false))

    //help desk
    val helpDeskNumber: MutableLiveData<String> = MutableLiveData<String>()

    init {
        // helpDeskNumber has no value until this coroutine finishes.
        viewModelScope.launch { helpDeskNumber.value = AppSettings.getBOKPhoneNo(app) }
    }

    /**
     * The phone is checked first, so its error is set even when the location id check returns
     * early.
     */
    private fun isValidNewRegistrationForm(): Boolean {
        var valid = true
        if (phone.value.isNullOrEmpty()) {
            phoneError.value = app.getString(R.string.form_empty_field_error)
            valid = false
        } else {
            if (!Patterns.PHONE.matcher(phone.value).matches()) {
                phoneError.value = app.getString(R.string.form_phone_invalid_error)
                valid = false
            } else {
                phoneError.value = null
            }
        }
        val locationIdStr = locationId.value ?: ""
        // The raw input must be exactly 16 characters, as in the dashed form 00-000000-000000. It
        // is trimmed only after this check.
        if (locationIdStr.length != 16) {
            locationIdError.value = app.getString(R.string.location_id_number_invalid)
            return false
        }
        val string = locationIdStr.trim().replace("-", "")
        // Only the first 14 digits are used, so two trailing digits of an undashed 16-digit input
        // are never checked.
        return if (!TextUtils.isDigitsOnly(string) || string.length < 14) {
            locationIdError.value = app.getString(R.string.location_id_number_invalid)
            false
        } else {
            // the first two digits are a check number over the following twelve
            val s1 = string.substring(2, 8).toLong()
            val s2 = string.substring(8, 14).toLong()
            // Worked example for 07000141000556: s1=141 and s2=556. The number 141000556 times 100
            // leaves 91 mod 97, so m = 98-91 = 7, which matches the leading 07.
            val m = (98 - (s1 * 1000000 + s2) * 100 % 97).toLong()
            if (string.substring(
                    0,
                    2
                ).toLong() != m
            ) {
                locationIdError.value = app.getString(R.string.location_id_number_invalid_checksum)
                false
            } else {
                locationIdError.value = null
                // Carries the phone result, so a valid location id still fails when the phone is
                // invalid.
                valid
            }
        }
    }

    fun fillTestValue() {
        phone.value = "000000000"
        // This id passes the checksum traced above.
        locationId.value = "07-000141-000556"
    }

    fun save(termsAndConditions: Boolean) {
        if (isValidNewRegistrationForm()) {
            // Validation has just confirmed that both values are non-null.
            val locationIdString = locationId.value!!
            val phoneString = phone.value!!
            viewModelScope.launch {
                val token =
                    app.dbRepository.getFiscalConfig().token ?: run {
                        app.showToast(
                            app.getString(R.string.fiscalInvalid)
                        )
                        RepositoryUtils.checkStatus(app)
                        return@launch
                    }
                // If registration fails, the SMS request is skipped.
                if (!RepositoryUtils.sendRegistrationFormForCurrentCustomer(
                        token,
                        locationIdString,
                        phoneString,
                        app.dbRepository,
                        termsAndConditions
                    )
                ) return@launch app.showToast(app.getString(R.string.fiscalInvalid))
                // NotFound and WrongCode both raise the generic error event.
                when (RepositoryUtils.requestSMS(token, app.dbRepository)) {
                    CodeResponse.Error -> noConnection.value = Event(true)
                    CodeResponse.NotFound -> error.value = Event(true)
                    CodeResponse.Success -> success.value = Event(true)
                    CodeResponse.TooManyRequest -> tooManyRequest.value = Event(true)
                    CodeResponse.WrongCode -> error.value = Event(true)
                }
            }
        }
    }
}
