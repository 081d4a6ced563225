package com.galmelor.posfiscal.utils.crk

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.exceptions.CRKException
import com.galmelor.posfiscal.utils.exceptions.MFPException
import com.galmelor.posfiscal.utils.extensions.showToast
import com.galmelor.posfiscal.utils.repository.RepositoryUtils

import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.protocol.Message

object CRKUtils {

    /**
     * Fiscalization with sending repository keys to MF
     */
    suspend fun makeFiscal(
        app: POSFiscalApp,
        cashier: User,
        subject: Subject,
        token: String
    ): Boolean {
        try {
            // The in-progress flag is set before any remote call, so a run that stops midway stays
            // marked as unknown. It is cleared only after the local save or in a catch branch that
            // resets it.
            saveFiscalizationProcessUnknown(app, true)

            //Obtaining app config
            val dbRepository = app.getDbRepository()
            val appConfig = dbRepository.getAppConfig()

            //Obtaining certyficates
            val certsResponse = RepositoryUtils.getCerts(app, token)
            val deviceFiscalId = certsResponse.deviceFiscalId
            val certificateSettings = certsResponse.certificateSettings
            val serverCertificateSettings = getRepositoryKeys(app, certificateSettings, deviceFiscalId) //Here exception may be thrown
            val currency = AppSettings.getDefaultCurrency(app.getDbRepository())

            //Sending repository keys
            sendRepositoryKeys(app, certificateSettings, deviceFiscalId)

            //Sending test firmware if we are in test environment
            val baseUrl = AppSettings.getCrkUrl(app.getDbRepository())
            // This is an exact string match, so any other form of the test address skips the
            // firmware upload.
            if (baseUrl == "https://test-e-kasy.mf.gov.pl") {
                if(AppSettings.isEnableCertificationOption(app.getDbRepository())) {
                    sendFirmware(app, certificateSettings, deviceFiscalId, appConfig)
                }
            }

            //Checking firmware status - CRK send
            val firmwareCheckStatus = checkFirmware(app, certificateSettings, deviceFiscalId, appConfig)
            // Any status other than Ok stops the flow before the fiscal request. The generic catch
            // then reports it.
            if (firmwareCheckStatus != FirmwareCheckStatus.Ok) {
                throw Exception(app.getString(R.string.error_check_firmware))
            }

            //Sending fiscalization request - CRK send and get
            val fiscalStatus = makeFiscalRequest(app, certificateSettings, deviceFiscalId, subject)  //Here exception may be thrown
            //Confirming fiscalization - CRK send
            confirmFiscalRequest(app, certificateSettings, deviceFiscalId)  //Here exception may be thrown

            //Ok, we are done with fiscal request save values

            //Confirmation to our API
            val cashRegisterNo = fiscalStatus.cashRegisterNo
            // cashRegisterNo comes from the CRK fiscal response, so this confirmation runs only
            // after both CRK steps have succeeded.
            RepositoryUtils.confirmFiscalization(app, cashRegisterNo, token)

            //Fiscalization data saved in db
            val fiscalizationDate = fiscalStatus.fiscalizationDate
            app.getDbRepository().saveFiscalization(app, subject, cashRegisterNo, deviceFiscalId, serverCertificateSettings, certificateSettings, fiscalizationDate, cashier, fiscalStatus, currency)

            saveFiscalizationProcessUnknown(app, false)
            app.showToast(app.getString(R.string.fiscal_done))
            return true
        } catch (e: CRKException) {
            saveFiscalizationProcessUnknown(app, false)
            CRKUtils::class.simpleName
            e.toString()
            e.message?.let { app.showToast(it) }

            // Log error to Sentry
            val event = SentryEvent(e)
            event.level = SentryLevel.WARNING
            val requestMessage = Message()
            // CRKException carries the request result, and its message becomes the Sentry event
            // message.
            requestMessage.a(e.requestResult.message)
            event.message = requestMessage
            // Every branch attaches the subject as JSON so the reported event shows which subject
            // failed.
            event.a(subject.parseToJSON().toString(), "subject")
            Sentry.captureEvent(event)

            // Failures are not rethrown. Callers only see false, and the user sees the toast.
            return false
        } catch (e: MFPException) {
            CRKUtils::class.simpleName
            e.toString()
            e.message?.let { app.showToast(it) }

            // Log error to Sentry
            val event = SentryEvent(e)
            event.level = SentryLevel.WARNING
            event.a(subject.parseToJSON().toString(), "subject")
            Sentry.captureEvent(event)

            return false
        } catch (e: Exception) {
            saveFiscalizationProcessUnknown(app, false)
            CRKUtils::class.simpleName
            e.toString()
            e.message?.let { app.showToast(it) }

            // Log error to Sentry
            val event = SentryEvent(e)
            event.level = SentryLevel.WARNING
            event.a(subject.parseToJSON().toString(), "subject")
            Sentry.captureEvent(event)

            return false
        }
    }

}
