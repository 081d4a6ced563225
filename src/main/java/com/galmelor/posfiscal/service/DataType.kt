/*
 * Lists the kinds of fiscal data, each giving its path segment through url().
 */
package com.galmelor.posfiscal.service

enum class DataType {
    CanceledReceipt {
        override fun url() = "canceled_receipts"
    },
    DailyReport {
        override fun url() = "daily_reports"
    },
    Events {
        override fun url() = "events"
    },
    FiscalizationReport {
        override fun url() = "fiscalization_reports"
    },
    Printouts {
        override fun url() = "printouts"
    },
    Receipt {
        override fun url() = "receipts"
    },
    TotalReport {
        override fun url() = "total_report"
    };

    /**
     * Each constant overrides this; the segments are plural except TotalReport's "total_report".
     */
    abstract fun url(): String
}
