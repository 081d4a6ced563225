/*
 * Backs the API status settings screen by loading stored connection state into LiveData holders
 * and triggering configuration and item downloads. Each public action launches a coroutine in
 * viewModelScope and publishes its results with postValue. The view observes the holders through
 * the getters. refreshApiStatus fills the date and error holders from preferences.
 * checkImportProducts and fetchConfig set the import flag. fetchConfig and fetchItems need a
 * stored token and report success or failure as a toast.
 */
package com.galmelor.posfiscal.ui.settings.api_status

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.repository.RepositoryUtils
import kotlinx.coroutines.launch
import java.util.Date

class ApiStatusViewModel(
    private val dbRepository: DBRepository,
    private val app: POSFiscalApp
) : AndroidViewModel(app) {

    private val commandApiDate = MutableLiveData<Date?>()
    private val commandApiErrorMessage = MutableLiveData<String?>()
    private val dateApiErrorMessage = MutableLiveData<String?>()
    private val dataApiDate = MutableLiveData<Date?>()
    /**
     * Starts as false, so observers see false until checkImportProducts or fetchConfig posts a
     * value.
     */
    private val importProductsEnables = MutableLiveData(false)

    /**
     * Loads the last connection dates and error messages of the command and data APIs
     * from the stored preferences.
     */
    fun refreshApiStatus() {
        // The four reads run one after another in the same coroutine, and each result is posted as
        // soon as it is read, so observers can briefly see some holders updated and others not.
        viewModelScope.launch {
            commandApiDate.postValue(
                Preferences.getDate(
                    dbRepository,
                    PreferencesKey.CommandApiConnectionDate
                )
            )
            // An empty string is the default when no error message is stored.
            commandApiErrorMessage.postValue(
                Preferences.getValue(
                    dbRepository,
                    PreferencesKey.CommandApiConnectionErrorMessage,
                    ""
                )
            )
            dataApiDate.postValue(
                Preferences.getDate(
                    dbRepository,
                    PreferencesKey.DataApiConnectionDate
                )
            )
            dateApiErrorMessage.postValue(
                Preferences.getValue(
                    dbRepository,
                    PreferencesKey.DataApiConnectionErrorMessage,
                    ""
                )
            )
        }
    }

    fun checkImportProducts() {
        viewModelScope.launch {
            getImportProductsEnables().postValue(AppSettings.isImportProducts(dbRepository))
        }
    }

    /**
     * Fetches the configuration using the stored token, shows the result as a toast
     * and refreshes the import products flag.
     */
    fun fetchConfig() {
        viewModelScope.launch {
            val fiscalConfig = app.dbRepository.getFiscalConfig()
            // With a null token the block is skipped, so there is no request, no toast and no
            // refresh of the import flag.
            fiscalConfig.token?.let {
                val result = RepositoryUtils.getConfig(app, it)
                app.showToast(app.getString(if (result) R.string.success else R.string.error))
                // The flag is read again after the config request returns, whether that request
                // succeeded or failed.
                getImportProductsEnables().postValue(AppSettings.isImportProducts(dbRepository))
            }
        }
    }

    /**
     * Fetches the items using the stored token and shows the result as a toast.
     */
    fun fetchItems() {
        viewModelScope.launch {
            val fiscalConfig = app.dbRepository.getFiscalConfig()
            // A null token ends the coroutine early, so no toast is shown.
            val result = fiscalConfig.token?.let { RepositoryUtils.getItems(app, it) } ?: return@launch
            app.showToast(app.getString(if (result) R.string.success else R.string.error))
        }
    }

    /**
     * The getters expose the mutable holders themselves, so callers can also set values on them.
     */
    fun getCommandApiDate(): MutableLiveData<Date?> = commandApiDate

    fun getCommandApiErrorMessage(): MutableLiveData<String?> = commandApiErrorMessage

    fun getDataApiDate(): MutableLiveData<Date?> = dataApiDate

    fun getDateApiErrorMessage(): MutableLiveData<String?> = dateApiErrorMessage

    fun getImportProductsEnables(): MutableLiveData<Boolean> = importProductsEnables
}
