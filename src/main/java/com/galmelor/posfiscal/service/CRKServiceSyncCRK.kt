/*
 * Runs one send pass for not-yet-synced fiscal objects through CRKUtils and records its outcome.
 * The pass marks the sync as started, then stops at once unless the fiscal config is fiscal or
 * read-only. Otherwise it sends with the JPK settings' shipment type and certificates, stores the
 * send date and result in Preferences, and posts a refresh event. Success marks the sync as ended;
 * failure marks an error and recomputes the next schedule.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.models.events.LastCrkSendJPKDateRefresh
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.crk.CRKUtils
import org.greenrobot.eventbus.EventBus

internal suspend fun CRKService.runSyncCRK() {
    markSync()
    CRKService::class.simpleName
    val fiscalConfig = dbRepository.getFiscalConfig()
    // On this return markSync is left without a matching end or error mark.
    if (!fiscalConfig.isFiscalOrReadOnly) return
    val settings = dbRepository.getJPKSettings()
    val result = CRKUtils.sendNotSyncedObjects(
        app,
        dbRepository,
        settings.shippmentType,
        settings.getCertificatesSettings(dbRepository)
    )
    // Both values are saved before the event is posted, so listeners that re-read Preferences see
    // this pass's date and result.
    Preferences.saveDate(dbRepository, PreferencesKey.LastCrkSendJPKDate, DateUtils.getCurrentDate())
    Preferences.saveBoolean(dbRepository, PreferencesKey.LastCrkSendJPKResult, result)
    EventBus.getDefault().post(LastCrkSendJPKDateRefresh())
    if (result) {
        markEndSync()
    } else {
        markSyncError()
        // The send date was just saved, so the current-date fallback here only applies if that
        // save did not persist.
        handleNewScheduleTime(
            settings.sendFreqEventHub,
            Preferences.getDate(dbRepository, PreferencesKey.LastCrkSendJPKDate, DateUtils.getCurrentDate()),
            settings.checkFreqWebApi,
            Preferences.getDate(dbRepository, PreferencesKey.LastCrkGetScheduleDate, DateUtils.getCurrentDate())
        )
    }
}
