/*
 * Navigation actions available from the add-item screen. Each delegates to the matching shared
 * action in MainContentNavigationDirections, and the private constructor leaves only these
 * companion functions.
 */
package com.galmelor.posfiscal.ui.menu.add_item

import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections

class AddItemFragmentDirections private constructor() {
    companion object {

        fun openDeviceNotSupportedFragment(): NavDirections {
            return MainContentNavigationDirections.openDeviceNotSupportedFragment()
        }

        fun openFiscalVerificationFragment(): NavDirections {
            return MainContentNavigationDirections.openFiscalVerificationFragment()
        }
    }
}
