/*
 * Exposes two navigation actions for the currency settings screen, each returning the matching
 * action from MainContentNavigationDirections unchanged; the private constructor leaves the
 * companion object as the only entry point.
 */
package com.galmelor.posfiscal.ui.settings.currency

import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections

class CurrencyFragmentDirections private constructor() {
    companion object {
        fun openDeviceNotSupportedFragment(): NavDirections {
            return MainContentNavigationDirections.openDeviceNotSupportedFragment()
        }

        fun openFiscalVerificationFragment(): NavDirections {
            return MainContentNavigationDirections.openFiscalVerificationFragment()
        }
    }
}
