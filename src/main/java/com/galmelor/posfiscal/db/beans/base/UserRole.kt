/*
 * Roles a user can hold, each with a display label: Owner and Cashier come from string resources,
 * the other two are fixed text.
 */
package com.galmelor.posfiscal.db.beans.base

import android.content.Context
import com.galmelor.posfiscal.R

enum class UserRole {
    Owner,
    Cashier,
    Service,
    Internal;

    fun toString(context: Context): String {
        return when(this) {
            Owner -> context.getString(R.string.role_owner)
            Cashier -> context.getString(R.string.role_cashier)
            Service -> "Serwis Wydruku"
            Internal -> "POSfiscal"
        }
    }
}
