/*
 * Builds the NavDirections for going from the fiscal daily report details to the printout preview,
 * packing bitmapId, markPrinted, title, onlyPreview and eReceipt into a Bundle.
 */
package com.galmelor.posfiscal.ui.reports.history_fiscal_reports.details

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.R
import java.io.Serializable
import java.util.UUID

/**
 * Navigation from the fiscal daily report details to the printout preview.
 */
class FiscalDailyReportFragmentDirections private constructor() {
  /**
   * Only bitmapId and markPrinted are required; title defaults to "Preview" and both flags default
   * to false.
   */
  data class ActionNavigationFiscalDailyReportFragmentToPrintOutPreviewFragment(
    val bitmapId: UUID,
    val markPrinted: Boolean,
    val title: String = "Preview",
    val onlyPreview: Boolean = false,
    val eReceipt: Boolean = false
  ) : NavDirections {
    /**
     * The action id must match an action defined on the navigation graph's current destination.
     */
    override val actionId: Int =
        R.id.action_navigation_fiscal_daily_report_fragment_to_print_out_preview_fragment

    /**
     * A fresh Bundle is built on each read, so changes made to it do not carry over.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The keys are the argument names the preview screen reads.
        result.putString("title", this.title)
        result.putSerializable("bitmapId", this.bitmapId as Serializable)
        result.putBoolean("markPrinted", this.markPrinted)
        result.putBoolean("onlyPreview", this.onlyPreview)
        result.putBoolean("eReceipt", this.eReceipt)
        return result
      }
  }

  companion object {
    /**
     * This returns the NavDirections interface type, ready to be passed to NavController.navigate.
     */
    fun actionNavigationFiscalDailyReportFragmentToPrintOutPreviewFragment(
      bitmapId: UUID,
      markPrinted: Boolean,
      title: String = "Preview",
      onlyPreview: Boolean = false,
      eReceipt: Boolean = false
    ): NavDirections = ActionNavigationFiscalDailyReportFragmentToPrintOutPreviewFragment(bitmapId,
        markPrinted, title, onlyPreview, eReceipt)
  }
}
