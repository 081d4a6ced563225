package app.printer.jobs

import android.support.v4.media.session.a_2
import androidx.appcompat.widget.w_2
import app.commands.JsonPrinterCommand
import app.model.PrinterModel
import app.model.Receipt2
import app.receipt.PrintRequest
import com.galmelor.poslib.PosApplication
import com.galmelor.poslib.printer.PrintCommand
import com.galmelor.poslib.printer.PrintJob
import com.galmelor.poslib.printer.PrinterDriver
import g5.o
import g5.q_2
import g5.r_2
import g5.t_2
import g5.v_2
import g5.y_2
import g5.z_2
import k5.i
import time.Clock
import java.io.EOFException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * Type 0 comes from the four-argument constructor. Type 1 comes from the (app, job, printer)
 * constructor, which always forces redownload.
 */
class FiscalHttpPrintJob private constructor(job: PrintJob, printer: Receipt2, app: PosApplication, type: Int, forceRedownload: Boolean) : PrinterDriver(job, printer, app, forceRedownload) {
    // 0: plain HTTP printer, 1: POSFISCAL endpoint with token and hash headers
    val type: Int = type
    var mediaType: o? = null
    var serverUrl: String? = null
    var result: String? = null

    /**
     * Leaves mediaType and serverUrl null. send reads serverUrl with !!, so it must be assigned
     * before a type-0 send.
     */
    constructor(job: PrintJob, printer: Receipt2, app: PosApplication, forceRedownload: Boolean) : this(job, printer, app, 0, forceRedownload) {}

    constructor(app: PosApplication, job: PrintJob, printer: Receipt2) : this(job, printer, app, 1, true) {
        mediaType = a_2.U("application/json; charset=utf-8")
        // Plain http, always on the POSFISCAL port whatever the printer's model.
        serverUrl = "http://" + printer.host + ":" + PrinterModel.POSFISCAL.port
    }

    override fun open() {
        if (type == 0) {
        }
    }

    override fun readBytes(): ByteArray? {
        return if (type == 0) {
            // Both branches are identical. The call throws NullPointerException if no send has set
            // result yet.
            result!!.toByteArray(Charset.defaultCharset())
        } else result!!.toByteArray(Charset.defaultCharset())
    }

    @Throws(EOFException::class, NoSuchAlgorithmException::class, JSONException::class)
    override fun send(command: PrintCommand) {
        if (type == 0) {
            val clientBuilder: q_2? = q_2()

            // Set timeouts
            clientBuilder!!.a(20, TimeUnit.SECONDS)
            clientBuilder.w = h5.b_2.b(30, TimeUnit.SECONDS)
            clientBuilder.b(60, TimeUnit.SECONDS)
            val client: r_2 = r_2(clientBuilder)
            val postBody: String? = command.message
            val body: v_2 = Clock.createRequestBody(command.message, mediaType)
            val requestBuilder: t_2 = t_2()
            requestBuilder.g(
                    if (command !is JsonPrinterCommand) serverUrl!! else serverUrl + "/json/fp550/" + command.commandType)
            requestBuilder.f(body)
            val request: w_2 = requestBuilder.b()
            val call = i(client, request)
            val response: y_2 = call.c()
            // ASPA keeps the reply body text as the result, or "NO" when there is no body. Other
            // models keep response.q as a string.
            if (printer.model === PrinterModel.ASPA) {
                val body2: z_2? = response.y
                result = if (body2 != null) body2.e() else "NO"
            } else {
                result = response.q.toString()
            }
        } else if (command is PrintRequest) {
            val clientBuilder: q_2? = q_2()

            // Set timeouts
            clientBuilder!!.a(20, TimeUnit.SECONDS)
            clientBuilder.w = h5.b_2.b(30, TimeUnit.SECONDS)
            clientBuilder.b(60, TimeUnit.SECONDS)
            val client: r_2 = r_2(clientBuilder)
            val salt: String = command.getMessage()
            // credentials must be JSON holding "token" and "salt", otherwise getString throws
            // JSONException.
            val sessionKeys: JSONObject = JSONObject(printer.credentials)
            val postBody: String = command.message
            val body: v_2 = Clock.createRequestBody(postBody, mediaType)
            val requestBuilder: t_2 = t_2()
            requestBuilder.g(serverUrl + command.getEndpoint())
            requestBuilder.d("Token", sessionKeys.getString("token"))
            // The Hash header is SHA-512 over the body followed by the salt. The bytes use the
            // platform default charset and are then encoded by x5.e_2.a.
            val hashBase: String = postBody + sessionKeys.getString("salt")
            val digest: MessageDigest = MessageDigest.getInstance("SHA-512")
            requestBuilder.d("Hash", String(x5.e_2.a(digest.digest(hashBase.toByteArray(Charset.defaultCharset())))))

            requestBuilder.f(body)
            val request: w_2 = requestBuilder.b()
            val call = i(client, request)
            val response: y_2 = call.c()
            val responseString: z_2? = response.y
            // With no body, result keeps whatever it held before, possibly null.
            if (responseString != null) {
                result = responseString.e()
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
