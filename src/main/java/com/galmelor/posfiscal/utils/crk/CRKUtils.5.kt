package com.galmelor.posfiscal.utils.crk

import android.content.Context
import android.text.TextUtils

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.SharedKey
import com.galmelor.posfiscal.service.CPDRepository
import com.galmelor.posfiscal.service.Repository
import com.galmelor.posfiscal.service.RequestResult
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.extensions.getPreferencesValue
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.repository.FormResponse
import com.galmelor.posfiscal.utils.repository.RepositoryUtils

import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

object CRKUtils {

    suspend fun getForm(app: POSFiscalApp, fiscalIdentifier: String): Form? {

        // Only Ready yields a form. Every other state shows a toast and returns null, with Unknown
        // and Error sharing the same message.
        return when (val response = RepositoryUtils.checkForm(fiscalIdentifier, app.dbRepository)) {
            is FormResponse.Unknown -> {
                app.showToast(app.getString(R.string.cpd_error))
                null
            }
            FormResponse.Error -> {
                app.showToast(app.getString(R.string.cpd_error))
                null
            }
            is FormResponse.Ready -> response.subject
            is FormResponse.Waiting -> {
                app.showToast(app.getString(R.string.crk_form_process_wait))
                null
            }
            is FormResponse.Rejected -> {
                app.showToast(app.getString(R.string.crk_error_form_rejected))
                null
            }
        }
    }

    suspend fun getSharedKeys(
        app: POSFiscalApp,
        certificateSettings: CertificateSettings,
        dbRepository: DBRepository
    ): RequestResult {
        val isCrkProduction = AppSettings.isCrkProduction(app.dbRepository)
        val repository = CPDRepository.getInstance(
            app,
            certificateSettings,
            dbRepository,
            isCrkProduction
        )

        // The request result is returned unchanged. Parsing and saving happen only as a side
        // effect when extraObject is a JSONObject.
        return repository.getSharedKeysAsync().await().also { requestResult ->

            (requestResult.extraObject as? JSONObject)?.let { data ->

                val sharedKeysStringResponse = data.getJSONArray("sharedKeys")

                // Every entry is parsed before anything is saved, so a JSON error in one entry
                // saves no keys. An empty array still calls saveSharedKeys with an empty list.
                val sharedKeys = ArrayList<SharedKey>()
                for (i in 0 until sharedKeysStringResponse.length()) {
                    val objectFromList = sharedKeysStringResponse.getJSONObject(i)
                    val sharedKey = SharedKey.parseJsonObject(objectFromList)
                    sharedKeys.add(sharedKey)
                }

                dbRepository.saveSharedKeys(sharedKeys)
            }
        }
    }

    @Throws(JSONException::class)
    suspend fun handleSchedule(
        context: POSFiscalApp,
        certificateSettings: CertificateSettings,
        dbRepository: DBRepository
    ): CRKScheduleType {
        val isCrkProduction = AppSettings.isCrkProduction(dbRepository)
        val repository = Repository.getInstance(
            context,
            certificateSettings,
            dbRepository,
            isCrkProduction
        )

        repository.commandRepositoryAsync()
            .await()
            .run {
                if (result) {
                    (extraObject as? JSONObject)?.let {
                        val message = message

                        // Branches are tried in order and each test is a substring match, so a
                        // message holding several codes takes the first match; TFD wins over CCS,
                        // CQC and DDD. Each `return` leaves handleSchedule itself, not just the
                        // `let`.
                        return when {
                            // All three keys are required; if any is missing the message is
                            // reported as Unknown rather than as a partial Schedule.
                            message.contains("TFD") ->
                                if (it.has("sendFreqEventHub") &&
                                    it.has("checkFreqWebApi") &&
                                    it.has("shippmentType")
                                ) {
                                    val sendFreqEventHub = it.getLong("sendFreqEventHub")
                                    val checkFreqWebApi = it.getLong("checkFreqWebApi")
                                    val shippmentType = it.getString("shippmentType")

                                    Schedule(
                                        message,
                                        sendFreqEventHub,
                                        checkFreqWebApi,
                                        shippmentType,
                                        it
                                    )
                                } else {
                                    Unknown(message)
                                }
                            message.contains("CCS") ->
                                if (it.has("CPDServiceName")) {
                                    Command(
                                        message,
                                        it.getString("CPDServiceName")
                                    )
                                } else if (it.has("cpdServiceName")) {
                                    Command(
                                        message,
                                        it.getString("cpdServiceName")
                                    )
                                } else {
                                    Unknown(message)
                                }
                            message.contains("CQC") ->
                                if (it.has("qrCode")) {
                                    QrCode(
                                        message,
                                        it.getLong("qrCode")
                                    )
                                } else {
                                    Unknown(message)
                                }
                            message.contains("DDD") ->
                                if (it.has("shippmentType") && it.has("scope")) {
                                    val shippmentType = it.getString("shippmentType")
                                    // scope is a numeric range written as "from-to"
                                    val scope = it.getString("scope")
                                    // The whole scope must match, so "100-250" gives Demand(100,
                                    // 250), while "100-250x", "-5" or " 1-2" give Unknown. No
                                    // check is made that from is not above to.
                                    val pattern = Pattern.compile("(\\d+)(-)(\\d+)")
                                    val matcher = pattern.matcher(scope)
                                    if (!matcher.matches()) {
                                        return Unknown(message)
                                    }
                                    val rangeFrom = matcher.group(1)
                                    val rangeTo = matcher.group(3)
                                    if (rangeFrom != null &&
                                        TextUtils.isDigitsOnly(rangeFrom) &&
                                        rangeTo != null &&
                                        TextUtils.isDigitsOnly(rangeTo)
                                    ) {
                                        // A digit run longer than a Long can hold makes toLong
                                        // throw NumberFormatException, which is not a
                                        // JSONException.
                                        val numFrom = rangeFrom.toLong()
                                        val numTo = rangeTo.toLong()
                                        Demand(
                                            message,
                                            numFrom,
                                            numTo,
                                            shippmentType
                                        )
                                    } else {
                                        Empty
                                    }
                                } else {
                                    Unknown(message)
                                }
                            else -> Unknown(message)
                        }
                    }
                }
                // Reached when the request failed or extraObject is not a JSONObject.
                return Empty
            }
    }

    /**
     * Returns false when the preference has never been written.
     */
    fun isFiscalizationProcessUnknown(context: Context): Boolean =
        context.getPreferencesValue("fiscalization_process_unknown", false)
}
