/*
 * Shows paged clients as RecyclerView rows and passes each tap on a row to the supplied listener
 * with that row's Client. ClientComparator lets the paging adapter decide which rows need
 * rebinding when new data arrives. getClient exposes the item at a given adapter position.
 */
package com.galmelor.posfiscal.ui.order.clients.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemClientBinding
import com.galmelor.posfiscal.db.beans.draft.Client
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener

class ClientsAdapter(
    private val listener: OnItemClickListener
) : PagingDataAdapter<Client, ClientsAdapter.ClientViewHolder>(ClientComparator) {

    override fun onBindViewHolder(holder: ClientViewHolder, position: Int) {
        // getItem returns null for a placeholder. Such a row is skipped and keeps whatever it
        // showed before.
        val currentItem = getItem(position)
        if (currentItem != null) {
            holder.bind(currentItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClientViewHolder {
        val binding =
            ItemClientBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ClientViewHolder(binding, listener)
    }

    /**
     * Returns null for a placeholder position.
     */
    fun getClient(position: Int): Client? {
        return getItem(position)
    }

    inner class ClientViewHolder(
        val binding: ItemClientBinding, private val listener: OnItemClickListener
    ) :
        RecyclerView.ViewHolder(binding.root) {
            fun bind(client: Client) {
                binding.clientNameTextView.text = client.name
                binding.taxNumberTextView.text = client.taxNumber
                // The click listener is replaced on every bind, so a recycled row reports the
                // client it now shows rather than an earlier one.
                binding.root.setOnClickListener { view -> listener.onClick(client) }
            }
        }

    object ClientComparator : DiffUtil.ItemCallback<Client>() {
        override fun areItemsTheSame(oldItem: Client, newItem: Client) =
            oldItem == newItem

        /**
         * Only id, name and tax number are compared, which covers both fields that bind displays.
         * Changes to address fields alone do not cause a rebind.
         */
        override fun areContentsTheSame(oldItem: Client, newItem: Client) =
            oldItem.id == newItem.id
                    && oldItem.name == newItem.name
                    && oldItem.taxNumber == newItem.taxNumber
    }
}
