/*
 * Builds the navigation actions that lead away from the refunds history screen. Each nested data
 * class pairs a destination action id with the values that destination needs and packs them into a
 * Bundle when asked. A caller gets a NavDirections from one of the companion functions and passes
 * it to a navigation controller, which reads actionId and arguments. Typed values are stored under
 * fixed string keys, and the class of each value is checked at runtime to choose Parcelable or
 * Serializable storage. The last two companion functions hand back shared main-navigation actions
 * instead of building their own.
 */
package com.galmelor.posfiscal.ui.reports.refunds

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.CheckResult
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier.FilterDataType
import com.galmelor.posfiscal.utils.ReportType
import java.io.Serializable
import java.util.UUID

/**
 * The private constructor means this class is never instantiated; callers use only the companion
 * functions and the nested classes.
 */
class RefundsHistoryFragmentDirections private constructor() {
  public data class ActionRefundItemsHistoryFragmentToPrintOutPreviewFragment(
    public val bitmapId: UUID,
    public val markPrinted: Boolean,
    public val title: String = "Preview",
    public val onlyPreview: Boolean = false,
    public val eReceipt: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.actionRefundItemsHistoryFragmentToPrintOutPreviewFragment

    /**
     * A fresh Bundle is built on every read. The keys must match the argument names the
     * destination expects, or the values will not be found there.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        // java.util.UUID implements Serializable and not Parcelable, so in practice bitmapId is
        // stored through the putSerializable branch.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("bitmapId", this.bitmapId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("bitmapId", this.bitmapId as Serializable)
        } else {
          // This is reached only if the type implements neither interface, and then building the
          // arguments fails at runtime.
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("markPrinted", this.markPrinted)
        result.putBoolean("onlyPreview", this.onlyPreview)
        result.putBoolean("eReceipt", this.eReceipt)
        return result
      }
  }

  public data class ActionRefundItemsHistoryFragmentToFilterDialog(
    public val dataType: FilterDataType,
    public val filter: Filter? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.actionRefundItemsHistoryFragmentToFilterDialog

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // filter may be null, and the nullable cast keeps a null value, which is then stored as a
        // null entry under "filter". This chain has no else branch, so if Filter implemented
        // neither interface the key would be left out without an error.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putSerializable("filter", this.filter as Serializable?)
        }
        // dataType is non-null, so the non-null cast always supplies a value. If its type is
        // neither Parcelable nor Serializable, the else branch throws.
        if (Parcelable::class.java.isAssignableFrom(FilterDataType::class.java)) {
          @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
          result.putParcelable("dataType", this.dataType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FilterDataType::class.java)) {
          result.putSerializable("dataType", this.dataType as Serializable)
        } else {
          throw UnsupportedOperationException(FilterDataType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public data class ActionRefundItemsHistoryFragmentToShareReportFileDialogFragment(
    public val path: String,
    public val filter: Filter?,
    public val reportType: ReportType
  ) : NavDirections {
    public override val actionId: Int = R.id.actionRefundItemsHistoryFragmentToShareReportFileDialogFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        // Here filter is handled as in the filter dialog action, but the chain ends in a throw
        // instead of skipping the key.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putSerializable("filter", this.filter as Serializable?)
        } else {
          throw UnsupportedOperationException(Filter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ReportType::class.java)) {
          @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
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

  public companion object {
    @CheckResult
    public fun actionRefundItemsHistoryFragmentToPrintOutPreviewFragment(
      bitmapId: UUID,
      markPrinted: Boolean,
      title: String = "Preview",
      onlyPreview: Boolean = false,
      eReceipt: Boolean = false
    ): NavDirections =
        ActionRefundItemsHistoryFragmentToPrintOutPreviewFragment(bitmapId, markPrinted, title,
        onlyPreview, eReceipt)

    /**
     * filter defaults to null, so the dialog can be opened without an existing filter.
     */
    @CheckResult
    public fun actionRefundItemsHistoryFragmentToFilterDialog(dataType: FilterDataType, filter: Filter? =
        null): NavDirections =
        ActionRefundItemsHistoryFragmentToFilterDialog(dataType, filter)

    @CheckResult
    public fun actionRefundItemsHistoryFragmentToShareReportFileDialogFragment(
      path: String,
      filter: Filter?,
      reportType: ReportType
    ): NavDirections =
        ActionRefundItemsHistoryFragmentToShareReportFileDialogFragment(path, filter, reportType)

    /**
     * The call is passed on to MainContentNavigationDirections so that this screen can reach the
     * shared destinations through the same object as its own actions.
     */
    @CheckResult
    public fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    @CheckResult
    public fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()
  }
}
