package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.ConnectedDevice
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.SyncBean
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.db.beans.config.AppStatus
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.db.beans.config.ServerCertificateSettings
import com.galmelor.posfiscal.db.beans.config.SharedKey
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.db.beans.draft.DraftDiscount
import com.galmelor.posfiscal.db.beans.draft.DraftItem
import com.galmelor.posfiscal.db.beans.draft.DraftPayment
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEventType
import com.galmelor.posfiscal.db.beans.product_change.ProductChangeEvent
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.db.beans.receipt.ReceiptItem
import com.galmelor.posfiscal.db.beans.reports.DailyReport
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.db.beans.reports.TotalReportBean
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.service.EventHubSasToken
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.crk.FiscalStatus
import com.galmelor.posfiscal.utils.crk.ShipmentType
import com.galmelor.posfiscal.utils.exceptions.IllegalDatabaseChangeException
import com.galmelor.posfiscal.utils.usecase.DatabaseIDs
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import kotlinx.coroutines.CoroutineDispatcher
import org.json.JSONArray
import java.util.Date
import java.util.UUID

/**
 * Contract for every database read and write in the app. Nearly all members are suspend functions
 * that return Any?, so the static type gives no hint of the result; each caller must cast to what
 * it expects, and a wrong cast fails only at run time. Default argument values declared here bind
 * every implementation, because Kotlin does not let an overriding function restate defaults.
 */
interface DBRepository {

    /**
     * Dispatcher exposed so callers can move work onto it, for example with withContext. The
     * threads it runs on are decided by the implementation, not by this interface.
     */
    val dbDispatcher: CoroutineDispatcher

    /**
     * The two members below are not suspend functions. They run to completion on the caller's
     * thread and cannot suspend or wait on dbDispatcher.
     */
    fun turnOffSynchro()
    /**
     * Takes the application object directly rather than reading it from elsewhere, so it can be
     * called before any other repository method has been used.
     */
    fun initSentry(posFiscalApp: POSFiscalApp)

    suspend fun getObjectsToSyncCount() : Any?

    suspend fun getTimeRegistry(): Any?

    suspend fun getTimeRegistryIfExist(): Any?

    suspend fun saveTimeRegistryLastCanceledReceiptJPKNo(canceledReceipt: CanceledReceipt): Any?

    suspend fun saveTimeRegistryLastReceiptJPKNo(receipt: Receipt): Any?

    suspend fun saveTimeRegistryLastDailyReportDate(lastDailyReport: FiscalDailyReport): Any?

    suspend fun saveTimeRegistryLastTimeSync(lastTimeSync: Date): Any?

    suspend fun saveTimeRegistry(fiscalizationDate: Date): Any?

    suspend fun saveTimeRegistryLastDay(lastDay: Date): Any?

    suspend fun saveTimeRegistryTimeOffset(timeOffset: Long): Any?

    suspend fun finishDailyReport(
            dailyReport: DailyReport,
            cashier: User,
            app: POSFiscalApp,
            fiscalDailyReportEndType: FiscalDailyReportEndType,
            throwException: Boolean = false
    ): Any?

    suspend fun getFiscalDailyReportId(id: UUID): Any?

    suspend fun getFiscalDailyReports(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true): Any?

    suspend fun getCanceledFilteredReceipts(
            filter: Filter? = null,
            page: Int = 0,
            pageSize: Int = 10_000,
            descending: Boolean = true
    ): Any?

    suspend fun getFilteredReceipts(
            filter: Filter? = null,
            page: Int = 0,
            pageSize: Int = 10_000,
            descending: Boolean = true): Any?

    suspend fun getFilteredReceiptsJWS(
            filter: Filter? = null,
            page: Int = 0,
            pageSize: Int = 10_000,
            descending: Boolean = true
    ): Any?

    suspend fun getCanceledFilteredReceiptsJWS(
            filter: Filter? = null,
            page: Int = 0,
            pageSize: Int = 10_000,
            descending: Boolean = true
    ): Any?

    suspend fun getFilteredLazyReceipts(
            filter: Filter? = null,
            page: Int = 0,
            pageSize: Int = 10_000,
            descending: Boolean = true): Any?

    suspend fun getReceiptsToVerify(fromJPKID: Long, limit: Int): Any?

    suspend fun getCanceledReceiptsToVerify(fromJPKID: Long, limit: Int): Any?

    suspend fun getMibeNixPrintoutsToVerify(fromJPKID: Long): Any?

    suspend fun getReceiptCount(fromJPKNo: Long): Any?

    suspend fun getTaxesToPriceTotal(fromJPKNo: Long): Any?

    suspend fun getFiscalEvents(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true): Any?

    suspend fun getFiscalEventsJWS(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true
    ): Any?

    suspend fun getFiscalDailyReportsJWS(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true
    ): Any?

    suspend fun getMibeNixPrintouts(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true,
            refresh: Boolean = false
    ): Any?

    suspend fun getMibeNixPrintoutsJWS(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true
    ): Any?

    suspend fun getMibeNixPrintoutById(id: UUID): Any?

    suspend fun getReceiptById(id: UUID): Any?

    suspend fun getFiscalDailyReportByExternalId(id: UUID): Any?

    suspend fun getFiscalEventById(id: UUID): Any?

    suspend fun getCanceledReceiptById(id: UUID): Any?

    suspend fun getDailyReport(id: UUID = UUID.randomUUID()): Any?

    suspend fun markBackup(jwsData: JWSData): Any?

    suspend fun markBackup(syncBean: SyncBean): Any?

    suspend fun markSynced(jwsData: JWSData): Any?

    suspend fun getJWSDataToBackup(shipmentType: ShipmentType): Any?

    suspend fun getFiscalDailyReportsToBackup(): Any?

    suspend fun getProductsChangeHistoryByPaging(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true): Any?

    suspend fun getFirstItem(): Any?

    suspend fun getItemsByPaging(
            page: Int = 0,
            pageSize: Int = 10_000): Any?

    suspend fun getProductsChangeToDailyReport(dailyReport: Int): Any?

    suspend fun getReturnableItemByPaging(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true): Any?

    suspend fun getRefundedReceiptItemByPaging(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true): Any?

    suspend fun getRefundedReceiptItemsForReceipt(receiptId: UUID): Any?

    suspend fun getSearchItemsByPaging(filter: String?, page: Int = 0, pageSize: Int = 10_000): Any?

    suspend fun getReceiptByExternalId(externalId: String): Any?

    suspend fun getAllItems(): Any?

    suspend fun getJWSData(jpkNo: Long): Any?

    suspend fun markOrderItemAsRemoved(draftItem: DraftItem): Any?

    suspend fun markPaymentAsRemoved(draftPayment: DraftPayment): Any?

    suspend fun getTestSubject(id: UUID): Any?

    suspend fun getCertificates(id: UUID): Any?

    suspend fun getServerCertificates(id: UUID): Any?

    suspend fun getSubject(id: UUID): Any?

    suspend fun getAllSubjects(): Any?

    suspend fun getAllPrinters(): Any?

    suspend fun getAllPaymentTerminals(): Any?

    suspend fun getTaxById(id: UUID): Any?

    suspend fun getTaxByCode(code: String): Any?

    suspend fun updateTaxFree(id: UUID, free: Boolean): Any?

    suspend fun getAllTaxes(): Any?

    suspend fun getPreferences(preferencesKey: PreferencesKey, defaultValue: String? = null): Any?

    suspend fun savePreferences(preferencesKey: PreferencesKey, value: String): Any?

    suspend fun removePreference(preferencesKey: PreferencesKey): Any?

    suspend fun updatePrinterAddress(printerId: UUID, address: String): Any?

    suspend fun updateItem(item: Item, cashier: User): Any?

    suspend fun insertItem(item: Item, cashier: User): Any?

    suspend fun removeItem(item: Item, cashier: User): Any?

    suspend fun getItemById(id: UUID): Any?

    suspend fun getUserById(userId: UUID): Any?

    suspend fun getItemByBarcode(barcode: String): Any?

    suspend fun getItemByNormalizedName(normalizedName: String): Any?

    @Throws(IllegalDatabaseChangeException::class)
    suspend fun markUserAsRemoved(user: User): Any?

    suspend fun removeConnectedDevice(device: ConnectedDevice): Any?

    suspend fun getConnectedDevicesToBackup(): Any?

    suspend fun markConnectedDeviceBackup(device: ConnectedDevice): Any?

    suspend fun activateConnectedDevice(
            device: ConnectedDevice,
            activate: Boolean,
            cashier: User
    ): Any?

    suspend fun getConnectedDeviceByToken(token: String): Any?

    suspend fun updatePaymentTerminalAddress(printerId: UUID, address: String): Any?

    suspend fun getPrinter(): Any?

    suspend fun getPaymentTerminal(): Any?

    suspend fun getPrinterById(id: UUID): Any?

    suspend fun getPaymentTerminalById(id: UUID): Any?

    suspend fun insertIntoDB(
            bean: AbstractBean,
            checkReadOnlyModeConditions: Boolean = true,
            checkDeviceMemoryCondition: Boolean = false,
            checkFiscalReportTime: Boolean = true
    ): Any?

    suspend fun deleteFromDB(bean: AbstractBean,
                             checkReadOnlyModeConditions: Boolean = true,
                             checkDeviceMemoryCondition: Boolean = false
    ): Any?

    suspend fun getAllConnectedDevices(): Any?

    suspend fun getLastDailyReport(sortOrder: String = "createdAt DESC"): Any?

    suspend fun getLastFiscalDailyReports(limit: Int = 3): Any?

    suspend fun getLastFiscalDailyReport(sortOrder: String = "createdAt DESC"): Any?

    suspend fun getLastReceipt(sortOrder: String = "receiptNo DESC"): Any?

    suspend fun getLastCanceledReceipt(): Any?

    suspend fun getLastEvent(sortOrder: String = "createdAt DESC"): Any?

    suspend fun saveEReceipt(draft: Draft): Any?

    suspend fun getOpenOrder(): Any?

    suspend fun hasEnoughMemory(): Any?

    suspend fun refundReceiptItem(
            receipt: Receipt,
            receiptItem: ReceiptItem,
            user: User
    ): Any?

    suspend fun getInternalUser(): Any?

    suspend fun getFiscalConfig(): Any?

    suspend fun getAppConfig(): Any?

    suspend fun setOrGetOrder(): Any?

    suspend fun saveSchedule(sendFreqEventHub: Long, checkFreqWebApi: Long, shippmentType: String): Any?

    suspend fun saveQrCodeSchedule(priceFrom: Long): Any?

    suspend fun getScheduleChangeEvents(): Any?

    suspend fun cancelOrder(
            draft: Draft,
            cashier: User,
            app: POSFiscalApp,
            isEmergency: Boolean = false,
            createdAt: Date = DateUtils.getCurrentDate()
    ): Any?

    suspend fun changeTaxNumber(draft: Draft): Any?

    suspend fun payOrder(
            draft: Draft,
            cashier: User,
            app: POSFiscalApp,
            extraInfo: String
    ): Any?

    suspend fun refreshJPKSettings(): Any?

    suspend fun updateFiscalConfigAppStatus(appStatus: AppStatus): Any?

    suspend fun createMibeNixPrintOutFromParams(
            id: UUID,
            certificateSettings: CertificateSettings,
            cashier: User,
            values: List<PrintingBitmap>,
            throwException: Boolean = false,
            app: POSFiscalApp
    ): Any?

    suspend fun createMibeNixPrintOutFromString(
            certificateSettings: CertificateSettings,
            cashier: User,
            values: List<String>,
            app: POSFiscalApp
    ): Any?

    fun getCurrentJPKId(): DatabaseIDs

    /**
     * checkReport has no default, so every caller must choose explicitly whether to check reports
     * before the currency change.
     */
    suspend fun changeCurrency(
            app: POSFiscalApp,
            checkReport: Boolean
    ): Any?

    suspend fun updateFiscalConfigTokenAndDeviceNumber(
            token: String,
            deviceIdNumber: String
    ): Any?

    suspend fun updateFiscalConfigDataToken(
            dataToken: String
    ): Any?

    suspend fun updateFiscalConfigCert(
            cert: String
    ): Any?

    suspend fun getFiscalEventsToBackup(): Any?

    suspend fun getFiscalEventsToDailyReport(dailyReport: Int): Any?

    suspend fun getFiscalizationReportToBackup(): Any?

    suspend fun getJWSDataToSync(): Any?

    suspend fun getFiscalizationReport(): Any?

    suspend fun getJPKSettings(): Any?

    suspend fun updateUser(autoLogoutSeconds: Int, userId: UUID): Any?

    suspend fun getForeignCurrency(): Any?

    suspend fun getTotalReport(): Any?

    suspend fun getTotalReportToBackup(): Any?

    suspend fun saveSharedKeys(sharedKeys: List<SharedKey>): Any?

    suspend fun getSharedKey(forDate: String): Any?

    suspend fun getNewestSharedKey(): Any?

    suspend fun getJWSDataToSendOnDemand(fromJPKID: Long, toJPKID: Long? = null): Any?

    suspend fun saveSubjectIdToJPKSettings(subjectId: UUID, app: POSFiscalApp): Any?

    suspend fun saveTokenToJPKSettings(eventHubSasToken: EventHubSasToken): Any?

    suspend fun createFiscalEvent(
            fiscalEventType: FiscalEventType,
            otherInfo: Map<String, Any?>? = mutableMapOf(),
            createdAt: Date = DateUtils.getCurrentDate(),
            info: String? = null,
            app: POSFiscalApp
    ): Any?

    suspend fun getClients(filter: String?, page: Int = 0, pageSize: Int = 10_000): Any?

    suspend fun getClientById(id: UUID): Any?

    suspend fun getClientByTaxNumber(tin: String): Any?

    suspend fun saveCertificates(
            certificateSettings: CertificateSettings,
            updateSettings: Boolean
    ): Any?

    suspend fun getAllCertificateSettings(): Any?

    suspend fun saveServerCertificates(
            serverCertificateSettings: ServerCertificateSettings,
            updateSettings: Boolean
    ): Any?

    suspend fun savePrintedOffline(draft: Draft): Any?

    suspend fun saveSubTotalPrintedOffline(draft: Draft, printed: Boolean): Any?

    suspend fun savePrintedOffline(draftItem: DraftItem): Any?

    suspend fun incrementOtherDocumentCounter(beanName: String): Any?

    suspend fun markReceiptPrinted(id: UUID): Any?

    suspend fun getActiveUsers(all: Boolean): Any?

    suspend fun removeDiscount(draftDiscount: DraftDiscount, taxes: JSONArray): Any?

    suspend fun saveDiscount(draftDiscount: DraftDiscount): Any?

    suspend fun createDefaultUsers(
            app: POSFiscalApp,
            ownerPin: String
    ): Any?

    suspend fun getUsers(): Any?

    suspend fun saveProductChange(
            productChangeEvent: ProductChangeEvent
    ): Any?

    suspend fun insertTotalReport(cache: TotalReportBean): Any?

    suspend fun getProductsChangeHistory(): Any?

    suspend fun getOwner(): Any?

    suspend fun updateAppConfigAfterUpdate(firmwareMetadata: String, firmwareChecksum: String, posFiscalApp: POSFiscalApp): Any?

    suspend fun fixBrokenDatabase(posFiscalApp: POSFiscalApp): Any?

    suspend fun getDatabaseStats(): Any?

    suspend fun saveFiscalization(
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
    ): Any?

    suspend fun brokeDeviceFiscalIdNumber(): Any?

    suspend fun brokeAppCheckSum(): Any?

    suspend fun brokeTaxPayerId(): Any?

    suspend fun getJWSDataReceiptsToSync(): Any?

    suspend fun getPrinterServiceUser(): Any?

    suspend fun getPrinterServiceUser(cashierLine: String?): Any?
}
