/*
 * Maps between database rows and model objects by reflection. readRow walks the cursor's columns,
 * turns each name into a field name with fieldName, looks the field up with field and converts the
 * cell by the field's type. values goes the other way, reading the fields named by a column list
 * into ContentValues, and replace stores them as insert-or-replace. The many readers are thin
 * wrappers over readRow, and every query opens a cursor on AppDatabaseHelper's database and closes
 * it in a finally block. Print events add EnumCodec decoding and encoding on top of the generic
 * mapping.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.AppDatabaseHelper;
import app.enums.EnumCodec;
import app.model.AppliedDiscount;
import app.model.Business;
import app.model.Cash;
import app.model.Client2;
import app.model.Contact;
import app.model.Counter;
import app.model.Entity;
import app.model.Item2;
import app.model.ItemSet;
import app.model.Location;
import app.model.MealSize;
import app.model.Order;
import app.model.OrderCharge;
import app.model.OrderItem;
import app.model.OrderItemShare;
import app.model.OrderKind;
import app.model.Payment;
import app.model.PaymentMethod;
import app.model.PointRule;
import app.model.Position;
import app.model.PostalAddress;
import app.model.PrintJob;
import app.model.Receipt2;
import app.model.ReceiptLine;
import app.model.Schedule2;
import app.model.Session;
import app.model.Summary;
import app.model.Tax2;
import app.model.Terminal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

/**
 * Rows of the local database to models and back, beside DbSchema. A column fills the public field
 * of the same name in camel case ("created_at" to createdAt; "_id", "is_synced", "is_read_only" and
 * "sync_order_column" to localId, synced, readOnly and revision); the column lists name the
 * columns of each table that a model field takes.
 */
public final class CursorMapper {

    /**
     * These are the bookkeeping columns of the records; every column list below except
     * preferenceColumns begins with them.
     */
    private static final String[] RECORD = {"id", "created_at", "updated_at", "sync_record_last_update", "sync_order_column", "active"};
    /**
     * Added after the RECORD columns for tables whose rows carry sync state and a local row id.
     */
    private static final String[] SYNCED = {"is_synced", "is_read_only", "source", "_id"};

    /**
     * Each list is one table's column set, made of RECORD, optionally SYNCED, then table-specific
     * names; the writers and queries here read and write exactly these columns.
     */
    public static final String[] paymentMethodColumns = columns(RECORD, "name", "type");
    public static final String[] itemVariantColumns = columns(RECORD);
    /**
     * This is the same array object as itemVariantColumns, so the two lists always hold the same
     * names.
     */
    public static final String[] mealSizeColumns = itemVariantColumns;
    public static final String[] venueColumns = columns(RECORD, "city", "postcode", "email");
    public static final String[] tagColumns = columns(RECORD, SYNCED);
    public static final String[] businessColumns = columns(RECORD);
    public static final String[] loyaltyCardColumns = columns(RECORD);
    public static final String[] productColumns = columns(RECORD, "name", "available");
    public static final String[] orderColumns = columns(RECORD, SYNCED, "status", "terminal_short_id");
    public static final String[] orderIngredientColumns = columns(RECORD, SYNCED);
    public static final String[] discountColumns = columns(RECORD, SYNCED, "name", "amount", "paid_at");
    public static final String[] orderTaxColumns = columns(RECORD, "status");
    public static final String[] reservationColumns = columns(RECORD, SYNCED);
    public static final String[] noteColumns = columns(RECORD, SYNCED);
    public static final String[] paymentColumns = columns(RECORD, SYNCED, "status", "amount", "change", "tip_amount");
    public static final String[] tableColumns = columns(RECORD, SYNCED);
    public static final String[] roomColumns = columns(RECORD);
    public static final String[] itemColumns = columns(RECORD);
    public static final String[] orderItemColumns = columns(RECORD, SYNCED, "status", "type", "quantity", "completed_at", "tax_code", "tax_name", "tax_percent", "net_price", "started_at");
    public static final String[] applicationColumns = columns(RECORD);
    public static final String[] cashSessionColumns = columns(RECORD, SYNCED);
    public static final String[] receiptColumns = columns(RECORD, SYNCED);
    public static final String[] deviceColumns = columns(RECORD, SYNCED);
    public static final String[] clientColumns = columns(RECORD, SYNCED, "name", "phone", "email");
    /**
     * Built on the client list, so it starts with the RECORD and SYNCED columns and name, phone
     * and email, followed by the address columns.
     */
    public static final String[] orderClientColumns = columns(clientColumns, "type", "street", "city", "nip", "note");
    /**
     * The only list not built on RECORD; queryPreferences and insertPreferences use exactly these
     * five columns.
     */
    public static final String[] preferenceColumns = {"id", "location", "private_token", "server_url", "email"};
    /**
     * readPrintEvent decodes receipt_status and creator again after the generic read, and
     * insertPrintEvent rewrites those two and type after the generic write.
     */
    public static final String[] printEventColumns = columns(RECORD, SYNCED, "receipt_status", "type", "printer_id", "printer_name",
            "order_id", "order_item_id", "creator", "bundle", "terminal_short_id", "transaction_id");

    private CursorMapper() {
    }

    /**
     * Concatenates base with each extra argument, taking a String as one name and spreading a
     * String[] in order. For example, columns(RECORD, SYNCED, "status") gives the six RECORD
     * names, the four SYNCED names, then status, 11 in all. Any other argument type throws
     * ClassCastException.
     */
    private static String[] columns(String[] base, Object... more) {
        ArrayList<String> list = new ArrayList<>();
        for (String c : base) {
            list.add(c);
        }
        for (Object o : more) {
            if (o instanceof String[]) {
                for (String c : (String[]) o) {
                    list.add(c);
                }
            } else {
                list.add((String) o);
            }
        }
        return list.toArray(new String[0]);
    }

    // Columns to fields
    // -----------------------------------------------------------------------------------------------------------------
    private static String fieldName(String column) {
        switch (column) {
            case "_id":
                return "localId";
            case "is_synced":
                return "synced";
            case "is_read_only":
                return "readOnly";
            case "sync_order_column":
                return "revision";
            default:
                StringBuilder sb = new StringBuilder();
                boolean upper = false;
                // Each underscore is dropped and raises the next character, so "terminal_short_id"
                // becomes terminalShortId. A doubled underscore raises just one letter, and a
                // trailing underscore is lost.
                for (char c : column.toCharArray()) {
                    if (c == '_') {
                        upper = true;
                    } else {
                        sb.append(upper ? Character.toUpperCase(c) : c);
                        upper = false;
                    }
                }
                return sb.toString();
        }
    }

    private static Field field(Class<?> type, String column) {
        try {
            // getField finds public fields only, inherited ones included. Static and final fields
            // are refused so that set is never aimed at them, and returning null instead of
            // throwing lets callers skip columns that have no usable field.
            Field f = type.getField(fieldName(column));
            return Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) ? null : f;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * Every column of the current row that names a field of target is read into it; NULL cells and
     * cells that do not convert to the field's type leave the field as it is.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T> T readRow(Cursor cursor, T target) {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Field f = field(target.getClass(), cursor.getColumnName(i));
            // NULL cells are skipped rather than written, so when a reader is handed an existing
            // target, that target keeps its earlier value for those columns.
            if (f == null || cursor.isNull(i)) {
                continue;
            }
            Class<?> t = f.getType();
            try {
                Object value;
                if (t == String.class) {
                    value = cursor.getString(i);
                } else if (t == int.class || t == Integer.class) {
                    value = cursor.getInt(i);
                } else if (t == long.class || t == Long.class) {
                    value = cursor.getLong(i);
                } else if (t == double.class || t == Double.class) {
                    value = cursor.getDouble(i);
                } else if (t == float.class || t == Float.class) {
                    value = cursor.getFloat(i);
                } else if (t == boolean.class || t == Boolean.class) {
                    // Booleans are stored as integers by values, so any positive cell reads true
                    // and 0 or a negative cell reads false.
                    value = cursor.getInt(i) > 0;
                } else if (t == Date.class) {
                    // Dates are held as epoch milliseconds, matching what values writes with
                    // getTime.
                    value = new Date(cursor.getLong(i));
                } else if (t == UUID.class) {
                    // A malformed UUID or an unknown enum name throws IllegalArgumentException,
                    // which is caught below, so only that one field stays unset and the rest of
                    // the row is still read.
                    value = UUID.fromString(cursor.getString(i));
                } else if (t.isEnum()) {
                    value = Enum.valueOf((Class<Enum>) t, cursor.getString(i));
                } else {
                    // Fields of any other type, such as entity references, are left to the caller;
                    // loadItems, for one, sets the parent link itself.
                    continue;
                }
                // Reflection unboxes as needed, so the boxed value fits both a primitive field and
                // its wrapper type.
                f.set(target, value);
            } catch (IllegalArgumentException | IllegalAccessException e) {
                e.toString();
            }
        }
        return target;
    }

    /** The values of record for the given columns; an entity field gives its id. */
    private static ContentValues values(Object record, String[] columns) {
        ContentValues values = new ContentValues();
        for (String column : columns) {
            Field f = field(record.getClass(), column);
            // A column such as "order_id" with no field orderId falls back to the field order, and
            // that entity's id is written. For example, column printer_id with a field printer
            // stores printer.id as text.
            if (f == null && column.endsWith("_id")) {
                f = field(record.getClass(), column.substring(0, column.length() - 3));
            }
            if (f == null) {
                continue;
            }
            try {
                Object v = f.get(record);
                // A null field is written as SQL NULL rather than left out, so a replace clears
                // that column.
                if (v == null) {
                    values.putNull(column);
                } else if (v instanceof Entity) {
                    UUID id = ((Entity) v).id;
                    values.put(column, id != null ? id.toString() : null);
                } else if (v instanceof Boolean) {
                    // Booleans become 1 or 0, which readRow reads back as true or false.
                    values.put(column, (Boolean) v ? 1 : 0);
                } else if (v instanceof Date) {
                    values.put(column, ((Date) v).getTime());
                } else if (v instanceof Number) {
                    // Numbers are passed as their text, so 12.5 becomes "12.5"; SQLite's column
                    // affinity then decides how the cell is kept.
                    values.put(column, v.toString());
                } else {
                    // Enums are written by name, the form Enum.valueOf in readRow expects, and
                    // other objects, UUID among them, by toString.
                    values.put(column, v instanceof Enum ? ((Enum<?>) v).name() : v.toString());
                }
            } catch (IllegalAccessException e) {
                e.toString();
            }
        }
        return values;
    }

    private static void replace(String table, ContentValues values) throws SQLException {
        try {
            // CONFLICT_REPLACE removes a row that clashes on a unique key and inserts the new one,
            // so the same call both inserts and updates.
            AppDatabaseHelper.getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (android.database.SQLException e) {
            // The unchecked Android exception is rewrapped as the checked java.sql.SQLException
            // that the writers declare.
            throw new SQLException(e);
        }
    }

    // Readers
    // -----------------------------------------------------------------------------------------------------------------
    public static void fillExistingRow(Cursor cursor, PaymentMethod target) {
        // Fills the caller's object in place and returns nothing, so the caller keeps using its
        // own reference.
        readRow(cursor, target);
    }

    public static void readDocument(Cursor cursor, MealSize target) {
        readRow(cursor, target);
    }

    /**
     * Given null, the reader builds a fresh object; otherwise it fills and returns the one passed
     * in, the same rule as populateLoyaltyCard.
     */
    public static MealSize readMealSize(Cursor cursor, MealSize target) {
        return readRow(cursor, target != null ? target : new MealSize());
    }

    public static void populateLocation(Cursor cursor, Location target) {
        readRow(cursor, target);
    }

    public static Counter readDisabledModule(Cursor cursor) {
        return readRow(cursor, new Counter());
    }

    public static void readOrganization(Cursor cursor, Business target) {
        readRow(cursor, target);
    }

    public static PointRule populateLoyaltyCard(Cursor cursor, PointRule target) {
        return readRow(cursor, target != null ? target : new PointRule());
    }

    public static void populateItem(Cursor cursor, Item2 target) {
        readRow(cursor, target);
    }

    public static void populateItemSet(Cursor cursor, ItemSet target) {
        readRow(cursor, target);
    }

    public static void readPrediction(Cursor cursor, Order target) {
        readRow(cursor, target);
    }

    public static void readOrder(Cursor cursor, OrderItem target) {
        readRow(cursor, target);
    }

    /**
     * This overload shares its name with the OrderItem filler but builds a new OrderItemShare from
     * the row.
     */
    public static OrderItemShare readOrder(Cursor cursor) {
        return readRow(cursor, new OrderItemShare());
    }

    /** An order contact; its "type" column names its role. */
    public static PostalAddress readContact(Cursor cursor) {
        PostalAddress contact = readRow(cursor, new PostalAddress());
        // getColumnIndex returns -1 when the query did not select "type", so kind is set only when
        // the column exists and holds a value.
        int type = cursor.getColumnIndex("type");
        if (type >= 0 && !cursor.isNull(type)) {
            contact.kind = OrderKind.valueOf(cursor.getString(type));
        }
        return contact;
    }

    public static Contact readApplication(Cursor cursor) {
        return readRow(cursor, new Contact());
    }

    public static void readExtendedRecord(Cursor cursor, Client2 target) {
        readRow(cursor, target);
    }

    public static AppliedDiscount readDiscount(Cursor cursor) {
        return readRow(cursor, new AppliedDiscount());
    }

    public static Tax2 readTaxRow(Cursor cursor) {
        return readRow(cursor, new Tax2());
    }

    public static OrderCharge readNote(Cursor cursor) {
        return readRow(cursor, new OrderCharge());
    }

    public static Payment readItemRow(Cursor cursor) {
        return readRow(cursor, new Payment());
    }

    public static void bindReservation(Cursor cursor, Schedule2 target) {
        readRow(cursor, target);
    }

    public static void readSimpleRecord(Cursor cursor, Cash target) {
        readRow(cursor, target);
    }

    public static void bindRoom(Cursor cursor, Session target) {
        readRow(cursor, target);
    }

    public static Summary readCashReport(Cursor cursor) {
        return readRow(cursor, new Summary());
    }

    public static ReceiptLine readCashReportEntry(Cursor cursor) {
        return readRow(cursor, new ReceiptLine());
    }

    public static void readDevice(Cursor cursor, Position target) {
        readRow(cursor, target);
    }

    /**
     * The items of the order: with parents null its top-level items; otherwise the sub items of the
     * given parents (keyed by id), each added to its parent's children.
     */
    public static ArrayList<OrderItem> loadItems(Order order, HashMap parents) {
        ArrayList<OrderItem> items = new ArrayList<>();
        // The parent id column is added to the usual list so the parent link can be read below,
        // and ordering by created_at returns items in creation order.
        Cursor cursor = AppDatabaseHelper.getDatabase().query("order_items", columns(orderItemColumns, "order_item_parent_id"),
                "order_id = ?", new String[]{order.id.toString()}, null, null, "created_at ASC");
        try {
            int parentColumn = cursor.getColumnIndex("order_item_parent_id");
            while (cursor.moveToNext()) {
                String parentId = cursor.getString(parentColumn);
                // With parents null, rows that have a parent are dropped and top-level rows become
                // items. With a map, top-level rows and rows whose parent is not in it are
                // dropped. Calling with null, then with those items keyed by id, gives the first
                // level of children, and repeating with the children gives the next level.
                if (parents == null) {
                    if (parentId == null) {
                        items.add(readRow(cursor, new OrderItem()));
                    }
                } else if (parentId != null && parents.containsKey(UUID.fromString(parentId))) {
                    // The map is looked up with UUID keys, so a map keyed by id strings matches
                    // nothing.
                    OrderItem parent = (OrderItem) parents.get(UUID.fromString(parentId));
                    OrderItem child = readRow(cursor, new OrderItem());
                    // Each child gets its parent link and joins the parent's sub items as well as
                    // the returned list, so the tree is built in place while the caller gets the
                    // new level as a flat list.
                    child.parent = parent;
                    parent.getSubItems().add(child);
                    items.add(child);
                }
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            cursor.close();
        }
        return items;
    }

    // Print events
    // -----------------------------------------------------------------------------------------------------------------
    private static PrintJob readPrintEvent(Cursor cursor) {
        // After the generic pass, receipt status and creator are decoded from the names
        // insertPrintEvent stores, using EnumCodec.
        PrintJob event = readRow(cursor, new PrintJob());
        int status = cursor.getColumnIndex("receipt_status");
        if (status >= 0 && !cursor.isNull(status)) {
            event.receiptStatus = EnumCodec.parseReceiptStatus(cursor.getString(status));
        }
        int creator = cursor.getColumnIndex("creator");
        if (creator >= 0 && !cursor.isNull(creator)) {
            event.creator = EnumCodec.parseSource(cursor.getString(creator));
        }
        return event;
    }

    /** The print events matching the selection, in the given order (null for none). */
    public static ArrayList<PrintJob> queryOrderPrintEvents(String selection, String orderBy) {
        // Passes no selection arguments, so any values must be written inline in the selection
        // text.
        return queryOrderPrintEvents(selection, null, orderBy);
    }

    /** The print events of the order made on the terminal. */
    public static ArrayList<PrintJob> queryOrderPrintEvents(UUID orderId, String terminalShortId) {
        // Both values are bound as arguments; orderId must not be null, since toString is called
        // on it.
        return queryOrderPrintEvents("order_id = ? AND terminal_short_id = ?", new String[]{orderId.toString(), terminalShortId}, null);
    }

    private static ArrayList<PrintJob> queryOrderPrintEvents(String selection, String[] args, String orderBy) {
        ArrayList<PrintJob> events = new ArrayList<>();
        Cursor cursor = AppDatabaseHelper.getDatabase().query("order_print_events", printEventColumns, selection, args, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                events.add(readPrintEvent(cursor));
            }
        } finally {
            cursor.close();
        }
        return events;
    }

    public static ArrayList<PrintJob> loadOrderEvents(String selection, String orderBy) {
        return queryOrderPrintEvents(selection, orderBy);
    }

    /** Stores the event, replacing the row with its id; statuses and creator are stored by name. */
    public static void insertPrintEvent(PrintJob event) throws SQLException {
        ContentValues values = values(event, printEventColumns);
        // A status or creator of 0 is stored as NULL. Other values are turned into names by
        // EnumCodec, replacing what the generic values pass put in these cells.
        values.put("receipt_status", event.receiptStatus != 0 ? EnumCodec.receiptStatusToStringOrNull(event.receiptStatus) : null);
        values.put("creator", event.creator != 0 ? EnumCodec.getSourceName(event.creator) : null);
        // type is stored by its enum name, or as NULL when unset.
        values.put("type", event.type != null ? event.type.name() : null);
        replace("order_print_events", values);
    }

    /** Stores the print events in one transaction; an event that fails to store is skipped. */
    public static void insertPrintEvents(Context context, Collection<?> events) {
        SQLiteDatabase db = AppDatabaseHelper.getDatabase();
        // All inserts share one transaction, and an event whose insert throws SQLException is
        // passed over while the rest still commit. Each element must be a PrintJob, or a
        // ClassCastException escapes the loop.
        db.beginTransaction();
        try {
            for (Object event : events) {
                try {
                    insertPrintEvent((PrintJob) event);
                } catch (SQLException e) {
                    e.toString();
                }
            }
            // Success is marked only after the loop, so any runtime exception inside it makes
            // endTransaction roll back every insert of this call.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // Other writers and queries
    // -----------------------------------------------------------------------------------------------------------------
    public static void insertDevice(Position device) throws SQLException {
        replace("devices", values(device, deviceColumns));
    }

    public static void insertNote(OrderCharge note) throws SQLException {
        replace("notes", values(note, noteColumns));
    }

    public static void insertPreferences(Terminal terminal) throws SQLException {
        replace("preferences", values(terminal, preferenceColumns));
    }

    /** Stores when the printer was last seen and that its row awaits syncing. */
    public static void update(Receipt2 printer) throws SQLException {
        // Only the three columns set here change, and the printer row's other columns keep their
        // values, unlike the replace writers, which rewrite the whole row.
        ContentValues values = new ContentValues();
        values.put("last_time_seen_at", printer.lastSeenAt != null ? printer.lastSeenAt.getTime() : null);
        // A missing modification time is replaced by the current time, so updated_at always gets a
        // value, while last_time_seen_at may become NULL.
        values.put("updated_at", printer.modifiedAt != null ? printer.modifiedAt.getTime() : System.currentTimeMillis());
        values.put("is_synced", printer.synced ? 1 : 0);
        try {
            // The row is matched by the text of id; when no row matches, nothing is written and no
            // error is raised.
            AppDatabaseHelper.getDatabase().update("printers", values, "id = ?", new String[]{printer.id.toString()});
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    public static ArrayList<Terminal> queryPreferences() {
        ArrayList<Terminal> terminals = new ArrayList<>();
        Cursor cursor = AppDatabaseHelper.getDatabase().query("preferences", preferenceColumns, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                terminals.add(readRow(cursor, new Terminal()));
            }
        } finally {
            cursor.close();
        }
        return terminals;
    }

    /**
     * The selection takes no arguments, so values must be written into it, and a null selection
     * returns every device row.
     */
    public static ArrayList<Position> queryDevices(String selection) {
        ArrayList<Position> devices = new ArrayList<>();
        Cursor cursor = AppDatabaseHelper.getDatabase().query("devices", deviceColumns, selection, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // The row overwrites the fields it has cells for, and the constructor's nulls and
                // 0 remain wherever the row has no matching column or a NULL cell.
                Position device = new Position(null, null, 0, null, null);
                devices.add(readRow(cursor, device));
            }
        } finally {
            cursor.close();
        }
        return devices;
    }
}
