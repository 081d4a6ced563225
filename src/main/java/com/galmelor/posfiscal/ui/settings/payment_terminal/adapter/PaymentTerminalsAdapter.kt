/*
 * Shows payment terminals in a RecyclerView, with each row giving the terminal's name, IP address,
 * protocol, creation date and the cashier's full name. Callers push a new list through
 * differ.submitList, and AsyncListDiffer works out the row changes away from the main thread. Its
 * currentList is then the only source that getItemCount and onBindViewHolder read.
 */
package com.galmelor.posfiscal.ui.settings.payment_terminal.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemPaymentTerminalBinding
import com.galmelor.posfiscal.models.terminal.PaymentTerminalWrapper
import com.galmelor.posfiscal.utils.extensions.toSimpleDate

class PaymentTerminalsAdapter : RecyclerView.Adapter<PaymentTerminalsAdapter.TerminalViewHolder>() {

    /**
     * Rows are matched by terminal id, so a terminal that keeps its id but has changed fields is
     * rebound in place rather than removed and inserted again; contents are compared with == on
     * the whole wrapper, so a change to the cashier also counts.
     */
    private val differCallback = object : DiffUtil.ItemCallback<PaymentTerminalWrapper>() {
        override fun areItemsTheSame(
            oldItem: PaymentTerminalWrapper,
            newItem: PaymentTerminalWrapper
        ): Boolean {
            return oldItem.terminal.id == newItem.terminal.id
        }

        override fun areContentsTheSame(
            oldItem: PaymentTerminalWrapper,
            newItem: PaymentTerminalWrapper
        ): Boolean {
            return oldItem == newItem
        }
    }
    /**
     * Public so callers can submit lists; any list that is not submitted here is never displayed.
     */
    val differ = AsyncListDiffer(this, differCallback)

    inner class TerminalViewHolder(val binding: ItemPaymentTerminalBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(terminalWrapper: PaymentTerminalWrapper) {
            binding.apply {
                terminalNameTextView.text = terminalWrapper.terminal.name
                terminalIpTextView.text = terminalWrapper.terminal.addressIp
                terminalProtocolTextView.text =
                    terminalWrapper.terminal.paymentTerminalProtocol.toString()
                // Cashier may be null, and then the text is set to null, which clears the view so
                // a recycled row does not keep the previous row's cashier.
                terminalCashierTextView.text = terminalWrapper.cashier?.fullName
                terminalDateTextView.text = terminalWrapper.terminal.createdAt.toSimpleDate()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TerminalViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return TerminalViewHolder(
            ItemPaymentTerminalBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: TerminalViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }
}
