/*
 * Plain holder, not a data class, so it compares by identity; all fields are read-only.
 */
package com.galmelor.posfiscal.utils.crk

import java.util.Date

class FiscalStatus(
    val statusCode: String,
    val desc: String,
    val cashRegisterNo: String,
    val fiscalizationDate: Date,
    val schedule: Schedule,
    val addressWebAPI: String
)
