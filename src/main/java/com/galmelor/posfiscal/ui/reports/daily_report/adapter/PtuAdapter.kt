/*
 * Lists PTU rate rows in a RecyclerView, one row per ItemReport, with the same list handling as
 * the daily report adapter. The value is shown as a percentage when it reads as a number, and as
 * its raw text otherwise. Callers replace the whole list by assigning items.
 */
package com.galmelor.posfiscal.ui.reports.daily_report.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galmelor.posfiscal.databinding.ItemPtuRateBinding
import com.galmelor.posfiscal.models.ItemReport
import com.galmelor.posfiscal.utils.extensions.toDoubleOrNullValue
import com.galmelor.posfiscal.utils.extensions.toPercentFormat

class PtuAdapter : RecyclerView.Adapter<PtuAdapter.PtuViewHolder>() {
    var items: ArrayList<ItemReport> = ArrayList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            // The rows are copied into the adapter's own list rather than sharing the caller's
            // reference, and every row is then redrawn.
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PtuViewHolder {
        val binding = ItemPtuRateBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return PtuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PtuViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class PtuViewHolder(val binding: ItemPtuRateBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(itemReport: ItemReport) {
            binding.apply {
                ptuRowDescTextView.text = itemReport.rowDesc
                ptuValueTextView.text = itemReport.rowValue.toDoubleOrNullValue()?.toPercentFormat() ?: itemReport.rowValue
            }
        }
    }
}
