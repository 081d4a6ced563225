package com.galmelor.posfiscal.utils.crk

import android.content.Context
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.AppConfig
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.service.CPDRepository
import com.galmelor.posfiscal.service.Repository
import com.galmelor.posfiscal.service.RequestResult
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.exceptions.CRKException
import com.galmelor.posfiscal.utils.extensions.savePreferencesValue

object CRKUtils {
    private fun saveFiscalizationProcessUnknown(context: Context, isUnknown: Boolean) {
        try {
            // Stores whether the fiscalization outcome is unknown.
            context.savePreferencesValue(KEY_FISCALIZATION_PROCESS_UNKNOWN, isUnknown)
        } catch (e: Exception) {
            // A failure to store the flag is ignored
        }
    }

    /**
     * Sends the TTT request for the device to the CPD repository.
     * Throws CRKException when the request fails with a code other than 400.
     * **/
    private suspend fun sendFirmware(
        context: POSFiscalApp,
        certSettings: CertificateSettings,
        uniqueId: String,
        product: AppConfig
    ) {
        val cpdRepository = CPDRepository.getInstance(
            context, certSettings,
            context.dbRepository, AppSettings.isCrkProduction(context.dbRepository)
        )
        val ttt = cpdRepository.tttAsync(uniqueId, product).await()

        // A 400 reply does not throw. Only failures with any other code raise CRKException, so a
        // rejected TTT does not stop the caller.
        if (!ttt.result && ttt.responseCode != HTTP_CODE_BAD_REQUEST) {
            throw CRKException(
                ttt,
                context.getString(R.string.error_message_ttt_failure) + ": TTT, code: ${ttt.responseCode}"
            )
        }
    }

    /**
     * Sends JWS data objects through syncRepositoryJWSDataObjects.
     * **/
    private suspend fun sendJWSDataObjects(
        context: POSFiscalApp,
        certSettings: CertificateSettings,
        dbRepository: DBRepository,
        itemsType: Set<ShipmentType>,
        processType: CRKSendType,
        objects: List<JWSData>,
    ): Any? {
        // The arguments are passed in a different order from this method's parameters: objects and
        // processType come before itemsType.
        return syncRepositoryJWSDataObjects(
            context,
            certSettings,
            dbRepository,
            objects,
            processType,
            itemsType
        )
    }

    /**
     * Sends a single JWS data order to the DFD repository.
     * On a 401 response the EventHub SAS token is renewed and the order is sent once more.
     * **/
    private suspend fun sendJWSDataOrder(
        context: POSFiscalApp,
        dbRepository: DBRepository,
        data: JWSData
    ): RequestResult {
        val jpkSettings = dbRepository.getJPKSettings()
        val certSettings = dbRepository.getJPKSettings().getCertificatesSettings(dbRepository)
        val repository = Repository.getInstance(
            context,
            certSettings,
            dbRepository,
            AppSettings.isCrkProduction(dbRepository)
        )
        /*
        * If the sas token is invalid - it is renewed before sending
        * */
        if (!Preferences.isEventHubSasTokenValid(dbRepository)) {
            val result = getEventSasToken(context, certSettings, dbRepository)
            // A failed renewal is returned as the result, and the order is not sent at all.
            if (!result.result) {
                return result
            }
        }

        val first = repository.sendRepositoryDataAsync(
            "DFD",
            data.data,
            jpkSettings,
            dbRepository
        ).await()

        // At most one retry: a 401 leads to one token renewal and one resend, and a 401 on the
        // resend is returned as it is.
        if (first.responseCode == HTTP_CODE_UNAUTHORISED) {
            val result = getEventSasToken(context, certSettings, dbRepository)
            if (result.result) {
                // The settings are read again here instead of reusing jpkSettings, which was read
                // before the renewal.
                return repository.sendRepositoryDataAsync(
                    "DFD",
                    data.data,
                    dbRepository.getJPKSettings(),
                    dbRepository
                ).await()
            } else {
                // If the renewal fails, the caller gets the original 401 response, not the renewal
                // result.
                return first
            }
        } else {
            return first
        }
    }

    private const val KEY_FISCALIZATION_PROCESS_UNKNOWN = "fiscalization_process_unknown"
    const val HTTP_CODE_BAD_REQUEST = 400
    const val HTTP_CODE_UNAUTHORISED = 401
}
