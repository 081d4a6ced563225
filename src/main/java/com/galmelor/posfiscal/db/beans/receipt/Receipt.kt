/*
 * Models a fiscal receipt as a SyncBean: header fields, a sign, and a hash chained to the previous
 * receipt, plus mutable lists of items, taxes, payments and discounts. Instances come from three
 * factories. createReceipt builds a new receipt from a draft and the next counters in JPKSettings,
 * signing the header with the certificate's private key. createFromCursor restores one from a
 * database row, and createReceiptFromJWE rebuilds one from a JWE payload and then fills the lists
 * through refreshFromJWE. The totals, tax text and lottery QR string are recomputed on every
 * access from the active items, the taxes, the payments and the first active discount, while
 * validateHash repeats the signing and hashing to check the stored hash.
 */
package com.galmelor.posfiscal.db.beans.receipt

import android.database.Cursor
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.RepositoryPrintImage
import com.galmelor.posfiscal.db.beans.base.RepositoryPrintImageContainer
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.base.SyncBean
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.printing.printouts.ReceiptPrint
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.printing.utils.PrintingUtils
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.ReceiptExchangeInfo
import com.galmelor.posfiscal.utils.crk.CRKObjectType
import com.galmelor.posfiscal.utils.crk.ShipmentType
import com.galmelor.posfiscal.utils.extensions.getReceiptDiscountsFromJWE
import com.galmelor.posfiscal.utils.extensions.getReceiptItemFromJWE
import com.galmelor.posfiscal.utils.extensions.getReceiptPaymentsFromJWE
import com.galmelor.posfiscal.utils.extensions.getReceiptTaxesFromJWE
import com.galmelor.posfiscal.utils.extensions.hashSHA256FromHex
import com.galmelor.posfiscal.utils.extensions.toFiscalDate
import com.galmelor.posfiscal.utils.extensions.toPercentFormat
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.jwe.JPKReceiptUtils
import com.galmelor.posfiscal.utils.jwe.JPKUtils
import com.galmelor.posfiscal.utils.jwe.SHAUtils
import app.printing.status.HexUtil
import printing.PaperSize
import java.io.ByteArrayOutputStream
import java.util.Date
import java.util.Locale
import java.util.UUID
import org.json.JSONObject

/**
 * The hash parameter defaults to generateHash(sign, previousSign) of the same call, so a receipt
 * built without an explicit hash is chained to whatever previousSign it was given. jwsObjectSign,
 * jwsSign, qrCode and lotteryCode are vars so they can be assigned after construction.
 */
class Receipt(
    id: UUID = UUID.randomUUID(),
    createdAt: Date,
    val taxPayerId: String,
    val deviceFiscalId: String,
    val deviceNo: String,
    val receiptNo: Long,
    jpkNo: Long,
    val documentNo: Long,
    val cashierId: UUID,
    val cashierName: String,
    val currency: Currency,
    val taxNumber: String?,
    val eReceiptEmail: String?,
    val eReceiptPhone: String?,
    val totalPrice: Long,
    val previousJPK: String,
    val previousSign: String,
    val sign: String,
    var jwsObjectSign: String = "",
    var jwsSign: String = "",
    val certificateSettingsId: UUID,
    val subjectId: UUID,
    var qrCode: String = "",
    var lotteryCode: String = "",
    val externalId: String?,
    val transactionNo: String?,
    val footer: String,
    val printedOffline: Boolean,
    val printedSubtotalOffline: Boolean,
    val exchangeInfo: String?,
    synced: Boolean = false,
    printed: Boolean = false,
    backup: Boolean = false,
    hash: String = generateHash(sign, previousSign)
) : SyncBean(id, createdAt, jpkNo, synced, backup, printed, hash), RepositoryPrintImage {

    /**
     * The four child lists start empty on every construction path except createReceiptFromJWE; the
     * derived totals below read them, so they must be filled before those values mean anything.
     */
    val items = mutableListOf<ReceiptItem>()

    val taxes = mutableListOf<ReceiptTax>()

    val payments = mutableListOf<ReceiptPayment>()

    val discounts = mutableListOf<ReceiptDiscount>()

    /**
     * Zero-pads to at least seven digits, so documentNo 42 becomes "0000042"; larger numbers are
     * not truncated, and Locale.US keeps the digits ASCII.
     */
    val documentNoFormatted: String
        get() = "%07d".format(Locale.US, documentNo)

    /**
     * Parses the stored JSON on every access, so a malformed exchangeInfo string makes this getter
     * throw JSONException rather than return null.
     */
    val exchangeInfoObject: ReceiptExchangeInfo?
        get() = exchangeInfo?.let { ReceiptExchangeInfo.fromJson(JSONObject(it)) }

    val receiptNoFormatted: String
        get() = "%07d".format(Locale.US, receiptNo)

    /**
     * Builds a fresh filtered copy on each access, so items with any status other than Active
     * never reach the totals, product text or discount sums.
     */
    private val activeItems: MutableList<ReceiptItem>
        get() {
            return items.filterTo(mutableListOf()) { it.status == Status.Active }
        }

    /**
     * Produces one comma-separated entry per tax in list order. An empty taxes list yields an
     * empty string.
     */
    val taxesText: String
        get() = taxes.fold(StringBuilder()) { taxBuilder, tax ->
            with(taxBuilder) {
                if (length > 0) append(", ")
                append("KWOTA PTU")
                append(" ")
                append(tax.code)
                append(" ")
                // A free tax prints the fixed marker instead of a rate; otherwise the rate is
                // divided by 100 before formatting, so a stored rate of 2300 is passed as 23.0.
                if (tax.free)
                    append("ZW")
                else
                    append((tax.rate / 100.0).toPercentFormat())
                append(" - ")
                append(tax.taxValue.toPriceFormat())
            }
        }.toString()

    // Form number of the payment type with the highest amount; on a tie the lower form number wins.
    private val paymentType: Int
        get() =
            payments
                .map { it.paymentType }
                .distinct()
                .fold(1 to 0L) { formFormNumber, type ->
                    val payments = payments.filter { it.paymentType == type }
                    // Example: cash of 1000 with form 1 and card of 1500 with form 2 gives 2. With
                    // no payments the fold never runs and the seed form number 1 is returned.
                    val value = payments.sumOf { it.subTotalAmount }
                    if (value > formFormNumber.second) {
                        type.formNumber.toInt() to value
                    } else if (value == formFormNumber.second) {
                        val formNumber = type.formNumber.toInt()
                        if (formNumber < formFormNumber.first) {
                            formNumber to value
                        } else
                            formFormNumber
                    } else
                        formFormNumber
                }.first

    /**
     * Lists only active Product items, so returnable packaging never appears here.
     */
    val products: String
        get() = activeItems
            .filter { it.productType == ProductType.Product }
            .fold(StringBuilder()) { textBuilder, item ->
                with(textBuilder) {
                    if (length > 0) append(", ")
                    append(item.name)
                    append(" ")
                    append(item.price.toPriceFormat())
                    // The tax code is appended directly after the formatted price with no
                    // separator.
                    append(item.taxCode)
                }
            }
            .toString()

    /**
     * These three checks scan all items, including inactive ones, unlike the price getters that
     * use activeItems.
     */
    fun hasReturnableItems() =
        items.any { it.productType == ProductType.ReturnablePackaging }

    /**
     * A returnable item priced at exactly zero counts as accepted, not refunded.
     */
    fun hasReturnableItemsAccept() =
        items.any { it.productType == ProductType.ReturnablePackaging && it.price >= 0 }

    fun hasReturnableItemsRefund() =
        items.any { it.productType == ProductType.ReturnablePackaging && it.price < 0 }

    /**
     * Net and gross product sums cover only active Product items, while taxPrice comes from the
     * separate taxes list, so the two are not cross-checked here.
     */
    val netPrice: Long
        get() = activeItems
            .filter { it.productType == ProductType.Product }
            .sumOf { it.netPrice }

    val taxPrice: Long
        get() = taxes.sumOf { it.taxValue }

    val price: Long
        get() = activeItems
            .filter { it.productType == ProductType.Product }
            .sumOf { it.price }

    /**
     * Includes returnable packaging, unlike priceTotal. Example: product 1000, packaging 50 and an
     * active receipt discount with discountValue 100 give 950 here and 900 from priceTotal.
     */
    val priceToPay: Long
        get() {
            return activeItems.sumOf { it.price } - (activeDiscount?.discountValue ?: 0L)
        }

    val returnablePackaging: Long
        get() = activeItems
            .filter { it.productType == ProductType.ReturnablePackaging }
            .sumOf { it.price }

    val activeDiscount: ReceiptDiscount?
        get() = discounts.firstOrNull { it.status == Status.Active }

    val priceTotal: Long
        get() = activeItems
            .filter { it.productType == ProductType.Product }
            .sumOf { it.price } - (activeDiscount?.discountValue ?: 0L)

    /**
     * Returns the stored header total rather than recomputing it from items, so it can differ from
     * price or priceToPay if the lists disagree with the header.
     */
    val totalPriceFromReceipt: Long
        get() = totalPrice

    /**
     * Returns null when nothing contributes, otherwise a signed sum where decreases count
     * negative. Unlike the two getters below, it covers every active item type. Example: an item
     * decrease of 200, an item increase of 50 and a receipt decrease of 100 give -250.
     */
    val totalDiscountAndIncreaseSum: Long?
        get() {
            var sum: Long? = null
            activeItems.forEach { item ->
                if (item.discountValue != 0L) {
                    if (item.discountType == DiscountType.Decrease) {
                        sum = sum?.let { it - item.discountValue } ?: -item.discountValue
                    } else if (item.discountType == DiscountType.Increase) {
                        sum = sum?.let { it + item.discountValue } ?: item.discountValue
                    }
                }
            }
            // The receipt-level part uses discount.value, not discountValue as priceToPay does.
            // There is no zero check here, so an active receipt discount of value 0 still turns a
            // null sum into 0.
            activeDiscount?.let { discount ->
                if (discount.discountType == DiscountType.Decrease) {
                    sum = sum?.let { it - discount.value } ?: -discount.value
                } else if (discount.discountType == DiscountType.Increase) {
                    sum = sum?.let { it + discount.value } ?: discount.value
                }
            }
            return sum
        }

    /**
     * Adds decreases as positive amounts and stays null when no active Product item and no active
     * receipt discount carries a non-zero decrease.
     */
    val totalDiscountSum: Long?
        get() {
            var sum: Long? = null
            activeItems
                .filter { it.productType == ProductType.Product }
                .forEach { item ->
                    if (item.discountType == DiscountType.Decrease && item.discountValue != 0L) {
                        sum = sum?.let { it + item.discountValue } ?: item.discountValue
                    }
                }
            // Only the first active discount is considered, because activeDiscount takes
            // firstOrNull.
            activeDiscount?.let { discount ->
                if (discount.value != 0L && discount.discountType == DiscountType.Decrease) {
                    sum = sum?.let { it + discount.value } ?: discount.value
                }
            }
            return sum
        }

    /**
     * Mirrors totalDiscountSum for increases: positive amounts, with null when nothing qualifies.
     */
    val totalIncreaseSum: Long?
        get() {
            var sum: Long? = null
            activeItems
                .filter { it.productType == ProductType.Product }
                .forEach { item ->
                    if (item.discountType == DiscountType.Increase && item.discountValue != 0L) {
                        sum = sum?.let { it + item.discountValue } ?: item.discountValue
                    }
                }
            activeDiscount?.let { discount ->
                if (discount.value != 0L && discount.discountType == DiscountType.Increase) {
                    sum = sum?.let { it + discount.value } ?: discount.value
                }
            }
            return sum
        }

    /**
     * Keys repeat the property names one to one; the child lists and the derived totals are not
     * part of this map.
     */
    override fun getObjectMap(): Map<String, Any?> {
        return mapOf(
            "cashierId" to cashierId,
            "cashierName" to cashierName,
            "currency" to currency,
            "certificateSettingsId" to certificateSettingsId,
            "documentNo" to documentNo,
            "externalId" to externalId,
            "jpkNo" to jpkNo,
            "previousJPK" to previousJPK,
            "previousSign" to previousSign,
            "receiptNo" to receiptNo,
            "taxNumber" to taxNumber,
            "eReceiptEmail" to eReceiptEmail,
            "eReceiptPhone" to eReceiptPhone,
            "exchangeInfo" to exchangeInfo,
            "createdAt" to createdAt,
            "totalPrice" to totalPrice,
            "hash" to hash,
            "sign" to sign,
            "id" to id,
            "printed" to printed,
            "synced" to synced,
            "taxPayerId" to taxPayerId,
            "deviceFiscalId" to deviceFiscalId,
            "deviceNo" to deviceNo,
            "jwsObjectSign" to jwsObjectSign,
            "jwsSign" to jwsSign,
            "backup" to backup,
            "qrCode" to qrCode,
            "lotteryCode" to lotteryCode,
            "transactionNo" to transactionNo,
            "footer" to footer,
            "subjectId" to subjectId,
            "printedOffline" to printedOffline,
            "printedSubtotalOffline" to printedSubtotalOffline
        )
    }

    /**
     * Rebuilt by JPKReceiptUtils on every access from the current state, including the child
     * lists.
     */
    override val dataObject: JSONObject
        get() {
            return JPKReceiptUtils.createOrderJSON(this)
        }

    /**
     * The shipmentTypes argument is not consulted; every call produces the same info object type.
     */
    override fun getJWEObject(shipmentTypes: Set<ShipmentType>): JSONObject {
        return createInfoObject(CRKObjectType.OTHER)
    }

    /**
     * Renders the receipt bitmaps through ReceiptPrint and encodes them as a PNG sized for the
     * given paper size.
     */
    fun getPNGPrint(
        posFiscalApp: POSFiscalApp,
        jpkSettings: JPKSettings,
        subject: Subject,
        fiscalConfig: FiscalConfig,
        printingSize: PaperSize
    ): ByteArrayOutputStream {
        return ReceiptPrint(posFiscalApp, jpkSettings, subject, this, fiscalConfig).getPrintBitmaps()
            .let {
                PrintingUtils.getPNGFile(it, printingSize)
            }
    }

    val isEReceipt: Boolean
        get() = eReceiptEmail != null || eReceiptPhone != null

    val JPKID: String
        get() = JPKUtils.generateJPKID(jpkNo)

    /**
     * Re-signs the stored header fields with the certificate's private key and hashes the result
     * with previousJWSSign when given, else with the stored previousSign. The check can only pass
     * if signing the same string with the same key reproduces the same hex, and if the certificate
     * matches the one used at creation.
     */
    override fun validateHash(
        certificateSettings: CertificateSettings,
        previousJWSSign: String?
    ): Boolean {
        val currentHash = hash
        // A non-null previousJWSSign overrides the stored link, so callers can validate against
        // the previous receipt's signature as currently known.
        val sign = previousJWSSign ?: previousSign
        val newHash = generateSign(
            taxPayerId,
            deviceFiscalId,
            createdAt,
            documentNo,
            totalPrice,
            certificateSettings
        ).let { generateHash(it, sign) }
        return currentHash == newHash
    }

    /**
     * Returns false only when no printer is available. Otherwise it returns true once
     * PrinterService.print returns, whatever that call reports.
     */
    suspend fun print(
        posFiscalApp: POSFiscalApp,
        jpkSettings: JPKSettings,
        subject: Subject,
        fiscalConfig: FiscalConfig,
        reportBitmap: List<PrintingBitmap>,
        startPart: Int = -1
    ): Boolean {
        if (!PrinterService.isAvailable(posFiscalApp))
            return false

        val dbRepository = posFiscalApp.dbRepository
        val printer = dbRepository.getPrinter()
        // Uses the offline bitmap variant for the configured printer, then appends reportBitmap
        // after the receipt so any report prints below it in one job.
        return ReceiptPrint(posFiscalApp, jpkSettings, subject, this, fiscalConfig)
            .getPrintBitmapsForOffline(printer)
            .let { bitmaps ->
                mutableListOf<PrintingBitmap>()
                    .apply { addAll(bitmaps) }
                    .apply { addAll(reportBitmap) }
            }
            .let {
                // startPart is passed through unchanged, with a default of -1, and markPrinted
                // asks PrinterService to flag this id as printed.
                PrinterService.print(
                    app = posFiscalApp,
                    bitmaps = it,
                    printId = id,
                    startPart = startPart,
                    markPrinted = true
                )
            }.let { true }
    }

    /**
     * Same flow as print, but uses getPrintBitmaps without a printer argument and
     * PrinterService.printSynchronous. It still returns true whenever a printer was available.
     */
    suspend fun printSynchronous(
        posFiscalApp: POSFiscalApp,
        jpkSettings: JPKSettings,
        subject: Subject,
        fiscalConfig: FiscalConfig,
        reportBitmap: List<PrintingBitmap>,
        startPart: Int = -1
    ): Boolean {
        if (!PrinterService.isAvailable(posFiscalApp))
            return false

        return ReceiptPrint(posFiscalApp, jpkSettings, subject, this, fiscalConfig)
            .getPrintBitmaps()
            .let { bitmaps ->
                mutableListOf<PrintingBitmap>()
                    .apply { addAll(bitmaps) }
                    .apply { addAll(reportBitmap) }
            }
            .let {
                PrinterService.printSynchronous(
                    app = posFiscalApp,
                    bitmaps = it,
                    printId = id,
                    startPart = startPart,
                    markPrinted = true
                )
            }.let { true }
    }

    /**
     * Joins device id, taxpayer id, fiscal date, quoted receipt number, gross total, tax total and
     * payment form number with ";", including a trailing ";".
     */
    fun generateLotteryQrCode() = buildString {
        append(deviceFiscalId)
        append(";")
        append(taxPayerId)
        append(";")
        append(createdAt.toFiscalDate())
        append(";\"")
        append(receiptNoFormatted)
        append("\";")
        // Amounts have any comma replaced with a dot. The gross total comes from the stored
        // totalPrice, while the tax total is summed from the taxes list.
        append(totalPrice.toPriceFormat().replace(",", "."))
        append(";")
        append(taxPrice.toPriceFormat().replace(",", "."))
        append(";")
        append(paymentType)
        append(";")
    }

    /**
     * Delegates to getPNGPrint with values taken from the container.
     */
    override suspend fun getPrintImage(container: RepositoryPrintImageContainer) =
        getPNGPrint(
            container.posFiscalApp,
            container.jpkSettings,
            container.subject,
            container.fiscalConfig,
            container.printingSize
        )

    /**
     * Appends rather than replaces, so calling this twice on the same receipt duplicates every
     * item, tax, payment and discount.
     */
    fun refreshFromJWE(jweObject: JSONObject) {
        items.addAll(getReceiptItemFromJWE(jweObject))
        taxes.addAll(getReceiptTaxesFromJWE(jweObject))
        payments.addAll(getReceiptPaymentsFromJWE(jweObject))
        discounts.addAll(getReceiptDiscountsFromJWE(jweObject))
    }

    companion object {
        /**
         * This hash links a receipt's sign to the previous one; createReceipt feeds it the
         * previous receipt's jwsObjectSign.
         */
        fun generateHash(sign: String, previousSign: String): String {
            return sign.hashSHA256FromHex(previousSign)
        }

        private fun generateSign(
            taxPayerId: String,
            deviceFiscalId: String,
            createdAt: Date,
            documentNo: Long,
            totalPrice: Long,
            certificateSettings: CertificateSettings
        ): String {
            // Fields are concatenated with no separators in the order taxpayer id, device id,
            // document number, total and date string. The RS256 signature bytes are then
            // hex-encoded from offset 0 over their full length.
            return "$taxPayerId$deviceFiscalId$documentNo$totalPrice${DateUtils.dateToString(createdAt)}".let { signStr ->
                SHAUtils.createSignatureRS256(certificateSettings.privateKeyData, signStr)
            }.let { HexUtil.toHex(0, it, it.size) }
        }

        /**
         * Reads columns by fixed index, so the query must return them in exactly this order.
         * taxNumber sits at index 30, between synced and taxPayerId. Only columns 9 to 12, 30 and
         * 33 are null-checked. Malformed UUID text makes UUID.fromString throw
         * IllegalArgumentException, and the currency string must match a Currency name.
         */
        fun createFromCursor(cursor: Cursor): Receipt {
            // Boolean columns are stored as integers, and any value above zero reads as true.
            return Receipt(
                backup = cursor.getInt(0) > 0,
                cashierId = cursor.getString(1).let { UUID.fromString(it) },
                cashierName = cursor.getString(2),
                certificateSettingsId = cursor.getString(3).let { UUID.fromString(it) },
                createdAt = cursor.getLong(4).let { Date(it) },
                currency = cursor.getString(5).let { Currency.valueOf(it) },
                deviceFiscalId = cursor.getString(6),
                deviceNo = cursor.getString(7),
                documentNo = cursor.getLong(8),
                eReceiptEmail = if (!cursor.isNull(9)) cursor.getString(9) else null,
                eReceiptPhone = if (!cursor.isNull(10)) cursor.getString(10) else null,
                exchangeInfo = if (!cursor.isNull(11)) cursor.getString(11) else null,
                externalId = if (!cursor.isNull(12)) cursor.getString(12) else null,
                taxNumber = if (!cursor.isNull(30)) cursor.getString(30) else null,
                footer = cursor.getString(13),
                hash = cursor.getString(14),
                id = cursor.getString(15).let { UUID.fromString(it) },
                jpkNo = cursor.getLong(16),
                jwsObjectSign = cursor.getString(17),
                jwsSign = cursor.getString(18),
                lotteryCode = cursor.getString(19),
                previousJPK = cursor.getString(20),
                previousSign = cursor.getString(21),
                printed = cursor.getInt(22) > 0,
                printedOffline = cursor.getInt(23) > 0,
                printedSubtotalOffline = cursor.getInt(24) > 0,
                qrCode = cursor.getString(25),
                receiptNo = cursor.getLong(26),
                sign = cursor.getString(27),
                subjectId = cursor.getString(28).let { id -> UUID.fromString(id) },
                synced = cursor.getInt(29) > 0,
                taxPayerId = cursor.getString(31),
                totalPrice = cursor.getLong(32),
                transactionNo = if (!cursor.isNull(33)) cursor.getString(33) else null
            )
        }

        /**
         * Takes the document, receipt and JPK numbers from jpkSettings. With no previousReceipt,
         * both previousJPK and previousSign fall back to the fixed literals below. The child lists
         * are not filled here.
         */
        fun createReceipt(
            draft: Draft,
            previousReceipt: Receipt?,
            totalPrice: Long,
            footer: String,
            jpkSettings: JPKSettings,
            subject: Subject,
            cashier: User,
            fiscalConfig: FiscalConfig,
            certificateSettings: CertificateSettings,
            receiptExchangeInfo: String?
        ): Receipt {
            val createdAt = DateUtils.getCurrentDate()
            val documentNo = jpkSettings.nextDocumentNo
            // Reuses the draft's id, so the receipt and its draft share one identifier.
            val id = draft.id
            val externalId = draft.externalId
            val transactionNo = draft.transactionNo
            // hash is not passed, so the constructor default derives it from the freshly generated
            // sign and the chosen previousSign.
            return Receipt(
                id = id,
                createdAt = createdAt,
                taxPayerId = jpkSettings.taxPayerId,
                deviceFiscalId = jpkSettings.deviceFiscalId,
                deviceNo = fiscalConfig.deviceIdNumber ?: "001",
                receiptNo = jpkSettings.nextReceiptNo,
                jpkNo = jpkSettings.nextJPKNo,
                documentNo = documentNo,
                cashierId = cashier.id,
                cashierName = cashier.initials,
                currency = jpkSettings.currency,
                taxNumber = draft.taxNumber,
                eReceiptEmail = draft.eReceiptEmail,
                eReceiptPhone = draft.eReceiptPhone,
                totalPrice = totalPrice,
                previousJPK = previousReceipt?.JPKID ?: "000000000000000000",
                previousSign = previousReceipt?.jwsObjectSign
                    ?: "0000000000000000000000000000000000000000000000000000000000000000",
                sign = generateSign(
                    jpkSettings.taxPayerId,
                    jpkSettings.deviceFiscalId,
                    createdAt,
                    documentNo,
                    totalPrice,
                    certificateSettings
                ),
                certificateSettingsId = certificateSettings.id,
                subjectId = subject.id,
                externalId = externalId,
                transactionNo = transactionNo,
                footer = footer,
                printedOffline = draft.printedOffline,
                printedSubtotalOffline = draft.printedSubtotalOffline,
                exchangeInfo = receiptExchangeInfo
            )
        }

        /**
         * Header fields come from the JWE payload and from its nested podsum object; ids,
         * signatures, hash, codes and footer come from extraData. Any missing required key makes
         * org.json throw JSONException. The stored HASH is taken as given, not recomputed.
         */
        fun createReceiptFromJWE(
            jweObject: JSONObject,
            jpkSettings: JPKSettings,
            extraData: JSONObject
        ): Receipt {
            val dataObject = jweObject.getJSONObject("podsum")
            // The przelicz array is optional; without it exchangeInfo stays null.
            val exchangeInfo = if (jweObject.has("przelicz")) {
                ReceiptExchangeInfo.fromJWE(jweObject.getJSONArray("przelicz"))?.toJson().toString()
            } else null

            // If the sale date string cannot be parsed, the current date is used instead.
            // externalId and transactionNo are always null, and both offline print flags are
            // always false on this path.
            return Receipt(
                id = UUID.fromString(extraData.getString("id")),
                createdAt = DateUtils.stringToDate(jweObject.getString("zakSprzed")) ?: DateUtils.getCurrentDate(),
                taxPayerId = jpkSettings.taxPayerId,
                deviceFiscalId = jpkSettings.deviceFiscalId,
                deviceNo = jweObject.getString("nrKasy"),
                receiptNo = jweObject.getLong("nrParag"),
                jpkNo = jweObject.getLong("JPKID"),
                documentNo = jweObject.getLong("nrDok"),
                cashierId = UUID.fromString(extraData.getString("cashier_id")),
                cashierName = jweObject.getString("kasjer"),
                currency = dataObject.getString("waluta").let { Currency.valueOf(it) },
                taxNumber = if (jweObject.has("NIP")) jweObject.getString("NIP") else null,
                eReceiptEmail = if (extraData.has("eReceiptEmail")) extraData.getString("eReceiptEmail") else null,
                eReceiptPhone = if (extraData.has("eReceiptPhone")) extraData.getString("eReceiptPhone") else null,
                totalPrice = dataObject.getLong("sumaBrutto"),
                previousJPK = extraData.getString("previousJPK"),
                previousSign = extraData.getString("previousSIGN"),
                sign = extraData.getString("SIGN"),
                certificateSettingsId = UUID.fromString(extraData.getString("certificate_settings_id")),
                subjectId = UUID.fromString(extraData.getString("subject_id")),
                qrCode = extraData.getString("kodWeryfikujacy"),
                lotteryCode = extraData.getString("kodLoteryjny"),
                externalId = null,
                transactionNo = null,
                footer = extraData.getString("stopka"),
                printedOffline = false,
                printedSubtotalOffline = false,
                exchangeInfo = exchangeInfo,
                hash = extraData.getString("HASH")
            ).apply {
                // Fills the four child lists from the same payload, which is the only factory here
                // that returns a receipt with populated lists.
                refreshFromJWE(jweObject)
            }
        }
    }
}
