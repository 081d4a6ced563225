/*
 * Holds the summary figures of one fiscal daily report: its number, timestamps, sale and tax
 * totals, and the tax-code and ptu maps as raw JSON. It is built either from a full
 * FiscalDailyReport or by parsing a JSONObject. toJSONObject writes the same keys that
 * createFromJSON reads, so the two round-trip, with dates as epoch milliseconds and taxChange as 1
 * or 0.
 */
package com.galmelor.posfiscal.db.beans.reports

import com.galmelor.posfiscal.db.beans.config.Currency
import java.util.Date
import java.util.Locale
import java.util.UUID
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FiscalDailyReportShort(
    val id: UUID = UUID.randomUUID(),
    val createdAt: Date,
    val currency: Currency,
    val dailyReportNo: Int,
    val finishedAt: Date,
    val startSaleAt: Date,
    val finishedSaleAt: Date,
    val saleTotal: Long,
    val taxTotal: Long,
    val taxCodesToRate: JSONObject,
    val ptuToTaxValue: JSONObject,
    val ptuToSaleValue: JSONObject,
    val netVatPtu: JSONArray,
    val taxChange: Boolean
) {

    companion object {
        /**
         * Every key is required: a missing key or a value of the wrong type makes the getter throw
         * JSONException. taxChange is read as an int, and only a positive value counts as true.
         * The currency text must match a Currency constant name, or valueOf throws.
         */
        @Throws(JSONException::class)
        fun createFromJSON(jsonObject: JSONObject): FiscalDailyReportShort {
            val id = UUID.fromString(jsonObject.getString("id"))
            val createdAt = Date(jsonObject.getLong("createdAt"))
            val currency = Currency.valueOf(jsonObject.getString("currency"))
            val dailyReportNo = jsonObject.getInt("dailyReportNo")
            val finishedAt = Date(jsonObject.getLong("finishedAt"))
            val finishedSaleAt = Date(jsonObject.getLong("finishedSaleAt"))
            val startSaleAt = Date(jsonObject.getLong("startSaleAt"))
            val saleTotal = jsonObject.getLong("saleTotal")
            val taxTotal = jsonObject.getLong("taxTotal")
            val taxCodesToRate = jsonObject.getJSONObject("taxCodesToRate")
            val ptuToTaxValue = jsonObject.getJSONObject("ptuToTaxValue")
            val ptuToSaleValue = jsonObject.getJSONObject("ptuToSaleValue")
            val netVatPtu = jsonObject.getJSONArray("netVatPtu")
            val taxChange = jsonObject.getInt("taxChange") > 0

            return FiscalDailyReportShort(
                createdAt = createdAt,
                id = id,
                currency = currency,
                dailyReportNo = dailyReportNo,
                finishedAt = finishedAt,
                finishedSaleAt = finishedSaleAt,
                startSaleAt = startSaleAt,
                saleTotal = saleTotal,
                taxTotal = taxTotal,
                taxCodesToRate = taxCodesToRate,
                ptuToTaxValue = ptuToTaxValue,
                ptuToSaleValue = ptuToSaleValue,
                netVatPtu = netVatPtu,
                taxChange = taxChange
            )
        }

        /**
         * Takes the same fourteen values straight from the full report with no conversion, for
         * when a report is already in memory rather than stored as JSON.
         */
        fun createFromReport(dailyReport: FiscalDailyReport): FiscalDailyReportShort {
            return FiscalDailyReportShort(
                id = dailyReport.id,
                createdAt = dailyReport.createdAt,
                currency = dailyReport.currency,
                dailyReportNo = dailyReport.dailyReportNo,
                finishedAt = dailyReport.finishedAt,
                finishedSaleAt = dailyReport.finishedSaleAt,
                startSaleAt = dailyReport.startSaleAt,
                saleTotal = dailyReport.saleTotal,
                taxTotal = dailyReport.taxTotal,
                taxCodesToRate = dailyReport.taxCodesToRate,
                ptuToTaxValue = dailyReport.ptuToTaxValue,
                ptuToSaleValue = dailyReport.ptuToSaleValue,
                netVatPtu = dailyReport.netVatPtu,
                taxChange = dailyReport.taxChange
            )
        }
    }


    /**
     * Pads the report number with zeros to seven digits, so 42 becomes "0000042". Locale.US keeps
     * the digits ASCII whatever the device locale. Numbers longer than seven digits are printed in
     * full, not cut.
     */
    val formattedDailyReportNo: String
        get(): String {
            return String.format(Locale.US, "%07d", dailyReportNo)
        }

    /**
     * id and currency are put as objects, not strings. createFromJSON reads them back through
     * getString, UUID.fromString and Currency.valueOf, so their text form must be the UUID string
     * and the constant's name.
     */
    @Throws(JSONException::class)
    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()

        jsonObject.put("id", id)
        jsonObject.put("createdAt", createdAt.time)
        jsonObject.put("currency", currency)
        jsonObject.put("dailyReportNo", dailyReportNo)
        jsonObject.put("finishedAt", finishedAt.time)
        jsonObject.put("startSaleAt", startSaleAt.time)
        jsonObject.put("finishedSaleAt", finishedSaleAt.time)
        jsonObject.put("saleTotal", saleTotal)
        jsonObject.put("taxTotal", taxTotal)
        jsonObject.put("taxCodesToRate", taxCodesToRate)
        jsonObject.put("ptuToTaxValue", ptuToTaxValue)
        jsonObject.put("ptuToSaleValue", ptuToSaleValue)
        jsonObject.put("netVatPtu", netVatPtu)
        // Written as 1 or 0 to match the int that createFromJSON reads.
        jsonObject.put("taxChange", if (taxChange) 1 else 0)

        return jsonObject
    }

}
