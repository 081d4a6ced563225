/*
 * Builds the navigation action from the printout details screen to the preview screen and packs
 * its five arguments into a Bundle. Two more actions come from MainContentNavigationDirections by
 * delegation. The outer class has a private constructor, so callers reach every action through the
 * companion functions.
 */
package com.galmelor.posfiscal.ui.reports.non_fiscal_printouts.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import java.io.Serializable
import java.util.UUID

class MibeNixPrintoutDetailsFragmentDirections private constructor() {
    data class ActionNavigationPrintOutDetailsFragmentToPrintOutPreviewFragment(
        val bitmapId: UUID,
        val markPrinted: Boolean,
        val title: String = "Preview",
        val onlyPreview: Boolean = false,
        val eReceipt: Boolean = false
    ) : NavDirections {
        /**
         * This is the fixed action id handed to the navigation controller together with arguments.
         */
        override val actionId: Int = 2131296373

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("title", this.title)
                // bitmapId is non-null, and UUID is Serializable but not Parcelable, so it is
                // stored with putSerializable.
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putParcelable("bitmapId", this.bitmapId as Parcelable)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                        throw UnsupportedOperationException(UUID::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }

                    result.putSerializable("bitmapId", this.bitmapId as Serializable)
                }

                result.putBoolean("markPrinted", this.markPrinted)
                result.putBoolean("onlyPreview", this.onlyPreview)
                result.putBoolean("eReceipt", this.eReceipt)
                return result
            }
    }

    companion object {
        fun actionNavigationPrintOutDetailsFragmentToPrintOutPreviewFragment(
            bitmapId: UUID,
            markPrinted: Boolean,
            title: String = "Preview",
            onlyPreview: Boolean = false,
            eReceipt: Boolean = false
        ): NavDirections {
            // The arguments pass straight through. If only bitmapId and markPrinted are given, the
            // preview gets title "Preview", onlyPreview false and eReceipt false.
            return MibeNixPrintoutDetailsFragmentDirections.ActionNavigationPrintOutDetailsFragmentToPrintOutPreviewFragment(
                bitmapId,
                markPrinted,
                title,
                onlyPreview,
                eReceipt
            )
        }

        /**
         * This returns the shared action unchanged, so the details screen can reach it with no
         * route of its own.
         */
        fun openDeviceNotSupportedFragment(): NavDirections {
            return MainContentNavigationDirections.openDeviceNotSupportedFragment()
        }

        fun openFiscalVerificationFragment(): NavDirections {
            return MainContentNavigationDirections.openFiscalVerificationFragment()
        }
    }
}
