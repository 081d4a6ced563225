/*
 * Builds the navigation actions that leave the history event details screen. A data class carries
 * the print preview arguments and packs them into a Bundle under fixed string keys for the
 * destination to read. The companion object is the only entry point, because the constructor is
 * private. Its first function builds that data class, and the other two hand off to the shared
 * MainContentNavigationDirections actions.
 */
package com.galmelor.posfiscal.ui.reports.history_events.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import java.io.Serializable
import java.util.UUID

class HistoryEventsDetailsFragmentDirections private constructor() {
  data class ActionHistoryEventsDetailsFragmentToPrintOutPreviewFragment(
    public val bitmapId: UUID,
    public val markPrinted: Boolean,
    public val title: String = "Preview",
    public val onlyPreview: Boolean = false,
    public val eReceipt: Boolean = false,
  ) : NavDirections {
    /**
     * This must match the action id declared in the navigation resource, or navigate() cannot
     * resolve the action.
     */
    public override val actionId: Int = R.id.action_historyEventsDetailsFragment_to_printOutPreviewFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        // java.util.UUID implements Serializable but not Parcelable, so the second branch is the
        // one taken and the throw is never reached for UUID.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("bitmapId", this.bitmapId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("bitmapId", this.bitmapId as Serializable)
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The three flags are always written, so the destination receives explicit false values
        // when the defaults apply.
        result.putBoolean("markPrinted", this.markPrinted)
        result.putBoolean("onlyPreview", this.onlyPreview)
        result.putBoolean("eReceipt", this.eReceipt)
        return result
      }
  }

  public companion object {
    /**
     * The defaults mirror the data class. For example, passing only bitmapId and markPrinted=true
     * yields title "Preview" with onlyPreview and eReceipt false.
     */
    public fun actionHistoryEventsDetailsFragmentToPrintOutPreviewFragment(
      bitmapId: UUID,
      markPrinted: Boolean,
      title: String = "Preview",
      onlyPreview: Boolean = false,
      eReceipt: Boolean = false,
    ): NavDirections = ActionHistoryEventsDetailsFragmentToPrintOutPreviewFragment(bitmapId,
        markPrinted, title, onlyPreview, eReceipt)

    public fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    public fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()
  }
}
