/*
 * Serializes a list of connected devices into a JSON array and sends it by PUT to
 * device/connected_apps. The status and the raw body text come back in a RequestResult, and the
 * response is never parsed. It uses the same headers and the same read-then-close and
 * status-reporting order as the registration request. Exceptions are logged and yield a failed
 * result with code 0.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.db.beans.base.ConnectedDevice
import com.galmelor.posfiscal.service.settings.AppSettings
import java.util.Locale
import logging.logException
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray

suspend fun POSfiscalRepository.sendConnectedAppsRequest(
    connectedDevice: List<ConnectedDevice>,
    token: String
): RequestResult {
    return try {
        // Each device becomes one array element in list order, so an empty list sends "[]".
        val requestConnectedApps = JSONArray()
        connectedDevice.forEach {
            requestConnectedApps.put(it.parseToJSON())
        }
        val body = requestConnectedApps.toString().toRequestBody(
            JSON
        )
        val request = Request.Builder()
            .addHeader("Accept", "application/json")
            .addHeader("Content-Type", "application/json")
            .addHeader(
                "Authorization",
                this.credentials
            )
            .addHeader(
                "Accept-Language",
                Locale.getDefault().language
            )
            .addHeader("Token", token)
            .url("${AppSettings.getApiUrl(this.dbRepository)}/device/connected_apps")
            .put(body)
            .build()
        val responseSrc = client.newCall(request).execute()
        // A missing body becomes an empty string in the result below.
        val responseString = responseSrc.body?.source()?.readUtf8()
        responseSrc.close()

        postRequestStatus(responseSrc.isSuccessful, responseSrc.code)

        // Success here means only an HTTP status from 200 to 299.
        RequestResult(
            responseSrc.isSuccessful,
            responseSrc.code,
            responseString ?: ""
        )

    } catch (e: Exception) {
        String.logException(POSfiscalRepository::class.java, e)
        postRequestStatus(false, 0)
        // A null exception message becomes the text "null".
        RequestResult(false, 0, e.message.toString())

    }
}
