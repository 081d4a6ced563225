/*
 * Shows paged menu items in a RecyclerView, giving each row a MenuViewHolder that reports taps to
 * the shared listener. A single pending animation position can be set by animateItem or
 * refreshWithItemAnimation. The next bind of that position consumes it, so the pressed flash plays
 * once.
 */
package com.galmelor.posfiscal.ui.menu.menu.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.galmelor.posfiscal.databinding.ItemMenuBinding
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.ui.menu.menu.OnMenuItemClickListener
import java.util.UUID

class MenuAdapter(private val listenerItem: OnMenuItemClickListener) : PagingDataAdapter<Item, MenuViewHolder>(
    ItemComparator
) {
    /**
     * -1 means no animation is pending; otherwise it holds an index into the current snapshot.
     */
    private var animateItemPosition: Int = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder {
        val binding = ItemMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuViewHolder(binding, listenerItem)
    }

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindView(item!!)
        // The position is reset before animating so that a later rebind of the same row does not
        // flash again.
        if(position == animateItemPosition){
            animateItemPosition = -1
            holder.animate()
        }
    }

    object ItemComparator : DiffUtil.ItemCallback<Item>() {
        override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
            return oldItem.id == newItem.id &&
                    oldItem.name == newItem.name &&
                    oldItem.taxId == newItem.taxId &&
                    oldItem.productType == newItem.productType &&
                    oldItem.price == newItem.price
        }
    }

    fun animateItem(id: UUID) {
        // The id is looked up only among loaded items, and an id that is not loaded does nothing.
        // For example, an id at index 5 stores 5, and notifyItemChanged(5) rebinds that row, which
        // triggers the flash.
        val position = snapshot().items.indexOfFirst { it.id == id }
        if (position == -1) {
            return
        }
        animateItemPosition = position
        notifyItemChanged(position)
    }

    fun getItemOnPosition(position: Int) : Item? {
        return getItem(position)
    }

    /**
     * After refresh() the stored index is matched by position, not by id, to whatever item is
     * bound there once the data reloads.
     */
    fun refreshWithItemAnimation(id: UUID) {
        val position = snapshot().items.indexOfFirst { it.id == id }
        if (position == -1) {
            return
        }
        animateItemPosition = position
        refresh()
    }
}
