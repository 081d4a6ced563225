/*
 * Builds the NavDirections the reports screen uses to navigate, each pairing an action id from
 * R.id with a Bundle of arguments. Actions without arguments are plain ActionOnlyNavDirections,
 * and two global actions come from MainContentNavigationDirections. The periodic report and
 * preview actions are data classes whose arguments getter packs their fields under fixed keys. The
 * private constructor leaves the companion object's factories as the only way in.
 */
package com.galmelor.posfiscal.ui.reports.reports

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.models.report.PeriodicReportType

import java.io.Serializable
import java.util.Date
import java.util.UUID

class ReportsFragmentDirections private constructor() {
  /**
   * Carries the report period bounds and the report type; as a data class it compares by these
   * three values.
   */
  public data class ActionNavigationReportsToPeriodicReportFragment(
    public val from: Date,
    public val to: Date,
    public val type: PeriodicReportType
  ) : NavDirections {
    /**
     * Action id that the navigation graph maps to the periodic report destination.
     */
    override public val actionId: Int = R.id.action_navigation_reports_to_periodicReportFragment

    override public val arguments: Bundle
      @SuppressLint("SyntheticAccessor")
      get() {
        // A new Bundle is built on every read of arguments, so changing a returned Bundle never
        // affects this object.
        val result = Bundle()
        // java.util.Date implements Serializable but not Parcelable, so this falls to
        // putSerializable; the key "from" must match the argument name the destination reads.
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

        // The branch depends on what PeriodicReportType implements; if it is neither Parcelable
        // nor Serializable, reading arguments throws UnsupportedOperationException.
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

  /**
   * bitmapId and markPrinted are required, while title, onlyPreview and eReceipt fall back to
   * "Preview", false and false.
   */
  public data class ActionNavigationReportsToPreview(
    public val bitmapId: UUID,
    public val markPrinted: Boolean,
    public val title: String = "Preview",
    public val onlyPreview: Boolean = false,
    public val eReceipt: Boolean = false
  ) : NavDirections {
    override public val actionId: Int = R.id.action_navigation_reports_to_preview

    override public val arguments: Bundle
      @SuppressLint("SyntheticAccessor")
      get() {
        val result = Bundle()
        // Every field is written, defaults included, so the destination finds all five keys.
        result.putString("title", this.title)
        // UUID is Serializable, so bitmapId goes in through putSerializable.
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

  /**
   * The two open* factories return actions shared through MainContentNavigationDirections rather
   * than actions declared for this screen.
   */
  public companion object {
    public fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()

    public fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    /**
     * Actions with no arguments wrap only their id in ActionOnlyNavDirections, whose Bundle is
     * empty.
     */
    public
        fun actionNavigationReportsToDailyReportFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_reports_to_dailyReportFragment)

    public
        fun actionNavigationReportsToHistorySalesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_reports_to_historySalesFragment)

    public
        fun actionNavigationReportsToHistoryCanceledSalesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_reports_to_historyCanceledSalesFragment)

    public
        fun actionNavigationReportsToHistoryEventsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_reports_to_historyEventsFragment)

    public
        fun actionNavigationReportsToHistoryFiscalReportsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_reports_to_historyFiscalReportsFragment)

    public
        fun actionNavigationReportsToMibeNixPrintOuts(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_reports_to_mibeNixPrintOuts)

    /**
     * Returns the data class, so its Bundle is built only when navigation reads arguments.
     */
    public fun actionNavigationReportsToPeriodicReportFragment(
      from: Date,
      to: Date,
      type: PeriodicReportType
    ): NavDirections = ActionNavigationReportsToPeriodicReportFragment(from, to, type)

    /**
     * Defaults match ActionNavigationReportsToPreview, so calling with (id, true) gives title
     * "Preview", onlyPreview false and eReceipt false.
     */
    public fun actionNavigationReportsToPreview(
      bitmapId: UUID,
      markPrinted: Boolean,
      title: String = "Preview",
      onlyPreview: Boolean = false,
      eReceipt: Boolean = false
    ): NavDirections = ActionNavigationReportsToPreview(bitmapId, markPrinted, title, onlyPreview,
        eReceipt)

    public
        fun actionNavigationReportsToProductChangeHistoryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_reports_to_productChangeHistoryFragment)

    public
        fun actionNavigationReportsToRecordedSaleFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_reports_to_recordedSaleFragment)

    public fun actionNavigationReportsToReturnableItemsHistoryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_reports_to_returnableItemsHistoryFragment)

    public fun actionNavigationReportsToRefundItemsHistoryFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_reports_to_refundItemsHistoryFragment)
  }
}
