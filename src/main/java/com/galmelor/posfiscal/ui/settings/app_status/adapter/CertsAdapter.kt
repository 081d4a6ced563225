/*
 * Shows certificate entries in a RecyclerView list. The adapter creates one view holder per
 * visible row from the item layout binding. On each bind it copies the CertificateInfo at that
 * position into the row's name, valid-from and valid-to fields, and colours the name by validity.
 */
package com.galmelor.posfiscal.ui.settings.app_status.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat.getColor
import androidx.recyclerview.widget.RecyclerView

import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.ItemCertBinding
import com.galmelor.posfiscal.models.CertificateInfo

class CertsAdapter(val context: Context, val data: ArrayList<CertificateInfo>) :
    RecyclerView.Adapter<CertsAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ItemCertBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(terminalWrapper: CertificateInfo, context: Context) {
            binding.run {
                certName.run {
                    text = terminalWrapper.name
                    // Valid certificates get a green name and all others get the alert red colour,
                    // so each bind resets the colour a recycled row may still carry.
                    setTextColor(
                        if (terminalWrapper.isValid) getColor(context, R.color.green)
                        else getColor(context, R.color.alert_red)
                    )
                }
                validFromValue.text = terminalWrapper.validFrom
                validToValue.text = terminalWrapper.validTo
            }
        }
    }

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) =
        holder.bind(data[position], context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemCertBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
