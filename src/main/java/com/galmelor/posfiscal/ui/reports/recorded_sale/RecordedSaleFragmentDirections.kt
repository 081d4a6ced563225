/*
 * Builds the navigation actions that leave the recorded-sale screen: each data class pairs a
 * destination action id with a Bundle of arguments, and the companion object's factory functions
 * return them as NavDirections. The Bundle is assembled only when `arguments` is read, so its
 * string keys must match the names the destination reads. Two factories forward to
 * MainContentNavigationDirections for actions shared across the main content graph.
 */
package com.galmelor.posfiscal.ui.reports.recorded_sale

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.utils.ReportType
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable
import java.util.UUID

class RecordedSaleFragmentDirections private constructor() {
  /**
   * Only bitmapId and markPrinted are required; title falls back to "Preview", and onlyPreview and
   * eReceipt fall back to false.
   */
  public data class ActionRecordedSaleFragmentToPrintOutPreviewFragment(
    val bitmapId: UUID,
    val markPrinted: Boolean,
    val title: String = "Preview",
    val onlyPreview: Boolean = false,
    val eReceipt: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_recordedSaleFragment_to_printOutPreviewFragment

    /**
     * A fresh Bundle is built on every read; because all fields are vals, repeated reads yield
     * equal contents.
     */
    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        // Parcelable is tested before Serializable, so a type implementing both is stored as
        // Parcelable; java.util.UUID is Serializable and not Parcelable, so bitmapId goes through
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
   * filter may be null; the nullable casts below store a null value under the "filter" key rather
   * than omitting the key.
   */
  public data class ActionRecordedSaleFragmentToShareReportFileDialogFragment(
    val path: String,
    val filter: Filter?,
    val reportType: ReportType,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_recordedSaleFragment_to_shareReportFileDialogFragment

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        // The storage form is chosen at runtime from Filter's interfaces; if it has neither,
        // reading arguments throws UnsupportedOperationException while navigating.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putSerializable("filter", this.filter as Serializable?)
        } else {
          throw UnsupportedOperationException(Filter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // ReportType follows the same Parcelable-then-Serializable order and the same exception
        // when neither applies.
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
    public fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()

    public fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    /**
     * This action carries only its id and no arguments.
     */
    public fun actionNavigationTotalReportFragmentToProductChangeHistoryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_total_report_fragment_to_productChangeHistoryFragment)

    /**
     * The defaults here mirror the data class, so omitted arguments resolve to the same values
     * either way.
     */
    public fun actionRecordedSaleFragmentToPrintOutPreviewFragment(
      bitmapId: UUID,
      markPrinted: Boolean,
      title: String = "Preview",
      onlyPreview: Boolean = false,
      eReceipt: Boolean = false,
    ): NavDirections = ActionRecordedSaleFragmentToPrintOutPreviewFragment(
      bitmapId, markPrinted, title, onlyPreview, eReceipt)

    public fun actionRecordedSaleFragmentToShareReportFileDialogFragment(
      path: String,
      filter: Filter?,
      reportType: ReportType,
    ): NavDirections =
        ActionRecordedSaleFragmentToShareReportFileDialogFragment(path, filter, reportType)
  }
}
