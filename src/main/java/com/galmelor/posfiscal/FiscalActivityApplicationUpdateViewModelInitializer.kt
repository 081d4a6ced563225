/*
 * Builds an ApplicationUpdateViewModel for FiscalActivity from the application object that
 * getPOSFiscalApp returns.
 */
package com.galmelor.posfiscal

import com.galmelor.posfiscal.ui.settings.settings.ApplicationUpdateViewModel
import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp

fun FiscalActivity.applicationUpdateViewModelInitializer() = ApplicationUpdateViewModel(getPOSFiscalApp())
