/*
 * Always checks certificates, and checks the database only on fiscal configs. After that it stores
 * the verification date and posts a success event. An exception skips the rest: on fiscal configs
 * it marks the app unverified and posts an error event, while on non-fiscal configs it is dropped
 * without notice.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.models.events.verification.events.VerificationErrorEvent
import com.galmelor.posfiscal.models.events.verification.events.VerificationSuccessEvent
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.security.FiscalVerification
import org.greenrobot.eventbus.EventBus

internal suspend fun runCheckSecurity(service: CRKService) {
    val dbRepository = service.dbRepository
    val fiscalConfig = dbRepository.getFiscalConfig()
    val isFiscal = fiscalConfig.isFiscal

    try {
        FiscalVerification.checkCertificates(service.app)

        if (isFiscal) {
            FiscalVerification.checkDatabase(dbRepository)
        }

        // Reached only after every check has passed, because any throw jumps straight to the catch
        // block.
        Preferences.saveDate(
            dbRepository,
            PreferencesKey.LastSecurityVerificationDate,
            DateUtils.getCurrentDate()
        )

        EventBus.getDefault().post(VerificationSuccessEvent(R.string.push_notification_verified))
    } catch (e: Exception) {
        e.message

        if (isFiscal) {
            service.app.isVerified = false
            EventBus.getDefault().post(VerificationErrorEvent(R.string.push_notification_not_verified))
        }
    }
}
