/*
 * Bundles a payment type with its currency, extra name and factor. Equality and hashing use only
 * id, so containers with the same id count as equal.
 */
package com.galmelor.posfiscal.utils

import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.draft.PaymentType

data class PaymentTypeContainer(val id : String, val paymentType : PaymentType, val currency: Currency, val extraName : String = "", val factor : Double = 1.0){
    override fun equals(other: Any?): Boolean {
        return when(other){
            is PaymentTypeContainer -> id == other.id
            else -> false
        }
    }

    override fun hashCode() = id.hashCode()
}
