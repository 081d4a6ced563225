package com.galmelor.posfiscal.utils.crk

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.service.CPDRepository
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.exceptions.CRKException
import util.batchForSending

object CRKUtils {

    /**
     * Returns false if any PR order or any batch failed.
     */
    suspend fun sendObjectsOnDemand(
        context: POSFiscalApp,
        certificateSettings: CertificateSettings,
        dbRepository: DBRepository,
        shippmentType: String,
        fromJPKID: Long,
        toJPKID: Long
    ): Boolean {
        // Stays true when the ID range yields nothing to send, so an empty send counts as success.
        var result = true

        // Get types that should be send (depends on JPK Schedule settings)
        val allShipmentTypes = ShipmentType.translateScheduleToShipmentTypes(shippmentType)

        // Get list of signed JWSData that should be send
        val jwsDataObjects = dbRepository.getJWSDataToSendOnDemand(fromJPKID, toJPKID)

        // First send PR orders
        if (allShipmentTypes.contains(ShipmentType.PR)) {
            // PR objects go one at a time, and every one is tried even after an earlier one fails;
            // only result records the failure.
            for (jwsData in jwsDataObjects.filter { it.shipmentType == ShipmentType.PR }) {
                val order = sendJWSDataOrder(context, dbRepository, jwsData)
                if (!order.result) result = false
            }
            //ShipmentALL Except PR
            for (jwsDataList in jwsDataObjects.filter { it.shipmentType != ShipmentType.PR }
                .batchForSending()) // list for json
            {
                // A failed PR order or an earlier failed batch leaves result false, so every later
                // batch is skipped.
                if (jwsDataList.isNotEmpty() && result) {
                    result = sendJWSDataObjects(
                        context,
                        certificateSettings,
                        dbRepository,
                        allShipmentTypes,
                        CRKSendType.OnDemand,
                        jwsDataList
                    )
                }
            }
        } else {
            // Shipment ALL
            for (jwsDataList in jwsDataObjects.batchForSending()) // list for json
            {
                // Sending stops at the first failed batch, and empty batches are passed over
                // without changing result.
                if (jwsDataList.isNotEmpty() && result) {
                    result = sendJWSDataObjects(
                        context,
                        certificateSettings,
                        dbRepository,
                        allShipmentTypes,
                        CRKSendType.OnDemand,
                        jwsDataList
                    )
                }
            }
        }

        return result
    }

    // Sends the CRK KFD request for the repository keys
    internal suspend fun sendRepositoryKeys(
        app: POSFiscalApp,
        certificateSettings: CertificateSettings,
        deviceFiscalId: String
    ) {

        val cpdRepository = CPDRepository.getInstance(
            applicationContext = app,
            certificateSettings = certificateSettings,
            dbRepository = app.dbRepository,
            isProduction = AppSettings.isCrkProduction(app.dbRepository)
        )

        val requestResult = cpdRepository.kfdAsync(deviceFiscalId).await()

        // A failed KFD request is raised as CRKException carrying the response code, not returned.
        if (!requestResult.result) {
            throw CRKException(
                requestResult,
                app.getString(R.string.msg_crk_not_available) + ": KFD, code: ${requestResult.responseCode}"
            )
        }

    }
}
