/*
 * Shows one row per ItemReport, putting its rowDesc and rowValue into two text views. setItems
 * replaces the whole list and redraws every row.
 */
package com.galmelor.posfiscal.ui.order.order.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemTaxSummaryBinding
import com.galmelor.posfiscal.models.ItemReport

class SummaryAdapter : RecyclerView.Adapter<SummaryAdapter.SummaryRecyclerView>() {

    /**
     * Holds the rows in display order; positions passed to onBindViewHolder index straight into
     * it.
     */
    val items: ArrayList<ItemReport> = ArrayList()

    override fun onBindViewHolder(holder: SummaryRecyclerView, position: Int) = holder.bind(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummaryRecyclerView {
        val binding =
            ItemTaxSummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SummaryRecyclerView(binding)
    }

    override fun getItemCount(): Int = items.size

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(value: ArrayList<ItemReport>) {
        // Clears and refills the same list object, so getItemCount reflects the new rows before
        // the redraw.
        items.clear()
        items.addAll(value)
        notifyDataSetChanged()
    }

    inner class SummaryRecyclerView(val binding: ItemTaxSummaryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(itemReport: ItemReport) {
            // Both values are shown exactly as given, with no formatting here.
            binding.taxRateSumTextView.text = itemReport.rowDesc
            binding.taxRateAmountTextView.text = itemReport.rowValue
        }
    }
}
