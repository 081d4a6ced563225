/*
 * Builds the NavDirections that leave the registration form. Two are this destination's own
 * actions, wrapped in ActionOnlyNavDirections, which carry no arguments. The other two forward to
 * global actions of LoginContentNavigationDirections.
 */
package com.galmelor.posfiscal.ui.login.registration.newcustomer

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.LoginContentNavigationDirections
import com.galmelor.posfiscal.R

/**
 * The private constructor means these directions are reached only through the companion functions.
 */
class RegistrationFormFragmentDirections private constructor() {
  companion object {
    fun actionRegistrationFormFragmentToCodeDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_registrationFormFragment_to_codeDialog)

    fun actionRegistrationFormFragmentToRegulationsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_registrationFormFragment_to_regulationsFragment)

    fun openDeviceNotSupportedFragment(): NavDirections =
        LoginContentNavigationDirections.openDeviceNotSupportedFragment()

    fun openFiscalVerificationFragment(): NavDirections =
        LoginContentNavigationDirections.openFiscalVerificationFragment()
  }
}
