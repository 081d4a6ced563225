/*
 * Lists report kinds, each with a fixed serializedName string. That string, not the constant name,
 * is what code can store or exchange for a report kind.
 */
package com.galmelor.posfiscal.utils

enum class ReportType(val serializedName: String) {
    FISCAL_RECEIPT("receipts"),
    CANCELLED_FISCAL_RECEIPT("cancelled_receipts"),
    FISCALIZATION_FISCAL_RECEIPT("fiscalization_fiscal_report"),
    MIBENIX_DOCUMENTS("mibenix_documents"),
    CASH_REGISTER_DATA("cash_register_data"),
    SALE_POINT_ADDRESS("sale_point_address"),
    USERS("users"),
    DAILY_FISCAL_REPORT("daily_reports"),
    FISCAL_EVENT_REPORT("fiscal_event_reports"),
    SALE("recorded_sales"),
    DATABASE_CHANGES("database_changes"),
    PRODUCTS("products"),
    CONFIG_CHANGES("config_changes"),
    EXPORT_DATABASE("export_database"),
    REFUNDS("refunds"),
    RETURNABLE_ITEMS("returnable_items")
}
