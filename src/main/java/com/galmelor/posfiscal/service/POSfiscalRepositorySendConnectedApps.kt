package com.galmelor.posfiscal.service

import app.model.TextUtil
import com.galmelor.posfiscal.db.beans.base.ConnectedDevice
import com.galmelor.posfiscal.service.settings.AppSettings
import g5.t_2
import java.util.Locale
import k5.i
import o5.d_2
import org.json.JSONArray

suspend fun POSfiscalRepository.sendConnectedApps(
    connectedDevice: List<ConnectedDevice>,
    token: String
): RequestResult {
    return try {
        // An empty device list is still sent, as the body "[]".
        val requestConnectedApps = JSONArray()
        connectedDevice.forEach {
            requestConnectedApps.put(it.parseToJSON())
        }
        val body = d_2.z(requestConnectedApps.toString(),
            JSON
        )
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
            .g("${AppSettings.getApiUrl(this.dbRepository)}/device/connected_apps")
            .e("PUT", body)
            .b()
        val responseSrc = i(client, request).c()
        val responseString = responseSrc.y?.d()?.r()
        responseSrc.close()

        postRequestStatus(responseSrc.d(), responseSrc.q)

        // Unlike the registration form call, the body is returned only as text, never parsed as
        // JSON.
        RequestResult(
            responseSrc.d(),
            responseSrc.q,
            responseString ?: ""
        )

    } catch (e: Exception) {
        TextUtil.logException(String.Companion, POSfiscalRepository::class.java, e)
        // Any exception, including one thrown while building the request, reports status 0; a null
        // message becomes "null".
        postRequestStatus(false, 0)
        RequestResult(false, 0, e.message.toString())

    }
}
