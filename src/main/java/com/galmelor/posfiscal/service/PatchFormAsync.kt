/*
 * Updates the device's fiscalization form on the server with an HTTP PATCH that carries the
 * serialized Subject under fiscalization_form and is authenticated by the caller's token. It
 * mirrors registerForm, which POSTs the same body to the same path. On a 2xx the reply is parsed
 * into a JSONObject and handed back as extraObject. Failures of any kind come back as result false
 * rather than as a thrown exception.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.service.settings.AppSettings
import java.util.Locale
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import logging.logException

suspend fun POSfiscalRepository.patchForm(
    subject: Subject,
    token: String
): RequestResult {
    try {
        // request JSON body
        val body = JSONObject().apply {
            put("fiscalization_form", subject.parseToJSON())
        }.toString().toRequestBody(JSON)

        // request
        val request = Request.Builder().apply {
            addHeader("Accept", "application/json")
            addHeader("Content-Type", "application/json")
            addHeader("Authorization", credentials)
            addHeader("Accept-Language", Locale.getDefault().language)
            addHeader("Token", token)

            url("${AppSettings.getApiUrl(dbRepository)}/device/fiscalization_form")
            patch(body)
        }.build()

        val response = client.newCall(request).execute()

        val code = response.code

        // the body is read for every status, so error responses keep their text
        val responseStr: String? = response.body?.source()?.readUtf8()

        // close response
        response.close()

        postRequestStatus(
            isSuccess = response.isSuccessful,
            resultCode = code
        )

        if (response.isSuccessful && responseStr != null) {
            // A 2xx whose body is not a JSON object throws here, which sends control to the catch
            // block with code 0.
            val responseJSON = JSONObject(responseStr)

            return RequestResult(
                result = true,
                responseCode = code,
                message = responseStr,
                extraObject = responseJSON)
        }

        return RequestResult(
            result = response.isSuccessful,
            responseCode = response.code,
            message = responseStr ?: "")

    } catch (e:Exception){
        // e.message may be null, in which case toString() makes the message the text "null".
        String.logException(POSfiscalRepository::class.java, e)

        postRequestStatus(
            isSuccess = false,
            resultCode = 0
        )

        return RequestResult(
            result = false,
            responseCode = 0,
            message = e.message.toString())
    }
}
