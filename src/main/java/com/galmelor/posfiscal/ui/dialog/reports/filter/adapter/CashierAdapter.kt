/*
 * Feeds a spinner of users in which position 0 is a placeholder row showing the cashier label
 * string and positions 1 onward map to the given list. getCount and getItem shift indexes by one.
 * Both view methods rely on getItem returning null to choose the placeholder text.
 */
package com.galmelor.posfiscal.ui.dialog.reports.filter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.base.User

class CashierAdapter(
    context: Context,
    items: List<User>
) : ArrayAdapter<User>(context, 0, items) {

    private val layoutInflater = LayoutInflater.from(context)

    /**
     * One extra row for the placeholder: three users give a count of four, and an empty list still
     * gives one row.
     */
    override fun getCount(): Int = super.getCount() + 1

    override fun getItem(position: Int): User? {
        if (position == 0) return null

        // Shifts back by one, so position 2 returns the user at list index 1.
        return super.getItem(position - 1)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflates a new row on each call, so nothing carries over from an earlier row.
        val view = layoutInflater.inflate(R.layout.support_simple_spinner_dropdown_item, parent, false)

        val user = this.getItem(position)
        if (user != null) {
            setItemForUser(view, user)
        } else {
            setDefaultValue(view)
        }

        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row can be reused as it is because every row shares one layout and the text
        // is always overwritten below.
        val view = convertView
            ?: layoutInflater.inflate(R.layout.support_simple_spinner_dropdown_item, parent, false)

        val user = this.getItem(position)
        if (user != null) {
            setItemForUser(view, user)
        } else {
            setDefaultValue(view)
        }

        return view
    }

    private fun setItemForUser(view: View, user: User) {
        view.findViewById<TextView>(R.id.text1).text = user.fullName
    }

    private fun setDefaultValue(view: View) {
        view.findViewById<TextView>(R.id.text1).text = context.getString(R.string.reports_cashier_label)
    }
}
