/*
 * Polls the CRK service for one pending instruction and acts on it, but only when the fiscal
 * config is fiscal or read-only. CRKUtils.handleSchedule returns a typed result, and the if-chain
 * dispatches on that type. Unknown, Command, Demand and QrCode are always confirmed by commandId
 * through confirmSchedule. A Schedule is confirmed only when it is accepted for processing. After
 * any branch, the time of the last schedule fetch is stored. Any Exception thrown along the way is
 * caught here, so that timestamp is not written for a failed run.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.crk.CRKUtils
import com.galmelor.posfiscal.utils.crk.Command
import com.galmelor.posfiscal.utils.crk.Demand
import com.galmelor.posfiscal.utils.crk.Empty
import com.galmelor.posfiscal.utils.crk.QrCode
import com.galmelor.posfiscal.utils.crk.Schedule
import com.galmelor.posfiscal.utils.crk.Unknown

suspend fun CRKService.runCheckCRK() {
    try {
        CRKService::class.simpleName
        var fiscalConfig= dbRepository.getFiscalConfig()
        // In any other mode nothing runs, and the LastCrkGetScheduleDate preference is not written
        // either.
        if(fiscalConfig.isFiscalOrReadOnly){
            val jpkSettings=dbRepository.getJPKSettings()
            val certSettings=jpkSettings.getCertificatesSettings(dbRepository)
            // Synchronization is checked before the schedule is fetched, so this check runs even
            // when the fetch returns Empty.
            checkSynchronizedAsScheduled()
            val handleSchedule =    CRKUtils.handleSchedule(app, certSettings,dbRepository)
            if (handleSchedule is Unknown) {
                // An Unknown command is confirmed and nothing else is done with it.
                CRKUtils.confirmSchedule(handleSchedule.commandId,certSettings,app,dbRepository)
            } else if (handleSchedule is Command) {
                val appConfig = dbRepository.getAppConfig()
                val certs = jpkSettings.getCertificatesSettings(dbRepository)
                CRKUtils.sendCommandOnDemand(handleSchedule.commandName, jpkSettings.deviceFiscalId, app,appConfig,certs)
                CRKUtils.confirmSchedule(handleSchedule.commandId,certSettings,app,dbRepository)
            } else if (handleSchedule is Demand) {
                DateUtils.currentDateToString()
                // The Demand is confirmed before the objects are sent, so an exception in
                // sendObjectsOnDemand leaves it already confirmed.
                CRKUtils.confirmSchedule(handleSchedule.commandId,certSettings,app,dbRepository)
                CRKUtils.sendObjectsOnDemand(
                    app, certSettings,
                    dbRepository,
                    handleSchedule.shippmentType,
                    handleSchedule.scopeFrom,
                    handleSchedule.scopeTo
                )
                DateUtils.currentDateToString()
            } else if (handleSchedule is QrCode) {
                dbRepository.saveQrCodeSchedule(handleSchedule.fromPrice)
                CRKUtils.confirmSchedule(handleSchedule.commandId,certSettings,app,dbRepository)
            } else if (handleSchedule is Schedule) {
                val timeRegistry=dbRepository.getTimeRegistry()
                // A Schedule received on the day before the last day, or in emergency mode, is
                // neither confirmed nor saved.
                if(timeRegistry.isDayBeforeLastDay()){
                    CRKService::class.simpleName
                }else{
                    var fiscalConfig=dbRepository.getFiscalConfig()
                    if(fiscalConfig.isEmergency(dbRepository)){
                        CRKService::class.simpleName
                    }else{
                        CRKUtils.confirmSchedule(handleSchedule.commandId,certSettings,app,dbRepository)
                        // A schedule that fails either frequency check is still confirmed, but
                        // nothing is stored or recalculated.
                        if (handleSchedule.isCorrectSendFreqEventHub && handleSchedule.isCorrectCheckFreqWebApi) {   //do nothing on incorrect schedule
                            //save new schedule
                            dbRepository.saveSchedule(
                                handleSchedule.sendFreqEventHub,
                                handleSchedule.checkFreqWebApi,
                                handleSchedule.shippmentType
                            )
                            //recalculate schedule
                            val lastSendJPKDate = Preferences.getDate(
                                dbRepository,
                                PreferencesKey.LastCrkSendJPKDate,
                                DateUtils.getCurrentDate()
                            )
                            // The next times are computed from the stored last JPK send date, with
                            // the current date passed as the fallback, and from the current date.
                            handleNewScheduleTime(
                                handleSchedule.sendFreqEventHub,
                                lastSendJPKDate ,
                                handleSchedule.checkFreqWebApi,
                                DateUtils.getCurrentDate()
                            )
                            // The schedule event is recorded only after the new schedule has been
                            // saved and recalculated.
                            FiscalEvent.createScheduleEvent(dbRepository, handleSchedule.attributes,app)
                        }
                    }
                }
            }else if(handleSchedule == Empty){
                CRKService::class.simpleName
            }
            // This is reached after every branch that completes without throwing, including Empty
            // and the skipped Schedule cases.
            Preferences.saveDate(
                dbRepository,
                PreferencesKey.LastCrkGetScheduleDate,
                DateUtils.getCurrentDate()
            )
        }
    } catch (ex: Exception) {
        CRKService::class.simpleName
        ex.message
    }
}
