/*
 * When pushing data to the backup server is enabled, it checks the certificates. If they pass, it
 * pushes the queues through PushData.checkPushQueueInAllCRK and stamps LastSecondsFetchDate only
 * on success. If they fail, the date is stamped anyway, and non-pro configs also store under
 * LastCRC a CRC generated from the current date. With pushing disabled, nothing happens.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.crk.CRKUtils
import kotlinx.coroutines.runBlocking

private suspend fun runPushDataBackup(service: CRKService) {
    runBlocking {
        val dbRepository = service.dbRepository
        val jpkSettings = dbRepository.getJPKSettings()

        if (jpkSettings.push_data_to_backup_serve) {
            // Read up front but used only when the certificate check fails.
            val isProVersion = dbRepository.getFiscalConfig().isPro

            val certificates = jpkSettings.getCertificatesSettings(dbRepository)

            if (CRKUtils.checkCertificates(certificates)) {

                val success = PushData.checkPushQueueInAllCRK(service.app)

                // A failed push keeps the previous date, so the stored value still marks the last
                // successful push.
                if (success) {
                    Preferences.saveDate(
                        dbRepository,
                        PreferencesKey.LastSecondsFetchDate,
                        DateUtils.getCurrentDate()
                    )
                }
            } else {
                if (isProVersion) {
                    Preferences.saveDate(
                        dbRepository,
                        PreferencesKey.LastSecondsFetchDate,
                        DateUtils.getCurrentDate()
                    )
                } else {
                    Preferences.saveDate(
                        dbRepository,
                        PreferencesKey.LastSecondsFetchDate,
                        DateUtils.getCurrentDate()
                    )
                    Preferences.saveString(
                        dbRepository,
                        PreferencesKey.LastCRC,
                        utils.secure.Security.generateCRC(DateUtils.getCurrentDate())
                    )
                }
            }
        }
    }
}
