/*
 * Pays the draft with the payment type, factor and currency from get. When a change container is
 * supplied, its factor and currency are also passed so that change is figured in that currency.
 */
package com.galmelor.posfiscal.ui.order.sale

import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.utils.PaymentTypeContainer
import com.galmelor.posfiscal.utils.container.ReceiptContainer

suspend fun SaleViewModel.payIsPaidWithChange(
    changePaymentTypeContainer: PaymentTypeContainer?,
    cashier: User,
    amount: Long,
    get: PaymentTypeContainer
): ReceiptContainer? {
    val res = changePaymentTypeContainer?.let {
        draft.pay(cashier, amount, get.paymentType, dbRepository, app, null,
                get.factor, get.currency, changePaymentTypeContainer.factor, changePaymentTypeContainer.currency)
    }
    // The plain pay call runs when changePaymentTypeContainer is null, and also when the
    // change-aware call returns null.
    return res ?: draft.pay(cashier, amount, get.paymentType, dbRepository, app, null,
            get.factor, get.currency)
}
