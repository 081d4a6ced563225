/*
 * Offers the service screen's two navigation actions by delegating to the global
 * MainContentNavigationDirections; the private constructor leaves only the companion functions.
 */
package com.galmelor.posfiscal.ui.service

import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections

class AppServiceFragmentDirections private constructor() {
    companion object {
        fun openFiscalVerificationFragment(): NavDirections =
            MainContentNavigationDirections.openFiscalVerificationFragment()

        fun openDeviceNotSupportedFragment(): NavDirections =
            MainContentNavigationDirections.openDeviceNotSupportedFragment()
    }
}
