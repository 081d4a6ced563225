/*
 * Acts only on a fiscal config whose current order has no items. In that case it calls
 * changeCurrency and prints any sections that call returns, under a new random batch id, when a
 * printer is available.
 */
package com.galmelor.posfiscal.service

import com.galmelor.posfiscal.printing.services.PrinterService
import java.util.UUID

internal suspend fun runCheckConfig(service: CRKService) {
    val dbRepository = service.dbRepository
    val fiscalConfig = dbRepository.getFiscalConfig()

    if (!fiscalConfig.isFiscal) return

    val order = dbRepository.setOrGetOrder()

    if (order.items.isNotEmpty()) return

    val sections = dbRepository.changeCurrency(service.app, true)

    if (sections.isNotEmpty()) {
        if (PrinterService.isAvailable(service.app)) {
            val batchId = UUID.randomUUID()
            PrinterService.print(service.app, sections, batchId)
        }
    }
}
