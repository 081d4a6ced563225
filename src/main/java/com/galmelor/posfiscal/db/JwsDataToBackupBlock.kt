/*
 * Loads a batch of JWS data rows that are not yet backed up for one shipment type, lowest jpkNo
 * first.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.utils.crk.ShipmentType

internal suspend fun jwsDataToBackupBlock(
  dbHelper: POSFiscalDBHelper,
  shipmentType: ShipmentType,
): List<JWSData> {
  // The shipment type is inserted in quotes as its string form, so it must match the stored text
  // exactly.
  val whereCondition = ("jws_data.backup = 0 "
    + "AND jws_data.shipmentType = '"
    + shipmentType
    + "'")

  // The limit "0, 5" caps each batch at five rows.
  return dbHelper.getAllBeanFromDB(
    JWSData::class,
    whereCondition,
    "jpkNo ASC",
    limit = "0, 5"
  ) as List<JWSData>
}
