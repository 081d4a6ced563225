/*
 * Shows a fixed list of receipts as clickable rows, one row per receipt. Each row shows the
 * receipt number, the creation hour, the total formatted with the receipt's currency and the
 * cashier name. The printed flag is passed to shouldBeHideIf on the warning view.
 * onCreateViewHolder inflates a row binding, onBindViewHolder picks the receipt at the given
 * position, and bind fills the views and routes taps to the listener. The list is set once at
 * construction, so showing different receipts takes a new adapter.
 */
package com.galmelor.posfiscal.ui.reports.history_sales.adapter.content

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemSalesContentBinding
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.extensions.toHour
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener

/**
 * The list is kept as given and never copied or changed here, and getItemCount reads its size on
 * each call.
 */
class ContentSalesAdapter(
    private val listOrders: List<Receipt>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<ContentSalesAdapter.ContentSalesViewHolder>() {

    inner class ContentSalesViewHolder(val binding: ItemSalesContentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(receipt: Receipt) {
            binding.billNumberTextView.text = receipt.receiptNo.toString()
            binding.timeTextView.text = receipt.createdAt.toHour()
            binding.totalSumTextView.text =
                receipt.totalPriceFromReceipt.toPriceFormat(receipt.currency)
            binding.initialsTextView.text = receipt.cashierName
            binding.printedWarning
                .shouldBeHideIf(receipt.printed)

            // The click listener is reset on every bind, so a recycled row reports the receipt it
            // currently shows rather than the one it showed before.
            binding.root
                .setOnClickListener {
                    listener.onClick(receipt)
                }
        }
    }

    override fun onBindViewHolder(
        holder: ContentSalesViewHolder,
        position: Int
    ) {
        // RecyclerView passes positions from 0 to getItemCount minus one, so the index stays in
        // range while the list keeps its size.
        val currentItem = listOrders[position]
        holder.bind(currentItem)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ContentSalesViewHolder {
        // attachToRoot is false because RecyclerView attaches rows itself, and the parent is used
        // only for layout parameters.
        val binding = ItemSalesContentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ContentSalesViewHolder(binding)
    }

    override fun getItemCount(): Int = listOrders.size
}
