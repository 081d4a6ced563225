/*
 * Turns a batch of stored fiscal beans into one JSON array and posts it to the device's data
 * endpoint, returning the HTTP outcome. Each bean becomes a JSON object according to its type. JWS
 * beans are rebuilt from their token and extra data, while reports and events reuse their own
 * dataObject plus an id and, for some, a podpis block. When generateImages is set, a print image
 * is rendered through the container and embedded as base64. An exception anywhere fails the whole
 * batch.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.RepositoryPrintImageContainer
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import com.galmelor.posfiscal.db.beans.reports.TotalReportBean
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.crk.ShipmentType
import com.galmelor.posfiscal.utils.extensions.hashSHA256
import com.galmelor.posfiscal.utils.jwe.Base64Utils
import java.io.ByteArrayOutputStream
import java.util.Locale
import java.util.UUID
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import logging.logException
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * The opt-in covers kotlin.io.encoding.Base64, which re-encodes the JWS signature below.
 */
@OptIn(ExperimentalEncodingApi::class)
suspend fun POSfiscalRepository.sendData(
    syncBeans: List<AbstractBean>,
    token: String,
    deviceNumber: String,
    dataType: DataType,
    generateImages: Boolean,
    jpkSettings: JPKSettings,
    container: RepositoryPrintImageContainer
): RequestResult {
    // A single try covers both building and sending, so one malformed bean aborts the whole batch
    // and nothing is posted.
    try {
        // Array order follows syncBeans; beans of any class not matched below are left out without
        // error.
        val array = JSONArray()

        syncBeans.forEach { bean ->
            if (bean is JWSData) {
                when (bean.shipmentType) {
                    ShipmentType.PR -> {
                        // JWS payload is the second dot-separated part, the signature the third
                        val bytes = bean.data.split(".")[1]
                        // The payload is decoded from base64url to JSON text, and only its
                        // dokument.paragon object is kept and extended.
                        val dokument = JSONObject(Base64Utils.decodeFromBase64URL(bytes)).getJSONObject("dokument")
                        val paragon = dokument.getJSONObject("paragon")
                        // getString throws JSONException when any key read below is missing, and
                        // UUID.fromString rejects a malformed id; both end in the outer catch.
                        val extraDataJson = JSONObject(bean.extraData)
                        val part4 = bean.data.split(".")[2]
                        // The hash covers the whole compact token, including header and signature,
                        // and Locale.US keeps the uppercased hex letters independent of the device
                        // locale.
                        val hash = bean.data.hashSHA256().uppercase(Locale.US)
                        paragon.put("id", UUID.fromString(extraDataJson.getString("id")))
                        paragon.put("stopka", extraDataJson.getString("stopka"))
                        paragon.put("kodWeryfikujacy", extraDataJson.getString("kodWeryfikujacy"))
                        paragon.put("kodLoteryjny", extraDataJson.getString("kodLoteryjny"))
                        val podpis = JSONObject()
                        // Converts the signature from the URL-safe alphabet to the standard padded
                        // one, so '-' and '_' become '+' and '/'.
                        podpis.put("RSA", Base64.encode(Base64Utils.decodeFromBase64URLArray(part4)))
                        podpis.put("SHA", hash)
                        podpis.put("JPK", extraDataJson.getString("previousJPK"))
                        paragon.put("podpis", podpis)

                        if (generateImages) {
                            // The receipt is built from the paragon after id and podpis were
                            // added, so those puts must come first.
                            val receipt = Receipt.createReceiptFromJWE(
                                paragon,
                                jpkSettings,
                                extraDataJson
                            )
                            // The image uses the uppercase hash and the raw base64url signature,
                            // not the re-encoded one stored in podpis.
                            receipt.jwsObjectSign = hash
                            receipt.jwsSign = part4
                            val outputStream = receipt.getPrintImage(container)
                            val obrazDokumentu = Base64Utils.convertOutputStreamToBase64(outputStream)
                            paragon.put("obrazDokumentu", obrazDokumentu)
                        }
                        array.put(paragon)
                    }
                    ShipmentType.PA -> {
                        val data = JSONObject(bean.data)
                        val extraDataJson = JSONObject(bean.extraData)
                        data.put("id", UUID.fromString(extraDataJson.getString("id")))

                        // Unlike PR, the receipt object is built even when no image is requested,
                        // and only after id has been added to data.
                        val receipt = CanceledReceipt.createReceiptFromJWE(
                            data,
                            jpkSettings,
                            extraDataJson
                        )
                        if (generateImages) {
                            val outputStream = receipt.getPrintImage(container)
                            // The cast throws ClassCastException if getPrintImage returns another
                            // stream type, which fails the batch.
                            val toString = Base64Utils.convertOutputStreamToBase64(outputStream as ByteArrayOutputStream)
                            data.put("obrazDokumentu", toString)
                        }
                        array.put(data)
                    }
                    ShipmentType.WN -> {
                        val data = JSONObject(bean.data)
                        val extraDataJson = JSONObject(bean.extraData)
                        // Here the printout is built before id is put, so it reads data without
                        // that key.
                        val mibeNixPrintout = MibeNixPrintout.createMibeNixPrintoutFromJWE(
                            data,
                            jpkSettings,
                            extraDataJson
                        )
                        data.put("id", UUID.fromString(extraDataJson.getString("id")))
                        if (generateImages) {
                            val outputStream = mibeNixPrintout.getPrintImage(container)
                            val toString = Base64Utils.convertOutputStreamToBase64(outputStream as ByteArrayOutputStream)
                            data.put("obrazDokumentu", toString)
                        }
                        array.put(data)
                    }
                    else -> {}
                }
            } else if (bean is FiscalEvent) {
                // Events carry only the SHA in podpis and never get an image, whatever
                // generateImages says.
                val dataObject = bean.dataObject
                dataObject.put("id", bean.id)
                val podpis = JSONObject()
                podpis.put("SHA", bean.hash)
                dataObject.put("podpis", podpis)
                array.put(dataObject)

            } else if (bean is FiscalizationReport) {
                // Fiscalization reports get an id and an optional image but no podpis block.
                val dataObject = bean.dataObject
                dataObject.put("id", bean.id)
                if (generateImages) {
                    val outputStream = bean.getPrintImage(container)
                    val toString = Base64Utils.convertOutputStreamToBase64(outputStream)
                    dataObject.put("obrazDokumentu", toString)
                }
                array.put(dataObject)
            } else if (bean is FiscalDailyReport) {
                val dataObject = bean.dataObject
                dataObject.put("id", bean.id)
                if (generateImages) {
                    val outputStream = bean.getPrintImage(container)
                    val toString = Base64Utils.convertOutputStreamToBase64(outputStream as ByteArrayOutputStream)
                    dataObject.put("obrazDokumentu", toString)
                }
                array.put(dataObject)
            } else if (bean is TotalReportBean) {
                // Total reports combine both a SHA-only podpis and an optional image.
                val dataObject = bean.dataObject
                dataObject.put("id", bean.id)
                val podpis = JSONObject()
                podpis.put("SHA", bean.hash)
                dataObject.put("podpis", podpis)
                if (generateImages) {
                    val outputStream = bean.getPrintImage(container)
                    val toString = Base64Utils.convertOutputStreamToBase64(outputStream as ByteArrayOutputStream)
                    dataObject.put("obrazDokumentu", toString)
                }
                array.put(dataObject)
            }
        }

        // The whole array is serialized once with the JSON media type; an empty syncBeans sends
        // "[]".
        val body: RequestBody = array.toString().toRequestBody(JSON)
        val requestBuilder: Request.Builder = Request.Builder()
        val request: Request = requestBuilder
            .apply {
                header("Accept", "application/json")
                header("Content-Type", "application/json")
                // credentials and client both come from the repository this function extends.
                header("Authorization", credentials)
                // Sends only the language code of the default locale, for example "en" for an
                // English locale.
                header("Accept-Language", Locale.getDefault().language)
                header("Token", token)
                // With deviceNumber "123" the path ends in /devices/123/crk_data/ followed by
                // dataType.url().
                url("${AppSettings.getApiDataUrl(dbRepository)}/devices/$deviceNumber/crk_data/${dataType.url()}")
                post(body)
            }
            .build()

        val client = this.client
        // execute() blocks the calling thread until the response arrives.
        val response = client.newCall(request).execute()
        // The body is read fully before close(), since it cannot be read afterwards; a missing
        // body becomes an empty string in the result.
        val responseBody = response.body?.string()

        response.close()
        // Status is reported on success and on HTTP error codes alike; only the catch path uses
        // code 0.
        postDataRequestStatus(response.isSuccessful, response.code)
        return RequestResult(response.isSuccessful, response.code, responseBody ?: "")
    } catch (e: Exception) {
        String.logException(POSfiscalRepository::class.java, e)
        // Code 0 marks that no HTTP response was obtained, or that building the batch failed.
        postDataRequestStatus(false, 0)
        // A null exception message becomes the text "null" through toString().
        return RequestResult(false, 0, e.message.toString())
    }
}
