/*
 * Wraps a receipt item with mutable selection, return and refund state; isReturned has no default,
 * so every construction must supply it.
 */
package com.galmelor.posfiscal.models

import com.galmelor.posfiscal.db.beans.receipt.ReceiptItem

data class ItemSalesWrapper(
    val receiptItem: ReceiptItem,
    var isSelected: Boolean = false,
    var isReturned: Boolean,
    var refundedItemData: RefundedItemData? = null
)
