package com.galmelor.posfiscal.utils.crk

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.config.AppConfig
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.ServerCertificateSettings
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.service.CPDRepository
import com.galmelor.posfiscal.service.RequestResult
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.exceptions.CRKException
import com.galmelor.posfiscal.utils.exceptions.MFPException

object CRKUtils {
    private val logTag = CRKUtils::class.simpleName

    private const val FISCALIZATION_PROCESS_UNKNOWN = "fiscalization_process_unknown"
    const val MAX_CONTENT_LENGTH = 200
    /**
     * Matches the HTTP 401 Unauthorized status.
     */
    const val NO_TOKEN_CODE = 401

    /**
     * Unlike the other calls, this returns the raw result instead of throwing, so callers must
     * check result.result themselves.
     */
    private suspend fun checkFirmware(app: POSFiscalApp, certificateSettings: CertificateSettings,
                                      deviceFiscalId: String, appConfig: AppConfig): RequestResult = CPDRepository
        .getInstance(app, certificateSettings, app.dbRepository, AppSettings.isCrkProduction(app.dbRepository))
        .cnfAsync(deviceFiscalId, appConfig.firmwareMetadata, appConfig.firmwareChecksum, true).await()

    @Throws(CRKException::class)
    private suspend fun clearFiscalization(app: POSFiscalApp, certificateSettings: CertificateSettings,
                                          deviceFiscalId: String, appConfig: AppConfig) {
        // Each step fetches the repository again and rereads the production flag from the
        // database, so a change to that setting applies from the next call.
        val result = CPDRepository.getInstance(
            app,
            certificateSettings,
            app.dbRepository,
            AppSettings.isCrkProduction(app.dbRepository)
        ).tttDelAsync(deviceFiscalId, appConfig).await()

        // A failed TTT-DEL with response code 400 is tolerated and returns normally. Any other
        // failed response throws CRKException.
        if (!result.result && result.responseCode != 400)
            throw CRKException(
                result,
                app.getString(R.string.fiscalization_failed) + ": TTT-DEL, code: " + result.responseCode
            )
    }

    @Throws(CRKException::class)
    private suspend fun confirmFiscalRequest(
        app: POSFiscalApp,
        certificateSettings: CertificateSettings,
        deviceFiscalId: String
    ) {
        val result = CPDRepository.getInstance(
            app,
            certificateSettings,
            app.dbRepository,
            AppSettings.isCrkProduction(app.dbRepository)
        ).fpdAsync(deviceFiscalId).await()
        if (!result.result)
            throw CRKException(
                result,
                app.getString(R.string.fiscalization_failed) + ": MFP, code: " + result.responseCode
            )
    }

    @Throws(CRKException::class)
    private suspend fun getRepositoryKeys(
        app: POSFiscalApp,
        certificateSettings: CertificateSettings,
        deviceFiscalId: String
    ): ServerCertificateSettings {
        val result = CPDRepository.getInstance(
            app,
            certificateSettings,
            app.dbRepository,
            AppSettings.isCrkProduction(app.dbRepository)
        ).kcsAsync(deviceFiscalId).await()

        if (!result.result)
            throw CRKException(
                result,
                app.getString(R.string.fiscalization_failed) + ": KCS, code: " + result.responseCode
            )

        // A successful KCS result must carry ServerCertificateSettings in extraObject. A null
        // value or any other type makes this cast throw.
        return result.extraObject as ServerCertificateSettings
    }

    @Throws(CRKException::class, MFPException::class)
    private suspend fun makeFiscalRequest(
        app: POSFiscalApp,
        certificateSettings: CertificateSettings,
        deviceFiscalId: String,
        subject: Subject
    ): FiscalStatus {
        val result = CPDRepository.getInstance(
            app,
            certificateSettings,
            app.dbRepository,
            AppSettings.isCrkProduction(app.dbRepository)
        ).mfpAsync(deviceFiscalId, subject.taxPayerId).await()

        if (!result.result)
            throw CRKException(
                result,
                app.getString(R.string.fiscalization_failed) + ": MFP, code: " + result.responseCode
            )

        val fiscalStatus = result.extraObject as FiscalStatus

        // Only status "00" counts as success. Status "08" raises MFPException so callers can tell
        // it apart, and any other code raises a plain Exception, which is neither CRKException nor
        // MFPException.
        if (fiscalStatus.statusCode == "00")
            return fiscalStatus

        if (fiscalStatus.statusCode == "08")
            throw MFPException(app.getString(R.string.fiscalization_failed) + ": MFP, statusCode: " + fiscalStatus.statusCode + ", desc: " + fiscalStatus.desc)

        throw Exception(app.getString(R.string.fiscalization_failed) + ": MFP, statusCode: " + fiscalStatus.statusCode + ", desc: " + fiscalStatus.desc)
    }

}
