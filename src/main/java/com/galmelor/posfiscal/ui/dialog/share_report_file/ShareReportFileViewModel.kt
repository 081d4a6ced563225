/*
 * Sends a report file to an email address in three network steps inside one coroutine. First it
 * gets a presigned upload URL for a new UUID, then it uploads the file to that URL, and last it
 * asks the server to deliver the uploaded blob to the address. Observers follow progress through
 * three LiveData fields that hold one-shot Event wrappers. A failed step or a thrown exception
 * ends the run with isLoading set to false and the same localized error message.
 */
package com.galmelor.posfiscal.ui.dialog.share_report_file

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import logging.logException

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.service.POSfiscalRepository
import com.galmelor.posfiscal.utils.Event
import com.galmelor.posfiscal.utils.ReportType
import com.galmelor.posfiscal.utils.repository.RepositoryUtils

import network.FileRequestBody

import java.io.File
import java.util.UUID

import org.json.JSONObject

import kotlinx.coroutines.launch

class ShareReportFileViewModel(val app: POSFiscalApp) : ViewModel() {

    /**
     * This is set to true on the calling thread before the coroutine starts, so observers see the
     * loading state at once.
     */
    val isLoading = MutableLiveData<Event<Boolean>>()
    val error = MutableLiveData<Event<String>>()
    val fileSent = MutableLiveData<Event<Boolean>>()

    /**
     * Each call starts its own coroutine in viewModelScope, so the work is cancelled when the
     * ViewModel is cleared.
     */
    operator fun invoke(file: File, email: String, filter: Filter?, reportType: ReportType) {
        isLoading.value = Event(true)

        viewModelScope.launch {

            try {
                val fiscalConfig = app.dbRepository.getFiscalConfig()
                // Without a token nothing is sent
                val token = fiscalConfig.token ?: return@launch
                val posfiscalRepo = POSfiscalRepository(app.dbRepository)
                // The same UUID is passed to the URL request and to the upload, which ties both
                // requests to one file.
                val uuid = UUID.randomUUID()
                // Request an encrypted presigned upload URL for the file
                val presignedUrlResponse = posfiscalRepo.getReportUrl(uuid, file, token).await()
                if (!presignedUrlResponse.result || presignedUrlResponse.extraObject !is JSONObject) {
                    isLoading.value = Event(false)
                    error.value = Event(app.getString(R.string.unable_to_send_file))
                    return@launch
                }
                val jsonObject = presignedUrlResponse.extraObject as JSONObject
                // A null result is handled like a failed request. The decoded object must hold
                // presigned_url and blob_key, because getString throws if either key is missing,
                // and the catch block then handles it.
                val resultObject = RepositoryUtils.decodeEncryptedMessage(jsonObject, app)
                if (resultObject == null){
                    isLoading.value = Event(false)
                    error.value = Event(app.getString(R.string.unable_to_send_file))
                    return@launch
                }
                val presignedUrl = resultObject.getString("presigned_url")
                val postFileResult = posfiscalRepo.postFileAsync(uuid, FileRequestBody(file), presignedUrl).await()

                if (!postFileResult.result) {
                    isLoading.value = Event(false)
                    error.value = Event(app.getString(R.string.unable_to_send_file))
                    return@launch
                }

                // Ask the server to send the uploaded report to the given address
                val blobKey = resultObject.getString("blob_key")
                // filter may be null and is passed on unchanged.
                val postUrlSendReport = posfiscalRepo.postSaleReportUrlAsync(blobKey, email, filter, token, reportType).await()

                // On success only fileSent is emitted.
                if (postUrlSendReport.result) {
                    fileSent.value = Event(true)
                    return@launch
                }

                isLoading.value = Event(false)
                error.value = Event(app.getString(R.string.unable_to_send_file))

            } catch (e: Exception) {
                // An exception from any awaited call or JSON read ends up here and is logged
                // before the error is shown.
                String.logException(ShareReportFileViewModel::class.java, e)
                isLoading.value = Event(false)
                error.value = Event(app.getString(R.string.unable_to_send_file))
            }
        }
    }
}
