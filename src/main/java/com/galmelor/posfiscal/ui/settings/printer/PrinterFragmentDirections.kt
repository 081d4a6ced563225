/*
 * Provides the navigation actions available from the printer list. A data class carries an
 * optional printer UUID to the add-printer screen. The companion offers factory functions, and two
 * of them delegate to the global directions.
 */
package com.galmelor.posfiscal.ui.settings.printer

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import java.io.Serializable
import java.util.UUID

class PrinterFragmentDirections private constructor() {
    data class ActionPrinterFragmentToAddPrinterFragment(
        val printerID: UUID? = null
    ) : NavDirections {
        override val actionId = R.id.action_printerFragment_to_addPrinterFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // UUID is Serializable but not Parcelable, so the second branch is the one that
                // runs. A null id is stored as a null value under "printerID".
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putParcelable("printerID", this.printerID as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putSerializable("printerID", this.printerID as Serializable?)
                }

                return result
            }
    }

    companion object {
        fun openDeviceNotSupportedFragment(): NavDirections =
            MainContentNavigationDirections.openDeviceNotSupportedFragment()

        fun openFiscalVerificationFragment(): NavDirections =
            MainContentNavigationDirections.openFiscalVerificationFragment()

        /**
         * Passing null, as the add button does, opens the add-printer screen without a printer id.
         */
        fun actionPrinterFragmentToAddPrinterFragment(
            printerID: UUID? = null
        ): NavDirections = ActionPrinterFragmentToAddPrinterFragment(printerID)
    }
}
