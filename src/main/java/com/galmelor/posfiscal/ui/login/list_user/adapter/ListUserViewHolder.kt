/*
 * Fills one user row with the user's initials, full name and role, and makes a tap on the row
 * report that user to the listener.
 */
package com.galmelor.posfiscal.ui.login.list_user.adapter

import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemUserBinding
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener

class ListUserViewHolder(
    val binding: ItemUserBinding,
    private val listener: OnItemClickListener?
) : RecyclerView.ViewHolder(binding.root) {

    fun bindView(user: User) {
        binding.initialsTextView.text = user.initials
        binding.cashierTextView.text = user.fullName
        // The role is turned into text with the row's context.
        binding.cashierTitleTextView.text = user.role.toString(binding.root.context)

        // The click handler is set again on every bind, so a recycled row reports the user it now
        // shows. With a null listener, a tap does nothing.
        binding.root.setOnClickListener {
            listener?.onClick(user)
        }
    }
}
