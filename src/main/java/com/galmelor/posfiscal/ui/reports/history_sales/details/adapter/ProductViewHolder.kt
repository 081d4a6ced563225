/*
 * Fills a read-only row for one sale item: name with quantity, gross and net prices, tax code with
 * rate, refund details and the discount line. RecyclerView reuses holders, so bind sets or resets
 * every view it touches on each call and nothing from a previous item is left showing. Returned
 * items are drawn at reduced opacity.
 */
package com.galmelor.posfiscal.ui.reports.history_sales.details.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.ItemProductBinding
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.models.ItemSalesWrapper
import com.galmelor.posfiscal.utils.extensions.getNameWithQuantity
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.toHour
import com.galmelor.posfiscal.utils.extensions.toPercentFormat
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.toSimpleDate

class ProductViewHolder(val binding: ItemProductBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Dims the texts to 0.2 opacity for returned items and restores full opacity otherwise. The
     * reset matters because a recycled row may have been dimmed before.
     */
    private fun setAlpha(isSelect: Boolean){
        val alpha = if (isSelect) 0.2f else 1f
        binding.itemProductNameTextView.alpha = alpha
        binding.grossTextView.alpha = alpha
        binding.grossDesTextView.alpha =  alpha
        binding.netTextView.alpha = alpha
        binding.netDescTextView.alpha = alpha
        binding.ptuTextView.alpha = alpha
        binding.ptuDescTextView.alpha = alpha
        binding.cashierNameTextView.alpha = alpha
        binding.refundDateTextView.alpha = alpha
        binding.refundHourTextView.alpha = alpha
        binding.discountTextView.alpha = alpha
        binding.discountDesTextView.alpha = alpha
    }

    /**
     * Uses GONE rather than INVISIBLE, so rows without a refund take no space for the cashier,
     * date and hour lines.
     */
    private fun setRefundDataVisibility(isVisible: Boolean){
        if(isVisible){
            binding.cashierNameTextView.visibility = View.VISIBLE
            binding.refundDateTextView.visibility = View.VISIBLE
            binding.refundHourTextView.visibility = View.VISIBLE
        }else{
            binding.cashierNameTextView.visibility = View.GONE
            binding.refundDateTextView.visibility = View.GONE
            binding.refundHourTextView.visibility = View.GONE
        }
    }

    fun bind(itemSales: ItemSalesWrapper) {

        binding.itemProductNameTextView.text = itemSales.receiptItem.name.getNameWithQuantity(itemSales.receiptItem.quantity)
        binding.grossTextView.text = itemSales.receiptItem.price.toPriceFormat()
        binding.netTextView.text = (itemSales.receiptItem.netPrice).toPriceFormat()
        // Joins the tax code and the rate with a space. A free item shows the literal ZW instead
        // of a rate; otherwise the rate is divided by 100.0 before formatting, so a taxRate of 23
        // is passed as 0.23.
        binding.ptuTextView.text = String.format(
            "%s %s",
            itemSales.receiptItem.taxCode,
            if (itemSales.receiptItem.free) {
                "ZW"
            } else {
                (itemSales.receiptItem.taxRate / 100.0).toPercentFormat()
            }
        )
        // Both calls use the returnable packaging test, so the recycling icon and the details
        // group switch on the same condition.
        binding.recyclingIcon.shouldBeVisibleIf(itemSales.receiptItem.productType == ProductType.ReturnablePackaging)
        binding.detailsGroup.shouldBeHideIf(itemSales.receiptItem.productType == ProductType.ReturnablePackaging)

        // Refund data is present only for refunded items. The else branch also clears the texts,
        // so a reused row cannot keep a previous item's refund.
        itemSales.refundedItemData?.let {
            setRefundDataVisibility(true)
            binding.cashierNameTextView.text = it.cashierName
            binding.refundDateTextView.text = it.refundDate.toSimpleDate()
            binding.refundHourTextView.text = it.refundDate.toHour()
        }  ?: run {
            setRefundDataVisibility(false)
            binding.cashierNameTextView.text = ""
            binding.refundDateTextView.text = ""
            binding.refundHourTextView.text = ""
        }

        // Every DiscountType branch sets the discountGroup visibility, which covers recycled rows.
        // None uses INVISIBLE, so the row keeps its height. The other three cases share the value
        // formatting and differ only in their label.
        when (itemSales.receiptItem.discountType) {
            DiscountType.None -> {
                binding.discountGroup.visibility = View.INVISIBLE
            }

            DiscountType.Decrease -> {
                binding.discountGroup.show()
                binding.discountTextView.text = itemSales.receiptItem.discountValue.toPriceFormat()
                binding.discountDesTextView.text = binding.root.context.getString(R.string.discount)
            }

            DiscountType.Increase -> {
                binding.discountGroup.show()
                binding.discountTextView.text = itemSales.receiptItem.discountValue.toPriceFormat()
                binding.discountDesTextView.text =
                    binding.root.context.getString(R.string.extra_charge)
            }

            DiscountType.Deposit -> {
                binding.discountGroup.show()
                binding.discountTextView.text = itemSales.receiptItem.discountValue.toPriceFormat()
                // The deposit label is the packaging string followed by the item's own name.
                binding.discountDesTextView.text =
                    binding.root.context.getString(R.string.returnable_packaging) + ": ${itemSales.receiptItem.name}"
            }
        }
        // Reads isReturned, the same flag that disables the checkbox in the select layout.
        setAlpha(itemSales.isReturned)
    }
}
