/*
 * Feeds a spinner of receipt product types in which position 0 is a placeholder row showing the
 * not-selected label and positions 1 onward map to the given list. getCount and getItem shift
 * indexes by one. Both view methods use getItem's null return to pick the placeholder, and other
 * rows show the string resource returned by actionStringId.
 */
package com.galmelor.posfiscal.ui.dialog.reports.filter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.server.helpers.ReceiptProductType

class ReceiptProductTypeAdapter(
    context: Context,
    items: List<ReceiptProductType>
) : ArrayAdapter<ReceiptProductType>(context, 0, items) {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Adds the placeholder row: an empty list still yields one selectable row.
     */
    override fun getCount(): Int = super.getCount() + 1

    override fun getItem(position: Int): ReceiptProductType? {
        if (position == 0) return null

        // Position 1 returns list index 0; position 0 never reaches the list.
        return super.getItem(position - 1)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.support_simple_spinner_dropdown_item, parent, false)

        val productType = this.getItem(position)
        if (productType != null) {
            setItemForReceiptProductType(view, productType)
        } else {
            setDefaultValue(view)
        }

        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row, since the label is rewritten for the current position.
        val view = convertView
            ?: layoutInflater.inflate(R.layout.support_simple_spinner_dropdown_item, parent, false)

        val productType = this.getItem(position)
        if (productType != null) {
            setItemForReceiptProductType(view, productType)
        } else {
            setDefaultValue(view)
        }

        return view
    }

    private fun setItemForReceiptProductType(view: View, productType: ReceiptProductType) {
        // actionStringId must return a valid string resource id, or getString throws.
        view.findViewById<TextView>(R.id.text1).text = context.getString(productType.actionStringId())
    }

    private fun setDefaultValue(view: View) {
        view.findViewById<TextView>(R.id.text1).text = context.getString(R.string.reports_not_selected_label)
    }
}
