/*
 * Keeps the current cashier in one process-wide slot that the property and all three functions
 * read or clear.
 */
package com.galmelor.posfiscal

import com.galmelor.posfiscal.db.beans.base.User

object CurrentCashier {
    private var user: User? = null

    /**
     * JvmName keeps these accessors from clashing with getCurrentCashier and setCurrentCashier on
     * the JVM.
     */
    var currentCashier: User?
        @JvmName("currentCashier") get() = user
        @JvmName("updateCurrentCashier") set(value) {
            user = value
        }

    fun setCurrentCashier(user: User) {
        this.user = user
    }

    fun getCurrentCashier(): User? {
        return user
    }

    fun removeCurrentCashier() {
        user = null
    }
}
