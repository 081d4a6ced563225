/*
 * Fills one change-history row with the date and hour, the from and to values each prefixed by a
 * localized label, and the change type text resolved through the context.
 */
package com.galmelor.posfiscal.ui.reports.product_change_history.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.ItemProductChangeBinding
import com.galmelor.posfiscal.db.beans.product_change.ProductChangeEvent
import com.galmelor.posfiscal.utils.extensions.shouldBeHideIf
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour

class ProductChangeViewHolder(val binding: ItemProductChangeBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindView(item: ProductChangeEvent, context: Context) {
        binding.changeDate.text = item.createdAt.toSimpleDateAndHour()

        val changeFrom = context.getString(R.string.common__from) + ": "
        // A null value becomes empty text, so the label is not followed by the word null.
        val changeFromValue = item.changedFrom ?: ""
        binding.productChangeFrom.text = changeFrom + changeFromValue

        val changeTo = context.getString(R.string.common__to) + ": "
        val changeToValue = item.changeTo ?: ""

        binding.productChangeTo.text = changeTo + changeToValue

        // The check is made on each raw value rather than on the labelled text, because the
        // labelled text always contains the label and is never empty.
        binding.productChangeFrom.shouldBeHideIf(item.changedFrom.isNullOrEmpty())
        binding.productChangeTo.shouldBeHideIf(item.changeTo.isNullOrEmpty())

        binding.changeType.text = item.getChangeType(context)
    }
}
