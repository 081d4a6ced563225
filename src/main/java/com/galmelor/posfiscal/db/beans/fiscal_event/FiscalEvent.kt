/*
 * Represents one fiscal device event as a syncable record, rebuilt from a database row or newly
 * assembled from JPK settings and a type-specific info object. The companion's suspend helpers
 * each build a small map of Polish-keyed fields for one event type and pass it to
 * DBRepository.createFiscalEvent. An instance turns itself into JSON on demand, both for its data
 * object and for the JWE payload, whose shape depends on the event type and the requested shipment
 * types. Its hash is computed only from taxpayer, device, creation time and type, and validation
 * recomputes it from those same four values.
 */
package com.galmelor.posfiscal.db.beans.fiscal_event

import android.database.Cursor
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.SyncBean
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.crk.CRKObjectType
import com.galmelor.posfiscal.utils.crk.ShipmentType
import com.galmelor.posfiscal.utils.extensions.hashSHA256
import com.galmelor.posfiscal.utils.jwe.JPKUtils
import java.util.Date
import java.util.Locale
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The hash default is evaluated after createdAt, so it uses the supplied or defaulted creation
 * time; jpkNo, dailyReportNo and the info object do not feed into it.
 */
class FiscalEvent(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.currentDate,
    val taxPayerId: String,
    val deviceFiscalId: String,
    jpkNo: Long,
    val dailyReportNo: Int,
    val fiscalEventType: FiscalEventType,
    val fiscalEventInfoObject: JSONObject,
    synced: Boolean = false,
    printed: Boolean = false,
    backup: Boolean = false,
    hash: String = generateHash(
        taxPayerId, deviceFiscalId, createdAt, fiscalEventType
    ),
) : SyncBean(
    id,
    createdAt,
    jpkNo,
    synced,
    backup,
    printed,
    hash,
) {

    companion object {

        @Throws(JSONException::class)
        fun createFromCursor(cursor: Cursor): FiscalEvent {
            val backup = cursor.getInt(0) > 0
            val createdAt = Date(cursor.getLong(1))
            val dailyReportNo = cursor.getInt(2)
            val deviceFiscalId = cursor.getString(3)
            val fiscalEventInfoObject = JSONObject(cursor.getString(4))
            val fiscalEventType = FiscalEventType.valueOf(cursor.getString(5))
            val hash = cursor.getString(6)
            val id = UUID.fromString(cursor.getString(7))
            val jpkNo = cursor.getLong(8)
            val printed = cursor.getInt(9) > 0
            val synced = cursor.getInt(10) > 0
            val taxPayerId = cursor.getString(11)
            return FiscalEvent(
                id,
                createdAt,
                taxPayerId,
                deviceFiscalId,
                jpkNo,
                dailyReportNo,
                fiscalEventType,
                fiscalEventInfoObject,
                synced,
                printed,
                backup,
                hash,
            )
        }

        fun generateHash(
            taxPayerId: String,
            deviceFiscalId: String,
            createdAt: Date,
            fiscalEventType: FiscalEventType
        ): String {
            // The parts are joined without separators, so two events with equal ids, the same
            // formatted time and the same type get the same hash.
            return "$taxPayerId$deviceFiscalId${DateUtils.dateToString(createdAt)}$fiscalEventType".hashSHA256()
        }

        fun createFiscalEvent(
            jpkSettings: JPKSettings, fiscalEventType: FiscalEventType,
            otherInfo: Map<String, Any?>, createdAt: Date,
            info: String? = null
        ): FiscalEvent {
            // The event takes the next JPK number and belongs to the daily report that is still
            // open: a current report number of 41 gives 42.
            val jpkNo = jpkSettings.nextJPKNo
            val deviceFiscalId = jpkSettings.deviceFiscalId
            val taxPayerId = jpkSettings.taxPayerId
            val dailyReportNo = jpkSettings.currentDailyReportNo + 1
            val fiscalEventInfoObject = FiscalEventType.createFiscalEventObject(
                fiscalEventType, otherInfo, info
            )
            // The id and hash are left to the constructor defaults, which gives a fresh random
            // UUID and a hash over the createdAt passed in here.
            return FiscalEvent(
                createdAt = createdAt,
                taxPayerId = taxPayerId,
                deviceFiscalId = deviceFiscalId,
                jpkNo = jpkNo,
                dailyReportNo = dailyReportNo,
                fiscalEventType = fiscalEventType,
                fiscalEventInfoObject = fiscalEventInfoObject,
            )
        }

        suspend fun createScheduleEvent(
            dbRepository: DBRepository,
            attributes: JSONObject, app: POSFiscalApp
        ) {
            // The attributes object is nested as-is under the "atrybuty" key.
            val otherInfo = mapOf(
                Pair("atrybuty", attributes)
            )
            dbRepository.createFiscalEvent(
                FiscalEventType.ScheduleSave, otherInfo,
                app = app,
            )
        }

        suspend fun createUpdateErrorEvent(
            dbRepository: DBRepository, app: POSFiscalApp
        ) {
            dbRepository.createFiscalEvent(
                FiscalEventType.UpdateError,
                app = app,
            )
        }

        suspend fun createSalesBlockEvent(
            dbRepository: DBRepository, app: POSFiscalApp
        ) {
            dbRepository.createFiscalEvent(
                FiscalEventType.SalesBlock,
                app = app,
            )
        }

        suspend fun createFiscalizationEvent(
            dbRepository: DBRepository, createdAt: Date,
            app: POSFiscalApp
        ) {
            // createdAt is passed through explicitly, so the fiscalization event carries the
            // caller's moment.
            dbRepository.createFiscalEvent(
                FiscalEventType.Fiscalization, createdAt = createdAt,
                app = app,
            )
        }

        suspend fun createPublicKeyUpdateEvent(
            dbRepository: DBRepository, key: String, type: String, app: POSFiscalApp
        ) {
            // The key value and the key type go under separate fields.
            val otherInfo = mapOf(Pair("kluczZm", key), Pair("kluczTyp", type))
            dbRepository.createFiscalEvent(
                FiscalEventType.PublicKeyUpdate,
                otherInfo,
                app = app,
            )
        }

        suspend fun createDataTransferConfigurationUpdate(
            dbRepository: DBRepository,
            api: String, commandUrl: String,
            app: POSFiscalApp
        ) {
            // commandUrl is stored as the changed configuration and api as its type.
            val otherInfo = mapOf(
                Pair("konfigZm", commandUrl),
                Pair("konfigTyp", api)
            )
            dbRepository.createFiscalEvent(
                FiscalEventType.DataTransferConfigurationUpdate,
                otherInfo,
                app = app,
            )
        }

        suspend fun createSoftwareUpdateEvent(
            dbRepository: DBRepository, checkSum: String, firmwareId: String,
            app: POSFiscalApp,
        ) {
            val otherInfo = mapOf(Pair("sumaZm", checkSum), Pair("firmwareId", firmwareId))
            dbRepository.createFiscalEvent(
                FiscalEventType.SoftwareUpdate, otherInfo,
                app = app,
            )
        }

        suspend fun createSoftwareSourceUpdateEvent(
            dbRepository: DBRepository, source: String, app: POSFiscalApp,
        ) {
            val otherInfo = mapOf(Pair("noweZr", source))
            dbRepository.createFiscalEvent(
                FiscalEventType.SoftwareUpdateSource, otherInfo,
                app = app,
            )
        }

        suspend fun createCurrencyUpdateEvent(
            dbRepository: DBRepository,
            currency: String, app: POSFiscalApp
        ) {
            val otherInfo = mapOf(Pair("walutaZm", currency))
            dbRepository.createFiscalEvent(
                FiscalEventType.FiscalCurrencyUpdate, otherInfo,
                app = app,
            )
        }

        suspend fun createReadOnlyEvent(
            dbRepository: DBRepository, app: POSFiscalApp
        ) {
            dbRepository.createFiscalEvent(
                FiscalEventType.ReadOnlyMode,
                app = app
            )
        }

        suspend fun addressUpdated(
            dbRepository: DBRepository, subject: Subject, app: POSFiscalApp
        ) {
            // The subject's address is stored as the JSON built by JPKUtils, not as plain text.
            val otherInfo = mapOf(Pair("adresZm", JPKUtils.getAddressJson(subject)))
            dbRepository.createFiscalEvent(
                FiscalEventType.AddressChange, otherInfo,
                app = app,
            )
        }

        suspend fun createDateManualUpdateEvent(
            dbRepository: DBRepository, newDate: Date,
            app: POSFiscalApp
        ) {
            // The new date is stored in DateUtils' string format, the same format used for
            // "dataCzas" in the event JSON.
            val otherInfo = mapOf(Pair("czasZm", DateUtils.dateToString(newDate)))
            dbRepository.createFiscalEvent(
                FiscalEventType.DateManualUpdate, otherInfo,
                app = app,
            )
        }

        suspend fun createEmergency(
            dbRepository: DBRepository, createdAt: Date,
            info: String, app: POSFiscalApp
        ) {
            // Emergency is the one helper here that passes info, and details() shows the "info"
            // entry only for Emergency events.
            dbRepository.createFiscalEvent(
                FiscalEventType.Emergency, createdAt = createdAt, info = info,
                app = app,
            )
        }

        suspend fun createTaxRatesUpdateEvent(
            dbRepository: DBRepository,
            taxes: List<Tax>, changeDate: Date, app: POSFiscalApp
        ) {
            val taxesArray = JSONArray()
            // Only defined taxes are listed, so the array can be empty. For example, a defined tax
            // with code A and rate 23 becomes {"id":"A","wart":23}, and an exempt tax becomes
            // "wart":"ZW" whatever its rate.
            taxes.forEach { tax ->
                if (tax.defined) {
                    val taxJSON = JSONObject()
                    taxJSON.put("id", tax.code)
                    taxJSON.put("wart", if (tax.free) "ZW" else tax.rate)
                    taxesArray.put(taxJSON)
                }
            }
            val otherInfo = mapOf(Pair("stPTU", taxesArray))
            // changeDate follows otherInfo positionally in the argument list.
            dbRepository.createFiscalEvent(
                FiscalEventType.TaxRatesUpdate, otherInfo, changeDate,
                app = app,
            )
        }
    }

    // Lists the entries stored under the event's two-digit type number; "info" is shown only for emergencies
    fun details(): String {
        val builder = StringBuilder()
        // Pads the type number to two digits, so type 7 gives key "07". Locale.US keeps the digits
        // ASCII on every device locale.
        val typeKey = String.format(Locale.US, "%02d", fiscalEventType.number)
        // If there is no entry for the type, the result is an empty string; values are printed as
        // "name = value", one per line.
        if (fiscalEventInfoObject.has(typeKey)) {
            val typeObject = fiscalEventInfoObject.getJSONObject(typeKey)
            val keys = typeObject.keys()
            while (keys.hasNext()) {
                val name = keys.next()
                if (name == "info" && fiscalEventType != FiscalEventType.Emergency) {
                    continue
                }
                builder.append(name)
                builder.append(" = ")
                builder.append(typeObject.getString(name))
                builder.append("\n")
            }
        }
        return builder.toString()
    }

    override val dataObject: JSONObject
        get() {
            // Rebuilt on every access, so it always reflects the current fields.
            return createFiscalEventJSON()
        }

    /**
     * Fiscalization events always yield an OTHER info object, whatever shipment types are asked
     * for. Otherwise a ZE shipment gets the full event JSON wrapped under "zdarzenie", and any
     * other set gets a FISCAL_EVENT info object.
     */
    override fun getJWEObject(shipmentTypes: Set<ShipmentType>): JSONObject {
        return if (fiscalEventType.isFiscalizationEvent) {
            this.createInfoObject(CRKObjectType.OTHER)
        } else if (shipmentTypes.contains(ShipmentType.ZE)) {
            val crkObject = JSONObject()
            crkObject.put("zdarzenie", createFiscalEventJSON())
            crkObject
        } else {
            this.createInfoObject(CRKObjectType.FISCAL_EVENT)
        }
    }

    override fun getObjectMap(): Map<String, Any> {
            // linkedMapOf keeps the insertion order shown, and values are the raw field objects,
            // not strings.
            val properties: MutableMap<String, Any> = linkedMapOf(
                Pair("createdAt", createdAt),
                Pair("dailyReportNo", dailyReportNo),
                Pair("jpkNo", jpkNo),
                Pair("deviceFiscalId", deviceFiscalId),
                Pair("taxPayerId", taxPayerId),
                Pair("fiscalEventType", fiscalEventType),
                Pair("fiscalEventInfoObject", fiscalEventInfoObject),
                Pair("hash", hash),
                Pair("id", id),
                Pair("printed", printed),
                Pair("synced", synced),
                Pair("backup", backup),
            )
            return properties
        }

    override fun validateHash(certificateSettings: CertificateSettings, previousJWSSign: String?): Boolean {
        // Recomputes the hash from the same four fields used at creation, so a stored row passes
        // only if none of those fields nor the hash has changed.
        return hash == generateHash(taxPayerId, deviceFiscalId, createdAt, fiscalEventType)
    }

    // Helpers
    private fun createFiscalEventJSON(): JSONObject {
        val fiscalEventObject = JSONObject()
        // "pamiecChr" is always written as the constant 1.
        fiscalEventObject.put("pamiecChr", 1)
        fiscalEventObject.put("JPKID", jpkNo)
        // ReadOnlyMode events omit the daily report number, while every other type includes it.
        if (fiscalEventType != FiscalEventType.ReadOnlyMode) {
            fiscalEventObject.put("nrRapDob", dailyReportNo)
        }
        fiscalEventObject.put("dataCzas", DateUtils.dateToString(createdAt))
        // "typ" holds the whole info object, which is the same object that details() reads by
        // two-digit type key.
        fiscalEventObject.put("typ", fiscalEventInfoObject)
        return fiscalEventObject
    }

}
