/*
 * Receives item actions from the menu; each of the seven callbacks gets the Item the action
 * concerns.
 */
package com.galmelor.posfiscal.ui.menu.menu

import com.galmelor.posfiscal.db.beans.base.Item

interface OnMenuItemClickListener {
    fun onAddItem(item: Item)
    fun onEditItem(item: Item)
    fun onRemoveItem(item: Item)
    fun onAddChangeItem(item: Item)
    fun onRefundChangeItem(item: Item)
    fun onDepositItem(item: Item)
    fun onSettleDepositItem(item: Item)
}
