/*
 * Renders each Tax as a rate text plus its code, both in an ItemTaxBinding row that serves the
 * closed spinner and the drop-down alike.
 */
package com.galmelor.posfiscal.ui.menu.add_item.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.galmelor.posfiscal.databinding.ItemTaxBinding
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.utils.extensions.toPercentFormat

/**
 * Spinner adapter of the tax rates a menu item can take; rows use ItemTaxBinding.
 */
class TaxSpinnerAdapter(
    context: Context,
    items: List<Tax>
) : ArrayAdapter<Tax>(context, 0, items) {

    /**
     * The inflater is built once from the adapter's context and reused for every new row.
     */
    private val layoutInflater = LayoutInflater.from(context)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        getView(position, convertView, parent)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is re-bound instead of inflated, so its two text views are reused and
        // overwritten.
        val binding = if (convertView == null) {
            ItemTaxBinding.inflate(layoutInflater, parent, false)
        } else {
            ItemTaxBinding.bind(convertView)
        }
        // The rate is stored in hundredths of a percent; for example, 800 becomes 8.0 before
        // toPercentFormat is applied.
        val tax = getItem(position)!!
        // Undefined taxes show "---" and free ones "ZW"; a rate of 2300 shows 23%.
        binding.taxRateTextView.text = if (!tax.defined) {
            "---"
        } else if (tax.free) {
            "ZW"
        } else {
            (tax.rate / 100.0).toPercentFormat()
        }
        // The code is shown in every case, including the undefined and free taxes.
        binding.taxCodeTextView.text = tax.code
        return binding.root
    }
}
