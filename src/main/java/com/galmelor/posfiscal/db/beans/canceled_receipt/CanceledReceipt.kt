/*
 * Holds one canceled receipt as a signed, hash-chained record. Each record's hash covers its RSA
 * signature and the previous receipt's hash, and the previous receipt's JPKID is stored with it.
 * Line items, taxes and discounts live in three child lists. The totals and the repository JSON
 * are derived from those lists on every read. Instances come from a draft (createReceipt), a
 * database row (createFromCursor) or a parsed JWE object (createReceiptFromJWE); only the JWE path
 * fills the child lists itself. The same record is then exported as JSON, rendered to PNG or
 * printed together with report bitmaps.
 */
package com.galmelor.posfiscal.db.beans.canceled_receipt

import android.database.Cursor

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.RepositoryJSONObject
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
import com.galmelor.posfiscal.printing.printouts.CanceledReceiptPrint
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.printing.utils.PrintingUtils
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.crk.CRKObjectType
import com.galmelor.posfiscal.utils.crk.ShipmentType
import com.galmelor.posfiscal.utils.extensions.getReceiptDiscountsFromJWE
import com.galmelor.posfiscal.utils.extensions.getReceiptItemFromJWE
import com.galmelor.posfiscal.utils.extensions.getReceiptTaxesFromJWE
import com.galmelor.posfiscal.utils.extensions.hashSHA256FromHex
import com.galmelor.posfiscal.utils.extensions.toNonLocalizedQuantityFormat
import com.galmelor.posfiscal.utils.extensions.toPercentFormat
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.jwe.JPKUtils
import com.galmelor.posfiscal.utils.jwe.SHAUtils

import java.util.Date
import java.util.Locale
import java.util.UUID

import org.json.JSONArray
import org.json.JSONObject

import app.printing.status.HexUtil

/**
 * When no hash is passed, the default computes it from sign and previousHash, so those two must be
 * final before construction. The cursor and JWE paths pass the stored hash instead, and no
 * recomputation happens there.
 */
class CanceledReceipt(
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
    val totalPrice: Long,
    val sign: String,
    val previousJPK: String,
    val previousHash: String?,
    val certificateSettingsId: UUID,
    val subjectId: UUID,
    val printedOffline: Boolean,
    val printedSubtotalOffline: Boolean,
    synced: Boolean = false,
    printed: Boolean = false,
    backup: Boolean = false,
    hash: String = generateHash(sign, previousHash)
) : SyncBean(id, createdAt, jpkNo, synced, backup, printed, hash), RepositoryJSONObject, RepositoryPrintImage {

    /**
     * The three child lists start empty and are not part of getObjectMap or the cursor row. Every
     * derived total reads 0 or empty until refreshFromJWE or other code fills them.
     */
    val items: MutableList<CanceledReceiptItem> = mutableListOf()
    val taxes: MutableList<CanceledReceiptTax> = mutableListOf()
    val discounts: MutableList<CanceledReceiptDiscount> = mutableListOf()

    /**
     * createReceipt copies this value into the next receipt's previousJPK, which links receipts
     * into a chain.
     */
    val JPKID: String
        get() = JPKUtils.generateJPKID(jpkNo)

    /**
     * Pads to at least seven digits, so receiptNo 42 gives "0000042". Locale.US keeps the digits
     * ASCII whatever the device locale is.
     */
    val receiptNoText: String
        get() = String.format(locale = Locale.US, format = "%07d", this.receiptNo)

    val documentNoText: String
        get() = String.format(locale = Locale.US, format = "%07d", this.documentNo)

    /**
     * Sums every item regardless of status or product type, unlike the price totals below, which
     * use only active items.
     */
    val netPrice: Long
        get() = this.items.sumOf { it.netPrice }

    /**
     * Returns null when nothing contributes, so the caller can omit the field. Example: active
     * product items with Decrease 200 and Increase 50, plus an active Decrease discount of 100.
     * The sum goes -200, then -150, then -250.
     */
    private val totalDiscountAndIncreaseSum: Long?
        get() {
            var sum: Long? = null
            activeItems.filter {
                it.productType == ProductType.Product
            }.forEach {
                // Skipping zero discounts keeps sum null when no item really has one. A Deposit or
                // other type also leaves sum unchanged.
                if (it.discountValue == 0L) return@forEach
                sum = when (it.discountType) {
                    DiscountType.Decrease -> sum?.minus(it.discountValue) ?: -it.discountValue
                    DiscountType.Increase -> sum?.plus(it.discountValue) ?: +it.discountValue
                    else -> sum
                }
            }

            // The receipt-level discount uses its value field here, while priceTotal and
            // priceToPay subtract discountValue.
            activeDiscount?.let {
                sum = when (it.discountType) {
                    DiscountType.Decrease -> {
                        sum?.minus(it.value)
                            ?: -it.value
                    }
                    DiscountType.Increase -> sum?.plus(it.value) ?: +it.value
                    else -> sum
                }
            }
            return sum
        }

    /**
     * Active means Status.Active; Storno items are excluded from every total built on this list.
     */
    private val activeItems: List<CanceledReceiptItem>
        get() {
            return this.items.filter { it.status == Status.Active }
        }

    /**
     * Only the first active discount is used; any further active discounts do not affect the
     * totals.
     */
    val activeDiscount: CanceledReceiptDiscount?
        get() = this.discounts.find { it.status == Status.Active }

    /**
     * Counts active Product items only and subtracts the active discount's discountValue. Example:
     * prices 1000 and 500 with discountValue 150 give 1350.
     */
    val priceTotal: Long
        get() {
            val ticketPrice = activeItems.filter { it.productType == ProductType.Product }.sumOf { it.price }
            val sum = activeDiscount?.let {
                ticketPrice - (it.discountValue)
            } ?: ticketPrice
            return sum
        }

    val price: Long
        get() {
            val sum = activeItems.filter { it.productType == ProductType.Product }.sumOf { it.price }
            return sum
        }

    /**
     * Includes items of every status, so storno'd packaging still counts.
     */
    val returnablePackaging: Long
        get() {
            return this.items.filter { it.productType == ProductType.ReturnablePackaging }.sumOf { it.price }
        }

    /**
     * Unlike priceTotal, this sums active items of every product type, so returnable packaging is
     * part of the amount written as zaplZwrot.
     */
    private val priceToPay: Long
        get() {
            val ticketPrice = activeItems.sumOf { it.price }
            return ticketPrice - (activeDiscount?.discountValue ?: 0L)
        }

    val taxPrice: Long
        get() {
            // Adds up the tax lines as stored; they are not recomputed from the items.
            return taxes.sumOf { it.taxValue }
        }

    val taxesText: String
        get() {
            // Builds one line per tax entry, separated by newlines. The rate is divided by 100.0
            // before formatting, so a stored 2300 is passed as 23.0. Free taxes print "ZW" in
            // place of a rate.
            val text = StringBuilder()
            taxes.forEach {
                if (text.isNotEmpty()) text.append("\n")
                text.append("KWOTA PTU")
                text.append(" ")
                text.append(it.code)
                text.append(" ")
                text.append(if (it.free) "ZW" else (it.rate / 100.0).toPercentFormat())
                text.append(" ")
                text.append("-")
                text.append(" ")
                text.append(it.taxValue.toPriceFormat())
            }
            return text.toString()
        }

    /**
     * Joins product items of every status with ", ". The tax code is appended straight after the
     * formatted price, with no separator.
     */
    val products: String
        get() {
            val text = StringBuilder()
            items.filter { it.productType == ProductType.Product }.forEach {
                if (text.isNotEmpty()) text.append(", ")
                text.append(it.name)
                text.append(" ")
                text.append(it.price.toPriceFormat())
                text.append(it.taxCode)
            }
            return text.toString()
        }

    /**
     * Rebuilt on every access, so changes to the child lists show up on the next read.
     */
    override val dataObject: JSONObject
        get() {
            return createCanceledReceiptJSON()
        }

    /**
     * Flat persisted fields only, with no child lists or derived totals. The keys must match what
     * the repository layer expects.
     */
    override fun getObjectMap(): Map<String, Any?> {
            return mapOf(
                "cashierId" to cashierId,
                "cashierName" to cashierName,
                "certificateSettingsId" to certificateSettingsId,
                "taxPayerId" to taxPayerId,
                "previousJPK" to previousJPK,
                "previousHash" to previousHash,
                "deviceFiscalId" to deviceFiscalId,
                "deviceNo" to deviceNo,
                "currency" to currency,
                "documentNo" to documentNo,
                "jpkNo" to jpkNo,
                "totalPrice" to totalPrice,
                "receiptNo" to receiptNo,
                "taxNumber" to taxNumber,
                "createdAt" to createdAt,
                "hash" to hash,
                "sign" to sign,
                "id" to id,
                "printed" to printed,
                "synced" to synced,
                "backup" to backup,
                "subjectId" to subjectId,
                "printedOffline" to printedOffline,
                "printedSubtotalOffline" to printedSubtotalOffline
            )
        }

    /**
     * Returns the stored total fixed at creation, not a value recomputed from the items.
     */
    val totalPriceFromReceipt: Long
        get() {
            return totalPrice
        }

    private fun createCanceledReceiptJSON(): JSONObject {
        val JSON = JSONObject()

        // JPKID is written as the raw jpkNo number, not the formatted JPKID property.
        JSON.put("pamiecChr", 1)
        JSON.put("JPKID", jpkNo)
        JSON.put("nrDok", documentNo)
        JSON.put("nrParag", receiptNo)
        JSON.put("zakSprzed", DateUtils.dateToString(createdAt))

        //prepare total
        val total = JSONObject()
        //fill total
        total.put("zaplZwrot", priceToPay)
        //push total to receipt
        JSON.put("total", total)

        //**************************************************
        //prepare sum
        val sum = JSONObject()
        //fill sum
        sum.put("waluta", currency)
        // sumaBrutto carries priceTotal; createReceiptFromJWE reads this field back into
        // totalPrice.
        sum.put("sumaBrutto", priceTotal)
        sum.put("sumaPod", taxPrice)
        //add all discounts and increases
        totalDiscountAndIncreaseSum?.let {
            // sumaOpust appears only when totalDiscountAndIncreaseSum is non-null, meaning at
            // least one discount or increase applied.
            sum.put("sumaOpust", it)
        }
        //prepare taxes
        val stPTU = JSONArray()
        // Each tax entry produces one stPTU entry and one net-price entry, so the two arrays
        // always have the same length.
        val netPrices = JSONArray()
        //iterate over taxes
        taxes.forEach {
            //prepare object
            val taxData = JSONObject()
            //fill tax
            taxData.put("id", it.code)
            // wart is either the string "ZW" or the numeric rate, so readers of this JSON must
            // accept both types.
            taxData.put("wart", if(it.free) "ZW" else it.rate)
            //push tax to list
            stPTU.put(taxData)

            //prepare net price
            val netPriceData = JSONObject()
            //fill net price
            netPriceData.put("idStPTU", it.code)
            netPriceData.put("vat", it.taxValue)
            netPriceData.put("brutto", it.totalValue)
            //push net price data to list
            netPrices.put(netPriceData)
        }

        // The whole podsum block, including sumaOpust, is attached only when there is at least one
        // tax entry.
        if(netPrices.length() > 0) {
            //push net prices to sum
            sum.put("sumaNetto", netPrices)

            //push sum to receipt
            JSON.put("podsum", sum)
        }

        //push taxes to receipt
        if(stPTU.length() > 0) JSON.put("stPTU", stPTU)

        //prepare positions
        val items = JSONArray()
        //fill positions with products
        this.items.filter { it.productType == ProductType.Product }.forEach {
            //prepare position
            val position = JSONObject()
            //prepare item
            val item = JSONObject()
            //fill new item data
            item.put("nazwa", it.name)
            // Deposit items report their pre-discount price as brutto; every other item reports
            // its final price.
            when (it.discountType) {
                DiscountType.Deposit -> {
                    item.put(
                        "brutto",
                        it.priceBeforeDiscount
                    )
                }
                else -> item.put(
                    "brutto",
                    it.price
                )
            }
            item.put("cena", it.singlePrice)
            item.put(
                "ilosc",
                it.quantity.toNonLocalizedQuantityFormat()
            )
            item.put("idStPTU", it.taxCode)
            // oper marks storno'd positions, which are still written out rather than skipped.
            item.put("oper", it.status == Status.Storno)
            when (it.discountType) {
                DiscountType.Decrease -> {
                    //prepare discount data
                    val discountData = JSONObject()
                    //fill discount data
                    discountData.put("opis", "2")
                    // The sign flips twice. For discountValue 200, an active item writes -200 and
                    // a Storno item writes 200.
                    discountData.put("wart", ((if (it.status == Status.Storno) -1L else 1L) * -1L) * (it.discountValue))
                    //push discount data object
                    item.put("rabat", discountData)
                }
                DiscountType.Increase -> {
                    //prepare discount data
                    val discountData = JSONObject()
                    //fill discount data
                    discountData.put("opis", "3")
                    // Increases keep the sign for active items and negate it for storno, so 50
                    // becomes 50 or -50.
                    discountData.put("wart", (if (it.status == Status.Storno) -1L else 1L) * (it.discountValue))
                    //push discount data object
                    item.put("rabat", discountData)
                }
                // The zal entry is put into the array before this product's own position, so each
                // deposit settlement comes just ahead of its item.
                DiscountType.Deposit -> {
                    //prepare deposit data
                    val depositData = JSONObject()
                    val depositItem = JSONObject()
                    //fill deposit data
                    depositItem.put("oper", it.status == Status.Storno)
                    depositItem.put(
                        "opis",
                        "Rozliczenie zaliczki: " + it.name
                    )
                    // suma is written only for a positive price; zero or negative prices leave it
                    // out.
                    if (it.price > 0L) depositItem.put("suma", it.price)
                    depositItem.put("idStPTU", it.taxCode)
                    depositItem.put("wart", it.discountValue)
                    depositData.put("zal", depositItem)
                    //push deposit to receipt
                    items.put(depositData)
                }
                else -> {}
            }

            //push item to position
            position.put("towar", item)
            //push position to receipt
            items.put(position)
        }

        //push positions to receipt
        if(items.length() > 0) JSON.put("pozycja", items)

        //Add discounts and increases
        this.discounts.forEach {
            //if its one of these types
            if (it.discountType == DiscountType.Decrease || it.discountType == DiscountType.Increase) {
                //prepare discount position
                val position = JSONObject()
                //prepare discount
                val discount = JSONObject()
                //fill discount data
                if (it.discountType == DiscountType.Decrease) {
                    // Receipt-level discounts are added after all product positions. They land in
                    // the same array, which was attached to pozycja by reference, so they still
                    // appear there.
                    discount.put("opis", "1")
                } else {
                    discount.put("opis", "3")
                }
                // Storno discounts invert the active signs: a Decrease of 100 writes 100 with oper
                // true, and an Increase writes -100.
                if (it.status == Status.Storno) {
                    val factor = if (it.discountType == DiscountType.Decrease) 1 else -1
                    discount.put("wart", (factor) * (it.value))
                    discount.put("oper", true)
                } else {
                    val factor = if (it.discountType == DiscountType.Decrease) -1 else 1
                    discount.put("wart", (factor) * (it.value))
                    discount.put("oper", false)
                }
                // The discount's taxes collection is wrapped as a JSON array.
                discount.put("wartWgPTU", JSONArray(it.taxes))
                //push discount to position
                position.put("rabat", discount)

                //push discount to receipt
                items.put(position)
            }
        }

        //push [NIP] to receipt
        taxNumber?.let {
            // NIP is written only when the receipt has a tax number.
            JSON.put("NIP", taxNumber)
        }

        //sign receipt
        //prepare signature object
        val signatureObject = JSONObject()
        //fill signature object
        signatureObject.put("RSA", sign)
        // The signature block carries the RSA sign, this receipt's chained hash and the previous
        // receipt's JPKID.
        signatureObject.put("SHA", hash)
        signatureObject.put("JPK", previousJPK)

        //push signature object to receipt
        JSON.put("podpis", signatureObject)

        return JSON
    }

    /**
     * A PA shipment gets the full receipt JSON under paragAnul; any other shipment gets only the
     * inherited info object.
     */
    override fun getJWEObject(shipmentTypes: Set<ShipmentType>): JSONObject {
        return if (shipmentTypes.contains(ShipmentType.PA)) {
            JSONObject().apply {
                put("paragAnul", createCanceledReceiptJSON())
            }
        } else {
            createInfoObject(CRKObjectType.CANCELED_RECEIPT)
        }
    }

    override suspend fun getPrintImage(container: RepositoryPrintImageContainer): Any? {

        // Renders the same printout used for paper output to bitmaps, then packs them as PNG at
        // the container's printing size.
        return PrintingUtils.getPNGFile(CanceledReceiptPrint(container.posFiscalApp, container.subject, this, container.fiscalConfig).printBitmaps, container.printingSize)
    }

    /**
     * Refresh items, taxes and discounts of canceled receipt from JWE Object
     */
    fun refreshFromJWE(jweObject: JSONObject) {
        //refresh items, taxes and discounts
        items.addAll(getReceiptItemFromJWE(jweObject))
        // Appends without clearing, so a second call on the same instance duplicates items, taxes
        // and discounts.
        taxes.addAll(getReceiptTaxesFromJWE(jweObject))
        discounts.addAll(getReceiptDiscountsFromJWE(jweObject))
    }

    /**
     * Print canceled receipt together with report bitmaps
     */
    suspend fun print(posFiscalApp: POSFiscalApp, subject: Subject, fiscalConfig: FiscalConfig, reportBitmap: List<PrintingBitmap>, startPart: Int) {
        //check if printer is available
        if (!PrinterService.isAvailable(posFiscalApp)) return

        //get printer
        val printer = posFiscalApp.dbRepository.getPrinter()

        //prepare printable data
        val printingData = CanceledReceiptPrint(posFiscalApp, subject, this, fiscalConfig).getPrintBitmapsForOffline(printer)

        //prepare bitmap array
        val bitmaps = ArrayList<PrintingBitmap>()
        //add all items
        bitmaps.addAll(printingData)
        // Receipt bitmaps come first, then the report bitmaps. The whole list is sent in one print
        // job tagged with this receipt's id and startPart. If no printer is available the method
        // returns without printing.
        bitmaps.addAll(reportBitmap)

        //print receipt
        PrinterService.print(posFiscalApp, bitmaps, this.id, startPart, true)
    }

    companion object {
        /**
         * Create special hash
         * hash = sign + previousHash
         *
         * @param sign - signature
         * @param previousHash - previous hash code
         *
         * @return SHA-256 hash
         */
        fun generateHash(sign: String, previousHash: String?): String {
            // With a previous hash, the sign is hashed together with it, chaining this receipt to
            // the last one. The first receipt, with no predecessor, hashes the sign alone.
            return previousHash?.let { sign.hashSHA256FromHex(it) } ?: sign.hashSHA256FromHex()
        }

        /**
         * Generate special sign
         * sign = taxPayerId + deviceFiscalId + documentNo + totalPrice + createdAt
         *
         * @param taxPayerId - tax payer id
         * @param deviceFiscalId - device fiscal id
         * @param documentNo - document number
         * @param totalPrice - total price
         * @param createdAt - created at
         * @param certificateSettings - certificate settings
         *
         * @return encoded RS256 signature
         */
        private fun generateSign(taxPayerId: String, deviceFiscalId: String, createdAt: Date, documentNo: Long, totalPrice: Long, certificateSettings: CertificateSettings): String {
            //build data to sign
            val JWSSign = "$taxPayerId$deviceFiscalId$documentNo$totalPrice${DateUtils.dateToString(createdAt)}"
            CanceledReceipt::class.simpleName
            // The signed string concatenates taxPayerId, deviceFiscalId, documentNo, totalPrice
            // and the formatted date in that order, which differs from the parameter order. The
            // RS256 signature bytes are then hex-encoded over their full length.
            val signature = SHAUtils.createSignatureRS256(certificateSettings.privateKeyData, JWSSign)
            return HexUtil.toHex(0, signature, signature.size)
        }

        /**
         * Create new canceled receipt
         * take JPKID of previous canceled receipt
         * calculate JWS signature from [taxPayerId, deviceFiscalId, documentNo, totalPrice, createdAt]
         * calculate hash from JWS signature and [previousHash]
         *
         * @param createdAt - date of creation of object
         * @param draft - receipt draft
         * @param totalPrice - total price of receipt
         * @param previousCanceledReceipt - last canceled receipt added to database
         * @param cashier - current cashier
         * @param fiscalConfig - current fiscal config for device
         * @param jpkSettings - jpk settings
         * @param subject - current selected subject
         * @param certificateSettings - current selected certificate settings
         *
         * @return [CanceledReceipt]
         */
        fun createReceipt(createdAt: Date, draft: Draft, totalPrice: Long, previousCanceledReceipt: CanceledReceipt?, cashier: User, fiscalConfig: FiscalConfig, jpkSettings: JPKSettings, subject: Subject, certificateSettings: CertificateSettings): CanceledReceipt {
            // documentNo is read once and used both for the signature and the stored field, so the
            // two always agree.
            val documentNo = jpkSettings.nextDocumentNo
            val sign = generateSign(jpkSettings.taxPayerId, jpkSettings.deviceFiscalId, createdAt, documentNo, totalPrice, certificateSettings)
            // Only the tax number and offline flags are taken from the draft; the child lists
            // start empty. When no previous canceled receipt exists, previousHash is null and
            // previousJPK falls back to a fixed default.
            val canceledReceipt = CanceledReceipt(
                id = UUID.randomUUID(),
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
                totalPrice = totalPrice,
                sign = sign,
                previousHash = previousCanceledReceipt?.hash,
                certificateSettingsId = certificateSettings.id,
                subjectId = subject.id,
                previousJPK = previousCanceledReceipt?.JPKID ?: "000000000000000000",
                printedOffline = draft.printedOffline,
                printedSubtotalOffline = draft.printedSubtotalOffline
            )

            return canceledReceipt
        }

        /**
         * Create canceled_receipt bean from cursor
         *
         * @param cursor - database query cursor
         *
         * @return [CanceledReceipt]
         */
        fun createFromCursor(cursor: Cursor): CanceledReceipt {
            // Columns are read by fixed index, so the query must return them in exactly this
            // order. Booleans are stored as integers, where any value above 0 means true.
            // previousHash and taxNumber are the only nullable columns. Currency.valueOf throws if
            // the stored name does not match an enum constant.
            return CanceledReceipt(
                backup = cursor.getInt(0) > 0,
                cashierId = UUID.fromString(cursor.getString(1)),
                cashierName = cursor.getString(2),
                certificateSettingsId = UUID.fromString(cursor.getString(3)),
                createdAt = Date(cursor.getLong(4)),
                currency = Currency.valueOf(cursor.getString(5)),
                deviceFiscalId = cursor.getString(6),
                deviceNo = cursor.getString(7),
                documentNo = cursor.getLong(8),
                hash = cursor.getString(9),
                id = UUID.fromString(cursor.getString(10)),
                jpkNo = cursor.getLong(11),
                previousHash = if (cursor.isNull(12)) null else cursor.getString(12),
                previousJPK = cursor.getString(13),
                printed = cursor.getInt(14) > 0,
                printedOffline = cursor.getInt(15) > 0,
                printedSubtotalOffline = cursor.getInt(16) > 0,
                receiptNo = cursor.getLong(17),
                sign = cursor.getString(18),
                subjectId = UUID.fromString(cursor.getString(19)),
                synced = cursor.getInt(20) > 0,
                taxNumber = if (cursor.isNull(21)) null else cursor.getString(21),
                taxPayerId = cursor.getString(22),
                totalPrice = cursor.getLong(23)
            )
        }

        /**
         * Create canceled receipt bean from jwe object
         *
         * @param jweObject - jwe message parsed to json object
         * @param jpkSettings - jpk settings
         * @param extraData - extra data with id's and cashier name
         *
         * @return [CanceledReceipt]
         */
        fun createReceiptFromJWE(jweObject: JSONObject, jpkSettings: JPKSettings, extraData: JSONObject): CanceledReceipt {
            //retrieve signature and summary objects
            val signature = jweObject.getJSONObject("podpis")
            // getJSONObject throws if podpis or podsum is missing, so a JWE object without a
            // summary cannot be imported.
            val summary = jweObject.getJSONObject("podsum")

            // An unparsable zakSprzed falls back to the current date. The hash is taken from SHA
            // as is, so no recomputation happens here. deviceNo, previousHash and both offline
            // flags are not carried in the JWE object and get fixed values.
            val canceledReceipt = CanceledReceipt(
                id = UUID.fromString(extraData.getString("id")),
                createdAt = DateUtils.stringToDate(jweObject.getString("zakSprzed")) ?: DateUtils.currentDate,
                taxPayerId = jpkSettings.taxPayerId,
                deviceFiscalId = jpkSettings.deviceFiscalId,
                deviceNo = "",
                receiptNo = jweObject.getLong("nrParag"),
                jpkNo = jweObject.getLong("JPKID"),
                documentNo = jweObject.getLong("nrDok"),
                cashierId = UUID.fromString(extraData.getString("cashier_id")),
                cashierName = extraData.getString("kasjer"),
                currency = Currency.valueOf(summary.getString("waluta")),
                taxNumber = if (jweObject.has("NIP")) jweObject.getString("NIP") else null,
                totalPrice = summary.getLong("sumaBrutto"),
                sign = signature.getString("RSA"),
                certificateSettingsId = UUID.fromString(extraData.getString("certificate_settings_id")),
                subjectId = UUID.fromString(extraData.getString("subject_id")),
                printedOffline = false,
                printedSubtotalOffline = false,
                previousJPK = signature.getString("JPK"),
                previousHash = "",
                hash = signature.getString("SHA")
            )

            //refresh data with jwe object
            canceledReceipt.refreshFromJWE(jweObject)

            return canceledReceipt
        }
    }

    /**
     * Recomputes the RS256 signature from the stored fields and re-derives the chained hash. RS256
     * signing is deterministic, so a matching hash means the fields, key and previous hash are all
     * unchanged. A non-null previousJWSSign replaces the stored previousHash in that check.
     */
    override fun validateHash(certificateSettings: CertificateSettings, previousJWSSign: String?): Boolean {
        //check hash
        return hash == generateHash(sign = generateSign(this.taxPayerId, this.deviceFiscalId, this.createdAt, this.documentNo, this.totalPrice, certificateSettings), previousHash = previousJWSSign ?: this.previousHash)
    }
}
