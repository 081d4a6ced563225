/*
 * Carries the dialog's three arguments (a file path, an optional Filter and a ReportType) and
 * converts them to and from a Bundle or a SavedStateHandle under the keys path, filter and
 * reportType. The writers pick the Parcelable or Serializable form by checking at run time which
 * interface the Filter and ReportType classes implement, and throw UnsupportedOperationException
 * when a class implements neither. The readers require all three keys to be present and reject a
 * null path or reportType, so what toBundle writes reads back through fromBundle, and likewise for
 * the SavedStateHandle pair.
 */
package com.galmelor.posfiscal.ui.dialog.share_report_file

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.utils.ReportType
import java.io.Serializable

/**
 * Read by the dialog through navArgs, which rebuilds it from the fragment's arguments.
 */
data class ShareReportFileDialogFragmentArgs(
  val path: String,
  val filter: Filter?,
  val reportType: ReportType
) : NavArgs {
    /**
     * The casts below are reached only after the isAssignableFrom check proves that the class
     * implements that interface, so the suppressed cast warning does not apply at run time.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("path", this.path)
        // The test is on the class, not the value, so a null filter still takes this branch and is
        // stored as a null entry under the filter key.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
            result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
            result.putSerializable("filter", this.filter as Serializable?)
        } else {
            throw UnsupportedOperationException(Filter::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ReportType::class.java)) {
            // reportType is non-null, so this cast has no nullable form, unlike the filter cast
            // above.
            result.putParcelable("reportType", this.reportType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ReportType::class.java)) {
            result.putSerializable("reportType", this.reportType as Serializable)
        } else {
            throw UnsupportedOperationException(ReportType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // Uses the same keys as toBundle, so both readers expect the same names whichever writer
        // produced the values.
        result.set("path", this.path)
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
            result.set("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
            result.set("filter", this.filter as Serializable?)
        } else {
            throw UnsupportedOperationException(Filter::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ReportType::class.java)) {
            result.set("reportType", this.reportType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ReportType::class.java)) {
            result.set("reportType", this.reportType as Serializable)
        } else {
            throw UnsupportedOperationException(ReportType::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShareReportFileDialogFragmentArgs {
            // Sets the class loader before reading so that app classes such as Filter can be
            // unmarshalled from the bundle.
            bundle.classLoader = ShareReportFileDialogFragmentArgs::class.java.classLoader
            val __path : String?
            if (bundle.containsKey("path")) {
                // A key that is present but holds null is rejected just like a missing key, only
                // with a different message.
                __path = bundle.getString("path")
                if (__path == null) {
                    throw IllegalArgumentException("Argument \"path\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"path\" is missing and does not have an android:defaultValue")
            }
            val __filter : Filter?
            if (bundle.containsKey("filter")) {
                if (Parcelable::class.java.isAssignableFrom(Filter::class.java) ||
                    Serializable::class.java.isAssignableFrom(Filter::class.java)) {
                    // Filter may be null, but its key must still exist. A bundle with only path
                    // and reportType fails at the missing filter check below.
                    __filter = bundle.get("filter") as Filter?
                } else {
                    throw UnsupportedOperationException(Filter::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"filter\" is missing and does not have an android:defaultValue")
            }
            val __reportType : ReportType?
            if (bundle.containsKey("reportType")) {
                if (Parcelable::class.java.isAssignableFrom(ReportType::class.java) ||
                    Serializable::class.java.isAssignableFrom(ReportType::class.java)) {
                    // The cast to ReportType? lets a stored null through to the check below, which
                    // turns it into an argument error.
                    __reportType = bundle.get("reportType") as ReportType?
                } else {
                    throw UnsupportedOperationException(ReportType::class.java.name
                            + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__reportType == null) {
                    throw IllegalArgumentException("Argument \"reportType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"reportType\" is missing and does not have an android:defaultValue")
            }
            return ShareReportFileDialogFragmentArgs(__path, __filter, __reportType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        ShareReportFileDialogFragmentArgs {
            val __path : String?
            if (savedStateHandle.contains("path")) {
                // Mirrors fromBundle check for check, reading from the handle instead of a Bundle,
                // so it needs no class loader step.
                __path = savedStateHandle["path"]
                if (__path == null) {
                    throw IllegalArgumentException("Argument \"path\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"path\" is missing and does not have an android:defaultValue")
            }
            val __filter : Filter?
            if (savedStateHandle.contains("filter")) {
                if (Parcelable::class.java.isAssignableFrom(Filter::class.java) ||
                    Serializable::class.java.isAssignableFrom(Filter::class.java)) {
                    // A null stored under filter is accepted here and becomes a null filter in the
                    // result.
                    __filter = savedStateHandle["filter"]
                } else {
                    throw UnsupportedOperationException(Filter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"filter\" is missing and does not have an android:defaultValue")
            }
            val __reportType : ReportType?
            if (savedStateHandle.contains("reportType")) {
                if (Parcelable::class.java.isAssignableFrom(ReportType::class.java) ||
                    Serializable::class.java.isAssignableFrom(ReportType::class.java)) {
                    __reportType = savedStateHandle["reportType"]
                } else {
                    throw UnsupportedOperationException(ReportType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__reportType == null) {
                    throw IllegalArgumentException("Argument \"reportType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"reportType\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all three keys have passed their checks. Every failing case has
            // thrown before this line.
            return ShareReportFileDialogFragmentArgs(__path, __filter, __reportType)
        }
    }
}
