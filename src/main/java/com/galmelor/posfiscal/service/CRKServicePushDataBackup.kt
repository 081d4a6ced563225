/*
 * Uploads this device's unsent fiscal data in a fixed order. First it sends receipts, canceled
 * receipts, daily reports, printouts and events, one type at a time. Then it sends the single
 * fiscalization report and the single total report, and finally the list of connected devices. The
 * fiscal config, JPK settings, user and one print-image container are built once and shared by
 * every sendDataBackup call.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.db.beans.base.RepositoryPrintImageContainer
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.crk.ShipmentType
import printing.PaperSize
import kotlinx.coroutines.delay

internal suspend fun CRKService.pushDataBackup() {
    CRKService::class.simpleName
    val fiscalConfig = dbRepository.getFiscalConfig()
    // Without a device id number the function returns before reading any other settings, so
    // nothing is sent.
    val deviceId = fiscalConfig.deviceIdNumber ?: return

    val jpkSettings = dbRepository.getJPKSettings()

    val subject = jpkSettings.getSubject(dbRepository)
    val user = dbRepository.getInternalUser()
    val generateImages = AppSettings.isApiDataSendGeneratedImages(dbRepository)
    // The container is always built for small paper and reused for every data type below.
    val container = RepositoryPrintImageContainer(app, jpkSettings, subject, user, fiscalConfig, PaperSize.Small)

    // Each data type is sent in batches until sendDataBackup reports nothing more was sent
    do {
        val jwsData = dbRepository.getJWSDataToBackup(ShipmentType.PR)
        if (sendDataBackup(fiscalConfig, deviceId, DataType.Receipt, jwsData, container, jpkSettings, generateImages)) {
            // A 500 ms pause separates successive batches of the same type. The repository is
            // queried again on each pass.
            delay(500)
        } else break
    } while (true)
    do {
        val jwsData = dbRepository.getJWSDataToBackup(ShipmentType.PA)
        if (sendDataBackup(fiscalConfig, deviceId, DataType.CanceledReceipt, jwsData, container, jpkSettings, generateImages)) {
            delay(500)
        } else break
    } while (true)
    do {
        val reports = dbRepository.getFiscalDailyReportsToBackup()
        if (sendDataBackup(fiscalConfig, deviceId, DataType.DailyReport, reports, container, jpkSettings, generateImages)) {
            delay(500)
        } else break
    } while (true)
    do {
        val jwsData = dbRepository.getJWSDataToBackup(ShipmentType.WN)
        if (sendDataBackup(fiscalConfig, deviceId, DataType.Printouts, jwsData, container, jpkSettings, generateImages)) {
            delay(500)
        } else break
    } while (true)
    do {
        val events = dbRepository.getFiscalEventsToBackup()
        if (sendDataBackup(fiscalConfig, deviceId, DataType.Events, events, container, jpkSettings, generateImages)) {
            delay(500)
        } else break
    } while (true)

    val fiscalizationReport = dbRepository.getFiscalizationReportToBackup()
    // This report is sent only when it exists and its backup flag is false. The send result is
    // ignored, so a failure is not retried in this call.
    if (fiscalizationReport != null && !fiscalizationReport.backup) {
        sendDataBackup(fiscalConfig, deviceId, DataType.FiscalizationReport, listOf(fiscalizationReport), container, jpkSettings, generateImages)
    }

    val totalReport = dbRepository.getTotalReportToBackup()
    if (totalReport != null && !totalReport.backup) {
        sendDataBackup(fiscalConfig, deviceId, DataType.TotalReport, listOf(totalReport), container, jpkSettings, generateImages)
    }

    delay(500)

    val interfaces2 = dbRepository.getConnectedDevicesToBackup()
    val token = fiscalConfig.token
    // Devices are sent only if a token exists. All of them are marked as backed up when the
    // request result is true, and none of them otherwise.
    if (interfaces2.isNotEmpty() && token != null) {
        val requestResult = POSfiscalRepository.getInstance(app).sendConnectedApps(token, interfaces2).await()
        if (requestResult.result) {
            for (paymentInterface in interfaces2) {
                dbRepository.markConnectedDeviceBackup(paymentInterface)
            }
        }
    }

    delay(500)
}
