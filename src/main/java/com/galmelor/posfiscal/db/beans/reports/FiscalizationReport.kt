/*
 * Represents one fiscalization report and carries it between creation, storage, sync and printing.
 * createFiscalizationReport builds a new report from JPK settings, app config, taxes, cashier,
 * certificate and subject. The text it builds is RS256-signed, and its SHA-256 hash goes into the
 * hash field. createFromCursor rebuilds a stored report from a fixed column order. The same fields
 * are then turned into JSON for sync, into a flat map, or into bitmaps for a PNG or the printer,
 * and validateHash recomputes the hash to compare against the stored one.
 */
package com.galmelor.posfiscal.db.beans.reports

import android.database.Cursor

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.RepositoryJSONObject
import com.galmelor.posfiscal.db.beans.base.RepositoryPrintImage
import com.galmelor.posfiscal.db.beans.base.RepositoryPrintImageContainer
import com.galmelor.posfiscal.db.beans.base.SyncBean
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.AppConfig
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.printing.printouts.FiscalizationReportPrint
import com.galmelor.posfiscal.printing.services.PrinterService
import com.galmelor.posfiscal.printing.utils.PrintingUtils
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.crk.CRKObjectType
import com.galmelor.posfiscal.utils.crk.ShipmentType
import com.galmelor.posfiscal.utils.extensions.hashSHA256
import com.galmelor.posfiscal.utils.jwe.SHAUtils

import app.printing.status.HexUtil

import java.util.Date
import java.util.Locale
import java.util.UUID

import org.json.JSONArray
import org.json.JSONObject

/**
 * When the hash argument is omitted, its default is computed from the other constructor arguments,
 * so new reports get a fresh hash. createFromCursor passes the stored hash instead, which gives
 * validateHash something to compare.
 */
class FiscalizationReport(

    id: UUID = UUID.randomUUID(),

    createdAt: Date = DateUtils.getCurrentDate(),

    val taxPayerId: String,

    val deviceFiscalId: String,

    jpkNo: Long,

    val documentNo: Long,

    val fiscalizationDate: Date,

    val ptuArray: JSONArray,

    val category: JSONArray,

    val receiptCounter: Int = 1,

    val model: String = "TILLPRO",

    val propertyType: String = "4",

    val useType: String = "4",

    val firmwareId: String,

    val firmwareChecksum: String,

    val monterId: String = "KW123",

    val currency: Currency,

    val deviceNo: String,

    val cashierId: UUID,

    val cashierName: String,

    val sign: String,

    val certificateSettingsId: UUID,

    val taxOffice: String,

    val taxOfficeCode: String,

    val subjectId: UUID,

    synced: Boolean = false,

    printed: Boolean = false,

    backup: Boolean = false,

    hash: String = generateHash(
        taxPayerId,
        deviceFiscalId,
        fiscalizationDate,
        firmwareChecksum
    )

): SyncBean(id, createdAt, jpkNo, synced, backup, printed, hash), RepositoryJSONObject, RepositoryPrintImage {

    /**
     * JvmName keeps this function from clashing on the JVM with the generated getter of the
     * documentNo property. The number is zero-padded to seven digits, so 42 becomes "0000042",
     * while longer numbers are not cut. Locale.US keeps the digits ASCII.
     */
    @JvmName("getDocumentNoText")
    fun getDocumentNo() = "%07d".format(Locale.US, documentNo);

    /**
     * Builds a new JSONObject on every call, with the report fields under the Polish keys used in
     * the JSON output. pamiecChr is always 1, dataFisk carries fiscalizationDate and zakRap
     * carries createdAt.
     */
    private fun createFiscalizationReportJSON(): JSONObject {

        val frObj = JSONObject();
        frObj.put("pamiecChr", 1);
        frObj.put("JPKID", jpkNo);
        frObj.put("nrDok", documentNo)
        frObj.put("dataFisk", DateUtils.dateToString(fiscalizationDate));
        frObj.put("stPTU", ptuArray)
        frObj.put("katKasy", category)
        frObj.put("licznikParag", receiptCounter)
        frObj.put("model", model)
        frObj.put("typWlasn", propertyType)
        frObj.put("sposobUzytk", useType)
        frObj.put("firmwareId", firmwareId)
        frObj.put("sumaZm", firmwareChecksum)
        frObj.put("serwID", monterId)
        frObj.put("waluta", currency)
        frObj.put("nrKasy", deviceNo)
        frObj.put("kasjer", cashierName)
        frObj.put("kodUS", taxOfficeCode)
        frObj.put("zakRap", DateUtils.dateToString(createdAt));

        // The signature block pairs the hex RSA signature made at creation with the SHA-256 hash
        // of the same text.
        val signObj = JSONObject();
        signObj.put("RSA", sign)
        signObj.put("SHA", hash)
        frObj.put("podpis", signObj)

        return  frObj;
    }


    /**
     * A getter rather than a stored value, so each access rebuilds the JSON from the current
     * fields.
     */
    override val dataObject: JSONObject get() = createFiscalizationReportJSON()

    /**
     * With RF among the requested shipment types, the full report is sent wrapped under rapFisk.
     * Otherwise only the info object that createInfoObject produces for the FISCALIZATION_REPORT
     * type is sent.
     */
    override fun getJWEObject(shipmentTypes: Set<ShipmentType>): JSONObject {
        return if(shipmentTypes.contains(ShipmentType.RF)){

            val jsonObject = JSONObject();
            jsonObject.put("rapFisk", createFiscalizationReportJSON())
            jsonObject;

        }
        else createInfoObject(CRKObjectType.FISCALIZATION_REPORT)
    }

    /**
     * Keys are the property names. The map also holds fields the JSON leaves out, such as
     * cashierId, subjectId, certificateSettingsId, taxOffice and the synced, printed and backup
     * flags.
     */
    override fun getObjectMap() = mapOf(
        "cashierId" to cashierId,
        "cashierName" to cashierName,
        "category" to category,
        "currency" to currency,
        "deviceFiscalId" to deviceFiscalId,
        "deviceNo" to deviceNo,
        "documentNo" to documentNo,
        "firmwareChecksum" to firmwareChecksum,
        "firmwareId" to firmwareId,
        "fiscalizationDate" to fiscalizationDate,
        "jpkNo" to jpkNo,
        "model" to model,
        "monterId" to monterId,
        "propertyType" to propertyType,
        "ptuArray" to ptuArray,
        "receiptCounter" to receiptCounter,
        "sign" to sign,
        "taxPayerId" to taxPayerId,
        "useType" to useType,
        "createdAt" to createdAt,
        "hash" to hash,
        "id" to id,
        "printed" to printed,
        "synced" to synced,
        "backup" to backup,
        "certificateSettingsId" to certificateSettingsId,
        "taxOffice" to taxOffice,
        "taxOfficeCode" to taxOfficeCode,
        "subjectId" to subjectId
    )

    /**
     * Renders the report bitmaps with the app, JPK settings and subject from the container, then
     * encodes them to a PNG at the container's printing size.
     */
    override suspend fun getPrintImage(container: RepositoryPrintImageContainer) =
        PrintingUtils.getPNGFile(
            FiscalizationReportPrint(
                app = container.posFiscalApp,
                jpkSettings = container.jpkSettings,
                subject = container.subject,
                fiscalizationReport = this
            ).getPrintBitmaps(),
            container.printingSize
        );

    /**
     * Prints only when PrinterService reports a printer available; otherwise it returns without
     * error. The report id is passed as the print id.
     */
    suspend fun print(posFiscalApp: POSFiscalApp, jpkSettings: JPKSettings, subject: Subject) {
        if (PrinterService.isAvailable(posFiscalApp))
            PrinterService.print(
                app = posFiscalApp,
                bitmaps = FiscalizationReportPrint(
                    app = posFiscalApp,
                    jpkSettings = jpkSettings,
                    subject = subject,
                    fiscalizationReport = this
                ).getPrintBitmaps(),
                printId = id
            )
    }

    /**
     * Only the hash is checked, by recomputing it from the four source fields. The sign value,
     * certificateSettings and previousJWSSign play no part in the result.
     */
    override fun validateHash(certificateSettings: CertificateSettings, previousJWSSign: String?): Boolean =
        hash == generateHash(
            taxPayerId = taxPayerId,
            deviceFiscalId = deviceFiscalId,
            fiscalizationDate = fiscalizationDate,
            firmwareChecksum = firmwareChecksum
        )

    companion object {

        // Skips taxes that are not defined and keeps the rest in list order. A free tax gets the
        // value "ZW" instead of its rate. An empty or all-undefined list gives an empty array.
        private fun ptuToArray(taxes: List<Tax>): JSONArray {
            val ptuArray = JSONArray()
            taxes.forEach {
               if (it.defined) {
                   val obj = JSONObject();
                   obj.put("id", it.code);
                   obj.put("wart", if (it.free) "ZW" else it.rate)
                   ptuArray.put(obj)
               }
            }
            return ptuArray;
        }

        // The signed text is built the same way as in generateHash: tax payer id, device fiscal
        // id, formatted fiscalization date, firmware checksum, then the literal KW123 rather than
        // the monterId field. The text is signed with RS256 using the certificate's private key
        // data.
        private fun generateSign(
            taxPayerId: String,
            deviceFiscalId: String,
            fiscalizationDate: Date,
            firmwareChecksum: String,
            certificateSettings: CertificateSettings
        ): String {
            val text = "$taxPayerId$deviceFiscalId${DateUtils.dateToString(fiscalizationDate)}${firmwareChecksum}KW123";

            val signature = SHAUtils.createSignatureRS256(certificateSettings.privateKeyData, text)
            // The raw signature bytes are encoded to text
            return HexUtil.toHex(0, signature, signature.size)
        }

        // Used both for the constructor's default hash and by validateHash. Any change to this
        // text changes every new hash, and stored reports would then fail validation.
        fun generateHash(
            taxPayerId: String,
            deviceFiscalId: String,
            fiscalizationDate: Date,
            firmwareChecksum: String
        ): String {
            // The literal KW123 is appended here, not monterId, so a report with a different
            // monterId still hashes to the same value.
            val text = "$taxPayerId$deviceFiscalId${DateUtils.dateToString(fiscalizationDate)}${firmwareChecksum}KW123"
            return text.hashSHA256();
        }

        // Reads nextJPKNo and nextDocumentNo from jpkSettings but does not advance them here. The
        // sign is computed from the same inputs as the default hash, so the RSA and SHA values in
        // the JSON cover the same text. Other fields are filled as follows: category is always
        // ["00"], deviceNo falls back to "001" when the device id number is null, and the
        // cashier's initials serve as the cashier name.
        fun createFiscalizationReport(
            jpkSettings: JPKSettings,
            appConfig: AppConfig,
            taxes: List<Tax>,
            fiscalizationDate: Date,
            cashier: User,
            fiscalConfig: FiscalConfig,
            certificateSettings: CertificateSettings,
            subject: Subject
        ) = FiscalizationReport(
            taxPayerId = jpkSettings.taxPayerId,
            deviceFiscalId = jpkSettings.deviceFiscalId,
            jpkNo = jpkSettings.nextJPKNo,
            documentNo = jpkSettings.nextDocumentNo,
            fiscalizationDate = fiscalizationDate,
            ptuArray = ptuToArray(taxes),
            category = JSONArray().apply {
                /** 00 - Wartość wygenerowana domyślnie **/
                put("00");
            },
            cashierId = cashier.id,
            cashierName = cashier.initials,
            firmwareId = appConfig.firmwareMetadata,
            firmwareChecksum = appConfig.firmwareChecksum,
            currency = jpkSettings.currency,
            deviceNo = fiscalConfig.deviceIdNumber ?: "001",
            subjectId = jpkSettings.subjectId,
            certificateSettingsId = certificateSettings.id,
            taxOffice = subject.taxOffice,
            taxOfficeCode = subject.taxOfficeCode,
            sign = generateSign(
                taxPayerId = jpkSettings.taxPayerId,
                deviceFiscalId = jpkSettings.deviceFiscalId,
                fiscalizationDate = fiscalizationDate,
                firmwareChecksum = appConfig.firmwareChecksum,
                certificateSettings = certificateSettings
            )
        )


        // The column indices follow the alphabetical order of the field names, so the query must
        // select columns in exactly that order. Flags stored as integers count as true when above
        // zero, and dates are read as epoch milliseconds. JSON arrays are parsed from strings and
        // currency from its enum name. A malformed UUID, unknown currency name or invalid JSON
        // text throws instead of yielding a report.
        fun createFromCursor(cursor: Cursor): FiscalizationReport = cursor.run {
            FiscalizationReport(
                backup = getInt(0) > 0,
                cashierId = UUID.fromString(getString(1)),
                cashierName = getString(2),
                category = JSONArray(getString(3)),
                certificateSettingsId = UUID.fromString(getString(4)),
                createdAt = Date(getLong(5)),
                currency = Currency.valueOf(getString(6)),
                deviceFiscalId = getString(7),
                deviceNo = getString(8),
                documentNo = getLong(9),
                firmwareChecksum = getString(10),
                firmwareId = getString(11),
                fiscalizationDate = Date(getLong(12)),
                hash = getString(13),
                id = UUID.fromString(getString(14)),
                jpkNo = getLong(15),
                model = getString(16),
                monterId = getString(17),
                printed = getInt(18) > 0,
                propertyType = getString(19),
                ptuArray = JSONArray(getString(20)),
                receiptCounter = getInt(21),
                sign = getString(22),
                subjectId = UUID.fromString(getString(23)),
                synced = getInt(24) > 0,
                taxOffice = getString(25),
                taxOfficeCode = getString(26),
                taxPayerId = getString(27),
                useType = getString(28)
            )
        }
    }
}
