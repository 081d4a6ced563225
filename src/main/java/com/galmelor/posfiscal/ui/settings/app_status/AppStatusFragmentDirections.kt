/*
 * Supplies navigation actions for the app status screen. One leads to a print-out preview and
 * carries a bitmap id, a title and three flags in a Bundle. Two others are taken unchanged from
 * the shared main-content directions.
 */
package com.galmelor.posfiscal.ui.settings.app_status

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import java.io.Serializable
import java.util.UUID

class AppStatusFragmentDirections private constructor() {
  data class ActionNavigationAppStatusToPrintOutPreviewFragment(
    val bitmapId: UUID,
    val markPrinted: Boolean,
    val title: String = "Preview",
    val onlyPreview: Boolean = false,
    val eReceipt: Boolean = false
  ) : NavDirections {
    public override val actionId: Int = R.id.action_navigation_app_status_to_printOutPreviewFragment

    /**
     * Built afresh on each read, so editing the returned Bundle never changes this action.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        // UUID implements Serializable but not Parcelable, so the bitmap id is stored with
        // putSerializable.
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

  public companion object {
    /**
     * With only bitmapId and markPrinted given, the title is "Preview" and onlyPreview and
     * eReceipt are false.
     */
    public fun actionNavigationAppStatusToPrintOutPreviewFragment(
      bitmapId: UUID,
      markPrinted: Boolean,
      title: String = "Preview",
      onlyPreview: Boolean = false,
      eReceipt: Boolean = false,
    ): NavDirections = ActionNavigationAppStatusToPrintOutPreviewFragment(bitmapId, markPrinted,
        title, onlyPreview, eReceipt)

    /**
     * Delegates to the shared graph's action, so its action id is not defined in this class.
     */
    public fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    public fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()
  }
}
