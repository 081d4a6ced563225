/*
 * Pages groups of canceled sales, one row per group showing the group's date, and each row hosts a
 * nested vertical list of that group's orders. PagingDataAdapter supplies the groups and compares
 * successive data with ItemComparator. Each time a row is bound, a new ContentCanceledSalesAdapter
 * is built from the group's salesContent with the same listener, so a tap in any nested row
 * reaches the one handler given to this adapter. All nested lists draw their row views from one
 * shared recycled view pool.
 */
package com.galmelor.posfiscal.ui.reports.history_canceled_sale.adapter.date

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemSalesDateBinding
import com.galmelor.posfiscal.models.CanceledSalesWrapper
import com.galmelor.posfiscal.ui.reports.history_canceled_sale.adapter.content.ContentCanceledSalesAdapter
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener
import androidx.paging.PagingDataAdapter

class DateCanceledSalesAdapter (
    private val listener: OnItemClickListener
) : PagingDataAdapter<CanceledSalesWrapper, DateCanceledSalesAdapter.DateSalesViewHolder>(ItemComparator) {

    inner class DateSalesViewHolder(val binding: ItemSalesDateBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(salesWrapper: CanceledSalesWrapper) {
            binding.apply {
                salesDateTextView.text = salesWrapper.date
            }
        }
    }

    /**
     * Passed to PagingDataAdapter, which calls it whenever new paging data arrives to decide which
     * date rows to rebind.
     */
    object ItemComparator : DiffUtil.ItemCallback<CanceledSalesWrapper>() {
        override fun areItemsTheSame(
            oldItem: CanceledSalesWrapper,
            newItem: CanceledSalesWrapper
        ) = oldItem == newItem

        override fun areContentsTheSame(
            oldItem: CanceledSalesWrapper,
            newItem: CanceledSalesWrapper
        ) = oldItem.id == newItem.id
    }

    // Shared by all nested content lists so their item views can be reused
    private val viewPool = RecyclerView.RecycledViewPool()

    override fun onBindViewHolder(holder: DateSalesViewHolder, position: Int) {
        val salesWrapper = getItem(position)!!
        holder.bind(salesWrapper)

        // A new layout manager is created on each bind because one LayoutManager instance can be
        // attached to only one RecyclerView.
        val layoutManager = LinearLayoutManager(holder.binding.root.context)

        holder.binding.salesContentRecyclerView.apply {
            this.layoutManager = layoutManager
            // The nested adapter is rebuilt from this group's orders; a null salesContent falls
            // back to an empty adapter, so a recycled row never keeps showing the previous group's
            // orders.
            getItem(position)?.salesContent?.let { ContentCanceledSalesAdapter(it, listener) }
                ?.also { adapter = it }
                ?: run {
                    adapter = ContentCanceledSalesAdapter(listOf(), listener)
                }
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            setRecycledViewPool(viewPool)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DateSalesViewHolder {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches the row view itself.
        return DateSalesViewHolder(
            ItemSalesDateBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
