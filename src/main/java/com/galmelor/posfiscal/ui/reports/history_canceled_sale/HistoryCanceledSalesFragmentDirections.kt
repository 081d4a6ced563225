/*
 * Builds the navigation actions that leave the canceled-sales history screen. Each nested data
 * class pairs a fixed action id with the arguments it packs into a Bundle. Callers go through the
 * companion functions, which either construct those classes or forward to
 * MainContentNavigationDirections for two shared destinations. The Bundle is built fresh on every
 * read of arguments, so argument errors show up at navigation time rather than at construction.
 */
package com.galmelor.posfiscal.ui.reports.history_canceled_sale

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
 * The constructor is private, so the class is never instantiated and is used only through its
 * companion object.
 */
class HistoryCanceledSalesFragmentDirections private constructor() {
  data class ActionHistoryCanceledSalesFragmentToFilterDialog(
    val dataType: FilterDataType,
    val filter: Filter? = null
  ) : NavDirections {
    override val actionId: Int get() = R.id.action_historyCanceledSalesFragment_to_filterDialog

    @Suppress("UNCHECKED_CAST")
    override val arguments: Bundle get() {
      val result = Bundle()
      // The checks test the declared class, not the value, so the same branch runs every time. A
      // null filter is stored as null under "filter". If Filter were neither Parcelable nor
      // Serializable, this action would leave the key out instead of throwing.
      if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
        result.putParcelable("filter", this.filter as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
        result.putSerializable("filter", this.filter as Serializable?)
      }
      // dataType is non-null, so the casts have no nullable form. An unsupported type throws
      // UnsupportedOperationException when arguments is read, not when the object is created.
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

  data class ActionHistoryCanceledSalesFragmentToHistoryCanceledSalesDetailsFragment(
    val orderID: UUID? = null
  ) : NavDirections {
    override val actionId: Int get() =
        R.id.action_historyCanceledSalesFragment_to_historyCanceledSalesDetailsFragment

    @Suppress("UNCHECKED_CAST")
    override val arguments: Bundle get() {
      val result = Bundle()
      // java.util.UUID implements Serializable, so the second branch stores orderID, and it stores
      // the default null the same way.
      if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
        result.putParcelable("orderID", this.orderID as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
        result.putSerializable("orderID", this.orderID as Serializable?)
      }
      return result
    }
  }

  data class ActionHistoryCanceledSalesFragmentToShareReportFileDialogFragment(
    val path: String,
    val filter: Filter?,
    val reportType: ReportType
  ) : NavDirections {
    override val actionId: Int get() =
        R.id.action_historyCanceledSalesFragment_to_shareReportFileDialogFragment

    @Suppress("UNCHECKED_CAST")
    override val arguments: Bundle get() {
      val result = Bundle()
      // Each key must match the argument name declared for the destination, because the
      // destination reads its arguments back by that exact name.
      result.putString("path", this.path)
      // Unlike the filter-dialog action, filter has no default here, and an unsupported Filter
      // type throws rather than being skipped.
      if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
        result.putParcelable("filter", this.filter as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
        result.putSerializable("filter", this.filter as Serializable?)
      } else {
        throw UnsupportedOperationException(Filter::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // reportType is non-null, so once a branch succeeds it is always present in the Bundle.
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
     * Forwards to the shared graph's global action, so this screen can reach that destination
     * without its own action id.
     */
    fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()

    fun actionHistoryCanceledSalesFragmentToFilterDialog(
      dataType: FilterDataType,
      filter: Filter? = null
    ): NavDirections =
        ActionHistoryCanceledSalesFragmentToFilterDialog(dataType, filter)

    fun actionHistoryCanceledSalesFragmentToHistoryCanceledSalesDetailsFragment(
      orderID: UUID? = null
    ): NavDirections =
        ActionHistoryCanceledSalesFragmentToHistoryCanceledSalesDetailsFragment(orderID)

    /**
     * The return type is NavDirections, so callers see only actionId and arguments, not the
     * concrete data class.
     */
    fun actionHistoryCanceledSalesFragmentToShareReportFileDialogFragment(
      path: String,
      filter: Filter?,
      reportType: ReportType
    ):
        NavDirections =
        ActionHistoryCanceledSalesFragmentToShareReportFileDialogFragment(path, filter, reportType)
  }
}
