/*
 * Builds the navigation actions available from the canceled-sale details screen. The nested data
 * class packs a bitmap UUID, a print flag, a title and two preview flags into a Bundle whose keys
 * match the action's arguments. The companion factory fills in the same defaults, so callers need
 * only pass bitmapId and markPrinted. Two further factories forward to the shared main-content
 * directions for global destinations.
 */
package com.galmelor.posfiscal.ui.reports.history_canceled_sale.details

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import java.io.Serializable
import java.util.UUID

/**
 * The private constructor keeps this class a holder, and callers reach the actions through its
 * companion.
 */
public class HistoryCanceledSalesDetailsFragmentDirections private constructor() {
    public data class ActionNavigationHistoryCanceledSalesDetailsFragmentToPrintOutPreviewFragment(
        public val bitmapId: UUID,
        public val markPrinted: Boolean,
        public val title: String = "Preview",
        public val onlyPreview: Boolean = false,
        public val eReceipt: Boolean = false
    ) : NavDirections {
        override public val actionId: Int = R.id.action_navigation_history_canceled_sales_details_fragment_to_printOutPreviewFragment

        override public val arguments: Bundle
            @SuppressLint("RestrictedApi")
            get() {
                val __outBundle = Bundle()
                // Every argument is written on each read, defaulted ones included, so the
                // destination gets title "Preview" and false flags unless they are overridden.
                __outBundle.putString("title", this.title)
                // Because UUID is Serializable and not Parcelable, bitmapId goes through
                // putSerializable.
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    __outBundle.putParcelable("bitmapId", this.bitmapId as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    __outBundle.putSerializable("bitmapId", this.bitmapId as Serializable)
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                __outBundle.putBoolean("markPrinted", this.markPrinted)
                __outBundle.putBoolean("onlyPreview", this.onlyPreview)
                __outBundle.putBoolean("eReceipt", this.eReceipt)
                return __outBundle
            }
    }

    public companion object {
        public
                fun
        /**
         * Returns the NavDirections interface type. For example, passing a UUID and true yields a
         * bundle with title "Preview", markPrinted true, and onlyPreview and eReceipt false.
         */
        actionNavigationHistoryCanceledSalesDetailsFragmentToPrintOutPreviewFragment(
                bitmapId: UUID,
                markPrinted: Boolean,
                title: String = "Preview",
                onlyPreview: Boolean = false,
                eReceipt: Boolean = false,
        ): NavDirections =
                ActionNavigationHistoryCanceledSalesDetailsFragmentToPrintOutPreviewFragment(
                        bitmapId,
                        markPrinted,
                        title,
                        onlyPreview,
                        eReceipt,
                )

        public fun openDeviceNotSupportedFragment(): NavDirections =
                MainContentNavigationDirections.openDeviceNotSupportedFragment()

        public fun openFiscalVerificationFragment(): NavDirections =
                MainContentNavigationDirections.openFiscalVerificationFragment()
    }
}
