/*
 * Runs a fiscal POS terminal's startup checks: certificate validity, receipt database
 * verification, NTP time sync, a device whitelist, matching of the configured fiscal and taxpayer
 * ids against the TLS certificate subject, and fetching shared keys through CRKUtils. Most checks
 * return quietly when disabled or passing and throw a dedicated exception on failure. checkNtp
 * reports failure through a callback instead, and checkDatabase itself returns no verdict. The
 * isFiscalOrReadOnly flag splits the work: the whitelist runs only while the device is neither
 * fiscal nor read-only, and the id comparisons only once it is.
 */
package com.galmelor.posfiscal.utils.security

import android.os.Build
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.models.events.verification.exceptions.InvalidCertificateException
import com.galmelor.posfiscal.models.events.verification.exceptions.InvalidDeviceException
import com.galmelor.posfiscal.models.events.verification.exceptions.InvalidFiscalId
import com.galmelor.posfiscal.models.events.verification.exceptions.InvalidTaxPayerId
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.DBUtils
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.certs.CertUtils
import com.galmelor.posfiscal.utils.crk.CRKUtils
import org.bouncycastle.util.encoders.Hex

object FiscalVerification {
    const val CRK_SERVICE_INTERVAL: Long = 180
    const val ACTIVITY_INTERVAL: Long = 60


    /**
     * Skipped when certificate checking is off in settings. Throws on the first certificate whose
     * isValid is false, and an empty certificate list passes.
     */
    internal suspend fun checkCertificates(app: POSFiscalApp) {
        val shouldCheckCertificates = AppSettings.isCheckCerts(app.dbRepository)
        if (!shouldCheckCertificates) return

        val certs = CertUtils.getCertificates(app)

        certs.forEach {
            if (!it.isValid) {
                throw InvalidCertificateException()
            }
        }
    }

    /**
     * Skipped when verification is off. Neither the verification call's result nor the integrity
     * flag is checked here, so this method itself signals nothing.
     */
    internal suspend fun checkDatabase(database: DBRepository) {
        val shouldVerifyDB = AppSettings.isVerifyDB(database)
        if (!shouldVerifyDB) return

        // verify database
        DBUtils.verifyDBReceiptsAsync(database, false)

        // result is not used here
        AppSettings.isDatabaseIntegrityBroken(database)

    }
    
    internal suspend fun checkNtp(dbRepository: DBRepository, app: POSFiscalApp,onError:()->Unit) {
        val ntpSuccessfullySync = DateUtils.syncDateAsync(dbRepository, app)
        // The outcome is saved before onError runs, so the stored last-sync flag is current even
        // if the callback throws.
        Preferences.saveBoolean(dbRepository, PreferencesKey.LastNTPSyncSuccess, ntpSuccessfullySync)

        if (!ntpSuccessfullySync) {
            onError()
        }
    }

    /**
     * A device passes only if one whitelist entry equals both Build.MANUFACTURER and Build.MODEL
     * exactly. An empty whitelist therefore rejects every device.
     */
    internal suspend fun checkWhiteList(app: POSFiscalApp,displayDeviceNotSupportedInDebugMode:Boolean = false) {
        if (app.dbRepository.getFiscalConfig().isFiscalOrReadOnly) return

        val deviceModel = Build.MODEL
        val deviceManufacture = Build.MANUFACTURER
        val whiteListDeviceModel = AppSettings.getWhiteListDevices(app.dbRepository)


        val foundDevice = whiteListDeviceModel.firstOrNull {
            return@firstOrNull it.manufacture == deviceManufacture && it.model == deviceModel
        }

        if (foundDevice == null) {
            throw InvalidDeviceException()
        }

    }



    internal suspend fun compareFiscalIdWithCertificateSubject(app: POSFiscalApp) {
        if (!app.dbRepository.getFiscalConfig().isFiscalOrReadOnly) return

        val fiscalId = app.dbRepository.getJPKSettings().deviceFiscalId
        val jpkSettings = app.dbRepository.getJPKSettings()
        val certificatesSettings = jpkSettings.getCertificatesSettings(app.dbRepository)
        // The name is the RFC 2253 form of the public TLS certificate's subject, and the fiscal id
        // only has to occur somewhere in it as a substring.
        val privateTLSCertSubject = certificatesSettings.publicTLSCertificate.subjectX500Principal.name

        if (!privateTLSCertSubject.contains(fiscalId)) {
            // throw exception
            throw InvalidFiscalId()
        }
    }

    internal suspend fun compareTaxPayerIdWithCertificateSubject(app: POSFiscalApp) {
        if (!app.dbRepository.getFiscalConfig().isFiscalOrReadOnly) return

        val privateTLSCertSubject = app.dbRepository.getJPKSettings().getCertificatesSettings(app.dbRepository).publicTLSCertificate.subjectX500Principal.name
        // Both subjects come from publicTLSCertificate, so the two contains tests below check the
        // same string.
        val publicTLSCertSubject = app.dbRepository.getJPKSettings().getCertificatesSettings(app.dbRepository).publicTLSCertificate.subjectX500Principal.name
        val taxId = app.dbRepository.getJPKSettings().taxPayerId

        // The subject holds "VATPL-<tax id>" as an attribute of dotted-decimal type, which the
        // RFC 2253 name shows as the hex of its value, so the plain id would never match.
        val dataToLookFor = "VATPL-$taxId".toByteArray()

        // For a tax id of 123, the bytes of VATPL-123 become the lowercase hex 564154504c2d313233,
        // which is what is then searched for in the subject.
        val dataStr = Hex.toHexString(dataToLookFor, 0, dataToLookFor.size)

        if (!privateTLSCertSubject.contains(dataStr) || !publicTLSCertSubject.contains(dataStr)) {
            // throw exception
            throw InvalidTaxPayerId()
        }
    }

    /**
     * A false result from CRKUtils becomes a plain Exception carrying the localized crkFailed
     * message.
     */
    suspend fun getSharedKey(app: POSFiscalApp) {
        val certificatesSettings = app.dbRepository.getJPKSettings().getCertificatesSettings(app.dbRepository)
        val result = CRKUtils.getSharedKeys(app, certificatesSettings, app.dbRepository)

        if (!result.result) {
            throw Exception(app.getString(R.string.crkFailed))
        }
    }

}
