/*
 * Function object that, when invoked, asks the held activity to run its checkApplication routine.
 */
package com.galmelor.posfiscal

class AppBlockedCheckAction(private val activity: FiscalActivity): () -> Unit {
    override fun invoke() {
        activity.checkApplication()
    }
}
