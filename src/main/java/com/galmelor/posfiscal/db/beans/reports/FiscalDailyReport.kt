/*
 * Represents one fiscal daily report, taking it through creation, storage and output. The
 * companion's createFiscalDailyReport builds a report from a DailyReport, the JPK settings, the
 * cashier and the tax list, and signs the sale and tax totals with the certificate's private key.
 * The report's hash chains that signature to the previous report's hash. createFromCursor rebuilds
 * a stored row, keeping its saved hash so that validateHash can later re-derive the signature and
 * hash and compare them. Instances expose the same data as JSON for sync, as a field map, as a PNG
 * printout and as PTU text for printing.
 */
package com.galmelor.posfiscal.db.beans.reports

import android.database.Cursor
import com.galmelor.posfiscal.db.DBBaseRepositoryImpl
import com.galmelor.posfiscal.db.beans.base.RepositoryJSONObject
import com.galmelor.posfiscal.db.beans.base.RepositoryPrintImage
import com.galmelor.posfiscal.db.beans.base.RepositoryPrintImageContainer
import com.galmelor.posfiscal.db.beans.base.SyncBean
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.printing.printouts.FiscalDailyReportPrint
import com.galmelor.posfiscal.printing.utils.PrintingUtils
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.crk.CRKObjectType
import com.galmelor.posfiscal.utils.crk.ShipmentType
import com.galmelor.posfiscal.utils.extensions.toPercentFormat
import com.galmelor.posfiscal.utils.extensions.toPriceFormat
import com.galmelor.posfiscal.utils.extensions.hashSHA256FromHex
import com.galmelor.posfiscal.utils.jwe.JPKUtils
import com.galmelor.posfiscal.utils.jwe.SHAUtils
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The hash default is evaluated after sign and previousHash are bound, so a newly built report
 * gets its chain link automatically. Callers that pass hash explicitly, as createFromCursor does,
 * keep the stored value instead.
 */
class FiscalDailyReport(
    id: UUID = UUID.randomUUID(),
    createdAt: Date,
    val currency: Currency,
    val taxPayerId: String,
    val deviceFiscalId: String,
    val dailyReportNo: Int,
    val documentNo: Long,
    jpkNo: Long,
    val finishedAt: Date,
    val startSaleAt: Date,
    val finishedSaleAt: Date,
    val saleTotal: Long,
    val taxTotal: Long,
    val taxCodesToRate: JSONObject,
    val ptuToTaxValue: JSONObject,
    val ptuToSaleValue: JSONObject,
    val netVatPtu: JSONArray,
    val ptuArray: JSONArray,
    val receiptCount: Int,
    val invoiceCount: Int,
    val canceledReceiptCount: Int,
    val canceledSaleTotal: Long,
    val fiscalEventsCount: Int,
    val mibeNixPrintoutsCount: Int,
    val cashierId: UUID,
    val cashierName: String,
    val cashierFullName: String,
    val deviceNo: String,
    val sign: String,
    val previousJPK: String,
    val previousHash: String?,
    val certificateSettingsId: UUID,
    val subjectId: UUID,
    val emergencyEventCount: Int,
    val updateEventCount: Int,
    val updateManualEventCount: Int,
    val productChangeCount: Int,
    val taxChange: Boolean,
    synced: Boolean = false,
    printed: Boolean = false,
    backup: Boolean = false,
    hash: String = generateHash(sign, previousHash)
) : SyncBean(id, createdAt, jpkNo, synced, backup, printed, hash), RepositoryJSONObject,
    RepositoryPrintImage {

    /**
     * Builds a new JSONObject from the current property values on every call. The same object
     * serves as dataObject and, wrapped under "rapDob", as the JWE payload for RD shipments.
     */
    private fun createFiscalDailyReportJSON(): JSONObject {
        return JSONObject().also { fiscal ->
            fiscal.put("pamiecChr", 1)
            fiscal.put("JPKID", jpkNo)
            fiscal.put("nrDok", documentNo)
            fiscal.put("nrRap", dailyReportNo)
            // Dates go through DateUtils.dateToString, the formatter generateSign also uses. For
            // reports built by createFiscalDailyReport, finishedAt equals the signed createdAt, so
            // "zakRap" carries the signed timestamp.
            fiscal.put("rozpSprzed", DateUtils.dateToString(startSaleAt))
            fiscal.put("zakSprzed", DateUtils.dateToString(finishedSaleAt))
            fiscal.put("zakRap", DateUtils.dateToString(finishedAt))
            fiscal.put("waluta", currency)
            fiscal.put("nrKasy", deviceNo)
            fiscal.put("kasjer", cashierName)
            fiscal.put("stPTU", ptuArray)
            fiscal.put("podatekNal", taxTotal)
            fiscal.put("sprzedBrutto", saleTotal)
            fiscal.put("liczbaPar", receiptCount)
            fiscal.put("liczbaParAnul", canceledReceiptCount)
            fiscal.put("wartParAnul", canceledSaleTotal)
            fiscal.put("zmBazyTow", productChangeCount)
            fiscal.put("sytAwaryjne", emergencyEventCount)
            fiscal.put("zdarzProgramL", updateManualEventCount)
            fiscal.put("zdarzProgramO", updateEventCount)
            fiscal.put("dokNiefisk", mibeNixPrintoutsCount)
            // "sprzedPar" repeats the gross and tax totals already put at the top level.
            val sprzedPar = JSONObject()
            sprzedPar.put("sumaBrutto", saleTotal)
            sprzedPar.put("sumaPod", taxTotal)
            // An empty netVatPtu leaves "wartWgPTU" out entirely rather than writing an empty
            // array.
            if (netVatPtu.length() > 0) {
                sprzedPar.put("wartWgPTU", netVatPtu)
            }
            fiscal.put("sprzedPar", sprzedPar)
            // This local named sign shadows the property, which is why the RSA value is read
            // through this.sign on the next line.
            val sign = JSONObject()
            // The "podpis" block joins the RSA signature, the chained SHA hash and the previous
            // report's JPK id.
            sign.put("RSA", this.sign)
            sign.put("SHA", hash)
            sign.put("JPK", previousJPK)
            fiscal.put("podpis", sign)
            return@also
        }
    }

    /**
     * Every read builds a fresh object, so changes made to the returned JSON never reach the
     * report.
     */
    override val dataObject: JSONObject
        get() = createFiscalDailyReportJSON()

    /**
     * Zero-pads to seven digits, so report 42 becomes "0000042". Longer numbers are not cut, so
     * 12345678 stays eight digits.
     */
    val dailyReportNoText: String
        get() = String.format(Locale.US, "%07d", dailyReportNo)

    /**
     * Uses the same seven-digit padding as dailyReportNoText; %d accepts the Long documentNo.
     */
    val documentNoText: String
        get() = String.format(Locale.US, "%07d", documentNo)
    val initials: String
        get() {
            // Takes at most two characters: "AK" stays "AK", "A" stays "A" and an empty name gives
            // an empty string without throwing. createFiscalDailyReport already fills cashierName
            // from user.initials.
            return cashierName.substring(0, cashierName.length.coerceAtMost(2))
        }

    /**
     * The previous report's JPKID becomes the next report's previousJPK in
     * createFiscalDailyReport, linking reports by JPK number.
     */
    val JPKID: String
        get() = JPKUtils.generateJPKID(jpkNo)

    @Throws(JSONException::class)
    override fun getJWEObject(shipmentTypes: Set<ShipmentType>): JSONObject {
        // Only an RD shipment gets the full report body under "rapDob". Every other shipment set
        // falls back to SyncBean's createInfoObject, tagged as FISCAL_DAILY_REPORT.
        return if (shipmentTypes.contains(ShipmentType.RD)) {
            JSONObject().also { dob ->
                dob.put("rapDob", createFiscalDailyReportJSON())
            }
        } else createInfoObject(CRKObjectType.FISCAL_DAILY_REPORT)
    }

    /**
     * Keys match the property names and cover the fields absent from the JSON body, such as ids,
     * flags and the PTU maps. The JSON values stay as JSONObject and JSONArray instances, not as
     * strings.
     */
    override fun getObjectMap(): Map<String, Any?> {
        return mapOf(
            "cashierId" to cashierId,
            "cashierFullName" to cashierFullName,
            "cashierName" to cashierName,
            "certificateSettingsId" to certificateSettingsId,
            "subjectId" to subjectId,
            "currency" to currency,
            "dailyReportNo" to dailyReportNo,
            "deviceFiscalId" to deviceFiscalId,
            "deviceNo" to deviceNo,
            "finishedSaleAt" to finishedSaleAt,
            "documentNo" to documentNo,
            "productChangeCount" to productChangeCount,
            "emergencyEventCount" to emergencyEventCount,
            "updateEventCount" to updateEventCount,
            "updateManualEventCount" to updateManualEventCount,
            "finishedAt" to finishedAt,
            "invoiceCount" to invoiceCount,
            "startSaleAt" to startSaleAt,
            "jpkNo" to jpkNo,
            "netVatPtu" to netVatPtu,
            "ptuArray" to ptuArray,
            "ptuToSaleValue" to ptuToSaleValue,
            "ptuToTaxValue" to ptuToTaxValue,
            "receiptCount" to receiptCount,
            "canceledReceiptCount" to canceledReceiptCount,
            "canceledSaleTotal" to canceledSaleTotal,
            "fiscalEventsCount" to fiscalEventsCount,
            "mibeNixPrintoutsCount" to mibeNixPrintoutsCount,
            "saleTotal" to saleTotal,
            "sign" to sign,
            "previousJPK" to previousJPK,
            "previousHash" to previousHash,
            "taxChange" to taxChange,
            "taxCodesToRate" to taxCodesToRate,
            "taxPayerId" to taxPayerId,
            "taxTotal" to taxTotal,
            "createdAt" to createdAt,
            "hash" to hash,
            "id" to id,
            "printed" to printed,
            "synced" to synced,
            "backup" to backup
        )
    }

    /**
     * Renders the report's bitmaps through FiscalDailyReportPrint using the container's app and
     * subject. PrintingUtils.getPNGFile then turns them into a PNG at the container's printing
     * size.
     */
    override suspend fun getPrintImage(container: RepositoryPrintImageContainer): Any? {
        return PrintingUtils.getPNGFile(
            FiscalDailyReportPrint(
                container.posFiscalApp,
                container.subject,
                this
            ).printBitmaps, container.printingSize
        )
    }

    /**
     * Joins ptuArray entries in array order with ", " and gives an empty string for an empty
     * array. A numeric "wart" is divided by 100 before percent formatting, so 2300 becomes 23.0.
     */
    val ptuDetails: String
        get() {
            val builder = StringBuilder()
            for (i in 0 until ptuArray.length()) {
                if (builder.isNotEmpty()) {
                    builder.append(", ")
                }
                val ptu = ptuArray.getJSONObject(i)
                // org.json's getString also accepts numeric values, so this check is safe for
                // every entry. It must come before getLong, which would throw on "ZW".
                if (ptu.getString("wart") == "ZW") {
                    builder.append("PTU ")
                        .append(ptu.getString("id"))
                        .append(" - ")
                        .append(ptu.getString("wart"))
                } else {
                    builder.append("PTU ")
                        .append(ptu.getString("id"))
                        .append(" - ")
                        .append((ptu.getLong("wart") / 100.0).toPercentFormat())
                }
            }
            return builder.toString()
        }
    /**
     * Lists each PTU code with its sale value, in the JSONObject's key order. An empty map gives
     * an empty string.
     */
    val ptuToSaleDetails: String
        get() {
            val builder = StringBuilder()
            val iterator: Iterator<String> = ptuToSaleValue.keys()
            while (iterator.hasNext()) {
                val ptu = iterator.next()
                if (builder.isNotEmpty()) {
                    builder.append(", ")
                }
                builder.append("PTU ").append(ptu).append(" - ")
                    .append(ptuToSaleValue.getLong(ptu).toPriceFormat())
            }
            return builder.toString()
        }
    /**
     * Does the same as ptuToSaleDetails but reads the per-PTU tax values.
     */
    val ptuToTaxDetails: String
        get() {
            val builder = StringBuilder()
            val iterator: Iterator<String> = ptuToTaxValue.keys()
            while (iterator.hasNext()) {
                val ptu = iterator.next()
                if (builder.isNotEmpty()) {
                    builder.append(", ")
                }
                builder.append("PTU ").append(ptu).append(" - ")
                    .append(ptuToTaxValue.getLong(ptu).toPriceFormat())
            }
            return builder.toString()
        }

    // Recomputes the stored totals from the per-PTU sale and tax values.
    fun updateBrokenReport(dbBaseRepositoryImpl: DBBaseRepositoryImpl) {
        // These locals shadow the saleTotal and taxTotal properties. Only the database row gets
        // the new sums; this object keeps its old totals.
        var saleTotal = 0L
        var taxTotal = 0L
        val saleKeys: Iterator<String> = ptuToSaleValue.keys()
        while (saleKeys.hasNext()) {
            val ptu = saleKeys.next()
            // Sums the values of every key. For example, {"A":1000,"B":500} gives a saleTotal of
            // 1500.
            saleTotal += ptuToSaleValue.getLong(ptu)
        }
        val taxKeys: Iterator<String> = ptuToTaxValue.keys()
        while (taxKeys.hasNext()) {
            val ptu = taxKeys.next()
            taxTotal += ptuToTaxValue.getLong(ptu)
        }
        // Writes the totals in two separate UPDATE statements keyed on the report's UUID text.
        dbBaseRepositoryImpl.execSQL("UPDATE fiscal_daily_reports SET saleTotal = $saleTotal WHERE id = '$id';")
        dbBaseRepositoryImpl.execSQL("UPDATE fiscal_daily_reports SET taxTotal = $taxTotal WHERE id = '$id';")
    }

    override fun validateHash(
        certificateSettings: CertificateSettings,
        previousJWSSign: String?
    ): Boolean {
        // Re-signs the current fields with the given certificate and hashes the result with
        // previousJWSSign if given, otherwise with the stored previousHash. A match requires that
        // signing the same text again yields identical output and that createdAt, the totals and
        // the ids are unchanged since creation.
        return hash == generateHash(
            generateSign(
                taxPayerId,
                deviceFiscalId,
                createdAt,
                saleTotal,
                taxTotal,
                certificateSettings
            ), previousJWSSign ?: previousHash
        )
    }

    companion object {
        fun generateHash(sign: String, previousHash: String?): String {
            // A report with no previous hash uses the one-argument form, while later reports fold
            // the previous hash into their own.
            return previousHash?.let { sign.hashSHA256FromHex(it) } ?: sign.hashSHA256FromHex()
        }

        @OptIn(ExperimentalEncodingApi::class)
        private fun generateSign(
            taxPayerId: String,
            deviceFiscalId: String,
            createdAt: Date,
            saleTotal: Long,
            taxTotal: Long,
            certificateSettings: CertificateSettings
        ): String {
            // Concatenates the fields with no separators, and the date comes last rather than in
            // parameter order. For example, "123", "ABC", 1500 and 345 give "123ABC1500345"
            // followed by the formatted date.
            var text = taxPayerId
            text += deviceFiscalId
            text += saleTotal
            text += taxTotal
            text += DateUtils.dateToString(createdAt)
            // The RS256 signature bytes are encoded with the standard Base64 alphabet. This string
            // is what generateHash hashes and what appears as "RSA" in the JSON.
            return Base64.encode(
                SHAUtils.createSignatureRS256(
                    certificateSettings.privateKeyData,
                    text
                )
            )
        }

        /**
         * Keeps tax list order and skips taxes that are not defined.
         */
        private fun ptuToArray(taxes: List<Tax>): JSONArray {
            val ptuArray = JSONArray()
            for (ptu in taxes) {
                if (ptu.defined) {
                    JSONObject().also {
                        it.put("id", ptu.code)
                        // Writes "wart" as either the string "ZW" for free taxes or the numeric
                        // rate, which are the two forms ptuDetails reads back.
                        it.put("wart", if (ptu.free) "ZW" else ptu.rate)
                        ptuArray.put(it)
                    }
                }
            }
            return ptuArray
        }

        fun createFiscalDailyReport(
            dailyReport: DailyReport,
            user: User,
            taxes: List<Tax>,
            previousFiscalDailyReport: FiscalDailyReport?,
            jpkSettings: JPKSettings,
            subject: Subject,
            certificateSettings: CertificateSettings,
            fiscalConfig: FiscalConfig,
            emergency: Boolean
        ): FiscalDailyReport {
            // An emergency report takes finishedSaleAt as its creation time, and that same moment
            // is both stored as createdAt and finishedAt and signed.
            val now =
                if (emergency) dailyReport.finishedSaleAt else DateUtils.currentDate
            // The report reuses dailyReport.id as its own id. It reads the next numbers from
            // jpkSettings without advancing them here, and always sets invoiceCount to 0.
            return FiscalDailyReport(
                id = dailyReport.id,
                createdAt = now,
                currency = jpkSettings.currency,
                taxPayerId = jpkSettings.taxPayerId,
                deviceFiscalId = jpkSettings.deviceFiscalId,
                dailyReportNo = jpkSettings.nextDailyReportNo,
                documentNo = jpkSettings.nextDocumentNo,
                jpkNo = jpkSettings.nextJPKNo,
                finishedAt = now,
                startSaleAt = dailyReport.startSaleAt,
                finishedSaleAt = dailyReport.finishedSaleAt,
                saleTotal = dailyReport.saleTotal,
                taxTotal = dailyReport.taxTotal,
                taxCodesToRate = dailyReport.taxCodesToRate,
                ptuToTaxValue = dailyReport.ptuToTaxValue,
                ptuToSaleValue = dailyReport.ptuToSaleValue,
                receiptCount = dailyReport.receiptCount,
                invoiceCount = 0,
                canceledReceiptCount = dailyReport.canceledReceiptCount,
                canceledSaleTotal = dailyReport.canceledSaleTotal,
                fiscalEventsCount = dailyReport.fiscalEventsCount,
                mibeNixPrintoutsCount = dailyReport.mibeNixPrintoutsCount,
                cashierId = user.id,
                cashierFullName = user.fullName,
                cashierName = user.initials,
                deviceNo = fiscalConfig.deviceIdNumber ?: "001",
                sign = generateSign(
                    jpkSettings.taxPayerId,
                    jpkSettings.deviceFiscalId,
                    now,
                    dailyReport.saleTotal,
                    dailyReport.taxTotal,
                    certificateSettings
                ),
                previousJPK = previousFiscalDailyReport?.JPKID ?: "000000000000000000",
                previousHash = previousFiscalDailyReport?.hash,
                certificateSettingsId = certificateSettings.id,
                subjectId = subject.id,
                emergencyEventCount = dailyReport.emergencyEventCount,
                updateEventCount = dailyReport.updateEventCount,
                updateManualEventCount = dailyReport.updateManualEventCount,
                netVatPtu = dailyReport.netVatPtu,
                ptuArray = ptuToArray(taxes),
                productChangeCount = dailyReport.productChangeCount,
                taxChange = dailyReport.taxChange
            )
        }

        /**
         * Reads columns by fixed index in the order the trailing comments name. Arguments are
         * named, so 22 listed before 21 is harmless, but any change to the column order breaks
         * this mapping. Malformed UUID or JSON text throws.
         */
        @Throws(JSONException::class)
        fun createFromCursor(cursor: Cursor): FiscalDailyReport {
            return FiscalDailyReport(
                backup = cursor.getInt(0) > 0, //BACKUP
                canceledReceiptCount = cursor.getInt(1), //CANCELED_RECEIPT_COUNT
                canceledSaleTotal = cursor.getLong(2), //CANCELED_SALE_TOTAL
                cashierFullName = cursor.getString(3), //CASHIER_FULL_NAME
                cashierId = UUID.fromString(cursor.getString(4)), //CASHIER_ID
                cashierName = cursor.getString(5), //CASHIER_NAME
                certificateSettingsId = UUID.fromString(cursor.getString(6)), //CERTIFICATE_SETTINGS_ID
                createdAt = Date(cursor.getLong(7)), //CREATED_AT
                currency = Currency.valueOf(cursor.getString(8)), //CURRENCY
                dailyReportNo = cursor.getInt(9), //DAILY_REPORT_NO
                deviceFiscalId = cursor.getString(10), //DEVICE_FISCAL_ID
                deviceNo = cursor.getString(11), //DEVICE_NO
                documentNo = cursor.getLong(12), //DOCUMENT_NO
                emergencyEventCount = cursor.getInt(13), //EMERGENCY_EVENT_COUNT
                finishedAt = Date(cursor.getLong(14)), //FINISHED_AT
                finishedSaleAt = Date(cursor.getLong(15)), //FINISHED_SALE_AT
                fiscalEventsCount = cursor.getInt(16), //FISCAL_EVENTS_COUNT
                hash = cursor.getString(17), //HASH
                id = UUID.fromString(cursor.getString(18)), //ID
                invoiceCount = cursor.getInt(19), //INVOICE_COUNT
                jpkNo = cursor.getLong(20), //JPK_NO
                netVatPtu = JSONArray(cursor.getString(22)), //NET_VAT_PTU
                mibeNixPrintoutsCount = cursor.getInt(21), //MIBE_NIX_PRINTOUTS_COUNT
                previousHash = if (cursor.isNull(23)) null else cursor.getString(23), //PREVIOUS_HASH
                previousJPK = cursor.getString(24), //PREVIOUS_JPK
                printed = cursor.getInt(25) > 0, //PRINTED
                productChangeCount = cursor.getInt(26), //PRODUCT_CHANGE_COUNT
                ptuArray = JSONArray(cursor.getString(27)), //PTU_ARRAY
                ptuToSaleValue = JSONObject(cursor.getString(28)), //PTU_TO_SALE_VALUE
                ptuToTaxValue = JSONObject(cursor.getString(29)), //PTU_TO_TAX_VALUE
                receiptCount = cursor.getInt(30), //RECEIPT_COUNT
                saleTotal = cursor.getLong(31), //SALE_TOTAL
                sign = cursor.getString(32), //SIGN
                startSaleAt = Date(cursor.getLong(33)), //START_SALE_AT
                subjectId = UUID.fromString(cursor.getString(34)), //SUBJECT_ID
                synced = cursor.getInt(35) > 0, //SYNCED
                taxChange = cursor.getInt(36) > 0, //TAX_CHANGE
                taxCodesToRate = JSONObject(cursor.getString(37)), //TAX_CODES_TO_RATE
                taxPayerId = cursor.getString(38), //TAX_PAYER_ID
                taxTotal = cursor.getLong(39), //TAX_TOTAL
                updateEventCount = cursor.getInt(40), //UPDATE_EVENT_COUNT
                updateManualEventCount = cursor.getInt(41)//UPDATE_MANUAL_EVENT_COUNT
            )
        }
    }
}
