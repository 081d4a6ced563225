/*
 * Builds the navigation action from the fiscalization-checking screen to the total-report screen,
 * carrying a start date, an end date and a report type. The companion factory returns the data
 * class typed as NavDirections, and the navigation component reads its actionId and arguments when
 * the action is navigated. Each argument is stored in the Bundle under the keys "from", "to" and
 * "type", as Parcelable if its class implements that interface, otherwise as Serializable,
 * otherwise by throwing.
 */
package com.galmelor.posfiscal.ui.settings.fiscalization_device

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.models.report.PeriodicReportType
import java.io.Serializable
import java.util.Date

/**
 * The private constructor prevents instances, so callers go through the companion factory.
 */
class FiscalizationCheckingFragmentDirections private constructor() {
  data class ActionFiscalizationCheckingToTotalReportFragment(
    val from: Date,
    val to: Date,
    val type: PeriodicReportType
  ) : NavDirections {
    override val actionId: Int = R.id.action_fiscalization_checking_to_total_report_fragment

    override val arguments: Bundle
      /**
       * The casts only run after an isAssignableFrom check on the same class, so the warning is
       * suppressed.
       */
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // java.util.Date implements Serializable but not Parcelable, so "from" and "to" always
        // take the putSerializable branch.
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
        // The branch is chosen at run time from the interfaces PeriodicReportType implements, and
        // the receiving screen must read "type" in the same form.
        if (Parcelable::class.java.isAssignableFrom(PeriodicReportType::class.java)) {
          result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PeriodicReportType::class.java)) {
          result.putSerializable("type", this.type as Serializable)
        } else {
          throw UnsupportedOperationException(PeriodicReportType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Each read of arguments builds a new Bundle.
        return result
      }
  }

  companion object {
    fun actionFiscalizationCheckingToTotalReportFragment(
      from: Date,
      to: Date,
      type: PeriodicReportType
    ): NavDirections = ActionFiscalizationCheckingToTotalReportFragment(from, to, type)
  }
}
