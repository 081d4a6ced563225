package com.galmelor.posfiscal.service

import app.model.TextUtil
import com.galmelor.posfiscal.db.beans.config.RegistrationForm
import com.galmelor.posfiscal.service.settings.AppSettings
import g5.t_2
import java.util.Locale
import k5.i
import o5.d_2
import org.json.JSONObject

suspend fun POSfiscalRepository.registerRegistrationFormAsync(
    registrationForm: RegistrationForm,
    token: String,
    termsAndConditions: Boolean,
    phoneContact: Boolean,
    emailContact: Boolean
): RequestResult {
    return try {

        // The three agreement flags are put after parsing, so they replace any same-named keys the
        // form produced.
        val requestObject = registrationForm.parseToJSON()
        requestObject.put("agreement_for_terms_and_conditions",termsAndConditions)
        requestObject.put("agreement_for_sales_phone_contact",phoneContact)
        requestObject.put("agreement_for_sales_email_contact",emailContact)
        
        val body = d_2.z(requestObject.toString(), JSON)
        val request = t_2()
            .a("Accept", "application/json")
            .a("Content-Type", "application/json")
            .a(
                "Authorization",
                this.credentials
            )
            .a(
                "Accept-Language",
                Locale.getDefault().language
            )
            .a("Token", token)
            .g("${AppSettings.getApiUrl(this.dbRepository)}/device/registration_form")
            .f(body)
            .b()
        val responseSrc = i(client, request).c()
        val responseMessage = responseSrc.q
        val responseString = responseSrc.y?.d()?.r()
        // The message and body text are read into locals before the response is closed.
        responseSrc.close()

        postRequestStatus(responseSrc.d(), responseMessage)

        // JSONObject throws on a body that is not valid JSON; that lands in the catch and yields a
        // failed result.
        if (responseSrc.d() && responseString != null) {
            RequestResult(true, responseMessage, responseString, JSONObject(responseString))
        } else {
            RequestResult(
                responseSrc.d(),
                responseSrc.q,
                responseString ?: ""
            )
        }
    } catch (e: Exception) {
        TextUtil.logException(String.Companion, POSfiscalRepository::class.java, e)
        // Status 0 is reported for any exception; a null exception message becomes the text
        // "null".
        postRequestStatus(false, 0)
        RequestResult(false, 0, e.message.toString())
    }
}
