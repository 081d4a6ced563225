/*
 * Gives the pay-rate screen the shared graph's two global actions, returned unchanged from
 * MainContentNavigationDirections, with no arguments.
 */
package com.galmelor.posfiscal.ui.settings.pay_rate

import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections

class PayRateFragmentDirections private constructor() {
  companion object {
    fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()


    fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()
  }
}
