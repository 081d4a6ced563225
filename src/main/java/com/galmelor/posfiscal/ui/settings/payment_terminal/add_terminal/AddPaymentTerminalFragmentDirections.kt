/*
 * Provides this screen's two navigation actions, each forwarding to the matching action in
 * MainContentNavigationDirections.
 */
package com.galmelor.posfiscal.ui.settings.payment_terminal.add_terminal

import com.galmelor.posfiscal.MainContentNavigationDirections

class AddPaymentTerminalFragmentDirections private constructor() {
    companion object {
        fun openDeviceNotSupportedFragment() =
            MainContentNavigationDirections.openDeviceNotSupportedFragment()

        fun openFiscalVerificationFragment() =
            MainContentNavigationDirections.openFiscalVerificationFragment()
    }
}
