/*
 * Turns a refund request into refunded-item records and a printed non-fiscal slip. buildAndPrint
 * stops on a non-fiscal device or while the current order has items, then finds the receipt by its
 * external id. It maps each requested item to a matching receipt line that is not yet refunded,
 * using findReceiptItem and then findNotRefundedReceiptItem. Only after every item has matched are
 * the records inserted, the receipt refreshed through the event bus, and a workbook turned into
 * bitmaps for a printout that print sends to the printer. Problems with the request itself are
 * raised as DataException with a server error code.
 */
package com.galmelor.posfiscal.server.builders

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.db.beans.receipt.ReceiptItem
import com.galmelor.posfiscal.db.beans.receipt.RefundedReceiptItem
import com.galmelor.posfiscal.models.events.RefreshReceipt
import com.galmelor.posfiscal.printing.printouts.MibeNixPrint
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.server.helpers.DataException
import com.galmelor.posfiscal.server.helpers.PrintStatus
import com.galmelor.posfiscal.server.helpers.PrintingHelper
import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.server.models.ItemRefundPrototype
import com.galmelor.posfiscal.server.validators.RefundItemsValidator
import com.galmelor.posfiscal.ui.reports.refunds.RefundsViewModel
import com.galmelor.posfiscal.utils.PrintUtils
import org.greenrobot.eventbus.EventBus
import java.util.UUID

object RefundItemsBuilder : PrintingHelper() {

    /**
     * Returns the first candidate whose id appears as no receiptItemId in the refunded list.
     * Returns null when the candidate list is empty or every candidate is already refunded; each
     * candidate scans the whole refunded list.
     */
    private fun findNotRefundedReceiptItem(
        receiptItems: List<ReceiptItem>,
        refundedReceiptItems: List<RefundedReceiptItem>
    ): ReceiptItem? {
        receiptItems.forEach { receiptItem ->
            val exists = refundedReceiptItems.firstOrNull { refundedReceiptItem -> refundedReceiptItem.receiptItemId == receiptItem.id }
            if (exists == null) return receiptItem
        }
        return null
    }

    /**
     * Collects every active product line on the receipt whose name, quantity, single price,
     * discount type and discount value all equal the prototype's. Several identical lines can
     * match, so the result is a list rather than one item, and an empty list means no line matched
     * at all.
     */
    private fun findReceiptItem(
        receipt: Receipt,
        itemRefundPrototype: ItemRefundPrototype
    ): List<ReceiptItem> {
        val list = mutableListOf<ReceiptItem>()
        receipt.items.forEach { item ->
            if ((item.status == Status.Active) &&
                (item.productType == ProductType.Product) &&
                (item.name == itemRefundPrototype.name) &&
                (item.quantity == itemRefundPrototype.quantity) &&
                (item.singlePrice == itemRefundPrototype.priceSingle) &&
                (item.discountType == itemRefundPrototype.discountType) &&
                (item.discountValue == itemRefundPrototype.discountValue)) {
                list.add(item)
            }
        }
        return list
    }

    /**
     * Returns NotPrinted without printing when the printer service is unavailable. By then the
     * refund rows have already been inserted by the caller, so that status does not undo the
     * refund.
     */
    private suspend fun print(posFiscalApp: POSFiscalApp,
                              mibeNixPrintout: MibeNixPrintout): PrintStatus {
        posFiscalApp.apply {
            val jpkSettings = dbRepository.getJPKSettings()
            val organizationSubject = jpkSettings.getSubject(dbRepository)

            if (!PrinterService.isAvailable(posFiscalApp)) {
                return PrintStatus.NotPrinted
            }


            MibeNixPrint(
                jpkSettings,
                organizationSubject,
                mibeNixPrintout
            ).apply {
                PrinterService.printSynchronous(posFiscalApp, getPrintBitmaps(), mibeNixPrintout.id, -1, true)
            }.also {
                // The also block runs after printSynchronous has returned, so the status comes
                // from printHandler looked up by the printout id, not from the print call itself.
                return printHandler(mibeNixPrintout.id)
            }
        }
    }

    suspend fun buildAndPrint(refundItemsValidator: RefundItemsValidator, posFiscalApp: POSFiscalApp): PrintStatus {
        val fiscalConfig = posFiscalApp.dbRepository.getFiscalConfig()
        // Only an explicit false from the fiscal config stops the refund here.
        if (fiscalConfig.isFiscal == false) throw IllegalArgumentException("Device is not fiscal")

        //When refund we need to check if there is any open transaction
        posFiscalApp.dbRepository.setOrGetOrder().also { order ->
            //If the order has any items, we cannot process refund
            if (order.items.isNotEmpty()) throw IllegalArgumentException("There is open transaction.")

            //User and jpkSettings are needed for the MibeNixPrintout
            val printServiceUser = posFiscalApp.dbRepository.getPrinterServiceUser()
            // These settings later supply the certificate settings for the printout, so they are
            // read once, before the receipt lookup.
            val jpkSettings = posFiscalApp.dbRepository.getJPKSettings()


            //First we need to find proper receipt
            posFiscalApp.dbRepository.getReceiptByExternalId(refundItemsValidator.id)?.also { receipt ->
                //We need a list of all refunded items for this receipt
                val refundedReceiptItems = posFiscalApp.dbRepository.getRefundedReceiptItemsForReceipt(
                    receipt.id
                ).toMutableList()

                //Receipt is present so it is a valid refund. Check items
                val items = mutableListOf<RefundedReceiptItem>()

                // All prototypes are matched before anything is written, so a single bad item
                // throws and no refund rows are inserted for the whole request.
                refundItemsValidator.items.forEach { itemRefundPrototype ->
                    val proposedItems = findReceiptItem(
                        receipt,
                        itemRefundPrototype = itemRefundPrototype
                    )

                    // This error means no receipt line matches every field, which differs from the
                    // already-refunded error below, where lines match but all of them are used.
                    if (proposedItems.isEmpty()) throw DataException(ServerErrorCode.IncorrectItems, "Item not found", "${itemRefundPrototype.name} not found")


                    findNotRefundedReceiptItem(proposedItems, refundedReceiptItems)?.also { proposedItem ->
                        RefundedReceiptItem.createRefundedReceiptItem(
                            receipt = receipt,
                            receiptItem = proposedItem,
                            cashier = printServiceUser,
                            cashierName = refundItemsValidator.cashierName ?: printServiceUser.initials
                        ).apply {
                            items.add(this)
                            // Adding the new record to the local refunded list makes a repeated
                            // prototype in the same request take the next identical line. With two
                            // matching lines A and B, the first prototype takes A, the second
                            // skips A and takes B, and a third throws already refunded.
                            refundedReceiptItems.add(this)
                        }
                    } ?: throw DataException(ServerErrorCode.IncorrectItems, "Item already refunded", "${itemRefundPrototype.name} already refunded")
                }

                //If we pass this point then items are correct and we must process refund
                //Process database manipulation first
                items.forEach { item ->
                    posFiscalApp.dbRepository.insertIntoDB(item, true, true)
                }

                //Refresh receipt in UI
                EventBus.getDefault().post(RefreshReceipt(receipt.id))

                //Generate the refunds workbook from the created refunds
                RefundsViewModel.generateRefundsWorkbook(posFiscalApp, items).also { errorCondition ->
                    //We have excel, so return it as printing bitmaps
                    PrintUtils.generatePrintingBitmapsFromWorkbook(errorCondition).also { printingBitmaps ->
                        //Create non fiscal print out with certificate
                        posFiscalApp.dbRepository.createMibeNixPrintOutFromParams(
                            id = UUID.randomUUID(),
                            certificateSettings = jpkSettings.getCertificatesSettings(posFiscalApp.dbRepository),
                            cashier = printServiceUser,
                            values = printingBitmaps,
                            app = posFiscalApp
                        ).also { mibeNixPrintout ->
                            if (mibeNixPrintout == null) return PrintStatus.NotPrinted

                            //MibeNixPrintout is ready to be printed
                            return print(posFiscalApp, mibeNixPrintout)
                        }

                    }
                }
            } ?: kotlin.run {
                // Reached only when no receipt has the request's external id; nothing has been
                // written at this point.
                throw DataException(ServerErrorCode.IncorrectId, "Receipt not found", "${refundItemsValidator.id} not found")
            }
        }
    }
}
