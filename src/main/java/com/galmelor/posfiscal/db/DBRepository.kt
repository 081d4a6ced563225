/*
 * Declares the data-access contract that the rest of the app codes against. It covers reads of
 * receipts, canceled receipts, fiscal events, daily reports and printouts; writes of items, users,
 * devices and configuration; and whole operations such as paying or canceling an order. Almost
 * every member suspends, so callers need a coroutine, and dbDispatcher is the only dispatcher the
 * contract exposes. Paged queries share the defaults page 0, pageSize 10_000 and descending true,
 * but their parameter order differs. Many lookups come in pairs: one returns beans and the other
 * returns JWSData for the same arguments.
 */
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
import com.galmelor.posfiscal.db.beans.base.PaymentTerminal
import com.galmelor.posfiscal.db.beans.base.Printer
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.config.AppConfig
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.TimeRegistry
import com.galmelor.posfiscal.db.beans.draft.Client
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.db.beans.receipt.RefundedReceiptItem
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import com.galmelor.posfiscal.db.beans.reports.RefundableItem
import com.galmelor.posfiscal.models.ItemSearch
import com.galmelor.posfiscal.utils.ForeignCurrency
import com.galmelor.posfiscal.utils.container.CancelReceiptContainer
import com.galmelor.posfiscal.utils.container.ReceiptContainer

/**
 * Contract for every database read and write in the app. Nearly all members are suspend functions.
 * Default argument values declared here bind
 * every implementation, because Kotlin does not let an overriding function restate defaults.
 */
interface DBRepository {

    /**
     * The contract fixes only the type; which threads back this dispatcher is left to the
     * implementation.
     */
    val dbDispatcher: CoroutineDispatcher

    /**
     * Unlike nearly every other member, these two do not suspend, so they can be called outside a
     * coroutine.
     */
    fun turnOffSynchro()
    fun initSentry(posFiscalApp: POSFiscalApp)

    suspend fun getObjectsToSyncCount(): Int

    /**
     * The return type is non-null, so callers always get a TimeRegistry back; use
     * getTimeRegistryIfExist when absence must show up as null instead.
     */
    suspend fun getTimeRegistry(): TimeRegistry

    suspend fun getTimeRegistryIfExist(): TimeRegistry?

    suspend fun saveTimeRegistryLastCanceledReceiptJPKNo(canceledReceipt: CanceledReceipt)

    /**
     * Each of these save methods takes one value or bean, so updating several registry fields
     * means several separate suspend calls.
     */
    suspend fun saveTimeRegistryLastReceiptJPKNo(receipt: Receipt)

    suspend fun saveTimeRegistryLastDailyReportDate(lastDailyReport: FiscalDailyReport)

    suspend fun saveTimeRegistryLastTimeSync(lastTimeSync: Date)

    suspend fun saveTimeRegistry(fiscalizationDate: Date)

    suspend fun saveTimeRegistryLastDay(lastDay: Date)

    suspend fun saveTimeRegistryTimeOffset(timeOffset: Long)

    /**
     * throwException defaults to false and the result is nullable, so a caller that passes only
     * the first four arguments must handle a null report.
     */
    suspend fun finishDailyReport(
            dailyReport: DailyReport,
            cashier: User,
            app: POSFiscalApp,
            fiscalDailyReportEndType: FiscalDailyReportEndType,
            throwException: Boolean = false
    ): FiscalDailyReport?

    suspend fun getFiscalDailyReportId(id: UUID): FiscalDailyReport

    /**
     * The order here is page, pageSize, filter, descending, while the receipt queries below put
     * filter first. Named arguments keep calls correct across both shapes. With every default, one
     * call asks for page 0 of up to 10_000 rows in descending order.
     */
    suspend fun getFiscalDailyReports(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true): List<FiscalDailyReport>

    /**
     * filter comes first here, so a positional call written for getFiscalDailyReports would pass
     * an Int where a Filter is expected and would not compile.
     */
    suspend fun getCanceledFilteredReceipts(
            filter: Filter? = null,
            page: Int = 0,
            pageSize: Int = 10_000,
            descending: Boolean = true
    ): List<CanceledReceipt>

    suspend fun getFilteredReceipts(
            filter: Filter? = null,
            page: Int = 0,
            pageSize: Int = 10_000,
            descending: Boolean = true): List<Receipt>

    /**
     * Takes the same parameters as getFilteredReceipts but yields JWSData, so one Filter can drive
     * both the bean list and its JWS records.
     */
    suspend fun getFilteredReceiptsJWS(
            filter: Filter? = null,
            page: Int = 0,
            pageSize: Int = 10_000,
            descending: Boolean = true
    ): List<JWSData>

    suspend fun getCanceledFilteredReceiptsJWS(
            filter: Filter? = null,
            page: Int = 0,
            pageSize: Int = 10_000,
            descending: Boolean = true
    ): List<JWSData>

    /**
     * The parameters and return type are identical to getFilteredReceipts, so the signature alone
     * does not tell the two apart; read the implementation before swapping one for the other.
     */
    suspend fun getFilteredLazyReceipts(
            filter: Filter? = null,
            page: Int = 0,
            pageSize: Int = 10_000,
            descending: Boolean = true): List<Receipt>

    /**
     * Takes a starting JPK id plus a limit. The canceled-receipt variant matches this shape, while
     * getMibeNixPrintoutsToVerify takes only the starting id.
     */
    suspend fun getReceiptsToVerify(fromJPKID: Long, limit: Int): List<Receipt>

    suspend fun getCanceledReceiptsToVerify(fromJPKID: Long, limit: Int): List<CanceledReceipt>

    suspend fun getMibeNixPrintoutsToVerify(fromJPKID: Long): List<MibeNixPrintout>

    suspend fun getReceiptCount(fromJPKNo: Long): Int

    /**
     * The return type is a type nested in POSFiscalDBHelper, so every implementation and caller
     * depends on that class.
     */
    suspend fun getTaxesToPriceTotal(fromJPKNo: Long): List<POSFiscalDBHelper.TaxToValue>

    suspend fun getFiscalEvents(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true): List<FiscalEvent>

    suspend fun getFiscalEventsJWS(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true
    ): List<JWSData>

    suspend fun getFiscalDailyReportsJWS(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true
    ): List<JWSData>

    /**
     * refresh, defaulting to false, is a trailing parameter that no other paged query in this
     * contract has.
     */
    suspend fun getMibeNixPrintouts(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true,
            refresh: Boolean = false
    ): List<MibeNixPrintout>

    suspend fun getMibeNixPrintoutsJWS(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true
    ): List<JWSData>

    /**
     * These id lookups return nullable beans, unlike getFiscalDailyReportId and getItemById, whose
     * non-null returns leave no way to report a miss through the value.
     */
    suspend fun getMibeNixPrintoutById(id: UUID): MibeNixPrintout?

    suspend fun getReceiptById(id: UUID): Receipt?

    suspend fun getFiscalDailyReportByExternalId(id: UUID): FiscalDailyReport?

    suspend fun getFiscalEventById(id: UUID): FiscalEvent?

    suspend fun getCanceledReceiptById(id: UUID): CanceledReceipt?

    suspend fun getDailyReport(id: UUID = UUID.randomUUID()): DailyReport

    /**
     * The two markBackup overloads are chosen at compile time by the static argument type, JWSData
     * or SyncBean.
     */
    suspend fun markBackup(jwsData: JWSData)

    suspend fun markBackup(syncBean: SyncBean)

    suspend fun markSynced(jwsData: JWSData)

    suspend fun getJWSDataToBackup(shipmentType: ShipmentType): List<JWSData>

    suspend fun getFiscalDailyReportsToBackup(): List<FiscalDailyReport>

    suspend fun getProductsChangeHistoryByPaging(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true): List<ProductChangeEvent>

    /**
     * The result is nullable, so callers must handle a null Item.
     */
    suspend fun getFirstItem(): Item?

    suspend fun getItemsByPaging(
            page: Int = 0,
            pageSize: Int = 10_000): List<Item>

    /**
     * dailyReport is an Int, not a DailyReport bean or UUID; getFiscalEventsToDailyReport takes
     * the same kind of key.
     */
    suspend fun getProductsChangeToDailyReport(dailyReport: Int): Int

    suspend fun getReturnableItemByPaging(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true): List<RefundableItem>

    suspend fun getRefundedReceiptItemByPaging(
            page: Int = 0,
            pageSize: Int = 10_000,
            filter: Filter? = null,
            descending: Boolean = true): List<RefundedReceiptItem>

    suspend fun getRefundedReceiptItemsForReceipt(receiptId: UUID): List<RefundedReceiptItem>

    /**
     * filter here is a plain String? rather than a Filter, and there is no descending flag.
     */
    suspend fun getSearchItemsByPaging(filter: String?, page: Int = 0, pageSize: Int = 10_000): List<Item>

    suspend fun getReceiptByExternalId(externalId: String): Receipt?

    suspend fun getAllItems(): List<Item>

    /**
     * The return is non-null for any jpkNo, unlike the nullable by-id lookups.
     */
    suspend fun getJWSData(jpkNo: Long): JWSData

    suspend fun markOrderItemAsRemoved(orderItem: DraftItem)

    suspend fun markPaymentAsRemoved(payment: DraftPayment)

    /**
     * Nullable, unlike getSubject below, which promises a Subject for every id.
     */
    suspend fun getTestSubject(id: UUID): Subject?

    suspend fun getCertificates(id: UUID): CertificateSettings

    suspend fun getServerCertificates(id: UUID): ServerCertificateSettings

    suspend fun getSubject(id: UUID): Subject

    suspend fun getAllSubjects(): List<Subject>

    suspend fun getAllPrinters(): List<Printer>

    suspend fun getAllPaymentTerminals(): List<PaymentTerminal>

    suspend fun getTaxById(id: UUID): Tax?

    suspend fun getTaxByCode(code: String): Tax?

    suspend fun updateTaxFree(id: UUID, free: Boolean)

    suspend fun getAllTaxes(): List<Tax>

    /**
     * Even when a non-null defaultValue is passed, the declared type stays String?, so callers
     * still need a null check or assertion.
     */
    suspend fun getPreferences(preferencesKey: PreferencesKey, defaultValue: String? = null): String?

    suspend fun savePreferences(preferencesKey: PreferencesKey, value: String)

    suspend fun removePreference(preferencesKey: PreferencesKey)

    suspend fun updatePrinterAddress(printerId: UUID, address: String)

    /**
     * Each item write takes the acting User alongside the Item, under the name cashier or user.
     */
    suspend fun updateItem(item: Item, cashier: User)

    suspend fun insertItem(item: Item, user: User)

    suspend fun removeItem(item: Item, cashier: User)

    /**
     * The non-null return means callers cannot learn of a missing id from the value;
     * getItemByBarcode returns an ItemSearch rather than an Item.
     */
    suspend fun getItemById(id: UUID): Item

    suspend fun getUserById(userId: UUID): User?

    suspend fun getItemByBarcode(barcode: String): ItemSearch

    suspend fun getItemByNormalizedName(normalizedName: String): Item?

    @Throws(IllegalDatabaseChangeException::class)
    suspend fun markUserAsRemoved(user: User)

    suspend fun removeConnectedDevice(device: ConnectedDevice)

    suspend fun getConnectedDevicesToBackup(): List<ConnectedDevice>

    suspend fun markConnectedDeviceBackup(device: ConnectedDevice)

    /**
     * A single method covers both activation and deactivation through the activate flag, and it
     * records the acting cashier.
     */
    suspend fun activateConnectedDevice(
            device: ConnectedDevice,
            activate: Boolean,
            cashier: User
    )

    suspend fun getConnectedDeviceByToken(token: String): ConnectedDevice?

    suspend fun updatePaymentTerminalAddress(printerId: UUID, address: String)

    /**
     * Both no-argument device getters return nullable results, so callers must handle the case
     * where none comes back.
     */
    suspend fun getPrinter(): Printer?

    suspend fun getPaymentTerminal(): PaymentTerminal?

    suspend fun getPrinterById(id: UUID): Printer?

    suspend fun getPaymentTerminalById(id: UUID): PaymentTerminal?

    suspend fun insertIntoDB(
            bean: AbstractBean,
            checkReadOnlyModeConditions: Boolean = true,
            checkDeviceMemoryCondition: Boolean = false,
            checkFiscalReportTime: Boolean = true
    )

    /**
     * Shares insertIntoDB's first two flags and their defaults (true and false) but has no
     * checkFiscalReportTime flag.
     */
    suspend fun deleteFromDB(bean: AbstractBean,
                             checkReadOnlyModeConditions: Boolean = true,
                             checkDeviceMemoryCondition: Boolean = false
    )

    suspend fun getAllConnectedDevices(): List<ConnectedDevice>

    /**
     * sortOrder is a free-form string whose default names a column and direction; getLastReceipt
     * defaults to receiptNo DESC instead. Whatever string is passed decides which row counts as
     * last.
     */
    suspend fun getLastDailyReport(sortOrder: String = "createdAt DESC"): DailyReport?

    suspend fun getLastFiscalDailyReports(limit: Int = 3): List<FiscalDailyReport>

    /**
     * Has the same sortOrder default as getLastDailyReport; getLastFiscalDailyReports above takes
     * a row limit (default 3) instead of an ordering.
     */
    suspend fun getLastFiscalDailyReport(sortOrder: String = "createdAt DESC"): FiscalDailyReport?

    suspend fun getLastReceipt(sortOrder: String = "receiptNo DESC"): Receipt?

    suspend fun getLastCanceledReceipt(): CanceledReceipt?

    suspend fun getLastEvent(sortOrder: String = "createdAt DESC"): FiscalEvent?

    suspend fun saveEReceipt(draft: Draft)

    /**
     * Nullable, in contrast to setOrGetOrder below, which always returns a Draft.
     */
    suspend fun getOpenOrder(): Draft?

    suspend fun hasEnoughMemory(): Boolean

    /**
     * Returns the RefundedReceiptItem bean, so callers can use it without a second query.
     */
    suspend fun refundReceiptItem(
            receipt: Receipt,
            receiptItem: ReceiptItem,
            user: User
    ): RefundedReceiptItem

    suspend fun getInternalUser(): User

    suspend fun getFiscalConfig(): FiscalConfig

    suspend fun getAppConfig(): AppConfig

    suspend fun setOrGetOrder(): Draft

    /**
     * shippmentType is passed as a String here, while getJWSDataToBackup takes the ShipmentType
     * type.
     */
    suspend fun saveSchedule(sendFreqEventHub: Long, checkFreqWebApi: Long, shippmentType: String)

    suspend fun saveQrCodeSchedule(priceFrom: Long)

    suspend fun getScheduleChangeEvents(): List<FiscalEvent>

    /**
     * Kotlin evaluates createdAt's default at each call, so every call without an explicit date
     * gets its own current date; isEmergency defaults to false.
     */
    suspend fun cancelOrder(
            draft: Draft,
            user: User,
            app: POSFiscalApp,
            isEmergency: Boolean = false,
            createdAt: Date = DateUtils.getCurrentDate()
    ): CancelReceiptContainer

    suspend fun changeTaxNumber(draft: Draft)

    /**
     * extraInfo is nullable but has no default, so every call must pass it, even if only as null.
     */
    suspend fun payOrder(
            draft: Draft,
            user: User,
            app: POSFiscalApp,
            extraInfo: String?
    ): ReceiptContainer

    /**
     * Returns JPKSettings like getJPKSettings below; the two differ in name only at the contract
     * level.
     */
    suspend fun refreshJPKSettings(): JPKSettings

    suspend fun updateFiscalConfigAppStatus(appStatus: AppStatus)

    /**
     * throwException has a default but is followed by app, which has none. Callers must therefore
     * name app or pass throwException positionally.
     */
    suspend fun createMibeNixPrintOutFromParams(
            id: UUID,
            certificateSettings: CertificateSettings,
            cashier: User,
            values: List<PrintingBitmap>,
            throwException: Boolean = false,
            app: POSFiscalApp
    ): MibeNixPrintout?

    suspend fun createMibeNixPrintOutFromString(
            certificateSettings: CertificateSettings,
            cashier: User,
            values: List<String>,
            app: POSFiscalApp
    ): MibeNixPrintout?

    fun getCurrentJPKId(): DatabaseIDs

    /**
     * checkReport has no default, so each caller chooses it explicitly; the result is a list of
     * printable bitmaps.
     */
    suspend fun changeCurrency(
            app: POSFiscalApp,
            checkReport: Boolean
    ): List<PrintingBitmap>

    /**
     * These three updates each change one part of FiscalConfig, each in its own suspend call.
     */
    suspend fun updateFiscalConfigTokenAndDeviceNumber(
            token: String,
            deviceIdNumber: String
    )

    suspend fun updateFiscalConfigDataToken(
            dataToken: String
    )

    suspend fun updateFiscalConfigCert(
            cert: String
    )

    suspend fun getFiscalEventsToBackup(): List<FiscalEvent>

    suspend fun getFiscalEventsToDailyReport(dailyReport: Int): List<FiscalEvent>

    /**
     * Nullable, while getFiscalizationReport below is declared non-null.
     */
    suspend fun getFiscalizationReportToBackup(): FiscalizationReport?

    suspend fun getJWSDataToSync(): List<JWSData>

    suspend fun getFiscalizationReport(): FiscalizationReport

    suspend fun getJPKSettings(): JPKSettings

    suspend fun updateUser(autoLogoutSeconds: Int, userId: UUID)

    suspend fun getForeignCurrency(): ForeignCurrency

    suspend fun getTotalReport(): TotalReportBean?

    suspend fun getTotalReportToBackup(): TotalReportBean?

    suspend fun saveSharedKeys(sharedKeys: List<SharedKey>)

    /**
     * The date key is a String, not a Date, so callers must format it the way the implementation
     * expects.
     */
    suspend fun getSharedKey(forDate: String): SharedKey?

    suspend fun getNewestSharedKey(): SharedKey?

    suspend fun getJWSDataToSendOnDemand(fromJPKID: Long, toJPKID: Long? = null): List<JWSData>

    /**
     * Both JPK setting writes take a single value; only the subject id write also receives the app
     * instance.
     */
    suspend fun saveSubjectIdToJPKSettings(subjectId: UUID, app: POSFiscalApp)

    suspend fun saveTokenToJPKSettings(eventHubSasToken: EventHubSasToken)

    /**
     * The otherInfo default builds a fresh mutable map at each call, and createdAt is taken at
     * each call. app comes last without a default, so it must be passed by name when the defaults
     * are skipped.
     */
    suspend fun createFiscalEvent(
            fiscalEventType: FiscalEventType,
            otherInfo: Map<String, Any?>? = mutableMapOf(),
            createdAt: Date = DateUtils.getCurrentDate(),
            info: String? = null,
            app: POSFiscalApp
    )

    /**
     * Like getSearchItemsByPaging, this takes a String? filter and no descending flag.
     */
    suspend fun getClients(filter: String?, page: Int = 0, pageSize: Int = 10_000): List<Client>

    suspend fun getClientById(id: UUID): Client?

    suspend fun getClientByTaxNumber(tin: String): Client?

    suspend fun saveCertificates(
            certificateSettings: CertificateSettings,
            updateSettings: Boolean
    )

    suspend fun getAllCertificateSettings(): List<CertificateSettings>

    /**
     * updateSettings has no default here, nor in saveCertificates, so every caller states it.
     */
    suspend fun saveServerCertificates(
            serverCertificateSettings: ServerCertificateSettings,
            updateSettings: Boolean
    )

    /**
     * The savePrintedOffline overloads are resolved by the argument type, Draft or DraftItem.
     */
    suspend fun savePrintedOffline(draft: Draft)

    /**
     * Unlike the overloads around it, this takes an explicit printed flag, so it can set the value
     * either way.
     */
    suspend fun saveSubTotalPrintedOffline(draft: Draft, printed: Boolean)

    suspend fun savePrintedOffline(draftItem: DraftItem)

    /**
     * The counter is chosen by a bean name string, so a misspelled name is not caught at compile
     * time.
     */
    suspend fun incrementOtherDocumentCounter(beanName: String)

    suspend fun markReceiptPrinted(id: UUID)

    /**
     * all has no default, so every caller decides whether the list is limited.
     */
    suspend fun getActiveUsers(all: Boolean): List<User>

    /**
     * taxes is an org.json JSONArray, the only JSON-typed parameter in this contract.
     */
    suspend fun removeDiscount(draftDiscount: DraftDiscount, taxes: JSONArray)

    suspend fun saveDiscount(draftDiscount: DraftDiscount)

    /**
     * The owner PIN arrives as a plain String alongside the app instance.
     */
    suspend fun createDefaultUsers(
            app: POSFiscalApp,
            ownerPin: String
    )

    suspend fun getUsers(): List<User>

    suspend fun saveProductChange(
            productChangeEvent: ProductChangeEvent
    )

    suspend fun insertTotalReport(cache: TotalReportBean)

    suspend fun getProductsChangeHistory(): List<ProductChangeEvent>

    suspend fun getOwner(): User

    /**
     * Takes the firmware metadata and checksum as strings together with the app instance.
     */
    suspend fun updateAppConfigAfterUpdate(firmwareMetadata: String, firmwareChecksum: String, posFiscalApp: POSFiscalApp)

    suspend fun fixBrokenDatabase(posFiscalApp: POSFiscalApp)

    /**
     * Returns the stats as one String rather than structured values.
     */
    suspend fun getDatabaseStats(): String

    /**
     * All ten parameters are required with no defaults, so every fiscalization call supplies the
     * subject, certificates, identifiers, date, cashier, status and currency together.
     */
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
    )

    /**
     * These three take no arguments and return nothing, so their effect is visible only through
     * later reads.
     */
    suspend fun brokeDeviceFiscalIdNumber()

    suspend fun brokeAppCheckSum()

    suspend fun brokeTaxPayerId()

    suspend fun getJWSDataReceiptsToSync(): List<JWSData>

    /**
     * The overloads differ only by the cashierLine String; calling with no argument picks the
     * parameterless one.
     */
    suspend fun getPrinterServiceUser(): User

    suspend fun getPrinterServiceUser(cashierLine: String): User
}
