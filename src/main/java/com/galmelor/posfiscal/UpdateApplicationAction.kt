/*
 * Function object that, when invoked, asks the held activity to update the application.
 */
package com.galmelor.posfiscal

class UpdateApplicationAction(private val activity: FiscalActivity): () -> Unit {
    override fun invoke() {
        activity.updateApplication()
    }
}
