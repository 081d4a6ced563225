package com.galmelor.posfiscal.utils.crk

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.service.Repository
import com.galmelor.posfiscal.service.RequestResult
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.jwe.JPKUtils
import com.galmelor.posfiscal.utils.jwe.JWEUtils
import com.galmelor.posfiscal.utils.repository.RepositoryUtils

object CRKUtils {

    private suspend fun sendRepositoryJWSDataObjects(
        context: POSFiscalApp,
        certificateSettings: CertificateSettings,
        dbRepository: DBRepository,
        repositoryObjects: List<JWSData>,
        crkSendType: CRKSendType,
        shipmentTypes: Set<ShipmentType>
    ): RequestResult {
        val isProduction = AppSettings.isCrkProduction(dbRepository)
        val repositoryService =
            Repository.getInstance(context, certificateSettings, dbRepository, isProduction)
        var settings = dbRepository.getJPKSettings()
        var eventHubSasTokenValid = Preferences.isEventHubSasTokenValid(dbRepository)
        var response: RequestResult
        // A token that is not valid is fetched before sending, and if that fails its result is
        // returned and nothing is sent.
        if (!eventHubSasTokenValid) {
            val requestResult = getEventSasToken(context, certificateSettings, dbRepository)
            val message = requestResult.message
            if (!requestResult.result) {
                return requestResult
            }
        }

        // The JWE is built once and reused for the retry, while the encryption step runs again for
        // each send.
        val jpkObject = JPKUtils.createJWEFromJWSData(repositoryObjects, settings, settings.getSubject(
            dbRepository
        ), crkSendType, shipmentTypes)
        response = repositoryService.sendRepositoryDataAsync(
            "DFD",
            JWEUtils.createEncryptedData(
                jpkObject,
                certificateSettings.privateKeyData, certificateSettings.publicKeyDataString
            ),
            settings, dbRepository
        ).await()
        val message3 = response.message
        // Any response other than 401, success or failure, is returned as is, so only 401 leads to
        // a single retry.
        if (response.responseCode != 401) {
            return response
        }

        // Unauthorized: refresh the SAS token and retry once
        val requestResult = getEventSasToken(context, certificateSettings, dbRepository)
        val message4 = requestResult.message
        // If the refresh fails, the caller gets the original 401 response rather than the token
        // request result.
        if (!requestResult.result) {
            return response
        }

        // Settings are read again so the retry uses what is stored after the token refresh.
        settings = dbRepository.getJPKSettings()
        response =
            repositoryService.sendRepositoryDataAsync(
                "DFD",
                JWEUtils.createEncryptedData(
                    jpkObject,
                    certificateSettings.privateKeyData, certificateSettings.publicKeyDataString
                ),
                settings, dbRepository
            ).await()
        val message5 = response.message
        return response
    }

    private suspend fun syncRepositoryJWSDataObjects(
        context: POSFiscalApp,
        certificateSettings: CertificateSettings,
        dbRepository: DBRepository,
        repositoryObjects: List<JWSData>,
        crkSendType: CRKSendType,
        shipmentTypes: Set<ShipmentType>
    ): Boolean {
        val response = sendRepositoryJWSDataObjects(
            context,
            certificateSettings,
            dbRepository,
            repositoryObjects,
            crkSendType,
            shipmentTypes
        )
        // Objects are marked synced only when the send succeeded and the type is Standard; with
        // any other send type they stay unsynced.
        if (response.result && crkSendType == CRKSendType.Standard) {
            for (repositoryObject in repositoryObjects) {
                dbRepository.markSynced(repositoryObject)
            }
        }
        return response.result
    }


    /**
     * Returns false on any exception, and shows its message as a toast when it has one.
     */
    suspend fun cancelFiscal(app: POSFiscalApp, token: String?): Boolean {
        try {

            RepositoryUtils.cancelFiscalization(app, token)
            return true;
        } catch (e: Exception) {
            CRKUtils::class.simpleName
            e.toString()
            e.message?.let { app.showToast(it) }
            return false;
        }
    }
}
