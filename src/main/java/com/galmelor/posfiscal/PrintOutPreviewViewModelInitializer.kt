/*
 * Factory function that builds a PrintOutPreviewViewModel from the application object reached
 * through the held activity.
 */
package com.galmelor.posfiscal

import com.galmelor.posfiscal.ui.print.PrintOutPreviewViewModel
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp

class PrintOutPreviewViewModelInitializer (val activity: FiscalActivity) : () -> PrintOutPreviewViewModel {
    override fun invoke(): PrintOutPreviewViewModel = PrintOutPreviewViewModel(activity.getPOSFiscalApp())
}
