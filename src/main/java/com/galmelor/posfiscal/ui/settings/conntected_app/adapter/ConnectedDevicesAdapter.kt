/*
 * Shows connected devices as RecyclerView rows. Each row has the app name, IP, terminal id,
 * cashier name and creation time, and shows its activation state through the background colour and
 * a checkbox. Lists go in through the public differ, which diffs them on a background thread by
 * device id and content. onBindViewHolder and getItemCount both read differ.currentList, so
 * positions and count stay consistent. A row click hands the raw ConnectedDevice, not the wrapper,
 * to the supplied listener.
 */
package com.galmelor.posfiscal.ui.settings.conntected_app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.ItemConnectedAppBinding
import com.galmelor.posfiscal.models.ConnectedDeviceWrapper
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener

class ConnectedDevicesAdapter(
    val listener: OnItemClickListener
) : RecyclerView.Adapter<ConnectedDevicesAdapter.ConnectedDeviceViewHolder>() {


    /**
     * Rows match by connectedDevice.id, so a changed device keeps its row and is rebound rather
     * than removed and inserted again.
     */
    private val differCallback = object : DiffUtil.ItemCallback<ConnectedDeviceWrapper>() {
        override fun areItemsTheSame(
            oldItem: ConnectedDeviceWrapper,
            newItem: ConnectedDeviceWrapper
        ): Boolean {
            return oldItem.connectedDevice.id == newItem.connectedDevice.id
        }

        override fun areContentsTheSame(
            oldItem: ConnectedDeviceWrapper,
            newItem: ConnectedDeviceWrapper
        ): Boolean {
            // Contents count as unchanged only when the wrappers are equal and their activated
            // flags agree. If either check fails, the row is rebound.
            return (oldItem == newItem
                    && oldItem.connectedDevice.activated == newItem.connectedDevice.activated)
        }
    }

    val differ = AsyncListDiffer(this, differCallback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConnectedDeviceViewHolder {
        return ConnectedDeviceViewHolder(
            ItemConnectedAppBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ConnectedDeviceViewHolder, position: Int) {
        val terminal = differ.currentList[position]
        holder.bind(terminal)

    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    inner class ConnectedDeviceViewHolder(val binding: ItemConnectedAppBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(terminalWrapper: ConnectedDeviceWrapper) {
            binding.apply {
                connectedAppName.text = terminalWrapper.connectedDevice.appName
                connectedAppIP.text = terminalWrapper.connectedDevice.addressIp
                connectedAppTerminalId.text = terminalWrapper.connectedDevice.terminalId
                // A null cashier sets null text, which clears any name left over from a recycled
                // row.
                connectedAppCashier.text = terminalWrapper.cashier?.fullName
                connectedAppDate.text = terminalWrapper.connectedDevice.createdAt.toSimpleDateAndHour()

                // Both branches set the colour and the checkbox because holders are reused.
                // Setting only the activated case would leave green, checked rows showing for
                // inactive devices.
                if (terminalWrapper.connectedDevice.activated) {
                    root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.lighterGreen))
                    checkbox.isChecked = true

                } else {
                    root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.mdtp_white))
                    checkbox.isChecked = false
                }

                // The click listener is reassigned on every bind, so it always carries this row's
                // device and not one from an earlier binding.
                root.setOnClickListener {
                    listener.onClick(terminalWrapper.connectedDevice)
                }
            }
        }
    }
}
