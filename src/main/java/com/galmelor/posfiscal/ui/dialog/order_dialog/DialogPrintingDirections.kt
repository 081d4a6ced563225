/*
 * Lists where the printing dialog can navigate next. The outer class cannot be instantiated, so
 * its companion is the entry point. Two companion functions hand back global actions from
 * MainContentNavigationDirections unchanged, and actionNavigationPaymentToMenu packs up to three
 * optional receipt ids into ActionNavigationPaymentToMenu. That object pairs the action id with
 * the argument Bundle for the menu destination.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import java.io.Serializable
import java.util.UUID

class DialogPrintingDirections private constructor() {
    /**
     * Each id is optional and defaults to null. Two instances with equal ids are equal, since this
     * is a data class.
     */
    data class ActionNavigationPaymentToMenu(
        val receiptId: UUID? = null,
        val canceledReceiptId: UUID? = null,
        val mibeNixPrintId: UUID? = null
    ) : NavDirections {
        override val actionId: Int = R.id.action_navigation_payment_to_menu

        /**
         * Recomputed on each access, and all three keys are always put, even for null ids, so the
         * receiving side sees each key present, possibly with a null value. For UUID the
         * Parcelable test is false, so each id is stored via putSerializable.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putParcelable("receiptId", this.receiptId as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putSerializable("receiptId", this.receiptId as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putParcelable("canceledReceiptId", this.canceledReceiptId as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putSerializable("canceledReceiptId",
                            this.canceledReceiptId as Serializable?)
                }
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putParcelable("mibeNixPrintId", this.mibeNixPrintId as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putSerializable("mibeNixPrintId", this.mibeNixPrintId as Serializable?)
                }
                return result
            }
    }

    companion object {
        /**
         * Delegates to the global action, so this dialog reaches fiscal verification through the
         * same action id and arguments used elsewhere.
         */
        fun openFiscalVerificationFragment(): NavDirections =
            MainContentNavigationDirections.openFiscalVerificationFragment()

        fun openDeviceNotSupportedFragment(): NavDirections =
            MainContentNavigationDirections.openDeviceNotSupportedFragment()

        fun actionNavigationPaymentToMenu(
            receiptId: UUID? = null,
            canceledReceiptId: UUID? = null,
            mibeNixPrintId: UUID? = null
        ): NavDirections =
            ActionNavigationPaymentToMenu(receiptId, canceledReceiptId, mibeNixPrintId)
    }
}
