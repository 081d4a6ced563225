/*
 * Fills the error fields once per view model, from a coroutine started at construction, using the
 * fiscal config and app settings.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.ErrorCode
import com.galmelor.posfiscal.utils.extensions.toHtml

class FiscalizationErrorViewModel(
  private val app: POSFiscalApp
) : AndroidViewModel(app) {

  val errorCode = MutableLiveData<String>()
  val deviceNo = MutableLiveData<String>()
  val errorMessage = MutableLiveData<String>()
  val errorInfo = MutableLiveData<CharSequence>()


  init {
    viewModelScope.launch {
      errorMessage.value = app.getString(R.string.content_fiscalisation_is_not_completed)
      // With no device number in the config, deviceNo is never set and the fragment's device
      // number view keeps its layout text.
      app.dbRepository.getFiscalConfig().deviceIdNumber?.let {
        deviceNo.value = it
      }
      errorCode.value = ErrorCode.FISCALIZATION_FORM_FAILED.code
      // The phone number is formatted into the help text, which toHtml turns into the CharSequence
      // errorInfo holds.
      with(AppSettings.getHelpDeskPhoneNo(app)) {
        errorInfo.value = app.getString(R.string.content_fiscalisation_help, this).toHtml()
      }
    }
  }
}
