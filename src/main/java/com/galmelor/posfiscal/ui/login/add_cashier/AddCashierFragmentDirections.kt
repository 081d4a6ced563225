/*
 * Offers the add-cashier screen's navigation actions, each returning the NavDirections built by
 * MainContentNavigationDirections for the matching destination.
 */
package com.galmelor.posfiscal.ui.login.add_cashier

import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections

class AddCashierFragmentDirections private constructor() {
  companion object {
    fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()
  }
}
