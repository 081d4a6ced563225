/*
 * Builds the NavDirections used to leave the code dialog. One action leads to the registration
 * success screen. The other two return the device-not-supported and fiscal-verification directions
 * from LoginContentNavigationDirections.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.LoginContentNavigationDirections
import com.galmelor.posfiscal.R

class CodeDialogDirections private constructor() {
  companion object {
    public fun actionCodeDialogToRegistrationSuccessFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_code_dialog_to_registrationSuccessFragment)

    public fun openDeviceNotSupportedFragment(): NavDirections =
        LoginContentNavigationDirections.openDeviceNotSupportedFragment()

    public fun openFiscalVerificationFragment(): NavDirections =
        LoginContentNavigationDirections.openFiscalVerificationFragment()
  }
}
