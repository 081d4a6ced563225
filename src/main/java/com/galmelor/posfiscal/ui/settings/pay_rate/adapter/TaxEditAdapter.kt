/*
 * Shows one editable row per Tax, with its code, a rate field and an exempt check box, and writes
 * edits straight back into the bound Tax objects rather than raising callbacks. New items are
 * copied into an adapter-owned list, and enableTaxUpdates switches editing on or off by rebinding
 * every row. Each bind draws the row from the item's defined and free flags, then attaches a
 * CustomTextWatcher and a check box listener that change the same Tax and mark it defined.
 */
package com.galmelor.posfiscal.ui.settings.pay_rate.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemTaxEditBinding
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.utils.TAX_FILTER
import com.galmelor.posfiscal.utils.extensions.convertPriceToLong
import com.galmelor.posfiscal.utils.extensions.formatValue
import com.galmelor.posfiscal.utils.extensions.hide
import com.galmelor.posfiscal.utils.extensions.show
import com.galmelor.posfiscal.utils.extensions.toCustomDoubleOrNull

/**
 * Taxes adapter, for editing different taxes values
 * @property isTaxUpdateAvailable if tax update is available
 * @property items list of tax items
 */
class TaxEditAdapter(
    var isTaxUpdateAvailable: Boolean = false
) : RecyclerView.Adapter<TaxEditAdapter.TaxEditViewHolder>() {

    /**
     * Assigning copies the given elements into this adapter's own list, then redraws every row.
     */
    var items = ArrayList<Tax>()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    override fun onBindViewHolder(holder: TaxEditViewHolder, position: Int) =
        holder.bind(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TaxEditViewHolder(
            ItemTaxEditBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )

    /**
     * Rows read isTaxUpdateAvailable only while binding, so every row is rebound to refresh which
     * fields are enabled.
     */
    fun enableTaxUpdates(enable: Boolean) {
        isTaxUpdateAvailable = enable
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * TaxEdit holder instance
     * @property binding item view binding
     */
    inner class TaxEditViewHolder(
        val binding: ItemTaxEditBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val item = items[position]

            /** Rate can be edited only when updates are allowed and the tax is not exempt */
            binding.taxEditRatePlainText.apply {
                isEnabled = isTaxUpdateAvailable && !item.free
            }

            /** TaxEdit text except check box */
            binding.exceptCheckBox.apply {
                isEnabled = isTaxUpdateAvailable
            }
            binding.exceptCheckBox.isChecked = item.free

            binding.taxEditCodeTextView.text = item.code

            // Undefined items show an empty field. Exempt items show the fixed "ZW" text with no
            // percent sign. Other items show the rate divided by 100, so a rate of 2300 is shown
            // as formatValue of 23.0.
            if (!item.defined) {
                binding.taxEditRatePlainText.setText("")
                binding.percentCharTextView.show()
            } else {
                if (item.free) {
                    binding.taxEditRatePlainText.setText("ZW")
                    binding.percentCharTextView.hide()
                } else {
                    binding.taxEditRatePlainText.setText((item.rate / 100.0).formatValue())
                    binding.percentCharTextView.show()
                }
            }
            binding.taxEditRatePlainText.filters = arrayOf(TAX_FILTER)
            // The watcher holds this row's item and writes parsed input into it as the user types.
            binding.taxEditRatePlainText.addTextChangedListener(
                CustomTextWatcher(
                    item,
                    binding.taxEditRatePlainText
                )
            )

            // The listener changes the item only when updates are allowed. Checking the box marks
            // the tax exempt and zeroes its rate. Unchecking it shows the current rate, so after a
            // check and uncheck the field shows 0.0 formatted.
            binding.exceptCheckBox.setOnCheckedChangeListener { _, isChecked ->
                if (isTaxUpdateAvailable) {
                    item.free = isChecked
                    item.defined = true
                    if (item.free) {
                        item.rate = 0
                        binding.taxEditRatePlainText.setText("ZW")
                        binding.percentCharTextView.hide()
                    } else {
                        binding.taxEditRatePlainText.setText((item.rate / 100.0).formatValue())
                        binding.percentCharTextView.show()
                    }
                    binding.taxEditRatePlainText.apply {
                        isEnabled = isTaxUpdateAvailable && !item.free
                    }
                }
            }


        }

    }

    /**
     * [TextWatcher] class implementation for handling
     * Tax edit text input
     * @param tax [Tax]
     * @param taxEditRatePlainText [EditText]
     */
    inner class CustomTextWatcher(
        private val tax: Tax,
        private val taxEditRatePlainText: EditText,
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
            Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Only text that parses to a value below 100 is stored, so 23.5 is stored but 100 or
            // unparsable text leaves the rate and defined flag unchanged.
            s?.toCustomDoubleOrNull()?.toDouble()?.takeIf { it < 100.0 }?.let {
                tax.rate = it.convertPriceToLong()
                tax.defined = true
            }
        }

        override fun afterTextChanged(s: Editable?) = Unit

    }

}
