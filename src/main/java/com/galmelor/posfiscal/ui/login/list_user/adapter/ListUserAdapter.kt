/*
 * Shows a list of users as RecyclerView rows, one ListUserViewHolder per row. Each holder gets the
 * same optional click listener, so tapping a row reports that row's User. setItems replaces the
 * whole list and redraws every row.
 */
package com.galmelor.posfiscal.ui.login.list_user.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemUserBinding
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.utils.listeners.OnItemClickListener

class ListUserAdapter(
    private val listener: OnItemClickListener? = null
) : RecyclerView.Adapter<ListUserViewHolder>() {

    /**
     * Rows are read from this list by position. If code changes it directly instead of through
     * setItems, RecyclerView is not told about the change.
     */
    val items = arrayListOf<User>()

    override fun onBindViewHolder(holder: ListUserViewHolder, position: Int) {
        val item = items[position]
        holder.bindView(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListUserViewHolder {
        val binding = ItemUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ListUserViewHolder(binding, listener)
    }

    override fun getItemCount(): Int = items.size

    /**
     * Copies the elements into the adapter's own list, so later changes to newItems have no effect
     * here. An empty list clears every row.
     */
    fun setItems(newItems: ArrayList<User>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
