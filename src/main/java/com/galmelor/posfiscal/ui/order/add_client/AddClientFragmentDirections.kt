/*
 * Lists the navigation actions reachable from the add-client screen; each delegates to the shared
 * MainContentNavigationDirections, and the private constructor leaves only the companion functions
 * usable.
 */
package com.galmelor.posfiscal.ui.order.add_client

import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections

public class AddClientFragmentDirections private constructor() {
  public companion object {
    public fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    public fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()
  }
}
