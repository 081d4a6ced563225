/*
 * Adapts a Boolean-returning function to AppBarConfiguration's navigate-up callback. Equality and
 * hash code come from the wrapped function, so two wrappers of the same function compare equal.
 */
package com.galmelor.posfiscal

import androidx.navigation.ui.AppBarConfiguration

class FiscalActivityNavigateUpListener(private val function: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {
    override fun onNavigateUp(): Boolean = function()

    override fun equals(other: Any?): Boolean =
        other is FiscalActivityNavigateUpListener && function == other.function

    override fun hashCode(): Int = function.hashCode()
}
