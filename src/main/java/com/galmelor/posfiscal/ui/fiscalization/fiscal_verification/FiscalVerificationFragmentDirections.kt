/*
 * Builds the navigation actions that lead out of the fiscal verification screen, for the AndroidX
 * Navigation component. Actions that carry arguments are data classes implementing NavDirections,
 * whose arguments getter packs each property into a Bundle under a key equal to the property name,
 * which the destination must read back. Actions without arguments use ActionOnlyNavDirections
 * holding only an action id. Callers go through the companion object's factory functions, and two
 * of those delegate to LoginContentNavigationDirections.
 */
package com.galmelor.posfiscal.ui.fiscalization.fiscal_verification

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.LoginContentNavigationDirections
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.utils.ReportType
import java.io.Serializable
import java.util.UUID

class FiscalVerificationFragmentDirections private constructor() {
  /**
   * Leads to the printing dialog; the last three flags default to false, so callers may pass only
   * bitmapId and markPrinted.
   */
  data class ActionFiscalVerificationFragmentToDialogPrinting(
    val bitmapId: UUID,
    val markPrinted: Boolean,
    val moveToMenu: Boolean = false,
    val dailyReport: Boolean = false,
    val eReceipt: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_fiscalVerificationFragment_to_dialog_printing

    /**
     * A new Bundle is built on every read, so it always reflects the current property values.
     */
    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The check runs on the class, not the value; java.util.UUID implements Serializable but
        // not Parcelable, so the Serializable branch is taken.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("bitmapId", this.bitmapId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("bitmapId", this.bitmapId as Serializable)
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The Boolean keys must match exactly what the printing dialog reads.
        result.putBoolean("markPrinted", this.markPrinted)
        result.putBoolean("moveToMenu", this.moveToMenu)
        result.putBoolean("dailyReport", this.dailyReport)
        result.putBoolean("eReceipt", this.eReceipt)
        return result
      }
  }

  data class ActionFiscalVerificationFragmentToShareReportFileDialogFragment(
    val path: String,
    val filter: Filter?,
    val reportType: ReportType
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_fiscalVerificationFragment_to_shareReportFileDialogFragment

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        // Filter is nullable, and the nullable casts let a null filter be stored as a null entry
        // instead of failing the cast.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putSerializable("filter", this.filter as Serializable?)
        } else {
          throw UnsupportedOperationException(Filter::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // ReportType is non-null, and if its class is neither Parcelable nor Serializable the
        // getter throws when the action is used.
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
     * The defaults repeat those of the data class.
     */
    fun actionFiscalVerificationFragmentToDialogPrinting(
      bitmapId: UUID,
      markPrinted: Boolean,
      moveToMenu: Boolean = false,
      dailyReport: Boolean = false,
      eReceipt: Boolean = false
    ): NavDirections =
        ActionFiscalVerificationFragmentToDialogPrinting(bitmapId, markPrinted, moveToMenu,
        dailyReport, eReceipt)

    fun actionFiscalVerificationFragmentToClientTypeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fiscalVerificationFragment_to_clientTypeFragment)

    fun actionFiscalVerificationFragmentToLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fiscalVerificationFragment_to_loginFragment)

    /**
     * These two use global actions from the login content graph rather than actions local to this
     * screen.
     */
    fun openDeviceNotSupportedFragment(): NavDirections =
        LoginContentNavigationDirections.openDeviceNotSupportedFragment()

    fun openFiscalVerificationFragment(): NavDirections =
        LoginContentNavigationDirections.openFiscalVerificationFragment()

    fun actionFiscalVerificationFragmentToShareReportFileDialogFragment(
      path: String,
      filter: Filter?,
      reportType: ReportType
    ): NavDirections =
        ActionFiscalVerificationFragmentToShareReportFileDialogFragment(path, filter, reportType)
  }
}
