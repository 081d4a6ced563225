/*
 * Describes the navigation actions available from the sales history screen. Each nested data class
 * carries one action's id and turns its properties into a Bundle under fixed keys. It picks
 * putParcelable or putSerializable by checking the declared class at runtime, not the value. The
 * companion object's functions are the entry points callers use to build these directions, and two
 * of them forward to global actions.
 */
package com.galmelor.posfiscal.ui.reports.history_sales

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

class HistorySalesFragmentDirections private constructor() {
  /**
   * Opens the filter dialog; dataType is required while filter may be null.
   */
  data class ActionHistorySalesFragmentToFilterDialog(
    val dataType: FilterDataType,
    public val filter: Filter? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_historySalesFragment_to_filterDialog

    public override val arguments: Bundle
      /**
       * The casts are guarded by the isAssignableFrom checks, so the warning they raise is
       * silenced here.
       */
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // If Filter is neither Parcelable nor Serializable the filter key is left out of the
        // Bundle, whereas the dataType check below throws in that case.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
          // The check runs on the class, so a null filter is still stored under the key as a null
          // value.
          result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putSerializable("filter", this.filter as Serializable?)
        }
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

  data class ActionHistorySalesFragmentToHistorySalesDetailsFragment(
    public val orderID: UUID? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_historySalesFragment_to_historySalesDetailsFragment

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          // java.util.UUID implements Serializable but not Parcelable, so the putSerializable
          // branch runs, storing null when no order id was given.
          result.putParcelable("orderID", this.orderID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("orderID", this.orderID as Serializable?)
        }
        return result
      }
  }

  data class ActionNavigationToShareReportFileDialogFragment(
    public val path: String,
    public val filter: Filter?,
    public val reportType: ReportType
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_navigation_to_shareReportFileDialogFragment

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // path is always written first; unlike the filter dialog action, a Filter type that fits
        // neither interface makes this getter throw.
        result.putString("path", this.path)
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
          // Enum types are Serializable on the JVM, which is why the error message allows enums.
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
     * Forwards to MainContentNavigationDirections so this screen can fire that global action
     * through its own directions class.
     */
    public fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    public fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()

    /**
     * These factory functions mirror the data class constructors, including their defaults, and
     * return the result typed as NavDirections.
     */
    public fun actionHistorySalesFragmentToFilterDialog(dataType: FilterDataType, filter: Filter? =
        null): NavDirections = ActionHistorySalesFragmentToFilterDialog(dataType, filter)

    public fun actionHistorySalesFragmentToHistorySalesDetailsFragment(orderID: UUID? = null):
        NavDirections = ActionHistorySalesFragmentToHistorySalesDetailsFragment(orderID)

    public fun actionNavigationToShareReportFileDialogFragment(
      path: String,
      filter: Filter?,
      reportType: ReportType
    ): NavDirections = ActionNavigationToShareReportFileDialogFragment(path, filter, reportType)
  }
}
