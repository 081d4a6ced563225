/*
 * Stores the app's beans in a SQLCipher database. A fixed list of TableConfiguration entries pairs
 * each bean class with a table name, and every generic read, insert and delete finds its entry by
 * exact class before building SQL from it. On first creation, and again whenever the stored schema
 * version differs from the requested one, all configured tables are dropped, recreated from their
 * column maps, seeded with config, time registry and default tax rows, and indexed. Every
 * statement runs through the shared db field, which onCreate, onUpgrade or getWritableDatabase
 * must set before any query. The read helpers turn cursor rows into beans and swallow exceptions,
 * returning whatever was read before the failure.
 */
package com.galmelor.posfiscal.db

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.ConnectedDevice
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.PaymentTerminal
import com.galmelor.posfiscal.db.beans.base.Printer
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptDiscount
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptItem
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptTax
import com.galmelor.posfiscal.db.beans.config.AppConfig
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.ServerCertificateSettings
import com.galmelor.posfiscal.db.beans.config.SharedKey
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.config.TimeRegistry
import com.galmelor.posfiscal.db.beans.draft.Client
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.db.beans.draft.DraftDiscount
import com.galmelor.posfiscal.db.beans.draft.DraftItem
import com.galmelor.posfiscal.db.beans.draft.DraftPayment
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintoutItem
import com.galmelor.posfiscal.db.beans.product_change.ProductChangeEvent
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.db.beans.receipt.ReceiptDiscount
import com.galmelor.posfiscal.db.beans.receipt.ReceiptItem
import com.galmelor.posfiscal.db.beans.receipt.ReceiptPayment
import com.galmelor.posfiscal.db.beans.receipt.ReceiptTax
import com.galmelor.posfiscal.db.beans.receipt.RefundedReceiptItem
import com.galmelor.posfiscal.db.beans.reports.DailyReport
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import com.galmelor.posfiscal.db.beans.reports.RefundableItem
import com.galmelor.posfiscal.db.beans.reports.TotalReportBean
import com.galmelor.posfiscal.service.settings.DefaultSettings
import com.galmelor.posfiscal.utils.DateUtils
import com.galmelor.posfiscal.utils.certs.CertUtils
import com.galmelor.posfiscal.utils.extensions.getFirmwareChecksum
import com.galmelor.posfiscal.utils.extensions.getFirmwareMetadata
import com.galmelor.posfiscal.utils.extensions.toWhiteListDevices
import com.galmelor.posfiscal.utils.mock.DefaultTaxes
import com.galmelor.posfiscal.utils.usecase.DatabaseIDs
import java.util.Date
import java.util.UUID
import kotlin.reflect.KClass
import net.sqlcipher.Cursor
import net.sqlcipher.DatabaseUtils
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SQLiteOpenHelper
import net.sqlcipher.database.SQLiteQueryBuilder
import org.json.JSONArray

/**
 * Each helper opens "POSfiscal.db" at schema version 48. Raising that number makes the base class
 * call onUpgrade, which here rebuilds every table from scratch rather than migrating rows.
 */
@Suppress("NAME_SHADOWING")
class POSFiscalDBHelper(internal val context: Context) :
    SQLiteOpenHelper(context, "POSfiscal.db", null, 48) {
    /**
     * This is the shared handle used by every statement below. It stays unassigned until onCreate,
     * onUpgrade or getWritableDatabase sets it, and reading it before then throws.
     */
    lateinit var db: SQLiteDatabase
    /**
     * The companion getter builds a new list on each read. This copy is therefore taken once per
     * helper, and every lookup in this instance searches the same list.
     */
    private val tablesConfiguration = Companion.tablesConfiguration
    private val logTag = POSFiscalDBHelper::class.java.simpleName

    /**
     * Drops each configured table by name. Tables that are not in the list are left in place.
     */
    private fun dropTables() {
        tablesConfiguration.forEach { configuration -> dropTables(configuration.tableName) }
    }

    /**
     * Matches by exact runtime class, so a subclass of a configured bean finds no entry and the
     * call throws NoSuchElementException. If two entries share a class, the first in list order
     * wins.
     */
    fun findTableConfiguration(bean: AbstractBean): TableConfiguration {
        return tablesConfiguration.firstOrNull { configuration -> bean::class == configuration.bean }
            ?: throw NoSuchElementException("Table not found")
    }

    private fun dropTables(name: String) {
        // IF EXISTS keeps this from failing for a table that was never created, such as one added
        // to the list after the database file was first made.
        val SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS $name;"
        db.execSQL(SQL_DELETE_ENTRIES)
    }

    /**
     * Uses the same exact-class lookup as the bean overload. The query helpers call it because
     * they receive a class rather than an instance.
     */
    private fun findTableConfiguration(beanClass: KClass<*>): TableConfiguration {
        return tablesConfiguration.firstOrNull { configuration -> beanClass == configuration.bean }
            ?: throw NoSuchElementException("Table not found")
    }

    /**
     * Called only from initDB, after createTables. Every table named here must therefore appear in
     * tablesConfiguration, or execSQL throws. IF NOT EXISTS lets a rerun skip indexes that already
     * exist.
     */
    private fun createIndexes() {
        // RECEIPT
        db.execSQL("CREATE INDEX IF NOT EXISTS receipts_id ON receipts (id);")
        db.execSQL("CREATE INDEX IF NOT EXISTS receipts_documentNo ON receipts (documentNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS receipts_jpkNo ON receipts (jpkNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS receipts_receiptNo ON receipts (receiptNo);")
        // Composite indexes put the flag first, which suits filters such as "synced = 0 AND jpkNo
        // > 5". SQLite can use the leading column for the equality and the second for the range or
        // order. A filter on jpkNo alone cannot use this index, so receipts_jpkNo covers that
        // case.
        db.execSQL("CREATE INDEX IF NOT EXISTS receipts_synced ON receipts (synced, jpkNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS receipts_backup ON receipts (backup, jpkNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS receipts_jpkNoAndCashierId ON receipts (jpkNo, cashierId);")
        db.execSQL("CREATE INDEX IF NOT EXISTS receipts_jpkNoAndCashierIdAndCreatedAt ON receipts (jpkNo, cashierId, createdAt);")
        db.execSQL("CREATE INDEX IF NOT EXISTS receipts_jpkNoAndCreatedAt ON receipts (jpkNo, createdAt);")

        db.execSQL("CREATE INDEX IF NOT EXISTS receipt_payments_receiptId ON receipt_payments (receiptId);")
        db.execSQL("CREATE INDEX IF NOT EXISTS receipt_items_receiptId ON receipt_items (receiptId);")
        db.execSQL("CREATE INDEX IF NOT EXISTS receipt_taxes_receiptId ON receipt_taxes (receiptId);")
        // Putting jpkNo first and paymentType second fits per-payment-type queries that are
        // limited to a jpkNo range.
        db.execSQL("CREATE INDEX IF NOT EXISTS receipt_payments_jpkNoAndPaymentType ON receipt_payments (jpkNo, paymentType);")
        db.execSQL("CREATE INDEX IF NOT EXISTS receipt_taxes_jpkNoAndCode ON receipt_taxes (jpkNo, code);")

        db.execSQL("CREATE INDEX IF NOT EXISTS receipt_discounts_receiptId ON receipt_discounts (receiptId);")
        // RECEIPT END

        // CANCELED_RECEIPT
        db.execSQL("CREATE INDEX IF NOT EXISTS canceled_receipts_id ON canceled_receipts (id);")
        db.execSQL("CREATE INDEX IF NOT EXISTS canceled_receipts_documentNo ON canceled_receipts (documentNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS canceled_receipts_jpkNo ON canceled_receipts (jpkNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS canceled_receipts_receiptNo ON canceled_receipts (receiptNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS canceled_receipts_synced ON canceled_receipts (synced, jpkNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS canceled_receipts_backup ON canceled_receipts (backup, jpkNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS canceled_receipts_jpkNoAndCashierId ON canceled_receipts (jpkNo, cashierId);")
        db.execSQL("CREATE INDEX IF NOT EXISTS canceled_receipts_jpkNoAndCashierIdAndCreatedAt ON canceled_receipts (jpkNo, cashierId, createdAt);")
        db.execSQL("CREATE INDEX IF NOT EXISTS canceled_receipts_jpkNoAndCreatedAt ON canceled_receipts (jpkNo, createdAt);")


        db.execSQL("CREATE INDEX IF NOT EXISTS canceled_receipt_taxes_receiptId ON canceled_receipt_taxes (receiptId);")
        db.execSQL("CREATE INDEX IF NOT EXISTS canceled_receipt_items_receiptId ON canceled_receipt_items (receiptId);")
        db.execSQL("CREATE INDEX IF NOT EXISTS canceled_receipt_taxes_jpkNoAndCode ON canceled_receipt_taxes (jpkNo, code);")

        db.execSQL("CREATE INDEX IF NOT EXISTS canceled_receipt_discounts_receiptId ON canceled_receipt_discounts (receiptId);")
        // CANCELED_RECEIPT END

        // ITEMS
        db.execSQL("CREATE INDEX IF NOT EXISTS items_name ON items (name);")
        db.execSQL("CREATE INDEX IF NOT EXISTS items_barcode ON items (barcode);")
        db.execSQL("CREATE INDEX IF NOT EXISTS items_sku ON items (sku);")
        // ITEMS END

        // TAXES
        db.execSQL("CREATE INDEX IF NOT EXISTS taxes_code ON taxes (code);")
        // TAXES END

        // PRINTERS
        db.execSQL("CREATE INDEX IF NOT EXISTS printers_id ON printers (id);")
        db.execSQL("CREATE INDEX IF NOT EXISTS printers_createdAt ON printers (createdAt);")
        // PRINTERS END

        // TERMINALS
        db.execSQL("CREATE INDEX IF NOT EXISTS payment_terminals_id ON payment_terminals (id);")
        db.execSQL("CREATE INDEX IF NOT EXISTS payment_terminals_createdAt ON payment_terminals (createdAt);")
        // TERMINALS END

        // CLIENTS
        db.execSQL("CREATE INDEX IF NOT EXISTS clients_name ON clients (name);")
        db.execSQL("CREATE INDEX IF NOT EXISTS clients_taxNumber ON clients (taxNumber);")
        // CLIENTS END

        // USERS
        db.execSQL("CREATE INDEX IF NOT EXISTS users_id ON users (id);")
        db.execSQL("CREATE INDEX IF NOT EXISTS users_name ON users (name);")
        db.execSQL("CREATE INDEX IF NOT EXISTS users_status ON users (status);")
        // USERS END

        // FISCAL EVENT
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_events_id ON fiscal_events (id);")
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_events_jpkNo ON fiscal_events (jpkNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_events_createdAt ON fiscal_events (createdAt);")
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_events_fiscalEventType ON fiscal_events (fiscalEventType);")
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_events_synced ON fiscal_events (synced, jpkNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_events_backup ON fiscal_events (backup, jpkNo);")
        // FISCAL EVENT END

        // FISCAL NON-FISCAL PRINTOUT
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_non_fiscal_printouts_id ON fiscal_non_fiscal_printouts (id);")
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_non_fiscal_printouts_jpkNo ON fiscal_non_fiscal_printouts (jpkNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_non_fiscal_printouts_createdAt ON fiscal_non_fiscal_printouts (createdAt);")
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_non_fiscal_printouts_synced ON fiscal_non_fiscal_printouts (synced, jpkNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_non_fiscal_printouts_backup ON fiscal_non_fiscal_printouts (backup, jpkNo);")
        // FISCAL NON-FISCAL PRINTOUT END

        // DAILY REPORTS
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_daily_reports_dailyReportNo ON fiscal_daily_reports (dailyReportNo);");
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_daily_reports_createdAt ON fiscal_daily_reports (createdAt);")
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_daily_reports_finishedAt ON fiscal_daily_reports (finishedAt);");
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_daily_reports_cashierId ON fiscal_daily_reports (cashierId);");
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_daily_reports_startSaleAt ON fiscal_daily_reports (startSaleAt);");
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_daily_reports_jpkNo ON fiscal_daily_reports (jpkNo);");
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_daily_reports_synced ON fiscal_daily_reports (synced, jpkNo);");
        db.execSQL("CREATE INDEX IF NOT EXISTS fiscal_daily_reports_backup ON fiscal_daily_reports (backup,jpkNo );");
        // DAILY REPORTS END

        // PREFERENCES
        db.execSQL("CREATE INDEX IF NOT EXISTS preferences_preferencesKey ON preferences (preferencesKey);")
        // PREFERENCES END

        // PRODUCT CHANGE
        db.execSQL("CREATE INDEX IF NOT EXISTS product_change_preferencesKey ON product_change (createdAt);")
        // PRODUCT CHANGE END

        // SHARED KEYS
        db.execSQL("CREATE INDEX IF NOT EXISTS shared_keys_id ON shared_keys (id);")
        db.execSQL("CREATE INDEX IF NOT EXISTS shared_keys_forDate ON shared_keys (forDate);")
        db.execSQL("CREATE INDEX IF NOT EXISTS shared_keys_createdAt ON shared_keys (createdAt);")
        // SHARED KEYS END

        // CONNECTED_DEVICES
        db.execSQL("CREATE INDEX IF NOT EXISTS connected_devices_token ON connected_devices (token);")
        db.execSQL("CREATE INDEX IF NOT EXISTS connected_devices_addressIp ON connected_devices (addressIp);")
        db.execSQL("CREATE INDEX IF NOT EXISTS connected_devices_terminalId ON connected_devices (terminalId);")
        // CONNECTED_DEVICES END

        // REFUNDABLE_ITEMS
        db.execSQL("CREATE INDEX IF NOT EXISTS refundable_items_createdAt ON refundable_items (createdAt);")
        db.execSQL("CREATE INDEX IF NOT EXISTS refundable_items_cashierId ON refundable_items (cashierId);")

        // REFUNDED_RECEIPT_ITEMS
        db.execSQL("CREATE INDEX IF NOT EXISTS refunded_receipt_items_receiptId ON refunded_receipt_items (receiptId);")
        db.execSQL("CREATE INDEX IF NOT EXISTS refunded_receipt_items_createdAt ON refunded_receipt_items (createdAt);")
        db.execSQL("CREATE INDEX IF NOT EXISTS refunded_receipt_items_receiptNo ON refunded_receipt_items (receiptNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS refunded_receipt_items_cashierId ON refunded_receipt_items (cashierId);")

        // JWS_DATA
        db.execSQL("CREATE INDEX IF NOT EXISTS jws_data_id ON jws_data (id);")
        db.execSQL("CREATE INDEX IF NOT EXISTS jws_data_jpkNo ON jws_data (jpkNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS jws_data_createdAt ON jws_data (createdAt);")
        db.execSQL("CREATE INDEX IF NOT EXISTS jws_data_synced ON jws_data (synced, jpkNo);")
        // These three-column indexes put shipmentType between the flag and jpkNo. They only help
        // queries that also fix shipmentType by equality.
        db.execSQL("CREATE INDEX IF NOT EXISTS jws_data_synced_shipment ON jws_data (synced, shipmentType, jpkNo);")
        db.execSQL("CREATE INDEX IF NOT EXISTS jws_data_backup ON jws_data (backup, shipmentType, jpkNo);")
    }

    /**
     * Builds "CREATE TABLE name ('col1' type1, 'col2' type2);" from the map in its iteration
     * order. For example, {id=TEXT, qty=INTEGER} for items gives CREATE TABLE items ('id' TEXT,
     * 'qty' INTEGER);. SQLite accepts the single-quoted names as identifiers. There is no IF NOT
     * EXISTS, so this only works on a new file or after a drop. The map needs at least one entry
     * to form a complete statement.
     */
    private fun createTable(tableName: String, columnMap: Map<String, String>) {
        var createTable = ""
        columnMap.forEach { (columnName, type) ->
            if (createTable.isEmpty())
                createTable =
                    "CREATE TABLE $tableName ('$columnName' $type"
            else
                createTable += ", '$columnName' $type"

        }
        createTable += ");"
        db.execSQL(createTable)
    }


    /**
     * Issues one CREATE TABLE per configured entry. If two entries share a table name, the second
     * CREATE throws and the remaining tables are not created.
     */
    private fun createTables() {
        tablesConfiguration.forEach { configuration ->
            createTable(
                configuration.tableName,
                configuration.columnToCreateTable
            )
        }
    }

    /**
     * The id is written as its string form in quotes. This matches how insertIntoTable stores
     * non-String values such as a UUID.
     */
    private fun deleteFrom(name: String, id: UUID) {
        db.execSQL("DELETE FROM $name WHERE id='$id'")
    }

    /**
     * tableName may differ from tableConfiguration.tableName, so rows can come from another table
     * while the column list and bean mapping come from the configuration. An empty where adds no
     * WHERE clause, and limit and groupBy pass straight into the SQL. If the query or any
     * createBean call throws, the beans built so far are returned and no exception reaches the
     * caller.
     */
    private fun getAllFromDB(
        tableConfiguration: TableConfiguration,
        where: String,
        sortOrder: String,
        tableName: String,
        groupBy: String? = null,
        limit: String? = null
    ): List<AbstractBean> {
        val elements = mutableListOf<AbstractBean>()
        var cursor: Cursor? = null
        try {
            val builder = SQLiteQueryBuilder()
            builder.tables = tableName
            // appendWhere adds the text as raw SQL. The string must already be a valid expression,
            // with its values quoted.
            if (where.isNotEmpty()) builder.appendWhere(where)
            cursor = builder.query(
                db,
                tableConfiguration.columnToSelect,
                null,
                null,
                groupBy,
                null,
                sortOrder,
                limit

            )
            while (cursor.moveToNext())
                elements.add(tableConfiguration.createBean(cursor))
        } catch (e: Exception) {
            e.toString()
        } finally {
            // Closing in finally runs on both the normal path and the failed one.
            cursor?.close()
        }
        return elements
    }

    /**
     * The limit is built as "offset, count" from a zero-based page. For example, page 2 with size
     * 20 gives "40, 20", which returns rows 41 to 60 in sortOrder. A negative page returns an
     * empty list without querying, and size 0 gives an empty page. Errors are handled as in
     * getAllFromDB.
     */
    private fun getAllFromDBPagination(
        tableConfiguration: TableConfiguration,
        where: String,
        page: Int,
        size: Int,
        sortOrder: String,
        tableName: String,
        groupBy: String?
    ): List<AbstractBean> {
        val elements = mutableListOf<AbstractBean>()
        if (page < 0) return elements
        var cursor: Cursor? = null
        try {
            val builder = SQLiteQueryBuilder()
            builder.tables = tableName
            if (where.isNotEmpty()) builder.appendWhere(where)
            cursor = builder.query(
                db,
                tableConfiguration.columnToSelect,
                null,
                null,
                groupBy,
                null,
                sortOrder,
                "${page * size}, $size"

            )
            while (cursor.moveToNext())
                elements.add(tableConfiguration.createBean(cursor))
        } catch (e: Exception) {
            e.toString()
        } finally {
            cursor?.close()
        }
        return elements
    }

    /**
     * Returns COUNT(*) for the rows matching where in the configured table. A result of 0 covers
     * both an empty match and any exception.
     */
    private fun getCountFromDB(
        tableConfiguration: TableConfiguration,
        where: String
    ): Int {
        var cursor: Cursor? = null
        try {
            val builder = SQLiteQueryBuilder()
            builder.tables = tableConfiguration.tableName
            if (where.isNotEmpty()) builder.appendWhere(where)
            cursor = builder.query(
                db,
                arrayOf("COUNT(*)"),
                null,
                null,
                null,
                null,
                null,
                null
            )
            // COUNT(*) without GROUP BY always yields one row, so the else branch only acts as a
            // guard.
            return if (cursor.moveToFirst()) {
                cursor.getInt(0)
            } else {
                0
            }
        } catch (e: Exception) {
            e.toString()
        } finally {
            cursor?.close()
        }
        return 0
    }

    /**
     * condition is not a filter: it is summed over every row, so a 0/1 expression counts the rows
     * where it holds. Column 1 (the sum) goes to synced and column 0 (COUNT) goes to count. For
     * example, condition "synced" on a table of 10 rows, 7 of them with synced = 1, gives
     * DbStats(name, 7, 10). A failure yields zeros.
     */
    private fun getDBStats(tableConfiguration: TableConfiguration, condition: String): DbStats {
        var cursor: Cursor? = null
        try {
            val builder = SQLiteQueryBuilder()
            builder.tables = tableConfiguration.tableName
            cursor = builder.query(
                db,
                arrayOf("COUNT(*) AS Size", "SUM($condition) AS Condition"),
                null,
                null,
                null,
                null,
                null,
                null
            )
            return if (cursor.moveToFirst()) {
                DbStats(tableConfiguration.tableName, cursor.getInt(1), cursor.getInt(0))
            } else {
                DbStats(tableConfiguration.tableName, 0, 0)
            }
        } catch (e: Exception) {
            e.toString()
        } finally {
            cursor?.close()
        }
        return DbStats(tableConfiguration.tableName, 0, 0)
    }

    /**
     * Fetches only the first row in sortOrder, using limit "0,1". With a null sortOrder, the row
     * returned is whichever one SQLite yields first. Returns null when nothing matches or the
     * query fails.
     */
    private fun getOneFromDB(
        tableConfiguration: TableConfiguration,
        where: String,
        sortOrder: String?
    ): AbstractBean? {
        var element: AbstractBean? = null
        var cursor: Cursor? = null
        try {
            val builder = SQLiteQueryBuilder()
            builder.tables = tableConfiguration.tableName
            if (where.isNotEmpty()) builder.appendWhere(where)
            cursor = builder.query(
                db,
                tableConfiguration.columnToSelect,
                null,
                null,
                null,
                null,
                sortOrder,
                "0,1"
            )
            if (cursor.moveToFirst())
                element = tableConfiguration.createBean(cursor)
        } catch (e: Exception) {
            e.toString()
        } finally {
            cursor?.close()
        }
        return element
    }

    /**
     * Seeds a freshly built schema. The device counts as whitelisted when Build.MANUFACTURER and
     * Build.MODEL both equal one entry parsed from DefaultSettings.WHITE_LIST. That flag goes into
     * the single AppConfig row with the ANDROID_ID, the app_branch string and the firmware
     * metadata and checksum. The config rows, time registry and default taxes are inserted before
     * createIndexes runs. Finally, DatabaseIDs(0, 0) is passed to CertUtils.saveLastJPKId, so both
     * onCreate and onUpgrade end with that value reset.
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    private fun initDB() {
        val id = Settings.Secure.getString(
            context.contentResolver, Settings.Secure.ANDROID_ID
        )
        val devices = JSONArray(DefaultSettings.WHITE_LIST).toWhiteListDevices()
        val model = devices.firstOrNull {
            it.manufacture == Build.MANUFACTURER && it.model == Build.MODEL
        }
        val checker = model != null

        insertIntoDB(
            AppConfig.createConfig(
                id!!,
                context.getString(R.string.app_branch),
                getFirmwareMetadata(),
                context.getFirmwareChecksum(),
                checker
            )
        )
        insertIntoDB(FiscalConfig())
        insertIntoDB(TimeRegistry.createTimeRegistry(DateUtils.currentDate))
        // Each default tax becomes its own INSERT through the generic bean path. Each one must
        // therefore be of a configured class, or findTableConfiguration throws.
        DefaultTaxes().toList().forEach { tax ->
            insertIntoDB(tax)
        }
        createIndexes()

        CertUtils.saveLastJPKId(
            context,
            DatabaseIDs(
                0, 0
            )
        )
    }


    /**
     * Builds one INSERT with columns and values in map iteration order. Null becomes SQL null, and
     * Strings are escaped with DatabaseUtils.sqlEscapeString. Every other value is written as its
     * toString inside single quotes, so numbers reach SQLite as text, which INTEGER or REAL column
     * affinity converts back. For example, {id=<uuid>, name="O'Neil", qty=3} gives INSERT INTO
     * items ('id', 'name', 'qty') VALUES ('<uuid>', 'O''Neil', '3');.
     */
    private fun insertIntoTable(
        tableName: String,
        columnValueMap: Map<String, Any?>
    ) {
        var insertIntoValue = ""
        var insertIntoColumn = ""

        // The first entry opens both halves of the statement, and each later entry appends ", ..."
        // to them. An empty map leaves no column list and yields an incomplete statement.
        columnValueMap.forEach { (column, value) ->
            if (insertIntoValue.isEmpty()) {
                insertIntoColumn = "INSERT INTO $tableName ('$column'"

                insertIntoValue = if (value == null)
                    "VALUES (null"
                else if (value is String)
                    "VALUES (${DatabaseUtils.sqlEscapeString(value)}"
                else
                    "VALUES ('$value'"

            } else {
                insertIntoColumn += ", '$column'"

                insertIntoValue += if (value == null)
                    ", null"
                else if (value is String)
                    ", ${DatabaseUtils.sqlEscapeString(value)}"
                else
                    ", '$value'"

            }
        }

        // The values part is closed and then appended after the column list, giving "INSERT INTO t
        // ('a', 'b') VALUES (x, y);".
        insertIntoValue += ");"
        insertIntoColumn += ") $insertIntoValue"

        db.execSQL(
            insertIntoColumn
        )

    }

    /**
     * Deletes the row whose id equals bean.id from the bean's configured table. The bean must be
     * of a configured class, or the lookup throws first.
     */
    internal fun deleteFromDB(bean: AbstractBean) {
        deleteFrom(findTableConfiguration(bean).tableName, bean.id)
    }

    /**
     * Resolves the configuration by class and delegates to getAllFromDB. The unchecked cast holds
     * as long as that configuration's createBean returns instances of T.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <T : Any> getAllBeanFromDB(
        beanClass: KClass<T>,
        where: String,
        orderBy: String,
        tableName: String? = null,
        groupBy: String? = null,
        limit: String? = null
    ): List<T> {
        val tableConfiguration = findTableConfiguration(beanClass)
        return getAllFromDB(
            tableConfiguration,
            where,
            orderBy,
            tableName ?: tableConfiguration.tableName,
            groupBy,
            limit
        ) as List<T>
    }

    /**
     * The paged form of getAllBeanFromDB: pageSize becomes the LIMIT count and page * pageSize
     * becomes the offset.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <T : Any> getAllBeanFromDBPagination(
        beanClass: KClass<T>,
        where: String,
        page: Int,
        pageSize: Int,
        orderBy: String,
        tableName: String? = null,
        groupBy: String? = null
    ): List<T> {
        val tableConfiguration = findTableConfiguration(beanClass)
        return getAllFromDBPagination(
            tableConfiguration,
            where,
            page,
            pageSize,
            orderBy,
            tableName ?: tableConfiguration.tableName,
            groupBy
        ) as List<T>
    }

    /**
     * Counts the rows of beanClass's table that match where. For an unconfigured class it throws
     * NoSuchElementException before any query runs.
     */
    internal fun getCountFromDB(beanClass: KClass<*>, where: String): Int {
        val tableConfiguration = findTableConfiguration(beanClass)
        return getCountFromDB(tableConfiguration, where)
    }

    /**
     * Here, where is the expression that getDBStats sums, not a row filter.
     */
    internal fun getDBStats(beanClass: KClass<*>, where: String): DbStats {
        val tableConfiguration = findTableConfiguration(beanClass)
        return getDBStats(tableConfiguration, where)
    }

    /**
     * Returns the first matching row as an AbstractBean. Unlike the list readers, it is not cast
     * to beanClass here.
     */
    internal fun getOneBeanFromDB(
        beanClass: KClass<*>,
        where: String,
        sortOrder: String? = null
    ): AbstractBean? {
        val tableConfiguration = findTableConfiguration(beanClass)
        return getOneFromDB(tableConfiguration, where, sortOrder)
    }

    /**
     * Sums receipt_taxes per tax code for every row with jpkNo at or above fromJPKNo, and takes
     * each code's earliest and latest createdAt, read as epoch milliseconds. The second column
     * string holds three expressions, which the builder joins into one select list, giving four
     * result columns read at indexes 0 to 3. For example, code "A" in rows with totalValue 100 and
     * 250 yields TaxToValue("A", 350, min, max). Any exception returns the codes read so far.
     */
    fun getOrdersValue(fromJPKNo: Long): List<TaxToValue> {
        val list = mutableListOf<TaxToValue>()
        var cursor: Cursor? = null
        try {
            val builder = SQLiteQueryBuilder()
            builder.tables = "receipt_taxes"
            builder.appendWhere("jpkNo >= $fromJPKNo")
            cursor = builder.query(
                db,
                arrayOf("code", "SUM(totalValue), MIN(createdAt), MAX(createdAt)"),
                null,
                null,
                "code",
                null,
                null,
                null
            )
            while (cursor.moveToNext()) {
                val item = TaxToValue(
                    cursor.getString(0),
                    cursor.getLong(1),
                    Date(cursor.getLong(2)),
                    Date(cursor.getLong(3))
                )
                list.add(item)
            }
        } catch (e: Exception) {
            e.toString()
        } finally {
            cursor?.close()
        }
        return list
    }

    /**
     * Always returns null.
     */
    @SuppressLint("MissingPermission", "HardwareIds", "ObsoleteSdkInt")
    fun getSerialNumber(): String? {
        return null
    }

    /**
     * Looks up the bean's table by its exact class and inserts every column that getColumnValueMap
     * returns for it.
     */
    internal fun insertIntoDB(bean: AbstractBean) {
        val tableConfiguration = findTableConfiguration(bean)
        insertIntoTable(tableConfiguration.tableName, tableConfiguration.getColumnValueMap(bean))
    }

    /**
     * db must be assigned before createTables, because every helper runs its statements through
     * this field. The handle passed here is the one the base class is currently opening.
     */
    override fun onCreate(db: SQLiteDatabase) {
        this.db = db
        createTables()
        initDB()
    }

    /**
     * Any difference between the stored and requested versions drops every configured table, then
     * recreates and reseeds it. All rows stored in those tables are lost, because nothing here
     * migrates them version by version.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        this.db = db

        if (oldVersion != newVersion) {
            dropTables()
            createTables()
            initDB()
        }
    }

    /**
     * Keeps the returned handle in db, so the public methods can run statements even when neither
     * onCreate nor onUpgrade ran in this process. Callers need to open the database through this
     * method before using them.
     */
    override fun getWritableDatabase(password: ByteArray?): SQLiteDatabase {
        db = super.getWritableDatabase(password)
        return db
    }

    /**
     * Switches to NORMAL sync and a TRUNCATE rollback journal. If called after setUpPragma, it
     * replaces the WAL and EXTRA settings made there, so whichever of the two runs last decides
     * the mode.
     */
    fun turnOffSynchro() {
        db.rawExecSQL("PRAGMA synchronous = NORMAL;")
        db.rawExecSQL("PRAGMA journal_mode = TRUNCATE;")
    }

    /**
     * A cache_size of -8000 asks for about 8000 KiB of page cache rather than a number of pages.
     * EXCLUSIVE locking keeps the file lock after the first read or write until the connection
     * closes, so other connections cannot use the file until then. EXTRA adds a further sync on
     * top of FULL.
     */
    fun setUpPragma() {
        db.execSQL("PRAGMA page_size = 4096;")
        db.execSQL("PRAGMA cache_size = -8000;")
        db.execSQL("PRAGMA automatic_index = true;")

        db.rawExecSQL("PRAGMA locking_mode = EXCLUSIVE;")
        db.rawExecSQL("PRAGMA synchronous = EXTRA;")
        db.rawExecSQL("PRAGMA journal_mode = WAL;")
    }

    /**
     * One row of getOrdersValue: totalValue is the SUM for the code, and minDate and maxDate are
     * its earliest and latest createdAt.
     */
    data class TaxToValue(
        val code: String,
        val totalValue: Long,
        val minDate: Date,
        val maxDate: Date
    )

    /**
     * The result of getDBStats: count is the table's row count, and synced is the sum of the given
     * expression over all rows.
     */
    data class DbStats(
        val tableName: String,
        val synced: Int,
        val count: Int
    )

    /**
     * Defines the table-to-bean mapping shared by every helper. The getter builds a fresh list on
     * each read.
     */
    companion object {
        val tablesConfiguration: List<TableConfiguration>
            get() {
                // List order sets the order of CREATE and DROP statements and of the lookups. Each
                // bean class belongs here once, since only the first match is used. Each table
                // name also belongs here once, since a second CREATE TABLE with the same name
                // throws.
                val tables = mutableListOf<TableConfiguration>()
                tables.add(TableConfiguration("app_configs", AppConfig::class))
                tables.add(
                    TableConfiguration(
                        "fiscal_configs",
                        FiscalConfig::class
                    )
                )
                tables.add(TableConfiguration("preferences", Preferences::class))
                tables.add(TableConfiguration("jpk_settings", JPKSettings::class))
                tables.add(TableConfiguration("subjects", Subject::class))
                tables.add(
                    TableConfiguration(
                        "time_registry",
                        TimeRegistry::class
                    )
                )
                tables.add(
                    TableConfiguration(
                        "server_certificate_settings",
                        ServerCertificateSettings::class
                    )
                )
                tables.add(
                    TableConfiguration(
                        "certificate_settings",
                        CertificateSettings::class
                    )
                )
                tables.add(TableConfiguration("taxes", Tax::class))
                tables.add(TableConfiguration("items", Item::class))
                tables.add(TableConfiguration("printers", Printer::class))
                tables.add(TableConfiguration("payment_terminals", PaymentTerminal::class))
                tables.add(
                    TableConfiguration(
                        "connected_devices",
                        ConnectedDevice::class
                    )
                )

                tables.add(TableConfiguration("draft_discounts", DraftDiscount::class))
                tables.add(TableConfiguration("draft_items", DraftItem::class))
                tables.add(TableConfiguration("draft_payments", DraftPayment::class))
                tables.add(TableConfiguration("drafts", Draft::class))

                tables.add(
                    TableConfiguration(
                        "receipt_discounts",
                        ReceiptDiscount::class
                    )
                )
                tables.add(TableConfiguration("receipt_items", ReceiptItem::class))
                tables.add(TableConfiguration("receipt_taxes", ReceiptTax::class))
                tables.add(
                    TableConfiguration(
                        "receipt_payments",
                        ReceiptPayment::class
                    )
                )
                tables.add(TableConfiguration("receipts", Receipt::class))
                tables.add(
                    TableConfiguration(
                        "refunded_receipt_items",
                        RefundedReceiptItem::class
                    )
                )

                tables.add(
                    TableConfiguration(
                        "canceled_receipt_discounts",
                        CanceledReceiptDiscount::class
                    )
                )
                tables.add(TableConfiguration("canceled_receipts", CanceledReceipt::class))
                tables.add(
                    TableConfiguration(
                        "canceled_receipt_items",
                        CanceledReceiptItem::class
                    )
                )
                tables.add(
                    TableConfiguration(
                        "canceled_receipt_taxes",
                        CanceledReceiptTax::class
                    )
                )

                // daily_reports and fiscal_daily_reports are separate tables with separate bean
                // classes. The daily report indexes in createIndexes cover only
                // fiscal_daily_reports.
                tables.add(TableConfiguration("daily_reports", DailyReport::class))
                tables.add(
                    TableConfiguration(
                        "fiscal_daily_reports",
                        FiscalDailyReport::class
                    )
                )
                tables.add(
                    TableConfiguration(
                        "fiscal_events",
                        FiscalEvent::class
                    )
                )

                tables.add(
                    TableConfiguration(
                        "shared_keys",
                        SharedKey::class
                    )
                )
                tables.add(
                    TableConfiguration(
                        "jws_data",
                        JWSData::class
                    )
                )
                tables.add(
                    TableConfiguration(
                        "fiscalization_reports",
                        FiscalizationReport::class
                    )
                )
                tables.add(
                    TableConfiguration(
                        "fiscal_non_fiscal_printouts",
                        MibeNixPrintout::class
                    )
                )
                tables.add(
                    TableConfiguration(
                        "fiscal_non_fiscal_printout_items",
                        MibeNixPrintoutItem::class
                    )
                )
                tables.add(
                    TableConfiguration(
                        "users",
                        User::class
                    )
                )
                tables.add(
                    TableConfiguration(
                        "clients",
                        Client::class
                    )
                )
                tables.add(
                    TableConfiguration(
                        "product_change",
                        ProductChangeEvent::class
                    )
                )
                // total_report is created, dropped and looked up like every other entry, so
                // TotalReportBean reads through the same generic helpers.
                tables.add(
                    TableConfiguration(
                        "total_report",
                        TotalReportBean::class
                    )
                )
                tables.add(
                    TableConfiguration(
                        "refundable_items",
                        RefundableItem::class
                    )
                )



                // Adding a bean means adding an entry here. Its table only appears when onCreate
                // or onUpgrade runs, so for an existing file the version passed to the base class
                // must change as well.
                return tables

            }
    }
}
