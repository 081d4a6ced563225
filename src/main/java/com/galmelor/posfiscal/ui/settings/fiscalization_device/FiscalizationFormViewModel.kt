/*
 * Collects a company's tax number, name and address in two-way form fields, validates them, and
 * sends them as a Subject with a chosen tax office. checkSavedSubject loads the tax office map
 * into taxOffices, picks a default voivodeship, and refills the form from a subject stored under a
 * fixed UUID if one exists. save validates the fields, resolves the selected office from
 * currentVoivodeship and currentTaxOfficeCode, sends the subject with the stored fiscal token, and
 * stores the subject locally. Validation messages go to the per-field error LiveData, and a failed
 * send sets isError.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.models.events.FiscalPendingEvent
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.TaxOffice
import com.galmelor.posfiscal.utils.Voivodeship
import com.galmelor.posfiscal.utils.extensions.isNipValid
import com.galmelor.posfiscal.utils.extensions.isPostCodeValid
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.repository.RepositoryUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.UUID

class FiscalizationFormViewModel(private val app: POSFiscalApp) : AndroidViewModel(app) {

    /**
     * Input values bound to the form; street, building number, apartment number and post office
     * are optional and become empty strings when the subject is built.
     */
    val companyName = MutableLiveData<String>()
    val taxNumber = MutableLiveData<String>()
    val street = MutableLiveData<String>()
    val buildingNumber = MutableLiveData<String>()
    val apartmentNumber = MutableLiveData<String>()
    val postCode = MutableLiveData<String>()
    val postOffice = MutableLiveData<String>()
    val city = MutableLiveData<String>()

    /**
     * Each holds a message for its field, or null once the field passes validation.
     */
    val companyNameError = MutableLiveData<String?>()
    val taxNumberError = MutableLiveData<String?>()
    val streetError = MutableLiveData<String?>()
    val buildingNumberError = MutableLiveData<String?>()
    val apartmentNumberError = MutableLiveData<String?>()
    val postCodeError = MutableLiveData<String?>()
    val postOfficeError = MutableLiveData<String?>()
    val cityError = MutableLiveData<String?>()

    /**
     * Set to Event(true) when sending the form fails.
     */
    val isError = MutableLiveData<Event<Boolean>>()

    /**
     * Holds a Voivodeship id, not a list position; save matches it against the id of the keys in
     * taxOffices.
     */
    val currentVoivodeship = MutableLiveData<Int>()
    val currentTaxOfficeCode = MutableLiveData<String>()
    /**
     * Starts empty, so findVoivodeship and save see an empty map until checkSavedSubject loads the
     * offices.
     */
    val taxOffices = MutableLiveData<Map<Voivodeship, List<TaxOffice>>>(mutableMapOf())

    /**
     * The non-null assertions cover exactly the four fields isValidNewSubject requires, and this
     * is reached only from save after validation passed. checkSavedSubject looks up the subject by
     * the same fixed UUID. The country is fixed to "PL".
     */
    private fun createSubject(taxOffice: TaxOffice) = Subject.createSubject(
        UUID.fromString("ae3ac74a-3c94-433d-aa4e-d655686d673c"),
        taxNumber.value!!,
        companyName.value!!,
        street.value ?: "",
        buildingNumber.value ?: "",
        apartmentNumber.value ?: "",
        city.value!!,
        postOffice.value ?: "",
        postCode.value!!,
        "PL",
        taxOffice.name,
        taxOffice.code
    )

    private fun fillTestValue(testSubject: Subject, taxOffices: Map<Voivodeship, List<TaxOffice>>) {
        companyName.value = testSubject.name
        taxNumber.value = testSubject.taxPayerId
        street.value = testSubject.street
        buildingNumber.value = testSubject.buildingNumber
        apartmentNumber.value = testSubject.apartmentNumber
        postOffice.value = testSubject.postOffice
        postCode.value = testSubject.postCode
        city.value = testSubject.city
        // Falls back to the first voivodeship in the map when the office code matches no loaded
        // office. findVoivodeship reads the taxOffices LiveData, so that must already be filled.
        currentVoivodeship.value = findVoivodeship(testSubject.taxOfficeCode)?.id
            ?: taxOffices.keys.first().id
        currentTaxOfficeCode.value = testSubject.taxOfficeCode
    }

    // Finds the first office with the given code and returns the voivodeship matching its voivodeship id
    private fun findVoivodeship(taxOfficeCode: String): Voivodeship? {
        // Returns from the whole function at the first matching office, scanning voivodeships in
        // map order.
        taxOffices.value?.let { offices ->
            offices.forEach { entry ->
                entry.value.firstOrNull { it.code == taxOfficeCode }?.let { office ->
                    return offices.keys.firstOrNull { it.id == office.voivodeshipId }
                }
            }
        }
        return null
    }

    private fun isValidNewSubject(): Boolean {
        // Every check runs instead of stopping at the first failure, so each invalid field gets
        // its message at once.
        var isValid = true
        if (taxNumber.value.isNullOrEmpty()) {
            taxNumberError.value = app.getString(R.string.obligatory_field)
            isValid = false
        } else if (taxNumber.value!!.length < 10) {
            taxNumberError.value = app.getString(R.string.incorrect_nip_length)
            isValid = false
        } else if (!taxNumber.value!!.isNipValid()) {
            taxNumberError.value = app.getString(R.string.incorrect_nip)
            isValid = false
        } else taxNumberError.value = null

        if (companyName.value.isNullOrEmpty()) {
            companyNameError.value = app.getString(R.string.obligatory_field)
            isValid = false
        } else companyNameError.value = null

        if (city.value.isNullOrEmpty()) {
            cityError.value = app.getString(R.string.obligatory_field)
            isValid = false
        } else cityError.value = null

        if (postCode.value.isNullOrEmpty()) {
            postCodeError.value = app.getString(R.string.obligatory_field)
            isValid = false
        } else if (!postCode.value!!.isPostCodeValid()) {
            postCodeError.value = app.getString(R.string.incorrect_postcode)
            isValid = false
        } else postCodeError.value = null

        return isValid
    }

    fun checkSavedSubject() {
        viewModelScope.launch {
            val taxOffices = AppSettings.getTaxOffices(app)
            // Published before fillTestValue runs, because findVoivodeship reads this LiveData
            // rather than the local map.
            this@FiscalizationFormViewModel.taxOffices.value = taxOffices

            // Default selection used when no saved subject exists.
            if (taxOffices.isNotEmpty()) currentVoivodeship.value = taxOffices.entries.first().key.id

            app.dbRepository.getTestSubject(UUID.fromString("ae3ac74a-3c94-433d-aa4e-d655686d673c"))?.let { testSubject ->
                fillTestValue(testSubject, taxOffices)
                // Overrides the voivodeship chosen by fillTestValue. It uses the office whose code
                // equals the subject's taxOffice field and takes that office's voivodeshipId
                // directly. If several voivodeships contain a match, the last one in map order
                // wins.
                taxOffices.forEach { taxOffices ->
                    taxOffices.value.find { taxOffice ->
                        taxOffice.code == testSubject.taxOffice
                    }?.let {
                        currentVoivodeship.value = it.voivodeshipId
                        currentTaxOfficeCode.value = testSubject.taxOffice
                    }
                }
            }
        }
    }

    suspend fun save() {
        // Returns without sending when any required field fails; the error messages are already
        // posted.
        if (!isValidNewSubject()) return

        taxOffices.value?.let {
            val voivodeship = it.keys.first { it.id == currentVoivodeship.value }

            it[voivodeship]?.first { it.code == currentTaxOfficeCode.value }?.let { taxOffice ->

                val subject = createSubject(taxOffice)
                viewModelScope.launch {
                    // With no token in the fiscal config, the launched coroutine ends without
                    // sending, without setting isError and without storing the subject.
                    val token =
                        app.dbRepository.getFiscalConfig().token ?: return@launch

                    if (RepositoryUtils.sendForm(
                            token,
                            subject,
                            app.dbRepository
                        )
                    ) {
                        // On success, EventBus subscribers receive a FiscalPendingEvent and a
                        // toast is shown.
                        EventBus.getDefault().post(FiscalPendingEvent())
                        app.showToast(app.getString(R.string.test_subject_information))
                    } else isError.value = Event(true)
                    // Runs whether sending succeeded or failed, deleting and then inserting the
                    // subject in the local repository in a separate coroutine.
                    viewModelScope.launch {
                        app.dbRepository.deleteFromDB(subject)
                        app.dbRepository.insertIntoDB(subject)
                    }
                }
            }
        }
    }
}
