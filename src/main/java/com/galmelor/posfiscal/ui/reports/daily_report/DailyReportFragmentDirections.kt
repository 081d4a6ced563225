/*
 * Builds the navigation actions for the daily report screen. One data class holds the arguments
 * for opening the bitmap printing dialog, and a companion object offers factory functions that
 * callers use instead of constructing that class. When the navigation library reads the action's
 * arguments, the data class packs its fields into a Bundle under fixed string keys. The other two
 * factories pass straight through to the shared main-content navigation actions.
 */
package com.galmelor.posfiscal.ui.reports.daily_report

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R

import java.io.Serializable
import java.util.UUID

class DailyReportFragmentDirections private constructor() {
  /**
   * Only bitmapId and markPrinted are required; the other three flags default to false, both here
   * and in the companion factory.
   */
  public data class ActionNavigationDailyReportFragmentToDialogBitmapPrinting(
    public val bitmapId: UUID,
    public val markPrinted: Boolean,
    public val moveToMenu: Boolean = false,
    public val dailyReport: Boolean = false,
    public val eReceipt: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_navigation_daily_report_fragment_to_dialog_bitmap_printing

    /**
     * A new Bundle is built on every read, so each navigation gets its own copy of the current
     * field values.
     */
    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The test checks UUID's class rather than the value, so it gives the same answer on every
        // call; UUID implements Serializable, so the putSerializable branch is the one taken.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("bitmapId", this.bitmapId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("bitmapId", this.bitmapId as Serializable)
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key strings are the argument names, so whatever reads the Bundle must use exactly
        // these keys to get the values back.
        result.putBoolean("markPrinted", this.markPrinted)
        result.putBoolean("moveToMenu", this.moveToMenu)
        result.putBoolean("dailyReport", this.dailyReport)
        result.putBoolean("eReceipt", this.eReceipt)
        return result
      }
  }

  public companion object {
    /**
     * @param bitmapId Argument with type java.util.UUID
     * @param markPrinted Argument without default
     * @param moveToMenu Argument with optional default: false
     * @param dailyReport Argument with optional default: false
     * @param eReceipt Argument with optional default: false
     */
    public fun actionNavigationDailyReportFragmentToDialogBitmapPrinting(
      bitmapId: UUID,
      markPrinted: Boolean,
      moveToMenu: Boolean = false,
      dailyReport: Boolean = false,
      eReceipt: Boolean = false,
    ): NavDirections =
        ActionNavigationDailyReportFragmentToDialogBitmapPrinting(bitmapId, markPrinted, moveToMenu,
        dailyReport, eReceipt)

    public fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    public fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()
  }
}
