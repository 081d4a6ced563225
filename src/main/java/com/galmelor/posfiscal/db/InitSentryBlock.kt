/*
 * Delegates Sentry user preparation to the given app instance.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.POSFiscalApp

internal suspend fun initSentryBlock(posFiscalApp: POSFiscalApp) {
  posFiscalApp.prepareSentryUser()
}
