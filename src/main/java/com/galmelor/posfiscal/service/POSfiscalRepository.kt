/*
 * Wraps each call the fiscal device makes to its remote API in a coroutine that returns a Deferred
 * RequestResult. Most calls follow the same path: build a JSON body or a GET request, add the
 * shared Basic credentials and a per-call Token header, and run the request synchronously on the
 * IO dispatcher. The body is read before the response is closed, and the outcome is recorded
 * through postRequestStatus. Any thrown exception becomes a RequestResult with code 0. Results are
 * persisted in Preferences and broadcast over EventBus, so that a combined connection status stays
 * current for both the command API and the data API.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.ConnectedDevice
import com.galmelor.posfiscal.db.beans.base.RepositoryPrintImageContainer
import com.galmelor.posfiscal.db.beans.config.AppConfig
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.db.beans.config.RegistrationForm
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.models.events.InternalApiStatusEvent
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.ReportType
import com.galmelor.posfiscal.utils.jwe.Base64Utils
import com.galmelor.posfiscal.utils.jwe.JPKReceiptUtils
import com.galmelor.posfiscal.utils.jwe.JPKUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import logging.logException
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import okhttp3.logging.HttpLoggingInterceptor
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Holds no mutable state of its own apart from the HTTP client and credentials. Every persisted
 * value goes through dbRepository, whether it is connection dates, error messages, config or JWS
 * data.
 */
class POSfiscalRepository(val dbRepository: DBRepository) : CoroutineScope {

    companion object {
        @Volatile
        private var instance: POSfiscalRepository? = null
        /**
         * Returns the cached repository when one exists. Otherwise it builds one from the
         * application's dbRepository and stores it, so later callers share the same client and
         * scope.
         */
        fun getInstance(app: POSFiscalApp): POSfiscalRepository {
            return instance ?: POSfiscalRepository(app.dbRepository).also { instance = it }
        }
    }

    /**
     * The context is only Dispatchers.IO, so every launch and async in this class runs on the IO
     * thread pool. Blocking execute() calls therefore stay off the caller's thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO

    /**
     * Computed once as a Basic authorization header value and attached as "Authorization" to every
     * API request below.
     */
    internal val credentials: String = Credentials.basic("p", "b")

    /**
     * One client is shared by all requests. A connection or read that exceeds 30 seconds throws,
     * and the calling method's catch block then reports it with result code 0.
     */
    val client = OkHttpClient.Builder().run {
        addInterceptor(HttpLoggingInterceptor())
        connectTimeout(30L, TimeUnit.SECONDS)
        readTimeout(30L, TimeUnit.SECONDS)
        build()
    }

    /**
     * Turns an HTTP status into the short message that is stored as the last connection error.
     * Unlisted codes fall through to "Error": for example, 404 maps to "Error" and 502 maps to
     * "Internal server error". For successful calls the message is never stored, because both
     * status methods save an empty value instead.
     */
    private fun parseErrorCode(code: Int): String {
        return when (code) {
            200, 204 -> "Success"
            401 -> "Unauthorized"
            403 -> "Forbidden"
            409 -> "Conflict"
            400 -> "Bad request"
            422 -> "Unprocessable entity"
            500, 501, 502, 503, 504 -> "Internal server error"
            // Code 0 is not an HTTP status. It is the value every catch block in this class passes
            // when the request threw before a response arrived.
            0 -> "Connection error"
            else -> "Error"
        }
    }

    /**
     * Records the outcome of a data-API call and broadcasts the combined status. It mirrors
     * postRequestStatus with the two preference keys swapped.
     */
    internal fun postDataRequestStatus(isSuccessful: Boolean, code: Int = 200) {
        val errorMessage = parseErrorCode(code)
        launch(Dispatchers.IO) {
            // The date is stored on every call, whether it succeeded or failed, so it marks the
            // last attempt rather than the last success.
            Preferences.saveDate(dbRepository, PreferencesKey.DataApiConnectionDate, DateUtils.getCurrentDate())
            // An empty stored message means the last data-API call succeeded. The event logic in
            // both status methods relies on that emptiness.
            Preferences.saveValue(
                dbRepository,
                PreferencesKey.DataApiConnectionErrorMessage,
                if (isSuccessful) "" else errorMessage
            )
            // Reads the other API's last error after saving this one's. The broadcast flag is
            // therefore true only when both APIs last succeeded. For example, a command call that
            // failed with 401 leaves "Unauthorized" stored, so a later successful data call still
            // posts false.
            val commandApiError = Preferences.getValue(dbRepository, PreferencesKey.CommandApiConnectionErrorMessage, "")
            EventBus.getDefault().post(InternalApiStatusEvent(isSuccessful && commandApiError.isEmpty()))
        }
    }

    /**
     * Called by every request method in this class after each attempt. It stores the command-API
     * date and error message, then posts InternalApiStatusEvent with the combined state of both
     * APIs.
     */
    internal fun postRequestStatus(isSuccess: Boolean, resultCode: Int) {
        val errorMessage = parseErrorCode(resultCode)
        // The work runs in a separately launched coroutine, so the caller's RequestResult is
        // returned without waiting for the preference writes or the event.
        launch(Dispatchers.IO) {
            Preferences.saveDate(dbRepository, PreferencesKey.CommandApiConnectionDate, DateUtils.getCurrentDate())
            Preferences.saveValue(
                dbRepository,
                PreferencesKey.CommandApiConnectionErrorMessage,
                if (isSuccess) "" else errorMessage
            )
            // The default of "" makes a data API that has never been contacted count as healthy.
            // In that case the event depends on this call alone.
            val dataApiError = Preferences.getValue(dbRepository, PreferencesKey.DataApiConnectionErrorMessage, "")
            EventBus.getDefault().post(InternalApiStatusEvent(isSuccess && dataApiError.isEmpty()))
        }
    }

    /**
     * Posts an empty JSON object to the fiscalization cancel endpoint. Only the status code
     * matters here: the result message is always empty, even on failure.
     */
    fun cancelFiscalizationAsync(token: String): Deferred<RequestResult> {
        return async(Dispatchers.IO) {
            try {
                val jwePayload =  JSONObject()
                val body = jwePayload.toString().toRequestBody(JSON)
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("Authorization", credentials)
                    addHeader("Accept-Language", Locale.getDefault().language)
                    addHeader("Token", token)
                    url("${AppSettings.getApiUrl(dbRepository)}/device/fiscalization/cancel")
                    post(body)
                }
                // The response is closed at once because the body is never read. Only isSuccessful
                // and code are used afterwards, and both stay available after closing.
                client.newCall(requestBuilder.build()).execute().let { response ->
                    response.close()
                    postRequestStatus(response.isSuccessful, response.code)
                    RequestResult(
                        result = response.isSuccessful,
                        responseCode = response.code,
                        message = ""
                    )
                }
            } catch (e: Exception) {
                logException(POSfiscalRepository::class, e)
                postRequestStatus(false, 0)
                RequestResult(false, 0, e.message.toString())
            }
        }
    }

    /**
     * Fetches the device record with a GET request. On a 2xx response with a body, the parsed
     * JSONObject is attached as extraObject and the raw text is kept as message.
     */
    fun checkDeviceAsync(token: String): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            try {
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("Authorization", credentials)
                    addHeader("Accept-Language", Locale.getDefault().language)
                    addHeader("Token", token)
                    url("${AppSettings.getApiUrl(dbRepository)}/device")
                    get()
                }
                // The body is read in full before close(), since closing the response releases its
                // stream and a later read would fail.
                client.newCall(requestBuilder.build()).execute().let { response ->
                    val bodyResponse = response.body?.source()?.readUtf8()
                    response.close()
                    postRequestStatus(response.isSuccessful, response.code)
                    // If the body is not valid JSON, the JSONObject constructor throws. The catch
                    // block then returns code 0 and posts a second, failing status after the
                    // successful one already posted.
                    if (response.isSuccessful && bodyResponse != null) {
                        val json = JSONObject(bodyResponse)
                        RequestResult(
                            result = true,
                            responseCode = response.code,
                            message = bodyResponse,
                            extraObject = json
                        )
                    } else {
                        RequestResult(
                            result = response.isSuccessful,
                            responseCode = response.code,
                            message = bodyResponse ?: ""
                        )
                    }
                }
            } catch (e: Exception) {
                logException(POSfiscalRepository::class, e)
                postRequestStatus(false, 0)
                RequestResult(false, 0, e.message.toString())
            }
        }

    /**
     * Fetches the fiscalization form for the device. A 404 is treated differently for connection
     * status than for the result.
     */
    fun checkFormAsync(token: String): Deferred<RequestResult> {
        return async(Dispatchers.IO) {
            try {
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("Authorization", credentials)
                    addHeader("Accept-Language", Locale.getDefault().language)
                    addHeader("Token", token)
                    url("${AppSettings.getApiUrl(dbRepository)}/device/fiscalization_form")
                    get()
                }
                client.newCall(requestBuilder.build()).execute().let { response ->
                    val bodyResponse = response.body?.source()?.readUtf8()
                    response.close()
                    // A 404 still counts as a healthy connection for the status event, because the
                    // server answered. The returned result stays false with code 404, and callers
                    // can use that to tell that no form exists.
                    postRequestStatus(response.isSuccessful || response.code == 404, response.code)
                    if (response.isSuccessful && bodyResponse != null) {
                        val json = JSONObject(bodyResponse)
                        RequestResult(
                            result = true,
                            responseCode = response.code,
                            message = bodyResponse,
                            extraObject = json
                        )
                    } else {
                        RequestResult(
                            result = response.isSuccessful,
                            responseCode = response.code,
                            message = bodyResponse ?: ""
                        )
                    }
                }
            } catch (e: Exception) {
                logException(POSfiscalRepository::class, e)
                postRequestStatus(false, 0)
                RequestResult(false, 0, e.message.toString())
            }

        }
    }

    /**
     * Delegates to confirmFiscalization on the IO dispatcher. Note that the arguments are passed
     * in the order recordNo, dbKey, token, which differs from this method's own parameter order.
     */
    fun confirmFiscalizationAsync(recordNo: String, token: String, dbKey: String): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            confirmFiscalization(recordNo, dbKey, token)
        }

    /**
     * Posts the SMS code together with the owner's PIN to the SMS confirmation endpoint. The
     * response body text is returned as message whether the call succeeds or fails.
     */
    fun confirmSMSAsync(token: String, code: String, ownerPin: String): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            try {
                // The body is sent as flat JSON with the keys code and owner_pin, not wrapped
                // under an outer key the way the report and e-receipt payloads are.
                val json = JSONObject().apply {
                    put("code", code)
                    put("owner_pin", ownerPin)
                }
                val jwePayload = json.toString()
                val body = jwePayload.toRequestBody(JSON)
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("Authorization", credentials)
                    addHeader("Accept-Language", Locale.getDefault().language)
                    addHeader("Token", token)
                    url("${AppSettings.getApiUrl(dbRepository)}/device/sms_request/confirmation")
                    post(body)
                }
                client.newCall(requestBuilder.build()).execute().let { response ->
                    val responseBody = response.body?.source()?.readUtf8()
                    response.close()
                    postRequestStatus(response.isSuccessful, response.code)
                    RequestResult(
                        result = response.isSuccessful,
                        responseCode = response.code,
                        message = responseBody ?: ""
                    )
                }
            } catch (e: Exception) {
                logException(POSfiscalRepository::class, e)
                postRequestStatus(false, 0)
                RequestResult(false, 0, e.message.toString())
            }
        }

    /**
     * Downloads the product list. Unlike the other GET calls, the URL comes from
     * AppSettings.getProductsUrl rather than being built from the API base URL.
     */
    fun fetchItemsAsync(token: String): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            try {
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("Authorization", credentials)
                    addHeader("Accept-Language", Locale.getDefault().language)
                    addHeader("Token", token)
                    url(AppSettings.getProductsUrl(dbRepository))
                    get()
                }
                client.newCall(requestBuilder.build()).execute().let { response ->
                    val responseCode = response.code
                    // The response is parsed as a JSONArray, not a JSONObject. A successful body
                    // that is a JSON object would make JSONArray throw, and the catch block would
                    // then return code 0.
                    val bodyResponse = response.body?.source()?.readUtf8()
                    response.close()
                    postRequestStatus(response.isSuccessful, responseCode)
                    if (response.isSuccessful && bodyResponse != null) {
                        RequestResult(
                            result = true,
                            responseCode = responseCode,
                            message = bodyResponse,
                            extraObject = JSONArray(bodyResponse)
                        )
                    } else {
                        RequestResult(
                            result = response.isSuccessful,
                            responseCode = response.code,
                            message = bodyResponse ?: ""
                        )
                    }
                }
            } catch (e: Exception) {
                logException(POSfiscalRepository::class, e)
                postRequestStatus(false, 0)
                RequestResult(false, 0, e.message.toString())
            }
        }

    /**
     * Fetches the device certificates. Success here is decided by the exact code 200, not by any
     * 2xx status.
     */
    fun getCertsAsync(token: String): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            try {
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("Authorization", credentials)
                    addHeader("Accept-Language", Locale.getDefault().language)
                    addHeader("Token", token)
                    url("${AppSettings.getApiUrl(dbRepository)}/device/certificates")
                    get()
                }
                client.newCall(requestBuilder.build()).execute().let { response ->
                    val responseCode = response.code
                    val bodyResponse = response.body?.source()?.readUtf8()
                    postRequestStatus(response.isSuccessful, responseCode)
                    // Only a 200 with a body gets a parsed extraObject. A 201 with a body, for
                    // example, takes the else branch and yields result true with the raw text but
                    // no extraObject.
                    if (responseCode == 200 && bodyResponse != null) {
                        RequestResult(
                            result = response.isSuccessful,
                            responseCode = responseCode,
                            message = bodyResponse,
                            extraObject = JSONObject(bodyResponse)
                        )
                    } else {
                        RequestResult(
                            result = response.isSuccessful,
                            responseCode = response.code,
                            message = bodyResponse ?: ""
                        )
                    }
                }
            } catch (e: Exception) {
                logException(POSfiscalRepository::class, e)
                postRequestStatus(false, 0)
                RequestResult(false, 0, e.message.toString())
            }
        }

    /**
     * Requests the device configuration. It identifies the device through firmware metadata,
     * checksum and serial-number headers taken from the stored AppConfig.
     */
    fun getConfigAsync(token: String): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            try {
                // The config is read from the database inside the try block, so a failing lookup
                // is reported the same way as a network failure, with code 0.
                val config = dbRepository.getAppConfig()
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("Authorization", credentials)
                    addHeader("Token", token)
                    addHeader("Firmware-Metadata", config.firmwareMetadata)
                    addHeader("Firmware-Checksum", config.firmwareChecksum)
                    addHeader("Serial-Number", config.identifier)
                    // Build-Id and App-Version are fixed header values written into this method,
                    // not read from the config.
                    addHeader("Build-Id", "1300")
                    addHeader("App-Version", "1.3.0")
                    addHeader("Accept-Language", Locale.getDefault().language)
                    url("${AppSettings.getApiUrl(dbRepository)}/device/config")
                    get()
                }
                client.newCall(requestBuilder.build()).execute().let { response ->
                    val responseCode = response.code
                    val bodyResponse = response.body?.source()?.readUtf8()
                    postRequestStatus(response.isSuccessful, responseCode)
                    // Successful responses leave early through return@async. A 204 returns result
                    // true with an empty message and an empty fourth argument, since there is no
                    // body to parse.
                    if(response.isSuccessful) {
                        if(responseCode == 204) return@async RequestResult(true, responseCode, "", "")
                        else if(bodyResponse != null)
                            return@async RequestResult(
                                result = true,
                                responseCode = responseCode,
                                message = bodyResponse,
                                extraObject = JSONObject(bodyResponse)
                            )
                    }
                    // Reached by every non-2xx response, and also by a 2xx response other than 204
                    // whose body is null. It reports isSuccessful with the raw body text.
                    RequestResult(
                        result = response.isSuccessful,
                        responseCode = response.code,
                        message = bodyResponse ?: ""
                    )
                }
            } catch (e: Exception) {
                logException(POSfiscalRepository::class, e)
                postRequestStatus(false, 0)
                RequestResult(false, 0, e.message.toString())
            }
        }

    /**
     * Asks the API for a presigned upload URL for a report file, sending the file's name,
     * extension, the locale and the caller's boundaryId. The parsed response is returned as
     * extraObject.
     */
    fun getReportUrl(boundaryId: UUID, file: File, token: String): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            try {
                // JSONObject.put returns the same object, so run yields the filled payload, which
                // is then nested under the "report" key.
                val jwePayload = JSONObject().run {
                    put("locale", Locale.getDefault().language)
                    // The extension is the text after the last dot, or empty when there is none.
                    // For example, "sales.csv" gives "csv" and "report" gives an empty value.
                    put("file_extension", file.name.substringAfterLast('.', ""))
                    put("file_name", file.name)
                    put("boundary_id", boundaryId)
                }
                val json = JSONObject().apply {
                    put("report", jwePayload)
                }
                val body = json.toString().toRequestBody(JSON)
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("Authorization", credentials)
                    addHeader("Accept-Language", Locale.getDefault().language)
                    addHeader("Token", token)
                    url("${AppSettings.getApiUrl(dbRepository)}/device/report/create_presigned_url")
                    post(body)
                }
                client.newCall(requestBuilder.build()).execute().let { response ->
                    val bodyResponse = response.body?.source()?.readUtf8()
                    response.close()
                    postRequestStatus(response.isSuccessful, response.code)
                    if (response.isSuccessful && bodyResponse != null) {
                        val json = JSONObject(bodyResponse)
                        RequestResult(
                            result = true,
                            responseCode = response.code,
                            message = bodyResponse,
                            extraObject = json
                        )
                    } else {
                        // This branch always sets result to false. A 2xx response with no body
                        // therefore also counts as a failure here, while the status event still
                        // records success.
                        RequestResult(
                            result = false,
                            responseCode = response.code,
                            message = bodyResponse ?: ""
                        )
                    }
                }
            } catch (e: Exception) {
                logException(POSfiscalRepository::class, e)
                postRequestStatus(false, 0)
                RequestResult(false, 0, e.message.toString())
            }
        }

    /**
     * Posts an empty JSON object to the lock endpoint. The response body, if any, is returned as
     * message.
     */
    fun lockDeviceAsync(token: String): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            try {
                val json = JSONObject()
                val body = json.toString().toRequestBody(JSON)
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("Authorization", credentials)
                    addHeader("Accept-Language", Locale.getDefault().language)
                    addHeader("Token", token)
                    url("${AppSettings.getApiUrl(dbRepository)}/device/lock")
                    post(body)
                }
                client.newCall(requestBuilder.build()).execute().let { response ->
                    val bodyResponse = response.body?.source()?.readUtf8()
                    response.close()
                    postRequestStatus(response.isSuccessful, response.code)
                    RequestResult(
                        result = response.isSuccessful,
                        responseCode = response.code,
                        message = bodyResponse ?: ""
                    )
                }
            } catch (e: Exception) {
                logException(POSfiscalRepository::class, e)
                postRequestStatus(false, 0)
                RequestResult(false, 0, e.message.toString())
            }
        }

    /**
     * Runs patchForm on the IO dispatcher and returns its RequestResult unchanged.
     */
    fun patchFormAsync(subject: Subject, token: String): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            patchForm(subject, token)
        }

    /**
     * Sends an electronic receipt, as a PNG image plus receipt identifiers and JPK data, to an
     * optional email address or phone number. The payload is wrapped under the "eReceipt" key.
     */
    fun postEReceiptAsync(
        email: String?, phoneNo: String?,
        file: ByteArrayOutputStream, receipt: Receipt,
        token: String, jpkSettings: JPKSettings, subject: Subject
    ): Deferred<RequestResult> {
        return async(Dispatchers.IO) {
            try {
                // The sender shown on the e-receipt is the logged-in cashier. When no cashier is
                // set, it falls back to the device owner from the database.
                val currentUser = CurrentCashier.getCurrentCashier()
                    ?: dbRepository.getOwner()
                // Loads the stored JWS data for the receipt's JPK number. Its data field is sent
                // alongside a freshly built JWE of the same receipt.
                val jws = dbRepository.getJWSData(receipt.jpkNo)
                val jwePayload = JSONObject().apply {
                    // Email and phone are added only when non-null, so the server sees the key
                    // missing rather than a null value. A call with both null sends neither.
                    email?.let { put("email", it) }
                    phoneNo?.let { put("phone_number", it) }
                    put("file_extension", "png")
                    put("locale", Locale.getDefault().language)
                    put("receipt_id", receipt.id.toString())
                    put("qr_code", receipt.qrCode)
                    put("lottery_qr_code", receipt.lotteryCode)
                    put("sender", currentUser.fullName)
                    put("receipt_created_at", DateUtils.dateToString(receipt.createdAt))
                    put("document_number", receipt.documentNoFormatted)
                    put("receipt_number", receipt.receiptNoFormatted)
                    put("jpk_id", receipt.JPKID)
                    put("subject", JPKUtils.createSubjectJSON(jpkSettings, subject))
                    put("jws", jws.data)
                    put(
                        "jwe",
                        JPKReceiptUtils.createReceiptJWE(receipt, jpkSettings, subject).toString()
                    )
                    // The rendered image bytes are embedded inline as Base64, which matches the
                    // file_extension of png set above.
                    put("file", Base64Utils.convertOutputStreamToBase64(file))
                }
                val json = JSONObject().apply {
                    put("eReceipt", jwePayload)
                }
                val body = json.toString().toRequestBody(JSON)
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("Authorization", credentials)
                    addHeader("Accept-Language", Locale.getDefault().language)
                    addHeader("Token", token)
                    url("${AppSettings.getApiUrl(dbRepository)}/device/e_receipt")
                    post(body)
                }
                client.newCall(requestBuilder.build()).execute().let { response ->
                    val bodyResponse = response.body?.source()?.readUtf8()
                    response.close()
                    postRequestStatus(response.isSuccessful, response.code)
                    RequestResult(
                        result = response.isSuccessful,
                        responseCode = response.code,
                        message = bodyResponse ?: ""
                    )
                }
            } catch (e: Exception) {
                logException(POSfiscalRepository::class, e)
                postRequestStatus(false, 0)
                RequestResult(false, 0, e.message.toString())
            }
        }
    }
    /**
     * Runs postFile on the IO dispatcher. The arguments are passed in the order boundaryId,
     * preSignedUrl, formBody, which differs from this method's own parameter order.
     */
    fun postFileAsync(boundaryId: UUID, formBody: RequestBody, preSignedUrl: String): Deferred<RequestResult> =
            async(Dispatchers.IO) {
                postFile(boundaryId, preSignedUrl, formBody)
            }
    /**
     * Emails a sales report by embedding the whole file as Base64 in the JSON body. The filter
     * fields describe which data the report covers.
     */
    fun postSaleReportFileAsync(
        email: String, filter: Filter?, file: File, token: String, reportType: ReportType
    ): Deferred<RequestResult> = async(Dispatchers.IO) {
        try {
            val currentCashier = CurrentCashier.getCurrentCashier()
                ?: dbRepository.getOwner()
            // Each filter field that is absent falls back to notEmptyString. As a result, every
            // key is present in the payload even when filter is null.
            val notEmptyString = ""
            val jwePayload = JSONObject().run {
                put("report_type", reportType.serializedName)
                put("email", email)
                // The entire file is read into memory and encoded, so the request body grows with
                // the file size, at roughly four Base64 characters for every three bytes.
                put("file", Base64Utils.convertFileToBase64(file))
                put("payment_type", filter?.paymentType?.name ?: notEmptyString)
                put("date_from", filter?.from?.time?.toString() ?: notEmptyString)
                put("date_to", filter?.end?.time?.toString() ?: notEmptyString)
                put("cashier", filter?.cashier?.fullName ?: notEmptyString)
                // event_type is filled from a number property when present and from notEmptyString
                // otherwise. The JSON type of this key can therefore differ from call to call.
                put("event_type", filter?.eventType?.number ?: notEmptyString)
                put("sender", currentCashier.fullName)
                put("locale", Locale.getDefault().language)
                put("file_extension", file.name.substringAfterLast('.', ""))
            }
            val json = JSONObject().apply {
                put("report", jwePayload)
            }
            val body = json.toString().toRequestBody(JSON)
            val requestBuilder = Request.Builder().apply {
                addHeader("Accept", "application/json")
                addHeader("Content-Type", "application/json")
                addHeader("Authorization", credentials)
                addHeader("Accept-Language", Locale.getDefault().language)
                addHeader("Token", token)
                url("${AppSettings.getApiUrl(dbRepository)}/device/report")
                post(body)
            }
            client.newCall(requestBuilder.build()).execute().let { response ->
                val bodyResponse = response.body?.source()?.readUtf8()
                response.close()
                postRequestStatus(response.isSuccessful, response.code)
                RequestResult(
                    result = response.isSuccessful,
                    responseCode = response.code,
                    message = bodyResponse ?: ""
                )
            }
        } catch (e: Exception) {
            logException(POSfiscalRepository::class, e)
            postRequestStatus(false, 0)
            RequestResult(false, 0, e.message.toString())
        }
    }
    /**
     * Builds the same report request as postSaleReportFileAsync, but references an already stored
     * file by blobKey instead of embedding its bytes. It also sends no file_extension.
     */
    fun postSaleReportUrlAsync(
        blobKey: String, email: String, filter: Filter?, token: String, reportType: ReportType
    ): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            try {
                val currentCashier = CurrentCashier.getCurrentCashier()
                    ?: dbRepository.getOwner()
                val notEmptyString = ""
                val jwePayload = JSONObject().run {
                    // blobKey is passed straight through to the server, and this method does not
                    // check it.
                    put("blob_key", blobKey)
                    put("report_type", reportType.serializedName)
                    put("email", email)
                    put("payment_type", filter?.paymentType?.name ?: notEmptyString)
                    put("date_from", filter?.from?.time?.toString() ?: notEmptyString)
                    put("date_to", filter?.end?.time?.toString() ?: notEmptyString)
                    put("cashier", filter?.cashier?.fullName ?: notEmptyString)
                    put("event_type", filter?.eventType?.number ?: notEmptyString)
                    put("sender", currentCashier.fullName)
                    put("locale", Locale.getDefault().language)
                }
                val json = JSONObject().apply {
                    put("report", jwePayload)
                }
                val body = json.toString().toRequestBody(JSON)
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("Authorization", credentials)
                    addHeader("Accept-Language", Locale.getDefault().language)
                    addHeader("Token", token)
                    // Posts to the create_from_presigned_url endpoint, which pairs with
                    // create_presigned_url used by getReportUrl.
                    url("${AppSettings.getApiUrl(dbRepository)}/device/report/create_from_presigned_url")
                    post(body)
                }
                client.newCall(requestBuilder.build()).execute().let { response ->
                    val bodyResponse = response.body?.source()?.readUtf8()
                    response.close()
                    postRequestStatus(response.isSuccessful, response.code)
                    RequestResult(
                        result = response.isSuccessful,
                        responseCode = response.code,
                        message = bodyResponse ?: ""
                    )
                }
            } catch (e: Exception) {
                logException(POSfiscalRepository::class, e)
                postRequestStatus(false, 0)
                RequestResult(false, 0, e.message.toString())
            }
        }

    /**
     * Asks the server to refresh the device certificates by posting an empty JSON body. Like
     * getCertsAsync, it parses the body only on an exact 200 response.
     */
    fun refreshCertsAsync(token: String): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            try {
                val jwePayload = JSONObject()
                val body = jwePayload.toString().toRequestBody(JSON)
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("Authorization", credentials)
                    addHeader("Accept-Language", Locale.getDefault().language)
                    addHeader("Token", token)
                    url("${AppSettings.getApiUrl(dbRepository)}/device/certificate_refresh")
                    post(body)
                }
                client.newCall(requestBuilder.build()).execute().let { response ->
                    val responseCode = response.code
                    val bodyResponse = response.body?.source()?.readUtf8()
                    postRequestStatus(response.isSuccessful, responseCode)
                    if (responseCode == 200 && bodyResponse != null) {
                        RequestResult(
                            result = response.isSuccessful,
                            responseCode = responseCode,
                            message = bodyResponse,
                            extraObject = JSONObject(bodyResponse)
                        )
                    } else {
                        RequestResult(
                            result = response.isSuccessful,
                            responseCode = response.code,
                            message = bodyResponse ?: ""
                        )
                    }
                }
            } catch (e: Exception) {
                logException(POSfiscalRepository::class, e)
                postRequestStatus(false, 0)
                RequestResult(false, 0, e.message.toString())
            }
        }

    /**
     * Requests a new fiscal data token, sending the current one in the Token header. On a 2xx
     * response with a body, the parsed JSON is returned as extraObject.
     */
    fun refreshTokenAsync(token: String): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            try {
                val json = JSONObject()
                val body = json.toString().toRequestBody(JSON)
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("Authorization", credentials)
                    addHeader("Accept-Language", Locale.getDefault().language)
                    addHeader("Token", token)
                    url("${AppSettings.getApiUrl(dbRepository)}/device/refresh_fiscal_data_token")
                    post(body)
                }
                client.newCall(requestBuilder.build()).execute().let { response ->
                    val bodyResponse = response.body?.source()?.readUtf8()
                    response.close()
                    postRequestStatus(response.isSuccessful, response.code)
                    if (response.isSuccessful && bodyResponse != null) {
                        RequestResult(
                            result = true,
                            responseCode = response.code,
                            message = bodyResponse,
                            extraObject = JSONObject(bodyResponse)
                        )
                    } else {
                        RequestResult(
                            result = response.isSuccessful,
                            responseCode = response.code,
                            message = bodyResponse ?: ""
                        )
                    }
                }
            } catch (e: Exception) {
                logException(POSfiscalRepository::class, e)
                postRequestStatus(false, 0)
                RequestResult(false, 0, e.message.toString())
            }
        }

    /**
     * Runs registerDevice with the given AppConfig on the IO dispatcher. No token is passed here.
     */
    fun registerDeviceAsync(config: AppConfig): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            registerDevice(config)
        }

    /**
     * Runs registerForm on the IO dispatcher and returns its result unchanged.
     */
    fun registerFormAsync(subject: Subject, token: String): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            registerForm(subject, token)
        }

    /**
     * Runs registerRegistrationForm on the IO dispatcher, forwarding the consent flags exactly as
     * received.
     */
    fun registerRegistrationFormAsync(
        registrationForm: RegistrationForm, token: String,
        termsAndConditions: Boolean, phoneContact: Boolean, emailContact: Boolean
    ): Deferred<RequestResult> = async(Dispatchers.IO) {
            registerRegistrationForm(
                registrationForm,
                token,
                termsAndConditions,
                phoneContact,
                emailContact
            )
        }

    /**
     * Posts a registration form for an existing customer that carries only the location id and
     * phone number. Of the three agreement flags, only the terms agreement comes from the caller.
     */
    fun registerRegistrationFormForCurrentCustomerAsync(
        locationId: String, phone: String,
        token: String, termsAndConditions: Boolean
    ): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            try {
                val jwePayload = JSONObject().apply {
                    put("location_id_number", locationId)
                    put("phone_number", phone)
                    // invitation_code is always sent empty, and both sales-contact agreements are
                    // always true, whatever the caller wants. Only the location, phone and terms
                    // values vary.
                    put("invitation_code", "")
                    put("agreement_for_terms_and_conditions", termsAndConditions)
                    put("agreement_for_sales_phone_contact", true)
                    put("agreement_for_sales_email_contact", true)
                }
                val body = jwePayload.toString().toRequestBody(JSON)
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("Authorization", credentials)
                    addHeader("Accept-Language", Locale.getDefault().language)
                    addHeader("Token", token)
                    url("${AppSettings.getApiUrl(dbRepository)}/device/registration_form")
                    post(body)
                }
                client.newCall(requestBuilder.build()).execute().let { response ->
                    val bodyResponse = response.body?.source()?.readUtf8()
                    response.close()
                    postRequestStatus(response.isSuccessful, response.code)
                    if (response.isSuccessful && bodyResponse != null) {
                        RequestResult(
                            result = true,
                            responseCode = response.code,
                            message = bodyResponse,
                            extraObject = JSONObject(bodyResponse)
                        )
                    } else {
                        RequestResult(
                            result = response.isSuccessful,
                            responseCode = response.code,
                            message = bodyResponse ?: ""
                        )
                    }
                }
            } catch (e: Exception) {
                logException(POSfiscalRepository::class, e)
                postRequestStatus(false, 0)
                RequestResult(false, 0, e.message.toString())
            }
        }

    /**
     * Asks the server to send an SMS code, passing the device locale in the body as well as in the
     * Accept-Language header. The code is later submitted through confirmSMSAsync.
     */
    fun requestSMSAsync(token: String): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            try {
                val jwePayload = JSONObject().apply {
                    put("locale", Locale.getDefault().language)
                }
                val body = jwePayload.toString().toRequestBody(JSON)
                val requestBuilder = Request.Builder().apply {
                    addHeader("Accept", "application/json")
                    addHeader("Content-Type", "application/json")
                    addHeader("Authorization", credentials)
                    addHeader("Accept-Language", Locale.getDefault().language)
                    addHeader("Token", token)
                    url("${AppSettings.getApiUrl(dbRepository)}/device/sms_request")
                    post(body)
                }
                client.newCall(requestBuilder.build()).execute().let { response ->
                    val bodyResponse = response.body?.source()?.readUtf8()
                    response.close()
                    postRequestStatus(response.isSuccessful, response.code)
                    RequestResult(
                        result = response.isSuccessful,
                        responseCode = response.code,
                        message = bodyResponse ?: ""
                    )
                }
            } catch (e: Exception) {
                logException(POSfiscalRepository::class, e)
                postRequestStatus(false, 0)
                RequestResult(false, 0, e.message.toString())
            }
        }
    /**
     * Runs sendConnectedAppsRequest on the IO dispatcher, passing the device list before the
     * token.
     */
    fun sendConnectedApps(
        token: String, connectedDevice: List<ConnectedDevice>
    ): Deferred<RequestResult> = async(Dispatchers.IO) {
        sendConnectedAppsRequest(connectedDevice, token)
    }
    /**
     * Runs sendData on the IO dispatcher, with every argument forwarded in a different order from
     * this method's own parameters.
     */
    fun sendDataAsync(
        token: String, deviceNumber: String, dataType: DataType,
        syncBeans: List<AbstractBean>, container: RepositoryPrintImageContainer,
        jpkSettings: JPKSettings, generateImages: Boolean
    ): Deferred<RequestResult> =
        async(Dispatchers.IO) {
            sendData(syncBeans, token, deviceNumber, dataType, generateImages, jpkSettings, container)
        }


}
