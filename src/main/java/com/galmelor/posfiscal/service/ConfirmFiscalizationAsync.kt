/*
 * Reports to the API that fiscalization succeeded for a cash register record, sending the record
 * number and database key with the caller's token. On a 2xx reply it pulls out fiscal_data_token.
 * Every outcome, including any thrown Exception, becomes a RequestResult and is also passed to
 * postRequestStatus, so no Exception escapes this call.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.service.settings.AppSettings
import java.util.Locale
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import logging.logException

suspend fun POSfiscalRepository.confirmFiscalization(
    recordNo: String,
    dbKey: String,
    token: String
): RequestResult {

    try {
        // Request JSON
        val body = JSONObject().apply {
            put("crk_cash_register_number", recordNo)
            put("android_db_key", dbKey)
        }.toString().toRequestBody(JSON)

        // request
        val request = Request.Builder().apply {
            addHeader("Accept", "application/json")
            addHeader("Content-Type", "application/json")
            addHeader("Authorization", credentials)
            addHeader("Accept-Language", Locale.getDefault().language)
            addHeader("Token", token)
            url("${AppSettings.getApiUrl(dbRepository)}/device/fiscalization/success")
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

            // getString throws when the key is absent. That exception lands in the catch block,
            // which returns a failed result with code 0, after postRequestStatus has already
            // recorded success above.
            val authorisationCode = responseData.getString("fiscal_data_token")

            return RequestResult(
                result = true,
                responseCode = code,
                message = responseStr,
                extraObject = authorisationCode
            )
        }

        // Reached on non-2xx codes. It is also reached on a 2xx with no body, which still yields
        // result true with an empty message and no extraObject.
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
            message = e.message.toString()
            )
    }
}
