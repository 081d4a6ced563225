/*
 * Feeds paged refunded receipt items into a RecyclerView: PagingDataAdapter takes the pages and
 * diffs successive lists with ItemComparator. Each row gets a RefundsViewHolder built on an
 * inflated ItemRefundBinding, which fills the row from the item and the adapter's stored Context.
 */
package com.galmelor.posfiscal.ui.reports.refunds.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

import com.galmelor.posfiscal.databinding.ItemRefundBinding
import com.galmelor.posfiscal.db.beans.receipt.RefundedReceiptItem

class RefundsPagingDataAdapter(
    val context: Context
) : PagingDataAdapter<RefundedReceiptItem, RefundsViewHolder>(ItemComparator) {

    /**
     * Binds with the adapter's own Context, which the holder needs to look up its label strings.
     */
    override fun onBindViewHolder(holder: RefundsViewHolder, position: Int) {
        holder.bindView(
            item = getItem(position)!!,
            context = context
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RefundsViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        val binding = ItemRefundBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RefundsViewHolder(binding)
    }

    object ItemComparator : DiffUtil.ItemCallback<RefundedReceiptItem>() {
        override fun areItemsTheSame(
            oldItem: RefundedReceiptItem,
            newItem: RefundedReceiptItem
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: RefundedReceiptItem,
            newItem: RefundedReceiptItem
        ): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
