/*
 * Pairs a CanceledReceipt with its cashier User, which may be null.
 */
package com.galmelor.posfiscal.models

import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt

data class CanceledOrderWrapper(val receipt: CanceledReceipt, val cashier: User?)
