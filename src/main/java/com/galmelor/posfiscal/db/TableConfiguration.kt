/*
 * Links one database table to its bean class. Reflection over the bean's stored properties yields
 * the qualified column list for queries and the SQL column types for table creation. createBean
 * turns a cursor row into a bean by dispatching on the table name. getColumnValueMap flattens a
 * bean into values SQLite can store: dates become epoch milliseconds, booleans become 1 or 0, and
 * JSON becomes text, which matches the INTEGER and TEXT types chosen for those columns. A property
 * whose type appears in neither type list is silently left out of both the selected and the
 * created columns.
 */
package com.galmelor.posfiscal.db

import android.text.Layout
import app.model.ReceiptSize
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.db.beans.base.ConnectedDevice
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.db.beans.base.PaymentTerminal
import com.galmelor.posfiscal.db.beans.base.Printer
import com.galmelor.posfiscal.db.beans.base.PrinterProtocol
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.db.beans.base.Tax
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.base.UserRole
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptDiscount
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptItem
import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceiptTax
import com.galmelor.posfiscal.db.beans.config.AppConfig
import com.galmelor.posfiscal.db.beans.config.AppStatus
import com.galmelor.posfiscal.db.beans.config.CertificateSettings
import com.galmelor.posfiscal.db.beans.config.Currency
import com.galmelor.posfiscal.db.beans.config.FiscalConfig
import com.galmelor.posfiscal.db.beans.config.FormStatus
import com.galmelor.posfiscal.db.beans.config.JPKSettings
import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.beans.config.Preferences
import com.galmelor.posfiscal.db.beans.config.PreferencesKey
import com.galmelor.posfiscal.db.beans.config.ServerCertificateSettings
import com.galmelor.posfiscal.db.beans.config.SharedKey
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.db.beans.config.TimeRegistry
import com.galmelor.posfiscal.db.beans.draft.Client
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.db.beans.draft.DraftDiscount
import com.galmelor.posfiscal.db.beans.draft.DraftItem
import com.galmelor.posfiscal.db.beans.draft.DraftPayment
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEventType
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintType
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
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import com.galmelor.posfiscal.db.beans.reports.RefundableItem
import com.galmelor.posfiscal.db.beans.reports.TotalReportBean
import com.galmelor.posfiscal.models.terminal.PaymentTerminalProtocol
import com.galmelor.posfiscal.server.helpers.ReceiptProductType
import com.galmelor.posfiscal.utils.crk.ShipmentType
import net.sqlcipher.Cursor
import org.json.JSONArray
import org.json.JSONObject
import printing.FontSize
import java.util.Date
import java.util.UUID
import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField

/**
 * As a data class, equality and hashing use only tableName and bean, not the debug flag or the
 * derived column lists. The two constructor values are independent: columns come from bean, but
 * rows are built by the factory chosen by tableName. Pairing a table name with a different class
 * gives column lists that don't match the beans returned.
 */
data class TableConfiguration(val tableName: String, val bean: KClass<*>) {

    /**
     * Only the init block reads this flag. Property initializers and init blocks run in
     * declaration order, so it already holds false when init checks it.
     */
    private var debug = false

    /**
     * Picks the factory by exact, case-sensitive table name and hands it the cursor as the caller
     * positioned it. Any name not listed, including a bean's table name with a typo, fails with
     * IllegalArgumentException at read time rather than at construction.
     */
    private fun createAbstractBean(cursor: Cursor): AbstractBean {
        return when (tableName) {
            "subjects" -> Subject.createFromCursor(cursor)
            "draft_payments" -> DraftPayment.createFromCursor(cursor)
            "drafts" -> Draft.createFromCursor(cursor)
            "receipts" -> Receipt.createFromCursor(cursor)
            "receipt_payments" -> ReceiptPayment.createFromCursor(cursor)
            "printers" -> Printer.createFromCursor(cursor)
            "fiscal_configs" -> FiscalConfig.createFromCursor(cursor)
            "jpk_settings" -> JPKSettings.createFromCursor(cursor)
            "fiscal_non_fiscal_printout_items" -> MibeNixPrintoutItem.createFromCursor(cursor)
            "time_registry" -> TimeRegistry.createFromCursor(cursor)
            "fiscal_events" -> FiscalEvent.createFromCursor(cursor)
            "product_change" -> ProductChangeEvent.createFromCursor(cursor)
            "users" -> User.createFromCursor(cursor)
            "taxes" -> Tax.createFromCursor(cursor)
            "items" -> Item.createFromCursor(cursor)
            "canceled_receipts" -> CanceledReceipt.createFromCursor(cursor)
            "canceled_receipt_items" -> CanceledReceiptItem.createFromCursor(cursor)
            "canceled_receipt_taxes" -> CanceledReceiptTax.createFromCursor(cursor)
            "shared_keys" -> SharedKey.createFromCursor(cursor)
            "app_configs" -> AppConfig.createFromCursor(cursor)
            "certificate_settings" -> CertificateSettings.createFromCursor(cursor)
            "fiscalization_reports" -> FiscalizationReport.createFromCursor(cursor)
            "daily_reports" -> DailyReport.createFromCursor(cursor)
            "refunded_receipt_items" -> RefundedReceiptItem.createFromCursor(cursor)
            "receipt_taxes" -> ReceiptTax.createFromCursor(cursor)
            "receipt_discounts" -> ReceiptDiscount.createFromCursor(cursor)
            "total_report" -> TotalReportBean.createFromCursor(cursor)
            "receipt_items" -> ReceiptItem.createFromCursor(cursor)
            "draft_items" -> DraftItem.createFromCursor(cursor)
            "clients" -> Client.createFromCursor(cursor)
            "draft_discounts" -> DraftDiscount.createFromCursor(cursor)
            "jws_data" -> JWSData.createFromCursor(cursor)
            "payment_terminals" -> PaymentTerminal.createFromCursor(cursor)
            "refundable_items" -> RefundableItem.createFromCursor(cursor)
            "connected_devices" -> ConnectedDevice.createFromCursor(cursor)
            "fiscal_daily_reports" -> FiscalDailyReport.createFromCursor(cursor)
            "preferences" -> Preferences.createFromCursor(cursor)
            "fiscal_non_fiscal_printouts" -> MibeNixPrintout.createFromCursor(cursor)
            "server_certificate_settings" -> ServerCertificateSettings.createFromCursor(cursor)
            "canceled_receipt_discounts" -> CanceledReceiptDiscount.createFromCursor(cursor)
            else -> throw IllegalArgumentException("Table $tableName not supported yet")
        }
    }

    /**
     * Kept static so a column list can be built from any property collection and table name
     * without creating a configuration.
     */
    companion object {

        /**
         * Each property whose type is in the list below yields "table.property". For example, a
         * UUID property id on "receipts" gives "receipts.id", which stays unambiguous in joins.
         * Output order follows the input collection. A type added to the beans must also be added
         * here and in columnToCreateTable, or its column silently disappears from both.
         */
        fun getColumnToSelect(memberProperties: Collection<KProperty1<*, *>>, tableName: String): Array<String> {
            val columns = ArrayList<String>()
            for (member in memberProperties) {
                // The classifier ignores nullability, so String? matches String::class. A type
                // parameter yields a KTypeParameter, which matches no branch.
                val classifier = member.returnType.classifier
                when (classifier) {
                    UUID::class -> columns.add(tableName + "." + member.name)
                    Date::class -> columns.add(tableName + "." + member.name)
                    Double::class -> columns.add(tableName + "." + member.name)
                    Float::class -> columns.add(tableName + "." + member.name)
                    String::class -> columns.add(tableName + "." + member.name)
                    Long::class -> columns.add(tableName + "." + member.name)
                    Short::class -> columns.add(tableName + "." + member.name)
                    Int::class -> columns.add(tableName + "." + member.name)
                    Boolean::class -> columns.add(tableName + "." + member.name)
                    JSONObject::class -> columns.add(tableName + "." + member.name)
                    JSONArray::class -> columns.add(tableName + "." + member.name)
                    PaymentType::class -> columns.add(tableName + "." + member.name)
                    Status::class -> columns.add(tableName + "." + member.name)
                    ProductType::class -> columns.add(tableName + "." + member.name)
                    DiscountType::class -> columns.add(tableName + "." + member.name)
                    FiscalEventType::class -> columns.add(tableName + "." + member.name)
                    AppStatus::class -> columns.add(tableName + "." + member.name)
                    PrinterProtocol::class -> columns.add(tableName + "." + member.name)
                    FormStatus::class -> columns.add(tableName + "." + member.name)
                    ReceiptSize::class -> columns.add(tableName + "." + member.name)
                    PaymentTerminalProtocol::class -> columns.add(tableName + "." + member.name)
                    PreferencesKey::class -> columns.add(tableName + "." + member.name)
                    Currency::class -> columns.add(tableName + "." + member.name)
                    ProductChangeEventType::class -> columns.add(tableName + "." + member.name)
                    UserRole::class -> columns.add(tableName + "." + member.name)
                    Layout.Alignment::class -> columns.add(tableName + "." + member.name)
                    FontSize::class -> columns.add(tableName + "." + member.name)
                    ReceiptProductType::class -> columns.add(tableName + "." + member.name)
                    MibeNixPrintType::class -> columns.add(tableName + "." + member.name)
                    ShipmentType::class -> columns.add(tableName + "." + member.name)
                }
            }

            // Returns an empty array when no property has a listed type.
            return columns.toTypedArray()

        }
    }

    /**
     * Sorted by property name so the selected column order is stable across runs and does not
     * depend on reflection order. Only stored properties (with a backing field) are columns;
     * computed ones such as Receipt.price are not.
     */
    private val storedProperties = bean.memberProperties.filter { it.javaField != null }

    /**
     * Computed once during construction, after storedProperties, which it depends on and which is
     * declared above it. Sorting makes cursor column order alphabetical: properties name, id,
     * amount on table t select t.amount, t.id, t.name.
     */
    val columnToSelect: Array<String> = getColumnToSelect(
        storedProperties.sortedBy { it.name },
        tableName)

    /**
     * Runs after columnToSelect is assigned and passes the same sorted order it uses.
     */
    init {
        if (debug) createSQL(storedProperties.sortedBy { it.name }, tableName)
    }

    /**
     * Rebuilt on every access into a new HashMap, so callers may change it freely. Its iteration
     * order is unspecified, unlike the sorted columnToSelect. Nullability is honored only for
     * String, JSONObject and JSONArray. Every other listed type is NOT NULL even when the property
     * is nullable; a Date? property still gets INTEGER NOT NULL.
     */
    val columnToCreateTable: MutableMap<String, String> get() {
        val columns = HashMap<String, String>()
        for (member in storedProperties) {
            when (member.returnType.classifier) {
                // Only a UUID property named exactly "id" becomes the primary key. A UUID such as
                // receiptId gets plain TEXT NOT NULL.
                UUID::class -> if ("id" == member.name) {
                    columns[member.name] = "TEXT PRIMARY KEY NOT NULL"
                } else {
                    columns[member.name] = "TEXT NOT NULL"
                }
                // Matches getColumnValueMap, which writes Date.time, the epoch milliseconds, into
                // this column.
                Date::class -> columns[member.name] = "INTEGER NOT NULL"
                Double::class -> columns[member.name] = "REAL NOT NULL"
                Float::class -> columns[member.name] = "REAL NOT NULL"
                String::class -> if (member.returnType.isMarkedNullable) {
                    columns[member.name] = "TEXT"
                } else {
                    columns[member.name] = "TEXT NOT NULL"
                }
                Long::class -> columns[member.name] = "INTEGER NOT NULL"
                Short::class -> columns[member.name] = "INTEGER NOT NULL"
                Int::class -> columns[member.name] = "INTEGER NOT NULL"
                // Matches getColumnValueMap, which writes true as 1 and false as 0.
                Boolean::class -> columns[member.name] = "INTEGER NOT NULL"
                // Stored as the JSON text produced by toString in getColumnValueMap.
                JSONObject::class -> if (member.returnType.isMarkedNullable) {
                    columns[member.name] = "TEXT"
                } else {
                    columns[member.name] = "TEXT NOT NULL"
                }
                JSONArray::class -> if (member.returnType.isMarkedNullable) {
                    columns[member.name] = "TEXT"
                } else {
                    columns[member.name] = "TEXT NOT NULL"
                }
                // These types are stored as TEXT. getColumnValueMap passes their values through
                // unchanged, so whatever getObjectMap holds for them is what gets written.
                PaymentType::class -> columns[member.name] = "TEXT NOT NULL"
                AppStatus::class -> columns[member.name] = "TEXT NOT NULL"
                Status::class -> columns[member.name] = "TEXT NOT NULL"
                ProductType::class -> columns[member.name] = "TEXT NOT NULL"
                FiscalEventType::class -> columns[member.name] = "TEXT NOT NULL"
                FormStatus::class -> columns[member.name] = "TEXT NOT NULL"
                PrinterProtocol::class -> columns[member.name] = "TEXT NOT NULL"
                ReceiptSize::class -> columns[member.name] = "TEXT NOT NULL"
                PaymentTerminalProtocol::class -> columns[member.name] = "TEXT NOT NULL"
                PreferencesKey::class -> columns[member.name] = "TEXT NOT NULL"
                Currency::class -> columns[member.name] = "TEXT NOT NULL"
                ProductChangeEventType::class -> columns[member.name] = "TEXT NOT NULL"
                UserRole::class -> columns[member.name] = "TEXT NOT NULL"
                DiscountType::class -> columns[member.name] = "TEXT NOT NULL"
                Layout.Alignment::class -> columns[member.name] = "TEXT NOT NULL"
                FontSize::class -> columns[member.name] = "TEXT NOT NULL"
                ReceiptProductType::class -> columns[member.name] = "TEXT NOT NULL"
                MibeNixPrintType::class -> columns[member.name] = "TEXT NOT NULL"
                ShipmentType::class -> columns[member.name] = "TEXT NOT NULL"
            }
        }
        // Keys are bare property names here, while columnToSelect prefixes them with the table
        // name.
        return columns
    }

    /**
     * Public entry point for row-to-bean conversion. It adds nothing to the table-name dispatch.
     */
    fun createBean(cursor: Cursor): AbstractBean {
        return this.createAbstractBean(cursor)
    }

    /**
     * Converts each entry of the bean's object map under the same key, stopping at the first type
     * that matches. For example, a Date of 1000 ms becomes 1000L, true becomes 1, and a JSONObject
     * holding a=1 becomes the string {"a":1}. Numbers, UUIDs, other types and nulls are copied as
     * they are. A null value fails every is check and reaches the final assignment as null. Keys
     * are whatever getObjectMap uses, unqualified by table name.
     */
    fun getColumnValueMap(abstractBean: AbstractBean): Map<String, Any?> {
        val map = HashMap<String, Any?>()
        for ((key, value) in abstractBean.getObjectMap()) {
            if (value is Date) {
                map[key] = value.time
                continue
            }
            // Strings are copied unchanged. Because of the continue, they skip the checks that
            // follow.
            if (value is String) {
                map[key] = value
                continue
            }
            if (value is Boolean) {
                map[key] = if (value) 1 else 0
                continue
            }
            // JSON objects and arrays are stored as their string form, matching the TEXT columns
            // chosen for them.
            if (value is JSONObject) {
                if (value != null) {
                    map[key] = value.toString()
                } else {
                    map[key] = null
                }
                continue
            }
            if (value is JSONArray) {
                if (value != null) {
                    map[key] = value.toString()
                } else {
                    map[key] = null
                }
                continue
            }
            // The fallback for every type not converted above, and for null values.
            map[key] = value
        }

        // A new map separate from the bean's object map, so changing it does not touch the bean.
        return map
    }

    // Debug pass over the properties; only their names are read, nothing is produced.
    private fun createSQL(members: Collection<KProperty1<*, *>>, tableName: String) {
        for (member in members) {
            // Switches over the same set of types as the two column builders. Types outside that
            // set fall through with no effect.
            when (member.returnType.classifier) {
                UUID::class -> member.name
                Date::class -> member.name
                Double::class -> member.name
                Float::class -> member.name
                String::class -> if (member.returnType.isMarkedNullable) {
                    member.name
                } else {
                    member.name
                }
                Long::class -> member.name
                Short::class -> member.name
                Int::class -> member.name
                Boolean::class -> member.name
                JSONObject::class -> member.name
                JSONArray::class -> member.name
                Layout.Alignment::class -> member.name
                PaymentType::class -> member.name
                Status::class -> member.name
                ProductType::class -> member.name
                FiscalEventType::class -> member.name
                AppStatus::class -> member.name
                FormStatus::class -> member.name
                DiscountType::class -> member.name
                PrinterProtocol::class -> member.name
                ReceiptSize::class -> member.name
                PaymentTerminalProtocol::class -> member.name
                PreferencesKey::class -> member.name
                Currency::class -> member.name
                ProductChangeEventType::class -> member.name
                UserRole::class -> member.name
                FontSize::class -> member.name
                ReceiptProductType::class -> member.name
                MibeNixPrintType::class -> member.name
                ShipmentType::class -> member.name
            }
        }
    }
}
