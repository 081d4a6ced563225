/*
 * Fills one product row of a canceled receipt with the name and quantity, gross and net price, and
 * a tax label, using the shared formatting extensions. Returnable packaging rows show a recycling
 * icon instead of the details group, and Storno items are faded.
 */
package com.galmelor.posfiscal.ui.reports.history_canceled_sale.details.adapter

import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemProductBinding
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptItem
import com.galmelor.posfiscal.utils.extensions.getNameWithQuantity
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.toPercentFormat
import com.galmelor.posfiscal.utils.extensions.toPriceFormat

class CanceledProductViewHolder(val binding: ItemProductBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Storno items get an alpha of 0.2 and the others get 1. Both branches set every view, so a
     * recycled holder never keeps the fading from an earlier row.
     */
    private fun setAlpha(isSelect: Boolean) {
        val alpha = if (isSelect) 0.2f else 1f
        binding.itemProductNameTextView.alpha = alpha
        binding.grossTextView.alpha = alpha
        binding.grossDesTextView.alpha = alpha
        binding.netTextView.alpha = alpha
        binding.netDescTextView.alpha = alpha
        binding.ptuTextView.alpha = alpha
        binding.ptuDescTextView.alpha = alpha
        binding.cashierNameTextView.alpha = alpha
        binding.refundDateTextView.alpha = alpha
        binding.refundHourTextView.alpha = alpha
    }

    fun bind(receiptItem: CanceledReceiptItem) {
        binding.itemProductNameTextView.text = receiptItem.name.getNameWithQuantity(receiptItem.quantity)
        binding.grossTextView.text = receiptItem.price.toPriceFormat()
        binding.netTextView.text = receiptItem.netPrice.toPriceFormat()
        // The label is the tax code followed by "ZW" for free items, or otherwise by the rate
        // divided by 100. For example, a taxRate of 2300 becomes 23.0 before toPercentFormat.
        binding.ptuTextView.text = "%s %s".format(
            receiptItem.taxCode,
            if (receiptItem.free) "ZW" else (receiptItem.taxRate / 100.0).toPercentFormat()
        )
        // The icon and the details group are set on every bind, so a reused row always matches the
        // current item's type.
        binding.recyclingIcon.shouldBeVisibleIf(receiptItem.productType == ProductType.ReturnablePackaging)
        binding.detailsGroup.shouldBeHideIf(receiptItem.productType == ProductType.ReturnablePackaging)
        setAlpha(receiptItem.status == Status.Storno)
    }
}
