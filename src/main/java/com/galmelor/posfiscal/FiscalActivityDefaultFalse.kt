/*
 * A singleton function object that takes no arguments and always returns false.
 */
package com.galmelor.posfiscal

object FiscalActivityDefaultFalse : () -> Boolean {
    override fun invoke(): Boolean = false
}
