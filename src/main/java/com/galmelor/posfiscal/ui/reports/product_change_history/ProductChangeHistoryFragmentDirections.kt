/*
 * Describes the three navigation actions that leave the product change history screen, each as a
 * data class holding its arguments and action id. Every read of arguments builds a fresh Bundle
 * from those fields. Object-typed arguments go into the Bundle as Parcelable or Serializable,
 * depending on which interface a runtime check finds on their class, and an argument that fits
 * neither can make the getter throw. The companion object builds these actions with the same
 * defaults and also forwards two actions shared through MainContentNavigationDirections.
 */
package com.galmelor.posfiscal.ui.reports.product_change_history

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.ui.dialog.reports.filter.data_cashier.FilterDataType
import com.galmelor.posfiscal.utils.ReportType
import java.io.Serializable
import java.util.UUID

/**
 * The private constructor leaves the companion object as the only way to use this class.
 */
public class ProductChangeHistoryFragmentDirections private constructor() {
  public data class ActionProductChangeHistoryFragmentToFilterDialog(
    public val dataType: FilterDataType,
    public val filter: Filter? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_productChangeHistoryFragment_to_filterDialog

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null filter is stored as a null value under the "filter" key, since both casts are to
        // nullable types.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putSerializable("filter", this.filter as Serializable?)
        }
        // Filter is left out of the Bundle without an error when it implements neither interface,
        // but an unsupported dataType type ends in an exception.
        if (Parcelable::class.java.isAssignableFrom(FilterDataType::class.java)) {
          result.putParcelable("dataType", this.dataType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FilterDataType::class.java)) {
          result.putSerializable("dataType", this.dataType as Serializable)
        } else {
          // The exception surfaces when arguments is read, not when the action object is created.
          throw UnsupportedOperationException(FilterDataType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public data class ActionProductChangeHistoryFragmentToPrintOutPreviewFragment(
    public val bitmapId: UUID,
    public val markPrinted: Boolean,
    public val title: String = "Preview",
    public val onlyPreview: Boolean = false,
    public val eReceipt: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_productChangeHistoryFragment_to_printOutPreviewFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The title is always written, so the Bundle holds "Preview" when the caller passes none.
        result.putString("title", this.title)
        // UUID implements Serializable but not Parcelable, so bitmapId is stored through
        // putSerializable.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("bitmapId", this.bitmapId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("bitmapId", this.bitmapId as Serializable)
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("markPrinted", this.markPrinted)
        result.putBoolean("onlyPreview", this.onlyPreview)
        result.putBoolean("eReceipt", this.eReceipt)
        return result
      }
  }

  /**
   * Here filter is nullable but has no default, so callers must pass null explicitly when there is
   * none.
   */
  public data class ActionProductChangeHistoryFragmentToShareReportFileDialogFragment(
    public val path: String,
    public val filter: Filter?,
    public val reportType: ReportType,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_productChangeHistoryFragment_to_shareReportFileDialogFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        // In this action an unsupported Filter type throws, whereas the filter dialog action omits
        // the key.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putSerializable("filter", this.filter as Serializable?)
        } else {
          throw UnsupportedOperationException(Filter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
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

  public companion object {
    /**
     * Forwards to the shared directions so this screen can reach the same destination.
     */
    public fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    public fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()

    /**
     * The defaults match those of the data class, so a call with only dataType yields a null
     * filter.
     */
    public fun actionProductChangeHistoryFragmentToFilterDialog(dataType: FilterDataType,
        filter: Filter? = null): NavDirections =
        ActionProductChangeHistoryFragmentToFilterDialog(dataType, filter)

    public fun actionProductChangeHistoryFragmentToPrintOutPreviewFragment(
      bitmapId: UUID,
      markPrinted: Boolean,
      title: String = "Preview",
      onlyPreview: Boolean = false,
      eReceipt: Boolean = false,
    ): NavDirections = ActionProductChangeHistoryFragmentToPrintOutPreviewFragment(bitmapId,
        markPrinted, title, onlyPreview, eReceipt)

    public fun actionProductChangeHistoryFragmentToShareReportFileDialogFragment(
      path: String,
      filter: Filter?,
      reportType: ReportType,
    ): NavDirections = ActionProductChangeHistoryFragmentToShareReportFileDialogFragment(path, filter,
        reportType)
  }
}
