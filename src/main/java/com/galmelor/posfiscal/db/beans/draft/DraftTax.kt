/*
 * Per-tax totals for a draft, with mutable tax, total and discount accumulators.
 */
package com.galmelor.posfiscal.db.beans.draft

import java.util.UUID

class DraftTax(val code: String, val rate: Long, val taxId: UUID, val free: Boolean, var taxValue: Long = 0, var totalValue: Long = 0, var discountValue: Long = 0, var discountType: DiscountType = DiscountType.None)
