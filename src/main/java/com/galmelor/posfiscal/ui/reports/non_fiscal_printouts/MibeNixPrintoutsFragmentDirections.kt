/*
 * Describes the navigation actions available from the MibeNix printouts screen, each as a
 * NavDirections that carries an action resource id and its arguments. The data classes hold typed
 * arguments and build a fresh Bundle on every read of arguments, choosing putParcelable or
 * putSerializable by checking the argument's class at runtime. The companion object exposes
 * factory functions that return these objects, and the private constructor keeps the outer class
 * from being instantiated. Two factories forward to MainContentNavigationDirections for actions
 * that other screens also use.
 */
package com.galmelor.posfiscal.ui.reports.non_fiscal_printouts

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

class MibeNixPrintoutsFragmentDirections private constructor() {
  public data class ActionMibeNixPrintOutToFilterDialog(
    public val dataType: FilterDataType,
    public val filter: Filter? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_mibeNixPrintOutToFilterDialog

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Filter is stored only if its class is Parcelable or Serializable; otherwise the key is
        // left out with no error, unlike dataType below, which throws.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putSerializable("filter", this.filter as Serializable?)
        }
        // Enums take the Serializable branch, since every Java enum is Serializable; a type that
        // matches neither branch makes reading arguments throw.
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
   * Unlike the filter dialog action, this one throws when the Filter type is neither Parcelable
   * nor Serializable. Filter has no default here, so callers must pass it, even if it is null.
   */
  public data class ActionMibeNixPrintOutsToShareReportFileDialogFragment(
    public val path: String,
    public val filter: Filter?,
    public val reportType: ReportType
  ) : NavDirections {
    public override val actionId: Int = R.id.action_mibeNixPrintOutsToShareReportFileDialogFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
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
          result.putSerializable("reportType", this.reportType as Serializable)
        } else {
          throw UnsupportedOperationException(ReportType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public data class ActionPrintOutEventToPrintOutDetailsFragment(
    public val printoutId: UUID? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_printOutEventToPrintOutDetailsFragment

    /**
     * UUID is Serializable, so printoutId is stored with putSerializable, and a null id is stored
     * under the key as a null value.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("printoutId", this.printoutId as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("printoutId", this.printoutId as Serializable?)
        }
        return result
      }
  }

  public companion object {
    /**
     * Because these are data classes, two directions with equal arguments compare equal.
     */
    public fun actionMibeNixPrintOutToFilterDialog(dataType: FilterDataType, filter: Filter? = null): NavDirections = ActionMibeNixPrintOutToFilterDialog(dataType, filter)

    public fun actionMibeNixPrintOutsToShareReportFileDialogFragment(
      path: String,
      filter: Filter?,
      reportType: ReportType
    ): NavDirections = ActionMibeNixPrintOutsToShareReportFileDialogFragment(path, filter, reportType)

    public fun actionPrintOutEventToPrintOutDetailsFragment(printoutId: UUID? = null):
        NavDirections = ActionPrintOutEventToPrintOutDetailsFragment(printoutId)

    /**
     * Delegates to the shared graph's directions so this screen can trigger the same global
     * actions.
     */
    public fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    public fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()
  }
}
