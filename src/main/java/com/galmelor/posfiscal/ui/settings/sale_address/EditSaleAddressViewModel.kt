/*
 * Backs a screen that edits the taxpayer subject's sale address, exposing each field and its
 * validation error as LiveData. On creation, and again on invalidateSubjectAddress, it loads the
 * subject referenced by the JPK settings and copies its fields into the LiveData. save validates
 * the required fields, then in a coroutine re-stores the current subject with today's date and
 * sends a new subject through patchForm. Only when that succeeds does it store the new subject
 * locally, point the JPK settings at it, record the change and log a fiscal event. addressUpdate
 * turns true once that whole sequence has finished.
 */
package com.galmelor.posfiscal.ui.settings.sale_address

import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.exceptions.IllegalDatabaseChangeException
import com.galmelor.posfiscal.utils.extensions.isPostCodeValid
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.repository.RepositoryUtils
import kotlinx.coroutines.launch
import java.util.UUID

class EditSaleAddressViewModel(private val app: POSFiscalApp) : AndroidViewModel(app) {
    val companyName = MutableLiveData<String>()

    val street = MutableLiveData<String>()
    val buildingNumber = MutableLiveData<String>()
    val apartmentNumber = MutableLiveData<String>()

    val postCode = MutableLiveData<String>()
    val postOffice = MutableLiveData<String>()
    val city = MutableLiveData<String>()

    val companyNameError = MutableLiveData<String>()

    val streetError = MutableLiveData<String>()
    val buildingNumberError = MutableLiveData<String>()
    val apartmentNumberError = MutableLiveData<String>()

    val postCodeError = MutableLiveData<String>()
    val postOfficeError = MutableLiveData<String>()
    val cityError = MutableLiveData<String>()

    /**
     * Starts false and is set true only at the end of a successful save; nothing in this class
     * resets it.
     */
    val addressUpdate = MutableLiveData(false)

    init {
        viewModelScope.launch {
            // Loading is asynchronous, so the fields stay null until this finishes; a save before
            // then fails validation on the required fields.
            val jpkSettings = app.dbRepository.getJPKSettings()
            fillValue(jpkSettings.getSubject(app.dbRepository))
        }
    }

    /**
     * Builds a new subject with a fresh random id, keeping the tax number and tax office data of
     * oldSubject. The `!!` on name, city and post code relies on isValidNewSubject having passed,
     * and null optional fields become empty strings.
     */
    private fun createSubject(taxNumber: String, oldSubject: Subject): Subject {
        return Subject.createSubject(
            UUID.randomUUID(),
            taxNumber,
            companyName.value!!,
            street.value ?: "",
            buildingNumber.value ?: "",
            apartmentNumber.value ?: "",
            city.value!!,
            postOffice.value ?: "",
            postCode.value!!,
            "PL",
            oldSubject.taxOffice,
            oldSubject.taxOfficeCode
        )
    }

    /**
     * Copies the subject with the same id but the current date in the second argument, and the
     * country forced to "PL".
     */
    private fun createTempSubject(subject: Subject): Subject {
        return Subject(
            subject.id,
            DateUtils.currentDate,
            subject.taxPayerId,
            subject.name,
            subject.street,
            subject.buildingNumber,
            subject.apartmentNumber,
            subject.city,
            subject.postOffice,
            subject.postCode,
            "PL",
            subject.taxOffice,
            subject.taxOfficeCode
        )
    }

    private fun fillValue(subject: Subject) {
        companyName.value = subject.name
        street.value = subject.street
        buildingNumber.value = subject.buildingNumber
        apartmentNumber.value = subject.apartmentNumber
        postOffice.value = subject.postOffice
        postCode.value = subject.postCode
        city.value = subject.city
    }

    /**
     * Checks every field without stopping at the first failure, so all missing fields get their
     * error messages in one pass.
     */
    private fun isValidNewSubject(): Boolean {
        var isValid = true
        if (companyName.value.isNullOrEmpty()) {
            companyNameError.value = app.getString(R.string.field_is_required)
            isValid = false
        }
        if (city.value.isNullOrEmpty()) {
            cityError.value = app.getString(R.string.field_is_required)
            isValid = false
        }
        if (postCode.value.isNullOrEmpty()) {
            postCodeError.value = app.getString(R.string.field_is_required)
            isValid = false
        } else if (!postCode.value!!.isPostCodeValid()) {
            postCodeError.value = app.getString(R.string.invalid_post_code)
            isValid = false
        }
        return isValid
    }


    /**
     * Reads the stored JSON array, appends this subject's change record at the end, and writes the
     * whole array back.
     */
    private suspend fun saveChanges(updatedSubject: Subject) {
        val changesAll = Preferences.getJsonArray(app.dbRepository, PreferencesKey.SubjectChanges)
        changesAll.put(updatedSubject.configChangesJSON)
        Preferences.saveJsonArray(app.dbRepository, PreferencesKey.SubjectChanges, changesAll)
    }

    private fun setSubject(subject: Subject){
        companyName.value = subject.name
        street.value = subject.street
        buildingNumber.value = subject.buildingNumber
        apartmentNumber.value = subject.apartmentNumber
        postOffice.value = subject.postOffice
        postCode.value = subject.postCode
        city.value = subject.city
    }

    fun invalidateSubjectAddress(){
        viewModelScope.launch {
            val jpkSettings = app.dbRepository.getJPKSettings()
            // Reloads the subject from the database, replacing any unsaved edits in the fields.
            setSubject(jpkSettings.getSubject(app.dbRepository))
        }
    }

    fun save() {
        // Validation runs on the calling thread before the coroutine starts, so error messages
        // appear immediately.
        if (!isValidNewSubject()) return
        viewModelScope.launch {
            val oldSubject =
                app.dbRepository.getJPKSettings().getSubject(app.dbRepository).let {
                    createTempSubject(
                        it
                    )
                }
            val subject = createSubject(oldSubject.taxPayerId, oldSubject)
            // Without a fiscal token, save returns silently and changes nothing.
            val token = app.dbRepository.getFiscalConfig().token ?: return@launch

            try {
                // Re-store the current subject stamped with today's date before the new one replaces it
                app.dbRepository.deleteFromDB(oldSubject)
                app.dbRepository.insertIntoDB(oldSubject)
                // If the server rejects the change, the old subject stays re-stored with the new
                // date, but the new subject is not inserted and the settings keep the old id.
                val result = RepositoryUtils.patchForm(token, subject, app.dbRepository)
                if (!result) {
                    app.showToast(app.getString(R.string.address_not_updated))
                    return@launch
                }
                // The new subject is inserted before its id is written to the JPK settings.
                app.dbRepository.insertIntoDB(subject)
                app.dbRepository.saveSubjectIdToJPKSettings(subject.id, app)
                saveChanges(subject)
                FiscalEvent.addressUpdated(app.dbRepository, subject, app)
                app.showToast(app.getString(R.string.address_updated))
                // viewModelScope runs on the main dispatcher, so the value can be set directly
                // here.
                addressUpdate.value = true
            } catch (e: IllegalDatabaseChangeException) {
                Log.e(EditSaleAddressViewModel::class.simpleName, e.toString())
            }
        }
    }
}
