/*
 * Runs an embedded HTTP server that takes print and report jobs from client devices as JSON POST
 * bodies, and answers device-status queries over GET. serve routes each request by method and URI.
 * Every print route except /register goes through verifyDevice, which checks the token and hash
 * headers and the stored device. The first handlePostData overload then reads the body and checks
 * its salted SHA-512 hash. The second overload checks the fiscal, payment and shared-key state
 * before the route's handler hands the body to HttpServerTask. Each repository, settings and
 * HttpServerTask call here runs inside runBlocking on the class's single-thread dispatcher, while
 * the NanoHTTPD request thread waits for the result.
 */
package com.galmelor.posfiscal.server

import android.text.TextUtils
import android.util.Log
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.ConnectedDevice
import com.galmelor.posfiscal.db.beans.config.AppStatus
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.models.events.ConnectedDeviceEvent
import com.galmelor.posfiscal.server.helpers.PrintStatus
import com.galmelor.posfiscal.server.helpers.RequestStatus
import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.ServerBlockReason
import com.galmelor.posfiscal.utils.jwe.SHAUtils
import fi.iki.elonen.NanoHTTPD
import fi.iki.elonen.NanoHTTPD.IHTTPSession
import fi.iki.elonen.NanoHTTPD.Method
import fi.iki.elonen.NanoHTTPD.Response
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

/**
 * Public top-level constant; the responses in this class pass the same value as a string literal
 * instead.
 */
const val MIME_JSON = "application/json"

/**
 * Listens on the given port through NanoHTTPD, which calls serve for each incoming request. The
 * class is also a CoroutineScope bound to the single database dispatcher.
 */
class HttpServer(
    val app: POSFiscalApp,
    port: Int
) : NanoHTTPD(port), CoroutineScope {

    // All database work of the server runs on one dedicated thread
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * The context is only the dispatcher and carries no Job, so coroutines launched in this scope
     * share the thread used by the runBlocking calls below.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatcher

    /**
     * Every outcome here is a JSON response. Any method other than POST or GET, a null URI, or an
     * unmatched URI gets 404 "Url not found".
     */
    override fun serve(session: IHTTPSession): Response {
        try {
            return if (session.uri != null) {
                when {
                    session.method == Method.POST -> {
                        // The print-service switch is read on every POST before the URI is
                        // matched. When it is off, even an unknown POST URI such as /foo gets 503
                        // instead of 404.
                        if (!runBlocking(dispatcher) { AppSettings.isEnablePrintApiService(app.dbRepository) }) {
                            handleApiServiceDisabled(session)
                        } else {
                            // /register skips verifyDevice and its header checks, because it is
                            // where a device obtains its entry. Every other POST route passes
                            // through verifyDevice.
                            when (session.uri) {
                                "/register" -> handleRegisterPost(session)
                                "/printMonthlyReport" -> {
                                    verifyDevice(session, ::handleMonthlyReportData)
                                }
                                "/printPeriodicReport" -> {
                                    verifyDevice(session, ::handlePeriodicReportData)
                                }
                                "/printReturnablePackaging" -> {
                                    verifyDevice(session, ::handleReturnablePackagingData)
                                }
                                "/closeRFD" -> {
                                    verifyDevice(session, ::handleReportData)
                                }
                                "/print" -> {
                                    verifyDevice(session, ::handleOrderData)
                                }
                                "/printRefunds" -> {
                                    // Refunds need a second setting on top of the print-service
                                    // switch. When it is off, the route answers exactly like an
                                    // unknown URL.
                                    if (runBlocking(dispatcher) { AppSettings.isEnableRefundItems(app.dbRepository) }) {
                                        verifyDevice(session, ::handleRefundItemsData)
                                    } else {
                                        handleApiRefundsDisabled(session)
                                    }
                                }
                                "/printMibeNix" -> {
                                    verifyDevice(session, ::handleMibeNixPrintout)
                                }
                                else -> newFixedLengthResponse(
                                    Response.Status.NOT_FOUND,
                                    "application/json",
                                    generateResponse("Url not found")
                                )
                            }
                        }
                    }
                    session.method == Method.GET -> {
                        when (session.uri) {
                            "/info" -> handleInfoResponse(session)
                            else -> newFixedLengthResponse(
                                Response.Status.NOT_FOUND,
                                "application/json",
                                generateResponse("Url not found")
                            )
                        }
                    }
                    else -> newFixedLengthResponse(
                        Response.Status.NOT_FOUND,
                        "application/json",
                        generateResponse("Url not found")
                    )
                }
            } else {
                newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", generateResponse("Url not found"))
            }
        } catch (exception: Exception) {
            Log.e(HttpServer::class.simpleName, exception.message, exception)
        }
        // Reached only when an exception escapes the block above, after it is logged. For example,
        // a handler that throws makes the client see 404 "Url not found", not a 5xx status.
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", generateResponse("Url not found"))
    }

    /**
     * Checks run in a fixed order and stop at the first failure: missing token header gives 406,
     * missing hash header gives 406, no device for the token gives 401, and an inactive device
     * gives 401. The body is not read until all four pass. NanoHTTPD lowercases header names, so
     * these lowercase keys match any casing the client sends.
     */
    private fun verifyDevice(session: IHTTPSession, handleCorrectDevice: (postData: String) -> Response): Response {
        val token = session.headers["token"]

        return if (token == null) {
            newFixedLengthResponse(
                Response.Status.NOT_ACCEPTABLE,
                "application/json",
                generateResponseWithPrintStatus(RequestStatus.RequestError, "Token is missing")
            )
        } else {
            val hash = session.headers["hash"]

            if (hash == null) {
                newFixedLengthResponse(
                    Response.Status.NOT_ACCEPTABLE,
                    "application/json",
                    generateResponseWithPrintStatus(RequestStatus.RequestError, "Hash is missing")
                )
            } else {
                // The device lookup by token is the only identification step; the hash header is
                // checked later against this device's salt.
                val connectedDevice = runBlocking(dispatcher) {
                    app.dbRepository.getConnectedDeviceByToken(token)
                }
                if (connectedDevice == null) {
                    newFixedLengthResponse(
                        Response.Status.UNAUTHORIZED,
                        "application/json",
                        generateResponseWithPrintStatus(ServerErrorCode.IncorrectDeviceStatus, "Device not registered")
                    )
                } else {
                    if (connectedDevice.activated.not()) {
                        newFixedLengthResponse(
                            Response.Status.UNAUTHORIZED,
                            "application/json",
                            generateResponseWithPrintStatus(
                                ServerErrorCode.IncorrectDeviceStatus,
                                "Device not activated"
                            )
                        )
                    } else {
                        handlePostData(session, connectedDevice, hash, handleCorrectDevice)
                    }
                }
            }
        }
    }

    /**
     * Picks one of three states, and isFiscal wins over isReadOnly. Fiscal gives deviceFiscalId
     * and Fiscalized. Read-only gives deviceFiscalId, a message and ReadOnly. Anything else gives
     * a message and Ready. The fiscal config and the JPK settings are read in separate runBlocking
     * calls, so other dispatcher work can run between them.
     */
    private fun handleInfoResponse(session: IHTTPSession): Response {
        return if (runBlocking(dispatcher) { AppSettings.isEnablePrintApiService(app.dbRepository) }) {
            val fiscalConfig = runBlocking(dispatcher) { app.dbRepository.getFiscalConfig() }
            val jsonObject = JSONObject().apply {
                put("status", RequestStatus.Ok)
                // deviceId is omitted entirely when the config has no number, rather than sent as
                // null.
                fiscalConfig.deviceIdNumber?.let { put("deviceId", it) }
                if (fiscalConfig.isFiscal) {
                    put(
                        "deviceFiscalId",
                        runBlocking(dispatcher) { app.dbRepository.getJPKSettings() }.deviceFiscalId
                    )
                    put("deviceStatus", AppStatus.Fiscalized.serializedName)
                } else {
                    if (fiscalConfig.isReadOnly) {
                        put(
                            "deviceFiscalId",
                            runBlocking(dispatcher) { app.dbRepository.getJPKSettings() }.deviceFiscalId
                        )
                        put("message", "Device is not fiscal")
                        put("deviceStatus", AppStatus.ReadOnly.serializedName)
                    } else {
                        put("message", "Device is not fiscal")
                        put("deviceStatus", AppStatus.Ready.serializedName)
                    }
                }
            }
            newFixedLengthResponse(Response.Status.OK, "application/json", jsonObject.toString())
        } else {
            handleApiServiceDisabled(session)
        }
    }

    /**
     * Uses DeviceError status with the IncorrectDeviceStatus code, so clients can tell this apart
     * from the generic 404 body.
     */
    private fun handleApiServiceDisabled(session: IHTTPSession): Response {
        return newFixedLengthResponse(
            Response.Status.SERVICE_UNAVAILABLE,
            "application/json",
            generateResponseWithPrintStatus(
                ServerErrorCode.IncorrectDeviceStatus,
                "Remote print service is disabled. Please contact GalmeLor support to gain access."
            )
        )
    }

    /**
     * Builds the same body as the unknown-route fallback, so a disabled refunds route looks
     * absent.
     */
    private fun handleApiRefundsDisabled(session: IHTTPSession): Response {
        return newFixedLengthResponse(
            Response.Status.NOT_FOUND,
            "application/json",
            generateResponse("Url not found")
        )
    }

    /**
     * All four Content-Length rejections produce the same 400 body without a printStatus field.
     * "abc" and "-5" fail isDigitsOnly because '-' is not a digit, so only all-zero values such as
     * "0" or "000" reach the <= 0 branch. A digit string too large for Int, such as "99999999999",
     * makes toInt throw, which serve catches and turns into 404.
     */
    private fun handleRegisterPost(session: IHTTPSession): Response {
        val contentLength =
            (session as NanoHTTPD.HTTPSession).headers["content-length"]
        when {
            contentLength == null -> {
                return newFixedLengthResponse(
                    Response.Status.BAD_REQUEST,
                    "application/json",
                    generateResponse("Body data is missing")
                )
            }
            contentLength.isEmpty() -> {
                return newFixedLengthResponse(
                    Response.Status.BAD_REQUEST,
                    "application/json",
                    generateResponse("Body data is missing")
                )
            }
            TextUtils.isDigitsOnly(contentLength).not() -> {
                return newFixedLengthResponse(
                    Response.Status.BAD_REQUEST,
                    "application/json",
                    generateResponse("Body data is missing")
                )
            }
            contentLength.toInt() <= 0 -> {
                return newFixedLengthResponse(
                    Response.Status.BAD_REQUEST,
                    "application/json",
                    generateResponse("Body data is missing")
                )
            }
            else -> {
                // The declared length is trusted as the number of bytes to read; see readBody for
                // what happens when the stream ends early.
                val postData = readBody(session, contentLength.toInt())
                return handleRegisterData(postData, session)
            }
        }
    }

    /**
     * The remote IP is read from the concrete session type and passed to HttpServerTask with the
     * body. On success, subscribers to ConnectedDeviceEvent on the default EventBus are notified
     * before the 200 is returned. On failure the task's JSON is still returned, with status 406.
     */
    private fun handleRegisterData(postData: String, session: IHTTPSession): Response {
        val pair = runBlocking(dispatcher) {
            val ipAddress = (session as NanoHTTPD.HTTPSession).remoteIpAddress
            HttpServerTask.handleDevice(postData, ipAddress, app)
        }

        return if (pair.success) {
            EventBus.getDefault().post(ConnectedDeviceEvent())
            newFixedLengthResponse(Response.Status.OK, "application/json", pair.jsonObject.toString())
        } else {
            newFixedLengthResponse(Response.Status.NOT_ACCEPTABLE, "application/json", pair.jsonObject.toString())
        }
    }

    /**
     * The /print handler. Like every handler passed to verifyDevice, it runs its HttpServerTask
     * call on the dispatcher and maps success to 200 and failure to 406, sending the task's JSON
     * body in both cases.
     */
    private fun handleOrderData(postData: String): Response {
        val pair = runBlocking(dispatcher) { HttpServerTask.handleOrder(postData, app) }
        return if (pair.success) {
            newFixedLengthResponse(Response.Status.OK, "application/json", pair.jsonObject.toString())
        } else {
            newFixedLengthResponse(Response.Status.NOT_ACCEPTABLE, "application/json", pair.jsonObject.toString())
        }
    }

    /**
     * The /closeRFD handler, with the same 200/406 mapping over HttpServerTask.handleReport.
     */
    private fun handleReportData(postData: String): Response {
        val pair = runBlocking(dispatcher) { HttpServerTask.handleReport(postData, app) }

        return if (pair.success) {
            newFixedLengthResponse(Response.Status.OK, "application/json", pair.jsonObject.toString())
        } else {
            newFixedLengthResponse(Response.Status.NOT_ACCEPTABLE, "application/json", pair.jsonObject.toString())
        }
    }

    /**
     * The /printMonthlyReport handler, with the same 200/406 mapping.
     */
    private fun handleMonthlyReportData(postData: String): Response {
        val pair = runBlocking(dispatcher) { HttpServerTask.handleMonthlyReport(postData, app) }

        return if (pair.success) {
            newFixedLengthResponse(Response.Status.OK, "application/json", pair.jsonObject.toString())
        } else {
            newFixedLengthResponse(Response.Status.NOT_ACCEPTABLE, "application/json", pair.jsonObject.toString())
        }
    }

    /**
     * The /printMibeNix handler, with the same 200/406 mapping.
     */
    private fun handleMibeNixPrintout(postData: String): Response {
        val pair = runBlocking(dispatcher) { HttpServerTask.handleMibeNixPrint(postData, app) }

        return if (pair.success) {
            newFixedLengthResponse(Response.Status.OK, "application/json", pair.jsonObject.toString())
        } else {
            newFixedLengthResponse(Response.Status.NOT_ACCEPTABLE, "application/json", pair.jsonObject.toString())
        }
    }

    /**
     * The /printPeriodicReport handler, with the same 200/406 mapping.
     */
    private fun handlePeriodicReportData(postData: String): Response {
        val pair =
            runBlocking(dispatcher) { HttpServerTask.handlePeriodicReport(postData, app) }

        return if (pair.success) {
            newFixedLengthResponse(Response.Status.OK, "application/json", pair.jsonObject.toString())
        } else {
            newFixedLengthResponse(Response.Status.NOT_ACCEPTABLE, "application/json", pair.jsonObject.toString())
        }
    }

    /**
     * The /printReturnablePackaging handler, with the same 200/406 mapping.
     */
    private fun handleReturnablePackagingData(postData: String): Response {
        val pair =
            runBlocking(dispatcher) { HttpServerTask.handleReturnablePackaging(postData, app) }

        return if (pair.success) {
            newFixedLengthResponse(Response.Status.OK, "application/json", pair.jsonObject.toString())
        } else {
            newFixedLengthResponse(Response.Status.NOT_ACCEPTABLE, "application/json", pair.jsonObject.toString())
        }
    }

    /**
     * The /printRefunds handler, reached only when the refund setting is on.
     */
    private fun handleRefundItemsData(postData: String): Response {
        val pair = runBlocking(dispatcher) { HttpServerTask.handleRefundItems(postData, app) }

        return if (pair.success) {
            newFixedLengthResponse(Response.Status.OK, "application/json", pair.jsonObject.toString())
        } else {
            newFixedLengthResponse(Response.Status.NOT_ACCEPTABLE, "application/json", pair.jsonObject.toString())
        }
    }

    /**
     * Applies the same Content-Length checks as registration, but the rejections carry
     * RequestError and printStatus. It then checks the body hash, and only a matching body reaches
     * the fiscal-state checks in the other overload.
     */
    private fun handlePostData(
        session: IHTTPSession,
        device: ConnectedDevice,
        hash: String,
        handleCorrectDevice: (postData: String) -> Response
    ): Response {
        val contentLength = (session as NanoHTTPD.HTTPSession).headers["content-length"]
        return when {
            contentLength == null -> {
                newFixedLengthResponse(
                    Response.Status.BAD_REQUEST,
                    "application/json",
                    generateResponseWithPrintStatus(RequestStatus.RequestError, "Body data is missing")
                )
            }
            contentLength.isEmpty() -> {
                newFixedLengthResponse(
                    Response.Status.BAD_REQUEST,
                    "application/json",
                    generateResponseWithPrintStatus(RequestStatus.RequestError, "Body data is missing")
                )
            }
            TextUtils.isDigitsOnly(contentLength).not() -> {
                newFixedLengthResponse(
                    Response.Status.BAD_REQUEST,
                    "application/json",
                    generateResponseWithPrintStatus(RequestStatus.RequestError, "Body data is missing")
                )
            }
            contentLength.toInt() <= 0 -> {
                newFixedLengthResponse(
                    Response.Status.BAD_REQUEST,
                    "application/json",
                    generateResponseWithPrintStatus(RequestStatus.RequestError, "Body data is missing")
                )
            }
            else -> {

                // The bytes are decoded as UTF-8 before hashing, so the client must hash the same
                // characters it sends. For example, body {"a":1} with salt s is hashed as
                // {"a":1}s.
                val postData = readBody(session, contentLength.toInt())

                // The request hash is SHA-512 of the body followed by the device salt
                val bodyData = postData + device.salt

                val genHash = SHAUtils.createSHA512(bodyData)

                // Exact String equality, so the hash header must match createSHA512's output
                // format character for character.
                if (genHash == hash) {
                    handlePostData(postData, handleCorrectDevice)
                } else {
                    newFixedLengthResponse(
                        Response.Status.FORBIDDEN,
                        "application/json",
                        generateResponseWithPrintStatus(RequestStatus.DataError, "Hash is wrong")
                    )
                }
            }
        }
    }

    /**
     * Decides a ServerBlockReason in one runBlocking block and checks in order. Not fiscal gives
     * NotFiscal. Blocked gives NotPaid. Expired gives NotPaid. No shared key for today gives
     * SharedKey. Otherwise the result is Ok, and only then does the route's handler run.
     */
    private fun handlePostData(postData: String, handleCorrectDevice: (postData: String) -> Response): Response {

        val serverBlockReason = runBlocking(dispatcher) {
            val fiscalConfig = app.dbRepository.getFiscalConfig()

            val serverBlockReason: ServerBlockReason

            if (fiscalConfig.isFiscal.not()) {
                serverBlockReason = ServerBlockReason.NotFiscal
            } else if ((fiscalConfig.isFiscal) && (Preferences.appBlocked(app.dbRepository))) {
                serverBlockReason = ServerBlockReason.NotPaid
            } else {
                // Expiry is read only when the app is not blocked. Both cases map to NotPaid, so
                // the client gets the same "Device blocked" reply for either.
                val expired = Preferences.appExpired(app.dbRepository)
                if ((fiscalConfig.isFiscal) && (expired)) {
                    serverBlockReason = ServerBlockReason.NotPaid
                } else {
                    val currentDate = DateUtils.currentDate
                    // The shared key is looked up for the current date only, so a key stored for
                    // any other day does not unblock requests.
                    val date = DateUtils.toSharedKeyFormat(currentDate)
                    val sharedKey = app.dbRepository.getSharedKey(date)

                    if (sharedKey != null) {
                        serverBlockReason = ServerBlockReason.Ok
                    } else {
                        // Runs on every request that reaches this branch, before the 403 is sent.
                        FiscalEvent.createSalesBlockEvent(app.dbRepository, app)
                        serverBlockReason = ServerBlockReason.SharedKey
                    }
                }
            }

            return@runBlocking serverBlockReason
        }

        // The when is an expression with no else, so it must cover every ServerBlockReason. A new
        // value will not compile until a branch is added here.
        return when (serverBlockReason) {
            ServerBlockReason.Ok -> {
                handleCorrectDevice(postData)
            }
            ServerBlockReason.NotFiscal -> {
                newFixedLengthResponse(
                    Response.Status.UNAUTHORIZED,
                    "application/json",
                    generateResponseWithPrintStatus(ServerErrorCode.IncorrectDeviceStatus, "Device is not fiscal")
                )
            }
            ServerBlockReason.NotPaid -> {
                newFixedLengthResponse(
                    Response.Status.UNAUTHORIZED,
                    "application/json",
                    generateResponseWithPrintStatus(ServerErrorCode.IncorrectDeviceStatus, "Device blocked")
                )
            }
            // Missing shared key is the only state rejection that uses 403 and the
            // InvalidSharedKey code; the others use 401.
            ServerBlockReason.SharedKey -> {
                newFixedLengthResponse(
                    Response.Status.FORBIDDEN,
                    "application/json",
                    generateResponseWithPrintStatus(ServerErrorCode.InvalidSharedKey, "Missing shared key")
                )
            }
        }
    }

    /**
     * Reads in chunks until contentLength bytes have arrived or the stream ends. For 20000, the
     * reads ask for 8192, 8192, then 3616 bytes. If the stream ends early, the shorter body is
     * returned. Decoding happens only after all bytes are collected, so a multi-byte character
     * split across chunks still decodes correctly.
     */
    private fun readBody(session: IHTTPSession, contentLength: Int): String {
        val output = ByteArrayOutputStream()
        val chunk = ByteArray(minOf(contentLength, 8192))
        var remaining = contentLength
        while (remaining > 0) {
            val read = session.inputStream.read(chunk, 0, minOf(remaining, chunk.size))
            if (read < 0) break
            output.write(chunk, 0, read)
            remaining -= read
        }
        return String(output.toByteArray(), Charsets.UTF_8)
    }

    /**
     * Used for routing and registration errors; the errorCode is always IncorrectRequest and there
     * is no printStatus field.
     */
    private fun generateResponse(message: String): String {
        val jsonObject = JSONObject()
        jsonObject.put("status", RequestStatus.RequestError)
        jsonObject.put("message", message)
        jsonObject.put("errorCode", "IncorrectRequest")
        return jsonObject.toString()
    }

    /**
     * Used for malformed requests (missing headers, missing body, wrong hash). The status comes
     * from the argument's name, and printStatus is always NotPrinted.
     */
    private fun generateResponseWithPrintStatus(requestStatus: RequestStatus, message: String): String {
        val jsonObject = JSONObject()
        jsonObject.put("status", requestStatus.name)
        jsonObject.put("printStatus", PrintStatus.NotPrinted)
        jsonObject.put("message", message)
        jsonObject.put("errorCode", "IncorrectRequest")
        return jsonObject.toString()
    }

    /**
     * Kotlin picks this overload when a ServerErrorCode is passed. The status is fixed at
     * DeviceError, and errorCode carries the code's name, such as IncorrectDeviceStatus or
     * InvalidSharedKey.
     */
    private fun generateResponseWithPrintStatus(serverErrorCode: ServerErrorCode, message: String): String {
        val jsonObject = JSONObject()
        jsonObject.put("status", RequestStatus.DeviceError)
        jsonObject.put("printStatus", PrintStatus.NotPrinted)
        jsonObject.put("message", message)
        jsonObject.put("errorCode", serverErrorCode.name)
        return jsonObject.toString()
    }
}
