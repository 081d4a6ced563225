/*
 * Pays the draft in cash at a fixed factor of 1.0, using the JPK currency for fiscal sales and the
 * default currency from app settings otherwise.
 */
package com.galmelor.posfiscal.ui.order.sale

import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.service.settings.AppSettings

suspend fun SaleViewModel.payIsPaid(cashier: User, amount: Long) = draft.pay(
        cashier, amount, PaymentType.Cash, dbRepository, app, null, 1.0,
        if (isFiscal)
            dbRepository.getJPKSettings().currency
        else
            AppSettings.getDefaultCurrency(dbRepository)
)
