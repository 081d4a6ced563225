/*
 * Builds an inclusive jpkNo range filter and returns the matching JWS data rows in ascending jpkNo
 * order.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.config.JWSData

internal suspend fun jwsDataToSendOnDemandBlock(
  dbHelper: POSFiscalDBHelper,
  toJPKID: Long?,
  fromJPKID: Long,
): List<JWSData> {

  val whereCondition = StringBuilder()

  // A null upper bound leaves the range open; for example, fromJPKID 10 matches jpkNo 10 and
  // above.
  if (null != toJPKID) {
    whereCondition.append(
      "jws_data.jpkNo >= " + fromJPKID +
        " AND jws_data.jpkNo <= " + toJPKID
    )
  } else {
    whereCondition.append(
      "jws_data.jpkNo >= " + fromJPKID
    )
  }

  return dbHelper.getAllBeanFromDB(
    JWSData::class,
    whereCondition.toString(),
    "jpkNo ASC"
  ) as List<JWSData>
}
