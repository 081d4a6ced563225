/*
 * Maps this app's local SQLite tables to model objects and back. Fixed column-name arrays list, in
 * cursor order, the columns each row reader expects, and the readers copy one row into a Tax2,
 * Discount, User2 or Team by position. createTables builds the tables and then their indexes
 * through ViewUtils.execAllSql, and dropTables removes the same tables again, so a full rebuild is
 * dropTables followed by createTables. findTax and findUser query the database from
 * AppDatabaseHelper.getDatabase() with the matching column array and pass the first row to the
 * matching reader, and readRole may call findUser for a role's leader. insertFiscalReport goes the
 * other way, turning a Visit into one INSERT OR REPLACE on fiscal_reports.
 */
package app.storage;

import app.enums.EnumCodec;
import app.descriptors.ViewUtils;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import app.db.AppDatabaseHelper;
import app.db.SqlValuesBuilder;
import app.model.Discount;
import app.model.Tax2;
import app.model.Team;
import app.model.User2;
import app.model.Visit;
import app.model.TextUtil;

import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Declared abstract and holding only static members, so it cannot be instantiated directly;
 * callers use the static arrays and methods on the class itself.
 */
public abstract class DbSchema {

    // ------------------------------------------------------------------ //
    // Column name arrays
    // ------------------------------------------------------------------ //

    public static final String[] taxColumns = {
            "name", "code", "rate", "status",
            "id", "_id", "created_at", "updated_at",
            "sync_record_last_update", "sync_order_column", "active"
    };

    /**
     * The order must match the positions readPermission reads: action at 0, role_name at 1,
     * subject at 2, always_confirm at 3, then the shared block id through active at 4 to 10. The
     * same eleven names, in the same order, are the columns of the terminal_permissions table
     * built in createTables.
     */
    public static final String[] permissionColumns = {
            "action", "role_name", "subject", "always_confirm",
            "id", "_id", "created_at", "updated_at",
            "sync_record_last_update", "sync_order_column", "active"
    };

    /**
     * Twenty-one names that readRole reads at indices 0 to 20. The role's own fields run up to
     * default_module at 10, the shared block id through active sits at 11 to 17, and is_synced,
     * is_read_only and source sit at 18 to 20. Inserting or moving an entry shifts every later
     * index that readRole uses.
     */
    public static final String[] roleColumns = {
            "role_name", "barcode", "position", "hide_on_terminal",
            "user_id", "terminal_short_ids", "all_terminals_available", "available_terminals",
            "default_work_type", "default_stock_id", "default_module",
            "id", "_id", "created_at", "updated_at",
            "sync_record_last_update", "sync_order_column", "active",
            "is_synced", "is_read_only", "source"
    };

    /**
     * Eighteen names that findUser passes to its query and readUser reads by position. name
     * through phone sit at 0 to 7, id at 8, _id at 9, the three timestamps at 10 to 12,
     * sync_order_column at 13, active at 14, and is_synced, is_read_only and source at 15 to 17.
     */
    public static final String[] userColumns = {
            "name", "surname", "email", "unlock_pattern", "unlock_type",
            "avatar_medium_path", "avatar_big_path", "phone",
            "id", "_id", "created_at", "updated_at",
            "sync_record_last_update", "sync_order_column", "active",
            "is_synced", "is_read_only", "source"
    };

    // ------------------------------------------------------------------ //
    // Row readers  (cursor → model)
    // ------------------------------------------------------------------ //

    public static Tax2 readTax(Cursor cursor) {
        // Expects a cursor already positioned on a row whose columns follow taxColumns: name 0,
        // code 1, rate 2, status 3, id 4, _id 5, created_at 6, updated_at 7,
        // sync_record_last_update 8, sync_order_column 9, active 10. The reader never moves or
        // closes the cursor, so the caller picks the row first, as findTax does with moveToFirst,
        // and closes the cursor afterwards.
        Tax2 result = new Tax2();
        cursor.getString(0); // name – read but not stored
        // SQLite cursors return null from getString for a NULL column, so a missing code reaches
        // the model as null without a separate isNull test.
        result.code    = cursor.getString(1);
        // Numeric columns are tested with isNull first so that a NULL rate becomes a null Double
        // rather than a number. A stored 23.0 comes back as 23.0.
        result.rate  = !cursor.isNull(2) ? cursor.getDouble(2) : null;
        // status is stored as text and turned into an int code by EnumCodec.parseStatus, while a
        // NULL column gives 0. getString is called twice, once for the test and once for the
        // parse, and both calls see the same value because the cursor does not move between them.
        result.status = cursor.getString(3) != null
                ? EnumCodec.parseStatus(cursor.getString(3))
                : 0;
        // id holds the UUID in text form, the same text that findTax writes into its WHERE clause.
        // Text that is not a valid UUID makes UUID.fromString throw IllegalArgumentException, so
        // readTax returns nothing for that row. findTax catches this and returns null.
        UUID dbId = cursor.getString(4) != null ? UUID.fromString(cursor.getString(4)) : null;
        result.id  = dbId;
        // _id is the local number, kept apart from the UUID id; a NULL here stays null.
        result.localId   = !cursor.isNull(5) ? cursor.getLong(5) : null;
        // Time columns hold milliseconds since the epoch, the unit that new Date(long) takes and
        // that insertFiscalReport writes with getTime(). A stored 0 becomes the epoch itself, and
        // NULL stays null. created_at is set through setCreatedAt, while updatedAt is assigned as
        // a plain field.
        result.setCreatedAt(!cursor.isNull(6) ? new Date(cursor.getLong(6)) : null);
        result.updatedAt = !cursor.isNull(7) ? new Date(cursor.getLong(7)) : null;
        result.syncRecordLastUpdate = !cursor.isNull(8) ? new Date(cursor.getLong(8)) : null;
        // sync_order_column supplies the revision through setRevisionValue. insertFiscalReport
        // writes it back from getRevision(), so the value round-trips through this column.
        result.setRevisionValue(!cursor.isNull(9) ? cursor.getLong(9) : null);
        // active is read as an integer: any value above zero is true, so 1 and 2 give true, 0 and
        // negative values give false, and NULL gives null.
        result.active          = !cursor.isNull(10) ? cursor.getInt(10) > 0 : null;
        return result;
    }

    /**
     * Reads a row laid out as permissionColumns into a Discount. Like the other readers, it reads
     * by position, does not move the cursor and leaves the cursor open for the caller to close.
     */
    public static Discount readPermission(Cursor cursor) {
        Discount result = new Discount();

        cursor.getString(0); // action
        if (cursor.getString(1) != null) {
            EnumCodec.parseRoleName(cursor.getString(1));
        }
        cursor.getString(2); // subject

        // always_confirm at index 3 follows the same integer rule as active: 1 gives true, 0 gives
        // false, and NULL gives null.
        result.alwaysConfirm = !cursor.isNull(3) ? cursor.getInt(3) > 0 : null;

        // The shared block starts here at index 4, the same seven columns that readTax reads at 4
        // to 10, with the same null handling and UUID parsing.
        UUID dbId = cursor.getString(4) != null ? UUID.fromString(cursor.getString(4)) : null;
        result.id    = dbId;
        result.localId     = !cursor.isNull(5) ? cursor.getLong(5) : null;
        result.setCreatedAt(!cursor.isNull(6) ? new Date(cursor.getLong(6)) : null);
        result.updatedAt   = !cursor.isNull(7) ? new Date(cursor.getLong(7)) : null;
        result.syncRecordLastUpdate   = !cursor.isNull(8) ? new Date(cursor.getLong(8)) : null;
        result.setRevisionValue(!cursor.isNull(9)  ? cursor.getLong(9)  : null);
        result.active             = !cursor.isNull(10) ? cursor.getInt(10) > 0 : null;
        return result;
    }

    /**
     * Fills existing when one is given, and otherwise a new User2. Fields this method does not
     * assign keep whatever existing already held. firstName, lastName and email are always overwritten,
     * even with null.
     */
    public static User2 readUser(Cursor cursor, User2 existing) {
        // Passing an existing User2 lets a caller refresh an object it already holds, and the
        // returned reference is then that same object. findUser passes null, so each of its calls
        // gets a new User2.
        User2 result = (existing != null) ? existing : new User2();

        // name, surname and email sit at 0, 1 and 2 of userColumns and map to firstName, lastName
        // and email.
        result.firstName = cursor.getString(0);
        result.lastName  = cursor.getString(1);
        result.email = cursor.getString(2);

        cursor.getString(3); // unlock_pattern – unused

        // unlock_type is checked against the two accepted texts, pin and pattern, and the
        // comparison is case-sensitive. pattern passes, while PIN throws IllegalArgumentException
        // and stops the whole read. A NULL column skips the check entirely.
        if (cursor.getString(4) != null) {
            String enumValue = cursor.getString(4);
            if (enumValue == null) throw new NullPointerException("Name is null");
            if (!enumValue.equals("pin") && !enumValue.equals("pattern"))
                throw new IllegalArgumentException(
                        "No enum constant com.galmelor.poslib.enums.UnlockType." + enumValue);
        }

        cursor.getString(5); // avatar_medium_path – unused
        cursor.getString(6); // avatar_big_path   – unused
        cursor.getString(7); // phone             – unused

        // The shared block starts at index 8 here because eight user fields come first. id, _id,
        // the timestamps, the revision and active follow at 8 to 14, under the same rules as in
        // readTax.
        UUID dbId = cursor.getString(8) != null ? UUID.fromString(cursor.getString(8)) : null;
        result.id    = dbId;
        result.localId     = !cursor.isNull(9) ? cursor.getLong(9) : null;
        result.setCreatedAt(!cursor.isNull(10) ? new Date(cursor.getLong(10)) : null);
        result.updatedAt   = !cursor.isNull(11) ? new Date(cursor.getLong(11)) : null;
        result.syncRecordLastUpdate   = !cursor.isNull(12) ? new Date(cursor.getLong(12)) : null;
        result.setRevisionValue(!cursor.isNull(13) ? cursor.getLong(13) : null);
        result.active             = !cursor.isNull(14) ? cursor.getInt(14) > 0 : null;
        // is_synced and is_read_only, at 15 and 16, use the same test as active: above zero is
        // true and NULL stays null.
        result.synced                = !cursor.isNull(15) ? cursor.getInt(15) > 0 : null;
        result.readOnly         = !cursor.isNull(16) ? cursor.getInt(16) > 0 : null;
        // The source text is decoded into an int code by EnumCodec.parseSource, with 0 for NULL.
        // insertFiscalReport treats 0 as no source, and EnumCodec.getSourceName performs the
        // reverse conversion.
        result.source = cursor.getString(17) != null
                ? EnumCodec.parseSource(cursor.getString(17))
                : 0;
        return result;
    }

    /**
     * Reads a row laid out as roleColumns into a Team. loadUser decides how the leader is filled.
     * true runs findUser, a second query on the database while this cursor is still open, and
     * yields a fully read User2. false builds a User2 that carries only the UUID, which avoids one
     * extra query per row.
     */
    public static Team readRole(Cursor cursor, boolean loadUser) {
        Team result = new Team();
        // A LinkedHashSet keeps the terminal ids in the order the JSON lists them and drops
        // repeats, so ["T1","T2","T1"] gives T1, T2. The set is created before any column is read,
        // so it is an empty set rather than null when the column is NULL or holds invalid JSON.
        result.terminalShortIds = new LinkedHashSet<>();

        // role_name becomes the team's name as plain text, with no enum check.
        result.name        = cursor.getString(0);  // role_name
        cursor.getString(1); // barcode – unused

        if (!cursor.isNull(2)) cursor.getInt(2); // position

        Boolean hideOnTerminal = null;
        if (!cursor.isNull(3)) hideOnTerminal = cursor.getInt(3) > 0;
        hideOnTerminal.getClass(); // throws when the column is null

        // user (relation lookup)
        if (cursor.getString(4) != null) {
            // user_id becomes the leader. With loadUser true, findUser returns null when no users
            // row has that UUID or when anything inside it fails, so the team ends up with no
            // leader even though the column is set. Text that is not a UUID throws right here,
            // before findUser runs.
            result.leader = loadUser
                    ? findUser(UUID.fromString(cursor.getString(4)))
                    : new User2(UUID.fromString(cursor.getString(4)));
        } else {
            result.leader = null;
        }

        // terminal_short_ids JSON array
        String jsonRaw = cursor.getString(5);
        try {
            // A NULL column is treated as an empty JSON array, so the loop below runs zero times
            // and the set stays empty.
            if (jsonRaw == null) jsonRaw = "[]";
            // The whole text is parsed before the loop starts, so invalid JSON fails here and no
            // element is added to the set.
            JSONArray array = new JSONArray(jsonRaw);
            for (int i = 0; i < array.length(); i++) {
                // Each element is cast to String. A JSON string element passes, but a number such
                // as 5 comes back from get as a numeric object and the cast throws
                // ClassCastException. The JSONException handler below does not catch that
                // exception, so it leaves readRole.
                result.terminalShortIds.add((String) array.get(i));
            }
        } catch (JSONException e) {
            // With invalid JSON, the handler lets the read continue and the team keeps an empty
            // terminal set.
            e.toString();
        }

        Boolean allTerminals = null;
        if (!cursor.isNull(6)) allTerminals = cursor.getInt(6) > 0;
        allTerminals.getClass(); // throws when the column is null

        cursor.getString(7); // available_terminals – unused

        // default_work_type accepts only cashier or work, compared case-sensitively. Any other
        // text throws IllegalArgumentException, and NULL skips the check.
        if (cursor.getString(8) != null) {
            String enumValue = cursor.getString(8);
            if (enumValue == null) throw new NullPointerException("Name is null");
            if (!enumValue.equals("cashier") && !enumValue.equals("work"))
                throw new IllegalArgumentException(
                        "No enum constant com.galmelor.poslib.enums.DefaultWorkType." + enumValue);
        }
        // default_stock_id must be UUID text when present. Otherwise UUID.fromString throws
        // IllegalArgumentException and the row cannot be read.
        if (cursor.getString(9) != null) UUID.fromString(cursor.getString(9)); // default_stock_id

        // default_module must be one of the twelve lower-case names listed below. Any other text,
        // including the same name in a different case, throws IllegalArgumentException, so a
        // module name that appears in stored data must also be listed here before such rows can be
        // read.
        if (cursor.getString(10) != null) {
            String enumValue = cursor.getString(10);
            if (enumValue == null) throw new NullPointerException("Name is null");
            if (!enumValue.equals("terminal")   && !enumValue.equals("kitchen")
                    && !enumValue.equals("booking") && !enumValue.equals("delivery_settlement")
                    && !enumValue.equals("emenu")   && !enumValue.equals("pickup")
                    && !enumValue.equals("presentation") && !enumValue.equals("terminal_mini")
                    && !enumValue.equals("cfd")     && !enumValue.equals("vanseller")
                    && !enumValue.equals("poskiosk") && !enumValue.equals("postable"))
                throw new IllegalArgumentException(
                        "No enum constant com.galmelor.poslib.enums.Module." + enumValue);
        }

        // The shared block starts at 11 because eleven role fields come first. The same id,
        // timestamp, revision and active rules apply as in readTax.
        UUID dbId = cursor.getString(11) != null ? UUID.fromString(cursor.getString(11)) : null;
        result.id    = dbId;
        result.localId     = !cursor.isNull(12) ? cursor.getLong(12) : null;
        result.setCreatedAt(!cursor.isNull(13) ? new Date(cursor.getLong(13)) : null);
        result.updatedAt   = !cursor.isNull(14) ? new Date(cursor.getLong(14)) : null;
        result.syncRecordLastUpdate   = !cursor.isNull(15) ? new Date(cursor.getLong(15)) : null;
        result.setRevisionValue(!cursor.isNull(16) ? cursor.getLong(16) : null);
        result.active             = !cursor.isNull(17) ? cursor.getInt(17) > 0 : null;
        // is_synced, is_read_only and source at 18 to 20 follow readUser's rules: above zero is
        // true, NULL is null, and a NULL source becomes 0.
        result.synced                = !cursor.isNull(18) ? cursor.getInt(18) > 0 : null;
        result.readOnly         = !cursor.isNull(19) ? cursor.getInt(19) > 0 : null;
        result.source = cursor.getString(20) != null
                ? EnumCodec.parseSource(cursor.getString(20))
                : 0;
        return result;
    }

    // ------------------------------------------------------------------ //
    // Table lifecycle
    // ------------------------------------------------------------------ //

    public static void createTables(SQLiteDatabase db) throws SQLException {
        ViewUtils.execAllSql(db, "PRAGMA foreign_keys = ON",
    "CREATE TABLE invoices ('type' TEXT  NOT NULL ,'currency' TEXT  NOT NULL  DEFAULT PLN,'number' TEXT ,'account_number' TEXT ,'note' TEXT ,'delete_comment' TEXT ,'client_name' TEXT  NOT NULL ,'client_street' TEXT  NOT NULL ,'client_post_code' TEXT  NOT NULL ,'client_city' TEXT  NOT NULL ,'client_nip' TEXT  NOT NULL ,'seller_name' TEXT  NOT NULL ,'seller_street' TEXT  NOT NULL ,'seller_post_code' TEXT  NOT NULL ,'seller_city' TEXT  NOT NULL ,'seller_nip' TEXT  NOT NULL ,'seller_phone' TEXT ,'price_total' REAL  NOT NULL ,'price_paid' REAL  NOT NULL ,'paid' INTEGER ,'assured' INTEGER ,'gastronomic_service' INTEGER ,'prepared_at' INTEGER ,'paid_at' INTEGER ,'paid_to_at' INTEGER ,'sold_at' INTEGER ,'client_id' TEXT ,'user_id' TEXT ,'advances_group' TEXT ,'received_advance_at' INTEGER ,'price_total_with_advances' REAL ,'client_email' TEXT ,'reservation' INTEGER  DEFAULT 0,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal," +
                "'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE ingredient_groups_items ('position' INTEGER ,'min_ingredients_count' INTEGER ,'max_ingredients_count' INTEGER ,'max_single_ingredient_quantity' INTEGER ,'expanded' INTEGER ,'item_id' TEXT ,'meal_size_id' TEXT ,'ingredient_group_id' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE e_menu_settings ('title_font_family' TEXT ,'font_family' TEXT ,'label_font_family' TEXT ,'secondary_font_family' TEXT ,'category_font_family' TEXT ,'button_font_family' TEXT ,'tile_name_font_family' TEXT ,'tile_price_font_family' TEXT ,'meal_name_font_family' TEXT ,'meal_price_font_family' TEXT ,'title_color' INTEGER ,'label_color' INTEGER ,'font_color' INTEGER ,'secondary_font_color' INTEGER ,'side_panel_background_color' INTEGER ,'side_panel_icon_color' INTEGER ,'side_panel_active_icon_color' INTEGER ,'side_panel_active_tab_background_color' INTEGER ,'category_font_color' INTEGER ,'category_background_color' INTEGER ,'cta_button_font_color' INTEGER ,'cta_button_background_color' INTEGER ,'active_cta_button_background_color' INTEGER ,'button_font_color' INTEGER ,'button_background_color' INTEGER ,'tile_name_font_color' INTEGER ,'tile_price_font_color' INTEGER ,'meal_name_font_color' INTEGER ,'meal_price_font_color' INTEGER ,'logo_image_path' TEXT ,'background_image_path' TEXT ,'background_color' INTEGER ,'cover_image_path' TEXT ,'border_color' INTEGER ,'cover_background_color' INTEGER ,'category_active_tab_color' INTEGER ,'active_button_background_color' INTEGER ,'tile_style' TEXT ,'tile_color' INTEGER ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );");
        // Tables that carry sync columns, such as applied_discounts and user_addresses, add
        // is_synced and is_read_only, both NOT NULL with default 0, and source with default
        // terminal. Catalogue tables such as items and loyalty_cards carry only the shared block.
        // A NOT NULL column without a default, such as discount_id and order_id in
        // applied_discounts, must be supplied by every insert or the insert fails.
        ViewUtils.execAllSql(db,
    "CREATE TABLE items ('name' TEXT ,'description' TEXT ,'item_type_name' TEXT ,'item_type_id' TEXT ,'type' TEXT ,'image_file_size' INTEGER ,'image_updated_at' INTEGER ,'icon_file_size' INTEGER ,'icon_updated_at' INTEGER ,'pizza' INTEGER ,'delivery' INTEGER ,'smart_schank' INTEGER ,'quantity_type' TEXT ,'is_unit' INTEGER ,'prompt_price' INTEGER ,'position' INTEGER ,'recipe' TEXT ,'image_medium_path' TEXT ,'image_big_path' TEXT ,'include_service' INTEGER ,'late_weighted' INTEGER ,'barcode' TEXT ,'supplier_code' TEXT ,'main_type' TEXT ,'sub_type' TEXT ,'gtu_code' TEXT ,'color' INTEGER ,'kitchen_color' INTEGER ,'ask_about_side_dish' INTEGER ,'menu_id' TEXT ,'category_id' TEXT ,'tax_id' TEXT ,'place' TEXT ,'price_type' TEXT ," +
                "'used_in_menu' INTEGER ,'hide_on_menu' INTEGER  DEFAULT 0,'hide_on_public_menu' INTEGER  DEFAULT 0,'weighable' INTEGER  DEFAULT 0,'add_loyalty_points' INTEGER ,'give_different_name' INTEGER  DEFAULT 0,'free_ingredients' INTEGER  NOT NULL  DEFAULT 0,'promoted' INTEGER  NOT NULL  DEFAULT 0,'mapped' INTEGER  DEFAULT 0,'disable_virtual_debt' INTEGER ,'removable_included_ingredients' INTEGER ,'availability_type_mask' INTEGER ,'available_date_mask' INTEGER ,'available_weekday_mask' INTEGER ,'available_starts_at' INTEGER ,'available_ends_at' INTEGER ,'available_from' TEXT ,'use_points_price' INTEGER ,'add_kekemeke_points' INTEGER ,'time_item' INTEGER  DEFAULT 0,'settle_time' INTEGER  DEFAULT 0,'available' INTEGER  NOT NULL  DEFAULT 1,'available_to' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE loyalty_cards ('number' TEXT  NOT NULL  DEFAULT 0,'orders_count' INTEGER  NOT NULL  DEFAULT 0,'expires_at' INTEGER ,'purchase_value_total' REAL  NOT NULL  DEFAULT 0,'points' REAL  NOT NULL  DEFAULT 0,'discounts_sum' REAL  NOT NULL  DEFAULT 0,'client_id' TEXT  NOT NULL ,'loyalty_card_type_id' TEXT  NOT NULL ,'daily_discount_value' REAL ,'month_discount_value' REAL ,'daily_load_value' REAL ,'month_load_value' REAL ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE applied_discounts ('status' TEXT  NOT NULL ,'discount_type' TEXT ,'calculations_base' TEXT  NOT NULL ,'discount_source' TEXT  NOT NULL  DEFAULT global,'name' TEXT ,'amount' REAL ,'percent' REAL ,'value' REAL ,'increase' INTEGER  NOT NULL  DEFAULT 0,'deposit' INTEGER  NOT NULL  DEFAULT 0,'order_item_id' TEXT ,'discount_id' TEXT  NOT NULL ,'order_id' TEXT  NOT NULL ,'user_id' TEXT ,'paid_at' INTEGER ,'authorized_by_user_id' TEXT ,'authorized_by' TEXT ,'loyalty_card_id' TEXT ,'skip_closed_price_items' INTEGER ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE user_addresses ('type' TEXT  NOT NULL ,'name' TEXT ,'street' TEXT ,'city' TEXT ,'post_code' TEXT ,'post_office' TEXT ,'nip' TEXT ,'phone' TEXT ,'regon_number' TEXT ,'krs_number' TEXT ,'email' TEXT ,'account_number' TEXT ,'apartment_number' TEXT ,'building_number' TEXT ,'floor_number' TEXT ,'latitude' REAL ,'longitude' REAL ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );");
        // Money columns are REAL. In cart_items_ingredients every price, tax and quantity column
        // is NOT NULL with no default, so an insert must give all of them. Flags such as returned
        // and included are INTEGER with default 0, which reads back as false under the above-zero
        // rule that the readers use.
        ViewUtils.execAllSql(db,
    "CREATE TABLE cash_report_entries ('receipt_type' TEXT  DEFAULT none,'cash_report_id' TEXT  NOT NULL ,'type' TEXT  NOT NULL  DEFAULT entry,'cashier_id' TEXT ,'terminal_short_id' TEXT ,'deleted_by_user_id' TEXT ,'name' TEXT  NOT NULL ,'cashier_name' TEXT ,'payment_count' INTEGER  DEFAULT 0.0,'value' REAL  NOT NULL ,'deposit' INTEGER  NOT NULL  DEFAULT 0,'row_number' INTEGER  DEFAULT 0.0,'number' TEXT ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE cart_items_ingredients ('cart_item_id' TEXT  NOT NULL ,'ingredient_name' TEXT  NOT NULL ,'ingredient_id' TEXT ,'ingredient_group_id' TEXT ,'quantity' REAL  NOT NULL ,'net_price_total' REAL  NOT NULL ,'gross_price_total' REAL  NOT NULL ,'tax_total' REAL  NOT NULL ,'net_price_single' REAL  NOT NULL ,'gross_price_single' REAL  NOT NULL ,'tax_percent' REAL  NOT NULL ,'returned' INTEGER  NOT NULL  DEFAULT 0,'included' INTEGER  NOT NULL  DEFAULT 0,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE merchant_credentials ('currency' TEXT ,'enabled' INTEGER ,'merchant_register_response' TEXT ,'vendor' TEXT ,'email' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE stava_settings ('exceptions' TEXT ,'stava_id' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );");
        // notes requires type and user_id on every insert, while order_id and order_item_id may be
        // NULL. Those three columns lead notes_index in that order, so a filter on type can seek
        // through it.
        ViewUtils.execAllSql(db, "CREATE TABLE upmenu_settings ('api_key' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE notes ('content' TEXT ,'type' TEXT  NOT NULL ,'user_id' TEXT  NOT NULL ,'order_id' TEXT ,'order_item_id' TEXT ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE deligoo_orders ('order_status' TEXT ,'external_deligoo_order_id' TEXT ,'order_id' TEXT ,'pickup_at' TEXT ,'canceled' INTEGER ,'canceled_reason' TEXT ,'returned' INTEGER ,'returned_reason' TEXT ,'kind' TEXT ,'secret' TEXT ,'state' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE grouped_ingredients_items ('position' INTEGER ,'included' INTEGER ,'changes_price' INTEGER ,'show_on_terminal' INTEGER ,'ingredient_id' TEXT ,'ingredient_groups_item_id' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );"
        );
        // presentation_channels_presentations links two tables through two NOT NULL id columns
        // plus a position. cart_items points at another row of the same table through
        // parent_cart_item_id, which is plain text with no REFERENCES clause. cart_items also
        // requires all seven price and tax columns.
        ViewUtils.execAllSql(db,
    "CREATE TABLE presentation_channels_presentations ('presentation_id' TEXT  NOT NULL ,'presentation_channel_id' TEXT  NOT NULL ,'position' INTEGER ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE terminal_settlements ('pos_id' TEXT ,'terminal_short_id' TEXT ,'transaction_start' TEXT ,'transaction_end' TEXT ,'sale_sum' REAL ,'sale_void_sum' REAL ,'refund_sum' REAL ,'refund_void_sum' REAL ,'sum' REAL ,'sale_count' INTEGER ,'sale_void_count' INTEGER ,'refund_count' INTEGER ,'refund_void_count' INTEGER ,'sum_count' INTEGER ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE discounts ('type' TEXT ,'calculations_base' TEXT ,'availability_type' TEXT ,'name' TEXT ,'percent' REAL ,'amount' REAL ,'global' INTEGER ,'quantity' INTEGER ,'position' INTEGER ,'barcode' TEXT ,'starts_at' INTEGER ,'ends_at' INTEGER ,'item_id' TEXT ,'second_item_id' TEXT ,'meal_size_id' TEXT ,'second_meal_size_id' TEXT ,'item_set_id' TEXT ,'automatic' INTEGER ,'use_on_public_menu' INTEGER ,'loyalty_card_required' INTEGER ,'availability_type_mask' INTEGER ,'available_date_mask' INTEGER ,'available_weekday_mask' INTEGER ,'available_starts_at' INTEGER ,'available_ends_at' INTEGER ,'available_from' TEXT ,'available_to' TEXT ,'available' INTEGER  NOT NULL  DEFAULT 1,'skip_closed_price_items' INTEGER ,'loyalty_card_type_id' TEXT ,'category_id' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE cart_items ('net_price_total' REAL  NOT NULL ,'gross_price_total' REAL  NOT NULL ,'gross_price' REAL  NOT NULL ,'tax_total' REAL  NOT NULL ,'net_price_single' REAL  NOT NULL ,'gross_price_single' REAL  NOT NULL ,'tax_percent' REAL  NOT NULL ,'item_name' TEXT  NOT NULL ,'item_set_id' TEXT ,'item_id' TEXT ,'size_name' TEXT ,'item_set_type' TEXT ,'size_id' TEXT ,'quantity' REAL  NOT NULL ,'parent_cart_item_id' TEXT ,'cart_id' TEXT ,'set_group_id' TEXT ,'order_item_id' TEXT ,'note' TEXT ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );"
        );
        // fiscal_reports has exactly the sixteen columns that insertFiscalReport fills: six report
        // fields, then is_synced, is_read_only and source, then the shared block. A new column
        // here needs a matching put there, or the INSERT OR REPLACE leaves it at its default or
        // NULL.
        ViewUtils.execAllSql(db,
    "CREATE TABLE fiscal_reports ('printer_name' TEXT ,'report_type' TEXT ,'terminal_short_id' TEXT ,'started_at' INTEGER ,'ended_at' INTEGER ,'content' TEXT ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE item_recommendations ('item_id' TEXT ,'category_id' TEXT ,'meal_size_id' TEXT ,'recommended_meal_size_id' TEXT ,'position' INTEGER ,'automatic' INTEGER ,'order_target' TEXT ,'recommended_category_id' TEXT ,'included_in_price' INTEGER ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE order_clients ('type' TEXT  NOT NULL ,'name' TEXT ,'street' TEXT ,'city' TEXT ,'post_code' TEXT ,'post_office' TEXT ,'nip' TEXT ,'phone' TEXT ,'regon_number' TEXT ,'krs_number' TEXT ,'email' TEXT ,'apartment_number' TEXT ,'building_number' TEXT ,'floor_number' TEXT ,'account_number' TEXT ,'note' TEXT ,'car_number' TEXT ,'car_name' TEXT ,'distance' REAL ,'delivery_settlement' INTEGER ,'latitude' REAL ,'longitude' REAL ,'client_id' TEXT  NOT NULL ,'order_id' TEXT  NOT NULL ,'user_id' TEXT ,'loyalty_card_id' TEXT ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );",
                "CREATE TABLE user_role_permissions ('permissible_role_id' TEXT  NOT NULL ,'user_role_name' TEXT  NOT NULL ,'permissible_role_type' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );"
        );
        // kitchen_alerts requires type and user_id, while the order, order item and content may be
        // NULL. menus keeps is_default and public as INTEGER flags without defaults, so a row
        // inserted without them reads them back as NULL.
        ViewUtils.execAllSql(db, "CREATE TABLE stava_webhooks ('status' TEXT ,'stava_id' TEXT ,'failure' TEXT ,'failure_reason' TEXT ,'order_id' TEXT ,'predicted_at' INTEGER ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );",
                "CREATE TABLE slides ('position' INTEGER ,'content' TEXT ,'duration' INTEGER ,'presentation_id' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE kitchen_alerts ('type' TEXT  NOT NULL ,'user_id' TEXT  NOT NULL ,'order_id' TEXT ,'order_item_id' TEXT ,'content' TEXT ,'terminal_short_id' TEXT ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );",
                "CREATE TABLE menus ('name' TEXT ,'is_default' INTEGER ,'template' INTEGER ,'available_from' TEXT ,'default_for_language' TEXT ,'public' INTEGER ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );"
        );
        // carts stores its four price totals as REAL NOT NULL without defaults, and tables
        // requires room_id and number, so neither table accepts a row missing those values.
        // invoice_payments requires invoice_id and payment_form.
        ViewUtils.execAllSql(db,
    "CREATE TABLE cart_discounts ('cart_item_id' TEXT ,'cart_id' TEXT  NOT NULL ,'name' TEXT  NOT NULL ,'discount_id' TEXT ,'discount_type' TEXT ,'discount_source' TEXT  NOT NULL ,'percent' REAL ,'amount' REAL ,'calculations_base' TEXT  NOT NULL ,'value' REAL  NOT NULL ,'increase' INTEGER  NOT NULL  DEFAULT 0,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE carts ('net_price_total' REAL  NOT NULL ,'gross_price_total' REAL  NOT NULL ,'gross_price' REAL  NOT NULL ,'tax_total' REAL  NOT NULL ,'status' TEXT ,'table_id' TEXT ,'room_id' TEXT ,'requested_payment_type' TEXT ,'target' TEXT ,'guests_count' INTEGER ,'requested_at' INTEGER ,'note' TEXT ,'reject_note' TEXT ,'cart_no' INTEGER ,'user_id' TEXT ,'client_id' TEXT ,'invoice_address' TEXT ,'delivery_address' TEXT ,'short_address' TEXT ,'url' TEXT ,'order_id' TEXT ,'payment_settings' TEXT ,'checkouted_at' INTEGER ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal," +
    "'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE invoice_payments ('invoice_id' TEXT  NOT NULL ,'payment_form' TEXT  NOT NULL ,'account_number' TEXT ,'price_paid' REAL ,'total_price_paid_fraction' REAL ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE tables ('room_id' TEXT  NOT NULL ,'number' INTEGER  NOT NULL ,'code' TEXT ,'qr_code' TEXT ,'name' TEXT ,'beacon_id' TEXT ,'settings' TEXT ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );"
        );
        // user_roles has the columns listed in roleColumns, but here is_synced, is_read_only and
        // source come before id, while roleColumns lists them last. This works only because the
        // query names each column rather than using SELECT *. terminal_short_ids holds the JSON
        // array text that readRole parses. user_notifications defaults notification_type to chat.
        ViewUtils.execAllSql(db,
    "CREATE TABLE network_infos ('ip_address' TEXT ,'net_mask' TEXT ,'net_type' TEXT  NOT NULL ,'connection_closed_at' INTEGER ,'extra_info' TEXT ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE client_statistics ('monthly_distinct_orders_count' INTEGER ,'monthly_distinct_orders_total' REAL ,'distinct_orders_count' INTEGER ,'distinct_orders_total' REAL ,'client_id' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE user_roles ('role_name' TEXT ,'barcode' TEXT ,'position' INTEGER ,'hide_on_terminal' INTEGER ,'user_id' TEXT ,'terminal_short_ids' TEXT  NOT NULL ,'all_terminals_available' INTEGER ,'available_terminals' TEXT ,'default_work_type' TEXT ,'default_stock_id' TEXT ,'default_module' TEXT ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );",
                "CREATE TABLE user_notifications ('message' TEXT ,'sender_user_id' TEXT  NOT NULL ,'channel' TEXT  NOT NULL ,'payload' TEXT ,'notification_type' TEXT  NOT NULL  DEFAULT chat,'displayed' INTEGER  DEFAULT 0,'receiver_user_id' TEXT ,'content_id' TEXT ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );"
        );
        // bank_accounts has a column named default, a keyword that is usable because every column
        // name here is quoted. Its own source column has no default, unlike the tables with sync
        // columns. refund_settings has three NOT NULL flags without defaults, so all three must be
        // given on insert.
        ViewUtils.execAllSql(db,
    "CREATE TABLE bank_accounts ('name' TEXT ,'number' TEXT ,'source' TEXT ,'default' INTEGER ,'use_as_default' INTEGER ,'invoice_setting_id' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE refund_settings ('refund_open_order' INTEGER  NOT NULL ,'refund_paid_order' INTEGER  NOT NULL ,'refund_payment_rw' INTEGER  NOT NULL ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE presentations ('name' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE android_versions ('application_number' INTEGER ,'application_type' TEXT ,'version' TEXT ,'download_url' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );"
        );
        // item_sets makes not_fiscal_receipt_print_as NOT NULL with default custom, and available
        // NOT NULL with default 1, so a catalogue row counts as available unless it says
        // otherwise. work_times requires type and user_id.
        ViewUtils.execAllSql(db, "CREATE TABLE meal_size_types ('name' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE work_times ('starts_at' INTEGER ,'ends_at' INTEGER ,'duration' INTEGER ,'type' TEXT  NOT NULL ,'start_terminal_short_id' TEXT ,'end_terminal_short_id' TEXT ,'user_id' TEXT  NOT NULL ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );",
                "CREATE TABLE item_sets ('name' TEXT ,'tax_name' TEXT ,'tax_code' TEXT ,'quantity_type' TEXT  NOT NULL ,'tax_rate' REAL ,'mapped' INTEGER  DEFAULT 0,'position' INTEGER ,'color' INTEGER ,'kitchen_color' INTEGER ,'used_in_menu' INTEGER ,'promoted' INTEGER  NOT NULL  DEFAULT 0,'type' TEXT ,'category_id' TEXT ,'tax_id' TEXT ,'menu_id' TEXT ,'hide_on_menu' INTEGER  DEFAULT 0,'hide_on_public_menu' INTEGER  DEFAULT 0,'description' TEXT ,'image_medium_path' TEXT ,'image_big_path' TEXT ,'barcode' TEXT ,'supplier_code' TEXT ,'availability_type_mask' INTEGER ,'available_date_mask' INTEGER ,'available_weekday_mask' INTEGER ,'available_starts_at' INTEGER ,'available_ends_at' INTEGER ,'available_from' TEXT ,'available_to' TEXT ,'price_type' TEXT ,'available' INTEGER  NOT NULL  DEFAULT 1,'use_points_price' INTEGER ,'add_kekemeke_points' INTEGER ,'kekemeke_point_value' INTEGER ,'not_fiscal_receipt_print_as' TEXT  NOT NULL  DEFAULT custom," +
                "'gtu_code' TEXT ,'item_type_id' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE ingredients ('name' TEXT ,'price' REAL ,'tax_id' TEXT ,'sku' TEXT ,'image_medium_path' TEXT ,'image_big_path' TEXT ,'color' INTEGER ,'hide_on_menu' INTEGER  DEFAULT 0,'hide_on_public_menu' INTEGER  DEFAULT 0,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );"
        );
        // order_items holds the full price breakdown of an order line as REAL columns and requires
        // status, quantity_type and category_id. The last table in this call has only id as its
        // primary key and none of the shared columns, so the shared-block reading pattern in this
        // class does not fit it.
        ViewUtils.execAllSql(db,
    "CREATE TABLE order_items ('status' TEXT  NOT NULL ,'progress_status' TEXT ,'item_name' TEXT ,'meal_size_name' TEXT ,'category_name' TEXT ,'quantity_type' TEXT  NOT NULL ,'tax_name' TEXT ,'tax_code' TEXT ,'item_type_name' TEXT ,'main_type' TEXT ,'sub_type' TEXT ,'assigned_code' TEXT ,'item_type_id' TEXT ,'type' TEXT ,'gtu_code' TEXT ,'include_service' INTEGER ,'transformed' INTEGER ,'service' INTEGER ,'quantity' REAL ,'net_price' REAL ,'net_price_pure' REAL ,'net_price_single' REAL ,'net_price_ingredients' REAL ,'net_price_ingredients_total' REAL ,'net_price_total' REAL ,'gross_price' REAL ,'gross_price_pure' REAL ,'gross_price_total' REAL ,'gross_price_single' REAL ,'gross_price_ingredients' REAL ,'gross_price_ingredients_total' REAL ,'discount_item' REAL ,'discount_ingredients' REAL ,'discount_total' REAL ,'global_discount_portion' REAL ,'tax_percent' REAL ,'tax_item' REAL ,'tax_ingredients' REAL ,'tax_total' REAL ,'gross_price_total_with_global_discount' REAL ,'net_price_total_with_global_discount' REAL ,'tax_total_with_global_discount' REAL ,'gross_price_with_global_discount' REAL ,'net_price_with_global_discount' REAL ,'single_service_price' REAL ,'min_price' REAL ,'max_price' REAL ,'price_change' REAL ,'gross_price_total_pure' REAL ,'net_price_total_pure' REAL ,'tax_total_pure' REAL ,'serve_order' INTEGER ,'pizza_slices' INTEGER ,'plates_count' INTEGER ,'guest_no' INTEGER ,'pizza' INTEGER ,'delivery' INTEGER ,'price_type' TEXT ,'place' TEXT ,'previous_place' TEXT ,'item_set_type' TEXT ,'smart_schank_released' INTEGER ,'weighable' INTEGER  DEFAULT 0,'late_weighted' INTEGER  DEFAULT 0,'settle_time' INTEGER  DEFAULT 0,'time_item' INTEGER  DEFAULT 0,'paid_with_loyalty_card' INTEGER  DEFAULT 0,'kitchen_notified_at' INTEGER ,'completed_at' INTEGER ,'started_at' INTEGER ,'stopped_at' INTEGER ,'entry' INTEGER ,'deposit' INTEGER  NOT NULL  DEFAULT 0,'category_id' TEXT  NOT NULL ,'tax_id' TEXT ,'item_id' TEXT ,'item_set_group_id' TEXT ,'order_id' TEXT ,'meal_size_id' TEXT ,'deleted_by_user_id' TEXT ,'refunded_by_user_id' TEXT ,'created_by_user_id' TEXT ,'item_set_id' TEXT ,'order_item_parent_id' TEXT ,'order_item_service_id' TEXT ,'start_order_item_id' TEXT ,'moved_to_order_item_id' TEXT ,'refunded_to_order_item_id' TEXT ,'push_type' TEXT ,'menu_id' TEXT ,'payment_id' TEXT ,'stock_effect' TEXT ,'paid_at' INTEGER ,'progress_status_updated_at' INTEGER ,'refunded_at' INTEGER ,'disable_virtual_debt' INTEGER  DEFAULT 0,'removable_included_ingredients' INTEGER  DEFAULT 0,'transaction_id' TEXT ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE user_permissions ('user_name' TEXT ,'user_id' TEXT  NOT NULL ,'permissible_id' TEXT  NOT NULL ,'permissible_type' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE user_notification_timestamps ('user_id' TEXT  NOT NULL ,'channel' TEXT  NOT NULL ,'read_at' INTEGER  NOT NULL ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE upmenu_cart_item ('id' TEXT  PRIMARY KEY  NOT NULL ,'price' REAL ,'quantity' REAL ,'productName' TEXT ,'code' TEXT ,'oldPrice' REAL ,'defaultQuantity' REAL ,'promotionNames' TEXT ,'comment' TEXT );"
        );
        // taxes declares name, code, rate and status first and then the shared block, the same
        // order as taxColumns, which findTax asks for. printers requires printer_name,
        // organization_id, type, terminal_short_id and the four selected_ columns, none of which
        // has a default.
        ViewUtils.execAllSql(db,
    "CREATE TABLE invoice_settings ('prefix' TEXT ,'number_format' TEXT ,'payment_term' INTEGER ,'name' TEXT ,'street' TEXT ,'post_code' TEXT ,'city' TEXT ,'nip' TEXT ,'phone' TEXT ,'apartment_number' TEXT ,'house_number' TEXT ,'floor_number' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE taxes ('name' TEXT ,'code' TEXT ,'rate' REAL ,'status' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE printers ('protocol' TEXT ,'printer_name' TEXT  NOT NULL ,'posfiscal_credentials' TEXT ,'organization_id' TEXT  NOT NULL ,'admin_id' TEXT ,'target_printer_id' TEXT ,'selected_modes' TEXT  NOT NULL ,'selected_room_ids' TEXT  NOT NULL ,'selected_places' TEXT  NOT NULL ,'selected_targets' TEXT  NOT NULL ,'receipt_number_reset' INTEGER ,'selected' INTEGER ,'paper_width' TEXT ,'deleted_at' INTEGER ,'deleted_by_user_id' TEXT ,'created_by_user_id' TEXT ,'checked_by_user_id' TEXT ,'unchecked_by_user_id' TEXT ,'checked_at' INTEGER ,'unchecked_at' INTEGER ,'type' TEXT  NOT NULL ,'device_vendor_id' INTEGER ,'device_product_id' INTEGER ,'device_name' TEXT ,'device_serial_number' TEXT ,'device_address' TEXT ,'terminal_short_id' TEXT  NOT NULL ,'last_time_seen_at' INTEGER ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal," +
    "'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE ingredient_groups ('name' TEXT ,'min_ingredients_count' INTEGER ,'max_ingredients_count' INTEGER ,'max_single_ingredient_quantity' INTEGER ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );"
        );
        // A string may break in the middle of a column name, as created_by_user_id does here. The
        // + joins the pieces before SQLite sees them, so the table still gets the full name.
        // order_reservations defaults priority and status to accepted and requires starts_at and
        // client_name. The address table with camelCase columns in this call has no shared block.
        ViewUtils.execAllSql(db,
    "CREATE TABLE public_reservations ('requested_at' INTEGER  NOT NULL ,'guests_count' INTEGER ,'note' TEXT ,'status' TEXT ,'reject_note' TEXT ,'url' TEXT ,'user_id' TEXT ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE order_reservations ('people_count' INTEGER ,'starts_at' INTEGER  NOT NULL ,'ends_at' INTEGER ,'table_id' TEXT ,'table_name' TEXT ,'table_number' INTEGER ,'room_id' TEXT ,'room_code' TEXT ,'room_name' TEXT ,'priority' TEXT  NOT NULL  DEFAULT accepted,'status' TEXT  NOT NULL  DEFAULT accepted,'client_id' TEXT ,'client_name' TEXT  NOT NULL ,'comment' TEXT ,'created_by_user_id" +
    "' TEXT ,'edited_by_user_id' TEXT ,'deleted_by_user_id' TEXT ,'closed_by_user_id' TEXT ,'closed_at' INTEGER ,'edited_at' INTEGER ,'deleted_at' INTEGER ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE upmenu_invoice_address ('id' TEXT  PRIMARY KEY  NOT NULL ,'street' TEXT ,'apartmentNumber' TEXT ,'city' TEXT ,'country' TEXT ,'postalCode' TEXT ,'streetNumber' TEXT );", "CREATE TABLE clients ('name' TEXT ,'street' TEXT ,'city" +
    "' TEXT ,'post_code' TEXT ,'post_office' TEXT ,'nip' TEXT ,'phone' TEXT ,'regon_number' TEXT ,'krs_number' TEXT ,'email' TEXT ,'apartment_number' TEXT ,'building_number' TEXT ,'floor_number' TEXT ,'account_number' TEXT ,'updated_by' TEXT ,'note' TEXT ,'car_number' TEXT ,'car_name' TEXT ,'distance' REAL ,'deleted_by_user_id' TEXT ,'user_id' TEXT ,'discount_id' TEXT ,'blocked' INTEGER  DEFAULT 0,'available_ends_at" +
    "' INTEGER ,'available_starts_at' INTEGER ,'payload' TEXT ,'latitude' REAL ,'longitude' REAL ,'rotation' REAL ,'client_group_id' TEXT ,'location_id' TEXT ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );");
        // orders gives most of its state columns a default, so a new order starts with status
        // open, kind regular, progress_status created and target without_table, plus guests_count
        // 1 and duration 0. currency has no default and must be supplied. order_tax_totalizers
        // defaults status to paid.
        ViewUtils.execAllSql(db,
    "CREATE TABLE businesses ('name' TEXT  NOT NULL ,'user_id' TEXT ,'country' TEXT ,'mode' TEXT ,'currency' TEXT ,'average_pizza_price' INTEGER ,'timezone' REAL ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE orders ('prediction_type' TEXT ,'status' TEXT  NOT NULL  DEFAULT open,'push_type' TEXT ,'order_no' INTEGER ,'secondary_order_no' INTEGER ,'terminal_short_id' TEXT ,'tax_item' REAL ,'tax_total' REAL ,'gross_price' REAL ,'gross_price_total' REAL ,'net_price' REAL ,'net_price_total' REAL ,'discount_global' REAL ,'discount_item' REAL ,'discount_total' REAL ,'discount_increase_total' REAL ,'discount_decrease_total' REAL ,'non_loyalty_card_fraction' REAL ,'printed_receipt_fraction' REAL ,'active_order_items" +
    "_count' INTEGER ,'table_no' INTEGER ,'pager_no' INTEGER ,'pager_details' TEXT ,'table_id' TEXT ,'table_name' TEXT ,'currency' TEXT  NOT NULL ,'guests_count' INTEGER  DEFAULT 1,'duration' INTEGER  DEFAULT 0,'kitchen_duration' INTEGER ,'predicted_duration' INTEGER  DEFAULT 0,'driver_id' TEXT ,'completed_at' INTEGER ,'predicted_at' INTEGER ,'kitchen_started_at' INTEGER ,'kitchen_last_stopped_at' INTEGER ,'kitchen_notified_at' INTEGER ,'requested_at" +
    "' INTEGER ,'reject_reason' TEXT ,'last_snapshot_hash' TEXT ,'barcode' TEXT ,'code' TEXT ,'max_price' REAL ,'deposit' INTEGER  NOT NULL  DEFAULT 0,'is_deposit' INTEGER  NOT NULL  DEFAULT 0,'deposit_to_settle' TEXT ,'driver_took_at' INTEGER ,'driver_delivered_at' INTEGER ,'deleted_by_user_id' TEXT ,'user_id' TEXT ,'cashier_id' TEXT ,'creator_user_id" +
    "' TEXT ,'room_id' TEXT ,'requested_payment_method_id' TEXT ,'changed_payment_type_by_user_id' TEXT ,'changed_payment_type_at' INTEGER ,'order_reservation_id' TEXT ,'room_code' TEXT ,'room_name' TEXT ,'delivery_id' TEXT ,'collective' INTEGER ,'paid_at' INTEGER ,'is_history' INTEGER  NOT NULL  DEFAULT 0,'is_table_remind' INTEGER  NOT NULL  DEFAULT 0,'is_invoice_copy' INTEGER ,'is_deposit_copy' INTEGER ,'current_order" +
    "' INTEGER ,'kind' TEXT  NOT NULL  DEFAULT regular,'progress_status' TEXT  NOT NULL  DEFAULT created,'target' TEXT  NOT NULL  DEFAULT without_table,'receipt_status' TEXT ,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ," +
    "'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE deligoo_order_webhooks ('order_status' TEXT ,'order_type' TEXT ,'team_uuid' TEXT ,'uid' TEXT ,'external_deligoo_order_id' TEXT ,'deligoo_order_id' TEXT ,'returned_order_id' TEXT ,'pickup_at' TEXT ,'pickup_in' TEXT ,'pickup_time" +
    "' INTEGER ,'pickup_estimated_time' INTEGER ,'delivery_time' INTEGER ,'delivery_estimated_time' INTEGER ,'pos_text' TEXT ,'support_text' TEXT ,'text' TEXT ,'driver_name' TEXT ,'driver_id' INTEGER ,'visible_late' INTEGER ," +
    "'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );", "CREATE TABLE order_tax_totalizers ('tax_name' TEXT  NOT NULL ,'tax_code' TEXT  NOT NULL ,'tax_rate' REAL ,'total_tax' REAL ,'total_price' REAL ,'deposit" +
    "' INTEGER  NOT NULL  DEFAULT 0,'tax_id' TEXT  NOT NULL ,'order_id' TEXT  NOT NULL ,'status' TEXT  NOT NULL  DEFAULT paid,'paid_at' INTEGER ," +
    "'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT terminal,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );"
        );
        // From here on most column names are split across +-joined literals, and the joined SQL is
        // the same as if each definition sat on one line. meal_sizes keeps per-size prices as REAL
        // and hide flags defaulting to 0. devices and route_nodes require terminal_short_id.
        ViewUtils.execAllSql(db,
    "CREATE TABLE devices ('device_type' TEXT  NOT NULL ,'device_profile' INTEGER ,'protocol" +
    "' TEXT ,'connected' INTEGER ,'selected' INTEGER ,'type' TEXT  NOT NULL ,'device_vendor_id' INTEGER ,'device_product_id' INTEGER ,'device_name' TEXT ,'device_serial_number' TEXT ,'device_address' TEXT ,'terminal_short_id' TEXT  NOT NULL ,'last_time_seen_at" +
    "' INTEGER ,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE disabled_modules ('name" +
    "' TEXT  NOT NULL ,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE route_nodes ('user_id" +
    "' TEXT  NOT NULL ,'terminal_short_id" +
    "' TEXT  NOT NULL ,'latitude" +
    "' REAL ,'longitude" +
    "' REAL ,'velocity" +
    "' REAL ,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE meal_sizes ('size" +
    "' TEXT ,'other_name" +
    "' TEXT ,'barcode" +
    "' TEXT ,'supplier_code" +
    "' TEXT ,'service_name" +
    "' TEXT ,'price" +
    "' REAL ,'service_price" +
    "' REAL ,'min_price" +
    "' REAL ,'max_price" +
    "' REAL ,'stock_quantity" +
    "' REAL ,'default_quantity" +
    "' REAL ,'position" +
    "' INTEGER ,'smart_schank_plu" +
    "' INTEGER ,'sku" +
    "' INTEGER ,'free_ingredient_count" +
    "' INTEGER ,'loyalty_card_points" +
    "' REAL ,'regular" +
    "' INTEGER  DEFAULT 0,'hide_on_menu" +
    "' INTEGER  DEFAULT 0,'hide_on_public_menu" +
    "' INTEGER  DEFAULT 0,'item_id" +
    "' TEXT ,'item_set_id" +
    "' TEXT ,'menu_id" +
    "' TEXT ,'meal_size_type_id" +
    "' TEXT ,'points_price" +
    "' REAL ,'paid_in_advance" +
    "' INTEGER  DEFAULT 0,'optimal_quantity" +
    "' REAL ,'minimum_quantity" +
    "' REAL ,'kekemeke_card_id" +
    "' INTEGER ,'kekemeke_card_points" +
    "' INTEGER ,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );"
        );
        // payments defaults currency_factor to 1.0 and payment_terminal_transactions_extra_info to
        // the text {}, an empty JSON object, so a row inserted without them still holds a
        // parseable value. order_item_ingredients requires ingredient_id, order_item_id, order_id
        // and tax_id.
        ViewUtils.execAllSql(db,
    "CREATE TABLE barcode_infos ('barcode" +
    "' TEXT ,'used" +
    "' INTEGER ,'kekemeke_card_id" +
    "' INTEGER ,'points" +
    "' INTEGER ,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE order_item_ingredients ('quantity" +
    "' REAL ,'ingredient_quantity" +
    "' REAL ,'net_price" +
    "' REAL ,'net_price_single" +
    "' REAL ,'net_price_total" +
    "' REAL ,'gross_price_single" +
    "' REAL ,'gross_price" +
    "' REAL ,'gross_price_total" +
    "' REAL ,'gross_price_total_with_global_discount" +
    "' REAL ,'net_price_total_with_global_discount" +
    "' REAL ,'discount_total" +
    "' REAL ,'tax_percent" +
    "' REAL ,'tax_total" +
    "' REAL ,'ingredient_name" +
    "' TEXT ,'tax_name" +
    "' TEXT ,'tax_code" +
    "' TEXT ,'status" +
    "' TEXT ,'included" +
    "' INTEGER ,'changes_price" +
    "' INTEGER ,'free" +
    "' INTEGER  DEFAULT 0,'deposit" +
    "' INTEGER  NOT NULL  DEFAULT 0,'ingredient_id" +
    "' TEXT  NOT NULL ,'ingredient_groups_item_id" +
    "' TEXT ,'grouped_ingredients_items_id" +
    "' TEXT ,'order_item_id" +
    "' TEXT  NOT NULL ,'order_id" +
    "' TEXT  NOT NULL ,'tax_id" +
    "' TEXT  NOT NULL ,'returned" +
    "' INTEGER ,'show_on_terminal" +
    "' INTEGER ,'paid_at" +
    "' INTEGER ,'stock_effect" +
    "' TEXT ,'free_ingredient_count" +
    "' INTEGER ,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE ingredients_items ('item_id" +
    "' TEXT ,'ingredient_id" +
    "' TEXT ,'position" +
    "' INTEGER ,'meal_size_id" +
    "' TEXT ,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE payments ('status" +
    "' TEXT  NOT NULL ,'payment_type" +
    "' TEXT  NOT NULL ,'receipt_type" +
    "' TEXT  NOT NULL ,'terminal_short_id" +
    "' TEXT  NOT NULL ,'amount" +
    "' REAL ,'subtotal_amount" +
    "' REAL ,'change" +
    "' REAL ,'tip_amount" +
    "' REAL ,'total_price_fraction" +
    "' REAL ,'currency_factor" +
    "' REAL  NOT NULL  DEFAULT 1.0,'transaction_created_at" +
    "' INTEGER ,'transaction_code" +
    "' TEXT ,'transaction_auth_code" +
    "' TEXT ,'transaction_status" +
    "' TEXT ,'transaction_description" +
    "' TEXT ,'merchant_id" +
    "' TEXT ,'merchant_name" +
    "' TEXT ,'pan" +
    "' TEXT ,'pos_id" +
    "' TEXT ,'authorization_code" +
    "' TEXT ,'currency" +
    "' TEXT ,'payment_terminal_transactions_extra_info" +
    "' TEXT  NOT NULL  DEFAULT '{}','payment_method_name" +
    "' TEXT  NOT NULL ,'depletion_type" +
    "' TEXT ,'deposit" +
    "' INTEGER  NOT NULL  DEFAULT 0,'order_id" +
    "' TEXT ,'payment_method_id" +
    "' TEXT  NOT NULL ,'loyalty_card_id" +
    "' TEXT ,'cashier_id" +
    "' TEXT  NOT NULL ,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );"
        );
        // loyalty_card_types gives its counters and flags defaults, with full_points_only at 1 and
        // default_behaviour at assign. payment_methods requires name, type and receipt_type, and
        // defaults print_receipt to 1 and currency_factor to 1.0.
        ViewUtils.execAllSql(db,
    "CREATE TABLE item_set_groups_items ('position" +
    "' INTEGER ,'price_change" +
    "' REAL ,'used_in_menu" +
    "' INTEGER ,'hide_on_terminal" +
    "' INTEGER ,'item_id" +
    "' TEXT ,'meal_size_id" +
    "' TEXT ,'item_set_group_id" +
    "' TEXT ,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE loyalty_card_types ('name" +
    "' TEXT  NOT NULL  DEFAULT 0,'card_type" +
    "' TEXT ,'order_discount" +
    "' INTEGER  NOT NULL  DEFAULT 0,'global_discount" +
    "' INTEGER  NOT NULL  DEFAULT 0,'count_points" +
    "' INTEGER  NOT NULL  DEFAULT 0,'initial_points" +
    "' REAL  NOT NULL  DEFAULT 0,'points_threshold" +
    "' REAL  NOT NULL  DEFAULT 0,'full_points_only" +
    "' INTEGER  NOT NULL  DEFAULT 1,'subscription" +
    "' INTEGER  NOT NULL  DEFAULT 0,'gift" +
    "' INTEGER  NOT NULL  DEFAULT 0,'credit" +
    "' INTEGER  NOT NULL  DEFAULT 0,'automatic_invoice" +
    "' INTEGER  NOT NULL  DEFAULT 0,'monthly_discount_limit" +
    "' REAL ,'daily_discount_limit" +
    "' REAL ,'monthly_load_limit" +
    "' REAL ,'daily_load_limit" +
    "' REAL ,'monthly_payment_limit" +
    "' REAL ,'daily_payment_limit" +
    "' REAL ,'minimal_points_multiplicity" +
    "' REAL ,'default_behaviour" +
    "' TEXT  NOT NULL  DEFAULT assign,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE ingredient_groups_ingredients ('quantity_unit" +
    "' TEXT ,'ingredient_name" +
    "' TEXT ,'price" +
    "' REAL ,'quantity" +
    "' REAL ,'ingredient_id" +
    "' TEXT ,'ingredient_group_id" +
    "' TEXT ,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE payment_methods ('name" +
    "' TEXT  NOT NULL ,'type" +
    "' TEXT  NOT NULL ,'depletion_type" +
    "' TEXT ,'print_receipt" +
    "' INTEGER  NOT NULL  DEFAULT 1,'discount_id" +
    "' TEXT ,'client_required" +
    "' INTEGER  DEFAULT 0,'receipt_type" +
    "' TEXT  NOT NULL ,'currency_factor" +
    "' REAL  DEFAULT 1.0,'daily_limit" +
    "' REAL ,'monthly_limit" +
    "' REAL ,'position" +
    "' INTEGER ,'change_allowed" +
    "' INTEGER  DEFAULT 0,'ask_about_refund_reason" +
    "' INTEGER  NOT NULL  DEFAULT 0,'probationary_order" +
    "' INTEGER  NOT NULL  DEFAULT 0,'free_sale" +
    "' INTEGER ,'open_drawer" +
    "' INTEGER ,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );"
        );
        // terminal_permissions holds action, role_name and subject, all NOT NULL, followed by
        // always_confirm and the shared block, which is the order that permissionColumns and
        // readPermission use. invoice_positions requires name and invoice_id.
        ViewUtils.execAllSql(db,
    "CREATE TABLE invoice_positions ('name" +
    "' TEXT  NOT NULL ,'pkwiu" +
    "' TEXT ,'gtu_code" +
    "' TEXT ,'quantity_unit" +
    "' TEXT ,'ordinal_number" +
    "' INTEGER ,'quantity" +
    "' REAL ,'net_price" +
    "' REAL ,'net_price_total" +
    "' REAL ,'tax_rate" +
    "' REAL ,'tax_total" +
    "' REAL ,'gross_price" +
    "' REAL ,'gross_price_total" +
    "' REAL ,'order_id" +
    "' TEXT ,'order_item_id" +
    "' TEXT ,'invoice_order_id" +
    "' TEXT ,'tax_id" +
    "' TEXT ,'invoice_id" +
    "' TEXT  NOT NULL ,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE terminal_permissions ('action" +
    "' TEXT  NOT NULL ,'role_name" +
    "' TEXT  NOT NULL ,'subject" +
    "' TEXT  NOT NULL ,'always_confirm" +
    "' INTEGER ,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE driver_schedules ('user_id" +
    "' TEXT ,'client_id" +
    "' TEXT ,'available_weekday" +
    "' INTEGER ,'available_weekdays_in_month" +
    "' TEXT ,'available_from" +
    "' INTEGER ,'available_to" +
    "' INTEGER ,'last_task_at" +
    "' INTEGER ,'last_status" +
    "' TEXT ,'last_task_created_at" +
    "' INTEGER ,'visit_on" +
    "' INTEGER ,'position" +
    "' INTEGER ,'visit_frequency" +
    "' TEXT ,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE categories ('name" +
    "' TEXT ,'image_content_type" +
    "' TEXT ,'image_file_size" +
    "' INTEGER ,'position" +
    "' INTEGER ,'image_updated_at" +
    "' INTEGER ,'menu_id" +
    "' TEXT ,'used_in_menu" +
    "' INTEGER ,'image_medium_path" +
    "' TEXT ,'image_big_path" +
    "' TEXT ,'color" +
    "' INTEGER ,'kitchen_color" +
    "' INTEGER ,'hide_on_menu" +
    "' INTEGER  DEFAULT 0,'hide_on_public_menu" +
    "' INTEGER  DEFAULT 0,'description" +
    "' TEXT ,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );"
        );
        // users holds name through phone in the order of userColumns' first eight entries. The
        // sync columns come before id here, while userColumns lists them last, which works because
        // findUser names each column in its query rather than using SELECT *.
        ViewUtils.execAllSql(db,
    "CREATE TABLE users ('name" +
    "' TEXT ,'surname" +
    "' TEXT ,'email" +
    "' TEXT ,'unlock_pattern" +
    "' TEXT ,'unlock_type" +
    "' TEXT ,'avatar_medium_path" +
    "' TEXT ,'avatar_big_path" +
    "' TEXT ,'phone" +
    "' TEXT ,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE order_preferences ('order_id" +
    "' TEXT ,'order_item_id" +
    "' TEXT ,'progress_status" +
    "' TEXT  NOT NULL  DEFAULT created,'target" +
    "' TEXT  NOT NULL  DEFAULT without_table,'table_no" +
    "' INTEGER ,'table_id" +
    "' TEXT ,'table_name" +
    "' TEXT ,'room_id" +
    "' TEXT ,'room_code" +
    "' TEXT ,'room_name" +
    "' TEXT ,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE loyalty_card_thresholds ('type" +
    "' TEXT  NOT NULL ,'loyalty_card_type_id" +
    "' TEXT  NOT NULL ,'threshold_value" +
    "' REAL  NOT NULL  DEFAULT 0,'discount_percent" +
    "' REAL  NOT NULL  DEFAULT 0,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE driver_tasks ('driver_schedule_id" +
    "' TEXT ,'user_id" +
    "' TEXT  NOT NULL ,'client_id" +
    "' TEXT  NOT NULL ,'order_id" +
    "' TEXT ,'terminal_short_id" +
    "' TEXT ,'order_no" +
    "' INTEGER ,'task_at" +
    "' INTEGER  NOT NULL ,'status" +
    "' TEXT  NOT NULL ,'delivery_id" +
    "' TEXT ,'status_info" +
    "' TEXT ,'route_node_id" +
    "' TEXT ,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );"
        );
        // preferences has id and created_at but none of _id, updated_at or active. Most of its
        // columns are NOT NULL without a default, so an insert must give nearly every field. The
        // cart table with camelCase columns likewise has no shared block. module_changes requires
        // terminal_short_id, version and module.
        ViewUtils.execAllSql(db,
    "CREATE TABLE upmenu_cart ('id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'status" +
    "' TEXT ,'firstName" +
    "' TEXT ,'lastName" +
    "' TEXT ,'email" +
    "' TEXT ,'phoneNumberFormatted" +
    "' TEXT ,'street" +
    "' TEXT ,'streetNumber" +
    "' TEXT ,'apartmentNumber" +
    "' TEXT ,'floorNumber" +
    "' TEXT ,'city" +
    "' TEXT ,'cost" +
    "' REAL ,'oldCost" +
    "' REAL ,'url" +
    "' TEXT ,'deliveryType" +
    "' TEXT ,'deliveryCost" +
    "' REAL ,'packageCost" +
    "' REAL ,'tipCost" +
    "' REAL ,'processingFee" +
    "' REAL ,'latitude" +
    "' REAL ,'longitude" +
    "' REAL ,'paymentType" +
    "' TEXT ,'companyName" +
    "' TEXT ,'deliveryDate" +
    "' TEXT ,'orderNumber" +
    "' TEXT ,'comment" +
    "' TEXT ,'people" +
    "' TEXT ,'type" +
    "' TEXT ,'invoice" +
    "' INTEGER ,'invoiceAddress" +
    "' TEXT ,'invoiceCompanyName" +
    "' TEXT ,'invoiceTaxId" +
    "' TEXT ,'createdDate" +
    "' INTEGER ,'tableNumber" +
    "' TEXT );", "CREATE TABLE presentation_channels ('name" +
    "' TEXT ,'number" +
    "' INTEGER ,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );",
    "CREATE TABLE module_changes ('duration" +
    "' INTEGER  NOT NULL  DEFAULT 0,'terminal_short_id" +
    "' TEXT  NOT NULL ,'changed_at" +
    "' INTEGER ,'version" +
    "' TEXT  NOT NULL ,'module" +
    "' TEXT  NOT NULL ,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE preferences ('id' TEXT  PRIMARY KEY  NOT NULL ,'created_at" +
    "' INTEGER  NOT NULL ,'logged_user" +
    "' TEXT  NOT NULL ,'user_id" +
    "' TEXT  NOT NULL ,'grant_key" +
    "' TEXT  NOT NULL ,'client_id" +
    "' TEXT  NOT NULL ,'client_secret" +
    "' TEXT  NOT NULL ,'location" +
    "' TEXT  NOT NULL ,'terminal_short_id" +
    "' TEXT  NOT NULL ,'table_number" +
    "' INTEGER  NOT NULL ,'assets_url" +
    "' TEXT  NOT NULL ,'private_token" +
    "' TEXT  NOT NULL ,'access_token" +
    "' TEXT  NOT NULL ,'server_url" +
    "' TEXT  NOT NULL ,'upmenu_url" +
    "' TEXT  NOT NULL ,'email" +
    "' TEXT  NOT NULL ,'menu_id" +
    "' TEXT ,'min_time" +
    "' INTEGER  NOT NULL  DEFAULT 0,'pusher_options" +
    "' TEXT ,'logged" +
    "' INTEGER  NOT NULL  DEFAULT 0,'module" +
    "' INTEGER  NOT NULL  DEFAULT -1);");
        // cash_reports requires initial_value, income, final_value, finished, counted and
        // final_value_total without defaults, while its counts and sums default to 0 or 0.0. rooms
        // requires name.
        ViewUtils.execAllSql(db,
    "CREATE TABLE item_set_groups ('name" +
    "' TEXT ,'price" +
    "' REAL ,'used_in_menu" +
    "' INTEGER ,'item_set_id" +
    "' TEXT ,'position" +
    "' INTEGER ,'valued_by_item" +
    "' INTEGER ,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active" +
    "' INTEGER );", "CREATE TABLE rooms ('tables_count" +
    "' INTEGER ,'name" +
    "' TEXT  NOT NULL ,'code" +
    "' TEXT ,'smart_schank" +
    "' INTEGER ,'smart_schank_ip" +
    "' TEXT ,'smart_schank_port" +
    "' INTEGER ,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE cash_reports ('type" +
    "' TEXT ,'cashier_id" +
    "' TEXT ,'closed_by_user_id" +
    "' TEXT ,'starts_at" +
    "' INTEGER ,'ends_at" +
    "' INTEGER ,'cashier_name" +
    "' TEXT ,'comment" +
    "' TEXT ,'orders_count" +
    "' INTEGER  NOT NULL  DEFAULT 0,'payments_count" +
    "' INTEGER  NOT NULL  DEFAULT 0,'paid_in_count" +
    "' INTEGER  NOT NULL  DEFAULT 0,'paid_out_count" +
    "' INTEGER  NOT NULL  DEFAULT 0,'terminal_short_id" +
    "' TEXT ,'initial_value" +
    "' REAL  NOT NULL ,'income" +
    "' REAL  NOT NULL ,'final_value" +
    "' REAL  NOT NULL ,'finished" +
    "' INTEGER  NOT NULL ,'counted" +
    "' REAL  NOT NULL ,'final_value_total" +
    "' REAL  NOT NULL ,'paid_in" +
    "' REAL  NOT NULL  DEFAULT 0.0,'paid_out" +
    "' REAL  NOT NULL  DEFAULT 0.0,'discount_count" +
    "' INTEGER  DEFAULT 0,'discount_total_sum" +
    "' REAL  DEFAULT 0.0,'open_orders_count" +
    "' INTEGER  DEFAULT 0,'discount_increase_count" +
    "' INTEGER  DEFAULT 0,'discount_increase_total_sum" +
    "' REAL  DEFAULT 0.0,'guests_count" +
    "' INTEGER  DEFAULT 0,'average_order_price" +
    "' REAL  DEFAULT 0.0,'average_order_price_per_guest" +
    "' REAL  DEFAULT 0.0,'open_orders_price" +
    "' REAL  DEFAULT 0.0,'credit_card_count" +
    "' INTEGER  DEFAULT 0,'credit_card_value" +
    "' REAL  DEFAULT 0.0,'deliveries_sum" +
    "' REAL  DEFAULT 0.0,'deliveries_count" +
    "' INTEGER  DEFAULT 0,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE client_groups ('name" +
    "' TEXT ,'default_group" +
    "' INTEGER ,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );"
        );
        // payment_terminal_transactions requires transaction_created_at, terminal_short_id, type,
        // cashier_id and device_id, and defaults extra_info to {}. order_print_events starts with
        // receipt_status not_printed, and deliveries requires driver_id.
        ViewUtils.execAllSql(db,
    "CREATE TABLE payment_terminal_transactions ('transaction_created_at" +
    "' INTEGER  NOT NULL ,'transaction_code" +
    "' TEXT ,'transaction_auth_code" +
    "' TEXT ,'transaction_status" +
    "' TEXT ,'aid" +
    "' TEXT ,'merchant_id" +
    "' TEXT ,'merchant_name" +
    "' TEXT ,'pan" +
    "' TEXT ,'pos_id" +
    "' TEXT ,'auth_code" +
    "' TEXT ,'currency" +
    "' TEXT ,'extra_info" +
    "' TEXT  NOT NULL  DEFAULT '{}','comment" +
    "' TEXT ,'terminal_short_id" +
    "' TEXT  NOT NULL ,'type" +
    "' TEXT  NOT NULL ,'amount" +
    "' REAL ,'tip_amount" +
    "' REAL ,'order_id" +
    "' TEXT ,'payment_id" +
    "' TEXT ,'cashier_id" +
    "' TEXT  NOT NULL ,'device_id" +
    "' TEXT  NOT NULL ,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE refund_reasons ('name" +
    "' TEXT  NOT NULL ,'code" +
    "' TEXT  NOT NULL ,'refund_setting_id" +
    "' TEXT  NOT NULL ,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE order_print_events ('receipt_status" +
    "' TEXT  NOT NULL  DEFAULT not_printed,'user_id" +
    "' TEXT ,'type" +
    "' TEXT  NOT NULL ,'printer_id" +
    "' TEXT ,'printer_name" +
    "' TEXT ,'order_id" +
    "' TEXT  NOT NULL ,'order_item_id" +
    "' TEXT ,'creator" +
    "' TEXT ,'bundle" +
    "' TEXT ,'terminal_short_id" +
    "' TEXT  NOT NULL ,'transaction_id" +
    "' TEXT ,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE deliveries ('starts_at" +
    "' INTEGER ,'ends_at" +
    "' INTEGER ,'driver_id" +
    "' TEXT  NOT NULL ,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );"
        );
        // locations requires name and currency and defaults terminal_blocked and
        // terminal_blocked_through_subscription to 0. The first index, on invoices, comes at the
        // end of this call, after the last table has been created, since CREATE INDEX on a missing
        // table fails. The indexes use IF NOT EXISTS, unlike the tables.
        ViewUtils.execAllSql(db,
    "CREATE TABLE deligoo_settings ('exceptions" +
    "' TEXT ,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE invoice_orders ('order_no" +
    "' INTEGER ,'terminal_short_id" +
    "' TEXT ,'positions_count" +
    "' INTEGER ,'tax_total" +
    "' REAL ,'net_price_total" +
    "' REAL ,'gross_price_total" +
    "' REAL ,'order_id" +
    "' TEXT  NOT NULL ,'invoice_id" +
    "' TEXT  NOT NULL ,'email" +
    "' INTEGER ,'is_synced" +
    "' INTEGER  NOT NULL  DEFAULT 0,'is_read_only" +
    "' INTEGER  NOT NULL  DEFAULT 0,'source" +
    "' TEXT  DEFAULT terminal,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );", "CREATE TABLE locations ('name" +
    "' TEXT  NOT NULL ,'street" +
    "' TEXT ,'building_no" +
    "' TEXT ,'apartment_no" +
    "' TEXT ,'city" +
    "' TEXT ,'postcode" +
    "' TEXT ,'phone_no" +
    "' TEXT ,'email" +
    "' TEXT ,'nip" +
    "' TEXT ,'tables_count" +
    "' INTEGER ,'end_of_day_offset" +
    "' INTEGER ,'currency" +
    "' TEXT  NOT NULL ,'smart_schank" +
    "' INTEGER ,'average_pizza_price" +
    "' INTEGER  NOT NULL  DEFAULT 0,'smart_schank_ip" +
    "' TEXT ,'smart_schank_port" +
    "' INTEGER ,'organization_id" +
    "' TEXT ,'admin_id" +
    "' TEXT ,'notification_at" +
    "' INTEGER ,'block_at" +
    "' INTEGER ,'paid_until" +
    "' INTEGER ,'additional_information" +
    "' TEXT ,'description" +
    "' TEXT ,'id_number" +
    "' TEXT ,'prefered_network_mask" +
    "' TEXT ,'prefered_network_names" +
    "' TEXT ,'rooms_notification_busy_time" +
    "' INTEGER ,'force_blocked" +
    "' INTEGER  DEFAULT 0,'avatar_medium_path" +
    "' TEXT ,'avatar_big_path" +
    "' TEXT ,'show_avatar" +
    "' INTEGER ,'terminal_blocked" +
    "' INTEGER  NOT NULL  DEFAULT 0,'terminal_blocked_through_subscription" +
    "' INTEGER  NOT NULL  DEFAULT 0,'already_unlocked" +
    "' INTEGER  DEFAULT 0,'account_status" +
    "' TEXT ,'kekemeke_printout" +
    "' TEXT ,'directbistro_printout" +
    "' TEXT ,'business_id" +
    "' TEXT ,'owner_id" +
    "' TEXT ,'latitude" +
    "' REAL ,'longitude" +
    "' REAL ,'cash_in_prefix" +
    "' TEXT ,'cash_out_prefix" +
    "' TEXT ,'auto_order_put_off" +
    "' INTEGER ,'cashier_includes_driver" +
    "' INTEGER ,'automatically_pay_online_order" +
    "' INTEGER ,'qr_link" +
    "' TEXT ,'qr_description" +
    "' TEXT ,'id" +
    "' TEXT  PRIMARY KEY  NOT NULL ,'_id" +
    "' INTEGER  NOT NULL  DEFAULT 1,'created_at" +
    "' INTEGER  NOT NULL ,'updated_at" +
    "' INTEGER  NOT NULL ,'sync_record_last_update" +
    "' INTEGER ,'sync_order_column" +
    "' INTEGER ,'active' INTEGER );",
    "CREATE INDEX IF NOT EXISTS  invoices_index ON invoices(is_synced, is_read_only,id, active);");
        // Each index ends with id and active. SQLite uses a composite index through its leading
        // columns, so items_index serves a filter on menu_id, or on menu_id plus category_id, but
        // cannot seek on category_id alone. id already has the primary key's own unique index, so
        // a lookup by id alone does not need these indexes.
        ViewUtils.execAllSql(db,
    "CREATE INDEX IF NOT EXISTS  ingredient_groups_items_index ON ingredient_groups_items(id, active);", "CREATE INDEX IF NOT EXISTS  e_menu_settings_index ON e_menu_settings(id, active);", "CREATE INDEX IF NOT EXISTS  items_index ON items(menu_id, category_id,id, active);", "CREATE INDEX IF NOT EXISTS  loyalty_cards_index ON loyalty_cards(client_id, loyalty_card_type_id,id, active);");
        // Tables with sync columns put is_synced and is_read_only ahead of id and active, so a
        // filter such as is_synced = 0 AND is_read_only = 0 can seek through the index.
        // applied_discounts puts order_item_id and order_id in front of those, so its index is
        // entered through order_item_id.
        ViewUtils.execAllSql(db,
    "CREATE INDEX IF NOT EXISTS  applied_discounts_index ON applied_discounts(order_item_id, order_id,is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  user_addresses_index ON user_addresses(type,is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  cash_report_entries_index ON cash_report_entries(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  cart_items_ingredients_index ON cart_items_ingredients(is_synced, is_read_only,id, active);");
        ViewUtils.execAllSql(db,
    "CREATE INDEX IF NOT EXISTS  merchant_credentials_index ON merchant_credentials(id, active);", "CREATE INDEX IF NOT EXISTS  stava_settings_index ON stava_settings(id, active);", "CREATE INDEX IF NOT EXISTS  upmenu_settings_index ON upmenu_settings(id, active);", "CREATE INDEX IF NOT EXISTS  notes_index ON notes(type, order_id, order_item_id,is_synced, is_read_only,id, active);");
        ViewUtils.execAllSql(db,
    "CREATE INDEX IF NOT EXISTS  deligoo_orders_index ON deligoo_orders(id, active);", "CREATE INDEX IF NOT EXISTS  grouped_ingredients_items_index ON grouped_ingredients_items(id, active);", "CREATE INDEX IF NOT EXISTS  presentation_channels_presentations_index ON presentation_channels_presentations(id, active);", "CREATE INDEX IF NOT EXISTS  terminal_settlements_index ON terminal_settlements(is_synced, is_read_only,id, active);");
        ViewUtils.execAllSql(db,
    "CREATE INDEX IF NOT EXISTS  discounts_index ON discounts(id, active);", "CREATE INDEX IF NOT EXISTS  cart_items_index ON cart_items(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  fiscal_reports_index ON fiscal_reports(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  item_recommendations_index ON item_recommendations(id, active);");
        ViewUtils.execAllSql(db,
    "CREATE INDEX IF NOT EXISTS  order_clients_index ON order_clients(type, order_id,is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  user_role_permissions_index ON user_role_permissions(id, active);", "CREATE INDEX IF NOT EXISTS  stava_webhooks_index ON stava_webhooks(id, active);", "CREATE INDEX IF NOT EXISTS  slides_index ON slides(id, active);");
        ViewUtils.execAllSql(db,
    "CREATE INDEX IF NOT EXISTS  kitchen_alerts_index ON kitchen_alerts(type, order_id, order_item_id,is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  menus_index ON menus(id, active);", "CREATE INDEX IF NOT EXISTS  cart_discounts_index ON cart_discounts(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  carts_index ON carts(is_synced, is_read_only,id, active);");
        ViewUtils.execAllSql(db,
    "CREATE INDEX IF NOT EXISTS  invoice_payments_index ON invoice_payments(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  tables_index ON tables(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  network_infos_index ON network_infos(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  client_statistics_index ON client_statistics(id, active);");
        ViewUtils.execAllSql(db, "CREATE INDEX IF NOT EXISTS  user_roles_index ON user_roles(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  user_notifications_index ON user_notifications(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  bank_accounts_index ON bank_accounts(id, active);", "CREATE INDEX IF NOT EXISTS  refund_settings_index ON refund_settings(id, active);");
        ViewUtils.execAllSql(db, "CREATE INDEX IF NOT EXISTS  presentations_index ON presentations(id, active);", "CREATE INDEX IF NOT EXISTS  android_versions_index ON android_versions(id, active);", "CREATE INDEX IF NOT EXISTS  meal_size_types_index ON meal_size_types(id, active);", "CREATE INDEX IF NOT EXISTS  work_times_index ON work_times(is_synced, is_read_only,id, active);"
        );
        // order_items_index leads with place, then order_id, order_item_parent_id and push_type. A
        // filter on order_id alone skips the first column and cannot seek through it, while place
        // = ? AND order_id = ? can.
        ViewUtils.execAllSql(db,
    "CREATE INDEX IF NOT EXISTS  item_sets_index ON item_sets(category_id, menu_id,id, active);", "CREATE INDEX IF NOT EXISTS  ingredients_index ON ingredients(id, active);", "CREATE INDEX IF NOT EXISTS  order_items_index ON order_items(place, order_id, order_item_parent_id, push_type,is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  user_permissions_index ON user_permissions(id, active);");
        ViewUtils.execAllSql(db,
    "CREATE INDEX IF NOT EXISTS  user_notification_timestamps_index ON user_notification_timestamps(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  invoice_settings_index ON invoice_settings(id, active);", "CREATE INDEX IF NOT EXISTS  taxes_index ON taxes(id, active);", "CREATE INDEX IF NOT EXISTS  printers_index ON printers(is_synced, is_read_only,id, active);");
        ViewUtils.execAllSql(db, "CREATE INDEX IF NOT EXISTS  ingredient_groups_index ON ingredient_groups(id, active);", "CREATE INDEX IF NOT EXISTS  public_reservations_index ON public_reservations(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  order_reservations_index ON order_reservations(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  clients_index ON clients(is_synced, is_read_only,id, active);"

        );
        // orders_index has eleven columns led by status, user_id and room_id. A filter on status,
        // or on status and user_id, can use it, and each further column must be matched in order
        // for the seek to go deeper.
        ViewUtils.execAllSql(db, "CREATE INDEX IF NOT EXISTS  businesses_index ON businesses(id, active);", "CREATE INDEX IF NOT EXISTS  orders_index ON orders(status, user_id, room_id, is_history, progress_status, target, receipt_status,is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  deligoo_order_webhooks_index ON deligoo_order_webhooks(id, active);", "CREATE INDEX IF NOT EXISTS  order_tax_totalizers_index ON order_tax_totalizers(is_synced, is_read_only,id, active);");
        // meal_sizes_index leads with item_id, then item_set_id and meal_size_type_id, so a filter
        // on item_id alone can seek through it.
        ViewUtils.execAllSql(db, "CREATE INDEX IF NOT EXISTS  devices_index ON devices(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  disabled_modules_index ON disabled_modules(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  route_nodes_index ON route_nodes(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  meal_sizes_index ON meal_sizes(item_id, item_set_id, meal_size_type_id,id, active);");
        // order_item_ingredients_index leads with order_item_id and then order_id, so a filter on
        // order_item_id, with or without order_id, can seek through it.
        ViewUtils.execAllSql(db,
    "CREATE INDEX IF NOT EXISTS  barcode_infos_index ON barcode_infos(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  order_item_ingredients_index ON order_item_ingredients(order_item_id, order_id,is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  ingredients_items_index ON ingredients_items(id, active);", "CREATE INDEX IF NOT EXISTS  payments_index ON payments(is_synced, is_read_only,id, active);");
        // item_set_groups_items_index has only item_set_group_id ahead of id and active, so
        // selecting the entries of one group by that column can seek through it.
        ViewUtils.execAllSql(db,
    "CREATE INDEX IF NOT EXISTS  item_set_groups_items_index ON item_set_groups_items(item_set_group_id,id, active);", "CREATE INDEX IF NOT EXISTS  loyalty_card_types_index ON loyalty_card_types(id, active);", "CREATE INDEX IF NOT EXISTS  ingredient_groups_ingredients_index ON ingredient_groups_ingredients(id, active);", "CREATE INDEX IF NOT EXISTS  payment_methods_index ON payment_methods(id, active);");
        ViewUtils.execAllSql(db,
    "CREATE INDEX IF NOT EXISTS  invoice_positions_index ON invoice_positions(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  terminal_permissions_index ON terminal_permissions(id, active);", "CREATE INDEX IF NOT EXISTS  driver_schedules_index ON driver_schedules(id, active);", "CREATE INDEX IF NOT EXISTS  categories_index ON categories(id, active);");
        // order_preferences_index leads with progress_status, target and room_id.
        // loyalty_card_thresholds_index leads with loyalty_card_type_id, so a filter on that
        // column alone can seek through it.
        ViewUtils.execAllSql(db, "CREATE INDEX IF NOT EXISTS  users_index ON users(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  order_preferences_index ON order_preferences(progress_status, target, room_id,is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  loyalty_card_thresholds_index ON loyalty_card_thresholds(loyalty_card_type_id,id, active);", "CREATE INDEX IF NOT EXISTS  driver_tasks_index ON driver_tasks(is_synced, is_read_only,id, active);"
        );
        ViewUtils.execAllSql(db, "CREATE INDEX IF NOT EXISTS  presentation_channels_index ON presentation_channels(id, active);", "CREATE INDEX IF NOT EXISTS  module_changes_index ON module_changes(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  item_set_groups_index ON item_set_groups(item_set_id,id, active);", "CREATE INDEX IF NOT EXISTS  rooms_index ON rooms(id, active);");
        ViewUtils.execAllSql(db,
    "CREATE INDEX IF NOT EXISTS  cash_reports_index ON cash_reports(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  client_groups_index ON client_groups(id, active);", "CREATE INDEX IF NOT EXISTS  payment_terminal_transactions_index ON payment_terminal_transactions(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  refund_reasons_index ON refund_reasons(id, active);");

        // order_print_events_index starts with six event columns, receipt_status through
        // transaction_id, so a filter must fix receipt_status first to use it.
        ViewUtils.execAllSql(db,
            "CREATE INDEX IF NOT EXISTS  order_print_events_index ON order_print_events(receipt_status, type, printer_id, order_id, order_item_id, transaction_id,is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  deliveries_index ON deliveries(is_synced, is_read_only,id, active);", "CREATE INDEX IF NOT EXISTS  deligoo_settings_index ON deligoo_settings(id, active);", "CREATE INDEX IF NOT EXISTS  invoice_orders_index ON invoice_orders(is_synced, is_read_only,id, active);");

        // The last index goes straight to db.execSQL as a single statement. Once this returns
        // without an exception, the tables and the indexes built above all exist.
        db.execSQL("CREATE INDEX IF NOT EXISTS  locations_index ON locations(id, active);");

    }

    // ------------------------------------------------------------------ //

    public static void dropTables(SQLiteDatabase db) throws SQLException {
        // Drops, in groups of four, the same tables that createTables makes and in the same order.
        // IF EXISTS turns each statement into a no-op for an absent table, so dropTables can run
        // on an empty or partly built database. SQLite drops a table's indexes along with it, so
        // no DROP INDEX is needed before createTables recreates them.
        ViewUtils.execAllSql(db,
    "DROP TABLE IF EXISTS invoices", "DROP TABLE IF EXISTS ingredient_groups_items", "DROP TABLE IF EXISTS e_menu_settings", "DROP TABLE IF EXISTS items");

        ViewUtils.execAllSql(db,
            "DROP TABLE IF EXISTS loyalty_cards", "DROP TABLE IF EXISTS applied_discounts", "DROP TABLE IF EXISTS user_addresses", "DROP TABLE IF EXISTS cash_report_entries");

        ViewUtils.execAllSql(db,
            "DROP TABLE IF EXISTS cart_items_ingredients", "DROP TABLE IF EXISTS merchant_credentials", "DROP TABLE IF EXISTS stava_settings", "DROP TABLE IF EXISTS upmenu_settings");

        ViewUtils.execAllSql(db,
            "DROP TABLE IF EXISTS notes", "DROP TABLE IF EXISTS deligoo_orders", "DROP TABLE IF EXISTS grouped_ingredients_items", "DROP TABLE IF EXISTS presentation_channels_presentations");

        ViewUtils.execAllSql(db,
            "DROP TABLE IF EXISTS terminal_settlements", "DROP TABLE IF EXISTS discounts", "DROP TABLE IF EXISTS cart_items", "DROP TABLE IF EXISTS fiscal_reports");

        ViewUtils.execAllSql(db,
            "DROP TABLE IF EXISTS item_recommendations", "DROP TABLE IF EXISTS order_clients", "DROP TABLE IF EXISTS user_role_permissions", "DROP TABLE IF EXISTS stava_webhooks");

        ViewUtils.execAllSql(db,
            "DROP TABLE IF EXISTS slides", "DROP TABLE IF EXISTS kitchen_alerts", "DROP TABLE IF EXISTS menus", "DROP TABLE IF EXISTS cart_discounts");

        ViewUtils.execAllSql(db,
            "DROP TABLE IF EXISTS carts", "DROP TABLE IF EXISTS invoice_payments", "DROP TABLE IF EXISTS tables", "DROP TABLE IF EXISTS network_infos");

        ViewUtils.execAllSql(db,
            "DROP TABLE IF EXISTS client_statistics", "DROP TABLE IF EXISTS user_roles", "DROP TABLE IF EXISTS user_notifications", "DROP TABLE IF EXISTS bank_accounts");

        ViewUtils.execAllSql(db,
            "DROP TABLE IF EXISTS refund_settings", "DROP TABLE IF EXISTS presentations", "DROP TABLE IF EXISTS android_versions", "DROP TABLE IF EXISTS meal_size_types");

        ViewUtils.execAllSql(db,
            "DROP TABLE IF EXISTS work_times", "DROP TABLE IF EXISTS item_sets", "DROP TABLE IF EXISTS ingredients", "DROP TABLE IF EXISTS order_items");

        ViewUtils.execAllSql(db,
            "DROP TABLE IF EXISTS user_permissions", "DROP TABLE IF EXISTS user_notification_timestamps", "DROP TABLE IF EXISTS upmenu_cart_item", "DROP TABLE IF EXISTS invoice_settings");

        ViewUtils.execAllSql(db,
            "DROP TABLE IF EXISTS taxes", "DROP TABLE IF EXISTS printers", "DROP TABLE IF EXISTS ingredient_groups", "DROP TABLE IF EXISTS public_reservations");

        ViewUtils.execAllSql(db,
            "DROP TABLE IF EXISTS order_reservations", "DROP TABLE IF EXISTS upmenu_invoice_address", "DROP TABLE IF EXISTS clients", "DROP TABLE IF EXISTS businesses");

        ViewUtils.execAllSql(db,
     "DROP TABLE IF EXISTS orders", "DROP TABLE IF EXISTS deligoo_order_webhooks", "DROP TABLE IF EXISTS order_tax_totalizers", "DROP TABLE IF EXISTS devices");

        ViewUtils.execAllSql(db,
 "DROP TABLE IF EXISTS disabled_modules", "DROP TABLE IF EXISTS route_nodes", "DROP TABLE IF EXISTS meal_sizes", "DROP TABLE IF EXISTS barcode_infos");

        ViewUtils.execAllSql(db, "DROP TABLE IF EXISTS order_item_ingredients", "DROP TABLE IF EXISTS ingredients_items", "DROP TABLE IF EXISTS payments", "DROP TABLE IF EXISTS item_set_groups_items");

        ViewUtils.execAllSql(db, "DROP TABLE IF EXISTS loyalty_card_types", "DROP TABLE IF EXISTS ingredient_groups_ingredients", "DROP TABLE IF EXISTS payment_methods", "DROP TABLE IF EXISTS invoice_positions");

        ViewUtils.execAllSql(db, "DROP TABLE IF EXISTS terminal_permissions", "DROP TABLE IF EXISTS driver_schedules", "DROP TABLE IF EXISTS categories", "DROP TABLE IF EXISTS users"
        );

        ViewUtils.execAllSql(db,
            "DROP TABLE IF EXISTS order_preferences", "DROP TABLE IF EXISTS loyalty_card_thresholds", "DROP TABLE IF EXISTS driver_tasks", "DROP TABLE IF EXISTS upmenu_cart");

        // preferences is dropped with the rest, so a rebuild through dropTables and createTables
        // leaves that table empty until something writes it again.
        ViewUtils.execAllSql(db, "DROP TABLE IF EXISTS presentation_channels", "DROP TABLE IF EXISTS module_changes", "DROP TABLE IF EXISTS preferences", "DROP TABLE IF EXISTS item_set_groups"
        );

        ViewUtils.execAllSql(db,
            "DROP TABLE IF EXISTS rooms", "DROP TABLE IF EXISTS cash_reports", "DROP TABLE IF EXISTS client_groups", "DROP TABLE IF EXISTS payment_terminal_transactions");

        ViewUtils.execAllSql(db, "DROP TABLE IF EXISTS refund_reasons", "DROP TABLE IF EXISTS order_print_events", "DROP TABLE IF EXISTS deliveries", "DROP TABLE IF EXISTS deligoo_settings");

        // The two tables created last go one statement at a time through db.execSQL, which ends
        // the drop sequence.
        db.execSQL("DROP TABLE IF EXISTS invoice_orders");

        db.execSQL("DROP TABLE IF EXISTS locations");

    }

    // ================================================================== //
    // Public finders / inserters
    // ================================================================== //

    public static Tax2 findTax(UUID taxId) {
        // Declared outside the try so that the finally block can close whatever the query
        // returned.
        Cursor cursor = null;
        try {
            // A fresh SQLiteQueryBuilder per call carries the table name and the WHERE text for
            // this one query.
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("taxes");
            // The id is written into the WHERE text in its UUID form, the same text that readTax
            // parses back from the id column. A null taxId fails on toString with
            // NullPointerException, and the catch below turns that into a null result.
            builder.appendWhere("id = \"" + taxId.toString() + "\"");
            // taxColumns fixes which columns come back and in what order, which is what lets
            // readTax read by index. The null arguments leave out selection, grouping, having and
            // ordering.
            cursor = builder.query(AppDatabaseHelper.getDatabase(), taxColumns, null, null, null, null, null);
            // id is the primary key, so at most one row matches. moveToFirst returns false on an
            // empty result, and the method then returns null.
            if (cursor.moveToFirst()) {
                return readTax(cursor);
            }
            return null;
        } catch (Exception e) {
            e.toString();
            return null;
        } finally {
            // cursor is still null if getDatabase or query threw, hence the check. Otherwise it is
            // closed on every path, including after readTax has copied the row.
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Follows the same steps as findTax on the users table with userColumns. readUser gets null as
     * its existing object, so each call returns a new User2 or null. readRole calls this once per
     * role row when loadUser is true.
     */
    public static User2 findUser(UUID userId) {
        Cursor cursor = null;
        try {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("users");
            // A null userId throws NullPointerException here, and the method returns null through
            // the catch.
            builder.appendWhere("id = \"" + userId.toString() + "\"");
            cursor = builder.query(AppDatabaseHelper.getDatabase(), userColumns, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                // readUser throws on an unlock_type other than pin or pattern, and the catch below
                // turns that into null as well.
                return readUser(cursor, null);
            }
            return null;
        } catch (Exception e) {
            e.toString();
            return null;
        } finally {
            // Closes the cursor on success, on an empty result and after an exception alike, as
            // long as the query returned one.
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Writes one Visit as a fiscal_reports row, replacing any row with the same id. The put calls
     * below map customerName to printer_name, customerPhone to report_type, customerEmail to
     * terminal_short_id and note to content, then fill the shared and sync columns.
     */
    public static void insertFiscalReport(Visit permission) throws SQLException {
        // A null argument writes nothing and returns without an error.
        if (permission == null) return;
        System.currentTimeMillis();
        SQLiteDatabase db = AppDatabaseHelper.getDatabase();
        // The builder collects one value per column through its put calls. After finish(), its
        // columns field and valuesClause() supply the two parenthesised parts of the INSERT, and
        // the statement below reads them only after finish has run.
        SqlValuesBuilder builder = new SqlValuesBuilder();

        // escapedString stays null unless a non-zero source is found below, so a Visit whose
        // source is 0 passes null for the source column.
        String escapedString = null;
        // DatabaseUtils.sqlEscapeString wraps text in single quotes and doubles any quote inside,
        // so it's becomes 'it''s'. A null field is passed as null instead of being escaped.
        builder.putString("printer_name",
                permission.customerName != null
                        ? DatabaseUtils.sqlEscapeString(permission.customerName) : null);
        builder.putString("report_type",
                permission.customerPhone != null
                        ? DatabaseUtils.sqlEscapeString(permission.customerPhone) : null);
        builder.putString("terminal_short_id",
                permission.customerEmail != null
                        ? DatabaseUtils.sqlEscapeString(permission.customerEmail) : null);
        // Dates go in as milliseconds since the epoch from getTime(), the unit that the readers
        // turn back into a Date with new Date(long). A null date passes null.
        builder.putTimestamp("started_at",
                permission.startDate != null ? permission.startDate.getTime() : null);
        builder.putTimestamp("ended_at",
                permission.endDate != null ? permission.endDate.getTime() : null);
        builder.putString("content",
                permission.note != null
                        ? DatabaseUtils.sqlEscapeString(permission.note) : null);
        // id is the primary key of fiscal_reports and drives the REPLACE: a second insert with the
        // same UUID text removes the earlier row and stores this one in its place.
        builder.putString("id",
                permission.id != null
                        ? DatabaseUtils.sqlEscapeString(permission.id.toString()) : null);
        // localId goes into _id, the column that the readers read back into localId.
        builder.putLong("_id", permission.localId);
        builder.putTimestamp("created_at",
                permission.createdAt != null ? permission.createdAt.getTime() : null);
        builder.putTimestamp("updated_at",
                permission.updatedAt != null ? permission.updatedAt.getTime() : null);
        builder.putTimestamp("sync_record_last_update",
                permission.syncRecordLastUpdate != null ? permission.syncRecordLastUpdate.getTime() : null);
        // getRevision() supplies sync_order_column, the column that the readers pass to
        // setRevisionValue.
        builder.putLong("sync_order_column", permission.getRevision());
        // The three flags go through putBoolean as the Boolean values the model holds, and the
        // readers map them back with the above-zero rule.
        builder.putBoolean("active", permission.active);
        builder.putBoolean("is_synced", permission.synced);
        builder.putBoolean("is_read_only", permission.readOnly);

        // A source of 0 means no source, the same value the readers give a NULL source column. Any
        // other code is turned into its name by EnumCodec.getSourceName and then quoted.
        if (permission.source != 0) {
            escapedString = DatabaseUtils.sqlEscapeString(EnumCodec.getSourceName(permission.source));
        }
        builder.putString("source", escapedString);

        // finish() is called after the last put and before columns and valuesClause() are read on
        // the next line.
        builder.finish();
        // INSERT OR REPLACE means a clash on the id primary key deletes the old row and inserts
        // the new one whole. Columns not named in the statement therefore take their defaults
        // rather than keeping the old values. execSQL runs the text as one statement and returns
        // nothing.
        db.execSQL("INSERT OR REPLACE INTO fiscal_reports " + builder.columns + " VALUES " + builder.valuesClause() + ";");

        System.currentTimeMillis();
    }
}
