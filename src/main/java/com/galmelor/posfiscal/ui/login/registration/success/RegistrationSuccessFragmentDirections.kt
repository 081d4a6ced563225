/*
 * Navigation directions for the success screen, held in a class that cannot be instantiated. Two
 * functions reuse the global actions from LoginContentNavigationDirections, and one builds an
 * argument-free action to the login screen from its resource id.
 */
package com.galmelor.posfiscal.ui.login.registration.success

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.LoginContentNavigationDirections
import com.galmelor.posfiscal.R

class RegistrationSuccessFragmentDirections private constructor() {
  companion object {
    fun openDeviceNotSupportedFragment(): NavDirections =
        LoginContentNavigationDirections.openDeviceNotSupportedFragment()

    fun openFiscalVerificationFragment(): NavDirections =
        LoginContentNavigationDirections.openFiscalVerificationFragment()

    fun actionRegistrationSuccessFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_registrationSuccessFragment_to_loginFragment)
  }
}
