/*
 * Non-instantiable holder whose companion hands both navigation actions on to
 * MobileNavigationDirections, so the login graph produces the same action-only directions.
 */
package com.galmelor.posfiscal

import androidx.navigation.NavDirections

class LoginContentNavigationDirections private constructor() {
    companion object {
        fun openDeviceNotSupportedFragment(): NavDirections = MobileNavigationDirections.openDeviceNotSupportedFragment()

        fun openFiscalVerificationFragment(): NavDirections = MobileNavigationDirections.openFiscalVerificationFragment()

    }
}
