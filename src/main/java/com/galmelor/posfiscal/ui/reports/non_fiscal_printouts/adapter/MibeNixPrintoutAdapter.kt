/*
 * Binds paged printout records to list rows, each showing the creation time and a label built from
 * the printout's jpkNo. A click on a row passes the bound printout to the listener given to the
 * adapter. ItemComparator tells the paging diff which rows changed.
 */
package com.galmelor.posfiscal.ui.reports.non_fiscal_printouts.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.ItemPrintoutBinding
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.utils.extensions.toSimpleDate
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener

class MibeNixPrintoutAdapter(private val listener: OnItemClickListener) :
    PagingDataAdapter<MibeNixPrintout, MibeNixPrintoutAdapter.PrintOutHolder>(MibeNixPrintoutAdapter.ItemComparator) {
    override fun onBindViewHolder(holder: PrintOutHolder, position: Int) {
        holder.bind(getItem(position)!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PrintOutHolder {
        val binding =
            ItemPrintoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PrintOutHolder(binding, listener)
    }

    /**
     * The click handler is set again on every bind, so a recycled row always reports the printout
     * it currently shows.
     */
    inner class PrintOutHolder(val binding: ItemPrintoutBinding, private val listener: OnItemClickListener) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(printout: MibeNixPrintout) {
            binding.printoutTimeTextView.text = printout.createdAt.toSimpleDate()
            // For jpkNo 42, this gives the non_fiscal_printout string, then " - 42".
            binding.printoutNoTextView.text = String.format(
                "%s - %s",
                binding.root.context.getString(R.string.non_fiscal_printout),
                printout.jpkNo.toString()
            )
            binding.root.setOnClickListener { listener.onClick(printout) }
        }
    }

    /**
     * Identity uses == on the whole object, while content compares only id. DiffUtil calls
     * areContentsTheSame only for pairs that areItemsTheSame has already accepted.
     */
    object ItemComparator : DiffUtil.ItemCallback<MibeNixPrintout>() {
        override fun areItemsTheSame(oldItem: MibeNixPrintout, newItem: MibeNixPrintout) =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: MibeNixPrintout, newItem: MibeNixPrintout) =
            oldItem.id == newItem.id
    }
}
