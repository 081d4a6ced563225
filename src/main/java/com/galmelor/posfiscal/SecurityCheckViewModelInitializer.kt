/*
 * Factory function that builds a SecurityCheckViewModel from the activity's application object.
 */
package com.galmelor.posfiscal

import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp

class SecurityCheckViewModelInitializer (val activity: FiscalActivity) : () -> SecurityCheckViewModel {
    override fun invoke(): SecurityCheckViewModel = SecurityCheckViewModel(activity.getPOSFiscalApp())
}
