/*
 * Bundles the app, JPK settings, subject, user, fiscal configuration and paper size into one
 * argument for RepositoryPrintImage.getPrintImage; as a data class it gets value equality and
 * copy.
 */
package com.galmelor.posfiscal.db.beans.base

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Subject
import printing.PaperSize

data class RepositoryPrintImageContainer(val posFiscalApp: POSFiscalApp,
                                         val jpkSettings: JPKSettings,
                                         val subject: Subject,
                                         val user: User,
                                         val fiscalConfig: FiscalConfig,
                                         val printingSize: PaperSize)
