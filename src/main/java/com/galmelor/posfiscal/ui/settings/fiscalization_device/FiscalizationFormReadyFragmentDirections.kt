/*
 * Builds navigation requests that leave the fiscalization-form-ready screen for either a printout
 * preview or a share-report-file dialog. Companion factory functions wrap their arguments in data
 * classes that implement NavDirections. Each class pairs a fixed action id with a Bundle that is
 * rebuilt on every read of arguments. The Bundle keys must match the argument names the
 * destination screens read.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.utils.ReportType
import java.io.Serializable
import java.util.UUID

/**
 * The constructor is private, so callers reach the direction classes through the companion
 * factories or by building the data classes directly.
 */
class FiscalizationFormReadyFragmentDirections private constructor() {
    companion object {
        /**
         * When only the required arguments are passed, onlyPreview and eReceipt both default to
         * false.
         */
        fun actionFiscalizationFormReadyFragmentToPrintOutPreviewFragment(
            title: String,
            bitmapId: UUID,
            markPrinted: Boolean,
            onlyPreview: Boolean = false,
            eReceipt: Boolean = false,
        ): NavDirections =
            ActionFiscalizationFormReadyFragmentToPrintOutPreviewFragment(
                title, bitmapId, markPrinted, onlyPreview, eReceipt
            )

        fun actionFiscalizationFormReadyFragmentToShareReportFileDialogFragment(
            path: String,
            filter: Filter?,
            reportType: ReportType,
        ): NavDirections =
            ActionFiscalizationFormReadyFragmentToShareReportFileDialogFragment(
                path, filter, reportType
            )
    }

    /**
     * As a data class, two directions with equal field values compare equal.
     */
    data class ActionFiscalizationFormReadyFragmentToPrintOutPreviewFragment(
        val title: String,
        val bitmapId: UUID,
        val markPrinted: Boolean,
        val onlyPreview: Boolean = false,
        val eReceipt: Boolean = false,
    ) : NavDirections {
        override val actionId: Int = R.id.action_fiscalizationFormReadyFragment_to_printOutPreviewFragment

        override val arguments: Bundle
            get() {
                // A fresh Bundle is built on each access, so changes a caller makes to one result
                // do not leak into later reads.
                val result = Bundle()
                result.putString("title", this.title)
                // java.util.UUID implements Serializable but not Parcelable, so bitmapId is stored
                // with putSerializable under the "bitmapId" key.
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putParcelable("bitmapId", this.bitmapId as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    result.putSerializable("bitmapId", this.bitmapId as Serializable)
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // All three flags are always written, so the destination gets explicit false
                // values even when the defaults were used.
                result.putBoolean("markPrinted", this.markPrinted)
                result.putBoolean("onlyPreview", this.onlyPreview)
                result.putBoolean("eReceipt", this.eReceipt)
                return result
            }
    }

    data class ActionFiscalizationFormReadyFragmentToShareReportFileDialogFragment(
        val path: String,
        val filter: Filter?,
        val reportType: ReportType,
    ) : NavDirections {
        override val actionId: Int = R.id.action_fiscalizationFormReadyFragment_to_shareReportFileDialogFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("path", this.path)
                // Filter's class decides the storage method at runtime. A null filter still passes
                // through the nullable cast and is stored as null under "filter", so the key is
                // present either way.
                if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
                    result.putParcelable("filter", this.filter as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
                    result.putSerializable("filter", this.filter as Serializable?)
                } else {
                    throw UnsupportedOperationException(Filter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // ReportType is non-null here, so the non-null cast is used on whichever storage
                // branch its class matches.
                if (Parcelable::class.java.isAssignableFrom(ReportType::class.java)) {
                    result.putParcelable("reportType", this.reportType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ReportType::class.java)) {
                    result.putSerializable("reportType", this.reportType as Serializable)
                } else {
                    throw UnsupportedOperationException(ReportType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }
}
