/*
 * Submits the device's fiscalization form for the first time with an HTTP POST of the serialized
 * Subject under fiscalization_form, using the caller's token. patchForm sends the same body to the
 * same path with PATCH. On a 2xx the reply is returned both as raw text and as a parsed JSONObject
 * in extraObject. Any exception yields result false and code 0.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.service.settings.AppSettings
import java.util.Locale
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import logging.logException

suspend fun POSfiscalRepository.registerForm(
    subject: Subject,
    token: String
): RequestResult {
    try {
        // request JSON body
        val body = JSONObject().apply {
            // parseToJSON runs inside the try, so a failure while serializing the Subject is
            // reported like a network error, with code 0.
            put("fiscalization_form", subject.parseToJSON())
        }.toString().toRequestBody(JSON)

        // request
        val request = Request.Builder().apply{
            addHeader("Accept", "application/json")
            addHeader("Content-Type", "application/json")
            addHeader("Authorization", credentials)
            addHeader("Accept-Language", Locale.getDefault().language)
            addHeader("Token", token)
            url("${AppSettings.getApiUrl(dbRepository)}/device/fiscalization_form")
            post(body)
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
            val responseData = JSONObject(responseStr)

            return RequestResult(
                result = true,
                responseCode = code,
                message = responseStr,
                extraObject = responseData
                )
        }

        // Non-2xx replies keep the server's error text as the message, or an empty string when
        // there was no body.
        return RequestResult(
            result = response.isSuccessful,
            responseCode = response.code,
            message = responseStr ?: ""
            )

    } catch (e:Exception){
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
