/*
 * Kinds of report data a filter dialog is opened for.
 */
package com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier

enum class FilterDataType {
    RECEIPT,
    CANCELED_RECEIPT,
    DAILY_REPORT,
    MIBENIX_PRINTOUT,
    EVENT,
    REFUNDS,
    ITEM_CHANGE,
    REFUNDABLE
}
