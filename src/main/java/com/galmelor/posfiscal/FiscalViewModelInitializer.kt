/*
 * Factory function that builds a FiscalViewModel from the application object reached through the
 * held activity.
 */
package com.galmelor.posfiscal

import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp

class FiscalViewModelInitializer (val activity: FiscalActivity) : () -> FiscalViewModel {
    override fun invoke(): FiscalViewModel = FiscalViewModel(activity.getPOSFiscalApp())
}
