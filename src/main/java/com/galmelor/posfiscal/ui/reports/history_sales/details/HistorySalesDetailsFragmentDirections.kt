/*
 * Builds the navigation actions that lead away from the history sales details screen. The
 * companion factory returns an action to the print-out preview that holds bitmapId and
 * markPrinted, plus title, onlyPreview and eReceipt with defaults. The action's arguments getter
 * packs these values into a Bundle under keys that the destination must read with the same names.
 * The other two factories forward to MainContentNavigationDirections. With a private constructor,
 * callers use only the companion functions.
 */
package com.galmelor.posfiscal.ui.reports.history_sales.details

import android.os.Bundle
import android.os.Parcelable
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import androidx.navigation.NavDirections
import java.io.Serializable
import java.util.UUID

class HistorySalesDetailsFragmentDirections private constructor() {
    data class ActionNavigationHistorySalesDetailsFragmentToPrintOutPreviewFragment(
        val bitmapId: UUID,
        val markPrinted: Boolean,
        val title: String = "Preview",
        val onlyPreview: Boolean = false,
        val eReceipt: Boolean = false
    ) : NavDirections {
        /**
         * The action id ties this direction to the matching action in the navigation graph.
         */
        override val actionId: Int =
            R.id.action_navigation_history_sales_details_fragment_to_print_out_preview_fragment

        /**
         * A new Bundle is built on every read, so changing one returned Bundle does not affect the
         * action or later reads.
         */
        override val arguments: Bundle
            get() {
                val _bundle = Bundle()
                // The title is "Preview" unless the caller passes another value.
                _bundle.putString("title", this.title)
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    _bundle.putParcelable("bitmapId", this.bitmapId as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    // UUID is Serializable, so bitmapId is stored here, and because it is non-null
                    // the entry is never null.
                    _bundle.putSerializable("bitmapId", this.bitmapId as Serializable)
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                _bundle.putBoolean("markPrinted", this.markPrinted)
                _bundle.putBoolean("onlyPreview", this.onlyPreview)
                _bundle.putBoolean("eReceipt", this.eReceipt)
                return _bundle
            }
    }

    companion object {
        /**
         * The defaults match those of the data class, so leaving out an argument gives the same
         * action as passing the default.
         */
        fun actionNavigationHistorySalesDetailsFragmentToPrintOutPreviewFragment(
            bitmapId: UUID,
            markPrinted: Boolean,
            title: String = "Preview",
            onlyPreview: Boolean = false,
            eReceipt: Boolean = false
        ): NavDirections = ActionNavigationHistorySalesDetailsFragmentToPrintOutPreviewFragment(
            bitmapId,
            markPrinted,
            title,
            onlyPreview,
            eReceipt
        )

        fun openDeviceNotSupportedFragment(): NavDirections =
                MainContentNavigationDirections.openDeviceNotSupportedFragment()

        fun openFiscalVerificationFragment(): NavDirections =
                MainContentNavigationDirections.openFiscalVerificationFragment()
    }
}
