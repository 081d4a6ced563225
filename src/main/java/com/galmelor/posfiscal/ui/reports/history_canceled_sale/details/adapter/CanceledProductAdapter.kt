/*
 * Shows the items of one canceled receipt in a RecyclerView. The adapter keeps its own list, which
 * is refilled whenever itemSales is assigned, and each row is inflated from the product item
 * layout and filled by CanceledProductViewHolder.bind.
 */
package com.galmelor.posfiscal.ui.reports.history_canceled_sale.details.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemProductBinding
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptItem

class CanceledProductAdapter: RecyclerView.Adapter<CanceledProductViewHolder>() {

    var itemSales = ArrayList<CanceledReceiptItem>()
        /**
         * Assigning clears the adapter's own list and adds the new elements to it, rather than
         * adopting the caller's list, and then redraws every row.
         */
        set (value) {
            field.clear()
            field.addAll(value)

            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: CanceledProductViewHolder, position: Int) {
        holder.bind(itemSales[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CanceledProductViewHolder {
        val binding = ItemProductBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return CanceledProductViewHolder(binding)
    }

    override fun getItemCount(): Int = itemSales.size
}
