/*
 * Builds navigation directions out of the e-receipt dialog. One local action leads to the menu and
 * carries up to three optional UUIDs; two others return the shared actions from
 * MainContentNavigationDirections. The private constructor leaves the companion functions as the
 * only entry point.
 */
package com.galmelor.posfiscal.ui.dialog.ereceipt

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import java.io.Serializable
import java.util.UUID

class EReceiptDialogFragmentDirections private constructor() {
    companion object {
        /**
         * Every id defaults to null, so callers pass only the ones they have.
         */
        fun actionNavigationPaymentToMenu(
            receiptId: UUID? = null,
            canceledReceiptId: UUID? = null,
            mibeNixPrintId: UUID? = null,
        ): NavDirections =
            ActionNavigationPaymentToMenu(
                receiptId, canceledReceiptId, mibeNixPrintId
            )

        fun openDeviceNotSupportedFragment(): NavDirections =
            MainContentNavigationDirections.openDeviceNotSupportedFragment()

        fun openFiscalVerificationFragment(): NavDirections =
            MainContentNavigationDirections.openFiscalVerificationFragment()
    }

    /**
     * Holds the optional ids; data class equality compares all three.
     */
    data class ActionNavigationPaymentToMenu(
        val receiptId: UUID? = null,
        val canceledReceiptId: UUID? = null,
        val mibeNixPrintId: UUID? = null,
    ) : NavDirections {
        override val actionId: Int = R.id.action_navigation_payment_to_menu
        /**
         * A new Bundle is built on each read. java.util.UUID is Serializable but not Parcelable,
         * so each check takes the putSerializable branch, and a null id is still stored under its
         * key.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    putParcelable("receiptId", this@ActionNavigationPaymentToMenu.receiptId as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    putSerializable("receiptId", this@ActionNavigationPaymentToMenu.receiptId as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    putParcelable("canceledReceiptId", this@ActionNavigationPaymentToMenu.canceledReceiptId as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    putSerializable("canceledReceiptId", this@ActionNavigationPaymentToMenu.canceledReceiptId as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    putParcelable("mibeNixPrintId", this@ActionNavigationPaymentToMenu.mibeNixPrintId as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    putSerializable("mibeNixPrintId", this@ActionNavigationPaymentToMenu.mibeNixPrintId as Serializable?)
                }
            }
    }
}
