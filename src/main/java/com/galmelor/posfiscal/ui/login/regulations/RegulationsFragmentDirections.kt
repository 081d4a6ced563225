/*
 * Gives this screen two navigation actions, each delegating to the login graph's shared
 * directions. The private constructor leaves only the companion functions usable.
 */
package com.galmelor.posfiscal.ui.login.regulations

import androidx.navigation.NavDirections
import com.galmelor.posfiscal.LoginContentNavigationDirections

class RegulationsFragmentDirections private constructor() {
    companion object {
        fun openDeviceNotSupportedFragment(): NavDirections = LoginContentNavigationDirections.openDeviceNotSupportedFragment()

        fun openFiscalVerificationFragment(): NavDirections = LoginContentNavigationDirections.openFiscalVerificationFragment()
    }
}
