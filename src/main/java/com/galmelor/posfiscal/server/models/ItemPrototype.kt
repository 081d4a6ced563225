/*
 * Read-only holder for one item's name, Double quantity, Long single and total prices, tax code,
 * discount and product type, with no logic.
 */
package com.galmelor.posfiscal.server.models

import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.draft.DiscountType

data class ItemPrototype(
    val name: String,
    val quantity: Double,
    val priceSingle: Long,
    val priceTotal: Long,
    val taxCode: String,
    val discountValue: Long,
    val discountType: DiscountType,
    val productType: ProductType
)
