/*
 * Builds the NavDirections that move from the fiscalization screen to the total report screen with
 * a date range and a PeriodicReportType. The companion factory wraps the three values in a data
 * class. Its actionId names the navigation action, and its arguments getter packs the values into
 * a Bundle under the keys from, to and type, which the receiving screen must read back with the
 * same keys.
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
 * The private constructor leaves the companion factory as the only way in.
 */
class FiscalizationFragmentDirections private constructor() {
  companion object {
    fun actionFiscalizationFragmentToTotalReportFragment(
        from: Date,
        to: Date,
        type: PeriodicReportType
      ): NavDirections = ActionFiscalizationFragmentToTotalReportFragment(from, to, type)
  }

  /**
   * As a data class, two instances with equal from, to and type compare equal.
   */
  data class ActionFiscalizationFragmentToTotalReportFragment(
      val from: Date,
      val to: Date,
      val type: PeriodicReportType
  ) : NavDirections {
    override val actionId: Int = R.id.action_fiscalizationFragment_to_totalReportFragment

    /**
     * Rebuilt on every access. Each value is stored as Parcelable if its class implements it, else
     * as Serializable, and otherwise the getter throws UnsupportedOperationException.
     */
    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // java.util.Date implements Serializable but not Parcelable, so from and to both take the
        // putSerializable branch.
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
        // If PeriodicReportType implements neither interface, the exception appears only when
        // arguments is read, not when the directions object is built.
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
}
