/*
 * Feeds a spinner of fiscal event types in which position 0 is a placeholder row showing the
 * not-selected label and positions 1 onward map to the given list. getCount and getItem shift
 * indexes by one. Both view methods use getItem's null return to tell the placeholder apart from a
 * real type, whose label comes from FiscalEventType.translateFiscalEvent.
 */
package com.galmelor.posfiscal.ui.dialog.reports.filter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEventType

class FiscalEventTypeAdapter(
    context: Context,
    items: List<FiscalEventType>
) : ArrayAdapter<FiscalEventType>(context, 0, items) {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Adds the placeholder row: two types give a count of three, and an empty list gives one.
     */
    override fun getCount(): Int = super.getCount() + 1

    override fun getItem(position: Int): FiscalEventType? {
        if (position == 0) return null

        // Position 1 maps to list index 0, the first real type.
        return super.getItem(position - 1)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.support_simple_spinner_dropdown_item, parent, false)

        val fiscalEventType = this.getItem(position)
        if (fiscalEventType != null) {
            setItemForUser(view, fiscalEventType)
        } else {
            setDefaultValue(view)
        }

        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is safe to reuse because the text is always rewritten for the current
        // position.
        val view = convertView
            ?: layoutInflater.inflate(R.layout.support_simple_spinner_dropdown_item, parent, false)

        val fiscalEventType = this.getItem(position)
        if (fiscalEventType != null) {
            setItemForUser(view, fiscalEventType)
        } else {
            setDefaultValue(view)
        }

        return view
    }

    private fun setItemForUser(view: View, fiscalEventType: FiscalEventType) {
        // The displayed label comes from translateFiscalEvent rather than from the value's own
        // string form.
        view.findViewById<TextView>(R.id.text1).text = FiscalEventType.translateFiscalEvent(fiscalEventType)
    }

    private fun setDefaultValue(view: View) {
        view.findViewById<TextView>(R.id.text1).text = context.getString(R.string.reports_not_selected_label)
    }
}
