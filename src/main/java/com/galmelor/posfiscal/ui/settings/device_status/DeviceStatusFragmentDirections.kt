/*
 * Builds the navigation actions that lead away from the device status screen. Two data classes
 * hold each action's arguments and pack them into a fresh Bundle under fixed string keys whenever
 * `arguments` is read. Companion functions are how callers get these objects, and two of them hand
 * off to the app-wide navigation actions.
 */
package com.galmelor.posfiscal.ui.settings.device_status

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.utils.ReportType
import java.io.Serializable
import java.util.UUID

/**
 * The private constructor means the class is never created; callers use only the companion
 * functions and the nested action classes.
 */
class DeviceStatusFragmentDirections private constructor() {
  data class ActionDeviceStatusFragmentToPrintOutPreviewFragment(
    val bitmapId: UUID,
    val markPrinted: Boolean,
    val title: String = "Preview",
    val onlyPreview: Boolean = false,
    val eReceipt: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_deviceStatusFragment_to_printOutPreviewFragment

    /**
     * Each read of this getter builds a new Bundle. The keys must match the argument names the
     * destination reads back.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        // java.util.UUID implements Serializable but not Parcelable, so this branch is skipped and
        // the id is stored with putSerializable; for UUID the exception branch is never reached.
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

  data class ActionDeviceStatusFragmentToShareReportFileDialogFragment(
    val path: String,
    val filter: Filter?,
    val reportType: ReportType,
  ) : NavDirections {
    override val actionId: Int = R.id.action_deviceStatusFragment_to_shareReportFileDialogFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        // Filter is nullable and the casts are nullable too, so a null filter is still written
        // under "filter", as a null value.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putSerializable("filter", this.filter as Serializable?)
        } else {
          throw UnsupportedOperationException(Filter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The same type check as for filter, but reportType can't be null, so a non-null value is
        // always written.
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

  companion object {
    /**
     * This forwards to an action declared for the whole main navigation graph, so it works from
     * this screen without an action of its own.
     */
    public fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    public fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()

    /**
     * The defaults here match the data class, so leaving out title gives "Preview", and leaving
     * out the two flags gives false.
     */
    public fun actionDeviceStatusFragmentToPrintOutPreviewFragment(
      bitmapId: UUID,
      markPrinted: Boolean,
      title: String = "Preview",
      onlyPreview: Boolean = false,
      eReceipt: Boolean = false,
    ): NavDirections =
        ActionDeviceStatusFragmentToPrintOutPreviewFragment(bitmapId, markPrinted, title,
        onlyPreview, eReceipt)

    public fun actionDeviceStatusFragmentToShareReportFileDialogFragment(
      path: String,
      filter: Filter?,
      reportType: ReportType,
    ): NavDirections =
        ActionDeviceStatusFragmentToShareReportFileDialogFragment(path, filter, reportType)
  }
}
