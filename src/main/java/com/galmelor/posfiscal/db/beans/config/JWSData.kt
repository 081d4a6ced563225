package com.galmelor.posfiscal.db.beans.config

import android.database.Cursor
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.SyncBean
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.crk.CRKObjectType
import com.galmelor.posfiscal.utils.crk.ShipmentType
import org.json.JSONObject
import java.util.Date
import java.util.UUID

/**
 * The signed form of one fiscal document, as it is sent to the repository. Receipts (PR) keep the
 * compact JWS string in data; every other type keeps its document JSON with its "podpis". jpkNo
 * is the document's own JPK number, and extraData holds the ids the JWS does not carry.
 */
class JWSData(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.getCurrentDate(),
    val jpkNo: Long,
    val shipmentType: ShipmentType,
    val data: String,
    val extraData: String,
    val synced: Boolean = false,
    val backup: Boolean = false
) : AbstractBean(id, createdAt) {

    override fun getObjectMap(): Map<String, Any?> = mapOf(
        "backup" to backup,
        "createdAt" to createdAt,
        "data" to data,
        "extraData" to extraData,
        "id" to id,
        "jpkNo" to jpkNo,
        "shipmentType" to shipmentType,
        "synced" to synced
    )

    /**
     * The full document, wrapped under its CRK name, when its type is among the shipment types;
     * otherwise the info object of the document type, the same as the document beans give.
     */
    fun getJWEObject(shipmentTypes: Set<ShipmentType>): JSONObject {
        if (shipmentTypes.contains(shipmentType)) {
            return when (shipmentType) {
                ShipmentType.PR -> JSONObject().put("paragon", data)
                ShipmentType.PA -> JSONObject().put("paragAnul", JSONObject(data))
                ShipmentType.RD -> JSONObject().put("rapDob", JSONObject(data))
                ShipmentType.WN -> JSONObject().put("wydrNiefisk", JSONObject(data))
                ShipmentType.ZE -> JSONObject().put("zdarzenie", JSONObject(data))
                ShipmentType.RF -> JSONObject().put("rapFisk", JSONObject(data))
                ShipmentType.ALL -> JSONObject()
            }
        }
        val objectType = when (shipmentType) {
            ShipmentType.PA -> CRKObjectType.CANCELED_RECEIPT
            ShipmentType.RD -> CRKObjectType.FISCAL_DAILY_REPORT
            ShipmentType.WN -> CRKObjectType.NON_FISCAL_PRINTOUT
            ShipmentType.ZE -> CRKObjectType.FISCAL_EVENT
            ShipmentType.RF -> CRKObjectType.FISCALIZATION_REPORT
            else -> CRKObjectType.OTHER
        }
        val infoObject = JSONObject()
        infoObject.put("pamiecChr", 1)
        infoObject.put("JPKID", jpkNo)
        infoObject.put("typObiektu", objectType.toCRKValue())
        return JSONObject().put("info", infoObject)
    }

    companion object {
        /**
         * Columns in alphabetical order: backup, createdAt, data, extraData, id, jpkNo,
         * shipmentType, synced.
         */
        fun createFromCursor(cursor: Cursor): JWSData {
            return JWSData(
                backup = cursor.getInt(0) > 0,
                createdAt = Date(cursor.getLong(1)),
                data = cursor.getString(2),
                extraData = cursor.getString(3),
                id = UUID.fromString(cursor.getString(4)),
                jpkNo = cursor.getLong(5),
                shipmentType = ShipmentType.valueOf(cursor.getString(6)),
                synced = cursor.getInt(7) > 0
            )
        }

        /**
         * The JWS record of a document: same createdAt and jpkNo as the document, a new id.
         */
        fun createJWSData(document: SyncBean, shipmentType: ShipmentType, data: String, extraData: JSONObject): JWSData {
            return JWSData(
                createdAt = document.createdAt,
                jpkNo = document.jpkNo,
                shipmentType = shipmentType,
                data = data,
                extraData = extraData.toString()
            )
        }
    }
}
