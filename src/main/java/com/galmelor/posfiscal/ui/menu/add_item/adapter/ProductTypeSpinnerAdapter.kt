/*
 * Renders each product type as a single line of text taken from its string resource, using the
 * same row layout for the closed spinner and its drop-down list.
 */
package com.galmelor.posfiscal.ui.menu.add_item.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.base.ProductType

/**
 * Spinner adapter of the kinds of menu item: product or returnable packaging.
 */
class ProductTypeSpinnerAdapter(
    context: Context,
    items: List<ProductType>
) : ArrayAdapter<ProductType>(context, 0, items) {

    /**
     * ArrayAdapter is given resource 0, so every row is inflated here rather than by the base
     * class.
     */
    private val layoutInflater = LayoutInflater.from(context)

    /**
     * The drop-down rows reuse getView, so both the open and the closed spinner look alike.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        getView(position, convertView, parent)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as it is and its text is simply overwritten.
        val view = convertView
            ?: layoutInflater.inflate(R.layout.support_simple_spinner_dropdown_item, parent, false)
        // The position always comes from this adapter's list, which is why getItem is not null
        // here.
        view.findViewById<TextView>(R.id.text1).text = context.getString(getItem(position)!!.stringId())
        return view
    }
}
