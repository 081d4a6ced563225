/*
 * Pages SalesWrapper groups into rows that each show a date and a nested list of that group's
 * receipts. PagingDataAdapter supplies the items, and ItemComparator decides how successive pages
 * are diffed. On each bind the date text is set, and the nested RecyclerView gets a new
 * LinearLayoutManager and a new ContentSalesAdapter over the group's salesContent. The same
 * listener is passed down, so a tap on any receipt in any date group reaches this one listener.
 * Every nested list uses the single viewPool, so receipt rows can be recycled from one date group
 * to another.
 */
package com.galmelor.posfiscal.ui.reports.history_sales.adapter.date

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemSalesDateBinding
import com.galmelor.posfiscal.models.SalesWrapper
import com.galmelor.posfiscal.ui.reports.history_sales.adapter.content.ContentSalesAdapter
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener
import androidx.paging.PagingDataAdapter

class DateSalesAdapter(private val listener: OnItemClickListener) :
    PagingDataAdapter<SalesWrapper, DateSalesAdapter.DateSalesViewHolder>(ItemComparator) {

    /**
     * There is one pool per adapter instance, shared by all nested lists, so a receipt row created
     * under one date can be reused under another.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    inner class DateSalesViewHolder(val binding: ItemSalesDateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(salesWrapper: SalesWrapper) {
            binding.salesDateTextView.text = salesWrapper.date
        }
    }

    override fun onBindViewHolder(
        holder: DateSalesViewHolder,
        position: Int
    ) {
        val currentItem = getItem(position)!!
        holder.bind(currentItem)

        val nestedRecyclerView = holder.binding.salesContentRecyclerView
        // A new layout manager and adapter are made on every bind, replacing whatever the recycled
        // holder had attached before.
        val layoutManager = LinearLayoutManager(nestedRecyclerView.context)
        nestedRecyclerView.layoutManager = layoutManager

        nestedRecyclerView.adapter = if (getItem(position) != null) {
            ContentSalesAdapter(currentItem.salesContent, listener)
        } else {
            ContentSalesAdapter(emptyList(), listener)
        }
        // Recycled holders are bound again, so the divider is added only once
        if (nestedRecyclerView.itemDecorationCount == 0) {
            nestedRecyclerView.addItemDecoration(
                DividerItemDecoration(
                    nestedRecyclerView.context,
                    DividerItemDecoration.VERTICAL
                )
            )
        }
        // The same pool is set again on each bind, so a nested list keeps drawing rows from the
        // shared pool.
        nestedRecyclerView.setRecycledViewPool(viewPool)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DateSalesViewHolder {
        val binding = ItemSalesDateBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return DateSalesViewHolder(binding)
    }

    /**
     * PagingDataAdapter uses this callback to match old and new pages. Because it is an object
     * with no state, one instance serves every adapter.
     */
    object ItemComparator : DiffUtil.ItemCallback<SalesWrapper>() {
        override fun areItemsTheSame(
            oldItem: SalesWrapper,
            newItem: SalesWrapper
        ): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(
            oldItem: SalesWrapper,
            newItem: SalesWrapper
        ): Boolean =
            oldItem.id == newItem.id
    }
}
