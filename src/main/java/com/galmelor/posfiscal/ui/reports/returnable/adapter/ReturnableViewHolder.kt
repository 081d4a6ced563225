/*
 * Turns one RefundableItem into the text of a row's ItemReturnableBinding. bindView fills six
 * fields, each a localized label from the given Context followed by a formatted value from the
 * item. The holder keeps only the binding, so the adapter can call bindView again each time the
 * row is recycled for another item.
 */
package com.galmelor.posfiscal.ui.reports.returnable.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.ItemReturnableBinding
import com.galmelor.posfiscal.db.beans.reports.RefundableItem
import com.galmelor.posfiscal.utils.extensions.getNameWithQuantity
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour

class ReturnableViewHolder(val binding: ItemReturnableBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindView(item: RefundableItem, context: Context) {

        binding.createdDate.text = "${context.getString(R.string.date)}: ${item.createdAt.toSimpleDateAndHour()}"

        // The action name is a string resource id chosen by receiptProductType.actionStringId()
        // and resolved through the same context.
        binding.actionType.text =
            "${context.getString(R.string.action_type_title)}: ${context.getString(item.receiptProductType.actionStringId())}"

        binding.itemName.text = item.name.getNameWithQuantity(item.quantity)

        // The amount is followed by the currency enum's name, and the tax amount below by the
        // item's taxCode.
        binding.price.text = "${context.getString(R.string.price)}:  ${item.price.toPriceFormat()} ${item.currency.name}"

        binding.tax.text = "${context.getString(R.string.tax)}:  ${item.taxPrice.toPriceFormat()} ${item.taxCode}"

        binding.cashier.text = "${context.getString(R.string.cashier)}: ${item.cashierName}"
    }
}
