/*
 * Fetches the order, stores it as the draft, refreshes the shown price and posts the items whose
 * status isn't Storno.
 */
package com.galmelor.posfiscal.ui.order.order

import com.galmelor.posfiscal.db.beans.base.Status

suspend fun OrderViewModel.findOrder() {
    isLoading.postValue(true)
    val order = dbRepository.setOrGetOrder()
    draft.value = order
    displayPrice()
    items.postValue(order.items.filter { it.status != Status.Storno })
}
