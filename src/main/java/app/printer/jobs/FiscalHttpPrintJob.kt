/*
 * Sends print commands to network printers over HTTP with OkHttp and keeps the reply in result for
 * readBytes() to return. The type value, fixed by the public constructor used, selects the mode.
 * Type 0 posts the command message to serverUrl or to a JSON path under it. Type 1 posts a
 * PrintRequest to an endpoint on the POSFISCAL port, with Token and Hash headers taken from the
 * printer's credentials. send() runs the request on the calling thread and blocks until the
 * response arrives, while open() and disconnect() do nothing in either mode.
 */
package app.printer.jobs

import app.commands.JsonPrinterCommand
import app.model.PrinterModel
import app.model.Receipt2
import app.receipt.PrintRequest
import com.galmelor.poslib.PosApplication
import com.galmelor.poslib.printer.PrintCommand
import com.galmelor.poslib.printer.PrintJob
import com.galmelor.poslib.printer.PrinterDriver
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.bouncycastle.util.encoders.Hex
import java.io.EOFException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class FiscalHttpPrintJob private constructor(job: PrintJob, printer: Receipt2, app: PosApplication, type: Int, forceRedownload: Boolean) : PrinterDriver(job, printer, app, forceRedownload) {
    // 0: plain HTTP printer, 1: POSFISCAL endpoint with token and hash headers
    val type: Int = type
    var mediaType: MediaType? = null
    var serverUrl: String? = null
    var result: String? = null

    /**
     * Builds a type 0 job with the caller's forceRedownload; mediaType and serverUrl stay null
     * here.
     */
    constructor(job: PrintJob, printer: Receipt2, app: PosApplication, forceRedownload: Boolean) : this(job, printer, app, 0, forceRedownload) {}

    constructor(app: PosApplication, job: PrintJob, printer: Receipt2) : this(job, printer, app, 1, true) {
        mediaType = "application/json; charset=utf-8".toMediaType()
        serverUrl = "http://" + printer.host + ":" + PrinterModel.POSFISCAL.port
    }

    override fun open() {
        if (type == 0) {
        }
    }

    /**
     * Both modes return the stored result encoded in the platform default charset. send() must
     * have set result first, or the !! throws.
     */
    override fun readBytes(): ByteArray? {
        return if (type == 0) {
            result!!.toByteArray(Charset.defaultCharset())
        } else result!!.toByteArray(Charset.defaultCharset())
    }

    /**
     * Type 0 sends every command. Type 1 sends only a PrintRequest, and any other command leaves
     * result unchanged.
     */
    @Throws(EOFException::class, NoSuchAlgorithmException::class, JSONException::class)
    override fun send(command: PrintCommand) {
        if (type == 0) {
            // A new client with a 20 s connect, 30 s read and 60 s write timeout is built on every
            // send.
            val clientBuilder: OkHttpClient.Builder? = OkHttpClient.Builder()

            // Set timeouts
            clientBuilder!!.connectTimeout(20, TimeUnit.SECONDS)
            clientBuilder.readTimeout(30, TimeUnit.SECONDS)
            clientBuilder.writeTimeout(60, TimeUnit.SECONDS)
            val client: OkHttpClient = clientBuilder.build()
            val postBody: String? = command.message
            val body: RequestBody = command.message.toRequestBody(mediaType)
            val requestBuilder: Request.Builder = Request.Builder()
            // A JsonPrinterCommand with commandType X goes to serverUrl + "/json/fp550/X". Every
            // other command goes to serverUrl itself.
            requestBuilder.url(
                    if (command !is JsonPrinterCommand) serverUrl!! else serverUrl + "/json/fp550/" + command.commandType)
            requestBuilder.post(body)
            val request: Request = requestBuilder.build()
            val call = client.newCall(request)
            // execute() blocks this thread until the response arrives or a timeout throws.
            val response: Response = call.execute()
            // ASPA printers report the response body text, or "NO" when there is no body. Other
            // models report the HTTP status code, so a 200 becomes "200".
            if (printer.printerModel === PrinterModel.ASPA) {
                val body2: ResponseBody? = response.body
                result = if (body2 != null) body2.string() else "NO"
            } else {
                result = response.code.toString()
            }
        } else if (command is PrintRequest) {
            val clientBuilder: OkHttpClient.Builder? = OkHttpClient.Builder()

            // Set timeouts
            clientBuilder!!.connectTimeout(20, TimeUnit.SECONDS)
            clientBuilder.readTimeout(30, TimeUnit.SECONDS)
            clientBuilder.writeTimeout(60, TimeUnit.SECONDS)
            val client: OkHttpClient = clientBuilder.build()
            val salt: String = command.getMessage()
            // printer.credentials must be JSON with "token" and "salt" strings; a missing key
            // makes getString throw JSONException.
            val sessionKeys: JSONObject = JSONObject(printer.credentials)
            val postBody: String = command.message
            val body: RequestBody = postBody.toRequestBody(mediaType)
            val requestBuilder: Request.Builder = Request.Builder()
            // The URL is the POSFISCAL base followed by the request's own endpoint path.
            requestBuilder.url(serverUrl + command.getEndpoint())
            requestBuilder.header("Token", sessionKeys.getString("token"))
            // The Hash header is SHA-512 over the body followed by the salt. The bytes use the
            // platform default charset and are then hex-encoded, as the server compares them.
            val hashBase: String = postBody + sessionKeys.getString("salt")
            val digest: MessageDigest = MessageDigest.getInstance("SHA-512")
            requestBuilder.header("Hash", String(Hex.encode(digest.digest(hashBase.toByteArray(Charset.defaultCharset())))))

            requestBuilder.post(body)
            val request: Request = requestBuilder.build()
            val call = client.newCall(request)
            val response: Response = call.execute()
            val responseString: ResponseBody? = response.body
            if (responseString != null) {
                // result is overwritten only when the response has a body. The response is closed
                // after the body has been read.
                result = responseString.string()
            }
            response.close()
        }
    }

    override fun disconnect(success: Boolean) {
        if (type == 0) {
        } else {
        }
    }

    private fun onStart(receiptNotPrinted: Boolean) {
    }

    private fun onFinish(success: Boolean) {
    }

    private fun onCancel() {}
    private fun onReset() {}
}
