/*
 * Implements the shared half of DBRepository on top of POSFiscalDBHelper. Reads go through the
 * helper's getOneBeanFromDB/getAllBeanFromDB with hand-built WHERE and ORDER strings, and targeted
 * writes go through raw execSQL. Bean inserts and deletes pass a chain of guards that post an
 * EventBus event and then throw IllegalDatabaseChangeException or LowDeviceMemoryException. The
 * guards check emergency state, read-only mode, free storage and the document's day against
 * TimeRegistry. AppConfig, FiscalConfig and JPKSettings are cached in lateinit fields on first
 * read, so every raw UPDATE of those rows also patches or reloads the cached object. Paged lists
 * and heavier queries run on a private four-thread dispatcher and share generateWhereClause for
 * filtering.
 */
package com.galmelor.posfiscal.db

import android.util.Log
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.ConnectedDevice
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.PaymentTerminal
import com.galmelor.posfiscal.db.beans.base.Printer
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.base.UserRole
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.db.beans.config.AppConfig
import com.galmelor.posfiscal.db.beans.config.AppStatus
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.db.beans.config.ServerCertificateSettings
import com.galmelor.posfiscal.db.beans.config.SharedKey
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.config.TimeRegistry
import com.galmelor.posfiscal.db.beans.draft.Client
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEventType
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintoutItem
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.db.beans.reports.DailyReport
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import com.galmelor.posfiscal.db.beans.reports.TotalReportBean
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.models.ItemSearch
import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.getItemByBarcode as itemSearchByBarcode
import com.galmelor.posfiscal.db.getFiscalEventsJWS as fiscalEventsJWS
import com.galmelor.posfiscal.db.getMibeNixPrintoutsJWS as mibeNixPrintoutsJWS
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedException
import com.galmelor.posfiscal.models.events.SaveOperationNotAllowedWrongDayException
import com.galmelor.posfiscal.models.events.verification.events.EmergencyInfoEvent
import com.galmelor.posfiscal.models.events.verification.events.LowMemoryWarningEvent
import com.galmelor.posfiscal.models.events.verification.exceptions.LowDeviceMemoryException
import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.AppDownloadsUtils
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.ForeignCurrency
import com.galmelor.posfiscal.utils.exceptions.IllegalDatabaseChangeException
import com.galmelor.posfiscal.utils.extensions.getFirmwareChecksum
import com.galmelor.posfiscal.utils.extensions.isCorrectInstaller
import logging.logError
import com.galmelor.posfiscal.utils.usecase.FiscalDailyReportEndType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import net.sqlcipher.DatabaseUtils
import org.greenrobot.eventbus.EventBus
import app.format.AppUtils
import java.io.File
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Subclasses supply the rest of DBRepository. Config rows are addressed by one fixed id used by
 * every config query here. Any lookup cast with a non-null "as T" throws when the helper finds no
 * row, while the "as T?" variants return null instead.
 */
abstract class DBBaseRepositoryImpl(internal val dbHelper: POSFiscalDBHelper) : DBRepository {

    /**
     * These caches stay unset until the matching getter or refresh method runs. Nothing here
     * reloads them on its own, so code that changes their rows must also update the cached object
     * or call a refresh.
     */
    private lateinit var appConfig: AppConfig
    private lateinit var fiscalConfig: FiscalConfig
    private lateinit var jpkSettings: JPKSettings

    /**
     * Only calls wrapped in withContext(dbDispatcher) run on these four threads. The plain
     * one-line getters run on whatever context the caller is using.
     */
    override val dbDispatcher: CoroutineDispatcher = Executors.newFixedThreadPool(4).asCoroutineDispatcher()

    override suspend fun activateConnectedDevice(device: ConnectedDevice, activate: Boolean, cashier: User) {
        // Resetting backup to 0 makes getConnectedDevicesToBackup return the device again. The
        // activated flag is written as the text '1' or '0', and the cashier who changed it is
        // stored alongside.
        execSQL("UPDATE connected_devices SET activated = '${if (activate) 1 else 0}', cashierId = '${cashier.id}', backup = 0 WHERE id = '${device.id}';")
    }

    override suspend fun brokeAppCheckSum() {
        // Writes a fixed constant over the stored firmware checksum and reloads the cached
        // AppConfig so getAppConfig sees it. fixBrokenDatabase writes the running app's checksum
        // back.
        execSQL("UPDATE app_configs SET firmwareChecksum = '00000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000' WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")

        refreshAppConfig()
    }

    override suspend fun brokeDeviceFiscalIdNumber() {
        execSQL("UPDATE jpk_settings SET deviceFiscalId = 'WAR0000000000' WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")

        // The cached JPKSettings is patched by hand because getJPKSettings never re-reads the row
        // once loaded.
        getJPKSettings().deviceFiscalId = "WAR0000000000"
    }

    override suspend fun brokeTaxPayerId() {
        execSQL("UPDATE jpk_settings SET taxPayerId = '0000000000' WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")

        // Same pattern as the fiscal id: both the row and the cached object get the fixed value,
        // and fixBrokenDatabase restores both.
        getJPKSettings().taxPayerId = "0000000000"
    }

    /**
     * Gets a warning point from AppSettings and asks AppUtils how many MB are missing below it.
     * Any positive shortfall posts LowMemoryWarningEvent carrying that number as text and then
     * throws. For example, a result of 12 posts "12" and throws; 0 or less returns quietly.
     */
    @Throws(LowDeviceMemoryException::class)
    private suspend fun checkDeviceMemory() {
        val warningPoint = AppSettings.getLowMemoryWarningPoint(this)
        val missingMb = AppUtils.getMissingStorageMb(warningPoint)
        if (missingMb > 0) {
            EventBus.getDefault().post(LowMemoryWarningEvent(missingMb.toString()))
            throw LowDeviceMemoryException()
        }
    }

    override suspend fun createDefaultUsers(app: POSFiscalApp, ownerPin: String) {
        // Every user row is deleted first, so re-running leaves exactly these three. The owner
        // gets the given PIN, and the other two are marked internal with the Service and Internal
        // roles. getOwner, getPrinterServiceUser and getInternalUser look users up by those roles.
        execSQL("DELETE FROM users;")

        // These inserts go through the repository's insertIntoDB, so they get its guards and
        // time-registry update with whatever its default flags enable.
        app.dbRepository.insertIntoDB(User(name = "Właściciel", lastName = "", pin = ownerPin, title = app.getString(R.string.title_of_owner_role), role = UserRole.Owner))
        app.dbRepository.insertIntoDB(User(name = "Serwis", lastName = "Wydruku", pin = "1111", title = "Serwis Wydruku", internal = true, role = UserRole.Service))
        app.dbRepository.insertIntoDB(User(name = "POS", lastName = "Fiscal", pin = "1111", title = "POSfiscal", internal = true, role = UserRole.Internal))
    }

    /**
     * Guard order: the emergency check blocks every delete whatever the flags say. Read-only and
     * the day check apply only with checkReadOnlyModeConditions, and the memory check only with
     * checkDeviceMemoryCondition. Each failing guard posts its event before throwing, so listeners
     * hear about a refusal even if the caller swallows the exception.
     */
    @Throws(IllegalDatabaseChangeException::class)
    override suspend fun deleteFromDB(bean: AbstractBean, checkReadOnlyModeConditions: Boolean, checkDeviceMemoryCondition: Boolean) {
        if (getFiscalConfig().isEmergency(this)) {
            EventBus.getDefault().post(EmergencyInfoEvent(FiscalDailyReportEndType.SyncTimeEmergency))
            throw IllegalDatabaseChangeException("Sale blocked", ServerErrorCode.IncorrectDeviceStatus)
        }

        if (checkReadOnlyModeConditions && getFiscalConfig().isReadOnly) {
            EventBus.getDefault().post(SaveOperationNotAllowedException())
            throw IllegalDatabaseChangeException("The application is in read-only mode", ServerErrorCode.IncorrectDeviceStatus)
        }

        if (checkDeviceMemoryCondition) {
            checkDeviceMemory()
        }

        // The day check uses getTimeRegistry, which expects the row to exist. insertIntoDB uses
        // getTimeRegistryIfExist and skips the check when the row is missing.
        if (checkReadOnlyModeConditions && getFiscalConfig().isFiscal) {
            with(getTimeRegistry()) {
                if (this.isDayBeforeLastDay(bean.createdAt)) {
                    EventBus.getDefault().post(SaveOperationNotAllowedWrongDayException())
                    throw IllegalDatabaseChangeException("The date of the saved document is earlier than the date stored in the database", ServerErrorCode.IncorrectDeviceStatus)
                }
            }
        }

        // Here the counter moves before the row is removed; insertIntoDB counts only after its
        // insert.
        incrementOtherDocumentCounter("Delete: ${bean::class.simpleName}")

        dbHelper.deleteFromDB(bean)
    }

    /**
     * Restores what the broke* methods overwrite. The checksum comes from the running app, and
     * deviceFiscalId and taxPayerId come from the fiscalization report. Those ids are then stamped
     * onto every row of the document tables, and each daily report repairs itself. AppSettings
     * runs its own integrity step last.
     */
    override suspend fun fixBrokenDatabase(posFiscalApp: POSFiscalApp) {
        execSQL("UPDATE app_configs SET firmwareChecksum = '${posFiscalApp.getFirmwareChecksum()}' WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")

        refreshAppConfig()

        // settings is the cached JPKSettings object, so the assignments below also change what
        // getJPKSettings returns afterwards.
        val settings = getJPKSettings()
        val fiscalizationReport = getFiscalizationReport()

        execSQL("UPDATE jpk_settings SET deviceFiscalId = '${fiscalizationReport.deviceFiscalId}' WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")
        execSQL("UPDATE jpk_settings SET taxPayerId = '${fiscalizationReport.taxPayerId}' WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")

        settings.taxPayerId = fiscalizationReport.taxPayerId
        settings.deviceFiscalId = fiscalizationReport.deviceFiscalId

        // These UPDATEs have no WHERE clause and rewrite every row. fiscal_daily_reports only gets
        // taxPayerId here.
        execSQL("UPDATE receipts SET deviceFiscalId = '${settings.deviceFiscalId}';")
        execSQL("UPDATE receipts SET taxPayerId = '${settings.taxPayerId}';")
        execSQL("UPDATE canceled_receipts SET deviceFiscalId = '${settings.deviceFiscalId}';")
        execSQL("UPDATE canceled_receipts SET taxPayerId = '${settings.taxPayerId}';")
        execSQL("UPDATE fiscal_daily_reports SET taxPayerId = '${settings.taxPayerId}';")

        // Runs after the taxPayerId update above, and each report's updateBrokenReport is handed
        // this repository to work with.
        getFiscalDailyReports().forEach {
            it.updateBrokenReport(this)
        }

        execSQL("UPDATE fiscal_non_fiscal_printouts SET deviceFiscalId = '${settings.deviceFiscalId}';")
        execSQL("UPDATE fiscal_non_fiscal_printouts SET taxPayerId = '${settings.taxPayerId}';")
        execSQL("UPDATE fiscalization_reports SET deviceFiscalId = '${settings.deviceFiscalId}';")
        execSQL("UPDATE fiscalization_reports SET taxPayerId = '${settings.taxPayerId}';")

        AppSettings.fixDatabaseIntegrity(this)
    }

    override suspend fun getActiveUsers(all: Boolean): List<User> {
        // all=true returns users of any status and false keeps only Active ones. Both branches
        // exclude internal accounts, and results are ordered by status and then by name ignoring
        // case.
        val whereCondition = if (all) {
            "internal = 0"
        } else {
            "status = '${Status.Active}' AND internal = 0"
        }

        return dbHelper.getAllBeanFromDB(User::class, whereCondition, "status, name COLLATE NOCASE ASC") as List<User>
    }

    override suspend fun getAllCertificateSettings(): List<CertificateSettings> = dbHelper.getAllBeanFromDB(CertificateSettings::class, "", "createdAt ASC") as List<CertificateSettings>

    /**
     * Only Active devices are returned. removeConnectedDevice marks a device Removed instead of
     * deleting it, which is what hides it here.
     */
    override suspend fun getAllConnectedDevices(): List<ConnectedDevice> = dbHelper.getAllBeanFromDB(ConnectedDevice::class, "status = '${Status.Active}'", "createdAt DESC") as List<ConnectedDevice>

    override suspend fun getAllItems(): List<Item> {
        return withContext(dbDispatcher) {
            dbHelper.getAllBeanFromDB(Item::class, "", "name COLLATE NOCASE ASC") as List<Item>
        }
    }

    override suspend fun getAllPaymentTerminals(): List<PaymentTerminal> = dbHelper.getAllBeanFromDB(PaymentTerminal::class, "", "createdAt DESC") as List<PaymentTerminal>

    override suspend fun getAllPrinters(): List<Printer> = dbHelper.getAllBeanFromDB(Printer::class, "", "createdAt DESC") as List<Printer>

    override suspend fun getAllSubjects(): List<Subject> = dbHelper.getAllBeanFromDB(Subject::class, "", "createdAt ASC") as List<Subject>

    override suspend fun getAllTaxes(): List<Tax> = dbHelper.getAllBeanFromDB(Tax::class, "", "code COLLATE NOCASE ASC") as List<Tax>

    /**
     * The first call loads the row through refreshAppConfig, and later calls return the same
     * cached object until something refreshes it.
     */
    override suspend fun getAppConfig(): AppConfig {
        if (!this::appConfig.isInitialized) {
            refreshAppConfig()
        }

        return appConfig
    }

    override suspend fun getCertificates(id: UUID): CertificateSettings {
        val whereCondition = "id = '${id}'"

        return dbHelper.getOneBeanFromDB(CertificateSettings::class, whereCondition) as CertificateSettings
    }

    override suspend fun getClientById(id: UUID): Client? = dbHelper.getOneBeanFromDB(Client::class, "id = '${id}'") as Client?

    override suspend fun getClients(filter: String?, page: Int, pageSize: Int): List<Client> {
        // An empty filter matches everything; otherwise the name or the tax number must contain it.
        return withContext(dbDispatcher, GetClientsBlock(filter ?: "", this, page, pageSize))
    }

    /**
     * The caller-supplied token is quoted with sqlEscapeString; the status comes from the enum.
     */
    override suspend fun getConnectedDeviceByToken(token: String): ConnectedDevice? {
        val status = Status.Active
        val sqlEscapedString = DatabaseUtils.sqlEscapeString(token)

        return dbHelper.getOneBeanFromDB(ConnectedDevice::class, "status = '$status' AND token = $sqlEscapedString") as ConnectedDevice?
    }

    override suspend fun getConnectedDevicesToBackup(): List<ConnectedDevice> {
        // No status filter, so Removed devices with backup = 0 are returned as well.
        // markConnectedDeviceBackup sets the flag back to 1.
        return dbHelper.getAllBeanFromDB(ConnectedDevice::class, "backup = 0", "createdAt DESC") as List<ConnectedDevice>
    }

    override suspend fun getDailyReport(id: UUID): DailyReport {
        // Nothing is read from a reports table. The currency comes from AppSettings until the
        // device is fiscal or read-only, and from JPKSettings after that.
        val fiscalConfig = getFiscalConfig()
        val currency = if (!fiscalConfig.isFiscalOrReadOnly) {
            AppSettings.getDefaultCurrency(this)
        } else {
            getJPKSettings().currency
        }

        return DailyReport(id = id, currency = currency)
    }

    override suspend fun getDatabaseStats(): String {
        // One line per table, in the form "name: synced/count", for the CRK and the data API.
        return withContext(dbDispatcher, GetDatabaseStatsBlock(this))
    }

    /**
     * Only rows whose productType is 'Product' qualify, and the first one by case-insensitive name
     * wins.
     */
    override suspend fun getFirstItem(): Item? = dbHelper.getOneBeanFromDB(Item::class, "productType = 'Product'", "name COLLATE NOCASE ASC") as Item?

    override suspend fun getFiscalConfig(): FiscalConfig {
        if (!this::fiscalConfig.isInitialized) {
            // Loaded once and then served from the field. The update* methods below keep the field
            // in step with the row.
            fiscalConfig = dbHelper.getOneBeanFromDB(FiscalConfig::class, "id ='ae3ac74a-3c94-433d-aa4e-d655686d673c'") as FiscalConfig
        }

        return fiscalConfig
    }

    override suspend fun getFiscalDailyReportByExternalId(id: UUID): FiscalDailyReport? {
        // Same query as getFiscalDailyReportId, but a missing row yields null here instead of a
        // failed cast.
        return dbHelper.getOneBeanFromDB(FiscalDailyReport::class, "id = '${id}'") as FiscalDailyReport?
    }

    override suspend fun getFiscalDailyReportId(id: UUID): FiscalDailyReport {
        return dbHelper.getOneBeanFromDB(FiscalDailyReport::class, "id = '${id}'") as FiscalDailyReport
    }

    override suspend fun getFiscalDailyReports(page: Int, pageSize: Int, filter: Filter?, descending: Boolean): List<FiscalDailyReport> {
        return withContext(dbDispatcher) {
            val order = if (descending) "DESC" else "ASC"
            // A pageSize of zero or less returns everything. Otherwise page is zero-based: page 2
            // with size 20 gives LIMIT 20 OFFSET 40. The LIMIT clause is carried inside the order
            // string handed to the helper.
            val limit = if (pageSize > 0) " LIMIT $pageSize OFFSET ${page * pageSize}" else ""

            dbHelper.getAllBeanFromDB(FiscalDailyReport::class, generateWhereClause(filter, "fiscal_daily_reports"), "fiscal_daily_reports.createdAt $order$limit") as List<FiscalDailyReport>
        }
    }

    override suspend fun getFiscalDailyReportsJWS(page: Int, pageSize: Int, filter: Filter?, descending: Boolean): List<JWSData> {
        return withContext(dbDispatcher, GetFiscalDailyReportsJwsBlock(this, filter, page, pageSize, descending))
    }

    override suspend fun getFiscalEventById(id: UUID): FiscalEvent? {
        return dbHelper.getOneBeanFromDB(FiscalEvent::class, "id = '${id}'") as FiscalEvent?
    }

    override suspend fun getFiscalEvents(page: Int, pageSize: Int, filter: Filter?, descending: Boolean): List<FiscalEvent> {
        return withContext(dbDispatcher) {
            val order = if (descending) "DESC" else "ASC"
            val limit = if (pageSize > 0) " LIMIT $pageSize OFFSET ${page * pageSize}" else ""

            // generateWhereClause always excludes ScheduleSave events for this table, so those
            // appear only through getScheduleChangeEvents.
            dbHelper.getAllBeanFromDB(FiscalEvent::class, generateWhereClause(filter, "fiscal_events"), "fiscal_events.createdAt $order$limit") as List<FiscalEvent>
        }
    }

    override suspend fun getFiscalEventsJWS(page: Int, pageSize: Int, filter: Filter?, descending: Boolean): List<JWSData> {
        return withContext(dbDispatcher) { fiscalEventsJWS(filter, page, pageSize, descending) }
    }

    override suspend fun getFiscalizationReport(): FiscalizationReport {
        // No condition and no ordering, so this returns whichever row the helper yields first and
        // throws on an empty table.
        return dbHelper.getOneBeanFromDB(FiscalizationReport::class, "") as FiscalizationReport
    }

    override suspend fun getFiscalizationReportToBackup(): FiscalizationReport? {
        return dbHelper.getOneBeanFromDB(FiscalizationReport::class, "fiscalization_reports.backup = 0") as FiscalizationReport?
    }

    override suspend fun getForeignCurrency(): ForeignCurrency {
        // The value is stored as JSON under its preferences key. A missing entry yields
        // ForeignCurrency.getDefaultValue(); a stored JSON string is parsed by fromJson.
        return Preferences.getJson(this, PreferencesKey.ForeignCurrency)?.let {
            ForeignCurrency.fromJson(it)
        } ?: ForeignCurrency.getDefaultValue()
    }

    override suspend fun getInternalUser(): User = dbHelper.getOneBeanFromDB(User::class, "role = '${UserRole.Internal}'") as User

    override suspend fun getItemByBarcode(barcode: String): ItemSearch {
        return withContext(dbDispatcher) { itemSearchByBarcode(barcode) }
    }

    override suspend fun getItemById(id: UUID): Item {
        return dbHelper.getOneBeanFromDB(Item::class, "id = '${id}'") as Item
    }

    override suspend fun getItemsByPaging(page: Int, pageSize: Int): List<Item> {
        return withContext(dbDispatcher) {
            val limit = if (pageSize > 0) " LIMIT $pageSize OFFSET ${page * pageSize}" else ""

            dbHelper.getAllBeanFromDB(Item::class, "", "name COLLATE NOCASE ASC$limit") as List<Item>
        }
    }

    override suspend fun getJPKSettings(): JPKSettings {
        // Lazily cached like fiscalConfig. refreshJPKSettings is the way to force a re-read.
        if (!this::jpkSettings.isInitialized) {
            jpkSettings = dbHelper.getOneBeanFromDB(JPKSettings::class, "id ='ae3ac74a-3c94-433d-aa4e-d655686d673c'") as JPKSettings
        }

        return jpkSettings
    }

    /**
     * forDate is ordered as stored, so "newest" follows that column's sort order.
     */
    override suspend fun getNewestSharedKey(): SharedKey? = dbHelper.getOneBeanFromDB(SharedKey::class, "", "forDate DESC") as SharedKey?

    override suspend fun getMibeNixPrintoutById(id: UUID): MibeNixPrintout? {
        val mibeNixPrintout = dbHelper.getOneBeanFromDB(MibeNixPrintout::class, "id = '$id'") as MibeNixPrintout?

        return mibeNixPrintout?.let {
            // Items come from a second query, oldest first, and are appended to the printout's
            // items list. A null result from the helper adds nothing.
            it.items.addAll(dbHelper.getAllBeanFromDB(MibeNixPrintoutItem::class, "mibeNixPrintoutId = '${it.id}'", "createdAt ASC") as List<MibeNixPrintoutItem>? ?: emptyList())

            it
        }
    }

    private fun getMibeNixPrintoutItemsByMibeNixPrintoutId(mibeNixPrintoutId: UUID): List<MibeNixPrintoutItem> {
        return dbHelper.getAllBeanFromDB(MibeNixPrintoutItem::class, "mibeNixPrintoutId = '$mibeNixPrintoutId'", "createdAt ASC") as List<MibeNixPrintoutItem>
    }

    override suspend fun getMibeNixPrintouts(page: Int, pageSize: Int, filter: Filter?, descending: Boolean, refresh: Boolean): List<MibeNixPrintout> {
        return withContext(dbDispatcher) {
            val order = if (descending) "DESC" else "ASC"
            val limit = if (pageSize > 0) " LIMIT $pageSize OFFSET ${page * pageSize}" else ""
            val mibeNixPrintouts = dbHelper.getAllBeanFromDB(MibeNixPrintout::class, generateWhereClause(filter, "fiscal_non_fiscal_printouts"), "fiscal_non_fiscal_printouts.createdAt $order$limit") as List<MibeNixPrintout>

            if (refresh) {
                // With refresh, each printout gets its own items query, one per row on the page.
                mibeNixPrintouts.map { refreshMibeNixPrintouts(it) }
            } else {
                mibeNixPrintouts
            }
        }
    }

    override suspend fun getMibeNixPrintoutsJWS(page: Int, pageSize: Int, filter: Filter?, descending: Boolean): List<JWSData> {
        return withContext(dbDispatcher) { mibeNixPrintoutsJWS(filter, page, pageSize, descending) }
    }

    override suspend fun getMibeNixPrintoutsToVerify(fromJPKID: Long): List<MibeNixPrintout> {
        // Returns printouts with jpkNo at or above fromJPKID, the bound included, in ascending
        // jpkNo order.
        return dbHelper.getAllBeanFromDB(MibeNixPrintout::class, "jpkNo >= $fromJPKID", "jpkNo ASC") as List<MibeNixPrintout>
    }

    override suspend fun getOwner(): User = dbHelper.getOneBeanFromDB(User::class, "role = '${UserRole.Owner}'") as User

    override suspend fun getPaymentTerminal(): PaymentTerminal? {
        // Returns the most recently created terminal, or null when the table is empty.
        return (dbHelper.getAllBeanFromDB(PaymentTerminal::class, "", "createdAt DESC") as List<PaymentTerminal>).let { list ->
            if (list.isNotEmpty()) {
                list.first()
            } else {
                null
            }
        }
    }

    override suspend fun getPaymentTerminalById(id: UUID): PaymentTerminal? = dbHelper.getOneBeanFromDB(PaymentTerminal::class, "id = '${id}'") as PaymentTerminal?

    override suspend fun getPreferences(preferencesKey: PreferencesKey, defaultValue: String?): String? {
        val whereCondition = "preferencesKey = '${preferencesKey.name}'"

        // The return inside let leaves the function with the row's value directly. defaultValue is
        // used only when no row exists for the key.
        return dbHelper.getOneBeanFromDB(Preferences::class, whereCondition)?.let {
            it as Preferences

            return it.value
        } ?: defaultValue
    }

    override suspend fun getPrinter(): Printer? {
        // Returns the most recently created printer, or null when there are none.
        return (dbHelper.getAllBeanFromDB(Printer::class, "", "createdAt DESC") as List<Printer>).let {
            if (it.isNotEmpty()) {
                it.first()
            } else {
                null
            }
        }
    }

    override suspend fun getPrinterById(id: UUID): Printer? = dbHelper.getOneBeanFromDB(Printer::class, "id = '${id}'") as Printer?

    override suspend fun getPrinterServiceUser(): User = dbHelper.getOneBeanFromDB(User::class, "role = '${UserRole.Service}'") as User

    override suspend fun getPrinterServiceUser(cashierLine: String): User {
        // Builds a new in-memory User that copies the service user's id, createdAt, pin, role and
        // flags. The name is replaced by cashierLine and lastName is emptied. Nothing is written
        // to the database.
        return (dbHelper.getOneBeanFromDB(User::class, "role = '${UserRole.Service}'") as User).let {
            User(it.id, it.createdAt, name = cashierLine, title = it.title, pin = it.pin, lastName = "", status = it.status, autoLogoutSeconds = it.autoLogoutSeconds, internal = it.internal, role = it.role)
        }
    }

    override suspend fun getScheduleChangeEvents(): List<FiscalEvent> {
        return withContext(dbDispatcher) {
            // The counterpart of generateWhereClause's exclusion: only ScheduleSave events, oldest
            // first.
            dbHelper.getAllBeanFromDB(FiscalEvent::class, "fiscalEventType = '${FiscalEventType.ScheduleSave}'", "createdAt ASC") as List<FiscalEvent>
        }
    }

    override suspend fun getSearchItemsByPaging(filter: String?, page: Int, pageSize: Int): List<Item> {
        // The name, barcode or SKU must contain the filter; an empty one pages every item.
        return withContext(dbDispatcher) { searchItemsByPagingBlock(dbHelper, filter ?: "", page, pageSize) }
    }

    override suspend fun getServerCertificates(id: UUID): ServerCertificateSettings = dbHelper.getOneBeanFromDB(ServerCertificateSettings::class, "id = '${id}'") as ServerCertificateSettings

    /**
     * saveSharedKeys relies on this lookup to skip dates it already holds. forDate is escaped
     * because it is caller text.
     */
    override suspend fun getSharedKey(forDate: String): SharedKey? = dbHelper.getOneBeanFromDB(SharedKey::class, "forDate = ${DatabaseUtils.sqlEscapeString(forDate)}") as SharedKey?

    override suspend fun getSubject(id: UUID): Subject {
        return dbHelper.getOneBeanFromDB(Subject::class, "id ='${id}'") as Subject
    }

    override suspend fun getTaxByCode(code: String): Tax? = dbHelper.getOneBeanFromDB(Tax::class, "code = ${DatabaseUtils.sqlEscapeString(code)}") as Tax?

    override suspend fun getTaxById(id: UUID): Tax? = dbHelper.getOneBeanFromDB(Tax::class, "id = '${id}'") as Tax?

    override suspend fun getTestSubject(id: UUID): Subject? {
        return dbHelper.getOneBeanFromDB(Subject::class, "id ='${id}'") as Subject?
    }

    override suspend fun getTimeRegistry(): TimeRegistry {
        // Throws through the non-null cast if the registry row is missing; getTimeRegistryIfExist
        // is the nullable form.
        return dbHelper.getOneBeanFromDB(TimeRegistry::class, "id ='ae3ac74a-3c94-433d-aa4e-d655686d673c'") as TimeRegistry
    }

    override suspend fun getTimeRegistryIfExist(): TimeRegistry? {
        return dbHelper.getOneBeanFromDB(TimeRegistry::class, "id ='ae3ac74a-3c94-433d-aa4e-d655686d673c'") as TimeRegistry?
    }

    /**
     * With several rows, the oldest by createdAt is returned.
     */
    override suspend fun getTotalReport() = dbHelper.getOneBeanFromDB(TotalReportBean::class, "", "createdAt ASC") as TotalReportBean?

    override suspend fun getTotalReportToBackup(): TotalReportBean? {
        return dbHelper.getOneBeanFromDB(TotalReportBean::class, "total_report.backup = 0", "createdAt ASC") as TotalReportBean?
    }

    override suspend fun getUserById(userId: UUID): User? = dbHelper.getOneBeanFromDB(User::class, "id = '${userId}'") as User?

    override suspend fun getUsers(): List<User> {
        return dbHelper.getAllBeanFromDB(User::class, "", "name COLLATE NOCASE ASC") as List<User>
    }

    internal fun handleDBStats(dbStats: POSFiscalDBHelper.DbStats, stringBuilder: StringBuilder) {
        // Produces one line per table, for example "receipts: 10/12" for 10 synced out of 12 rows.
        stringBuilder.append("${dbStats.tableName}: ${dbStats.synced}/${dbStats.count}\n")
    }

    override suspend fun hasEnoughMemory(): Boolean {
        // Any exception counts as not enough memory, not only LowDeviceMemoryException. The
        // low-memory event is still posted before the exception is caught and logged.
        return try {
            checkDeviceMemory()

            true
        } catch (e: Exception) {
            e.logError(DBBaseRepositoryImpl::class)

            false
        }
    }

    /**
     * Guard order differs from deleteFromDB. Emergency is checked only with
     * checkReadOnlyModeConditions, then memory, then read-only. The day check runs only when
     * checkFiscalReportTime is set and the device is fiscal. A passing bean advances the time
     * registry, is inserted, and only then is counted.
     */
    @Throws(IllegalDatabaseChangeException::class, LowDeviceMemoryException::class)
    override suspend fun insertIntoDB(bean: AbstractBean, checkReadOnlyModeConditions: Boolean, checkDeviceMemoryCondition: Boolean, checkFiscalReportTime: Boolean) {
        if (checkReadOnlyModeConditions && getFiscalConfig().isEmergency(this)) {
            EventBus.getDefault().post(EmergencyInfoEvent(FiscalDailyReportEndType.SyncTimeEmergency))
            throw IllegalDatabaseChangeException("Sale blocked", ServerErrorCode.IncorrectDeviceStatus)
        }

        if (checkDeviceMemoryCondition) {
            checkDeviceMemory()
        }

        if (checkReadOnlyModeConditions && getFiscalConfig().isReadOnly) {
            EventBus.getDefault().post(SaveOperationNotAllowedException())
            throw IllegalDatabaseChangeException("The application is in read-only mode", ServerErrorCode.IncorrectDeviceStatus)
        }

        if (checkFiscalReportTime && getFiscalConfig().isFiscal) {
            // Without a time_registry row the day check is skipped entirely.
            getTimeRegistryIfExist()?.let {
                if (it.isDayBeforeLastDay(bean.createdAt)) {
                    EventBus.getDefault().post(SaveOperationNotAllowedWrongDayException())
                    throw IllegalDatabaseChangeException(
                            "The date of the saved document is earlier than the date stored in the database",
                            ServerErrorCode.IncorrectDeviceStatus
                    )
                }
            }
        }

        // Runs before the row is written, so the registry's lastDay and lastSaveDate advance for a
        // bean that passed the guards even if the helper's insert then fails.
        saveTimeRegistryLastDay(bean.createdAt)

        dbHelper.insertIntoDB(bean)

        incrementOtherDocumentCounter("Insert: ${bean::class.simpleName}")
    }

    override suspend fun insertTotalReport(cache: TotalReportBean) {
        // Passes false for checkReadOnlyModeConditions, so read-only and emergency mode do not
        // block this. The other flags keep their defaults.
        insertIntoDB(cache, false)
    }

    override suspend fun markConnectedDeviceBackup(device: ConnectedDevice) {
        execSQL("UPDATE connected_devices SET backup = 1 WHERE id = '${device.id}';")
    }

    private fun refreshAppConfig() {
        // Replaces the cached AppConfig with a fresh read and throws through the cast if the row
        // is gone.
        appConfig = dbHelper.getOneBeanFromDB(AppConfig::class, "id ='ae3ac74a-3c94-433d-aa4e-d655686d673c'") as AppConfig
    }

    override suspend fun refreshJPKSettings(): JPKSettings {
        jpkSettings = dbHelper.getOneBeanFromDB(JPKSettings::class, "id ='ae3ac74a-3c94-433d-aa4e-d655686d673c'") as JPKSettings

        return jpkSettings
    }

    override suspend fun removeConnectedDevice(device: ConnectedDevice) {
        val status = Status.Removed
        // The row is kept with status Removed, and backup is reset so the change is picked up for
        // backup again.
        execSQL("UPDATE connected_devices SET status = '$status', backup = 0 WHERE id = '${device.id}';")
    }

    override suspend fun removePreference(preferencesKey: PreferencesKey) {
        val whereCondition = "preferencesKey = '${preferencesKey.name}'"

        // Only counts a change when a row for the key existed; removing an absent key does
        // nothing.
        dbHelper.getOneBeanFromDB(Preferences::class, whereCondition)?.let {
            it as Preferences

            dbHelper.deleteFromDB(it)

            incrementOtherDocumentCounter("Remove pref: ${preferencesKey.name}")
        }
    }

    override suspend fun savePreferences(preferencesKey: PreferencesKey, value: String) {
        val whereCondition = "preferencesKey = '${preferencesKey.name}'"

        // Any existing row for the key is deleted and a new Preferences bean inserted instead of
        // updating in place. Both steps call dbHelper directly, bypassing insertIntoDB's guards
        // and the time-registry update.
        dbHelper.getOneBeanFromDB(Preferences::class, whereCondition)?.let {
            it as Preferences
            dbHelper.deleteFromDB(it)
        }

        dbHelper.insertIntoDB(Preferences(preferencesKey = preferencesKey, value = value))

        incrementOtherDocumentCounter("Save pref: ${preferencesKey.name}")
    }

    override suspend fun saveSharedKeys(sharedKeys: List<SharedKey>) {
        // Each key is looked up before inserting, so a date already stored is skipped and logged.
        // Two keys for the same date in one list keep only the first, because the second lookup
        // finds the first insert.
        sharedKeys.forEach { sharedKey ->
            getSharedKey(sharedKey.forDate)?.let {
                Log.d(DBBaseRepositoryImpl::class.simpleName, "SharedKey for date: ${sharedKey.forDate} already exists")
            } ?: let {
                // Read-only and memory guards are off; checkFiscalReportTime keeps its default,
                // and the time registry is still advanced to the key's createdAt.
                insertIntoDB(sharedKey, checkReadOnlyModeConditions = false, checkDeviceMemoryCondition = false)
            }
        }
    }

    override suspend fun saveTimeRegistry(fiscalizationDate: Date) {
        // Read-only and emergency mode do not block creating the registry. While no registry row
        // exists yet, insertIntoDB's day check and registry update do nothing.
        insertIntoDB(TimeRegistry.createTimeRegistry(fiscalizationDate), false)
    }

    override suspend fun saveTimeRegistryLastCanceledReceiptJPKNo(canceledReceipt: CanceledReceipt) {
        execSQL("UPDATE time_registry SET lastCanceledReceiptJPKNo = ${canceledReceipt.jpkNo} WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")
    }

    override suspend fun saveTimeRegistryLastDailyReportDate(lastDailyReport: FiscalDailyReport) {
        // The report's finishedAt is stored as epoch milliseconds in quotes, together with its
        // jpkNo.
        execSQL("UPDATE time_registry SET lastDailyReportDate = '${lastDailyReport.finishedAt.time}', lastDailyReportJPKNo = '${lastDailyReport.jpkNo}' WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")
    }

    override suspend fun saveTimeRegistryLastDay(lastDay: Date) {
        getTimeRegistryIfExist()?.let { timeRegistry ->
            if (lastDay.after(DateUtils.toDayFormat(timeRegistry.lastDay))) {
                execSQL("UPDATE time_registry SET lastDay = '${DateUtils.toDayFormat(lastDay)}' WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")
            }

            // lastSaveDate is compared as a full timestamp and stored as epoch milliseconds, so a
            // later save on the same day still advances it.
            if (lastDay.after(timeRegistry.lastSaveDate)) {
                execSQL("UPDATE time_registry SET lastSaveDate = '${lastDay.time}' WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")
            }
        }
    }

    override suspend fun saveTimeRegistryLastReceiptJPKNo(receipt: Receipt) {
        execSQL("UPDATE time_registry SET lastReceiptJPKNo = ${receipt.jpkNo} WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")
    }

    override suspend fun saveTimeRegistryLastTimeSync(lastTimeSync: Date) {
        execSQL("UPDATE time_registry SET lastTimeSync = '${lastTimeSync.time}' WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")
    }

    override suspend fun saveTimeRegistryTimeOffset(timeOffset: Long) {
        execSQL("UPDATE time_registry SET timeOffset = '${timeOffset}' WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")
    }

    /**
     * Does anything only while the AppUpdateProcessing flag is set. If the stored checksum and
     * metadata already equal the new ones, an update-error event is created. Otherwise the new
     * checksum must match the one saved as AppUpdateInstallCheckSum and the installer must pass
     * isCorrectInstaller before the update is recorded.
     */
    override suspend fun updateAppConfigAfterUpdate(firmwareMetadata: String, firmwareChecksum: String, posFiscalApp: POSFiscalApp) {
        try {
            val appUpdateProcessing = Preferences.getBoolean(
                this@DBBaseRepositoryImpl,
                PreferencesKey.AppUpdateProcessing,
                false
            )

            if (!appUpdateProcessing) {
                return
            }

            if (getAppConfig().firmwareChecksum == firmwareChecksum && getAppConfig().firmwareMetadata == firmwareMetadata) {
                FiscalEvent.createUpdateErrorEvent(this, posFiscalApp)
            } else {
                val savedValue = Preferences.getValue(this@DBBaseRepositoryImpl, PreferencesKey.AppUpdateInstallCheckSum)

                if (savedValue != null
                    && savedValue == firmwareChecksum
                    && posFiscalApp.isCorrectInstaller()) {
                    FiscalEvent.createSoftwareUpdateEvent(this, firmwareChecksum, firmwareMetadata, posFiscalApp)

                    // Both firmware values are escaped caller text. The row is rewritten before
                    // refreshAppConfig so the cached config and the change JSON below reflect the
                    // new values.
                    execSQL("UPDATE app_configs SET firmwareChecksum = ${DatabaseUtils.sqlEscapeString(firmwareChecksum)}, firmwareMetadata = ${DatabaseUtils.sqlEscapeString(firmwareMetadata)}, appVersion = '1.3.0' WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")

                    refreshAppConfig()

                    // The refreshed config's change JSON is appended to the stored
                    // AppVersionChanges array and saved back, building a history across updates.
                    Preferences.getJsonArray(this, PreferencesKey.AppVersionChanges).let {
                        it.put(appConfig.getConfigChangesJSON())

                        Preferences.saveJsonArray(this, PreferencesKey.AppVersionChanges, it)
                    }

                    val appUpdateVersion = AppSettings.getAppUpdateVersion(this)

                    // The downloaded APK for the recorded update version is deleted once the
                    // update is accepted; a missing path or file is skipped.
                    AppDownloadsUtils.getApkPath(posFiscalApp, appUpdateVersion)?.let {
                        val file = File(it)

                        if (file.exists()) {
                            file.delete()
                        }
                    }
                }
            }

            // Reached on every path past the early return, including a checksum mismatch, so the
            // flag is cleared and the saved checksum dropped. An exception before this point is
            // only logged and leaves both in place.
            Preferences.saveBoolean(this, PreferencesKey.AppUpdateProcessing, false)

            Preferences.removePreference(this, PreferencesKey.AppUpdateInstallCheckSum)
        } catch (e: Exception) {
            e.logError(DBBaseRepositoryImpl::class)
        }
    }

    override suspend fun updateFiscalConfigAppStatus(appStatus: AppStatus) {
        // Each fiscal_configs update writes the row and then the cached FiscalConfig, so
        // getFiscalConfig and the guards see the change without a reload.
        execSQL("UPDATE fiscal_configs SET status = '$appStatus' WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")

        getFiscalConfig().status = appStatus
    }

    override suspend fun updateFiscalConfigCert(cert: String) {
        execSQL("UPDATE fiscal_configs SET localCert = ${DatabaseUtils.sqlEscapeString(cert)} WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")

        getFiscalConfig().localCert = cert
    }

    override suspend fun updateFiscalConfigDataToken(dataToken: String) {
        execSQL("UPDATE fiscal_configs SET dataToken = ${DatabaseUtils.sqlEscapeString(dataToken)} WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")

        getFiscalConfig().dataToken = dataToken
    }

    override suspend fun updateFiscalConfigTokenAndDeviceNumber(token: String, deviceIdNumber: String) {
        execSQL("UPDATE fiscal_configs SET token = ${DatabaseUtils.sqlEscapeString(token)}, deviceIdNumber = ${DatabaseUtils.sqlEscapeString(deviceIdNumber)} WHERE id = 'ae3ac74a-3c94-433d-aa4e-d655686d673c';")

        getFiscalConfig().token = token
        getFiscalConfig().deviceIdNumber = deviceIdNumber
    }

    override suspend fun updatePaymentTerminalAddress(printerId: UUID, address: String) {
        // Sets addressIp on the payment terminal whose id is passed as printerId; the address is
        // escaped.
        execSQL("UPDATE payment_terminals SET addressIp = ${DatabaseUtils.sqlEscapeString(address)} WHERE id = '${printerId}';")
    }

    override suspend fun updatePrinterAddress(printerId: UUID, address: String) {
        execSQL("UPDATE printers SET addressIp = ${DatabaseUtils.sqlEscapeString(address)} WHERE id = '${printerId}';")
    }

    override suspend fun updateTaxFree(id: UUID, free: Boolean) {
        // The free flag is written as the text '1' or '0'.
        execSQL("UPDATE taxes SET free = '${if (free) 1 else 0}' WHERE id = '${id}';")
    }

    override suspend fun updateUser(autoLogoutSeconds: Int, userId: UUID) {
        execSQL("UPDATE users SET autoLogoutSeconds = '${autoLogoutSeconds}' WHERE id = '${userId}';")
    }

    /**
     * Runs the statement synchronously on the caller's thread and returns nothing; callers supply
     * complete SQL.
     */
    fun execSQL(sql: String) {
        dbHelper.db.execSQL(sql)
    }

    /**
     * Returns the body of a WHERE clause without the keyword, joining the parts with " AND ". A
     * null filter gives an empty string for every table except fiscal_events, which always gets
     * its ScheduleSave exclusion. For example, a cashier plus an end date on receipts gives
     * "receipts.cashierId LIKE '<id>' AND receipts.createdAt <= '<millis>'".
     */
    internal fun generateWhereClause(filter: Filter?, tableName: String): String {
        val queryBuilder = StringBuilder()

        filter?.let { filterData ->
            filterData.documentNo?.let {
                val documentNo = DatabaseUtils.sqlEscapeString(it)

                // The document number is matched against different columns per table. Tables
                // without a case of their own match jpkNo only.
                when (tableName) {
                    "receipts", "canceled_receipts" -> {
                        queryBuilder.append("$tableName.jpkNo = $documentNo OR $tableName.receiptNo = $documentNo OR $tableName.documentNo = $documentNo")
                    }

                    "fiscal_daily_reports" -> {
                        queryBuilder.append("$tableName.jpkNo = $documentNo OR $tableName.dailyReportNo = $documentNo OR $tableName.documentNo = $documentNo")
                    }

                    "refunded_receipt_items" -> {
                        queryBuilder.append("$tableName.receiptNo = $documentNo")
                    }

                    "fiscal_non_fiscal_printouts" -> {
                        queryBuilder.append("$tableName.jpkNo = $documentNo OR $tableName.documentNo = $documentNo")
                    }

                    else -> {
                        queryBuilder.append("$tableName.jpkNo = $documentNo")
                    }
                }
            }
        }

        filter?.let { filterData ->
            filterData.cashier?.let { cashier ->
                if (tableName != "fiscal_events") {
                    if (queryBuilder.isNotEmpty()) {
                        queryBuilder.append(" AND ")
                    }
                    queryBuilder.append("$tableName.cashierId LIKE '${cashier.id}'")
                }
            }
        }

        filter?.let { filterData ->
            filterData.eventType?.let { eventType ->
                if (tableName == "fiscal_events") {
                    if (queryBuilder.isNotEmpty()) {
                        queryBuilder.append(" AND ")
                    }
                    queryBuilder.append("$tableName.fiscalEventType = '${eventType}'")
                }
            }
        }

        // Applied whether or not a filter was given, so the paged fiscal-event queries never
        // return ScheduleSave rows.
        if (tableName == "fiscal_events") {
            if (queryBuilder.isNotEmpty()) {
                queryBuilder.append(" AND ")
            }
            queryBuilder.append("$tableName.fiscalEventType != '${FiscalEventType.ScheduleSave}'")
        }

        filter?.let { filterData ->
            filterData.paymentType?.let { paymentType ->
                if (tableName == "receipts") {
                    if (queryBuilder.isNotEmpty()) {
                        queryBuilder.append(" AND ")
                    }
                    // Keeps a receipt only if at least one of its receipt_payments rows, joined on
                    // jpkNo, has a matching payment type.
                    queryBuilder.append("(SELECT COUNT(*) FROM receipt_payments WHERE receipt_payments.jpkNo = receipts.jpkNo AND receipt_payments.paymentType LIKE '${paymentType}') > 0 ")
                }
            }
        }

        filter?.let { filterData ->
            filterData.taxCode?.let { taxCode ->
                val escapedTaxCode = DatabaseUtils.sqlEscapeString(taxCode)

                // The tax filter works through the receipt's tax rows via a subquery on jpkNo,
                // with the code escaped. It is ignored for tables other than receipts and
                // canceled_receipts.
                if (tableName == "receipts") {
                    if (queryBuilder.isNotEmpty()) {
                        queryBuilder.append(" AND ")
                    }
                    queryBuilder.append("(SELECT COUNT(*) FROM receipt_taxes WHERE receipt_taxes.jpkNo = receipts.jpkNo AND receipt_taxes.code LIKE ${escapedTaxCode}) > 0 ")
                }

                if (tableName == "canceled_receipts") {
                    if (queryBuilder.isNotEmpty()) {
                        queryBuilder.append(" AND ")
                    }
                    queryBuilder.append("(SELECT COUNT(*) FROM canceled_receipt_taxes WHERE canceled_receipt_taxes.jpkNo = canceled_receipts.jpkNo AND canceled_receipt_taxes.code LIKE ${escapedTaxCode}) > 0 ")
                }
            }
        }

        filter?.let { filterData ->
            filterData.actionType?.let { actionType ->
                if (tableName == "refundable_items") {
                    if (queryBuilder.isNotEmpty()) {
                        queryBuilder.append(" AND ")
                    }
                    queryBuilder.append("$tableName.receiptProductType = '${actionType}'")
                }
            }
        }

        filter?.let { filterData ->
            filterData.from?.let { from ->
                if (queryBuilder.isNotEmpty()) {
                    queryBuilder.append(" AND ")
                }
                // from is compared with createdAt in epoch milliseconds and the bound is
                // inclusive.
                queryBuilder.append("$tableName.createdAt >= '${from.time}'")
            }
        }

        filter?.let { filterData ->
            filterData.end?.let { end ->
                if (queryBuilder.isNotEmpty()) {
                    queryBuilder.append(" AND ")
                }

                // For daily reports the end bound is applied to finishedAt; for every other table
                // it is applied to createdAt.
                if (tableName == "fiscal_daily_reports") {
                    queryBuilder.append("$tableName.finishedAt <= '${end.time}'")
                } else {
                    queryBuilder.append("$tableName.createdAt <= '${end.time}'")
                }
            }
        }

        return queryBuilder.toString()
    }

    /**
     * Appends the stored items to whatever the printout already holds and returns the same object
     * it was given.
     */
    internal fun refreshMibeNixPrintouts(mibeNixPrintout: MibeNixPrintout): MibeNixPrintout {
        mibeNixPrintout.let { printout ->
            printout.items.addAll(getMibeNixPrintoutItemsByMibeNixPrintoutId(printout.id))

            return printout
        }
    }
}
