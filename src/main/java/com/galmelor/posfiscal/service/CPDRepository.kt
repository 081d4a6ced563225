/*
 * Sends fiscal-device commands to a remote command endpoint over HTTP and turns each response into
 * a RequestResult, or into a FirmwareCheckStatus for the firmware check. Each public method starts
 * a coroutine on the IO dispatcher and returns its Deferred. Inside, it builds either a JSON POST
 * body or a GET query carrying a command id, runs the call synchronously on the inherited client,
 * and maps the outcome. Every outcome also goes through postRequestStatus, which notifies EventBus
 * subscribers and stores the time and error text of the last exchange in preferences. The base URL
 * is read from AppSettings on every call, and the companion keeps one shared instance that is
 * rebuilt whenever the certificate settings id changes.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.AppConfig
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.db.beans.config.ServerCertificateSettings
import com.galmelor.posfiscal.models.events.CrkApiStatusEvent
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.crk.FirmwareCheckStatus
import com.galmelor.posfiscal.utils.crk.FiscalStatus
import com.galmelor.posfiscal.utils.crk.Schedule
import com.galmelor.posfiscal.utils.exceptions.CRKException
import com.galmelor.posfiscal.utils.jwe.JSONUtils
import com.galmelor.posfiscal.utils.usecase.TurnOnReadOnlyReason
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.IOException
import java.util.Date

/**
 * The constructor forwards certificateSettings and production to AbstractRepository.
 * certificateSettings is also kept here as a private property because kfdAsync reads it for the
 * request body and getInstance compares its id.
 */
class CPDRepository(
    val app: POSFiscalApp,
    private var certificateSettings: CertificateSettings,
    val dbRepository: DBRepository,
    production: Boolean
) : AbstractRepository(app, certificateSettings, production) {
    /**
     * Posts the event synchronously, so subscribers see it before the preference writes below are
     * made. A null errorMessage reaches the event as "", and success calls rely on the "" default.
     */
    private fun postRequestStatus(isSuccessful: Boolean, errorMessage: String? = "") {
        EventBus.getDefault().post(CrkApiStatusEvent(isSuccessful, errorMessage ?: ""))
        // Fire-and-forget: the caller does not wait for these writes, so anything that reads the
        // preferences right after a request may still see the previous values.
        launch(Dispatchers.IO) {
            Preferences.saveDate(
                dbRepository = dbRepository,
                preferencesKey = PreferencesKey.CommandCrkApiConnectionDate,
                value = DateUtils.currentDate
            )

            // Success clears the stored message to "". On failure only null is replaced by
            // "Error", so an empty message stays empty. For example, postRequestStatus(false,
            // null) sends "" to subscribers but stores "Error".
            Preferences.saveValue(
                dbRepository = dbRepository,
                preferencesKey = PreferencesKey.CommandCrkApiConnectionErrorMessage,
                value = if(!isSuccessful) errorMessage ?: "Error" else ""
            )
        }
    }

    /**
     * Runs in two phases. First it builds the body, then it sends it. A failure in either phase
     * yields a result with code 0, meaning no HTTP status was obtained. This is the only command
     * whose body uses certificateSettings.
     */
    fun kfdAsync(deviceFiscalId: String): Deferred<RequestResult> = async(Dispatchers.IO) {
        var formBody: RequestBody
        val builder: Request.Builder

        // Body building has its own try so that a JSON or settings failure is reported without any
        // network call being made.
        try {
            formBody = JSONUtils.generateKFDJson(deviceFiscalId, certificateSettings).toRequestBody(
                JSON
            )
            builder = Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
        } catch (e2: Exception) {
            postRequestStatus(false, e2.message, )
            // Exits the coroutine early. The exception message is stringified, so a message-less
            // exception gives the text "null" here and "" in the event.
            return@async RequestResult(false, 0, e2.message.toString())
        }
        // Second phase: POSTs to "<base>/Command", with the base URL read from stored settings at
        // this moment.
        return@async try {
                builder.url("${AppSettings.getCrkCommandUrl(dbRepository)}/Command").post(formBody)
                val executeRequest =
                    client.newCall(builder.build()).execute()
                if (!executeRequest.isSuccessful) {
                    // On a non-2xx status the body text becomes the error message. A missing body
                    // throws IOException, which the catch below turns into code 0 with "Empty
                    // response".
                    val errorMessage = executeRequest.body?.source()?.readUtf8() ?: throw IOException("Empty response")
                    executeRequest.close()
                    // Example: a 400 response with body "bad" posts "400 bad" and returns
                    // RequestResult(false, 400, "bad").
                    postRequestStatus(false, "${executeRequest.code} $errorMessage")
                    RequestResult(false, executeRequest.code, errorMessage)
                } else {
                    // On success the body is never read, and only the status code is returned.
                    executeRequest.close()
                    postRequestStatus(true)
                    RequestResult(true, executeRequest.code)
                }
            } catch (e: Exception) {
                // Covers transport errors, the missing-body case above, and URL errors from
                // AppSettings, so none of them escape the Deferred as exceptions.
                postRequestStatus(false, e.message)
                RequestResult(false, 0, e.message.toString())
            }
    }

    /**
     * Follows the same two-phase flow as kfdAsync. The body carries the device id, the numeric
     * type of the read-only reason, and lastJpkId.
     */
    fun eflAsync(deviceFiscalId: String, reasonReadOnly: TurnOnReadOnlyReason, lastJpkId: Long): Deferred<RequestResult> = async(Dispatchers.IO) {
        var formBody: RequestBody
        val builder: Request.Builder

        try {
            formBody = JSONUtils.generateEFLJson(deviceFiscalId, reasonReadOnly.type, lastJpkId).toRequestBody(
                JSON
            )
            builder = Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
        } catch (e2: Exception) {
            postRequestStatus(false, e2.message, )
            return@async RequestResult(false, 0, e2.message.toString())
        }
        return@async try {
                builder.url("${AppSettings.getCrkCommandUrl(dbRepository)}/Command").post(formBody)
                val executeRequest =
                    client.newCall(builder.build()).execute()
                if (!executeRequest.isSuccessful) {
                    val errorMessage = executeRequest.body?.source()?.readUtf8() ?: throw IOException("Empty response")
                    executeRequest.close()
                    postRequestStatus(false, "${executeRequest.code} $errorMessage")
                    RequestResult(false, executeRequest.code, errorMessage)
                } else {
                    executeRequest.close()
                    postRequestStatus(true)
                    RequestResult(true, executeRequest.code)
                }
            } catch (e: Exception) {
                postRequestStatus(false, e.message)
                RequestResult(false, 0, e.message.toString())
            }
    }

    /**
     * Follows the same two-phase flow as kfdAsync, with a body built from the device id alone.
     */
    fun fpdAsync(deviceFiscalId: String): Deferred<RequestResult> = async(Dispatchers.IO) {
        var formBody: RequestBody
        val builder: Request.Builder

        try {
            formBody = JSONUtils.generateFPDJson(deviceFiscalId).toRequestBody(
                JSON
            )
            builder = Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
        } catch (e2: Exception) {
            postRequestStatus(false, e2.message, )
            return@async RequestResult(false, 0, e2.message.toString())
        }
        return@async try {
            builder.url("${AppSettings.getCrkCommandUrl(dbRepository)}/Command").post(formBody)
            val executeRequest =
                client.newCall(builder.build()).execute()
            if (!executeRequest.isSuccessful) {
                val errorMessage = executeRequest.body?.source()?.readUtf8() ?: throw IOException("Empty response")
                executeRequest.close()
                postRequestStatus(false, "${executeRequest.code} $errorMessage")
                RequestResult(false, executeRequest.code, errorMessage)
            } else {
                executeRequest.close()
                postRequestStatus(true)
                RequestResult(true, executeRequest.code)
            }
        } catch (e: Exception) {
            postRequestStatus(false, e.message)
            RequestResult(false, 0, e.message.toString())
        }
    }

    /**
     * Follows the same two-phase flow as kfdAsync, with a body built from the device id and
     * appConfig.
     */
    fun tttAsync(deviceFiscalId: String, appConfig: AppConfig): Deferred<RequestResult> = async(Dispatchers.IO) {
        var formBody: RequestBody
        val builder: Request.Builder

        try {
            formBody = JSONUtils.generateTTTJson(deviceFiscalId, appConfig).toRequestBody(
                JSON
            )
            builder = Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
        } catch (e2: Exception) {
            postRequestStatus(false, e2.message, )
            return@async RequestResult(false, 0, e2.message.toString())
        }
        return@async try {
            builder.url("${AppSettings.getCrkCommandUrl(dbRepository)}/Command").post(formBody)
            val executeRequest =
                client.newCall(builder.build()).execute()
            if (!executeRequest.isSuccessful) {
                val errorMessage = executeRequest.body?.source()?.readUtf8() ?: throw IOException("Empty response")
                executeRequest.close()
                postRequestStatus(false, "${executeRequest.code} $errorMessage")
                RequestResult(false, executeRequest.code, errorMessage)
            } else {
                executeRequest.close()
                postRequestStatus(true)
                RequestResult(true, executeRequest.code)
            }
        } catch (e: Exception) {
            postRequestStatus(false, e.message)
            RequestResult(false, 0, e.message.toString())
        }
    }

    /**
     * Follows the same flow as tttAsync, but the body comes from generateTTTDelJson.
     */
    fun tttDelAsync(deviceFiscalId: String, appConfig: AppConfig): Deferred<RequestResult> = async(Dispatchers.IO) {
        var formBody: RequestBody
        val builder: Request.Builder

        try {
            formBody = JSONUtils.generateTTTDelJson(deviceFiscalId, appConfig).toRequestBody(
                JSON
            )
            builder = Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
        } catch (e2: Exception) {
            postRequestStatus(false, e2.message, )
            return@async RequestResult(false, 0, e2.message.toString())
        }
        return@async try {
            builder.url("${AppSettings.getCrkCommandUrl(dbRepository)}/Command").post(formBody)
            val executeRequest =
                client.newCall(builder.build()).execute()
            if (!executeRequest.isSuccessful) {
                val errorMessage = executeRequest.body?.source()?.readUtf8() ?: throw IOException("Empty response")
                executeRequest.close()
                postRequestStatus(false, "${executeRequest.code} $errorMessage")
                RequestResult(false, executeRequest.code, errorMessage)
            } else {
                executeRequest.close()
                postRequestStatus(true)
                RequestResult(true, executeRequest.code)
            }
        } catch (e: Exception) {
            postRequestStatus(false, e.message)
            RequestResult(false, 0, e.message.toString())
        }
    }

    /**
     * Sends a GET with no body, carrying a "TCS" command id built from the device id. Success
     * needs no payload, so only the status code is returned.
     */
    fun pingCPDAsync(deviceFiscalId: String): Deferred<RequestResult> = async(Dispatchers.IO) {
        try {
            val builder = Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
            // The command base URL is fetched from stored settings on every ping.
            val iFRaleDePlata = AppSettings.getCrkCommandUrl(dbRepository)
            val generateCommandString =
                JSONUtils.generateCommandString("TCS", deviceFiscalId)
            builder.url("$iFRaleDePlata/Command?commandId=$generateCommandString").get()
            val executeRequest =
                client.newCall(builder.build()).execute()
            val statusCode = executeRequest.code
            // Any 2xx status, 204 included, counts as success. postRequestStatus then receives
            // isSuccessful directly.
            if (executeRequest.isSuccessful
                || statusCode == 204
            ) {
                executeRequest.close()
                postRequestStatus(executeRequest.isSuccessful)
                RequestResult(true, executeRequest.code)
            } else {
                // On the error path the body is read before the response is closed. Reading after
                // close would fail and turn the result into code 0.
                val errorMessage = executeRequest.body?.source()?.readUtf8() ?: throw IOException("Empty response")
                postRequestStatus(false, "$statusCode $errorMessage")
                executeRequest.close()
                RequestResult(false, executeRequest.code, errorMessage)
            }
        } catch (e: Exception) {
            postRequestStatus(false, e.message)
            RequestResult(false, 0, e.message.toString())
        }
    }

    /**
     * GETs "<base>/SharedKey" and returns the parsed JSON response as the fourth RequestResult
     * argument. Callers receive the raw text in message as well.
     */
    fun getSharedKeysAsync(): Deferred<RequestResult> = async(Dispatchers.IO) {
        try {
            val builder = Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
            val requestUrl = AppSettings.getCrkCommandUrl(dbRepository)
            builder.url("$requestUrl/SharedKey").get()
            val executeRequest =
                client.newCall(builder.build()).execute()
            // The body is read before the status is checked, so a missing body gives code 0 even
            // when the server answered with an error status.
            val errorMessage = executeRequest.body?.source()?.readUtf8() ?: throw IOException("Empty response")
            executeRequest.close()
            // The status code is read after close(). This works because the code comes from the
            // status line, not from the closed body.
            val statusCode = executeRequest.code
            if (executeRequest.isSuccessful) {
                // A success body that is not valid JSON throws here, and the catch turns it into a
                // code-0 failure.
                val responseContentJson = JSONObject(errorMessage)
                postRequestStatus(true)
                RequestResult(true, statusCode, errorMessage, responseContentJson)
            } else {
                postRequestStatus(false, "$statusCode $errorMessage")
                RequestResult(false, executeRequest.code, errorMessage)
            }
        } catch (e: Exception) {
            postRequestStatus(false, e.message)
            RequestResult(false, 0, e.message.toString())
        }
    }

    /**
     * Maps the firmware check to one of four statuses. Ok means the HTTP call succeeded and the
     * reply status was 0. Failure means any other reply status. ServerFailure means a non-2xx
     * response. NetworkFailure means any exception. With throwException set, the Failure and
     * ServerFailure cases throw CRKException instead.
     */
    fun cnfAsync(
        deviceFiscalId: String,
        firmwareMetadata: String,
        firmwareChecksum: String,
        throwException: Boolean
    ): Deferred<FirmwareCheckStatus> = async(Dispatchers.IO) {
        return@async try {
            val builder = Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
            val requestUrl = AppSettings.getCrkCommandUrl(dbRepository)
            val commandId = JSONUtils.generateCommandString("CNF", deviceFiscalId)
            // The firmware metadata and checksum go into the query string next to the "CNF"
            // command id, exactly as given.
            builder.url(
                "$requestUrl/Command?commandId=$commandId&firmwareMetadata=$firmwareMetadata&firmwareChecksum=$firmwareChecksum"
            ).get()

            val executeRequest = client.newCall(builder.build()).execute()

            val statusCode = executeRequest.code

            val errorMessage =
                executeRequest.body?.source()?.readUtf8() ?: throw IOException("Empty response")

            executeRequest.close()

            if (executeRequest.isSuccessful) {
                // Expects command.attributes.status in the reply. A missing key throws
                // JSONException, which the generic catch reports as NetworkFailure.
                val command = JSONObject(errorMessage).getJSONObject("command")
                val attribute = command.getJSONObject("attributes")

                val status = attribute.getInt("status")
                // The exchange is reported as successful before the status is checked, so a
                // nonzero status still posts a successful event.
                postRequestStatus(true)

                // For example, status 0 gives Ok. Status 3 gives Failure, or throws CRKException
                // carrying code 200 and the raw reply when throwException is true.
                if(status != 0){
                    if (throwException) {
                        throw CRKException(
                            requestResult = RequestResult(
                                result = false,
                                responseCode = statusCode,
                                message = errorMessage,
                            ), message = app.getString(R.string.widget_failure_message)
                        )
                    }
                    FirmwareCheckStatus.Failure
                }else{
                    FirmwareCheckStatus.Ok
                }

            } else {
                postRequestStatus(false, "$statusCode $errorMessage")

                if (throwException) {
                    throw CRKException(
                        requestResult = RequestResult(
                            result = false,
                            responseCode = statusCode,
                            message = errorMessage,
                        ), message = app.getString(R.string.widget_failure_message)
                    )
                }
                FirmwareCheckStatus.ServerFailure
            }
        } catch (e: CRKException) {
            throw e
        } catch (e: Exception) {
            postRequestStatus(false, e.message)

            FirmwareCheckStatus.NetworkFailure
        }
    }

    /**
     * Fiscalizes the device. On success it returns a FiscalStatus built from the reply as the
     * RequestResult payload.
     */
    fun mfpAsync(deviceFiscalId: String, taxPayerId: String): Deferred<RequestResult> = async(Dispatchers.IO) {
        var formBody: RequestBody
        val builder: Request.Builder
        var todayDate: Date

        try {
            // The date is captured once, so the date sent in the body and the fiscalizationDate
            // stored in FiscalStatus are the same value.
            todayDate = DateUtils.currentDate
            formBody = JSONUtils.generateMFPJson(deviceFiscalId, taxPayerId, todayDate)
                .toRequestBody(JSON)
            builder = Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
        } catch (e2: Exception) {
            postRequestStatus(false, e2.message, )
            return@async RequestResult(false, 0, e2.message.toString())
        }
        return@async try {
            builder.url("${AppSettings.getCrkCommandUrl(dbRepository)}/Command").post(formBody)
            val executeRequest =
                client.newCall(builder.build()).execute()
            // The body is read for both outcomes. On success it is parsed, and on failure it
            // becomes the error message.
            val errorMessage = executeRequest.body?.source()?.readUtf8() ?: throw IOException("Empty response")
            executeRequest.close()

            if (executeRequest.isSuccessful) {
                val responseJSON = JSONObject(errorMessage)
                var currentObj: JSONObject
                // also() first points currentObj at the attributes. It is reassigned to statusFisc
                // before being read, so code and desc come from statusFisc.
                val attributesObj: JSONObject =
                    responseJSON.getJSONObject("command").getJSONObject("attributes").also {
                        currentObj = it
                    }

                // Copies the three scheduling values into their own object, which is passed to
                // Schedule as its fifth argument. The Schedule fields are then read back from this
                // copy.
                val scheduleObj = JSONObject()
                scheduleObj.put("sendFreqEventHub", attributesObj.getLong("sendFreqEventHub"))
                scheduleObj.put("checkFreqWebApi", attributesObj.getLong("checkFreqWebApi"))
                scheduleObj.put("shippmentType", attributesObj.getString("shippmentType"))

                currentObj = attributesObj.getJSONObject("statusFisc")
                // commandId comes from the top level of the reply, not from the attributes.
                val schedule = Schedule(
                    commandId = responseJSON.getString("commandId"),
                    sendFreqEventHub = scheduleObj.getLong("sendFreqEventHub"),
                    checkFreqWebApi = scheduleObj.getLong("checkFreqWebApi"),
                    shippmentType = scheduleObj.getString("shippmentType"),
                    scheduleObj
                )

                // Every getString or getLong here throws if a key is absent or has the wrong type.
                // Any such error ends in the catch with a code-0 result, even though the HTTP call
                // succeeded.
                val fiscalStatus = FiscalStatus(
                    statusCode = currentObj.getString("code"),
                    desc = currentObj.getString("desc"),
                    cashRegisterNo = attributesObj.getString("cashRegisterNr"),
                    fiscalizationDate = todayDate,
                    schedule = schedule,
                    addressWebAPI = attributesObj.getString("addressWebAPI")
                )
                postRequestStatus(true)
                RequestResult(true, executeRequest.code, errorMessage, fiscalStatus)
            } else {
                postRequestStatus(false, "${executeRequest.code} $errorMessage")
                RequestResult(false, executeRequest.code, errorMessage)
            }
        } catch (e: Exception) {
            postRequestStatus(false, e.message)
            RequestResult(false, 0, e.message.toString())
        }
    }

    /**
     * Fetches the server certificates with a "KCS" command and returns them as a
     * ServerCertificateSettings payload.
     */
    fun kcsAsync(deviceFiscalId: String): Deferred<RequestResult> = async(Dispatchers.IO) {
        try {
            val builder = Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
            val requestUrl = AppSettings.getCrkCommandUrl(dbRepository)
            val commandId = JSONUtils.generateCommandString("KCS", deviceFiscalId)
            builder.url("$requestUrl/Command?commandId=$commandId").get()

            val executeRequest = client.newCall(builder.build()).execute()
            val statusCode = executeRequest.code
            if (!executeRequest.isSuccessful) {
                val errorMessage = executeRequest.body?.source()?.readUtf8() ?: throw IOException("Empty response")

                // Unlike the other commands, the error text goes only to the event and
                // preferences. The returned RequestResult holds the status code without a message.
                postRequestStatus(false, "$statusCode $errorMessage")
                executeRequest.close()
                RequestResult(false, executeRequest.code)
            } else {
                val errorMessage = executeRequest.body?.source()?.readUtf8() ?: throw IOException("Empty response")
                executeRequest.close()
                val commandObject = JSONObject(errorMessage).getJSONObject("command")
                val attributes = commandObject.getJSONObject("attributes")

                val webApiTlsCertificate = attributes.getString("digitalCertificateWebApiTLS")
                val cpdTlsCertificate = attributes.getString("digitalCertificateCPDServerTLS")
                val repoEncryptCertificate = attributes.getString("digitalCertificateRepositoryEncrypt")
                // This local shadows the certificateSettings property, so the repository's own
                // settings are left unchanged.
                val certificateSettings = ServerCertificateSettings(
                    digitalCertificateWebApiTLS = webApiTlsCertificate,
                    digitalCertificateCPDServerTLS = cpdTlsCertificate,
                    digitalCertificateRepositoryEncrypt = repoEncryptCertificate
                )
                postRequestStatus(true)
                RequestResult(true, statusCode, errorMessage, certificateSettings)
            }
        } catch (e: Exception) {
            postRequestStatus(false, e.message)
            RequestResult(false, 0, e.message.toString())
        }
    }

    /**
     * Holds the shared instance used by getInstance.
     */
    companion object {
        @Volatile
        private var instance: CPDRepository? = null

        fun getInstance(
            app: POSFiscalApp,
            certificateSettings: CertificateSettings,
            dbRepository: DBRepository,
            production: Boolean
        ): CPDRepository {
            // Only the certificate settings id is compared. A call with the same id but a
            // different app, dbRepository or production flag gets the cached instance back.
            if (instance != null && instance!!.certificateSettings.id != certificateSettings.id) {
                instance = null
            }

            // Example: a call with id 1 creates instance A, and a second call with id 1 returns A.
            // A call with id 2 builds and caches instance B, and a later call with id 1 then
            // builds a new instance again.
            return instance ?: CPDRepository(app, certificateSettings, dbRepository, production).also { instance = it }
        }
    }
}
