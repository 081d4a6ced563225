/*
 * Gives this screen two navigation actions by forwarding to the shared
 * MainContentNavigationDirections. The private constructor means it is used only through its
 * companion functions.
 */
package com.galmelor.posfiscal.ui.settings.time

import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections

class TimeFragmentDirections private constructor() {
  companion object {
    fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()

    fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()
  }
}
