/*
 * Builds the navigation actions that leave the options screen. One action is a data class that
 * carries a date range and a report type to the periodic report screen. The other two factories
 * return the shared main-content graph's actions unchanged. Callers go through the companion
 * functions, and the action turns its properties into a Bundle each time its arguments are read.
 */
package com.galmelor.posfiscal.ui.settings.options

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.models.report.PeriodicReportType
import java.io.Serializable
import java.util.Date

class OptionsFragmentDirections private constructor() {
  data class ActionOptionsFragmentToPeriodicReportFragment(
    val from: Date,
    val to: Date,
    val type: PeriodicReportType,
  ) : NavDirections {
    override val actionId: Int = R.id.action_options_fragment_to_periodic_report_fragment

    /**
     * Every read builds a fresh Bundle under the keys "from", "to" and "type". The put method is
     * picked from the declared class at runtime: Parcelable is tried first, then Serializable, and
     * anything else throws. java.util.Date is Serializable, so both dates take the putSerializable
     * branch.
     */
    override val arguments: Bundle
      @Suppress("CHECKCAST")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
          result.putParcelable("from", this.from as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Date::class.java)) {
          result.putSerializable("from", this.from as Serializable)
        } else {
          throw UnsupportedOperationException(Date::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(Date::class.java)) {
          result.putParcelable("to", this.to as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Date::class.java)) {
          result.putSerializable("to", this.to as Serializable)
        } else {
          throw UnsupportedOperationException(Date::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Which branch PeriodicReportType takes depends on what it implements. If it implements
        // neither interface, reading arguments throws UnsupportedOperationException rather than
        // navigating.
        if (Parcelable::class.java.isAssignableFrom(PeriodicReportType::class.java)) {
          result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PeriodicReportType::class.java)) {
          result.putSerializable("type", this.type as Serializable)
        } else {
          throw UnsupportedOperationException(PeriodicReportType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionOptionsFragmentToPeriodicReportFragment(
      from: Date,
      to: Date,
      type: PeriodicReportType,
    ): NavDirections =
        ActionOptionsFragmentToPeriodicReportFragment(
        from,
        to,
        type
        )


    /**
     * Both functions take no arguments and return the global actions from
     * MainContentNavigationDirections, so this screen navigates with the same action objects as
     * the rest of the graph.
     */
    fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()


    fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()
  }
}
