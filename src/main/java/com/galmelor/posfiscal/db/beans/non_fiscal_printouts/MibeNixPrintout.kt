/*
 * Models a non-fiscal printout: its identifying numbers, cashier, signature, hash and content
 * items. It converts the printout to and from a database cursor, a field map and JSON, and renders
 * it as a PNG. createMibeNixPrintout builds a new one, signing the concatenated identifying fields
 * and letting the constructor default hash them. createMibeNixPrintoutFromJWE keeps the signature
 * and hash found in the JSON. Items are not constructor parameters, so every factory leaves them
 * empty until refreshFromJWE adds them.
 */
package com.galmelor.posfiscal.db.beans.non_fiscal_printouts

import android.database.Cursor
import com.galmelor.posfiscal.db.beans.base.RepositoryPrintImage
import com.galmelor.posfiscal.db.beans.base.RepositoryPrintImageContainer
import com.galmelor.posfiscal.db.beans.base.SyncBean
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.printing.printouts.MibeNixPrint
import com.galmelor.posfiscal.printing.utils.PrintingUtils
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.crk.CRKObjectType
import com.galmelor.posfiscal.utils.crk.ShipmentType
import com.galmelor.posfiscal.utils.extensions.getMibeNixPrintoutItemFromJWE
import com.galmelor.posfiscal.utils.extensions.hashSHA256
import com.galmelor.posfiscal.utils.jwe.JPKUtils
import com.galmelor.posfiscal.utils.jwe.SHAUtils
import org.json.JSONArray
import org.json.JSONObject
import app.printing.status.HexUtil
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * The hash default reads the taxPayerId, deviceFiscalId, documentNo and createdAt passed here.
 * Defaults are evaluated in parameter order, so it sees createdAt's own default, and a default
 * hash always matches the timestamp stored. Passing hash explicitly skips the computation.
 */
class MibeNixPrintout(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.getCurrentDate(),
    val taxPayerId: String,
    val deviceFiscalId: String,
    val deviceNo: String,
    jpkNo: Long,
    val documentNo: Long,
    val graphic: Boolean = false,
    val cashierId: UUID,
    val cashierName: String,
    val sign: String,
    val certificateSettingsId: UUID,
    val subjectId: UUID,
    synced: Boolean = false,
    printed: Boolean = false,
    backup: Boolean = false,
    hash: String = generateHash(
        taxPayerId,
        deviceFiscalId,
        documentNo,
        createdAt
    )
) : SyncBean(
    id,
    createdAt,
    jpkNo,
    synced,
    backup,
    printed,
    hash
), RepositoryPrintImage {
    /**
     * Items are left out of getObjectMap and out of the hash and signature, but createMibeNixJSON
     * serializes them in list order.
     */
    val items = mutableListOf<MibeNixPrintoutItem>()

    /**
     * Zero-padded to seven digits: documentNo 42 gives "0000042". Longer numbers are printed in
     * full.
     */
    val formattedDocumentNo: String
        get() = String.format(Locale.US, "%07d", documentNo)

    /**
     * Built fresh on each call from the current state, so items added later appear. grafika is 1
     * when graphic is true and 2 otherwise, and podpis nests sign under RSA and hash under SHA.
     */
    private fun createMibeNixJSON(): JSONObject {
        val signObject = JSONObject()
        val externalObject = JSONObject()
        externalObject.put("pamiecChr", 1)
        externalObject.put("JPKID", jpkNo)
        externalObject.put("nrDok", documentNo)
        externalObject.put("zak", DateUtils.dateToString(createdAt))
        externalObject.put("grafika", if (graphic) 1 else 2)
        externalObject.put("nrKasy", deviceNo)
        externalObject.put("kasjer", cashierName)
        val parsedItems = JSONArray()
        items.forEach {
            parsedItems.put(it.createMibeNixItemJSON())
        }
        externalObject.put("zawart", parsedItems)
        signObject.put("RSA", sign)
        signObject.put("SHA", hash)
        externalObject.put("podpis", signObject)

        return externalObject
    }

    override val dataObject: JSONObject
        get() {
            return createMibeNixJSON()
        }

    /**
     * The JSON from createMibeNixJSON writes the raw jpkNo under its JPKID key, not this value.
     */
    val JPKID: String
        get() = JPKUtils.generateJPKID(jpkNo)

    /**
     * With the WN shipment type, the full document goes under wydrNiefisk. For any other set, the
     * inherited createInfoObject builds the object, tagged NON_FISCAL_PRINTOUT.
     */
    override fun getJWEObject(shipmentTypes: Set<ShipmentType>): JSONObject {
        return if (shipmentTypes.contains(ShipmentType.WN)) {
            val externalObject = JSONObject()
            externalObject.put("wydrNiefisk", createMibeNixJSON())
            externalObject
        } else {
            createInfoObject(CRKObjectType.NON_FISCAL_PRINTOUT)
        }
    }

    /**
     * The keys match the constructor's stored fields. createFromCursor reads its columns in the
     * alphabetical order of these keys.
     */
    override fun getObjectMap(): Map<String, Any?> {
            return mutableMapOf<String, Any?>(
                Pair("createdAt", createdAt),
                Pair("graphic", graphic),
                Pair("jpkNo", jpkNo),
                Pair("documentNo", documentNo),
                Pair("hash", hash),
                Pair("id", id),
                Pair("printed", printed),
                Pair("synced", synced),
                Pair("cashierId", cashierId),
                Pair("cashierName", cashierName),
                Pair("sign", sign),
                Pair("taxPayerId", taxPayerId),
                Pair("deviceFiscalId", deviceFiscalId),
                Pair("deviceNo", deviceNo),
                Pair("backup", backup),
                Pair("certificateSettingsId", certificateSettingsId),
                Pair("subjectId", subjectId)
            )
        }

    /**
     * Renders the printout with the container's JPK settings and subject, then turns the resulting
     * bitmaps into a PNG at the container's printing size.
     */
    override suspend fun getPrintImage(container: RepositoryPrintImageContainer): Any? {
        val mibeNixPrint = MibeNixPrint(
            container.jpkSettings,
            container.subject,
            this
        )

        return PrintingUtils.getPNGFile(mibeNixPrint.getPrintBitmaps(), container.printingSize)
    }

    /**
     * Appends rather than replaces, so calling it twice with the same object duplicates every
     * item.
     */
    fun refreshFromJWE(jweObject: JSONObject) {
        items.addAll(getMibeNixPrintoutItemFromJWE(jweObject))
    }

    /**
     * Recomputes the hash from the four identifying fields and compares it with the stored one, so
     * a changed documentNo or createdAt makes it return false.
     */
    override fun validateHash(certificateSettings: CertificateSettings, previousJWSSign: String?): Boolean {
        // TODO: Dodać walidację prawidłowości sumy kontrolnej lub sygnatury
        return hash == generateHash(taxPayerId, deviceFiscalId, documentNo, createdAt)
    }

    companion object {
        /**
         * Signs the same concatenation that generateHash uses, with RS256 and the certificate's
         * private key, then hex-encodes the whole signature at two characters per byte.
         */
        private fun generateSign(
            taxPayerId: String,
            deviceFiscalId: String,
            documentNo: Long,
            createdAt: Date,
            certificateSettings: CertificateSettings
        ): String {
            val externalSign = taxPayerId + deviceFiscalId + documentNo + DateUtils.dateToString(createdAt)
            // class name is looked up but its value is not used
            MibeNixPrintout::class.simpleName
            val signature = SHAUtils.createSignatureRS256(certificateSettings.privateKeyData, externalSign)
            return HexUtil.toHex(0, signature, signature.size)
        }

        /**
         * Column indexes follow getObjectMap's keys sorted alphabetically (0 backup, 1 cashierId,
         * through 16 taxPayerId), so the query must return columns in exactly that order.
         * createdAt is read as epoch milliseconds, flags are true for any integer above zero, and
         * the stored hash is reused, not recomputed.
         */
        fun createFromCursor(cursor: Cursor): MibeNixPrintout {
            return MibeNixPrintout(
                UUID.fromString(cursor.getString(10)),
                Date(cursor.getLong(4)),
                cursor.getString(16),
                cursor.getString(5),
                cursor.getString(6),
                cursor.getLong(11),
                cursor.getLong(7),
                cursor.getInt(8) > 0,
                UUID.fromString(cursor.getString(1)),
                cursor.getString(2),
                cursor.getString(13),
                UUID.fromString(cursor.getString(3)),
                UUID.fromString(cursor.getString(14)),
                cursor.getInt(15) > 0,
                cursor.getInt(12) > 0,
                cursor.getInt(0) > 0,
                cursor.getString(9)
            )
        }

        fun createMibeNixPrintout(id: UUID, jpkSettings: JPKSettings, cashier: User, fiscalConfig: FiscalConfig, certificateSettings: CertificateSettings): MibeNixPrintout {
            // createdAt and documentNo are read once, so the signature, the default hash and the
            // stored fields all use the same values.
            val createdAt = DateUtils.getCurrentDate()
            val documentNo = jpkSettings.nextDocumentNo
            // deviceNo falls back to "001" when the config has no device number, and graphic is
            // always false here.
            return MibeNixPrintout(
                id,
                createdAt,
                jpkSettings.taxPayerId,
                jpkSettings.deviceFiscalId,
                fiscalConfig.deviceIdNumber ?: "001",
                jpkSettings.nextJPKNo,
                documentNo,
                false,
                cashier.id,
                cashier.initials,
                generateSign(jpkSettings.taxPayerId, jpkSettings.deviceFiscalId, documentNo, createdAt, certificateSettings),
                certificateSettings.id,
                jpkSettings.subjectId
            )
        }

        /**
         * Document fields come from the JSON, the taxpayer and device ids from jpkSettings, and
         * the id, cashier, certificate and subject ids from extraData. A missing key makes
         * org.json throw JSONException, and a malformed id makes UUID.fromString throw. All flags
         * start false.
         */
        fun createMibeNixPrintoutFromJWE(jweObject: JSONObject, jpkSettings: JPKSettings, extraData: JSONObject): MibeNixPrintout {
            val signObject = jweObject.getJSONObject("podpis")
            // createdAt falls back to the current date when DateUtils.stringToDate returns null
            // for zak.
            return MibeNixPrintout(
                UUID.fromString(extraData.getString("id")),
                DateUtils.stringToDate(jweObject.getString("zak")) ?: DateUtils.getCurrentDate(),
                jpkSettings.taxPayerId,
                jpkSettings.deviceFiscalId,
                jweObject.getString("nrKasy"),
                jweObject.getLong("JPKID"),
                jweObject.getLong("nrDok"),
                false,
                UUID.fromString(extraData.getString("cashier_id")),
                extraData.getString("kasjer"),
                signObject.getString("RSA"),
                UUID.fromString(extraData.getString("certificate_settings_id")),
                UUID.fromString(extraData.getString("subject_id")),
                false,
                false,
                false,
                signObject.getString("SHA")
            )
        }

        /**
         * Joins the fields with no separator, documentNo in decimal, then applies the hashSHA256
         * extension. For example, taxPayerId "123", deviceFiscalId "ABC" and documentNo 42 give
         * "123ABC42" followed by the date text.
         */
        fun generateHash(taxPayerId: String, deviceFiscalId: String, documentNo: Long, createdAt: Date): String {
            val externalHash = taxPayerId + deviceFiscalId + documentNo + DateUtils.dateToString(createdAt)
            // class name is looked up but its value is not used
            MibeNixPrintout::class.simpleName
            return externalHash.hashSHA256()
        }
    }
}
