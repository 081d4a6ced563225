/*
 * Turns validated receipt requests from the server layer into stored drafts, then into sale or
 * cancelled receipts, and prints or sends them. Each public entry point first requires the device
 * to be fiscal and the local open order to be empty. It then resolves each requested line against
 * the item catalogue by normalized name, updating or inserting items. It adds the lines and
 * discounts to a fresh Draft and hands it to the repository to pay or cancel. The sale path also
 * validates payments and daily report limits and reports a PrintStatus, while both cancel paths
 * log and swallow every exception.
 */
package com.galmelor.posfiscal.server.builders

import android.util.Log

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.models.events.ItemUpdatedEvent
import com.galmelor.posfiscal.models.events.SyncOnDemand
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.server.helpers.DataException
import com.galmelor.posfiscal.server.helpers.PrintStatus
import com.galmelor.posfiscal.server.helpers.PrintingHelper
import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.server.models.ItemPrototype
import com.galmelor.posfiscal.server.validators.ReceiptDataValidator
import com.galmelor.posfiscal.server.validators.ReceiptValidator
import com.galmelor.posfiscal.service.POSfiscalRepository
import com.galmelor.posfiscal.service.settings.DailyLimits
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.normalize
import com.galmelor.posfiscal.utils.extensions.toPrice

import printing.PaperSize

import org.greenrobot.eventbus.EventBus

import kotlin.math.abs

object ReceiptBuilder : PrintingHelper() {

    /**
     * Keeps the id, SKU, barcode and normalized name of the stored item so that updateItem
     * overwrites that row. Takes the request's name, tax, price and product type, and stamps the
     * current date.
     */
    private fun createItem(
        sourceItem: Item,
        newTax: Tax,
        newPrice: Double,
        name: String,
        productType: ProductType
    ): Item {
        return Item(
            sourceItem.id,
            DateUtils.getCurrentDate(),
            name,
            newTax.id,
            productType,
            newPrice,
            sourceItem.sku,
            sourceItem.barcode,
            sourceItem.normalizedName
        )
    }

    /**
     * Paper receipts are printed synchronously and then handed to printHandler. E-receipts are
     * rendered as a large-format PNG and posted to the server, and are marked printed only on a
     * 204 response. A missing token or a failed synchronous print yields NotPrinted.
     */
    private suspend fun print(
        posFiscalApp: POSFiscalApp,
        receipt: Receipt,
        printingBitmaps: List<PrintingBitmap> = emptyList()
    ): PrintStatus {
        val dbRepository = posFiscalApp.dbRepository
        val settings = dbRepository.getJPKSettings()
        val subject = settings.getSubject(dbRepository)
        val config = dbRepository.getFiscalConfig()
        if (!receipt.isEReceipt) {
            if (!receipt.printSynchronous(posFiscalApp, settings, subject, config, printingBitmaps)) {
                return PrintStatus.NotPrinted
            }
            return printHandler(receipt.id)
        }

        // Without a fiscal config token the e-receipt cannot be posted, so nothing is sent and the
        // receipt stays unprinted.
        val token = dbRepository.getFiscalConfig().token ?: return PrintStatus.NotPrinted
        val bytes = receipt.getPNGPrint(posFiscalApp, settings, subject, config, printingSize = PaperSize.Large)
        
        val client = POSfiscalRepository(posFiscalApp.dbRepository)
        val deferredTask = client.postEReceiptAsync(
            receipt.eReceiptEmail,
            receipt.eReceiptPhone,
            bytes,
            receipt,
            token,
            settings,
            subject
        )

        return deferredTask.await().responseCode.let {
            // Only 204 counts as success; any other code, including other 2xx codes, leaves the
            // receipt unmarked and returns NotPrinted.
            if (it == 204) {
                dbRepository.markReceiptPrinted(receipt.id)
                PrintStatus.Printed
            } else {
                PrintStatus.NotPrinted
            }
        }
    }

    /**
     * Creates and pays a sale receipt from the request, or re-prints the existing receipt when the
     * same external id was already stored. Throws if the device is not fiscal, if a local order is
     * open, if a payment has a disallowed rest, or if daily limits would be exceeded.
     */
    suspend fun buildAndPrint(receiptValidator: ReceiptValidator, posFiscalApp: POSFiscalApp): PrintStatus {
        val dbRepository = posFiscalApp.dbRepository
        val fiscalConfig = dbRepository.getFiscalConfig()
        require(fiscalConfig.isFiscal) { "Device is not fiscal" }

        // A named cashier is looked up first. If no name is given, or the lookup returns null, the
        // default printer-service user is used.
        val user: User = receiptValidator.cashierName?.let { dbRepository.getPrinterServiceUser(it) }
            ?: dbRepository.getPrinterServiceUser()

        val draft = dbRepository.setOrGetOrder()
        require(draft.items.isEmpty()) { "There is open transaction." }

        // Repeated requests with the same external id do not create a second receipt. They only
        // retry printing the stored one.
        val receipt = dbRepository.getReceiptByExternalId(receiptValidator.id)
        if (receipt != null) {
            return print(posFiscalApp, receipt)
        }

        // The instance is discarded, so only work done by its constructor has any effect, and that
        // happens before any item is written.
        ReceiptDataValidator(receiptValidator)
        val settings = dbRepository.getJPKSettings()
        val newDraft = Draft(
            taxNumber = receiptValidator.taxIdNumber,
            eReceiptEmail = receiptValidator.eReceiptEmail,
            eReceiptPhone = receiptValidator.eReceiptPhone, 
            externalId = receiptValidator.id,
            transactionNo = receiptValidator.transactionNo
        )
        
        receiptValidator.items.forEach { itemData ->
            val normalizedName = itemData.name.normalize()
            val paidValue = itemData.priceSingle
            val discount = itemData.discountType
            
            val item = dbRepository.getItemByNormalizedName(normalizedName)
            // When the item exists but its tax code is unknown, the let block is skipped. Control
            // falls through to the lookup below, which returns null again, so the line is dropped.
            if (item != null) {
                dbRepository.getTaxByCode(itemData.taxCode)?.let {
                    // The catalogue price is stored as an absolute value, while the signed
                    // paidValue goes to the draft. For example, -12.5 is stored as 12.5 but added
                    // to the order as -12.5.
                    val newItem = createItem(item, it, abs(paidValue).toPrice(), itemData.name, itemData.productType)
                    newDraft.addOrderItem(itemData.quantity, paidValue, newItem, it, discount, abs(itemData.discountValue), dbRepository)
                    dbRepository.updateItem(newItem, user)
                    EventBus.getDefault().post(ItemUpdatedEvent(item.id, true))
                    return@forEach
                }
            }
            
            // A line whose tax code matches no tax is silently skipped rather than rejected.
            val tax = dbRepository.getTaxByCode(itemData.taxCode) ?: return@forEach
            val newItem = Item(
                name = itemData.name,
                taxId = tax.id,
                productType = itemData.productType,
                price = abs(paidValue).toPrice(),
                normalizedName = normalizedName
            )
            dbRepository.insertItem(newItem, user = user)
            newDraft.addOrderItem(itemData.quantity, paidValue, newItem, tax, discount, abs(itemData.discountValue), dbRepository)
        }

        // A whole-receipt discount is applied only when the value is positive and a type is given;
        // zero or None leaves the draft unchanged.
        if (receiptValidator.discount > 0L && receiptValidator.discountType != DiscountType.None) {
            newDraft.addDiscount(dbRepository, receiptValidator.discount, receiptValidator.discountType)
        }

        receiptValidator.payments.forEach {
            // Foreign payments carry their own currency and conversion factor. Every other type is
            // recorded in the currency from the JPK settings.
            val localPayment = when (it.paymentType) {
                PaymentType.Foreign -> newDraft.addPayment(it.amount, it.paymentType, dbRepository, it.name, it.currency, it.factor)
                else -> newDraft.addPayment(it.amount, it.paymentType, dbRepository, it.name, settings.currency)
            }
            // Change may be returned only for Cash and Foreign payments. Items updated or inserted
            // above are not rolled back by this exception.
            if (localPayment.paymentType != PaymentType.Cash && localPayment.paymentType != PaymentType.Foreign && localPayment.restValue > 0) {
                throw DataException(ServerErrorCode.IncorrectPaymentType, "Rest is allowed only for paymentType 'Cash' and 'Foreign'", "PaymentType ${localPayment.paymentType} rest: ${localPayment.restValue} > 0")
            }
        }
        
        val dailyLimits = DailyLimits
        // Counts the receipt being built. With maxReceiptsCount 100 and 100 receipts already in
        // the report, 101 > 100 throws.
        if ((settings.checkRFDReceiptCount() + 1) > dailyLimits.maxReceiptsCount) {
            throw DataException(ServerErrorCode.IncorrectLimits, "Maximum receipt count in single report has been reached. To continue sales, close the daily fiscal report.", "Receipts counts: ${settings.checkRFDReceiptCount()} > ${dailyLimits.maxReceiptsCount}")
        }
        // The draft total is passed to the settings check, and the returned value is compared with
        // the totalizer limit. The same check is called again to build the error message.
        if (settings.checkRFDReceiptValueAtomic(newDraft.priceTotal) > dailyLimits.maxTotalizersValue) {
            throw DataException(ServerErrorCode.IncorrectLimits, "Maximum value of totalizers for daily fiscal report has been reached. To continue sales close the daily fiscal report.", "Totalizers value: ${settings.checkRFDReceiptValueAtomic(newDraft.priceTotal)} > ${dailyLimits.maxTotalizersValue}")
        }

        val result = dbRepository.payOrder(newDraft, user = user, app = posFiscalApp, extraInfo = receiptValidator.extraInfo)
        // A sync is requested after payOrder even when no receipt is returned.
        EventBus.getDefault().post(SyncOnDemand())

        // No receipt from payOrder means there is nothing to print, so NotPrinted is returned
        // without calling print.
        val finalReceipt = result.receipt ?: return PrintStatus.NotPrinted
        return print(posFiscalApp, finalReceipt, result.printingBitmaps)
    }

    /**
     * Records a cancelled receipt for the request and prints it. Every failure, including the
     * fiscal check, is caught and only logged, so callers get no result.
     */
    suspend fun buildAndPrintCanceled(receiptValidator: ReceiptValidator, posFiscalApp: POSFiscalApp) {
        try {
            val dbRepository = posFiscalApp.dbRepository
            val fiscalConfig = dbRepository.getFiscalConfig()
            require(fiscalConfig.isFiscal) { "Device is not fiscal" }

            val user: User = receiptValidator.cashierName?.let { dbRepository.getPrinterServiceUser(it) }
                ?: dbRepository.getPrinterServiceUser()

            // An existing receipt with this external id ends the call without cancelling or
            // printing anything.
            val receipt = dbRepository.getReceiptByExternalId(receiptValidator.id)
            if (receipt != null) {
                return
            }

            // Unlike the sale path, an open local order or an item list without any Product line
            // makes the call return quietly instead of throwing.
            val draft = dbRepository.setOrGetOrder()
            if (draft.items.isNotEmpty()) return
            if (receiptValidator.items?.isEmpty() == true) return
            if (!receiptValidator.items.any { it.productType == ProductType.Product }) return

            val settings = dbRepository.getJPKSettings()
            val newDraft = Draft(
                taxNumber = receiptValidator.taxIdNumber,
                eReceiptEmail = receiptValidator.eReceiptEmail,
                eReceiptPhone = receiptValidator.eReceiptPhone,
                externalId = receiptValidator.id,
                transactionNo = receiptValidator.transactionNo
            )
            // Resolves items exactly as the sale path does: existing items are updated and new
            // ones inserted. Lines with unknown tax codes are dropped.
            receiptValidator.items.forEach { itemData ->
                val normalizedName = itemData.name.normalize()
                val paidValue = itemData.priceSingle
                val discount = itemData.discountType
                val item = dbRepository.getItemByNormalizedName(normalizedName)
                if (item != null) {
                    dbRepository.getTaxByCode(itemData.taxCode)?.let {
                        val newItem = createItem(item, it, abs(paidValue).toPrice(), itemData.name, itemData.productType)
                        newDraft.addOrderItem(itemData.quantity, paidValue, newItem, it, discount, abs(itemData.discountValue), dbRepository)
                        dbRepository.updateItem(newItem, user)
                        EventBus.getDefault().post(ItemUpdatedEvent(item.id, true))
                        return@forEach
                    }
                }
                val tax = dbRepository.getTaxByCode(itemData.taxCode) ?: return@forEach
                val newItem = Item(
                    name = itemData.name,
                    taxId = tax.id,
                    productType = itemData.productType,
                    price = abs(paidValue).toPrice(),
                    normalizedName = normalizedName
                )
                dbRepository.insertItem(newItem, user = user)
                newDraft.addOrderItem(itemData.quantity, paidValue, newItem, tax, discount, abs(itemData.discountValue), dbRepository)
            }

            if (receiptValidator.discount > 0L && receiptValidator.discountType != DiscountType.None) {
                newDraft.addDiscount(dbRepository, receiptValidator.discount, receiptValidator.discountType)
            }

            // Cancelled drafts skip payments and daily limit checks and go straight to
            // cancelOrder.
            val result = dbRepository.cancelOrder(newDraft, user = user, app = posFiscalApp)
            EventBus.getDefault().post(SyncOnDemand())

            val finalReceipt = result.receipt ?: return
            
            val subject = settings.getSubject(dbRepository)
            val config = dbRepository.getFiscalConfig()
            // The printed copy uses the bitmaps returned by cancelOrder.
            finalReceipt.print(posFiscalApp, subject, config, result.printingBitmaps, -1)
        } catch (e: Exception) {
            Log.e(ReceiptBuilder::class.simpleName, e.message, e)
        }
    }

    /**
     * Cancels and prints lines from a request whose JSON could not be fully read, using only item
     * prototypes and an external id. Errors are logged and swallowed.
     */
    suspend fun buildAndPrintCanceledJSONException(
        items: List<ItemPrototype>,
        externalId: String,
        posFiscalApp: POSFiscalApp
    ) {
        try {
            val dbRepository = posFiscalApp.dbRepository
            val fiscalConfig = dbRepository.getFiscalConfig()
            require(fiscalConfig.isFiscal) { "Device is not fiscal" }
            
            // Empty lists and lists without any Product line are ignored before any database
            // lookup.
            if (items?.isEmpty() == true) return
            if (!items.any { it.productType == ProductType.Product }) return

            val receipt = dbRepository.getReceiptByExternalId(externalId)
            if (receipt != null) {
                return
            }

            // The request carries no cashier, so the default printer-service user is always used.
            val user = dbRepository.getPrinterServiceUser()
            val draft = dbRepository.setOrGetOrder()
            if (draft.items.isNotEmpty()) return

            val settings = dbRepository.getJPKSettings()
            // None of the request's tax number, contact, external id or transaction number are
            // carried over, so every Draft field is null.
            val newDraft = Draft(
                taxNumber = null,
                eReceiptEmail = null,
                eReceiptPhone = null,
                externalId = null,
                transactionNo = null
            )
            
            // Resolves items the same way as the other two entry points, updating matches by
            // normalized name and inserting the rest.
            items.forEach { itemData ->
                val normalizedName = itemData.name.normalize()
                val paidValue = itemData.priceSingle
                val discount = itemData.discountType
                
                val item = dbRepository.getItemByNormalizedName(normalizedName)
                if (item != null) {
                    dbRepository.getTaxByCode(itemData.taxCode)?.let {
                        val newItem = createItem(item, it, abs(paidValue).toPrice(), itemData.name, itemData.productType)
                        newDraft.addOrderItem(itemData.quantity, paidValue, newItem, it, discount, abs(itemData.discountValue), dbRepository)
                        dbRepository.updateItem(newItem, user)
                        EventBus.getDefault().post(ItemUpdatedEvent(item.id, true))
                        return@forEach
                    }
                }
                
                val tax = dbRepository.getTaxByCode(itemData.taxCode) ?: return@forEach
                val newItem = Item(
                    name = itemData.name,
                    taxId = tax.id,
                    productType = itemData.productType,
                    price = abs(paidValue).toPrice(),
                    normalizedName = normalizedName
                )
                dbRepository.insertItem(newItem, user = user)
                newDraft.addOrderItem(itemData.quantity, paidValue, newItem, tax, discount, abs(itemData.discountValue), dbRepository)
            }

            // The cancelled receipt is recorded and a sync requested. Printing happens only if a
            // receipt comes back.
            val result = dbRepository.cancelOrder(newDraft, user = user, app = posFiscalApp)
            EventBus.getDefault().post(SyncOnDemand())

            val finalReceipt = result.receipt ?: return
            
            val subject = settings.getSubject(dbRepository)
            val config = dbRepository.getFiscalConfig()
            finalReceipt.print(posFiscalApp, subject, config, result.printingBitmaps, -1)
        } catch (e: Exception) {
            Log.e(ReceiptBuilder::class.simpleName, e.message, e)
        }
    }
}
