/*
 * Function object that, when invoked, asks the held activity to open its time settings.
 */
package com.galmelor.posfiscal

class OpenTimeSettingsAction(private val activity: FiscalActivity): () -> Unit {
    override fun invoke() {
        activity.openTimeSettings()
    }
}
