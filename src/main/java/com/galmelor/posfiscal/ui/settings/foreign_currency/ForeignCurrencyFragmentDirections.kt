/*
 * Gives the foreign currency screen its two navigation actions, each returning the NavDirections
 * built by the shared MainContentNavigationDirections.
 */
package com.galmelor.posfiscal.ui.settings.foreign_currency

import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections

class ForeignCurrencyFragmentDirections private constructor() {
  companion object {
    fun openDeviceNotSupportedFragment(): NavDirections = MainContentNavigationDirections.openDeviceNotSupportedFragment()

    fun openFiscalVerificationFragment(): NavDirections = MainContentNavigationDirections.openFiscalVerificationFragment()
  }
}
