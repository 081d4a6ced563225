/*
 * Exposes navigation actions for the connected-app screen by forwarding to the shared
 * MainContentNavigationDirections, and the private constructor leaves the companion functions as
 * the only entry point.
 */
package com.galmelor.posfiscal.ui.settings.conntected_app

import androidx.navigation.NavDirections

import com.galmelor.posfiscal.MainContentNavigationDirections

class ConnectedAppFragmentDirections private constructor() {
    companion object {
        fun openDeviceNotSupportedFragment(): NavDirections =
            MainContentNavigationDirections.openDeviceNotSupportedFragment()
        fun openFiscalVerificationFragment(): NavDirections =
            MainContentNavigationDirections.openFiscalVerificationFragment()
    }
}
