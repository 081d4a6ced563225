/*
 * Shows the items of a draft receipt as list rows, one row per DraftItem in the order of the items
 * list. setItems swaps in a new list and redraws every row. Each row is filled by the view
 * holder's binding method, which shows the name with quantity and the price. The pre-discount
 * price appears struck through when the item has a discount, and a recycling icon marks returnable
 * packaging. Rows for removed items are disabled and greyed out.
 */
package com.galmelor.posfiscal.ui.order.order.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.ItemBoughtItemBinding
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.draft.DraftItem
import com.galmelor.posfiscal.utils.extensions.getNameWithQuantity
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.toPriceFormat

class ReceiptItemAdapter : RecyclerView.Adapter<ReceiptItemAdapter.ReceiptItemViewHolder>() {

    /**
     * Backing list whose index matches the adapter position; setItems refills it in place instead
     * of replacing it, so this reference stays the same.
     */
    val items: ArrayList<DraftItem> = ArrayList()

    override fun onBindViewHolder(holder: ReceiptItemViewHolder, position: Int) = holder.binding(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptItemViewHolder {
        val binding =
            ItemBoughtItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReceiptItemViewHolder(binding)
    }

    /**
     * Uses the same index as the row position, so a position outside 0 until items.size throws.
     */
    fun getItemByPosition(position: Int): DraftItem = items[position]

    override fun getItemCount(): Int = items.size

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: ArrayList<DraftItem>) {
        // Clears the old items before adding the new ones, so the list ends up holding only
        // newItems, in their order.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    inner class ReceiptItemViewHolder(val binding: ItemBoughtItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun binding(draftItem: DraftItem) {
            binding.itemDescTextView.text =
                draftItem.name.getNameWithQuantity(draftItem.quantity)

            binding.itemPriceTextView.text = draftItem.price.toPriceFormat()

            binding.itemDiscountPriceTextView.text = draftItem.priceBeforeDiscount.toPriceFormat()
            // Assigning the flags replaces any other paint flags on this view rather than adding
            // strike-through to them.
            binding.itemDiscountPriceTextView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            binding.itemDiscountPriceTextView.shouldBeVisibleIf(draftItem.hasDiscount())

            binding.recyclingIcon.shouldBeVisibleIf(draftItem.productType == ProductType.ReturnablePackaging)

            // Holders are reused across rows, so both branches set isEnabled and every text
            // colour; otherwise a recycled row could keep the grey state of a removed item.
            if (draftItem.status == Status.Removed) {
                itemView.isEnabled = false
                binding.itemDescTextView.setTextColor(
                    binding.root.context.getColor(
                        R.color.disabled_clickable_item_transparent_color
                    )
                )
                binding.itemPriceTextView.setTextColor(
                    binding.root.context.getColor(
                        R.color.disabled_clickable_item_transparent_color
                    )
                )
                binding.itemDiscountPriceTextView.setTextColor(
                    binding.root.context.getColor(
                        R.color.disabled_clickable_item_transparent_color
                    )
                )
            } else {
                itemView.isEnabled = true
                binding.itemDescTextView.setTextColor(binding.root.context.getColor(R.color.black))
                binding.itemPriceTextView.setTextColor(binding.root.context.getColor(R.color.black))
                // The pre-discount price keeps the disabled colour even on active rows, so only
                // the description and current price turn black.
                binding.itemDiscountPriceTextView.setTextColor(
                    binding.root.context.getColor(
                        R.color.disabled_clickable_item_transparent_color
                    )
                )
            }
        }
    }
}
