/*
 * Exposes this screen's navigation actions by forwarding to the shared ones in
 * MainContentNavigationDirections; the private constructor leaves the companion functions as the
 * only entry point.
 */
package com.galmelor.posfiscal.ui.settings.printer.add_printer

import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections

class AddPrinterFragmentDirections private constructor() {
    companion object {
        fun openDeviceNotSupportedFragment(): NavDirections =
            MainContentNavigationDirections.openDeviceNotSupportedFragment()

        fun openFiscalVerificationFragment(): NavDirections =
            MainContentNavigationDirections.openFiscalVerificationFragment()
    }
}
