/*
 * Supplies the navigation actions for the customer-type choice screen. Two argument-less actions
 * wrap resource ids for the registration forms, and two global actions delegate to
 * LoginContentNavigationDirections.
 */
package com.galmelor.posfiscal.ui.login.registration.choice

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.LoginContentNavigationDirections
import com.galmelor.posfiscal.R

/**
 * The private constructor leaves the companion object as the only entry point.
 */
class CustomerTypeChoiceFragmentDirections private constructor() {
  companion object {
    /**
     * CustomerTypeChoiceFragment uses this action for its new-customer button.
     */
    public fun actionRegistrationFormFragmentToRegistrationFormFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_registrationFormFragment_to_registrationFormFragment)

    public fun actionRegistrationFormFragmentToCurrentCustomerRegistrationFormFragment():
        NavDirections = ActionOnlyNavDirections(R.id.action_registrationFormFragment_to_currentCustomerRegistrationFormFragment)

    public fun openDeviceNotSupportedFragment(): NavDirections =
        LoginContentNavigationDirections.openDeviceNotSupportedFragment()

    public fun openFiscalVerificationFragment(): NavDirections =
        LoginContentNavigationDirections.openFiscalVerificationFragment()
  }
}
