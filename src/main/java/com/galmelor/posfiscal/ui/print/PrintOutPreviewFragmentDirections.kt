/*
 * Builds the navigation action from the print-out preview to the bitmap printing dialog. It
 * carries a bitmap id and four flags, and turns them into the Bundle the destination reads by the
 * same keys. The companion factory is the entry point and hides the concrete action type behind
 * NavDirections.
 */
package com.galmelor.posfiscal.ui.print

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.R
import java.io.Serializable
import java.util.UUID

class PrintOutPreviewFragmentDirections private constructor() {
  data class ActionNavigationPrintoutsToDialogBitmapPrinting(
    val bitmapId: UUID,
    val markPrinted: Boolean,
    val moveToMenu: Boolean = false,
    val dailyReport: Boolean = false,
    val eReceipt: Boolean = false
  ) : NavDirections {
    /**
     * Resource id of the navigation action; it must match an action defined for the printouts
     * destination in the navigation graph.
     */
    override val actionId: Int = R.id.action_navigation_printouts_to_dialog_bitmap_printing

    /**
     * Rebuilt on every access. The UUID is stored through putSerializable, because UUID is
     * Serializable but not Parcelable.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("bitmapId", this.bitmapId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("bitmapId", this.bitmapId as Serializable)
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("markPrinted", this.markPrinted)
        result.putBoolean("moveToMenu", this.moveToMenu)
        result.putBoolean("dailyReport", this.dailyReport)
        result.putBoolean("eReceipt", this.eReceipt)
        return result
      }
  }

  companion object {
    /**
     * The three trailing flags default to false, so callers usually pass only bitmapId and
     * markPrinted.
     */
    @JvmStatic
    fun actionNavigationPrintoutsToDialogBitmapPrinting(
      bitmapId: UUID,
      markPrinted: Boolean,
      moveToMenu: Boolean = false,
      dailyReport: Boolean = false,
      eReceipt: Boolean = false
    ): NavDirections =
        ActionNavigationPrintoutsToDialogBitmapPrinting(bitmapId, markPrinted, moveToMenu,
        dailyReport, eReceipt)
  }
}
