/*
 * Prints a stored or newly created MibeNix printout and reports the result as a PrintStatus. print
 * first requires a fiscal device and an order with no items, throwing IllegalArgumentException
 * otherwise. It then looks up a printout by the validator's id and reprints it if found; if not,
 * it creates one from the validator's lines. In both cases the printout is rendered to bitmaps,
 * sent to PrinterService synchronously, and its status is taken from printHandler.
 */
package com.galmelor.posfiscal.server.builders

import android.util.Log
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.printing.printouts.MibeNixPrint
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.server.helpers.PrintStatus
import com.galmelor.posfiscal.server.helpers.PrintingHelper
import com.galmelor.posfiscal.server.validators.MibeNixPrintValidator

object MibeNixPrintBuilder : PrintingHelper() {

    suspend fun print(validator: MibeNixPrintValidator, app: POSFiscalApp): PrintStatus {

        val fiscalConfig = app.dbRepository.getFiscalConfig()

        if (!fiscalConfig.isFiscal) {
            throw IllegalArgumentException("Device is not fiscal")
        }

        // The current order must have no items; a pending sale blocks this printout.
        val order = app.dbRepository.setOrGetOrder()
        if (order.items.isNotEmpty()) throw IllegalArgumentException("There is open transaction.")
        val jpkSettings = app.dbRepository.getJPKSettings()
        val printerServiceUser = app.dbRepository.getPrinterServiceUser()
        val company = jpkSettings.getSubject(app.dbRepository)

        // A printout already stored under this id is reprinted instead of being created again. The
        // return inside let leaves print itself.
        app.dbRepository.getMibeNixPrintoutById(validator.id)?.let { printout ->
            if (!PrinterService.isAvailable(app)) return PrintStatus.NotPrinted
            val mibeNixPrint = MibeNixPrint(
                jpkSettings = jpkSettings,
                subject = company,
                mibeNixPrintout = printout
            )

            val printBitmaps = mibeNixPrint.getPrintBitmaps()
            PrinterService.printSynchronous(app, printBitmaps, printout.id, -1, true)
            return printHandler(printout.id)
        }

        with(app.dbRepository) {
            val printout = createMibeNixPrintOutFromParams(
                validator.id,
                jpkSettings.getCertificatesSettings(app.dbRepository),
                printerServiceUser,
                validator.lines,
                true,
                app
            )
            // A null from createMibeNixPrintOutFromParams skips printing and ends at NotPrinted
            // below.
            if (printout != null) {
                if (!PrinterService.isAvailable(app)) {
                    Log.d(MibeNixPrintBuilder::class.simpleName, "MibeNixPrint printed")
                    return PrintStatus.NotPrinted
                }
                val mibeNixPrint = MibeNixPrint(
                    jpkSettings = jpkSettings,
                    subject = company,
                    mibeNixPrintout = printout
                )

                val printBitmaps = mibeNixPrint.getPrintBitmaps()
                PrinterService.printSynchronous(app, printBitmaps, printout.id, -1, true)
                return printHandler(printout.id)
            }
        }
        return PrintStatus.NotPrinted
    }

}
