/*
 * Binds one menu Item to its row and routes user actions to the OnMenuItemClickListener. Tapping
 * the add icon or the description area flashes the row and calls onAddItem. The details icon opens
 * a popup whose entries are trimmed by product type and mapped back to listener callbacks. Click
 * lambdas are reassigned on every bindView, so a recycled holder always reports the item it
 * currently shows.
 */
package com.galmelor.posfiscal.ui.menu.menu.adapter

import android.view.View
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.databinding.ItemMenuBinding
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.ui.menu.menu.OnMenuItemClickListener
import com.galmelor.posfiscal.utils.extensions.shouldBeVisibleIf
import com.galmelor.posfiscal.utils.extensions.toPriceFormat

class MenuViewHolder(val binding: ItemMenuBinding, private val listenerItem: OnMenuItemClickListener) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindView(item: Item) {
        binding.addImageView.setOnClickListener {
            onAddImageClick(item)
        }
        binding.itemDescLinearLayout.setOnClickListener {
            onItemDescClick(item)
        }
        binding.itemNameTextView.text = item.name
        binding.itemCountTextView.text = item.price.toPriceFormat()
        // The recycling icon appears only for ReturnablePackaging, which is compared by reference
        // identity.
        binding.recyclingIcon.shouldBeVisibleIf(item.productType === ProductType.ReturnablePackaging)
        binding.detailsImageView.setOnClickListener { view ->
            onDetailsClick(item)
        }
    }

    private fun onDetailsClick(item: Item) {
        showPopup(binding.detailsImageView, item)
    }

    /**
     * Returns true when the menu id maps to a callback, telling PopupMenu the click was handled.
     * Any other id returns false.
     */
    private fun onClickMenuItem(itemId: Int, item: Item): Boolean {
        return when (itemId) {
            R.id.item_menu_return_change -> {
                listenerItem.onAddChangeItem(item)
                true
            }
            R.id.item_menu_refund -> {
                listenerItem.onRefundChangeItem(item)
                true
            }
            R.id.item_menu_remove -> {
                listenerItem.onRemoveItem(item)
                true
            }
            R.id.item_menu_deposit -> {
                listenerItem.onDepositItem(item)
                true
            }
            R.id.item_menu_settle_deposit -> {
                listenerItem.onSettleDepositItem(item)
                true
            }
            R.id.item_menu_edit_change -> {
                listenerItem.onEditItem(item)
                true
            }
            else -> false
        }
    }

    private fun showPopup(view: View, item: Item) {
        val popup = PopupMenu(view.context, view)
        // The full menu is inflated and then pruned. Product loses refund, ReturnablePackaging
        // loses deposit and settle-deposit, and all other types keep every entry.
        popup.inflate(R.menu.fragment_menu_menu_item)
        when (item.productType) {
            ProductType.Product -> {
                popup.menu.removeItem(R.id.item_menu_refund)
            }
            ProductType.ReturnablePackaging -> {
                popup.menu.removeItem(R.id.item_menu_deposit)
                popup.menu.removeItem(R.id.item_menu_settle_deposit)
            }
            else -> {
            }
        }
        popup.setOnMenuItemClickListener { menuItem ->
            onClickMenuItem(menuItem.itemId, item)
        }
        popup.show()
    }

    private fun onAddImageClick(item: Item) {
        animate()
        listenerItem.onAddItem(item)
    }

    private fun onItemDescClick(item: Item) {
        animate()
        listenerItem.onAddItem(item)
    }

    /**
     * Sets the pressed state and clears it 250 ms later on an animation frame, giving a brief
     * highlight. It is called from taps here and from MenuAdapter's one-shot animation.
     */
    fun animate() {
        binding.container.isPressed = true
        binding.container.postOnAnimationDelayed({ clearPressedState() }, 250L)
    }

    private fun clearPressedState() {
        binding.container.isPressed = false
    }
}
