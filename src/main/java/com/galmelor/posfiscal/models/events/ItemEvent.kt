/*
 * Carries one line's quantity, price, discount amount and discount type together with the item it
 * applies to.
 */
package com.galmelor.posfiscal.models.events

import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.draft.DiscountType

class ItemEvent(
    val quantity: Double,
    val item: Item,
    val price: Double,
    val discount: Double,
    val discountType: DiscountType
)
