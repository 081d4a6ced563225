/*
 * Builds the navigation requests that leave the history-events screen: a print-out preview, an
 * event's details, a filter dialog and a share-report dialog. Each nested data class pairs a fixed
 * action id from R.id with an argument Bundle that is rebuilt on every read of arguments. Its keys
 * must match the argument names the destination reads. The companion functions construct these
 * classes and return them as NavDirections for a NavController. Two of them delegate to
 * MainContentNavigationDirections for actions shared across screens.
 */
package com.galmelor.posfiscal.ui.reports.history_events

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

class HistoryEventsFragmentDirections private constructor() {
  /**
   * Only bitmapId and markPrinted are required. The Bundle always holds all five keys, so title
   * "Preview" and false flags are written even when the caller leaves the defaults.
   */
  data class ActionNavigationHistoryEventFragmentToPrintOutPreviewFragment(
    val bitmapId: UUID,
    val markPrinted: Boolean,
    val title: String = "Preview",
    val onlyPreview: Boolean = false,
    val eReceipt: Boolean = false
  ) : NavDirections {
    override val actionId: Int get() = R.id.actionNavigationHistoryEventFragmentToPrintOutPreviewFragment

    /**
     * A new Bundle is made on each access, so changing the returned Bundle does not change later
     * reads.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("title", this.title)
      // The storage call is picked by runtime type. java.util.UUID is Serializable and not
      // Parcelable, so putSerializable runs. The exception is thrown only when a type implements
      // neither interface.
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

  data class ActionHistoryEventsFragmentToHistoryEventsDetailsFragment(
    val eventID: UUID? = null
  ) : NavDirections {
    override val actionId: Int get() = R.id.actionHistoryEventsFragmentToHistoryEventsDetailsFragment

    /**
     * eventID may be null, and a null is still stored under "eventID" through the nullable cast.
     * With no else branch, this getter never throws.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
        result.putParcelable("eventID", this.eventID as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
        result.putSerializable("eventID", this.eventID as Serializable?)
      }
      return result
    }
  }

  data class ActionHistoryEventsFragmentToFilterDialog(
    val dataType: FilterDataType,
    val filter: Filter? = null
  ) : NavDirections {
    override val actionId: Int get() = R.id.actionHistoryEventsFragmentToFilterDialog

    override val arguments: Bundle get() {
      val result = Bundle()
      // filter is optional here. If Filter implements neither interface, the "filter" key is
      // simply left out instead of raising an error.
      if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
        result.putParcelable("filter", this.filter as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
        result.putSerializable("filter", this.filter as Serializable?)
      }
      // dataType is required, so a type that cannot be stored fails with an exception when the
      // arguments are read.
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

  /**
   * Unlike the filter-dialog action, filter has no default here, so callers must pass it
   * explicitly, even as null.
   */
  data class ActionHistoryEventsFragmentToShareReportFileDialogFragment(
    val path: String,
    val filter: Filter?,
    val reportType: ReportType
  ) : NavDirections {
    override val actionId: Int get() = R.id.actionHistoryEventsFragmentToShareReportFileDialogFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      result.putString("path", this.path)
      // Here a Filter type that implements neither interface throws, although a null value still
      // passes through the nullable cast.
      if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
        result.putParcelable("filter", this.filter as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
        result.putSerializable("filter", this.filter as Serializable?)
      } else {
        throw UnsupportedOperationException(Filter::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // reportType is checked the same way as dataType, so an unstorable ReportType also throws
      // when the arguments are read.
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
     * These entries return the shared actions unchanged, so they can also be reached from this
     * screen's directions.
     */
    fun openDeviceNotSupportedFragment(): NavDirections = MainContentNavigationDirections.openDeviceNotSupportedFragment()

    fun openFiscalVerificationFragment(): NavDirections = MainContentNavigationDirections.openFiscalVerificationFragment()

    /**
     * The defaults repeat those of the data class, so calls with omitted arguments build the same
     * Bundle.
     */
    public fun actionNavigationHistoryEventFragmentToPrintOutPreviewFragment(
      bitmapId: UUID,
      markPrinted: Boolean,
      title: String = "Preview",
      onlyPreview: Boolean = false,
      eReceipt: Boolean = false
    ): NavDirections = ActionNavigationHistoryEventFragmentToPrintOutPreviewFragment(bitmapId,
        markPrinted, title, onlyPreview, eReceipt)

    public fun actionHistoryEventsFragmentToHistoryEventsDetailsFragment(eventID: UUID? = null):
        NavDirections = ActionHistoryEventsFragmentToHistoryEventsDetailsFragment(eventID)

    public fun actionHistoryEventsFragmentToFilterDialog(dataType: FilterDataType, filter: Filter? =
        null): NavDirections = ActionHistoryEventsFragmentToFilterDialog(dataType, filter)

    /**
     * filter stays nullable but has no default, matching the constructor it forwards to.
     */
    public fun actionHistoryEventsFragmentToShareReportFileDialogFragment(
      path: String,
      filter: Filter?,
      reportType: ReportType
    ): NavDirections = ActionHistoryEventsFragmentToShareReportFileDialogFragment(path, filter,
        reportType)
  }
}
