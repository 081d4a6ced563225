/*
 * Records a cash register's sales and fiscal documents in its database and keeps the JPK counters
 * in step with them. Each document method follows the same path. It reads the cached JPK settings
 * and builds the document through its bean's factory. It then inserts the document row and its
 * lines, adds one jws_data row carrying the document data and extra JSON, and finally writes every
 * counter with saveJPKCounters. The jws_data rows are later read in jpkNo order for syncing and
 * backup, and markSynced and markBackup flag both the record and its source document through the
 * jpkNo they share. The draft methods edit the open order in place, and the smaller setters each
 * update one jpk_settings column and copy the value into the cached settings object.
 */
package com.galmelor.posfiscal.db

import android.util.Log
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.base.SyncBean
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.base.UserRole
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptDiscount
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptItem
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptTax
import com.galmelor.posfiscal.db.beans.config.AppStatus
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.db.beans.config.ServerCertificateSettings
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.config.TimeRegistry
import com.galmelor.posfiscal.db.beans.draft.Client
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.db.beans.draft.DraftDiscount
import com.galmelor.posfiscal.db.beans.draft.DraftItem
import com.galmelor.posfiscal.db.beans.draft.DraftPayment
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEventType
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintoutItem
import com.galmelor.posfiscal.db.beans.product_change.ProductChangeEvent
import com.galmelor.posfiscal.db.beans.product_change.ProductChangeEventType
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.db.beans.receipt.ReceiptDiscount
import com.galmelor.posfiscal.db.beans.receipt.ReceiptItem
import com.galmelor.posfiscal.db.beans.receipt.ReceiptPayment
import com.galmelor.posfiscal.db.beans.receipt.ReceiptTax
import com.galmelor.posfiscal.db.beans.receipt.RefundedReceiptItem
import com.galmelor.posfiscal.db.beans.reports.DailyReport
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.printing.printouts.FiscalDailyReportPrint
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import com.galmelor.posfiscal.db.beans.reports.RefundableItem
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.models.events.ChangeCurrencyInfoEvent
import com.galmelor.posfiscal.printing.printouts.CanceledReceiptPrint
import com.galmelor.posfiscal.printing.printouts.MibeNixPrint
import com.galmelor.posfiscal.printing.printouts.ReceiptPrint
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.service.EventHubSasToken
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.ReceiptExchangeInfo
import com.galmelor.posfiscal.utils.certs.CertUtils
import com.galmelor.posfiscal.utils.container.CancelReceiptContainer
import com.galmelor.posfiscal.utils.container.ReceiptContainer
import com.galmelor.posfiscal.utils.crk.FiscalStatus
import com.galmelor.posfiscal.utils.crk.ShipmentType
import com.galmelor.posfiscal.utils.exceptions.IllegalDatabaseChangeException
import com.galmelor.posfiscal.utils.exceptions.ProductAlreadyExist
import com.galmelor.posfiscal.utils.extensions.hashSHA256
import com.galmelor.posfiscal.utils.jwe.JPKReceiptUtils
import com.galmelor.posfiscal.utils.jwe.JWEUtils
import com.galmelor.posfiscal.utils.usecase.DatabaseIDs
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.logError
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.roundToLong

/**
 * The repository the app runs on (POSFiscalApp). On top of the queries of its bases it makes the
 * fiscal documents: each receipt, canceled receipt, daily report, non-fiscal printout, fiscal event
 * and the fiscalization report takes the next JPK number, is signed and chained to the document
 * before it, and gets its JWS record in jws_data. The JPK counters are written back to
 * jpk_settings and kept with the certificate (CertUtils.saveLastJPKId) after every document.
 */
class DBRepositoryImpl(dbHelper: POSFiscalDBHelper) : DBBaseOrderRepositoryImpl(dbHelper) {

    private val logTag = DBRepositoryImpl::class.java.simpleName

    /** Runs new SQL with its values bound as parameters. */
    private fun execSQLArgs(sql: String, vararg args: Any?) {
        // The spread copies the varargs into an Object array that execSQL binds in order to the ?
        // marks, so each caller must pass exactly one value per placeholder.
        dbHelper.db.execSQL(sql, arrayOf(*args))
    }

    /**
     * Flags are stored as integers, so printed = true is written as 1 and false as 0.
     */
    private fun Boolean.toSQL() = if (this) 1 else 0

    override fun turnOffSynchro() {
        dbHelper.turnOffSynchro()
    }

    override fun initSentry(posFiscalApp: POSFiscalApp) {
        // Launched on dbDispatcher without waiting, so this returns before initSentryBlock runs,
        // and a failure inside it surfaces in the coroutine rather than to the caller.
        CoroutineScope(dbDispatcher).launch {
            initSentryBlock(posFiscalApp)
        }
    }

    override fun getCurrentJPKId(): DatabaseIDs {
        // Reads the config row straight from the table rather than from the cached settings; with
        // no row yet, both ids come back as 0.
        val settings = dbHelper.getOneBeanFromDB(JPKSettings::class, "id = '$CONFIG_ID'") as JPKSettings?
        return settings?.let { DatabaseIDs(it.currentJPKNo, it.currentOtherDocumentsChange) } ?: DatabaseIDs(0, 0)
    }

    // JPK counters

    /**
     * Writes the counters of the cached settings to jpk_settings and keeps the new values with the
     * certificate, so a database restored from an older copy is caught at the next start.
     */
    private suspend fun saveJPKCounters(jpkSettings: JPKSettings) {
        // Every counter column is written at once from the settings object, so whatever counter
        // moves were made on it since the last save are stored together, keyed by the settings id
        // as text.
        execSQLArgs(
            "UPDATE jpk_settings SET jpkNo = ?, documentNo = ?, receiptNo = ?, dailyReportNo = ?, rfdReceiptCount = ?, rfdReceiptValue = ?, otherDocumentsChanges = ? WHERE id = ?;",
            jpkSettings.currentJPKNo,
            jpkSettings.currentDocumentNo,
            jpkSettings.currentReceiptNo,
            jpkSettings.currentDailyReportNo,
            jpkSettings.checkRFDReceiptCount(),
            jpkSettings.checkRFDReceiptValueAtomic(0),
            jpkSettings.currentOtherDocumentsChange,
            jpkSettings.id.toString()
        )
        // Only the JPK number and the other-documents counter are handed on, the same pair
        // getCurrentJPKId reads back from the table.
        CertUtils.saveLastJPKId(dbHelper.context, DatabaseIDs(jpkSettings.currentJPKNo, jpkSettings.currentOtherDocumentsChange))
    }

    override suspend fun incrementOtherDocumentCounter(beanName: String) {
        // Outside fiscal and read-only mode the call does nothing and no counter moves.
        if (getFiscalConfig().isFiscalOrReadOnly) {
            val jpkSettings = getJPKSettings()
            // Read for its side effect: the value is discarded, so the getter is what moves the
            // counter on before saveJPKCounters stores it.
            jpkSettings.nextOtherDocumentsChange
            saveJPKCounters(jpkSettings)
            Log.d(logTag, "$beanName: ${jpkSettings.currentOtherDocumentsChange}")
        }
    }

    // JWS records

    private fun insertJWSData(document: SyncBean, shipmentType: ShipmentType, data: String, extraData: JSONObject) {
        // One jws_data row per document; markSynced and markBackup later find the source table
        // from its shipmentType and the document row by its jpkNo.
        dbHelper.insertIntoDB(JWSData.createJWSData(document, shipmentType, data, extraData))
    }

    /**
     * This extra JSON is used by the canceled receipt, daily report, non-fiscal printout and
     * fiscalization report records; payOrder builds its own fuller set and fiscal events carry
     * only the id.
     */
    private fun documentExtraData(id: UUID, cashier: User, certificateSettings: CertificateSettings, subjectId: UUID) =
        JSONObject().apply {
            put("id", id.toString())
            put("cashier_id", cashier.id.toString())
            put("kasjer", cashier.initials)
            put("certificate_settings_id", certificateSettings.id.toString())
            put("subject_id", subjectId.toString())
        }

    override suspend fun getJWSData(jpkNo: Long): JWSData {
        // The cast assumes the row exists; when no jws_data row has this jpkNo, the null result
        // makes the cast throw instead of returning null.
        return dbHelper.getOneBeanFromDB(JWSData::class, "jpkNo = $jpkNo") as JWSData
    }

    override suspend fun getJWSDataToBackup(shipmentType: ShipmentType): List<JWSData> {
        // The query runs on dbDispatcher and the list is handed back to the caller's context.
        return withContext(dbDispatcher) { jwsDataToBackupBlock(dbHelper, shipmentType) }
    }

    override suspend fun getJWSDataToSendOnDemand(fromJPKID: Long, toJPKID: Long?): List<JWSData> {
        // The block takes the upper bound before the lower one, which is why the arguments appear
        // swapped here.
        return withContext(dbDispatcher) { jwsDataToSendOnDemandBlock(dbHelper, toJPKID, fromJPKID) }
    }

    override suspend fun getJWSDataToSync(): List<JWSData> {
        // Unsynced records in jpkNo order, at most 50 per call, because "0, 50" is offset 0 and 50
        // rows; markSynced takes each sent row out of this filter, so the next call returns the
        // following batch.
        return dbHelper.getAllBeanFromDB(JWSData::class, "jws_data.synced = 0", "jpkNo ASC", limit = "0, 50") as List<JWSData>
    }

    override suspend fun getJWSDataReceiptsToSync(): List<JWSData> {
        // Receipt records (PR) only, ten at a time, in the same jpkNo order.
        return dbHelper.getAllBeanFromDB(JWSData::class, "jws_data.synced = 0 AND jws_data.shipmentType = '${ShipmentType.PR}'", "jpkNo ASC", limit = "0, 10") as List<JWSData>
    }

    /**
     * Marks the JWS record and the document it was made from (same jpkNo) as sent.
     */
    override suspend fun markSynced(jwsData: JWSData) {
        execSQLArgs("UPDATE jws_data SET synced = 1 WHERE id = ?;", jwsData.id.toString())
        // The table name comes from the record's shipment type, and the document is matched by
        // jpkNo rather than id, since that number is what the two rows share.
        execSQLArgs("UPDATE ${jwsData.shipmentType.translateScheduleToTableName()} SET synced = 1 WHERE jpkNo = ?;", jwsData.jpkNo)
    }

    override suspend fun markBackup(jwsData: JWSData) {
        execSQLArgs("UPDATE jws_data SET backup = 1 WHERE id = ?;", jwsData.id.toString())
        // Same pairing as markSynced, setting the backup flag on the record and on its document.
        execSQLArgs("UPDATE ${jwsData.shipmentType.translateScheduleToTableName()} SET backup = 1 WHERE jpkNo = ?;", jwsData.jpkNo)
    }

    override suspend fun markBackup(syncBean: SyncBean) {
        // Here there is no JWS record to go through: the table comes from the bean's own table
        // configuration and the row is matched by id.
        execSQLArgs("UPDATE ${dbHelper.findTableConfiguration(syncBean).tableName} SET backup = 1 WHERE id = ?;", syncBean.id.toString())
    }

    // Order (draft)

    private fun loadDraft(draft: Draft): Draft {
        // Lines, payments and discounts are appended to the draft's lists in creation order; the
        // where clauses filter only on draftId, so rows marked Removed are loaded too.
        draft.items.addAll(dbHelper.getAllBeanFromDB(DraftItem::class, "draftId = '${draft.id}'", "createdAt ASC") as List<DraftItem>)
        draft.payments.addAll(dbHelper.getAllBeanFromDB(DraftPayment::class, "draftId = '${draft.id}'", "createdAt ASC") as List<DraftPayment>)
        draft.discounts.addAll(dbHelper.getAllBeanFromDB(DraftDiscount::class, "draftId = '${draft.id}'", "createdAt ASC") as List<DraftDiscount>)
        return draft
    }

    override suspend fun getOpenOrder(): Draft? {
        // An empty where clause ordered by createdAt DESC picks the newest draft, if there is one,
        // as the open order.
        return (dbHelper.getOneBeanFromDB(Draft::class, "", "createdAt DESC") as Draft?)?.let { loadDraft(it) }
    }

    /**
     * The open order with its lines, or a new empty one stored for the next sale.
     */
    override suspend fun setOrGetOrder(): Draft {
        // A new empty draft is stored only when none exists, so repeated calls keep returning the
        // same open order; its three Boolean insert flags are all passed as false.
        return getOpenOrder() ?: Draft().also { insertIntoDB(it, false, false, false) }
    }

    /** A paid or canceled order leaves the drafts tables. */
    private fun removeDraft(draft: Draft) {
        // Child rows go first and the drafts row last, so if a delete fails partway the draft row
        // stays and getOpenOrder still finds the order.
        execSQLArgs("DELETE FROM draft_items WHERE draftId = ?;", draft.id.toString())
        execSQLArgs("DELETE FROM draft_payments WHERE draftId = ?;", draft.id.toString())
        execSQLArgs("DELETE FROM draft_discounts WHERE draftId = ?;", draft.id.toString())
        execSQLArgs("DELETE FROM drafts WHERE id = ?;", draft.id.toString())
    }

    override suspend fun markOrderItemAsRemoved(orderItem: DraftItem) {
        // The line is marked, not deleted, and its row stays until removeDraft clears the whole
        // order.
        execSQLArgs("UPDATE draft_items SET status = ? WHERE id = ?;", Status.Removed.name, orderItem.id.toString())
    }

    override suspend fun markPaymentAsRemoved(payment: DraftPayment) {
        execSQLArgs("UPDATE draft_payments SET status = ? WHERE id = ?;", Status.Removed.name, payment.id.toString())
    }

    override suspend fun saveEReceipt(draft: Draft) {
        // Both contact columns are written together, and a null value stores NULL in that column.
        execSQLArgs("UPDATE drafts SET eReceiptEmail = ?, eReceiptPhone = ? WHERE id = ?;", draft.eReceiptEmail, draft.eReceiptPhone, draft.id.toString())
    }

    override suspend fun changeTaxNumber(draft: Draft) {
        execSQLArgs("UPDATE drafts SET taxNumber = ? WHERE id = ?;", draft.taxNumber, draft.id.toString())
    }

    override suspend fun savePrintedOffline(draft: Draft) {
        execSQLArgs("UPDATE drafts SET printedOffline = 1 WHERE id = ?;", draft.id.toString())
    }

    override suspend fun saveSubTotalPrintedOffline(draft: Draft, printed: Boolean) {
        // Unlike the other printed-offline setters, this flag can also be cleared, with printed =
        // false storing 0.
        execSQLArgs("UPDATE drafts SET printedSubtotalOffline = ? WHERE id = ?;", printed.toSQL(), draft.id.toString())
    }

    override suspend fun savePrintedOffline(draftItem: DraftItem) {
        execSQLArgs("UPDATE draft_items SET printedOffline = 1 WHERE id = ?;", draftItem.id.toString())
    }

    override suspend fun saveDiscount(draftDiscount: DraftDiscount) {
        insertIntoDB(draftDiscount)
    }

    override suspend fun removeDiscount(draftDiscount: DraftDiscount, taxes: JSONArray) {
        // The discount row stays, marked Removed, and the given taxes JSON replaces the taxes it
        // held.
        execSQLArgs("UPDATE draft_discounts SET status = ?, taxes = ? WHERE id = ?;", Status.Removed.name, taxes.toString(), draftDiscount.id.toString())
    }

    // Receipt

    /**
     * Turns the fully paid order into a receipt: the receipt with its lines, taxes, payments and
     * discount, signed and chained to the last receipt (previousSign = its jwsObjectSign), its JWS
     * (PR) with the verification QR code, and the printout. Returnable packaging goes on a
     * non-fiscal printout beside it. Outside fiscal mode no document is made and the order is only
     * closed.
     */
    override suspend fun payOrder(draft: Draft, user: User, app: POSFiscalApp, extraInfo: String?): ReceiptContainer {
        val fiscalConfig = getFiscalConfig()
        // A non-fiscal device numbers and prints nothing; the order is deleted and an empty
        // container comes back with mibeNixFullPayment set.
        if (!fiscalConfig.isFiscal) {
            removeDraft(draft)
            return ReceiptContainer(null, null, emptyList(), mibeNixFullPayment = true)
        }

        val jpkSettings = getJPKSettings()
        val subject = jpkSettings.getSubject(this)
        val bitmaps = mutableListOf<PrintingBitmap>()
        var receipt: Receipt? = null

        // When this is false, no receipt is made, receipt stays null and only the packaging step
        // below can produce a printout.
        if (draft.hasActiveProductItems()) {
            val certificateSettings = jpkSettings.getCertificatesSettings(this)
            val totalPrice = draft.priceWithDiscount
            // Exchange info is added only when that setting is enabled. The total is divided by
            // the rate and rounded, so a total of 1000 at rate 4.0 gives 250.
            val exchangeInfo = AppSettings.getExchangeInfo(this).takeIf { it.enabled }?.let {
                ReceiptExchangeInfo((totalPrice / it.currencyRate).roundToLong(), it.currency, it.currencyRate).toJson().toString()
            }
            // The newest receipt by jpkNo is the one this receipt chains to, and a null extraInfo
            // becomes an empty string.
            val newReceipt = Receipt.createReceipt(
                draft, getLastReceipt("jpkNo DESC"), totalPrice, extraInfo ?: "", jpkSettings, subject, user,
                fiscalConfig, certificateSettings, exchangeInfo
            )
            // Lines, taxes, payments and the discount are first built on the receipt in memory,
            // because the JWS data below is made from the complete receipt before any row is
            // stored.
            draft.activeItems.forEach { newReceipt.items.add(ReceiptItem.createReceiptItem(it, newReceipt)) }
            draft.calculateTax(this).forEach { newReceipt.taxes.add(ReceiptTax.createReceiptTax(it, newReceipt)) }
            draft.activePayments.forEach { newReceipt.payments.add(ReceiptPayment.createReceiptPayment(it, newReceipt)) }
            draft.activeDiscount?.let {
                newReceipt.discounts.add(ReceiptDiscount.createReceiptDiscount(it, newReceipt, JSONArray(it.taxes)))
            }

            // JWS: header (with the data certificate), the receipt document and its RS256 signature
            val header = JWEUtils.createJWSReceiptHeader(newReceipt, certificateSettings.publicKeyDataString)
            val data = JWEUtils.createJWSReceiptData(newReceipt, jpkSettings, subject)
            val signature = JWEUtils.createJWSSign(certificateSettings.privateKeyData, header, data)
            val jws = JWEUtils.createReceiptEncryptedData(header, data, signature)
            newReceipt.jwsSign = signature
            // The hex hash is upper-cased with Locale.US so the result is the same on every device
            // locale, because the next receipt chains on this value.
            newReceipt.jwsObjectSign = jws.hashSHA256().uppercase(Locale.US)
            // Without a shared key for the receipt's date, qrCode stays unset, and the
            // verification key is then missing from the extra data, because JSONObject.put with
            // null removes the key.
            getSharedKey(DateUtils.toSharedKeyFormat(newReceipt.createdAt))?.let { sharedKey ->
                newReceipt.qrCode = JPKReceiptUtils.generateQrCode(jws, newReceipt.deviceFiscalId, newReceipt.jpkNo, newReceipt.createdAt, sharedKey)
            }
            newReceipt.lotteryCode = newReceipt.generateLotteryQrCode()

            // Both RFD totals move only in memory here; saveJPKCounters writes them with the JPK
            // number after the rows are in.
            jpkSettings.nextRFDReceiptCount
            jpkSettings.addRFDReceiptValueAtomic(totalPrice)

            // Only the receipt row goes through the checked insert, with the device-memory check
            // on; its lines go straight to the helper once that insert has succeeded, so a refused
            // receipt leaves no orphan lines.
            insertIntoDB(newReceipt, checkDeviceMemoryCondition = true)
            newReceipt.items.forEach { dbHelper.insertIntoDB(it) }
            newReceipt.taxes.forEach { dbHelper.insertIntoDB(it) }
            newReceipt.payments.forEach { dbHelper.insertIntoDB(it) }
            newReceipt.discounts.forEach { dbHelper.insertIntoDB(it) }
            // The receipt's own extra data carries the chaining fields (previous JPK and sign,
            // sign, hash) beside the codes and footer; the e-receipt contacts are added only when
            // set.
            insertJWSData(newReceipt, ShipmentType.PR, jws, JSONObject().apply {
                put("id", newReceipt.id.toString())
                put("cashier_id", user.id.toString())
                put("stopka", newReceipt.footer)
                put("kodWeryfikujacy", newReceipt.qrCode)
                put("kodLoteryjny", newReceipt.lotteryCode)
                put("previousJPK", newReceipt.previousJPK)
                put("previousSIGN", newReceipt.previousSign)
                put("SIGN", newReceipt.sign)
                put("HASH", newReceipt.hash)
                put("certificate_settings_id", certificateSettings.id.toString())
                put("subject_id", subject.id.toString())
                newReceipt.eReceiptEmail?.let { put("eReceiptEmail", it) }
                newReceipt.eReceiptPhone?.let { put("eReceiptPhone", it) }
            })
            // The counters are saved only after every row of the receipt is in, so a failure above
            // leaves the stored counters unchanged.
            saveJPKCounters(jpkSettings)
            saveTimeRegistryLastReceiptJPKNo(newReceipt)
            bitmaps.addAll(ReceiptPrint(app, jpkSettings, subject, newReceipt, fiscalConfig).getPrintBitmaps())
            receipt = newReceipt
        }

        // Returnable packaging is handled whether or not a receipt was made: each line becomes a
        // refundable item in the settings' currency, and the order builds its own non-fiscal
        // printout.
        val packaging = draft.activeItems.filter { it.productType == ProductType.ReturnablePackaging }
        var mibeNixPrintout: MibeNixPrintout? = null
        if (packaging.isNotEmpty()) {
            packaging.forEach { dbHelper.insertIntoDB(RefundableItem.createRefundableItem(it, user, jpkSettings.currency)) }
            // This may give null, in which case no printout bitmaps are added and the container's
            // printout is null.
            mibeNixPrintout = draft.createRefundableMibeNixPrintout(this, user, false, app)
            mibeNixPrintout?.let { bitmaps.addAll(MibeNixPrint(jpkSettings, subject, it).getPrintBitmaps()) }
        }

        // The draft is deleted only at the very end, so any exception above leaves the order open
        // to be paid again.
        removeDraft(draft)
        // mibeNixFullPayment is true exactly when no receipt was made here, that is when
        // hasActiveProductItems was false.
        return ReceiptContainer(receipt, mibeNixPrintout, bitmaps, mibeNixFullPayment = receipt == null)
    }

    override suspend fun markReceiptPrinted(id: UUID) {
        execSQLArgs("UPDATE receipts SET printed = 1 WHERE id = ?;", id.toString())
    }

    /**
     * Cancels the open order: in fiscal mode an order with products becomes a canceled receipt
     * (PA) chained on the hash of the last one. An emergency cancel (closing the day after a time
     * sync failure) is dated by the caller and skips the read-only and emergency guards.
     */
    override suspend fun cancelOrder(draft: Draft, user: User, app: POSFiscalApp, isEmergency: Boolean, createdAt: Date): CancelReceiptContainer {
        val fiscalConfig = getFiscalConfig()
        // A non-fiscal device, or an order without active products, gets no canceled receipt; the
        // draft is simply dropped.
        if (!fiscalConfig.isFiscal || !draft.hasActiveProductItems()) {
            removeDraft(draft)
            return CancelReceiptContainer(null, emptyList())
        }

        val jpkSettings = getJPKSettings()
        val subject = jpkSettings.getSubject(this)
        val certificateSettings = jpkSettings.getCertificatesSettings(this)
        // The last canceled receipt is the chain link, and createdAt comes from the caller so an
        // emergency cancel can carry its own date.
        val canceledReceipt = CanceledReceipt.createReceipt(
            createdAt, draft, draft.priceWithDiscount, getLastCanceledReceipt(), user, fiscalConfig,
            jpkSettings, subject, certificateSettings
        )
        draft.activeItems.forEach { canceledReceipt.items.add(CanceledReceiptItem.createReceiptItem(it, canceledReceipt)) }
        draft.calculateTax(this).forEach { canceledReceipt.taxes.add(CanceledReceiptTax.createReceiptTax(it, canceledReceipt)) }
        draft.activeDiscount?.let {
            canceledReceipt.discounts.add(CanceledReceiptDiscount.createReceiptDiscount(it, canceledReceipt, JSONArray(it.taxes)))
        }

        // An emergency turns off both the read-only and report-time checks; the device-memory
        // argument is not passed here.
        insertIntoDB(canceledReceipt, checkReadOnlyModeConditions = !isEmergency, checkFiscalReportTime = !isEmergency)
        canceledReceipt.items.forEach { dbHelper.insertIntoDB(it) }
        canceledReceipt.taxes.forEach { dbHelper.insertIntoDB(it) }
        canceledReceipt.discounts.forEach { dbHelper.insertIntoDB(it) }
        insertJWSData(
            canceledReceipt, ShipmentType.PA, canceledReceipt.dataObject.toString(),
            documentExtraData(canceledReceipt.id, user, certificateSettings, subject.id)
        )
        saveJPKCounters(jpkSettings)
        saveTimeRegistryLastCanceledReceiptJPKNo(canceledReceipt)
        // The draft goes only after the counters and time registry are saved, the same order as in
        // payOrder.
        removeDraft(draft)

        return CancelReceiptContainer(canceledReceipt, CanceledReceiptPrint(app, subject, canceledReceipt, fiscalConfig).printBitmaps)
    }

    // Daily report

    /**
     * Closes the fiscal day: the report covers every document after the last report, is signed
     * and chained on the hash of the last report (RD) and resets the day's receipt limits. Null
     * outside fiscal mode and, unless throwException is set, when the report can't be made.
     */
    override suspend fun finishDailyReport(
        dailyReport: DailyReport,
        cashier: User,
        app: POSFiscalApp,
        fiscalDailyReportEndType: FiscalDailyReportEndType,
        throwException: Boolean
    ): FiscalDailyReport? {
        // Any failure, including a refused insert, is logged, and the caller's throwException
        // decides between rethrowing and returning null.
        try {
            val fiscalConfig = getFiscalConfig()
            // Read-only mode may still close its day, unlike payOrder, which needs full fiscal
            // mode.
            if (!fiscalConfig.isFiscalOrReadOnly) return null

            val jpkSettings = getJPKSettings()
            val subject = jpkSettings.getSubject(this)
            val certificateSettings = jpkSettings.getCertificatesSettings(this)
            val taxes = getAllTaxes()
            val timeRegistry = getTimeRegistry()
            // Only the two time-sync emergency end types count as an emergency; Normal and every
            // other type do not.
            val emergency = fiscalDailyReportEndType == FiscalDailyReportEndType.SyncTimeEmergency ||
                    fiscalDailyReportEndType == FiscalDailyReportEndType.AutoSyncTimeEmergency

            // The day covers documents after the last daily report's jpkNo and gets the next
            // report number, so a currentDailyReportNo of 41 gives report 42.
            dailyReport.calculate(this, taxes, timeRegistry.lastDailyReportJPKNo, jpkSettings.currentDailyReportNo + 1, emergency)
            val report = FiscalDailyReport.createFiscalDailyReport(
                dailyReport, cashier, taxes, getLastFiscalDailyReport("jpkNo DESC"), jpkSettings, subject,
                certificateSettings, fiscalConfig, emergency
            )
            // The day's receipt limit and value are reset on the settings object, and
            // saveJPKCounters below writes the zeroed values.
            jpkSettings.clearReceiptLimitAndValue()

            // Read-only mode cannot block closing its own day, and an emergency also skips the
            // report-time check.
            insertIntoDB(report, checkReadOnlyModeConditions = false, checkFiscalReportTime = !emergency)
            insertJWSData(report, ShipmentType.RD, report.dataObject.toString(), documentExtraData(report.id, cashier, certificateSettings, subject.id))
            saveJPKCounters(jpkSettings)
            saveTimeRegistryLastDailyReportDate(report)
            return report
        } catch (e: Exception) {
            e.logError(DBRepositoryImpl::class)
            if (throwException) throw e
            return null
        }
    }

    // Non-fiscal printouts

    private suspend fun saveMibeNixPrintout(printout: MibeNixPrintout, cashier: User, certificateSettings: CertificateSettings, jpkSettings: JPKSettings) {
        // Non-fiscal printouts are stored even in read-only mode, and their lines go straight to
        // the helper afterwards.
        insertIntoDB(printout, checkReadOnlyModeConditions = false)
        printout.items.forEach { dbHelper.insertIntoDB(it) }
        insertJWSData(printout, ShipmentType.WN, printout.dataObject.toString(), documentExtraData(printout.id, cashier, certificateSettings, printout.subjectId))
        saveJPKCounters(jpkSettings)
    }

    /**
     * A non-fiscal printout (WN) made of the given print lines; null outside fiscal and read-only
     * mode or, unless throwException is set, when it can't be stored.
     */
    override suspend fun createMibeNixPrintOutFromParams(
        id: UUID,
        certificateSettings: CertificateSettings,
        cashier: User,
        values: List<PrintingBitmap>,
        throwException: Boolean,
        app: POSFiscalApp
    ): MibeNixPrintout? {
        try {
            val fiscalConfig = getFiscalConfig()
            if (!fiscalConfig.isFiscalOrReadOnly) return null
            val jpkSettings = getJPKSettings()
            val printout = MibeNixPrintout.createMibeNixPrintout(id, jpkSettings, cashier, fiscalConfig, certificateSettings)
            // The factory results are not collected here, so whatever printout.items holds at save
            // time comes from these calls; any other bitmap type is left off the printout.
            values.forEach { line ->
                when (line) {
                    is PrintingBitmap.PrintingSingleTextData -> MibeNixPrintoutItem.createMibeNixPrintoutItem(printout, line)
                    is PrintingBitmap.PrintingMultiLineTextData -> MibeNixPrintoutItem.createMibeNixPrintoutItem(printout, line)
                    is PrintingBitmap.PrintingQrCodeContainer -> MibeNixPrintoutItem.createMibeNixPrintoutQrCode(printout, line)
                    is PrintingBitmap.PrintingBarcodeContainer -> MibeNixPrintoutItem.createMibeNixPrintoutBarcode(printout, line)
                    is PrintingBitmap.PrintingDashContainer -> MibeNixPrintoutItem.createMibeNixPrintoutItemDash(printout)
                    else -> Unit
                }
            }
            saveMibeNixPrintout(printout, cashier, certificateSettings, jpkSettings)
            return printout
        } catch (e: Exception) {
            e.logError(DBRepositoryImpl::class)
            if (throwException) throw e
            return null
        }
    }

    /**
     * Takes the same path as the params version, with a new random id and each string as a
     * normal-weight, ALIGN_NORMAL line; any failure is logged and returns null, with no option to
     * rethrow.
     */
    override suspend fun createMibeNixPrintOutFromString(
        certificateSettings: CertificateSettings,
        cashier: User,
        values: List<String>,
        app: POSFiscalApp
    ): MibeNixPrintout? {
        try {
            val fiscalConfig = getFiscalConfig()
            if (!fiscalConfig.isFiscalOrReadOnly) return null
            val jpkSettings = getJPKSettings()
            val printout = MibeNixPrintout.createMibeNixPrintout(UUID.randomUUID(), jpkSettings, cashier, fiscalConfig, certificateSettings)
            values.forEach { MibeNixPrintoutItem.createMibeNixPrintoutItem(printout, it, android.graphics.Typeface.NORMAL, android.text.Layout.Alignment.ALIGN_NORMAL) }
            saveMibeNixPrintout(printout, cashier, certificateSettings, jpkSettings)
            return printout
        } catch (e: Exception) {
            e.logError(DBRepositoryImpl::class)
            return null
        }
    }

    // Fiscal events

    /**
     * A fiscal event (ZE) numbered and recorded while the device is fiscal or read-only; outside
     * those modes there is no JPK numbering and nothing is recorded.
     */
    override suspend fun createFiscalEvent(
        fiscalEventType: FiscalEventType,
        otherInfo: Map<String, Any?>?,
        createdAt: Date,
        info: String?,
        app: POSFiscalApp
    ) {
        if (!getFiscalConfig().isFiscalOrReadOnly) return
        val jpkSettings = getJPKSettings()
        // A null otherInfo becomes an empty map.
        val event = FiscalEvent.createFiscalEvent(jpkSettings, fiscalEventType, otherInfo ?: emptyMap(), createdAt, info)
        // Events skip the read-only and report-time checks, so they are recorded in either mode at
        // any hour.
        insertIntoDB(event, checkReadOnlyModeConditions = false, checkFiscalReportTime = false)
        // The extra data carries only the event id, not the cashier or certificate fields of the
        // other documents.
        insertJWSData(event, ShipmentType.ZE, event.dataObject.toString(), JSONObject().put("id", event.id.toString()))
        saveJPKCounters(jpkSettings)
    }

    // Fiscalization

    /**
     * Stores what the fiscalization brought (subject, certificates, JPK settings, time registry,
     * schedule), makes the fiscalization report (RF, JPK number 1) and switches the device to
     * fiscal mode, recorded by the fiscalization event.
     */
    override suspend fun saveFiscalization(
        app: POSFiscalApp,
        subject: Subject,
        cashRegisterNo: String,
        deviceFiscalId: String,
        serverCertificateSettings: ServerCertificateSettings,
        certificateSettings: CertificateSettings,
        fiscalizationDate: Date,
        cashier: User,
        fiscalStatus: FiscalStatus,
        defaultCurrency: Currency
    ) {
        // The subject is inserted only when no test subject with the same id is already stored.
        if (getTestSubject(subject.id) == null) {
            dbHelper.insertIntoDB(subject)
        }
        dbHelper.insertIntoDB(certificateSettings)
        dbHelper.insertIntoDB(serverCertificateSettings)
        dbHelper.insertIntoDB(
            JPKSettings.createJPKSettings(
                subject.taxPayerId, defaultCurrency, deviceFiscalId, cashRegisterNo,
                certificateSettings, serverCertificateSettings, subject.id
            )
        )
        // The settings are reloaded so the cache holds the row just inserted, and the certificate
        // and subject objects are then attached to it directly.
        val jpkSettings = refreshJPKSettings()
        jpkSettings.setCertificatesSettings(certificateSettings)
        jpkSettings.setServerCertificatesSettings(serverCertificateSettings)
        jpkSettings.setSubject(subject)

        // Any earlier time registry is deleted so the new one starts at the fiscalization date.
        getTimeRegistryIfExist()?.let { dbHelper.deleteFromDB(it) }
        saveTimeRegistry(fiscalizationDate)

        // This config is read before the status change below, so the report is made under the
        // config as it was before fiscalization.
        val fiscalConfig = getFiscalConfig()
        val report = FiscalizationReport.createFiscalizationReport(
            jpkSettings, getAppConfig(), getAllTaxes(), fiscalizationDate, cashier, fiscalConfig, certificateSettings, subject
        )
        insertIntoDB(report, checkReadOnlyModeConditions = false, checkFiscalReportTime = false)
        insertJWSData(report, ShipmentType.RF, report.dataObject.toString(), documentExtraData(report.id, cashier, certificateSettings, subject.id))
        saveJPKCounters(jpkSettings)

        // The device becomes Fiscalized only after the report and its counters are stored; the
        // schedule and the fiscalization event follow.
        updateFiscalConfigAppStatus(AppStatus.Fiscalized)
        saveSchedule(fiscalStatus.schedule.sendFreqEventHub, fiscalStatus.schedule.checkFreqWebApi, fiscalStatus.schedule.shippmentType)
        FiscalEvent.createFiscalizationEvent(this, fiscalizationDate, app)
    }

    override suspend fun saveCertificates(certificateSettings: CertificateSettings, updateSettings: Boolean) {
        // The certificate row is always inserted, but jpk_settings points to it, in the table and
        // in the cache, only with updateSettings.
        dbHelper.insertIntoDB(certificateSettings)
        if (updateSettings) {
            execSQLArgs("UPDATE jpk_settings SET certificatesSettingsId = ? WHERE id = ?;", certificateSettings.id.toString(), CONFIG_ID)
            getJPKSettings().apply {
                certificatesSettingsId = certificateSettings.id
                setCertificatesSettings(certificateSettings)
            }
        }
    }

    override suspend fun saveServerCertificates(serverCertificateSettings: ServerCertificateSettings, updateSettings: Boolean) {
        dbHelper.insertIntoDB(serverCertificateSettings)
        if (updateSettings) {
            execSQLArgs("UPDATE jpk_settings SET serverCertificatesSettingsId = ? WHERE id = ?;", serverCertificateSettings.id.toString(), CONFIG_ID)
            getJPKSettings().apply {
                serverCertificatesSettingsId = serverCertificateSettings.id
                setServerCertificatesSettings(serverCertificateSettings)
            }
        }
    }

    override suspend fun saveSubjectIdToJPKSettings(subjectId: UUID, app: POSFiscalApp) {
        execSQLArgs("UPDATE jpk_settings SET subjectId = ? WHERE id = ?;", subjectId.toString(), CONFIG_ID)
        getJPKSettings().subjectId = subjectId
    }

    override suspend fun saveTokenToJPKSettings(eventHubSasToken: EventHubSasToken) {
        // The token is stored as its JSON text, and its expiry date goes to preferences
        // separately.
        val token = eventHubSasToken.toJson()
        execSQLArgs("UPDATE jpk_settings SET eventHubSasToken = ? WHERE id = ?;", token, CONFIG_ID)
        getJPKSettings().eventHubSasToken = token
        Preferences.saveDate(this, PreferencesKey.EventHubSasTokenValidTo, eventHubSasToken.getValidToDate())
    }

    override suspend fun saveSchedule(sendFreqEventHub: Long, checkFreqWebApi: Long, shippmentType: String) {
        execSQLArgs(
            "UPDATE jpk_settings SET sendFreqEventHub = ?, checkFreqWebApi = ?, shippmentType = ? WHERE id = ?;",
            sendFreqEventHub, checkFreqWebApi, shippmentType, CONFIG_ID
        )
        // The cached settings are changed after the row, so both hold the new schedule once the
        // call returns.
        getJPKSettings().apply {
            this.sendFreqEventHub = sendFreqEventHub
            this.checkFreqWebApi = checkFreqWebApi
            this.shippmentType = shippmentType
        }
    }

    override suspend fun saveQrCodeSchedule(priceFrom: Long) {
        execSQLArgs("UPDATE jpk_settings SET qrCodeFromPrice = ? WHERE id = ?;", priceFrom, CONFIG_ID)
        getJPKSettings().qrCodeFromPrice = priceFrom
    }

    /**
     * Applies a currency change planned in ChangeCurrencyEvent once its date has come. With
     * checkReport an open fiscal day is closed first; the change is then recorded by a
     * FiscalCurrencyUpdate event and counted.
     */
    override suspend fun changeCurrency(app: POSFiscalApp, checkReport: Boolean): List<PrintingBitmap> {
        // With no planned change, or a date still in the future, nothing happens and the list is
        // empty; a date equal to now goes ahead.
        val event = Preferences.getJson(this, PreferencesKey.ChangeCurrencyEvent) ?: return emptyList()
        if (Date(event.getLong("currency_event_date")).after(DateUtils.getCurrentDate())) return emptyList()
        val currency = Currency.valueOf(event.getString("currency_event_value"))
        var closedReport: FiscalDailyReport? = null
        // An open day is closed under the owner, not the calling user, with the Normal end type,
        // before the currency is switched.
        if (checkReport && DailyReport.isOpen(this)) {
            closedReport = finishDailyReport(getDailyReport(), getOwner(), app, FiscalDailyReportEndType.Normal)
        }
        execSQLArgs("UPDATE jpk_settings SET currency = ? WHERE id = ?;", currency.name, CONFIG_ID)
        getJPKSettings().currency = currency
        // The counter is kept as text; a missing value starts at "0", so the first change stores
        // 1.
        val counter = Preferences.getValue(this, PreferencesKey.CurrencyChangeCounter, "0").toInt()
        Preferences.saveValue(this, PreferencesKey.CurrencyChangeCounter, (counter + 1).toString())
        // The plan is removed before the event is recorded, so a later call finds no pending
        // change.
        removePreference(PreferencesKey.ChangeCurrencyEvent)
        FiscalEvent.createCurrencyUpdateEvent(this, currency.name, app)
        // Listeners learn whether a day was closed for the change.
        EventBus.getDefault().post(ChangeCurrencyInfoEvent(closedReport != null))
        // The daily report the change closed is what there is to print.
        return closedReport?.let { FiscalDailyReportPrint(app, getJPKSettings().getSubject(this), it).printBitmaps } ?: emptyList()
    }

    // Items and product changes

    override suspend fun getItemByNormalizedName(normalizedName: String): Item? {
        // The name is quoted and escaped as an SQL string literal before it enters the where
        // clause.
        return dbHelper.getOneBeanFromDB(Item::class, "normalizedName = ${net.sqlcipher.DatabaseUtils.sqlEscapeString(normalizedName)}") as Item?
    }

    /** A product change is recorded (with its daily report number) while the device is fiscal. */
    private suspend fun recordProductChange(item: Item, cashier: User, from: String?, to: String?, type: ProductChangeEventType) {
        // Only full fiscal mode records product changes; read-only and non-fiscal devices record
        // none.
        if (getFiscalConfig().isFiscal) {
            saveProductChange(ProductChangeEvent.createProductChangeEvent(item, getJPKSettings(), cashier, from, to, type))
        }
    }

    @Throws(ProductAlreadyExist::class)
    override suspend fun insertItem(item: Item, user: User) {
        // An already stored product with the same normalized name makes the insert fail before
        // anything is written.
        if (getItemByNormalizedName(item.normalizedName) != null) throw ProductAlreadyExist()
        insertIntoDB(item)
        recordProductChange(item, user, null, item.name, ProductChangeEventType.ProductCreated)
    }

    override suspend fun updateItem(item: Item, cashier: User) {
        // The old row is read before the UPDATE so its name and tax can be compared with the new
        // values.
        val oldItem = getItemById(item.id)
        execSQLArgs(
            "UPDATE items SET name = ?, normalizedName = ?, taxId = ?, price = ?, productType = ?, sku = ?, barcode = ? WHERE id = ?;",
            item.name, item.normalizedName, item.taxId.toString(), item.price, item.productType.name, item.sku, item.barcode, item.id.toString()
        )
        if (oldItem.name != item.name) {
            recordProductChange(item, cashier, oldItem.name, item.name, ProductChangeEventType.ProductNameChanged)
        }
        if (oldItem.taxId != item.taxId) {
            // The change is recorded as tax codes looked up from the old and new taxId; a tax that
            // can't be found gives null.
            recordProductChange(item, cashier, getTaxById(oldItem.taxId)?.code, getTaxById(item.taxId)?.code, ProductChangeEventType.PTUChanged)
        }
    }

    override suspend fun removeItem(item: Item, cashier: User) {
        deleteFromDB(item)
        // The change is recorded after the delete, from the item object the caller passed.
        recordProductChange(item, cashier, item.name, null, ProductChangeEventType.ProductRemoved)
    }

    override suspend fun saveProductChange(productChangeEvent: ProductChangeEvent) {
        // Product changes are stored even in read-only mode.
        insertIntoDB(productChangeEvent, checkReadOnlyModeConditions = false)
    }

    override suspend fun getProductsChangeHistory(): List<ProductChangeEvent> {
        return dbHelper.getAllBeanFromDB(ProductChangeEvent::class, "", "createdAt DESC") as List<ProductChangeEvent>
    }

    override suspend fun getProductsChangeHistoryByPaging(page: Int, pageSize: Int, filter: Filter?, descending: Boolean): List<ProductChangeEvent> {
        // Paging runs on dbDispatcher; the filter becomes a where clause for product_change, and
        // descending only flips the createdAt order.
        return withContext(dbDispatcher) {
            dbHelper.getAllBeanFromDBPagination(
                ProductChangeEvent::class, generateWhereClause(filter, "product_change"), page, pageSize,
                if (descending) "createdAt DESC" else "createdAt ASC"
            ) as List<ProductChangeEvent>
        }
    }

    override suspend fun getProductsChangeToDailyReport(dailyReport: Int): Int {
        // Counts the product changes recorded under that daily report number.
        return dbHelper.getCountFromDB(ProductChangeEvent::class, "dailyReportNo = $dailyReport")
    }

    override suspend fun getReturnableItemByPaging(page: Int, pageSize: Int, filter: Filter?, descending: Boolean): List<RefundableItem> {
        return withContext(dbDispatcher) {
            dbHelper.getAllBeanFromDBPagination(
                RefundableItem::class, generateWhereClause(filter, "refundable_items"), page, pageSize,
                if (descending) "createdAt DESC" else "createdAt ASC"
            ) as List<RefundableItem>
        }
    }

    override suspend fun getRefundedReceiptItemByPaging(page: Int, pageSize: Int, filter: Filter?, descending: Boolean): List<RefundedReceiptItem> {
        return withContext(dbDispatcher) {
            dbHelper.getAllBeanFromDBPagination(
                RefundedReceiptItem::class, generateWhereClause(filter, "refunded_receipt_items"), page, pageSize,
                if (descending) "createdAt DESC" else "createdAt ASC"
            ) as List<RefundedReceiptItem>
        }
    }

    // Users and clients

    /**
     * The user stays in the table (documents refer to it) and disappears from the lists; the
     * owner and the internal users can't be removed.
     */
    @Throws(IllegalDatabaseChangeException::class)
    override suspend fun markUserAsRemoved(user: User) {
        // The owner and internal users are refused with IncorrectDeviceStatus before any row
        // changes.
        if (user.role == UserRole.Owner || user.internal) {
            throw IllegalDatabaseChangeException("This user can not be removed", ServerErrorCode.IncorrectDeviceStatus)
        }
        execSQLArgs("UPDATE users SET status = ? WHERE id = ?;", Status.Removed.name, user.id.toString())
    }

    override suspend fun getClientByTaxNumber(tin: String): Client? {
        // The tax number is escaped as an SQL string literal, the same way as item names.
        return dbHelper.getOneBeanFromDB(Client::class, "taxNumber = ${net.sqlcipher.DatabaseUtils.sqlEscapeString(tin)}") as Client?
    }

    companion object {
        /** The one row id of every single-row config table. */
        const val CONFIG_ID = "ae3ac74a-3c94-433d-aa4e-d655686d673c"
    }
}
