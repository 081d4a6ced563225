package com.galmelor.posfiscal.utils.crk

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.AppConfig
import com.galmelor.posfiscal.db.beans.config.CertificateSettings

class CRKUtils {

    /** Executes cmd on demand
     * @param commandName Name of the command to be executed
     * @param deviceFiscalId Fiscal id of the device
     * @param app Application base context
     * @param appConfig Application configuration
     * @param certificateSettings Settings to use to access the server
     */
    suspend fun sendCommandOnDemand(commandName: String, deviceFiscalId: String, app: POSFiscalApp, appConfig: AppConfig, certificateSettings: CertificateSettings) {
        try {
            // Command names other than these three are ignored without any error.
            when (commandName) {
                "KCS" -> getRepositoryKeys(app, certificateSettings, deviceFiscalId)
                "KFD" -> sendRepositoryKeys(app, certificateSettings, deviceFiscalId)
                "CNF" -> {
                    val status = checkFirmware(app, certificateSettings, deviceFiscalId, appConfig)
                    if (status == FirmwareCheckStatus.NetworkFailure || status == FirmwareCheckStatus.ServerFailure) {
                        // Only network and server failures raise here; any other firmware status
                        // counts as handled. The exception is caught below, so this method never
                        // throws to its caller.
                        throw Exception(app.getString(2131952157))
                    }
                }
            }
        } catch (e: Exception) {
            CRKUtils::class.simpleName
            e.message
        }
    }

    /** Try to send all the not sent objects to the FISCAL SERVER
     * @param context Reference to the application
     * @param dbRepository Instance to use to access the database
     * @param shippmentType The shipment types that will be sent
     * @param certificateSettings Settings to use to access the server
     * @return true if everything was successfully sent
     */
    suspend fun sendNotSyncedObjects(context: POSFiscalApp, dbRepository: DBRepository, shippmentType: String, certificateSettings: CertificateSettings): Boolean {
        CRKUtils::class.simpleName

        val shipmentTypes = ShipmentType.translateScheduleToShipmentTypes(shippmentType)
        var result = true
        // When PR is among the requested types, receipts go one at a time before everything else.
        val receiptsSentSeparately = shipmentTypes.contains(ShipmentType.PR)

        if (receiptsSentSeparately) {
            //Send the receipts first, one by one
            var receipts = dbRepository.getJWSDataReceiptsToSync()
            while (receipts.isNotEmpty()) {
                CRKUtils::class.simpleName
                receipts.size
                for (jwsData in receipts) {
                    CRKUtils::class.simpleName
                    jwsData.jpkNo
                    // After the first failure, `result &&` short-circuits, so the rest of the
                    // batch is skipped and left unsynced.
                    if (result && sendJWSDataOrder(context, dbRepository, jwsData).result) {
                        dbRepository.markSynced(jwsData)
                    } else {
                        result = false
                    }
                }
                // Re-query until no receipts remain; an empty list on failure ends the loop.
                receipts = if (result) dbRepository.getJWSDataReceiptsToSync() else listOf()
            }
        }

        //Send the remaining objects, leaving out the receipts when they were sent separately
        var remaining = dbRepository.getJWSDataToSync().let { all ->
            if (receiptsSentSeparately) all.filter { it.shipmentType != ShipmentType.PR } else all
        }
        // Runs only if the receipt phase succeeded or was not needed.
        while (remaining.isNotEmpty() && result) {
            CRKUtils::class.simpleName
            remaining.size
            result = sendJWSDataObjects(
                context,
                certificateSettings,
                dbRepository,
                shipmentTypes,
                CRKSendType.Standard,
                remaining
            )
            // Re-read after each batch, again excluding PR when receipts were sent separately.
            remaining = if (result) {
                dbRepository.getJWSDataToSync().let { all ->
                    if (receiptsSentSeparately) all.filter { it.shipmentType != ShipmentType.PR } else all
                }
            } else listOf()
        }

        // True when there was nothing to send.
        return result
    }

}
