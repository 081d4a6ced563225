/*
 * Shows fiscal daily reports, delivered in pages, as rows of a RecyclerView list. The paging
 * adapter receives the pages and uses ItemComparator to decide which rows changed.
 * onCreateViewHolder inflates a row binding. onBindViewHolder passes the report at a position to
 * its holder, which fills in the row text and sends taps to the listener given to the adapter.
 */
package com.galmelor.posfiscal.ui.reports.history_fiscal_reports.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemFiscalReportBinding
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener
import androidx.paging.PagingDataAdapter

class FiscalReportsAdapter(private val listener: OnItemClickListener) : PagingDataAdapter<FiscalDailyReport, FiscalReportsAdapter.FiscalReportsViewHolder>(ItemComparator) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FiscalReportsViewHolder(
            ItemFiscalReportBinding.inflate(
                LayoutInflater.from(parent.context), parent, false), listener
        )

    override fun onBindViewHolder(holder: FiscalReportsViewHolder, position: Int) {
        // Assumes every bound position holds a loaded report, because the non-null assertion
        // throws if getItem returns null.
        holder.bind(getItem(position)!!)
    }

    inner class FiscalReportsViewHolder(val binding: ItemFiscalReportBinding,private val listener: OnItemClickListener) : RecyclerView.ViewHolder(binding.root) {

        fun bind(report: FiscalDailyReport) {
            binding.apply {
                initialsTextView.text = report.initials
                reportFinishedAtDateTextView.text = report.finishedAt.toSimpleDateAndHour()
                grossSumTextView.text = report.saleTotal.toPriceFormat()
                reportNumberTextView.text = report.dailyReportNo.toString()
            }
            // The click handler is set again on every bind, so a recycled row reports the item it
            // now shows.
            binding.root.setOnClickListener {
                listener.onClick(report)
            }
        }
    }


    object ItemComparator : DiffUtil.ItemCallback<FiscalDailyReport>() {
        override fun areItemsTheSame(oldItem: FiscalDailyReport, newItem: FiscalDailyReport) =
            oldItem.id == newItem.id

        /**
         * Rows are treated as unchanged whenever their ids match, so a report whose fields change
         * under the same id is not redrawn.
         */
        override fun areContentsTheSame(oldItem: FiscalDailyReport, newItem: FiscalDailyReport) =
            oldItem.id == newItem.id
    }

}
