/*
 * Warning event carrying limitLeft, the remaining daily report limit, as an Int.
 */
package com.galmelor.posfiscal.models.events

class DailyReportLimitWarning(val limitLeft: Int)
