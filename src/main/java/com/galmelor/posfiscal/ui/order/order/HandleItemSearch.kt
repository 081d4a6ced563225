/*
 * Handles a search result in the order view model. A single found item is added to the order with
 * quantity 1.0 and then handed to addItemToPrint, and its name goes to onSuccess. No match or
 * several matches only show a toast.
 */
package com.galmelor.posfiscal.ui.order.order

import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.models.ItemFound
import com.galmelor.posfiscal.models.ItemNotFound
import com.galmelor.posfiscal.models.ItemSearch
import com.galmelor.posfiscal.models.MultipleItems
import com.galmelor.posfiscal.utils.extensions.convertPriceToLong
import com.galmelor.posfiscal.utils.extensions.showToast

suspend fun OrderViewModel.handleItemSearchCoroutine(itemSearch: ItemSearch, onSuccess: (String) -> Unit) {
    when (itemSearch) {
        is ItemFound -> {
            try {
                val config = app.dbRepository.getFiscalConfig()
                // A read-only fiscal config stops here, so nothing is added and onSuccess is not
                // called.
                if (config.isReadOnly) return

                val draft = app.dbRepository.setOrGetOrder()
                val price = itemSearch.item.price.convertPriceToLong()
                val draftItem =
                    draft.addOrderItem(1.0, price, itemSearch.item, DiscountType.None, 0L, app.dbRepository)
                // The order is fetched again after the add, and the new item is passed to
                // addItemToPrint on that copy.
                val currentDraft = app.dbRepository.setOrGetOrder()
                currentDraft.addItemToPrint(app, draftItem)
                onSuccess.invoke(itemSearch.item.name)
            } catch (e: Exception) {
                // Any exception from the steps above ends the branch here, so onSuccess is not
                // called.
                OrderViewModel::class.simpleName
                e.message
            }
        }

        ItemNotFound -> app.showToast(
            app.getString(R.string.item_not_found)
        )

        MultipleItems -> app.showToast(
            app.getString(R.string.multiple_items)
        )

        else -> {}
    }
}
