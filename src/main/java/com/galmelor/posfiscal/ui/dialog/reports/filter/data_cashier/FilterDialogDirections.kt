/*
 * Gives the filter dialog two navigation actions from the main content graph. Each one returns
 * MainContentNavigationDirections' result unchanged, and the private constructor leaves the
 * companion as the only way in.
 */
package com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier

import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections

class FilterDialogDirections private constructor() {
    companion object {
        fun openDeviceNotSupportedFragment(): NavDirections {
            return MainContentNavigationDirections.openDeviceNotSupportedFragment()
        }

        fun openFiscalVerificationFragment(): NavDirections {
            return MainContentNavigationDirections.openFiscalVerificationFragment()
        }
    }
}
