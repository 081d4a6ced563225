/*
 * Shows a fixed list of canceled orders as rows, one per order, each showing the receipt number,
 * the hour the receipt was created, its total formatted in the receipt's currency, and the
 * cashier's initials. The list is handed in once at construction and never changed here, so the
 * row count is simply its size. Every row forwards a tap to the shared listener with the whole
 * wrapper, not just the position.
 */
package com.galmelor.posfiscal.ui.reports.history_canceled_sale.adapter.content

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemSalesContentBinding
import com.galmelor.posfiscal.models.CanceledOrderWrapper
import com.galmelor.posfiscal.utils.extensions.toHour
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener

class ContentCanceledSalesAdapter(
    private val listOrders: List<CanceledOrderWrapper>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<ContentCanceledSalesAdapter.ContentSalesViewHolder>() {
    /**
     * Declared inner so bind can reach the adapter's listener without it being passed to each
     * holder.
     */
    inner class ContentSalesViewHolder(val binding: ItemSalesContentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(wrapper: CanceledOrderWrapper) {
            binding.apply {
                billNumberTextView.text = wrapper.receipt.receiptNo.toString()
                timeTextView.text = wrapper.receipt.createdAt.toHour()
                totalSumTextView.text =
                    wrapper.receipt.totalPriceFromReceipt.toPriceFormat(wrapper.receipt.currency)
                // The cashier is optional; when it is null the text is set to null and the
                // initials field shows empty.
                initialsTextView.text = wrapper.cashier?.initials
                printedWarning.shouldBeHideIf(wrapper.receipt.printed)
                // The click handler is replaced on every bind, so a recycled row view always
                // reports the order it currently shows.
                root.setOnClickListener { listener.onClick(wrapper) }
            }
        }
    }

    override fun onBindViewHolder(holder: ContentSalesViewHolder, position: Int) {
        holder.bind(listOrders[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ContentCanceledSalesAdapter.ContentSalesViewHolder {
        // The parent is passed so the row's layout params resolve against the RecyclerView, but
        // the view is not attached, because RecyclerView adds it itself.
        return ContentSalesViewHolder(
            ItemSalesContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount() = listOrders.size
}
