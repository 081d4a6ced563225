/*
 * Stores a total periodic report as a JSON array of serialized PeriodicReport objects so it can be
 * saved, synced and printed. periodicReports parses the array on each access, and both dataObject
 * and getPrintImage start from that parsed list. createFromCursor rebuilds a bean from a row,
 * periodicReportsToArray builds the array from reports, and generateHash supplies the default
 * hash.
 */
package com.galmelor.posfiscal.db.beans.reports

import android.database.Cursor

import com.galmelor.posfiscal.db.beans.base.RepositoryPrintImage
import com.galmelor.posfiscal.db.beans.base.RepositoryPrintImageContainer
import com.galmelor.posfiscal.db.beans.base.SyncBean
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.models.report.PeriodicReport
import com.galmelor.posfiscal.models.report.PeriodicReportType
import com.galmelor.posfiscal.printing.printouts.PeriodicReportPrint
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.printing.utils.PrintingUtils
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.crk.ShipmentType
import com.galmelor.posfiscal.utils.extensions.hashSHA256

import java.util.Date
import java.util.UUID

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The default hash uses the id and createdAt resolved in this same call, so an unhashed bean gets
 * a hash tied to its own identity; jpkNo starts at 0 and every flag starts false.
 */
class TotalReportBean(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.currentDate,
    val reportsList: JSONArray,
    jpkNo: Long = 0,
    synced: Boolean = false,
    printed: Boolean = false,
    backup: Boolean = false,
    hash: String = generateHash(id, createdAt),
) : SyncBean(id, createdAt, jpkNo, synced, backup, printed, hash), RepositoryPrintImage {
    override fun validateHash(
        certificateSettings: CertificateSettings,
        previousJWSSign: String?,
    ): Boolean = true

    override fun getJWEObject(shipmentTypes: Set<ShipmentType>): JSONObject {
        return JSONObject()
    }

    /**
     * Round-trips each stored report through PeriodicReport and wraps the results under the key
     * reports; a malformed element surfaces as JSONException.
     */
    override val dataObject: JSONObject
        @Throws(JSONException::class) get() {
        return JSONObject()
            .apply {
                val reports = JSONArray()
                for (report in periodicReports) {
                    reports.put(report.createJSONObject())
                }
                put("reports", reports)
            }
    }

    override fun getObjectMap(): Map<String, Any> = linkedMapOf(
        "id" to id,
        "createdAt" to createdAt,
        "reportsList" to reportsList,
        "printed" to printed,
        "synced" to synced,
        "backup" to backup,
        "hash" to hash,
        "jpkNo" to jpkNo,
    )

    /**
     * Renders the parsed reports in the TOTAL layout with the container's app, settings, subject,
     * user and fiscal config, then merges the bitmaps into one PNG at the container's printing
     * size.
     */
    override suspend fun getPrintImage(container: RepositoryPrintImageContainer): Any {
        val printouts: List<PrintingBitmap> = PeriodicReportPrint(
            app = container.posFiscalApp,
            jpkSettings = container.jpkSettings,
            subject = container.subject,
            periodicReports = periodicReports,
            user = container.user,
            fiscalConfig = container.fiscalConfig,
            periodicReportType = PeriodicReportType.TOTAL,
        ).getPrintBitmaps()
        return PrintingUtils.getPNGFile(printouts, container.printingSize)
    }

    /**
     * Builds a new list on every read, re-parsing the JSON each time; getJSONObject throws
     * JSONException if an element is not an object.
     */
    val periodicReports: List<PeriodicReport>
        get() = mutableListOf<PeriodicReport>().apply {
            for (i in 0 until reportsList.length()) {
                val periodicReport = reportsList.getJSONObject(i)
                add(PeriodicReport.createFromJSON(periodicReport))
            }
        }

    companion object {
        @Throws(JSONException::class)
        fun createFromCursor(cursor: Cursor): TotalReportBean {
            return TotalReportBean(
                backup = cursor.getInt(0) > 0,
                createdAt = Date(cursor.getLong(1)),
                hash = cursor.getString(2),
                id = UUID.fromString(cursor.getString(3)),
                jpkNo = cursor.getLong(4),
                printed = cursor.getInt(5) > 0,
                reportsList = JSONArray(cursor.getString(6)),
                synced = cursor.getInt(7) > 0,
            )
        }

        /**
         * Inverse of periodicReports: serializes each report in list order to produce a
         * reportsList.
         */
        fun periodicReportsToArray(reports: List<PeriodicReport>) = JSONArray().apply {
            for (report in reports) {
                put(report.createJSONObject())
            }
        }

        /**
         * SHA-256 of the formatted date followed by the UUID text, so equal id and date give an
         * equal hash.
         */
        fun generateHash(id: UUID, createdAt: Date) = (DateUtils.dateToString(createdAt) + id).hashSHA256()
    }
}
