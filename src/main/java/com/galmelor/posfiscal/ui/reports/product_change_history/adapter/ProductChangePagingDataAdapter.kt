/*
 * Shows the paged change events in a RecyclerView. Each row inflates an item binding without
 * attaching it to the parent, and the binding is bound in a view holder using the context given to
 * the adapter. The nested comparator tells PagingDataAdapter when two events are the same item and
 * when their contents match.
 */
package com.galmelor.posfiscal.ui.reports.product_change_history.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.galmelor.posfiscal.databinding.ItemProductChangeBinding
import com.galmelor.posfiscal.db.beans.product_change.ProductChangeEvent

class ProductChangePagingDataAdapter(val context: Context) :
    PagingDataAdapter<ProductChangeEvent, ProductChangeViewHolder>(ItemComparator) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductChangeViewHolder {
        return ProductChangeViewHolder(
            ItemProductChangeBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(
        holder: ProductChangeViewHolder,
        position: Int
    ) {
        // Calling getItem also tells the paging adapter which position was reached, and that
        // drives the loading of further pages.
        val item = getItem(position)
        holder.bindView(item!!, context)
    }

    object ItemComparator : DiffUtil.ItemCallback<ProductChangeEvent>() {
        override fun areItemsTheSame(
            oldItem: ProductChangeEvent,
            newItem: ProductChangeEvent
        ): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(
            oldItem: ProductChangeEvent,
            newItem: ProductChangeEvent
        ): Boolean {
            return oldItem.id == newItem.id
        }

    }
}
