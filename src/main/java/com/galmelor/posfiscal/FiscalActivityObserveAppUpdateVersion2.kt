/*
 * Reads the available update version from AppSettings, puts it into the update label through the
 * app_update_available_version_1 string and shows the update container.
 */
package com.galmelor.posfiscal

import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp
import com.galmelor.posfiscal.utils.extensions.show

suspend fun FiscalActivity.observeAppUpdateVersion2() {
    val dbRepository = getPOSFiscalApp().dbRepository
    val appUpdateVersion = AppSettings.getAppUpdateVersion(dbRepository)
    binding.appUpdate.setText(getString(R.string.app_update_available_version_1, appUpdateVersion))
    binding.appUpdateContainer.show()
}
