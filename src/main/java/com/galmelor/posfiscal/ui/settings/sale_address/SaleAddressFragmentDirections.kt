/*
 * Builds the navigation actions that leave the sale address screen, each as NavDirections for a
 * NavController. The fiscal verification and unsupported device actions reuse
 * MainContentNavigationDirections, and the edit address action carries no arguments. The share
 * report action packs its path, filter and report type into a Bundle only when its arguments are
 * read.
 */
package com.galmelor.posfiscal.ui.settings.sale_address

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.utils.ReportType
import java.io.Serializable

class SaleAddressFragmentDirections private constructor() {
  companion object {
    fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()

    fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    fun actionSaleAddressFragmentToEditAddressFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_saleAddressFragment_to_editAddressFragment)

    fun actionSaleAddressFragmentToShareReportFileDialogFragment(path: String, filter: Filter?,
        reportType: ReportType): NavDirections =
        ActionSaleAddressFragmentToShareReportFileDialogFragment(path, filter, reportType)
  }

  /**
   * Being a data class, two instances are equal when path, filter and reportType are equal.
   */
  data class ActionSaleAddressFragmentToShareReportFileDialogFragment(
    val path: String,
    val filter: Filter?,
    val reportType: ReportType
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_saleAddressFragment_to_shareReportFileDialogFragment

    /**
     * A fresh Bundle is built on every read, under the keys "path", "filter" and "reportType".
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        // The check is on the declared Filter class rather than the runtime value, so each call
        // takes the same branch; a null filter is still stored under "filter".
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putSerializable("filter", this.filter as Serializable?)
        } else {
          // This throws when arguments is read, not when the action is constructed.
          throw UnsupportedOperationException(Filter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }

        if (Parcelable::class.java.isAssignableFrom(ReportType::class.java)) {
          // reportType is non-null, so the cast has no nullable form here, unlike filter.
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
}
