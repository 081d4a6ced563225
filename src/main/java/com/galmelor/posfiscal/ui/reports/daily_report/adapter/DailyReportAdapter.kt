/*
 * Shows daily report rows in a RecyclerView, one row per ItemReport, with the description text and
 * the value formatted by toPriceFormat. Callers replace the whole list by assigning items. Each
 * view holder inflates its own binding and is filled in by position.
 */
package com.galmelor.posfiscal.ui.reports.daily_report.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galmelor.posfiscal.databinding.ItemDailyReportBinding
import com.galmelor.posfiscal.models.ItemReport
import com.galmelor.posfiscal.utils.extensions.toPriceFormat

class DailyReportAdapter : RecyclerView.Adapter<DailyReportAdapter.DailyReportViewHolder>() {
    var items: ArrayList<ItemReport> = ArrayList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field.clear()
            field.addAll(value)
            // No diff is computed, so every visible row is rebound.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DailyReportViewHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        val binding = ItemDailyReportBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return DailyReportViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DailyReportViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class DailyReportViewHolder(val binding: ItemDailyReportBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(itemReport: ItemReport) {
            binding.apply {
                reportRowDescTextView.text = itemReport.rowDesc
                reportValueTextView.text = itemReport.rowValue.toPriceFormat()
            }
        }
    }
}
