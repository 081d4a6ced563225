/*
 * Builds argument-less NavDirections for two actions, opening the device-not-supported and
 * fiscal-verification fragments; the login and main direction holders delegate here.
 */
package com.galmelor.posfiscal

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class MobileNavigationDirections private constructor() {
    companion object {
        fun openDeviceNotSupportedFragment(): NavDirections = ActionOnlyNavDirections(R.id.open_deviceNotSupportedFragment)

        fun openFiscalVerificationFragment(): NavDirections = ActionOnlyNavDirections(R.id.open_fiscalVerificationFragment)

    }
}
