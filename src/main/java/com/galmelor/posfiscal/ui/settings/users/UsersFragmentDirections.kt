/*
 * Describes the navigation actions that leave the users screen, each as a NavDirections that pairs
 * an action id with a Bundle of arguments. Callers use the companion factory functions. These
 * either build one of three data classes or hand off to MainContentNavigationDirections for two
 * shared actions. A NavController then reads actionId and arguments. Each arguments getter builds
 * a new Bundle on every access, under fixed keys that the receiving destination must read by the
 * same names.
 */
package com.galmelor.posfiscal.ui.settings.users

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.utils.ReportType
import java.io.Serializable
import java.util.UUID

/**
 * The private constructor means nothing instantiates the outer class, so all access goes through
 * the companion.
 */
class UsersFragmentDirections private constructor() {
  data class ActionUsersFragmentToAddCashierFragment(
    public val dynamicTitle: String,
    public val cashierID: UUID? = null
  ) : NavDirections {
    /**
     * Resource id of this action in the navigation graph, which tells the NavController which
     * destination to open.
     */
    public override val actionId: Int = R.id.action_usersFragment_to_addCashierFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("dynamicTitle", this.dynamicTitle)
        // java.util.UUID implements Serializable but not Parcelable, so the Serializable branch
        // runs. A null cashierID is still written under its key, as a null value.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("cashierID", this.cashierID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("cashierID", this.cashierID as Serializable?)
        }
        return result
      }
  }

  data class ActionUsersFragmentToPrintOutPreviewFragment(
    public val bitmapId: UUID,
    public val markPrinted: Boolean,
    public val title: String = "Preview",
    public val onlyPreview: Boolean = false,
    public val eReceipt: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_usersFragment_to_printOutPreviewFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // title falls back to "Preview" when the caller omits it, so this key is always present.
        result.putString("title", this.title)
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("bitmapId", this.bitmapId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("bitmapId", this.bitmapId as Serializable)
        } else {
          // For UUID this throw is never reached, since UUID is Serializable.
          throw UnsupportedOperationException(UUID::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The flags are stored as plain booleans. onlyPreview and eReceipt default to false.
        result.putBoolean("markPrinted", this.markPrinted)
        result.putBoolean("onlyPreview", this.onlyPreview)
        result.putBoolean("eReceipt", this.eReceipt)
        return result
      }
  }

  data class ActionUsersFragmentToShareReportFileDialogFragment(
    public val path: String,
    public val filter: Filter?,
    public val reportType: ReportType
  ) : NavDirections {
    public override val actionId: Int = R.id.action_usersFragment_to_shareReportFileDialogFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("path", this.path)
        // The branch depends on whether Filter implements Parcelable or Serializable. A null
        // filter still passes through the nullable cast and is stored as null. If Filter
        // implemented neither, every read of arguments would throw.
        if (Parcelable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putParcelable("filter", this.filter as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(Filter::class.java)) {
          result.putSerializable("filter", this.filter as Serializable?)
        } else {
          throw UnsupportedOperationException(Filter::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // reportType is non-null, so it uses a non-nullable cast.
        if (Parcelable::class.java.isAssignableFrom(ReportType::class.java)) {
          result.putParcelable("reportType", this.reportType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ReportType::class.java)) {
          result.putSerializable("reportType", this.reportType as Serializable)
        } else {
          throw UnsupportedOperationException(ReportType::class.java.getName() +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * Reuses the shared global action, so these destinations can be opened from the users screen
     * under the same id.
     */
    public fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    public fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()

    /**
     * The factories return the NavDirections interface and mirror the data class defaults, so
     * callers can omit the optional arguments.
     */
    public fun actionUsersFragmentToAddCashierFragment(dynamicTitle: String, cashierID: UUID? =
        null): NavDirections = ActionUsersFragmentToAddCashierFragment(dynamicTitle, cashierID)

    public fun actionUsersFragmentToPrintOutPreviewFragment(
      bitmapId: UUID,
      markPrinted: Boolean,
      title: String = "Preview",
      onlyPreview: Boolean = false,
      eReceipt: Boolean = false
    ): NavDirections = ActionUsersFragmentToPrintOutPreviewFragment(bitmapId, markPrinted, title,
        onlyPreview, eReceipt)

    public fun actionUsersFragmentToShareReportFileDialogFragment(
      path: String,
      filter: Filter?,
      reportType: ReportType
    ): NavDirections = ActionUsersFragmentToShareReportFileDialogFragment(path, filter, reportType)
  }
}
