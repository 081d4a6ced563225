/*
 * Builds the navigation actions that leave the returnable-items history screen, each pairing a
 * destination action id with a Bundle of its arguments. Callers use the companion factory
 * functions, which return NavDirections, and the navigation controller then reads actionId and
 * arguments. Each arguments getter builds a new Bundle on every read. For each object argument, it
 * picks the Parcelable or Serializable put method by checking the declared class at runtime.
 * Bundle keys are plain strings and must match the argument names the destinations read back.
 */
package com.galmelor.posfiscal.ui.reports.returnable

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

class ReturnableHistoryFragmentDirections private constructor() {
  data class ActionReturnableItemsHistoryFragmentToFilterDialog(
    public val dataType: FilterDataType,
    public val filter: Filter? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_returnableItemsHistoryFragment_to_filterDialog

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // Filter is nullable here and this check has no final else, so if Filter is neither
        // Parcelable nor Serializable the filter key is left out rather than an exception being
        // thrown; a null filter is still stored under the key.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putSerializable("filter", this.filter as Serializable?)
        }
        // dataType is non-null, so a type that fits neither interface throws when the arguments
        // are read, not when the action is built.
        if (Parcelable::class.java.isAssignableFrom(FilterDataType::class.java)) {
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

  data class ActionReturnableItemsHistoryFragmentToPrintOutPreviewFragment(
    public val bitmapId: UUID,
    public val markPrinted: Boolean,
    public val title: String = "Preview",
    public val onlyPreview: Boolean = false,
    public val eReceipt: Boolean = false
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_returnableItemsHistoryFragment_to_printOutPreviewFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // title defaults to "Preview" when the factory is called without it, so this key is always
        // written.
        result.putString("title", this.title)
        // java.util.UUID implements Serializable and not Parcelable, so the bitmapId goes through
        // putSerializable.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("bitmapId", this.bitmapId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("bitmapId", this.bitmapId as Serializable)
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The three flags go in as plain booleans, and their defaults (false for onlyPreview and
        // eReceipt) are written too, so the destination sees every key.
        result.putBoolean("markPrinted", this.markPrinted)
        result.putBoolean("onlyPreview", this.onlyPreview)
        result.putBoolean("eReceipt", this.eReceipt)
        return result
      }
  }

  data class ActionReturnableItemsHistoryFragmentToShareReportFileDialogFragment(
    public val path: String,
    public val filter: Filter?,
    public val reportType: ReportType
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_returnableItemsHistoryFragment_to_shareReportFileDialogFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        // Unlike the filter-dialog action, this path throws when Filter fits neither interface,
        // even though the filter value itself may be null.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putSerializable("filter", this.filter as Serializable?)
        } else {
          throw UnsupportedOperationException(Filter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // reportType is non-null; if ReportType is an enum it passes the Serializable check,
        // because Java enums are serializable.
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

  /**
   * Shared actions from the main content graph are re-exposed here so this screen can reach them
   * through the same Directions class.
   */
  public companion object {
    public fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()

    public fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    public fun actionReturnableItemsHistoryFragmentToFilterDialog(
      dataType: FilterDataType,
      filter: Filter? = null
    ): NavDirections = ActionReturnableItemsHistoryFragmentToFilterDialog(dataType, filter)

    /**
     * Argument order follows the data class constructor; named arguments keep the defaults for
     * title, onlyPreview and eReceipt usable.
     */
    public fun actionReturnableItemsHistoryFragmentToPrintOutPreviewFragment(
      bitmapId: UUID,
      markPrinted: Boolean,
      title: String = "Preview",
      onlyPreview: Boolean = false,
      eReceipt: Boolean = false
    ): NavDirections = ActionReturnableItemsHistoryFragmentToPrintOutPreviewFragment(bitmapId,
        markPrinted, title, onlyPreview, eReceipt)

    public fun actionReturnableItemsHistoryFragmentToShareReportFileDialogFragment(
      path: String,
      filter: Filter?,
      reportType: ReportType
    ): NavDirections = ActionReturnableItemsHistoryFragmentToShareReportFileDialogFragment(path,
        filter, reportType)
  }
}
