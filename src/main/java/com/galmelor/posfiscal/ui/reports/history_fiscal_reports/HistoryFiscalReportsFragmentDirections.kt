/*
 * Builds navigation actions that leave the fiscal reports history screen. Each nested data class
 * pairs an action id with its arguments, and its getter packs them into a Bundle under fixed keys
 * on every read. The companion's factory functions return these objects as NavDirections, and two
 * of them forward to MainContentNavigationDirections. An argument type that is neither Parcelable
 * nor Serializable makes the getter throw UnsupportedOperationException, except the filter of the
 * filter dialog action, which is then left out.
 */
package com.galmelor.posfiscal.ui.reports.history_fiscal_reports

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
 * The private constructor leaves the companion functions and the nested classes as the ways to
 * build actions.
 */
class HistoryFiscalReportsFragmentDirections private constructor() {
  /**
   * Carries the id of the report to open in the daily report screen.
   */
  data class ActionHistoryFiscalReportsFragmentToFiscalDailyReportFragment(
    val reportId: UUID
  ) : NavDirections {
    override val actionId: Int = R.id.action_historyFiscalReportsFragment_to_fiscalDailyReportFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // java.util.UUID implements Serializable and not Parcelable, so the second branch is the
        // one that stores it.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("reportId", reportId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("reportId", reportId as Serializable)
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Carries a file path, the optional filter and the report type to the share dialog.
   */
  data class ActionHistoryFiscalReportsFragmentToShareReportFileDialogFragment(
    val path: String,
    val filter: Filter?,
    val reportType: ReportType
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_historyFiscalReportsFragment_to_shareReportFileDialogFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        // A null filter is stored as a null entry under "filter" in either branch.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putParcelable("filter", this.filter)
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

  /**
   * The filter defaults to null, so the dialog can be opened with only a data type.
   */
  data class ActionHistoryFiscalReportsFragmentToFilterDialog(
    val dataType: FilterDataType,
    val filter: Filter? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_historyFiscalReportsFragment_to_filterDialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Unlike the other actions, this one raises no exception when Filter fits neither branch,
        // and the bundle then has no "filter" entry.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putParcelable("filter", this.filter)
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

  /**
   * Factory functions that return the actions typed as NavDirections, ready to pass to a
   * NavController.
   */
  companion object {
    fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()

    fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    fun actionHistoryFiscalReportsFragmentToFiscalDailyReportFragment(reportId: UUID): NavDirections
        = ActionHistoryFiscalReportsFragmentToFiscalDailyReportFragment(reportId)

    fun actionHistoryFiscalReportsFragmentToShareReportFileDialogFragment(
      path: String,
      filter: Filter?,
      reportType: ReportType
    ): NavDirections =
        ActionHistoryFiscalReportsFragmentToShareReportFileDialogFragment(path, filter, reportType)

    /**
     * This repeats the class's default, so callers may omit the filter.
     */
    fun actionHistoryFiscalReportsFragmentToFilterDialog(dataType: FilterDataType, filter: Filter? =
        null): NavDirections = ActionHistoryFiscalReportsFragmentToFilterDialog(dataType, filter)
  }
}
