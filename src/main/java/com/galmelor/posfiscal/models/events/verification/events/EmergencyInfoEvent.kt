/*
 * Carries how the fiscal daily report ended; closeReport defaults to false when omitted.
 */
package com.galmelor.posfiscal.models.events.verification.events

import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType

class EmergencyInfoEvent(
    val fiscalDailyReportEndType: FiscalDailyReportEndType,
    val closeReport: Boolean = false
)
