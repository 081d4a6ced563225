/*
 * Shows fiscal events from a paging source as a list in which each row gives the event's creation
 * date and hour and its translated type, and a tap hands that event to the OnItemClickListener
 * passed in. onCreateViewHolder inflates a row and gives it the same listener, onBindViewHolder
 * fetches the loaded item and binds it, and ItemComparator lets the paging library compare old and
 * new items when pages change.
 */
package com.galmelor.posfiscal.ui.reports.history_events.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemEventBinding
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEventType
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener

class EventsAdapter(private val listener: OnItemClickListener): PagingDataAdapter<FiscalEvent, EventsAdapter.EventsViewHolder>(
    ItemComparator) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsViewHolder {
        val binding = ItemEventBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EventsViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: EventsViewHolder, position: Int) {
        // getItem returns null for a position that is not loaded yet, and the !! turns that case
        // into a NullPointerException, so each bound position must already hold a loaded event.
        val fiscalEvent = getItem(position)!!
        holder.bind(fiscalEvent)
    }

    /**
     * Counts only the items the adapter currently holds, so it stays false until the first page
     * has arrived.
     */
    fun isNotEmpty(): Boolean = itemCount > 0

    object ItemComparator : DiffUtil.ItemCallback<FiscalEvent>() {
        override fun areItemsTheSame(oldItem: FiscalEvent, newItem: FiscalEvent): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: FiscalEvent, newItem: FiscalEvent): Boolean {
            return oldItem.id == newItem.id
        }
    }

    inner class EventsViewHolder(val binding: ItemEventBinding, private val listener: OnItemClickListener) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(fiscalEvent: FiscalEvent) {
            binding.apply {
                eventTimeTextView.text = fiscalEvent.createdAt.toSimpleDateAndHour()
                eventNoTextView.text = FiscalEventType.translateFiscalEvent(fiscalEvent.fiscalEventType)
                // Each bind replaces the row's previous click listener, so a recycled row always
                // reports the event it currently shows.
                root.setOnClickListener {
                    listener.onClick(fiscalEvent)
                }
            }
        }
    }
}
