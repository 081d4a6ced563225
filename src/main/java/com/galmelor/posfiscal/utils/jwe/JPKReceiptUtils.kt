/*
 * Builds the JSON body of one fiscal receipt and the signed QR string that goes with it.
 * createReceiptJWE nests a short header, the subject block from JPKUtils and the receipt body from
 * createOrderJSON under "dokument". createReceiptHeaderJSON is a separate, fuller header that
 * links back to the previous document through its hash and JPKID. createOrderJSON reads a single
 * Receipt and writes taxes, product and deposit lines, returnable packaging, basket-level
 * discounts, payments and change, leaving out empty sections. generateQrCode uses
 * JPKUtils.generateJPKID and packs a hash, the device ID, the JPKID and the time into bytes,
 * followed by an HMAC signature.
 */
package com.galmelor.posfiscal.utils.jwe

import org.bouncycastle.util.encoders.Hex
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.SharedKey
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.hashSHA256
import com.galmelor.posfiscal.utils.extensions.roundCurrency
import com.galmelor.posfiscal.utils.extensions.toNonLocalizedQuantityFormat

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.nio.ByteBuffer
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Date
import kotlin.math.absoluteValue

object JPKReceiptUtils {

    /*
        ================
        === CREATION ===
        ================
     */

    // Format a long number as a 16-character hex string (with 0 prefixes)
    private fun convertTo16ByteArray(number: Long): String {
        // The padding comes from printing the integer 0 with a zero-padded width equal to the
        // missing hex digits. For example, 255 gives hex "ff" of length 2, so the format is
        // "%014d%s" and the result is fourteen zeros followed by "ff".
        return String.format("%0${16 - java.lang.Long.toHexString(number).length}d%s", 0, java.lang.Long.toHexString(number))
    }

    // Create simple header for a receipt
    @Throws(JSONException::class)
    private fun createReceiptSimpleHeaderJSON(receipt: Receipt) = JSONObject().apply {

        // Same version string as createReceiptHeaderJSON, but this header carries only the version
        // and the date, with no JPKID or previous-document reference.
        put("wersja", "JPK_KASA_PARAGON_v1-0")
        put("dataJPK", DateUtils.dateToString(receipt.createdAt))
    }

    // Create JSON for receipt
    @Throws(JSONException::class)
    fun createOrderJSON(receipt: Receipt) = JSONObject().apply {
        // Order
        put("pamiecChr", 1)
        // The raw jpkNo goes here, while createReceiptHeaderJSON writes the formatted value from
        // JPKUtils.generateJPKID.
        put("JPKID", receipt.jpkNo)
        put("nrDok", receipt.documentNo)
        put("nrParag", receipt.receiptNo)
        put("zakSprzed", DateUtils.dateToString(receipt.createdAt))
        put("nrKasy", receipt.deviceNo)
        put("kasjer", receipt.cashierName)

        // Total
        val total = JSONObject()
        // priceToPay is written with its sign, so it is negative when change is due; the change
        // entry near the end of this method relies on that sign.
        total.put("zaplZwrot", receipt.priceToPay)
        put("total", total)

        // Summary
        val sum = JSONObject()
        sum.put("waluta", receipt.currency)
        sum.put("sumaBrutto", receipt.priceTotal)
        sum.put("sumaPod", receipt.taxPrice)
        // The key is added only when the sum is non-null, so a receipt without discounts or
        // increases has no such field.
        receipt.totalDiscountAndIncreaseSum?.let {
            sum.put("sumaOpust", it)
        }

        // Taxes
        val taxArray = JSONArray()
        val netTaxArray = JSONArray()
        // Each tax feeds two arrays: the rate list (stPTU) and the per-rate VAT and gross sums
        // (sumaNetto inside podsum). A tax-free rate writes "ZW" in place of the numeric rate.
        receipt.taxes.forEach {
            val tax = JSONObject()
            tax.put("id", it.code)
            tax.put("wart", if (it.free) "ZW" else it.rate)
            taxArray.put(tax)

            val netTax = JSONObject()
            netTax.put("idStPTU", it.code)
            netTax.put("vat", it.taxValue)
            netTax.put("brutto", it.totalValue)
            netTaxArray.put(netTax)
        }
        sum.put("sumaNetto", netTaxArray)
        put("podsum", sum)
        put("stPTU", taxArray)

        // Items
        val itemsArray = JSONArray()
        // Only ProductType.Product items become lines here; returnable packaging is handled in its
        // own loop below, and items of any other type are not written.
        receipt.items
                .filter { it.productType == ProductType.Product }.forEach {
                    val product = JSONObject()

                    // Item
                    val item = JSONObject()
                    item.put("nazwa", it.name)
                    item.put("brutto", it.price)
                    item.put("cena", it.singlePrice)
                    item.put("ilosc", it.quantity.toNonLocalizedQuantityFormat())
                    item.put("idStPTU", it.taxCode)
                    // A storno line keeps its positive amounts and is marked only by oper = true.
                    item.put("oper", it.status == Status.Storno)

                    // Item as child
                    when (it.discountType) {
                        DiscountType.None -> {
                            product.put("towar", item)
                            itemsArray.put(product)
                        }
                        DiscountType.Decrease -> {
                            val discount = JSONObject()
                            discount.put("opis", "2")
                            // A decrease is negative on an active line and flips sign on a storno
                            // line: a discountValue of 500 gives -500 when active and 500 when
                            // cancelled.
                            discount.put("wart", -1L * (if (it.status == Status.Storno) -1L else 1L) * it.discountValue)
                            item.put("rabat", discount)

                            product.put("towar", item)
                            itemsArray.put(product)
                        }
                        DiscountType.Increase -> {
                            val increase = JSONObject()
                            increase.put("opis", "3")
                            // An increase is the mirror of a decrease: 500 when active and -500 on
                            // a storno line.
                            increase.put("wart", (if (it.status == Status.Storno) -1L else 1L) * it.discountValue)
                            item.put("rabat", increase)

                            product.put("towar", item)
                            itemsArray.put(product)
                        }
                        DiscountType.Deposit -> {
                            // For a deposit the line shows the price before the deposit is
                            // deducted, and the deduction follows as its own "zal" entry.
                            item.put("brutto", it.priceBeforeDiscount)
                            product.put("towar", item)
                            itemsArray.put(product)

                            // Discount amount
                            val discount = JSONObject()
                            discount.put("oper", it.status == Status.Storno)
                            discount.put("opis", "Rozliczenie zaliczki: " + it.name)
                            // The deposit total is written only for a positive price; a price of
                            // zero or below leaves "suma" out.
                            it.price.takeIf { price -> price > 0L }?.let { price ->
                                discount.put("suma", price)
                            }
                            discount.put("idStPTU", it.taxCode)
                            discount.put("wart", it.discountValue)

                            // Deposit
                            val deposit = JSONObject()
                            deposit.put("zal", discount)
                            // The deposit entry is a sibling placed right after its product in the
                            // same array, not nested inside it.
                            itemsArray.put(deposit)
                        }
                    }
                }
        // The array is attached here, before the basket-discount loop below adds to it, so those
        // entries reach the output through the same array instance, and only when at least one
        // product or deposit entry has attached it.
        if (itemsArray.length() > 0) {
            put("pozycja", itemsArray)
        }

        // Returnable packaging
        val optakArray = JSONArray()
        receipt.items
                .filter { it.productType == ProductType.ReturnablePackaging }
                .forEach {
                    // Only active packaging is listed; storno packaging is dropped from daneOpak,
                    // while "wart" still takes receipt.returnablePackaging.
                    if(it.status == Status.Active) {
                        val optak = JSONObject()
                        optak.put("nazwa", it.name)

                        // A whole quantity is shown as the unit price times the count, for example
                        // 3.0 gives ilosc 3. A fractional quantity such as 0.5 is shown as one
                        // unit at the full line price.
                        if (it.quantity == Math.floor(it.quantity)) {       // If we have an int number (1, 2, 3....)
                            optak.put("cena", it.singlePrice)
                            optak.put("ilosc", it.quantity.toInt())
                        } else {
                            optak.put("cena", it.price)
                            optak.put("ilosc", 1)
                        }

                        optakArray.put(optak)
                    }
                }
        if (optakArray.length() > 0) {
            val opak: JSONObject = JSONObject()
            opak.put("daneOpak", optakArray)
            opak.put("wart", receipt.returnablePackaging)
            put("opak", opak)
        }

        // Nip
        receipt.taxNumber?.let {
            put("NIP", it)
        }

        // Exchange info
        receipt.exchangeInfoObject?.let {
            val exchangeArray = JSONArray()

            exchangeArray.put(it.toJson())

            put("przelicz", exchangeArray)
        }

        // Operations
        receipt.discounts
                .filter { it.discountType == DiscountType.Decrease || it.discountType == DiscountType.Increase }
                .forEach {
                    // Only Decrease and Increase basket discounts are written, each as a
                    // rabat-only entry. A basket decrease uses opis "1", whereas an item-level
                    // decrease above uses "2".
                    val item = JSONObject()

                    val discount = JSONObject()
                    if (it.discountType == DiscountType.Decrease) {
                        discount.put("opis", "1")
                    } else {
                        discount.put("opis", "3")
                    }

                    // A cancelled discount flips the sign and sets oper. A Decrease of 200 gives
                    // wart -200 when active and 200 with oper true when cancelled; an Increase
                    // gives 200 and -200.
                    if (it.status === Status.Storno) {
                        discount.put("wart", (if (it.discountType === DiscountType.Decrease) 1L else -1L) * it.value)
                        discount.put("oper", true)
                    } else {
                        discount.put("wart", (if (it.discountType === DiscountType.Decrease) -1L else 1L) * it.value)
                        discount.put("oper", false)
                    }
                    discount.put("wartWgPTU", JSONArray(it.taxes))

                    item.put("rabat", discount)
                    itemsArray.put(item)
                }

        // Payments
        val paymentArray = JSONArray()

        // Payments with a negative total are left out here; change for the receipt as a whole
        // comes from priceToPay further below.
        receipt.payments.filter { it.totalAmount >= 0L }.forEach {
            val payment = JSONObject()
            payment.put("reszta", false)
            // A foreign-currency payment also carries the rounded exchange rate and the amount in
            // that currency.
            if (it.paymentType === PaymentType.Foreign) {
                payment.put("kursWal", it.factor.roundCurrency())
                payment.put("wartWaluty", it.amount)
            }

            if(it.name != null){
                payment.put("nazwa", it.name)
            }
            payment.put("waluta", it.currencyName)
            payment.put("forma", it.paymentType.formNumber)
            payment.put("wart", it.totalAmount)
            paymentArray.put(payment)

            // We need to add rest
            if (it.restValue > 0 && it.restForeignValue > 0) {
                val paymentRest = JSONObject()
                paymentRest.put("reszta", true)
                paymentRest.put("waluta", it.restCurrencyName)
                paymentRest.put("wart", it.restValue)
                // Change in a currency other than the receipt's keeps the payment's form and adds
                // the rate. Change in the receipt currency is reported as cash.
                if (it.restCurrencyName != receipt.currency.name) {
                    paymentRest.put("kursWal", it.restFactor.roundCurrency())
                    paymentRest.put("wartWaluty", it.restForeignValue)
                    paymentRest.put("forma", it.paymentType.formNumber)
                } else {
                    paymentRest.put("forma", PaymentType.Cash.formNumber) // Cash
                }
                paymentArray.put(paymentRest)
            }
        }

        // Calculate rest
        if (receipt.priceToPay < 0L) {
            val payment = JSONObject()
            payment.put("reszta", true)
            payment.put("waluta", receipt.currency)
            payment.put("forma", "1") // Cash
            payment.put("wart", receipt.priceToPay.absoluteValue)
            paymentArray.put(payment)
        }

        if (paymentArray.length() > 0) {
            put("platnosc", paymentArray)
        }
    }


    // Create receipt Header JSON object
    @Throws(JSONException::class)
    fun createReceiptHeaderJSON(receipt: Receipt) = JSONObject().apply {

        // JPKREF chains this document to the previous one through the previous signature hash and
        // JPKID.
        val jpkRef = JSONObject()
        jpkRef.put("SHA256", receipt.previousSign)
        jpkRef.put("JPKID", receipt.previousJPK)

        put("wersja", "JPK_KASA_PARAGON_v1-0")
        // Unlike createOrderJSON, this header stores the formatted 18-digit JPKID from
        // JPKUtils.generateJPKID.
        put("JPKID", JPKUtils.generateJPKID(receipt.jpkNo))
        put("dataJPK", DateUtils.dateToString(receipt.createdAt))
        put("JPKREF", jpkRef)
    }

    // Create JWE object
    @Throws(JSONException::class)
    fun createReceiptJWE(receipt: Receipt, jpkSettings: JPKSettings, subject: Subject): JSONObject {
        val finalJPKObject = JSONObject()
        val document = JSONObject()

        // The document holds the header, the subject block and the receipt body under fixed keys,
        // and the whole is wrapped under "dokument".
        document.put("naglowek", createReceiptSimpleHeaderJSON(receipt))
        document.put("podmiot1", JPKUtils.createSubjectJSON(jpkSettings, subject))
        document.put("paragon", createOrderJSON(receipt))

        finalJPKObject.put("dokument", document)
        return finalJPKObject
    }

    // Generate QR Code
    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun generateQrCode(
            jwsObject: String,
            deviceFiscalId: String,
            jpkNo: Long,
            createdAt: Date,
            sharedKey: SharedKey): String {
        val fiscalIdBytes = deviceFiscalId.toByteArray()
        // Every part is hex text, because the string as a whole is decoded as hex next: the
        // jwsObject hash, the device ID bytes in hex, and the JPKID and epoch milliseconds each
        // padded to 16 hex digits. For jpkNo 5 the JPKID "001000000000000005" is parsed as the
        // long 1000000000000005 before conversion.
        val qrCodeContent = jwsObject.hashSHA256() + Hex.toHexString(fiscalIdBytes, 0, fiscalIdBytes.size) +
                convertTo16ByteArray(JPKUtils.generateJPKID(jpkNo).toLong()) +
                convertTo16ByteArray(createdAt.getTime())

        // Decode hex qr code content to bytes
        val hashQrCode = Hex.decode(qrCodeContent)

        // Create sign
        val sign = HMACUtils.createSignatureHS256(Base64Utils.decodeFromBase64Array(sharedKey.key), hashQrCode)

        // Create output buffer
        val buffer = ByteBuffer.wrap(ByteArray(hashQrCode.size + sign.size))
        // The layout is the decoded content bytes followed directly by the signature bytes, with
        // no separator; the buffer is sized to fit both exactly.
        buffer.put(hashQrCode)
        buffer.put(sign)

        // The combined bytes are returned in the Base64URL form produced by
        // Base64Utils.encodeToBase64URL.
        return Base64Utils.encodeToBase64URL(buffer.array())
    }

}
