/*
 * Reads receipts, canceled receipts, fiscal daily reports and fiscal events from the SQLCipher
 * store through dbHelper, building each SQL where clause as a string. Receipt and canceled-receipt
 * headers are loaded first and then filled in place by the refresh helpers, which run one query
 * per child table. The paged listings order by jpkNo and return one of three things: bare headers,
 * fully refreshed receipts, or the JWSData found by each row's jpkNo. Only some methods switch to
 * dbDispatcher; the rest run on the caller's context. Refunding an item builds a
 * RefundedReceiptItem and inserts it.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptDiscount
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptItem
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptTax
import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEventType
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.db.beans.receipt.ReceiptDiscount
import com.galmelor.posfiscal.db.beans.receipt.ReceiptItem
import com.galmelor.posfiscal.db.beans.receipt.ReceiptPayment
import com.galmelor.posfiscal.db.beans.receipt.ReceiptTax
import com.galmelor.posfiscal.db.beans.receipt.RefundedReceiptItem
import com.galmelor.posfiscal.db.beans.reports.DailyReport
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import com.galmelor.posfiscal.models.Filter
import kotlinx.coroutines.withContext
import net.sqlcipher.DatabaseUtils
import java.util.UUID

/**
 * Every override here is a read keyed by jpkNo, id, externalId or a backup/synced flag, except
 * refundReceiptItem, which writes one row.
 */
abstract class DBBaseOrderRepositoryImpl(dbHelper:POSFiscalDBHelper):DBBaseRepositoryImpl(dbHelper) {

    //helpers
    internal fun refreshCanceledReceipt(canceledReceipt: CanceledReceipt): CanceledReceipt {

        // addAll appends rather than replaces, so call this once on a freshly loaded bean; a
        // second call leaves each child list holding every row twice.
        canceledReceipt.items.addAll(getCanceledReceiptItemsByReceiptId(canceledReceipt.id))
        canceledReceipt.taxes.addAll(getCanceledReceiptTaxesByReceiptId(canceledReceipt.id))
        canceledReceipt.discounts.addAll(getCanceledReceiptDiscountsByReceiptId(canceledReceipt.id))

        return canceledReceipt
    }
    internal fun refreshReceipt(receipt: Receipt): Receipt {

        // Runs four child queries per receipt, one each for items, taxes, payments and discounts,
        // so a page of 20 receipts costs 80 extra queries.
        receipt.items.addAll(getReceiptItemsByReceiptId(receipt.id))
        receipt.taxes.addAll(getReceiptTaxesByReceiptId(receipt.id))
        receipt.payments.addAll(getReceiptPaymentsByReceiptId(receipt.id))
        receipt.discounts.addAll(getReceiptDiscountsByReceiptId(receipt.id))

        return receipt
    }

    //BASE


    override suspend fun getCanceledFilteredReceipts(filter: Filter?,
                                            page:Int,
                                            pageSize:Int,
                                            descending: Boolean): List<CanceledReceipt> {

        // The page query and every per-row refresh run on dbDispatcher; each canceled receipt adds
        // three child queries.
        return withContext(dbDispatcher){
            // With descending set to true the highest jpkNo comes first, so the newest rows head
            // page results.
            val orderBy = if(descending) "jpkNo DESC" else "jpkNo ASC"

            (dbHelper.getAllBeanFromDBPagination(CanceledReceipt::class, generateWhereClause(filter, "canceled_receipts"),
                page,pageSize,orderBy,"canceled_receipts","jpkNo")
                    as List<CanceledReceipt>).onEach { refreshCanceledReceipt(it) }
        }
    }
    override suspend fun getCanceledFilteredReceiptsJWS(filter: Filter?,
                                            page:Int,
                                            pageSize:Int,
                                            descending: Boolean): List<JWSData> {

        // Each row's jpkNo is used only to look up its JWSData, so the headers are never
        // refreshed; that is one extra lookup per row.
        return withContext(dbDispatcher){
            val orderBy = if(descending) "jpkNo DESC" else "jpkNo ASC"

            (dbHelper.getAllBeanFromDBPagination(CanceledReceipt::class, generateWhereClause(filter, "canceled_receipts"),
                page,pageSize,orderBy,"canceled_receipts","jpkNo")
                    as List<CanceledReceipt>).map { getJWSData(it.jpkNo) }
        }
    }


    /**
     * Runs on the caller's context. A UUID's string form holds only hex digits and dashes, so it
     * sits inside the quotes unchanged; the method returns null when no row matches.
     */
    override suspend fun getCanceledReceiptById(id: UUID): CanceledReceipt? {

            val receipt =  dbHelper
                .getOneBeanFromDB(CanceledReceipt::class, "id = '$id'") as CanceledReceipt?
            if(receipt != null){
                return refreshCanceledReceipt(receipt)
            }else{
                return null
            }
    }
    /**
     * The child loaders below sort by createdAt ascending, so lines, taxes and discounts come back
     * in the order they were stored.
     */
    private fun getCanceledReceiptDiscountsByReceiptId(receiptId: UUID): List<CanceledReceiptDiscount> {
            return dbHelper.getAllBeanFromDB(CanceledReceiptDiscount::class, "receiptId = '$receiptId'", "createdAt ASC")
                    as List<CanceledReceiptDiscount>
    }
    private fun getCanceledReceiptItemsByReceiptId(receiptId: UUID): List<CanceledReceiptItem> {
            return  dbHelper.getAllBeanFromDB(CanceledReceiptItem::class, "receiptId = '$receiptId'", "createdAt ASC")
                    as List<CanceledReceiptItem>
    }
    private fun getCanceledReceiptTaxesByReceiptId(receiptId: UUID): List<CanceledReceiptTax> {
            return dbHelper.getAllBeanFromDB(CanceledReceiptTax::class, "receiptId = '$receiptId'", "createdAt ASC")
                    as List<CanceledReceiptTax>
    }

    /**
     * The lower bound is inclusive and the limit string reads as offset 0 and count limit; for
     * example, fromJPKID 100 with limit 10 gives up to ten rows from jpkNo 100 upward. The rows
     * are not refreshed, so their child lists stay empty.
     */
    override suspend fun getCanceledReceiptsToVerify(fromJPKID: Long, limit: Int): List<CanceledReceipt> {

            return  dbHelper.getAllBeanFromDB(CanceledReceipt::class,
                "jpkNo >= " + fromJPKID,
                "jpkNo ASC",
                null,
                null,
                "0, $limit"
            ) as List<CanceledReceipt>

    }
    /**
     * Returns headers only, with items, taxes, payments and discounts left unloaded, which keeps
     * list screens down to a single query.
     */
    override suspend fun getFilteredLazyReceipts(filter: Filter?,
                                        page:Int,
                                        pageSize:Int,
                                        descending: Boolean): List<Receipt> {
        return withContext(dbDispatcher){
            val orderBy = if(descending) "jpkNo DESC" else "jpkNo ASC"
            dbHelper.getAllBeanFromDBPagination(Receipt::class, generateWhereClause(filter, "receipts"),
                page,pageSize,orderBy,"receipts","jpkNo") as List<Receipt>
        }
    }
    override suspend fun getFilteredReceipts(filter: Filter?,
                                        page:Int,
                                        pageSize:Int,
                                        descending: Boolean): List<Receipt> {
        return withContext(dbDispatcher){
            val orderBy = if(descending) "jpkNo DESC" else "jpkNo ASC"
            return@withContext (dbHelper.getAllBeanFromDBPagination(Receipt::class, generateWhereClause(filter, "receipts"),
                page,pageSize,orderBy,"receipts","jpkNo")
                    as List<Receipt>).onEach { refreshReceipt(it) }
        }
    }

    /**
     * Same paging as getFilteredReceipts, but each receipt is swapped for the JWSData stored under
     * its jpkNo.
     */
    override suspend fun getFilteredReceiptsJWS(filter: Filter?,
                                        page:Int,
                                        pageSize:Int,
                                        descending: Boolean): List<JWSData> {
        return withContext(dbDispatcher){
            val orderBy = if(descending) "jpkNo DESC" else "jpkNo ASC"
            return@withContext (dbHelper.getAllBeanFromDBPagination(Receipt::class, generateWhereClause(filter, "receipts"),
                page,pageSize,orderBy,"receipts","jpkNo")
                    as List<Receipt>).map { getJWSData(it.jpkNo) }
        }
    }

    /**
     * Always takes page 0 with size 5 of the unbacked rows, oldest jpkNo first, so repeated calls
     * return the same rows until their backup flag changes.
     */
    override suspend fun getFiscalDailyReportsToBackup(): List<FiscalDailyReport> {
        return withContext(dbDispatcher){
            dbHelper.getAllBeanFromDBPagination(FiscalDailyReport::class, "fiscal_daily_reports.backup = 0",
                0,5,"jpkNo ASC") as List<FiscalDailyReport>
        }
    }

    /**
     * Same five-row oldest-first batching as the daily-report backup, applied to fiscal events.
     */
    override suspend fun getFiscalEventsToBackup(): List<FiscalEvent> {
        return withContext(dbDispatcher){
        dbHelper.getAllBeanFromDBPagination(FiscalEvent::class, "fiscal_events.backup = 0",
            0,5,"jpkNo ASC") as List<FiscalEvent>
        }
    }

    /**
     * Picks the events tied to one daily report number and leaves out ScheduleSave entries, whose
     * enum name is written into the SQL as a quoted string.
     */
    override suspend fun getFiscalEventsToDailyReport(dailyReport: Int): List<FiscalEvent> {
        return withContext(dbDispatcher){
            val query1 = "fiscal_events.dailyReportNo = $dailyReport"
            val query2 = "fiscal_events.fiscalEventType != '${FiscalEventType.ScheduleSave}'"
            dbHelper.getAllBeanFromDB(FiscalEvent::class,"$query1 AND $query2","jpkNo ASC") as List<FiscalEvent>
        }
    }

    /**
     * The result is cast to a non-null Item, so a missing row makes the cast throw instead of
     * returning null.
     */
    override suspend fun getItemById(id: UUID): Item {
        return dbHelper
                .getOneBeanFromDB(Item::class,"id = '$id'") as Item
    }

    /**
     * With an empty where clause and jpkNo DESC, the first row is the canceled receipt with the
     * highest jpkNo; it comes back without its child rows.
     */
    override suspend fun getLastCanceledReceipt(): CanceledReceipt? {
        return dbHelper
                .getOneBeanFromDB(CanceledReceipt::class, "",  "jpkNo DESC") as CanceledReceipt?
    }
    /**
     * The caller's sortOrder decides which row counts as last; for example, "jpkNo DESC" returns
     * the highest jpkNo.
     */
    override suspend fun getLastDailyReport(sortOrder:String): DailyReport? {
        return dbHelper.getOneBeanFromDB(DailyReport::class, "",  sortOrder) as DailyReport?
    }

    override suspend fun getLastEvent(sortOrder:String): FiscalEvent? {
            return dbHelper
                    .getOneBeanFromDB(FiscalEvent::class, "",  sortOrder) as FiscalEvent?
    }

    override suspend fun getLastFiscalDailyReport(sortOrder:String): FiscalDailyReport? {
            return dbHelper
                    .getOneBeanFromDB(FiscalDailyReport::class, "", sortOrder) as FiscalDailyReport?
    }

    /**
     * Returns up to limit reports, newest jpkNo first; limit 3 over jpkNo 1 to 10 gives 10, 9 and
     * 8.
     */
    override suspend fun getLastFiscalDailyReports(limit: Int): List<FiscalDailyReport> {
            return dbHelper.getAllBeanFromDBPagination(FiscalDailyReport::class, "",0,limit,"jpkNo DESC") as List<FiscalDailyReport>
    }

    /**
     * The receipt comes back as a header only, with no items, taxes, payments or discounts loaded.
     */
    override suspend fun getLastReceipt(sortOrder:String): Receipt? {
            return dbHelper.getOneBeanFromDB(Receipt::class, "",   sortOrder) as Receipt?
    }

    /**
     * Adds the unsynced row counts of six tables into one total; 2 unsynced receipts plus 1
     * unsynced event gives 3.
     */
    override suspend fun getObjectsToSyncCount(): Int {
        return withContext(dbDispatcher){
            dbHelper.getCountFromDB(CanceledReceipt::class,"synced = 0")
                .plus(dbHelper.getCountFromDB(FiscalDailyReport::class,"synced = 0"))
                    .plus(dbHelper.getCountFromDB(MibeNixPrintout::class,"synced = 0"))
                    .plus(dbHelper.getCountFromDB(FiscalEvent::class,"synced = 0"))
                    .plus(dbHelper.getCountFromDB(FiscalizationReport::class,"synced = 0"))
                    .plus(dbHelper.getCountFromDB(Receipt::class,"synced = 0"))
        }
    }


    override suspend fun getReceiptByExternalId(externalId: String): Receipt? {
        // externalId is free text, so sqlEscapeString wraps it in single quotes and doubles any
        // quote inside it; for example, O'Neil becomes 'O''Neil'.
        val receipt =  dbHelper.getOneBeanFromDB(Receipt::class,"externalId = ${DatabaseUtils.sqlEscapeString(externalId)}")
        as Receipt?
        if(receipt != null){
            return refreshReceipt(receipt)
        }else{
            return null
        }
    }

    /**
     * Same lookup as getCanceledReceiptById, but refreshReceipt also loads payments.
     */
    override suspend fun getReceiptById(id: UUID): Receipt? {


            val receipt =  dbHelper
                .getOneBeanFromDB(Receipt::class, "id = '$id'") as Receipt?
            if(receipt != null){
                return refreshReceipt(receipt)
            }else{
                return null
            }


    }

    /**
     * Counts receipts from fromJPKNo upward, inclusive; fromJPKNo 50 with receipts 1 to 60 gives
     * 11.
     */
    override suspend fun getReceiptCount(fromJPKNo: Long): Int {
                return dbHelper.getCountFromDB(Receipt::class, "jpkNo >= " + fromJPKNo)
    }

    private fun getReceiptDiscountsByReceiptId(receiptId: UUID): List<ReceiptDiscount> {
                return dbHelper.getAllBeanFromDB(ReceiptDiscount::class, "receiptId = '$receiptId'", "createdAt ASC") as List<ReceiptDiscount>
    }

    private fun getReceiptItemsByReceiptId(receiptId: UUID): List<ReceiptItem> {
                return dbHelper.getAllBeanFromDB(ReceiptItem::class, "receiptId = '$receiptId'", "createdAt ASC") as List<ReceiptItem>
    }
    private fun getReceiptPaymentsByReceiptId(receiptId: UUID): List<ReceiptPayment> {
                return  dbHelper.getAllBeanFromDB(ReceiptPayment::class, "receiptId = '$receiptId'", "createdAt ASC") as List<ReceiptPayment>
    }
    private fun getReceiptTaxesByReceiptId(receiptId: UUID): List<ReceiptTax> {
                return dbHelper.getAllBeanFromDB(ReceiptTax::class, "receiptId = '$receiptId'", "createdAt ASC") as List<ReceiptTax>
    }

    /**
     * Uses the inclusive jpkNo bound and offset-0 limit of getCanceledReceiptsToVerify and
     * likewise returns unrefreshed headers.
     */
    override suspend fun getReceiptsToVerify(fromJPKID: Long, limit: Int): List<Receipt> {

                return dbHelper.getAllBeanFromDB(Receipt::class,
                    "jpkNo >= " + fromJPKID,
                    "jpkNo ASC",
                    null,
                    null,
                    "0, $limit"
                ) as List<Receipt>

    }

    /**
     * Refunds for one receipt in createdAt order, run on dbDispatcher.
     */
    override suspend fun getRefundedReceiptItemsForReceipt(receiptId: UUID): List<RefundedReceiptItem> {
        return withContext(dbDispatcher){
            dbHelper.getAllBeanFromDB(RefundedReceiptItem::class,"receiptId = '$receiptId'",
                "createdAt ASC") as List<RefundedReceiptItem>
        }
    }

    /**
     * Hands off entirely to dbHelper.getOrdersValue; the return type is inferred from that call.
     */
    override suspend fun getTaxesToPriceTotal(fromJPKNo: Long)= dbHelper.getOrdersValue(fromJPKNo)

    override suspend fun refundReceiptItem(receipt:Receipt,receiptItem: ReceiptItem,user: User): RefundedReceiptItem {
        // Only the new row is written; receipt and receiptItem are passed to the factory but not
        // updated here, and the instance that was inserted is returned.
        val refundedReceiptItem = RefundedReceiptItem.createRefundedReceiptItem(receipt,receiptItem,user)
        insertIntoDB(refundedReceiptItem,true,true)
        return refundedReceiptItem
    }
}
