/*
 * Uploads a multipart form body with an HTTP PUT to a pre-signed URL and returns the status and
 * raw reply text without parsing them. Unlike the API calls, it sends no Authorization or Token
 * header.
 */
package com.galmelor.posfiscal.service

import java.util.UUID
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import logging.logException

suspend fun POSfiscalRepository.postFile(
    boundaryId: UUID,
    preSignedUrl: String,
    formBody: RequestBody
): RequestResult {

    try {
        val request = Request.Builder().apply {
            // The boundary in this header must equal the one used when formBody was built, or the
            // server cannot split the parts.
            header("Content-Type", "${MultipartBody.FORM}; boundary=$boundaryId")
            url(preSignedUrl)
            put(formBody)
        }.build()

        val response = client.newCall(request).execute()

        val str: String? = response.body?.source()?.readUtf8()

        // close response
        response.close()

        postRequestStatus(
            isSuccess = response.isSuccessful,
            resultCode = response.code
        )

        return RequestResult(
            result = response.isSuccessful,
            responseCode = response.code,
            message = str ?: ""
        )

    } catch (e: Exception) {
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
