/*
 * Builds the NavDirections from the periodic report screen to the printing dialog, carrying the
 * bitmap id and the markPrinted flag in a Bundle.
 */
package com.galmelor.posfiscal.ui.reports.periodic_report

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.R
import java.io.Serializable
import java.util.UUID

/**
 * Navigation from the periodic report screen to the bitmap printing dialog.
 */
class PeriodicReportFragmentDirections private constructor() {
  /**
   * Both arguments are required and neither has a default value.
   */
  data class ActionNavigationPeriodicReportFragmentToDialogPrinting(
    val bitmapId: UUID,
    val markPrinted: Boolean
  ) : NavDirections {
    /**
     * This action id must exist on the graph's current destination for navigation to succeed.
     */
    override val actionId: Int = R.id.action_navigation_periodic_report_fragment_to_dialog_printing

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // UUID is Serializable, so bitmapId goes in with putSerializable.
        result.putSerializable("bitmapId", this.bitmapId as Serializable)
        // markPrinted is passed through unchanged, whether true or false.
        result.putBoolean("markPrinted", this.markPrinted)
        return result
      }
  }

  companion object {
    /**
     * The factory just wraps its two arguments in the action class above.
     */
    fun actionNavigationPeriodicReportFragmentToDialogPrinting(bitmapId: UUID, markPrinted: Boolean):
        NavDirections = ActionNavigationPeriodicReportFragmentToDialogPrinting(bitmapId, markPrinted)
  }
}
