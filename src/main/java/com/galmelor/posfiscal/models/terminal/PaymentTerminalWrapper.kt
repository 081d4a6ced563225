/*
 * Pairs a payment terminal with a cashier that may be null.
 */
package com.galmelor.posfiscal.models.terminal

import com.galmelor.posfiscal.db.beans.base.PaymentTerminal
import com.galmelor.posfiscal.db.beans.base.User

data class PaymentTerminalWrapper(
    val terminal: PaymentTerminal,
    val cashier: User?
)
