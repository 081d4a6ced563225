/*
 * Feeds a spinner of payment types in which position 0 is a placeholder row showing the
 * not-selected label and positions 1 onward map to the given list. getCount and getItem shift
 * indexes by one. Both view methods use getItem's null return to pick the placeholder, and other
 * rows show the string resource returned by each type's stringId.
 */
package com.galmelor.posfiscal.ui.dialog.reports.filter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.draft.PaymentType

class PaymentTypeAdapter(
    context: Context,
    items: List<PaymentType>
) : ArrayAdapter<PaymentType>(context, 0, items) {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * Adds the placeholder row: four payment types give a count of five.
     */
    override fun getCount(): Int = super.getCount() + 1

    override fun getItem(position: Int): PaymentType? {
        if (position == 0) return null

        // Position 3 returns the payment type at list index 2.
        return super.getItem(position - 1)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = layoutInflater.inflate(R.layout.support_simple_spinner_dropdown_item, parent, false)

        val paymentType = this.getItem(position)
        if (paymentType != null) {
            setItemForUser(view, paymentType)
        } else {
            setDefaultValue(view)
        }

        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row, since the text is overwritten for every position.
        val view = convertView
            ?: layoutInflater.inflate(R.layout.support_simple_spinner_dropdown_item, parent, false)

        val paymentType = this.getItem(position)
        if (paymentType != null) {
            setItemForUser(view, paymentType)
        } else {
            setDefaultValue(view)
        }

        return view
    }

    private fun setItemForUser(view: View, payment: PaymentType) {
        // stringId must return a valid string resource id, or getString throws.
        view.findViewById<TextView>(R.id.text1).text = context.getString(payment.stringId())
    }

    private fun setDefaultValue(view: View) {
        view.findViewById<TextView>(R.id.text1).text = context.getString(R.string.reports_not_selected_label)
    }
}
