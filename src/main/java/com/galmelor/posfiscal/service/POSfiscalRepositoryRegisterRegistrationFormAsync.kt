/*
 * Sends a device registration form to the API's device/registration_form endpoint by POST and
 * wraps the HTTP outcome in a RequestResult. The form's own JSON is extended with three consent
 * flags before it is sent. The blocking OkHttp call is executed and the whole body is read as
 * UTF-8. The response is closed and the status is reported through postRequestStatus before the
 * result is built. Any exception is logged, reported as status 0 and returned as a failed result
 * holding the exception message.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.db.beans.config.RegistrationForm
import com.galmelor.posfiscal.service.settings.AppSettings
import java.util.Locale
import logging.logException
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

suspend fun POSfiscalRepository.registerRegistrationForm(
    registrationForm: RegistrationForm,
    token: String,
    termsAndConditions: Boolean,
    phoneContact: Boolean,
    emailContact: Boolean
): RequestResult {
    return try {

        val requestObject = registrationForm.parseToJSON()
        // JSONObject.put replaces any value the form's JSON already holds under these keys.
        requestObject.put("agreement_for_terms_and_conditions",termsAndConditions)
        requestObject.put("agreement_for_sales_phone_contact",phoneContact)
        requestObject.put("agreement_for_sales_email_contact",emailContact)
        
        val body = requestObject.toString().toRequestBody(JSON)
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
            .url("${AppSettings.getApiUrl(this.dbRepository)}/device/registration_form")
            .post(body)
            .build()
        val responseSrc = client.newCall(request).execute()
        val responseMessage = responseSrc.code
        // The body must be read before close(), which releases it; code and isSuccessful stay
        // readable afterwards.
        val responseString = responseSrc.body?.source()?.readUtf8()
        responseSrc.close()

        postRequestStatus(responseSrc.isSuccessful, responseMessage)

        // Only a successful response with a body is parsed, and text that is not a JSON object
        // makes the constructor throw into the catch below.
        if (responseSrc.isSuccessful && responseString != null) {
            RequestResult(true, responseMessage, responseString, JSONObject(responseString))
        } else {
            RequestResult(
                responseSrc.isSuccessful,
                responseSrc.code,
                responseString ?: ""
            )
        }
    } catch (e: Exception) {
        String.logException(POSfiscalRepository::class.java, e)
        postRequestStatus(false, 0)
        // Code 0 is returned for every exception, including a parse failure after a 2xx response.
        RequestResult(false, 0, e.message.toString())
    }
}
