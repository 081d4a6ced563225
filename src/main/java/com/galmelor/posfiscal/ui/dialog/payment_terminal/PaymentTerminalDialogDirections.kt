/*
 * Exposes two navigation actions from the payment terminal dialog. Each forwards, with no
 * arguments, to the shared MainContentNavigationDirections, and the private constructor leaves the
 * companion object as the only way in.
 */
package com.galmelor.posfiscal.ui.dialog.payment_terminal

import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections

class PaymentTerminalDialogDirections private constructor() {
    companion object {
        fun openDeviceNotSupportedFragment(): NavDirections = MainContentNavigationDirections.openDeviceNotSupportedFragment()

        fun openFiscalVerificationFragment(): NavDirections = MainContentNavigationDirections.openFiscalVerificationFragment()
    }
}
