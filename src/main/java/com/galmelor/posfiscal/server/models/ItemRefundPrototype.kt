/*
 * Holds an item's name, quantity, single price and discount, but no total price, tax code or
 * product type.
 */
package com.galmelor.posfiscal.server.models

import com.galmelor.posfiscal.db.beans.draft.DiscountType

data class ItemRefundPrototype(
        val name: String,
        val quantity: Double,
        val priceSingle: Long,
        val discountValue: Long,
        val discountType: DiscountType
)
