/*
 * Supplies the navigation actions for the existing-customer registration form. Two argument-less
 * actions lead to the regulations screen and the code dialog, and two global actions delegate to
 * LoginContentNavigationDirections. CurrentCustomerRegistrationFormFragment uses the code-dialog
 * action after a successful save and the regulations action from the terms link.
 */
package com.galmelor.posfiscal.ui.login.registration.currentcustomer

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.LoginContentNavigationDirections
import com.galmelor.posfiscal.R

/**
 * The private constructor leaves the companion object as the only entry point.
 */
class CurrentCustomerRegistrationFormFragmentDirections private constructor() {
  companion object {
    public fun actionRegistrationFormFragmentToRegulationsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_registrationFormFragment_to_regulationsFragment)

    public fun actionCurrentClientRegistrationFormFragmentToCodeDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_currentClientRegistrationFormFragment_to_codeDialog)

    public fun openDeviceNotSupportedFragment(): NavDirections =
        LoginContentNavigationDirections.openDeviceNotSupportedFragment()

    public fun openFiscalVerificationFragment(): NavDirections =
        LoginContentNavigationDirections.openFiscalVerificationFragment()
  }
}
