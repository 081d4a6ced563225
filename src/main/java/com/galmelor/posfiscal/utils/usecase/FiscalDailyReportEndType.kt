/*
 * Lists the five ways a fiscal daily report can be ended.
 */
package com.galmelor.posfiscal.utils.usecase

enum class FiscalDailyReportEndType {
    Normal, ReadOnly, SyncTimeEmergency, Mock, AutoSyncTimeEmergency
}
