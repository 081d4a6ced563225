/*
 * Lists users in a RecyclerView, each row showing initials, full name and the role's display text,
 * and marks removed or Storno users with a gray background. The adapter holds its own items list,
 * which setItems replaces as a whole. onBindViewHolder hands the user at a position to the holder,
 * which sets the isEdit and isRemove flags inherited from BaseEditorRemoveViewHolder. getUser and
 * removeUser reach a row by its position in that same list.
 */
package com.galmelor.posfiscal.ui.settings.users.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.CurrentCashier
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.ItemUserBinding
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.ui.base.BaseEditorRemoveViewHolder

class SettingsListUserAdapter : RecyclerView.Adapter<SettingsListUserAdapter.SettingsListUserViewHolder>() {
    val items = arrayListOf<User>()

    inner class SettingsListUserViewHolder(val binding: ItemUserBinding) :
        BaseEditorRemoveViewHolder(binding.root) {
        fun bindView(user: User) {
            binding.initialsTextView.text = user.initials
            binding.cashierTextView.text = user.fullName
            binding.cashierTitleTextView.text = user.role.toString(binding.root.context)

            // Removed and Storno users get a gray row, and both edit and remove are turned off.
            if (user.status == Status.Removed || user.status == Status.Storno) {
                binding.root.setBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.gray_dynamic))
                isEdit = false
                isRemove = false
            } else {
                binding.root.setBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.white))
                isEdit = true
                // Any other user can be edited, but remove is off for the row whose id equals the
                // current cashier's id, so the signed-in cashier cannot remove their own entry.
                isRemove = CurrentCashier.currentCashier?.id != user.id
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SettingsListUserViewHolder {
        val itemBinding = ItemUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SettingsListUserViewHolder(itemBinding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SettingsListUserViewHolder, position: Int) {
        holder.bindView(items[position])
    }

    fun getUser(position: Int) : User = items[position]

    fun removeUser(position: Int) {
        // The items list is left unchanged; the row at this position is only rebound, so it
        // redraws from the same User.
        notifyItemChanged(position)
    }

    fun setItems(newItems: ArrayList<User>) {
        // The caller's list is copied into items, so later changes to newItems do not reach the
        // adapter until setItems runs again.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

}
