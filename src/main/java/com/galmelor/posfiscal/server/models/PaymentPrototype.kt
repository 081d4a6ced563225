/*
 * Holds a payment's amount, type, factor, currency and optional name, and derives its Long total
 * from them.
 */
package com.galmelor.posfiscal.server.models

import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.utils.extensions.convertToLong

data class PaymentPrototype(
        val amount: Long,
        val paymentType: PaymentType,
        val factor: Double,
        val currency: Currency,
        val name: String? = null
) {
    fun totalAmount(): Long {
        // Computed in Double first: amount 1000, factor 2.0, currency factor 4.0 gives 500.0.
        val result = amount * factor / currency.factor
        return result.convertToLong()
    }
}
