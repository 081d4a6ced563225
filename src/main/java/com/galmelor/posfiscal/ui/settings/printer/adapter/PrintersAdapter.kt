/*
 * Shows printers in a RecyclerView, diffing list updates off the main thread through
 * AsyncListDiffer. Callers submit new lists through the differ returned by getDiffer. Item count
 * and binding both read differ.currentList, so the adapter keeps no list of its own. Each row is
 * inflated from ItemPrinterBinding and filled in by the view holder's bind.
 */
package com.galmelor.posfiscal.ui.settings.printer.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.model.ReceiptSize
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.ItemPrinterBinding
import com.galmelor.posfiscal.db.beans.base.Printer
import com.galmelor.posfiscal.utils.extensions.toSimpleDate
import com.galmelor.posfiscal.utils.extensions.translatePaperWidth

class PrintersAdapter() : RecyclerView.Adapter<PrintersAdapter.PrintersViewHolder>() {

    /**
     * Rows are matched by id, and a matched row is redrawn only when equals on Printer reports a
     * change.
     */
    private val differCallback = object : DiffUtil.ItemCallback<Printer>() {
        override fun areItemsTheSame(oldItem: Printer, newItem: Printer) =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Printer, newItem: Printer) =
            oldItem == newItem
    }

    /**
     * Passing this lets the differ send insert, remove, move and change notifications straight to
     * this adapter.
     */
    private val differ = AsyncListDiffer(this, differCallback)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PrintersViewHolder {
        val binding = ItemPrinterBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PrintersViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PrintersViewHolder, position: Int) {
        val currentItem = differ.currentList[position]
        holder.bind(currentItem)
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    inner class PrintersViewHolder(val binding: ItemPrinterBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(printer: Printer) {
            binding.printerNameTextView.text = printer.name
            binding.printerIpTextView.text = printer.addressIp
            // Paper width and creation date go through the project's formatting extensions, while
            // the protocol is shown with toString.
            binding.printerWidthTextView.text = translatePaperWidth(printer.paperWidth, binding.root.context)
            binding.printerProtocolTextView.text = printer.printerProtocol.toString()
            binding.printerCashierTextView.text = printer.cashierName
            binding.printerDateTextView.text = printer.createdAt.toSimpleDate()
        }
    }

    // region Getters
    fun getDiffer() = differ
    // endregion
}
