/*
 * Backs a screen that adds a new client or edits an existing one. When a tax number is passed in,
 * init looks up the matching client and copies its values into the editable LiveData fields. save
 * checks those fields, reporting the first failure through one error field. It then either
 * replaces the stored client under its existing id or inserts a new one with a random UUID. On
 * success it sets message and posts RefreshClients; other failures set error.
 */
package com.galmelor.posfiscal.ui.order.add_client

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.draft.Client
import com.galmelor.posfiscal.models.events.RefreshClients
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.exceptions.IllegalDatabaseChangeException
import com.galmelor.posfiscal.utils.extensions.isNipValid
import com.galmelor.posfiscal.utils.extensions.isPostCodeValid
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.UUID

class AddClientViewModel(
    private val dbRepository: DBRepository,
    private val tin: String?,
    private val app: POSFiscalApp
) : AndroidViewModel(app) {

    /**
     * Holds the loaded client, set only in init; updateClient reads its id to keep the same
     * identity.
     */
    val client = MutableLiveData<Client>()
    val message = MutableLiveData<String>()
    val error = MutableLiveData<String>()

    /**
     * Form values; createClient force-unwraps companyName, taxNumber, city and postCode, so they
     * must be non-null before it runs.
     */
    val companyName = MutableLiveData<String>()
    val taxNumber = MutableLiveData<String>()
    val street = MutableLiveData<String>()
    val buildingNumber = MutableLiveData<String>()
    val apartmentNumber = MutableLiveData<String>()
    val postCode = MutableLiveData<String>()
    val city = MutableLiveData<String>()

    /**
     * Validation messages, one per checked field; this class sets them but never clears them.
     */
    val companyNameError = MutableLiveData<String>()
    val taxNumberError = MutableLiveData<String>()
    val streetError = MutableLiveData<String>()
    val buildingNumberError = MutableLiveData<String>()
    val postCodeError = MutableLiveData<String>()
    val cityError = MutableLiveData<String>()

    init {
        tin?.let {
            viewModelScope.launch {
                // If no client has this tax number, the fields stay empty, but save still takes
                // the update path because that choice depends only on tin.
                dbRepository.getClientByTaxNumber(it)?.let { itTaxNumber ->
                    client.value = itTaxNumber
                    companyName.value = itTaxNumber.name
                    taxNumber.value = itTaxNumber.taxNumber
                    street.value = itTaxNumber.street
                    buildingNumber.value = itTaxNumber.buildingNumber
                    apartmentNumber.value = itTaxNumber.apartmentNumber
                    postCode.value = itTaxNumber.postCode
                    city.value = itTaxNumber.city
                }
            }
        }
    }

    private suspend fun addNewCustomer() {
        try {
            coroutineScope {
                dbRepository.insertIntoDB(
                    createClient(UUID.randomUUID(), DateUtils.getCurrentDate()),
                    checkReadOnlyModeConditions = true
                )
                message.value = app.getString(R.string.customer_has_been_added)
                EventBus.getDefault().post(RefreshClients())
            }
        } catch (ex: Exception) {
            when (ex) {
                is IllegalDatabaseChangeException -> {
                    ex.message
                }
                else -> {
                    val message = ex.message
                    // The exception message is substituted into the resource string by getString,
                    // and a null message becomes an empty string.
                    error.value = String.format(
                        app.getString(R.string.something_went_wrong, message ?: ""),
                        ex.message
                    )
                }
            }

        }
    }

    /**
     * Builds a Client from the current field values. The four required fields throw if null, so
     * call this only after isValidNewClient returns true. Optional address parts fall back to an
     * empty string.
     */
    private fun createClient(id: UUID, createdAt: Date) = Client(
        id = id,
        createdAt = createdAt,
        taxNumber = taxNumber.value!!,
        name = companyName.value!!,
        city = city.value!!,
        postCode = postCode.value!!,
        street = street.value ?: "",
        buildingNumber = buildingNumber.value ?: "",
        apartmentNumber = apartmentNumber.value ?: ""
    )

    /**
     * Checks run in order and stop at the first failure, setting only that field's error. For
     * example, an empty name plus a bad post code shows only the name error. Returns true only
     * when every check passes.
     */
    private fun isValidNewClient(): Boolean {
        when {
            companyName.value.isNullOrEmpty() -> {
                companyNameError.value = app.getString(R.string.can_not_be_empty)
            }
            taxNumber.value.isNullOrEmpty() -> {
                taxNumberError.value = app.getString(R.string.can_not_be_empty)
            }
            // The !! cannot fail here because the null and empty cases were caught above. A
            // 9-character tax number is rejected here, before the NIP check runs.
            taxNumber.value?.length!! < 10 -> {
                taxNumberError.value = app.getString(R.string.tax_number_not_valid)
            }
            !taxNumber.value!!.isNipValid() -> taxNumberError.value =
                app.getString(R.string.tax_number_is_not_valid_nip)
            postCode.value.isNullOrEmpty() -> {
                postCodeError.value = app.getString(R.string.can_not_be_empty)
            }
            !postCode.value!!.isPostCodeValid() -> {
                postCodeError.value = app.getString(R.string.post_code_not_valid)
            }
            city.value.isNullOrEmpty() -> {
                cityError.value = app.getString(R.string.can_not_be_empty)
            }
            else -> return true
        }

        return false
    }

    private suspend fun updateClient() {
        try {
            coroutineScope {
                // The stored client is replaced by deleting and re-inserting the same entity
                val client = createClient(client.value!!.id, DateUtils.getCurrentDate())
                // The rebuilt client gets the current date as createdAt, not the stored creation
                // date.
                dbRepository.deleteFromDB(client, checkReadOnlyModeConditions = true)

                dbRepository.insertIntoDB(
                    client,
                    checkReadOnlyModeConditions = true
                )

                message.value = app.getString(R.string.client_has_been_updated)
                EventBus.getDefault().post(RefreshClients())
            }
        } catch (ex: Exception) {
            when (ex) {
                is IllegalDatabaseChangeException -> {
                    ex.message
                }
                else -> {
                    val message = ex.message
                    error.value = String.format(
                        app.getString(R.string.something_went_wrong, message ?: ""),
                        ex.message
                    )
                }
            }

        }
    }

    /**
     * Validation runs at once, but the write happens in a coroutine launched on viewModelScope.
     * save therefore returns before the database changes, and results arrive only through message
     * and error.
     */
    suspend fun save() {
        if (isValidNewClient()) {
            viewModelScope.launch {
                // updateClient returns Unit, which is never null, so the elvis branch runs
                // addNewCustomer only when tin is null.
                tin?.let {
                    updateClient()
                } ?: addNewCustomer()
            }
        }
    }
}
