/*
 * Builds one daily report: a sales period's totals per tax code, canceled receipts and fiscal
 * event counts, kept as JSON objects and plain counters. The companion rebuilds a report from a
 * database cursor row, or asks the time registry whether a report is open. calculate pulls
 * receipts, events, printouts and per-code price totals from DBRepository and overwrites this
 * report's fields in place, so it must run before those fields are read or saved. getObjectMap
 * then exposes every field under its property name.
 */
package com.galmelor.posfiscal.db.beans.reports

import android.database.Cursor

import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEventType
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.extensions.getTaxTotal

import java.util.Date
import java.util.LinkedHashMap
import java.util.UUID

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every constructor parameter except currency has a default, so a new report can start empty and
 * be filled by calculate; both dates default to the current date at construction.
 */
class DailyReport(
    id : UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.currentDate,

    val currency: Currency,
    var startSaleAt : Date = DateUtils.currentDate,
    var finishedSaleAt : Date = DateUtils.currentDate,

    var taxCodesToRate: JSONObject = JSONObject(),
    var ptuToTaxValue: JSONObject = JSONObject(),
    var ptuToSaleValue: JSONObject = JSONObject(),
    var netVatPtu: JSONArray = JSONArray(),
    var receiptCount: Int = 0,
    var saleTotal: Long = 0,
    var taxTotal: Long = 0,
    var canceledReceiptCount: Int = 0,
    var canceledSaleTotal: Long = 0,
    var fiscalEventsCount : Int = 0,
    var mibeNixPrintoutsCount : Int = 0,
    var productChangeCount : Int = 0,
    var emergencyEventCount: Int = 0,
    var updateEventCount: Int = 0,
    var updateManualEventCount: Int = 0,
    var taxChange: Boolean = false,
) : AbstractBean(id, createdAt) {

    companion object {
        // Columns are read by position, in alphabetical order of their names
        @Throws(JSONException::class)
        fun createFromCursor(cursor: Cursor): DailyReport {
            // Each JSON column is parsed with org.json, so a malformed stored string makes this
            // throw JSONException; taxChange is stored as an integer and is true for any value
            // above zero.
            return DailyReport(
                 canceledReceiptCount = cursor.getInt(0),
                 canceledSaleTotal = cursor.getLong(1),
                 createdAt = Date(cursor.getLong(2)),
                 currency = Currency.valueOf(cursor.getString(3)),
                 emergencyEventCount = cursor.getInt(4),
                 finishedSaleAt = Date(cursor.getLong(5)),
                 fiscalEventsCount = cursor.getInt(6),
                 id = UUID.fromString(cursor.getString(7)),
                 netVatPtu = JSONArray(cursor.getString(9)),
                 mibeNixPrintoutsCount = cursor.getInt(8),
                 productChangeCount = cursor.getInt(10),
                 ptuToSaleValue = JSONObject(cursor.getString(11)),
                 ptuToTaxValue = JSONObject(cursor.getString(12)),
                 receiptCount = cursor.getInt(13),
                 saleTotal = cursor.getLong(14),
                 startSaleAt = Date(cursor.getLong(15)),
                 taxChange = cursor.getInt(16) > 0,
                 taxCodesToRate = JSONObject(cursor.getString(17)),
                 taxTotal = cursor.getLong(18),
                 updateEventCount = cursor.getInt(19),
                 updateManualEventCount = cursor.getInt(20)
             )
        }

        /**
         * Reads the open flag from the time registry; nothing in this class changes that flag.
         */
        suspend fun isOpen(dbRepository: DBRepository) : Boolean {
            return dbRepository
                    .getTimeRegistry()
                    .isDailyReportOpen
        }
    }

    suspend fun calculate(
        dbRepository: DBRepository,
        taxes: List<Tax>,
        lastReportJPKNo: Long,
        currentReportNr: Int,
        emergency: Boolean = false,
    ) {
        val canceledReceipts = dbRepository.getCanceledReceiptsToVerify(lastReportJPKNo, 10000)
        val fiscalEvents = dbRepository.getFiscalEventsToDailyReport(currentReportNr)
        val mibeNixPrintouts = dbRepository.getMibeNixPrintoutsToVerify(lastReportJPKNo)
        val timeRegistry = dbRepository.getTimeRegistry()

        // Fresh containers are built here and only assigned to the fields after the loop, so the
        // previous values stay in place until the tax totals are complete.
        val ptuToSale = JSONObject()
        val ptuToTax = JSONObject()
        val codeToRate = JSONObject()
        val netVat = JSONArray()
        // Both totals are reset because the loop below adds into them with +=; without this, a
        // second calculate call would add the new sums onto the old ones.
        saleTotal = 0L
        taxTotal = 0L
        val dailyReportSectionData = dbRepository.getTaxesToPriceTotal(lastReportJPKNo)

        // In an emergency run, both ends of the period start at the registry's last save date.
        // Otherwise they keep their current values, which is the construction time for a new
        // report.
        if (emergency) {
            startSaleAt = timeRegistry.lastSaveDate
            finishedSaleAt = timeRegistry.lastSaveDate
        }


        // When any canceled receipt exists, its earliest and latest times replace the period ends
        // outright, including the emergency values set above.
        canceledReceipts.minByOrNull { it.createdAt.time }?.let { startSaleAt = it.createdAt }
        canceledReceipts.maxByOrNull { it.createdAt.time }?.let { finishedSaleAt = it.createdAt }

        // Section rows can only widen the period. For example, with start at 10:00, a row minDate
        // of 09:30 moves start to 09:30, while a minDate of 10:30 leaves it.
        dailyReportSectionData.forEach {
                    if (startSaleAt.after(it.minDate)) startSaleAt = it.minDate
                    if (finishedSaleAt.before(it.maxDate)) finishedSaleAt = it.maxDate
                }

        // Only defined taxes produce entries. A code's sale value is the sum of all section rows
        // with that code, or 0 if none match.
        taxes.forEach { tax ->
            if (tax.defined) {
                val totalValue = dailyReportSectionData.filter { it.code == tax.code }
                    .sumOf { it.totalValue }
                val taxTotalValue = totalValue.getTaxTotal(tax.realRate)

                ptuToSale.put(tax.code, totalValue)
                // Exempt codes get no entry in the tax map, but their computed tax value is still
                // added to taxTotal and written to netVat below.
                if (!tax.free) ptuToTax.put(tax.code, taxTotalValue)
                // tax-exempt codes are stored with the "ZW" label instead of a rate
                codeToRate.put(
                    tax.code,
                    if (tax.free) "ZW" else tax.rate
                )

                saleTotal += totalValue
                taxTotal += taxTotalValue

                netVat.put(
                    JSONObject().apply {
                        put("idStPTU", tax.code)
                        put("vat", taxTotalValue)
                        // netto is the gross sale minus its tax: if getTaxTotal gives 2300 for a
                        // total of 12300, netto is 10000.
                        put("netto", totalValue - taxTotalValue)
                    }
                )
            }
        }

        this.taxCodesToRate = codeToRate
        this.ptuToSaleValue = ptuToSale
        this.ptuToTaxValue = ptuToTax
        this.netVatPtu = netVat
        this.canceledReceiptCount = canceledReceipts.size
        // Canceled receipts are counted and summed on their own; they never enter saleTotal.
        this.canceledSaleTotal = canceledReceipts.sumOf { it.totalPrice }
        this.fiscalEventsCount = fiscalEvents.size
        this.mibeNixPrintoutsCount = mibeNixPrintouts.size

        this.receiptCount = dbRepository.getReceiptCount(lastReportJPKNo)
        this.productChangeCount = dbRepository.getProductsChangeToDailyReport(currentReportNr)

        // Each flag is counted separately, so an event whose type reports several flags is counted
        // once for each of them.
        this.emergencyEventCount = fiscalEvents.filter { it.fiscalEventType.isEmergency }.size
        this.updateEventCount = fiscalEvents.filter { it.fiscalEventType.isUpdate }.size
        this.updateManualEventCount = fiscalEvents.filter { it.fiscalEventType.isManualUpdate }.size

        // True when at least one event for this report number is a tax rate update.
        this.taxChange = fiscalEvents.any { it.fiscalEventType == FiscalEventType.TaxRatesUpdate }
    }

    /**
     * LinkedHashMap keeps insertion order, so the keys come out in the order listed here. The
     * values are the raw field objects (JSON, Date, Currency, UUID), not strings.
     */
    override fun getObjectMap(): MutableMap<String, Any> = LinkedHashMap<String, Any>().apply {
            put("netVatPtu", netVatPtu)
            put("ptuToSaleValue", ptuToSaleValue)
            put("ptuToTaxValue", ptuToTaxValue)
            put("finishedSaleAt", finishedSaleAt)
            put("startSaleAt", startSaleAt)
            put("receiptCount", receiptCount)
            put("saleTotal", saleTotal)
            put("taxCodesToRate", taxCodesToRate)
            put("taxTotal", taxTotal)
            put("createdAt", createdAt)
            put("currency", currency)
            put("canceledReceiptCount", canceledReceiptCount)
            put("canceledSaleTotal", canceledSaleTotal)
            put("fiscalEventsCount", fiscalEventsCount)
            put("mibeNixPrintoutsCount", mibeNixPrintoutsCount)
            put("id", id)
            put("productChangeCount", productChangeCount)
            put("emergencyEventCount", emergencyEventCount)
            put("updateEventCount", updateEventCount)
            put("updateManualEventCount", updateManualEventCount)
            put("taxChange", taxChange)
        }

}
