/*
 * Turns a returnable-packaging validator request into a paid receipt and prints the printout
 * attached to it. buildAndPrint first checks that the device is fiscal and that no order is open.
 * If a printout is already stored under the validator id, it reprints that one. Otherwise it
 * builds a Draft from the validator's items, updating or inserting catalog items, and pays the
 * Draft with each listed payment. Both paths end in print, which returns NotPrinted when no
 * printer is available and otherwise prints and returns the result of printHandler for the
 * printout id.
 */
package com.galmelor.posfiscal.server.builders

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.models.events.ItemUpdatedEvent
import com.galmelor.posfiscal.models.events.SyncOnDemand
import com.galmelor.posfiscal.printing.printouts.MibeNixPrint
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.server.helpers.PrintStatus
import com.galmelor.posfiscal.server.helpers.PrintingHelper
import com.galmelor.posfiscal.server.validators.ReturnablePackagingValidator
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.container.ReceiptContainer
import com.galmelor.posfiscal.utils.extensions.normalize
import com.galmelor.posfiscal.utils.extensions.toPrice
import org.greenrobot.eventbus.EventBus

object ReturnableValidatorBuilder : PrintingHelper() {

    /**
     * The result keeps the stored item's id, sku, barcode and normalizedName, but takes its name,
     * tax id, product type and price from the request and is stamped with the current date.
     */
    private fun createItem(item: Item, tax: Tax, price: Double, name: String,productType: ProductType): Item {
        return Item(
            item.id,
            DateUtils.getCurrentDate(),
            name,
            tax.id,
            productType,
            price,
            item.sku,
            item.barcode,
            item.normalizedName
        )
    }

    private suspend fun print(
        posFiscalApp: POSFiscalApp,
        mibeNixPrintout: MibeNixPrintout
    ): Any {
        val dbRepository = posFiscalApp.dbRepository
        val jpkSettings = dbRepository.getJPKSettings()
        val subject = jpkSettings.getSubject(dbRepository)
        if (!PrinterService.isAvailable(posFiscalApp)) return PrintStatus.NotPrinted
        val jpkPrint = MibeNixPrint(jpkSettings, subject, mibeNixPrintout)
        // The printout id passed here is the same id printHandler is then given to report the
        // outcome.
        PrinterService.printSynchronous(posFiscalApp, jpkPrint.getPrintBitmaps(), mibeNixPrintout.id, -1, true)
        return printHandler(mibeNixPrintout.id)
    }

    suspend fun buildAndPrint(
        validator: ReturnablePackagingValidator,
        posFiscalApp: POSFiscalApp
    ): Any {
        val dbRepository = posFiscalApp.dbRepository
        val fiscalConfig = dbRepository.getFiscalConfig()
        require(fiscalConfig.isFiscal) { "Device is not fiscal" }

        val order = dbRepository.setOrGetOrder()
        // A non-empty current order means a sale is in progress, so require throws
        // IllegalArgumentException instead of building a second transaction.
        require(order.items.isEmpty()) { "There is open transaction." }
        val jpkSettings = dbRepository.getJPKSettings()
        val user = dbRepository.getPrinterServiceUser()

        val mibeNixPrintout = dbRepository.getMibeNixPrintoutById(validator.id)

        // A stored printout for this validator id means the request was handled before; it is only
        // reprinted, and no items, draft or payments are touched.
        if(mibeNixPrintout != null) {
            return print(posFiscalApp, mibeNixPrintout)
        }
        val draft = Draft(validator.id)
        validator.items.forEach { item ->
            val name = item.name.normalize()
            val price = item.priceSingle
            val discountMoney = item.discountType
            val rate = item.taxCode

            val originalItem = dbRepository.getItemByNormalizedName(name)
            var itemUpdated = false
            // If the name matches but the tax code is unknown, itemUpdated stays false, and the
            // fallback below also finds no tax, so that line is silently skipped.
            if (originalItem != null) {
                val tax = dbRepository.getTaxByCode(rate)
                if (tax != null) {
                    // The catalog price is stored as an absolute value (for example -0.50 becomes
                    // 0.50), while the order line receives the original signed price.
                    val priceValue = Math.abs(price)
                    val newItem = createItem(originalItem, tax, priceValue.toPrice(), item.name, item.productType)
                    draft.addOrderItem(item.quantity, price, newItem, tax, discountMoney, Math.abs(item.discountValue), dbRepository)
                    dbRepository.updateItem(newItem, user)
                    EventBus.getDefault().post(ItemUpdatedEvent(originalItem.id, true))
                    itemUpdated = true
                }
            }
            // No existing item could be updated, so a new one is created
            if (!itemUpdated) {
                val tax = dbRepository.getTaxByCode(rate)
                if(tax != null) {
                    val priceValue = Math.abs(price)
                    val newItem = Item(
                        name = item.name,
                        taxId = tax.id,
                        productType = item.productType,
                        price = priceValue.toPrice(),
                        normalizedName = item.name.normalize()
                    )
                    // The new item is inserted before it is added to the draft.
                    dbRepository.insertItem(newItem, user)
                    draft.addOrderItem(item.quantity, price, newItem, tax, discountMoney, Math.abs(item.discountValue), dbRepository)
                }
            }
        }
        // Starting from an empty ReceiptContainer means that, with no payments, the cast below
        // succeeds and the null printout returns NotPrinted. Each payment overwrites this value,
        // so only the last payment's result decides what is printed.
        var paymentStatus:Any = ReceiptContainer(null, null, emptyList())
        validator.payments.forEach { pay ->
            val amount = pay.amount
            val paymentType = pay.paymentType
            val customName = pay.name
            val currencyDb = jpkSettings.currency
            paymentStatus = draft.pay(user, amount, paymentType, dbRepository, posFiscalApp, customName, currencyDb, null)
        }
        // The sync event is posted once after all payments, before printing, whatever the print
        // outcome.
        EventBus.getDefault().post(SyncOnDemand())
        ReturnableValidatorBuilder::class.simpleName
        val printout = (paymentStatus as ReceiptContainer).mibeNixPrintout ?: return PrintStatus.NotPrinted
        return print(posFiscalApp,printout)
    }
}
