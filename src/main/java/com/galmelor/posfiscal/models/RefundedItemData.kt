/*
 * Records the cashier name and date for a refund; ItemSalesWrapper holds it as optional refund
 * data.
 */
package com.galmelor.posfiscal.models

import java.util.Date

data class RefundedItemData(
    val cashierName: String,
    val refundDate: Date,
)
