/*
 * Wraps the HTTP calls to the CRK API. It fetches and decrypts a pending command, confirms that
 * command, fetches an event-hub SAS token, and uploads encrypted data in chunks. Each call runs as
 * a Deferred on Dispatchers.IO, using the client, JSON media type and coroutine scope inherited
 * from AbstractRepository. Each call returns a RequestResult and reports its outcome through
 * postRequestStatus, which broadcasts an event and stores the time and error text. The shared
 * instance is rebuilt whenever the certificate settings change, and confirmCommandRepositoryAsync
 * expects the commandId returned by commandRepositoryAsync.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.models.events.CrkApiStatusEvent
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.crk.CRKUtils
import com.galmelor.posfiscal.utils.extensions.splitStringBySize
import com.galmelor.posfiscal.utils.jwe.JSONUtils
import com.galmelor.posfiscal.utils.jwe.JWEUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The class holds the certificate settings it was built with, so getInstance can tell whether the
 * cached instance still matches.
 */
class Repository(
    context: POSFiscalApp,
    private var certificateSettings: CertificateSettings,
    val dbRepository: DBRepository,
    production: Boolean) : AbstractRepository(context, certificateSettings, production) {

    companion object {
        /**
         * Marked volatile so that a write from one thread is seen by other threads reading the
         * cached instance.
         */
        @Volatile
        private var INSTANCE: Repository? = null

        fun getInstance(context: POSFiscalApp, certificateSettings: CertificateSettings, dbRepository: DBRepository, production: Boolean):
                Repository {
                    val currentInstance = INSTANCE
                    // A cached instance built from a different settings id is dropped. For
                    // example, cached id 3 and requested id 5 give a new Repository, while id 3
                    // again returns the old one.
                    if((currentInstance != null) && (currentInstance.certificateSettings.id != certificateSettings.id))
                    {
                        INSTANCE = null;
                    }
                    // When the ids match, the other arguments are ignored and the cached instance
                    // is returned unchanged.
                    return INSTANCE
                        ?: Repository(context, certificateSettings, dbRepository, production).also {
                            INSTANCE = it
                        }
                }
    }
    /**
     * Reads the pending command. On success, the message slot holds commandId and the data slot
     * holds the "attributes" object from the decrypted command's jwsData.
     */
    fun commandRepositoryAsync() : Deferred<RequestResult> = async(Dispatchers.IO) {
        try{
            val requestBuilder = Request.Builder()
            requestBuilder.addHeader("Accept", "application/json")
            requestBuilder.addHeader("Content-Type", "application/json")

            val baseUrl = AppSettings.getCrkUrl(dbRepository)
            val fullUrl = "$baseUrl/api/Repository/Command"
            val request = requestBuilder.url(fullUrl).get()
            val response = client.newCall(request.build()).execute()
            val responseString = response.body?.string()
            // The body is read into a string before closing, and code and isSuccessful stay
            // readable after close.
            response.close()

            // Only exactly 200 takes the decode path. Another 2xx code such as 204 goes to the
            // else branch with success true, an empty id and null data.
            if (response.code == 200 && responseString != null) {
                val jObj = JSONObject(responseString)
                val commandId = jObj.getString("commandId")
                val encryptedCommand = jObj.getString("encryptedCommand")
                // A missing key or undecodable command throws here and is handled by the catch
                // below, so the caller sees code 0.
                val decodedCommand = CRKUtils.decodeEncryptedCommand(encryptedCommand, dbRepository)
                val decodedJsonObject = JSONObject(decodedCommand.jwsData)
                val evidenceAttributes = decodedJsonObject.getJSONObject("attributes")
                postRequestStatus(response.isSuccessful)
                return@async RequestResult(response.isSuccessful, response.code, commandId, evidenceAttributes)
            } else {
                postRequestStatus(response.isSuccessful, "${response.code} $responseString")
                return@async RequestResult(response.isSuccessful, response.code, "", null)
            }
        }
        catch (ex: Exception) {
            postRequestStatus(false, ex.message.toString() )
            // Network and parse failures are reported with code 0 and the exception message in the
            // message slot.
            return@async RequestResult(false, 0, ex.message.toString(), null)
        }
    }

    /**
     * Posts to the same path as the GET, with the command id, the current time and a fixed Code of
     * "0".
     */
    fun confirmCommandRepositoryAsync(commandId: String) : Deferred<RequestResult> = async(Dispatchers.IO) {
        try {
            val jsonParamsAsString = JSONObject()
            jsonParamsAsString.put("commandId", commandId)
            jsonParamsAsString.put("ExecTime", DateUtils.currentDateToString())
            jsonParamsAsString.put("Code", "0")
            val body = jsonParamsAsString.toString().toRequestBody(JSON)
            val requestBuilder = Request.Builder()
            requestBuilder.addHeader("Accept", "application/json")
            requestBuilder.addHeader("Content-Type", "application/json")

            val baseUrl = AppSettings.getCrkUrl(dbRepository)
            val fullUrl = "$baseUrl/api/Repository/Command"
            val request = requestBuilder.url(fullUrl).post(body)
            val response = client.newCall(request.build()).execute()
            // On success the body is not read; closing the response discards it.
            return@async if (response.isSuccessful) {
                response.close()
                postRequestStatus(true)
                RequestResult(true, response.code, "", null)
            } else {
                val responseString = response.body?.string()
                response.close()
                postRequestStatus(false, "${response.code} $responseString")
                // A missing body becomes an empty message rather than null.
                RequestResult(false, response.code, responseString ?: "", null)
            }
        }
        catch (ex: Exception) {
            postRequestStatus(false, ex.message.toString() )
            return@async RequestResult(false, 0, ex.message.toString(), null)
        }
    }

    /**
     * Fetches the SAS token. On a 200 response, the raw response text is returned as the message
     * and its parsed form as data.
     */
    fun eventHubSasTokenRepositoryAsync() : Deferred<RequestResult> = async(Dispatchers.IO) {
        try{
            val requestBuilder = Request.Builder()
            requestBuilder.addHeader("Accept", "application/json")
            requestBuilder.addHeader("Content-Type", "application/json")

            val baseUrl = AppSettings.getCrkUrl(dbRepository)
            val fullUrl = "$baseUrl/api/Repository/EventHubSasToken"
            val request = requestBuilder.url(fullUrl).get()
            val response = client.newCall(request.build()).execute()
            val responseString = response.body?.string()
            response.close()

            if (response.code == 200 && responseString != null) {
                val eventHubSasTokenDecoded = responseString.parseEventHubSasToken()
                postRequestStatus(response.isSuccessful)
                return@async RequestResult(response.isSuccessful, response.code, responseString, eventHubSasTokenDecoded)
            } else {
                postRequestStatus(response.isSuccessful, "${response.code} $responseString")
                return@async RequestResult(response.isSuccessful, response.code, responseString ?: "", null)
            }
        }
        catch (ex: Exception) {
            postRequestStatus(false, ex.message.toString() )
            return@async RequestResult(false, 0, ex.message.toString(), null)
        }
    }

    /**
     * The dbRepository parameter is used only to load server certificates, while status saving
     * uses the class's own dbRepository. The JWS data is encrypted for the server's public
     * certificate, cut into pieces of 64000, and each piece is posted to the token's URL with the
     * token as Authorization.
     */
    fun sendRepositoryDataAsync(commandId: String, jwsData: String, jpkSettings: JPKSettings, dbRepository: DBRepository): Deferred<RequestResult> = async(Dispatchers.IO) {
        try{
            val serverCertificate = jpkSettings.getServerCertificatesSettings(dbRepository)
            val serverPublicCertificate = serverCertificate.serverPublicCertificate
            val encodedDecodedIdent =
                JSONUtils.generateCommandString(commandId, jpkSettings.deviceFiscalId)

            val sasToken = jpkSettings.getEventHubSasToken()
            if (sasToken != null) {
                val commandArray =
                    JWEUtils.createEncryptedCommand(
                        jwsData,
                        serverPublicCertificate
                    ).splitStringBySize(64000)
                // A single piece is numbered 0. Several pieces are numbered from 1: three pieces
                // go out as 1, 2 and 3, with only 3 marked final.
                val order = if(commandArray.size > 1) 1 else 0
                for(commandNumber in commandArray.indices){
                    val isFinal = (commandNumber == commandArray.size - 1)
                    val command = commandArray[commandNumber]
                    val body =
                        JSONUtils.generateJWE(encodedDecodedIdent, command, order + commandNumber, isFinal).toRequestBody(JSON)
                    val requestBuilder = Request.Builder()
                    requestBuilder.addHeader("Accept", "application/json")
                    requestBuilder.addHeader("Content-Type", "application/json")
                    requestBuilder.addHeader("Authorization", sasToken.sasValue)
                    val request = requestBuilder.url(sasToken.urlToSend).post(body)
                    val response = client.newCall(request.build()).execute()
                    val responseString = response.body?.string()
                    response.close()
                    // The result of the final piece's response becomes the method's result,
                    // whether it succeeded or not.
                    if(isFinal){
                        postRequestStatus(response.isSuccessful, "${response.code} $responseString")
                        return@async RequestResult(response.isSuccessful, response.code, responseString ?: "", null)

                    }
                    // A failed non-final piece stops the upload, so later pieces are never sent.
                    if(!response.isSuccessful){
                        postRequestStatus(false, "${response.code} $responseString")
                        return@async RequestResult(false, response.code, responseString ?: "", null)
                    }
                }
            }
            // Reached only when there is no SAS token, or when the loop had no piece to send.
            postRequestStatus(false, "401 No token")
            return@async RequestResult(false, 401,"No token", null)
        }
        catch (ex: Exception) {
            postRequestStatus(false, ex.message.toString() )
            return@async RequestResult(false, 0, ex.message.toString(), null)
        }
    }

    /**
     * Posts the status event at once on the calling thread. The date and message are then saved in
     * a separate coroutine that the caller does not wait for.
     */
    private fun postRequestStatus(success: Boolean, errorMsg: String? = ""){
        // A null message is posted as an empty string.
        EventBus.getDefault().post(CrkApiStatusEvent(success, errorMsg ?: ""))
        launch(Dispatchers.IO) {
            val currentDate = DateUtils.currentDate
            Preferences.saveDate(
                dbRepository,
                PreferencesKey.DataCrkApiConnectionDate,
                currentDate
            )
            Preferences.saveValue(
                dbRepository,
                PreferencesKey.DataCrkApiConnectionErrorMessage,
                if (success) "" else errorMsg ?: "Error"
            )
        }
    }
}
