/*
 * Feeds a spinner of taxes through the item_tax layout, in which position 0 is a placeholder row
 * and positions 1 onward map to the given list. getCount and getItem shift indexes by one. For a
 * real tax, both view methods fill in the rate text and code and show the description view. For
 * the placeholder, they hide the description, show the not-selected label and clear the rate, so
 * every field is rewritten on each call.
 */
package com.galmelor.posfiscal.ui.dialog.reports.filter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.ItemTaxBinding
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.toPercentFormat

class TaxAdapter(
    context: Context,
    items: List<Tax>
) : ArrayAdapter<Tax>(context, 0, items) {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Adds the placeholder row: two taxes give a count of three.
     */
    override fun getCount(): Int = super.getCount() + 1

    override fun getItem(position: Int): Tax? {
        if (position == 0) return null

        // Position 2 returns the tax at list index 1.
        return super.getItem(position - 1)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Binding a recycled view assumes it was inflated from item_tax, which holds because this
        // adapter creates rows only from that layout.
        val binding = if (convertView == null) {
            ItemTaxBinding.inflate(layoutInflater, parent, false)
        } else {
            ItemTaxBinding.bind(convertView)
        }

        val tax = this.getItem(position)
        if (tax != null) {
            setTaxForUser(binding, tax)
        } else {
            setDefaultValue(binding)
        }

        return binding.root
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = if (convertView == null) {
            ItemTaxBinding.inflate(layoutInflater, parent, false)
        } else {
            ItemTaxBinding.bind(convertView)
        }

        val tax = this.getItem(position)
        if (tax != null) {
            setTaxForUser(binding, tax)
        } else {
            setDefaultValue(binding)
        }

        return binding.root
    }

    private fun setTaxForUser(binding: ItemTaxBinding, tax: Tax) {
        // The rate text is chosen in this order: an undefined tax shows "---", a free tax shows
        // "ZW", and otherwise the rate divided by 100 is formatted, so a rate of 2300 passes 23.0
        // to toPercentFormat.
        binding.taxRateTextView.text = if (!tax.defined) {
            "---"
        } else if (tax.free) {
            "ZW"
        } else {
            (tax.rate / 100.0).toPercentFormat()
        }
        binding.taxCodeTextView.text = tax.code
        // The description must be shown again because a recycled row may have been hidden by the
        // placeholder branch.
        binding.ptuDescTextView.show()
    }

    private fun setDefaultValue(binding: ItemTaxBinding) {
        binding.ptuDescTextView.hide()
        binding.taxCodeTextView.text = context.getString(R.string.reports_not_selected_label)
        // Clearing the rate stops a recycled row from showing an earlier tax's rate next to the
        // placeholder label.
        binding.taxRateTextView.text = ""
    }
}
