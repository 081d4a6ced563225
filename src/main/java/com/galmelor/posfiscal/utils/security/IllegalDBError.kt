/*
 * Tells database illegal-state errors apart by kind; each subclass is an IllegalArgumentException,
 * so any handler catching that type also catches these.
 */
package com.galmelor.posfiscal.utils.security

sealed class IllegalDBError : IllegalArgumentException() {
    class ReceiptIllegalDBError : IllegalDBError()
    class CanceledReceiptIllegalDBError : IllegalDBError()
    class FiscalDailyReportIllegalDBError : IllegalDBError()
    class IntegrityBrokenIllegalError : IllegalDBError()
}
