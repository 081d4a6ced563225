/*
 * Reasons for entering read-only mode; only DailyReportLimit has type 0.
 */
package com.galmelor.posfiscal.utils.usecase

enum class TurnOnReadOnlyReason(val type: Int) {
    BrokenDatabase(1),
    ManualReadOnly(1),
    CertificateFailure(1),
    DailyReportLimit(0),
}
