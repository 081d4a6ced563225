/*
 * Shared singleton action that ignores the call, for dialog buttons that need no effect.
 */
package com.galmelor.posfiscal

object PosDialogNoOpAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
