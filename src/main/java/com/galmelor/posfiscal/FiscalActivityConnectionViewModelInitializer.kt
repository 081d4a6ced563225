/*
 * Builds a ConnectionViewModel for FiscalActivity from the object that getPOSFiscalApp returns.
 */
package com.galmelor.posfiscal

import com.galmelor.posfiscal.utils.extensions.getPOSFiscalApp

fun FiscalActivity.connectionViewModelInitializer() = ConnectionViewModel(getPOSFiscalApp())
