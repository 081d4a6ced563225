/*
 * Builds per-currency periodic summaries from fiscal daily reports and converts them to and from
 * JSON. createReport picks the source. A non-total request loads daily reports in a date range. A
 * total request returns a stored total if there is one; otherwise it aggregates every daily report
 * and stores the result. prepareReports groups reports by currency, sums counters and amounts,
 * merges the per-tax-code JSON maps and keeps a short copy of each daily report. createJSONObject
 * and createFromJSON use the same key names, so a summary can be written and read back.
 */
package com.galmelor.posfiscal.models.report

import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReportShort
import com.galmelor.posfiscal.db.beans.reports.TotalReportBean
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.calculateNet
import com.galmelor.posfiscal.utils.extensions.combineFreeValueJSONObject
import com.galmelor.posfiscal.utils.extensions.sumJSONObject

import java.text.ParseException
import java.util.Date
import java.util.UUID

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * One instance covers one currency. Amounts are Long and counts are Int, summed over that
 * currency's daily reports. The three JSON maps are keyed by tax code.
 */
data class PeriodicReport(
    val id: UUID = UUID.randomUUID(),
    val receiptCount: Int,
    val saleTotal: Long,
    val taxTotal: Long,
    val canceledReceiptCount : Int,
    val canceledSaleTotal : Long,

    val fiscalEventsCount: Int,
    val mibeNixPrintoutsCount: Int,
    val emergencyEventCount: Int,
    val updateEventCount: Int,
    val updateManualEventCount: Int,
    val productChangeCount: Int,

    val reportFromDate: Date,
    val reportFromNo: Int,
    val reportToDate: Date,
    val reportToNo: Int,

    val ptuToTaxValue : JSONObject,
    val ptuToSaleValue : JSONObject,
    val netVatPtu : JSONObject,

    val currency: Currency,

    val dailyReports: List<FiscalDailyReportShort>
) {

    /**
     * Dates are written with DateUtils.dateToString so that createFromJSON can parse them back
     * with stringToDate.
     */
    fun createJSONObject(): JSONObject {
        val obj = JSONObject()
        obj.apply {
            put("id",id)
            put("receiptCount",receiptCount)
            put("saleTotal",saleTotal)
            put("taxTotal",taxTotal)
            put("canceledReceiptCount",canceledReceiptCount)
            put("canceledSaleTotal",canceledSaleTotal)
            put("fiscalEventsCount",fiscalEventsCount)
            put("mibeNixPrintoutsCount",mibeNixPrintoutsCount)
            put("emergencyEventCount",emergencyEventCount)
            put("updateEventCount",updateEventCount)
            put("updateManualEventCount",updateManualEventCount)
            put("productChangeCount",productChangeCount)
            put("reportFromDate", DateUtils.dateToString(reportFromDate))
            put("reportFromNo", reportFromNo)
            put("reportToDate", DateUtils.dateToString(reportToDate))
            put("reportToNo", reportToNo)
            put("ptuToTaxValue", ptuToTaxValue)
            put("ptuToSaleValue", ptuToSaleValue)
            put("netVatPtu", netVatPtu)
            put("currency", currency)
            // Nested as an array of each short report's toJSONObject output, in list order.
            // getDailyReports reads this shape back.
            put("dailyReports", getDailyReportsArray(dailyReports))
        }
        return obj
    }

    companion object {

        /**
         * Rebuilds the short reports in array order. An element that is not a JSON object makes
         * getJSONObject throw JSONException.
         */
        @Throws(JSONException::class)
        private fun getDailyReports(array : JSONArray) : List<FiscalDailyReportShort> {
            val result = mutableListOf<FiscalDailyReportShort>()

            repeat(array.length()) { index ->
                val jsonObject = array.getJSONObject(index)
                result.add(FiscalDailyReportShort.createFromJSON(jsonObject))
            }

            return result
        }

        @Throws(JSONException::class)
        private fun getDailyReportsArray(list: List<FiscalDailyReportShort>): JSONArray {
            val array = JSONArray()
            list.forEach {
                array.put(it.toJSONObject())
            }
            return array
        }

        /**
         * Collects each report's tax-per-code map so that sumJSONObject can merge them into one
         * map.
         */
        private fun getJSONTaxList(fiscalDailyReports: List<FiscalDailyReport>) =
            fiscalDailyReports.map { it.ptuToTaxValue }

        private fun getJSONSaleList(fiscalDailyReports: List<FiscalDailyReport>) =
            fiscalDailyReports.map { it.ptuToSaleValue }

        /**
         * Each sale key is looked up in the report's taxCodesToRate with getString, which throws
         * JSONException if the key is absent there.
         */
        @Throws(JSONException::class)
        private fun getJSONNetList(fiscalDailyReports: List<FiscalDailyReport>): List<JSONObject> {
            return fiscalDailyReports.map { report ->
                // tax codes rated "ZW" are described as exempt sales, all others as net sales
                report.ptuToSaleValue.calculateNet({ key ->
                    if (report.taxCodesToRate.getString(key) == "ZW") FREE_VALUE_DESC else NET_VALUE_DESC
                }, report.ptuToTaxValue)
            }
        }

        /**
         * groupBy keeps the repository's order within each currency group. For example, PLN
         * reports numbered 5, 6 and 7 give reportFromNo 5 and reportToNo 7. Groups are never
         * empty, so the firstOrNull and lastOrNull fallbacks to 0 and the current date do not
         * apply here.
         */
        private suspend fun prepareReports(
            reports: List<FiscalDailyReport>,
            type: PeriodicReportType,
            dbRepository: DBRepository
        ): List<PeriodicReport> {
            val reportsGroupByCurrency = reports.groupBy { it.currency }
            // mutableMapOf keeps insertion order, so the output lists currencies in the order they
            // first appear in the input.
            val result = mutableMapOf<Currency, PeriodicReport>()
            reportsGroupByCurrency.forEach { entry ->
                result[entry.key] = PeriodicReport(
                    receiptCount = entry.value.sumOf { it.receiptCount },
                    fiscalEventsCount = entry.value.sumOf { it.fiscalEventsCount },
                    updateEventCount = entry.value.sumOf { it.updateEventCount },
                    emergencyEventCount = entry.value.sumOf { it.emergencyEventCount },
                    updateManualEventCount = entry.value.sumOf { it.updateManualEventCount },
                    productChangeCount = entry.value.sumOf { it.productChangeCount },
                    mibeNixPrintoutsCount = entry.value.sumOf { it.mibeNixPrintoutsCount },
                    canceledReceiptCount = entry.value.sumOf { it.canceledReceiptCount },
                    canceledSaleTotal = entry.value.sumOf { it.canceledSaleTotal },
                    reportFromNo = entry.value.firstOrNull()?.dailyReportNo ?: 0,
                    reportFromDate = entry.value.firstOrNull()?.startSaleAt
                        ?: DateUtils.getCurrentDate(),
                    reportToNo = entry.value.lastOrNull()?.dailyReportNo ?: 0,
                    reportToDate = entry.value.lastOrNull()?.finishedSaleAt
                        ?: DateUtils.getCurrentDate(),
                    saleTotal = entry.value.sumOf { it.saleTotal },
                    taxTotal = entry.value.sumOf { it.taxTotal },
                    ptuToTaxValue = getJSONTaxList(entry.value).sumJSONObject(),
                    ptuToSaleValue = getJSONSaleList(entry.value).sumJSONObject(),
                    netVatPtu = getJSONNetList(entry.value).sumJSONObject().combineFreeValueJSONObject(),
                    currency = entry.key,
                    dailyReports = entry.value.map { FiscalDailyReportShort.createFromReport(it) }
                )
            }
            val reportsResult = result.values.toList()

            // Only the total type is persisted. With no daily reports at all, an empty total list
            // is still stored.
            if(type.isTotal()) {
                val totalBean = TotalReportBean(
                    reportsList = TotalReportBean.periodicReportsToArray(reportsResult)
                )
                dbRepository.insertTotalReport(
                    totalBean
                )
            }

            return reportsResult
        }

        /**
         * For the total type, from and to are ignored.
         */
        suspend fun createReport(
            from : Date,
            to : Date,
            type : PeriodicReportType,
            dbRepository: DBRepository
        ) : List<PeriodicReport> {

            if (!type.isTotal()) {
                val filter = Filter(
                    from = from,
                    end = to
                )

                val fiscalDailyReports =
                    dbRepository.getFiscalDailyReports(filter = filter)
                // An empty range returns at once, without calling prepareReports.
                if (fiscalDailyReports.isEmpty()) {
                    return emptyList()
                }

                return prepareReports(fiscalDailyReports, type, dbRepository)
            } else {
                // Once a total has been stored, it is returned as is and not aggregated again.
                val totalReportBean = dbRepository.getTotalReport()
                if (totalReportBean != null) {
                    return totalReportBean.periodicReports
                }

                val fiscalDailyReports =
                    dbRepository.getFiscalDailyReports()

                return prepareReports(fiscalDailyReports, type, dbRepository)
            }
        }

        /**
         * A missing key throws JSONException. An unknown currency name makes valueOf throw
         * IllegalArgumentException. id is not read, so the result gets a new random UUID.
         */
        @Throws(ParseException::class, JSONException::class)
        fun createFromJSON(jsonObject : JSONObject) : PeriodicReport {
            return PeriodicReport(
                receiptCount = jsonObject.getInt("receiptCount"),
                saleTotal = jsonObject.getLong("saleTotal"),
                taxTotal = jsonObject.getLong("taxTotal"),
                canceledReceiptCount = jsonObject.getInt("canceledReceiptCount"),
                canceledSaleTotal = jsonObject.getLong("canceledSaleTotal"),
                fiscalEventsCount = jsonObject.getInt("fiscalEventsCount"),
                mibeNixPrintoutsCount = jsonObject.getInt("mibeNixPrintoutsCount"),
                emergencyEventCount = jsonObject.getInt("emergencyEventCount"),
                updateEventCount = jsonObject.getInt("updateEventCount"),
                updateManualEventCount = jsonObject.getInt("updateManualEventCount"),
                productChangeCount = jsonObject.getInt("productChangeCount"),
                reportFromDate = DateUtils.stringToDate(
                    jsonObject.getString("reportFromDate")
                ) ?: Date(),
                reportFromNo = jsonObject.getInt("reportFromNo"),
                reportToDate = DateUtils.stringToDate(
                    jsonObject.getString("reportToDate")
                ) ?: Date(),
                reportToNo = jsonObject.getInt("reportToNo"),
                ptuToTaxValue = jsonObject.getJSONObject("ptuToTaxValue"),
                ptuToSaleValue = jsonObject.getJSONObject("ptuToSaleValue"),
                netVatPtu = jsonObject.getJSONObject("netVatPtu"),
                currency = Currency.valueOf(jsonObject.getString("currency")),
                dailyReports = getDailyReports(jsonObject.getJSONArray("dailyReports"))
            )
        }

        /**
         * Descriptions chosen per tax code in getJSONNetList: the first for codes rated "ZW", the
         * second for all other codes.
         */
        const val FREE_VALUE_DESC = "Sprzedaż zwolniona"
        const val NET_VALUE_DESC = "Sprzedaż netto"

    }
}
