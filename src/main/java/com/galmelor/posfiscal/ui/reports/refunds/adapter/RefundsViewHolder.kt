/*
 * Turns one refunded receipt item into the text of a refund row. Each line is a label from string
 * resources, a colon and a value formatted by utility extensions: dates with hour, prices, and the
 * name combined with quantity.
 */
package com.galmelor.posfiscal.ui.reports.refunds.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.ItemRefundBinding
import com.galmelor.posfiscal.db.beans.receipt.RefundedReceiptItem
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.getNameWithQuantity

class RefundsViewHolder(
    val binding: ItemRefundBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Called from the adapter for every bound row. Every text field is overwritten on each bind,
     * so a recycled row keeps nothing from its previous item.
     */
    fun bindView(item: RefundedReceiptItem, context: Context) {
        binding.apply {
            refundDate.text =
                "${context.getString(R.string.refund_date)}: ${item.createdAt.toSimpleDateAndHour()}"

            purchaseDate.text =
                "${context.getString(R.string.purchase_date)}: ${item.purchaseDate.toSimpleDateAndHour()}"
            itemName.text = item.name.getNameWithQuantity(item.quantity)
            price.text =
                "${context.getString(R.string.price)}:  ${item.price.toPriceFormat()} ${item.currency.name}"
            tax.text =
                "${context.getString(R.string.h_tax)}:  ${item.taxPrice.toPriceFormat()} ${item.taxCode}"
            receiptNo.text = "${context.getString(R.string.receipt_no)}: ${item.receiptNo}"
            cashier.text = "${context.getString(R.string.cashier)}: ${item.cashierName}"
        }
    }

}
