/*
 * Provides two global navigation actions for this screen by delegating to
 * MainContentNavigationDirections; the private constructor leaves the companion as the only entry
 * point.
 */
package com.galmelor.posfiscal.ui.settings.sale_address

import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections

class EditSaleAddressFragmentDirections private constructor() {
    companion object {
        fun openDeviceNotSupportedFragment(): NavDirections = MainContentNavigationDirections.openDeviceNotSupportedFragment()
        fun openFiscalVerificationFragment(): NavDirections = MainContentNavigationDirections.openFiscalVerificationFragment()
    }
}
