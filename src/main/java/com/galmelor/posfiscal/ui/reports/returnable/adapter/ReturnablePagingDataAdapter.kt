/*
 * Shows paged RefundableItem rows in a RecyclerView. PagingDataAdapter receives PagingData pages,
 * onCreateViewHolder inflates one ItemReturnableBinding per row, and onBindViewHolder passes each
 * loaded item with the adapter's context to ReturnableViewHolder.bindView. ItemComparator is what
 * the paging library uses to diff old and new lists, so only rows it reports as changed are
 * rebound.
 */
package com.galmelor.posfiscal.ui.reports.returnable.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.galmelor.posfiscal.databinding.ItemReturnableBinding
import com.galmelor.posfiscal.db.beans.reports.RefundableItem

class ReturnablePagingDataAdapter(val context: Context) :
    PagingDataAdapter<RefundableItem, ReturnableViewHolder>(ItemComparator) {

    override fun onBindViewHolder(holder: ReturnableViewHolder, position: Int) {
        // getItem returns null for a position that is still a placeholder; the !! makes such a row
        // throw instead of binding.
        holder.bindView(getItem(position)!!, context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReturnableViewHolder {
        // attachToParent is false because RecyclerView attaches the row itself; parent is passed
        // so the layout params from the XML take effect.
        val binding = ItemReturnableBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ReturnableViewHolder(binding)
    }

    object ItemComparator : DiffUtil.ItemCallback<RefundableItem>() {
        override fun areItemsTheSame(
            oldItem: RefundableItem, newItem: RefundableItem,
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: RefundableItem, newItem: RefundableItem,
        ): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
