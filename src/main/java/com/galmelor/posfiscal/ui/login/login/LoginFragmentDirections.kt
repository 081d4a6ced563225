/*
 * Builds the navigation actions the login screen can take. One action leads to the order screen
 * through a login-fragment action id. The other two delegate to LoginContentNavigationDirections
 * to reach the device-not-supported and fiscal-verification screens.
 */
package com.galmelor.posfiscal.ui.login.login

import com.galmelor.posfiscal.LoginContentNavigationDirections
import com.galmelor.posfiscal.R
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Because the constructor is private, the companion functions are the only way to get these
 * directions.
 */
class LoginFragmentDirections private constructor() {
    companion object {
        fun actionLoginFragmentToNavigationOrder(): NavDirections =
            ActionOnlyNavDirections(R.id.action_loginFragment_to_navigation_order)

        fun openDeviceNotSupportedFragment(): NavDirections =
            LoginContentNavigationDirections.openDeviceNotSupportedFragment()

        fun openFiscalVerificationFragment(): NavDirections =
            LoginContentNavigationDirections.openFiscalVerificationFragment()
    }
}
