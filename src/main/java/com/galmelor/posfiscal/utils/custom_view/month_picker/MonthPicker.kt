/*
 * Shows a month grid and a year header inside an AlertDialog. Month and year are kept as separate
 * fields. The arrows change only year, and a tap in the grid changes only month, so a chosen month
 * survives a change of year. The setters return the picker for chaining, and the positive handler
 * reads both fields at click time.
 */
package com.galmelor.posfiscal.utils.custom_view.month_picker

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.DialogMonthPickerBinding
import com.galmelor.posfiscal.databinding.ItemViewMonthBinding
import com.galmelor.posfiscal.utils.custom_view.month_picker.listener.MonthRangeListener
import com.galmelor.posfiscal.utils.custom_view.month_picker.listener.OnCancelMonthDialogListener
import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * A dialog to pick a month of a year: the year is changed with the arrows, a month is tapped in
 * the grid, and the positive button reports the first and last moment of that month. It opens on
 * the current month.
 */
class MonthPicker(private val context: Context) {

    private val binding = DialogMonthPickerBinding.inflate(LayoutInflater.from(context))
    private val dialog: AlertDialog = AlertDialog.Builder(context).setView(binding.root).create()
    /**
     * DateFormatSymbols.months can hold a thirteenth, empty entry. The array is cut to twelve, one
     * per grid cell.
     */
    private val months: Array<String> = DateFormatSymbols.getInstance().months.copyOfRange(0, 12)
    private var year = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * The month is zero-based, as Calendar uses it: 0 is January and 11 is December. It also
     * indexes months and the grid.
     */
    private var month = Calendar.getInstance().get(Calendar.MONTH)

    init {
        binding.title.setText(R.string.monthly_report)
        binding.textYear.text = year.toString()
        binding.btnPrevious.setOnClickListener { changeYear(-1) }
        binding.btnNext.setOnClickListener { changeYear(1) }
        // Three columns give four rows for twelve months.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.adapter = MonthAdapter()
    }

    /**
     * The year has no bounds.
     */
    private fun changeYear(by: Int) {
        year += by
        binding.textYear.text = year.toString()
    }

    fun setNegativeButton(listener: OnCancelMonthDialogListener): MonthPicker {
        // The listener receives the dialog and must dismiss it itself.
        binding.negativeButton.setOnClickListener { listener.onCancel(dialog) }
        return this
    }

    fun setPositiveButton(listener: MonthRangeListener): MonthPicker {
        binding.positiveButton.setOnClickListener {
            val start = Calendar.getInstance().apply {
                // clear() zeroes the time fields, so start is midnight of the 1st in the default
                // time zone.
                clear()
                set(year, month, 1)
            }
            // One month later minus one millisecond is the last moment of the month. For month 1
            // of a leap year, that is day 29 at 23:59:59.999.
            val end = (start.clone() as Calendar).apply {
                add(Calendar.MONTH, 1)
                add(Calendar.MILLISECOND, -1)
            }
            // The dialog closes before the listener receives the range.
            dialog.dismiss()
            listener.monthRange(start.time, end.time)
        }
        return this
    }

    fun show() {
        dialog.show()
    }

    private inner class MonthAdapter : RecyclerView.Adapter<MonthAdapter.Holder>() {

        inner class Holder(val item: ItemViewMonthBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemViewMonthBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = months.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.item.textMonth.text = months[position]
            // Only the selected month is drawn in the accent colour.
            holder.item.textMonth.setTextColor(
                ContextCompat.getColor(context, if (position == month) R.color.colorAccent else R.color.darkColor)
            )
            holder.item.mainLayout.setOnClickListener {
                val previous = month
                // bindingAdapterPosition is read at click time, because the position captured at
                // bind can be stale.
                month = holder.bindingAdapterPosition
                // Both cells are rebound, so the old month loses the highlight and the new one
                // gains it.
                notifyItemChanged(previous)
                notifyItemChanged(month)
            }
        }
    }
}
