/*
 * Names for database tables and columns, plus SQL type clauses, shared so that schema and query
 * code spell them the same way.
 */
package com.galmelor.posfiscal.utils

const val ID = "id"
/**
 * These string values are the names stored in the database. Changing one means existing databases
 * no longer match it unless they are migrated.
 */
const val TABLE_TAXES = "taxes"
const val TABLE_DRAFTS = "drafts"
const val TABLE_DRAFT_ITEMS = "draft_items"
const val TABLE_PREFERENCES = "preferences"
const val TABLE_RECEIPTS = "receipts"
const val TABLE_RECEIPT_ITEMS = "receipt_items"
const val TABLE_CANCELED_RECEIPTS = "canceled_receipts"
const val TABLE_CANCELED_RECEIPT_ITEMS = "canceled_receipt_items"
const val TABLE_RECEIPT_TAXES = "receipt_taxes"
const val TABLE_CANCELED_RECEIPT_TAXES = "canceled_receipt_taxes"
const val TABLE_APP_CONFIGS = "app_configs"
/**
 * The stored names of the two non-fiscal printout tables start with "fiscal_", although the
 * constant names do not.
 */
const val TABLE_NON_FISCAL_PRINTOUTS = "fiscal_non_fiscal_printouts"
const val TABLE_NON_FISCAL_PRINTOUT_ITEMS = "fiscal_non_fiscal_printout_items"
const val TABLE_FISCAL_CONFIGS = "fiscal_configs"
const val TABLE_FISCAL_DAILY_REPORTS = "fiscal_daily_reports"

const val TABLE_RECEIPT_PAYMENTS = "receipt_payments"
const val TABLE_REFUNDABLE_ITEMS = "refundable_items"
const val TABLE_FISCALIZATION_REPORTS = "fiscalization_reports"
const val TABLE_USERS = "users"
const val TABLE_ITEMS = "items"
const val TABLE_PRINTERS = "printers"
const val TABLE_SHARED_KEYS = "shared_keys"
const val TABLE_DRAFT_DISCOUNTS = "draft_discounts"
const val TABLE_DRAFT_PAYMENTS = "draft_payments"
const val TABLE_TIME_REGISTRY = "time_registry"
const val TABLE_FISCAL_EVENT = "fiscal_events"
const val TABLE_SUBJECTS = "subjects"
const val TABLE_DAILY_REPORTS = "daily_reports"
const val TABLE_CONNECTED_DEVICES = "connected_devices"
const val TABLE_CLIENTS = "clients"
const val TABLE_TOTAL_REPORT = "total_report"
const val TABLE_CERTIFICATE_SETTINGS = "certificate_settings"
const val TABLE_RECEIPT_DISCOUNTS = "receipt_discounts"
const val TABLE_PRODUCT_CHANGE = "product_change"
const val TABLE_CANCELED_RECEIPT_DISCOUNTS = "canceled_receipt_discounts"

const val TABLE_SERVER_CERTIFICATE_SETTINGS = "server_certificate_settings"
/**
 * These three certificate keys are written in camelCase, unlike the snake_case table names, and
 * must be used exactly as written.
 */
const val DIGITAL_CERTIFICATE_REPOSITORY_ENCRYPT = "digitalCertificateRepositoryEncrypt"
const val DIGITAL_CERTIFICATE_CPD_SERVER_TLS = "digitalCertificateCPDServerTLS"
const val DIGITAL_CERTIFICATE_WEB_API_TLS = "digitalCertificateWebApiTLS"
const val CERTIFICATE_SETTINGS_ID = "certificate_settings_id"
const val SUBJECT_ID = "subject_id"

const val TABLE_PAYMENT_TERMINALS = "payment_terminals"
const val TABLE_JWS_DATA = "jws_data"
const val TABLE_JPK_SETTINGS = "jpk_settings"
const val PREVIOUS_JPK = "previousJPK"
const val PREVIOUS_SIGN = "previousSIGN"
const val SIGN = "SIGN"
const val HASH = "HASH"
const val CASHIER_ID = "cashier_id"
const val eReceiptEmail = "eReceiptEmail"
const val eReceiptPhone = "eReceiptPhone"

/**
 * Type clauses that follow a column name in a table definition. For example, ID followed by
 * PRIMARY_KEY gives "id TEXT PRIMARY KEY NOT NULL", a non-null text primary key.
 */
const val PRIMARY_KEY = "TEXT PRIMARY KEY NOT NULL"
const val TEXT = "TEXT"
const val TEXT_NOT_NULL = "TEXT NOT NULL"
const val REAL_NOT_NULL = "REAL NOT NULL"
const val INTEGER_NOT_NULL = "INTEGER NOT NULL"
