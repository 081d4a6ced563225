package com.galmelor.posfiscal.utils.crk

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.AppStatus
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.service.EventHubSasToken
import com.galmelor.posfiscal.service.JWEObject
import com.galmelor.posfiscal.service.Repository
import com.galmelor.posfiscal.service.RequestResult
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.repository.RepositoryUtils
import java.util.Locale
import logging.logException

object CRKUtils {

    suspend fun checkDevice(app: POSFiscalApp): Boolean {
        val status: AppStatus = RepositoryUtils.checkStatus(app)
        // Only Ready returns true. The waiting states return false silently, while the rejected
        // and read-only states also show a toast.
        return when (status) {
            AppStatus.Ready -> {
                // Status is good
                true
            }
            AppStatus.Register, AppStatus.Pending, AppStatus.PendingSMS, AppStatus.Fresh -> {
                // Status is Register or Pending - not ready yet
                false
            }
            AppStatus.Rejected -> {
                val message = app.getString(R.string.pos_controller_device_not_registered_message)
                app.showToast(message)
                false
            }
            AppStatus.Fiscalized -> {
                val message = app.getString(R.string.pos_device_desc_status_readonly)
                app.showToast(message)
                false
            }
            AppStatus.RejectedFiscalized -> {
                val message = app.getString(R.string.pos_device_desc_status_readonly)
                app.showToast(message)
                false
            }
            AppStatus.ReadOnly -> {
                val message = app.getString(R.string.pos_device_desc_status_readonly)
                app.showToast(message)
                false
            }
        }
    }

    // Clears fiscalization for every device id WAR2001018001 .. WAR2001018999
    suspend fun clearDevices(app: POSFiscalApp) {
        // Settings and config are read once and shared by all 999 calls.
        val jpkSettings: JPKSettings = app.dbRepository.getJPKSettings()
        val settings = jpkSettings.getCertificatesSettings(app.dbRepository)

        val config = app.dbRepository.getAppConfig()

        for (i in 1..999) {
            // "%03d" zero-pads to three digits, so i = 7 gives WAR2001018007. Locale.US keeps the
            // digits ASCII.
            val deviceFiscalId = "WAR2001018" + String.format(Locale.US, "%03d", i)
            try {
                clearFiscalization(app, settings, deviceFiscalId, config)
            } catch (e: Exception) {
                String.logException(this::class.java, e)
            }
        }
    }

    suspend fun confirmSchedule(
        commandId: String,
        certificateSettings: CertificateSettings,
        context: POSFiscalApp,
        dbRepository: DBRepository
    ) {
        val isProduction = AppSettings.isCrkProduction(dbRepository)
        val repository = Repository.getInstance(context, certificateSettings, dbRepository, isProduction)
        repository.confirmCommandRepositoryAsync(commandId).await().result
    }

    // Tries every stored certificate until one decrypts the command
    suspend fun decodeEncryptedCommand(
        encryptedCommand: String,
        dbRepository: DBRepository
    ): JWEObject {
        // Certificates are tried from the end of the stored list first, and the first one that
        // decrypts wins. A failing key is logged and the next one is tried.
        val settingsList = dbRepository.getAllCertificateSettings().reversed()
        for (settings in settingsList) {
            try {
                return JWEObject(encryptedCommand, settings.privateKeyData)
            } catch (e: Exception) {
                String.logException(this::class.java, e)
            }
        }
        // This is reached when no certificates are stored or none of them decrypts the command.
        throw IllegalArgumentException("Can not decode encryptedCommand")
    }

    suspend fun getEventSasToken(
        context: POSFiscalApp,
        certificateSettings: CertificateSettings,
        dbRepository: DBRepository
    ): RequestResult {
        val isProduction = AppSettings.isCrkProduction(dbRepository)
        val repository = Repository.getInstance(context, certificateSettings, dbRepository, isProduction)

        val result = repository.eventHubSasTokenRepositoryAsync().await()

        // The token is saved only when extraObject is an EventHubSasToken. Shared keys are fetched
        // only when the fiscal config is fiscal. The result is returned either way.
        result.extraObject?.let {
            if (it is EventHubSasToken) {
                dbRepository.saveTokenToJPKSettings(it)

                val fiscalConfig: FiscalConfig = dbRepository.getFiscalConfig()
                if (fiscalConfig.isFiscal) {
                    getSharedKeys(context, certificateSettings, dbRepository)
                }
            }
        }
        return result
    }

}
