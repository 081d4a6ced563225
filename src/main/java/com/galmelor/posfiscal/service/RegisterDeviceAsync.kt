/*
 * Registers this device with the API by POSTing its identity and hardware details together with
 * every entry of the config JSON. On a 2xx it returns the parsed reply as extraObject. Unlike the
 * form and confirmation calls, it sends no Token header and relies on the Authorization
 * credentials alone.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.db.beans.config.AppConfig
import com.galmelor.posfiscal.service.settings.AppSettings
import java.util.Locale
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import logging.logException

suspend fun POSfiscalRepository.registerDevice(
        config: AppConfig
): RequestResult {

    try {
        // request JSON body

        val body = JSONObject().apply{
            // appIdentifier is sent under both identifier and app_identifier, while the config's
            // own identifier goes as uniq_id.
            put("identifier", config.appIdentifier)
            put("app_identifier", config.appIdentifier)
            put("uniq_id", config.identifier)
            put("manufacturer", config.manufacturer)
            put("model", config.model)
            put("os_version", config.osVersion)
            put("safe", config.safe)
            val jsonObject = config.getConfigJSON()
            val jsonKeys = jsonObject.keys()
            // Config entries are copied in after the fixed fields, so a config key named, say,
            // model overwrites the device model set above.
            while(jsonKeys.hasNext()) {
                val key = jsonKeys.next() as String
                put(key, jsonObject.getString(key))
            }
        }.toString().toRequestBody(JSON)

        val request = Request.Builder().apply{
            addHeader("Accept", "application/json")
            addHeader("Content-Type", "application/json")
            addHeader("Authorization", credentials)
            addHeader("Accept-Language", Locale.getDefault().language)
            url("${AppSettings.getApiUrl(dbRepository)}/devices")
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

        // A 2xx with no body skips parsing and returns result true with an empty message.
        if (response.isSuccessful && responseStr != null) {
            val responseData = JSONObject(responseStr)

            return RequestResult(
                    result = true,
                    responseCode = code,
                    message = responseStr,
                    extraObject = responseData)
        }

        return RequestResult(
                result = response.isSuccessful,
                responseCode = response.code,
                message = responseStr ?: "")

    } catch (e:Exception){
        // Errors from building the JSON, from the network and from parsing all end here. Status is
        // reported as code 0 so it can be told apart from any HTTP code.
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
