/*
 * Refreshes the API and CRK connection icons from the internet status and from the stored
 * connection error messages. It also sets the CRK area's click handler to show a status dialog.
 */
package com.galmelor.posfiscal

import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.models.connection.InternetConnectionStatus
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp

suspend fun FiscalActivity.observeConnectionStatus(status: InternetConnectionStatus) {
    val dbRepository = getPOSFiscalApp().dbRepository
    // Each flag is true when its stored message is empty; an empty string is the default when
    // nothing is stored.
    val isCommandApiProblem = Preferences.getValue(dbRepository, PreferencesKey.CommandApiConnectionErrorMessage, "").isEmpty()
    val isDataApiProblem = Preferences.getValue(dbRepository, PreferencesKey.DataApiConnectionErrorMessage, "").isEmpty()
    // The second argument is true only when both the data and the command messages are empty.
    changeApiConnectionIcon(status.connected, isDataApiProblem && isCommandApiProblem)
    val isCrkApiProblem = Preferences.getValue(dbRepository, PreferencesKey.DataCrkApiConnectionErrorMessage, "").isEmpty()
    changeCrkConnectionIcon(isCrkApiProblem)
    binding.crkConnectionContainer.setOnClickListener {
        // The message is fixed when the listener is set, from the flag read during this call.
        val message = if (isCrkApiProblem) getString(R.string.everything_working_fine) else getString(R.string.jpk_read_only_mode)
        showPosDialog(R.string.status, message)
    }
}
