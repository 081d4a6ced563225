/*
 * Manages the app's single SQLite database and its schema, currently at version 470. getInstance
 * creates the helper once and keeps it in the static helper field inherited from
 * AppDatabaseHelper; the database file name is kept in config.ini so the same file is reopened on
 * later starts. onCreate builds all tables, the order triggers and the indexes. onUpgrade has one
 * branch for each direct step from 463 to 469 up to 470, and each branch applies every later
 * change in one pass. Any other version pair drops all tables and rebuilds them. getOpenDatabase
 * reads the same shared helper.
 */
package app.database;

import app.descriptors.ViewUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galmelor.poslib.PosApplication;

import app.format.ConfigStore;

import java.sql.SQLException;
import java.util.UUID;

import app.enums.EnumCodec;
import app.db.AppDatabaseHelper;
import app.storage.DbSchema;

public final class AppDatabase extends AppDatabaseHelper implements AppConstants
{
	public AppDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	public static AppDatabase getInstance(PosApplication context)
	{
		// Lazy singleton: only the first call builds the helper, and later calls return it
		// unchanged and ignore their context argument.
		if (helper == null)
		{
			String fileName = ConfigStore.getConfigValue("config.ini", "pref_current_db_name");
			// With no stored name, a random file name such as a UUID followed by ".db" is
			// generated and saved. Later starts then read it back instead of creating a new empty
			// database.
			if (fileName == null)
			{
				fileName = UUID.randomUUID().toString() + ".db";
				ConfigStore.instance.setConfigValue("config.ini", "pref_current_db_name", fileName);
			}

			// The version passed here must equal the newest version onUpgrade handles. If it is
			// raised without adding a matching branch, every installed database falls through to
			// the drop-and-recreate path.
			AppDatabase database = new AppDatabase(context, fileName, null, 470);
			database.opened = true;
			helper = database;
		}

		return helper;
	}

	@Override
	public final void onCreate(SQLiteDatabase db)
	{
		// Catches java.sql.SQLException from DbSchema and rethrows it unchecked, because this
		// override cannot declare a checked exception.
		try
		{
			DbSchema.createTables(db);
			// Triggers are created after the tables because they reference orders.
			createOpenOrderTriggers(db);

			// Column order matters: SQLite can use this composite index only for filters on a
			// leading prefix, starting with channel. Unlike the indexes below it has no IF NOT
			// EXISTS, so it fails if the index is already present.
			final String uatLoadTask = "CREATE INDEX load_user_alert_task ON user_notifications (" +
									   " channel, sender_user_id, notification_type, receiver_user_id, active" +
									   ");";

			db.execSQL(uatLoadTask);

			// These indexes cover order_items lookups by item or item set together with active,
			// lookups by order_id, and driver_schedules lookups by active and client_id.
			db.execSQL("CREATE INDEX IF NOT EXISTS " + " order_items_index_notes_item ON order_items(item_id, active);");
			db.execSQL("CREATE INDEX IF NOT EXISTS " + " order_items_index_notes_item_set ON order_items(item_set_id, active);");
			db.execSQL("CREATE INDEX IF NOT EXISTS " + " order_items_index_kitchen ON order_items(order_id);");
			db.execSQL("CREATE INDEX IF NOT EXISTS " + " driver_schedule_index ON driver_schedules(active, client_id);");

		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
	}

	// Triggers that move finished orders to history on insert and update
	public static void createOpenOrderTriggers(SQLiteDatabase db)
	{
		// Each numbered pair fires after an INSERT or UPDATE on orders and sets is_history = 1 on
		// that same row (id = new.id) when its condition holds. With SQLite's default of recursive
		// triggers off, the nested UPDATE does not fire them again. CREATE TRIGGER has no IF NOT
		// EXISTS here, so calling this twice on one database throws.
		db.execSQL(insertOpenOrderTrigger1);
		db.execSQL(updateOpenOrderTrigger1);

		db.execSQL(insertOpenOrderTrigger2);
		db.execSQL(updateOpenOrderTrigger2);

		db.execSQL(insertOpenOrderTrigger3);
		db.execSQL(updateOpenOrderTrigger3);

		db.execSQL(insertOpenOrderTrigger4);
		db.execSQL(updateOpenOrderTrigger4);

		// Pair 5 is written inline and tests active = 0 instead of a status string, so any row
		// that becomes inactive is also flagged as history.
		db.execSQL("CREATE TRIGGER update_open_order_5 AFTER UPDATE ON orders BEGIN UPDATE orders SET is_history =1 WHERE id=new.id AND active =0; END;");
		db.execSQL("CREATE TRIGGER insert_open_order_5 AFTER INSERT ON orders BEGIN UPDATE orders SET is_history =1 WHERE id=new.id AND active =0; END;");

		db.execSQL(updateOpenOrderTrigger6);
		db.execSQL(insertOpenOrderTrigger6);

		db.execSQL(updateOpenOrderTrigger7);
		db.execSQL(insertOpenOrderTrigger7);

		db.execSQL(updateOpenOrderTrigger8);
		db.execSQL(insertOpenOrderTrigger8);
	}

	/**
	 * The status literals are filled in once, when the class loads, from EnumCodec. Existing
	 * databases keep the literal text stored when their triggers were created, because triggers
	 * are only rebuilt through onCreate. Pair 1 requires both the progress status for code 7 and
	 * the status for code 2.
	 */
	public static final String insertOpenOrderTrigger1 = "CREATE TRIGGER insert_open_order_1 AFTER INSERT ON orders " +
														 "BEGIN " +
														 "UPDATE orders SET is_history =1 " +
														 "WHERE id=new.id AND progress_status = '" + EnumCodec.progressStatusToString(7) + "'" +
														 " AND status = '" + EnumCodec.statusToString(2) + "';" +
														 " END;";

	public static final String updateOpenOrderTrigger1 = "CREATE TRIGGER update_open_order_1 AFTER UPDATE ON orders " +
														 "BEGIN " +
														 "UPDATE orders SET is_history =1 " +
														 "WHERE id=new.id AND progress_status = '" + EnumCodec.progressStatusToString(7) + "'" +
														 " AND status = '" + EnumCodec.statusToString(2) + "';" +
														 " END;";


	/**
	 * Pair 2 checks only progress_status, for code 8, and ignores status.
	 */
	public static final String insertOpenOrderTrigger2 = "CREATE TRIGGER insert_open_order_2 AFTER INSERT ON orders " +
														 "BEGIN UPDATE orders SET is_history =1 " +
														 "WHERE id=new.id " +
														 "AND progress_status = '" + EnumCodec.progressStatusToString(8) + "'; " +
														 "END;";


	public static final String updateOpenOrderTrigger2 = "CREATE TRIGGER update_open_order_2 AFTER UPDATE ON orders " +
														 "BEGIN UPDATE orders SET is_history =1 " +
														 "WHERE id=new.id " +
														 "AND progress_status = '" + EnumCodec.progressStatusToString(8) + "'; " +
														 "END;";

	/**
	 * Pairs 3, 4, 6, 7 and 8 each check status alone, for codes 3, 5, 6, 8 and 7 respectively.
	 */
	public static final String insertOpenOrderTrigger3 = "CREATE TRIGGER insert_open_order_3 AFTER INSERT ON orders " +
														 "BEGIN " +
														 "UPDATE orders SET is_history =1 WHERE id=new.id AND status = '" + EnumCodec.statusToString(3) + "'; " +
														 "END;";


	public static final String updateOpenOrderTrigger3 = "CREATE TRIGGER update_open_order_3 AFTER UPDATE ON orders " +
														 "BEGIN " +
														 "UPDATE orders SET is_history =1 WHERE id=new.id AND status = '" + EnumCodec.statusToString(3) + "'; " +
														 "END;";

	public static final String insertOpenOrderTrigger4 = "CREATE TRIGGER insert_open_order_4 AFTER INSERT ON orders " +
														 "BEGIN " +
														 "UPDATE orders SET is_history =1 WHERE id=new.id AND status = '" + EnumCodec.statusToString(5) + "'; " +
														 "END;";

	public static final String updateOpenOrderTrigger4 = "CREATE TRIGGER update_open_order_4 AFTER UPDATE ON orders " +
														 "BEGIN " +
														 "UPDATE orders SET is_history =1 WHERE id=new.id AND status = '" + EnumCodec.statusToString(5) + "'; " +
														 "END;";


	public static final String insertOpenOrderTrigger6 = "CREATE TRIGGER insert_open_order_6 AFTER INSERT ON orders " +
														 "BEGIN " +
														 "UPDATE orders SET is_history =1 WHERE id=new.id AND status = '" + EnumCodec.statusToString(6) + "'; " +
														 "END;";

	public static final String updateOpenOrderTrigger6 = "CREATE TRIGGER update_open_order_6 AFTER UPDATE ON orders " +
														 "BEGIN " +
														 "UPDATE orders SET is_history =1 WHERE id=new.id AND status = '" + EnumCodec.statusToString(6) + "'; " +
														 "END;";

	public static final String insertOpenOrderTrigger7 = "CREATE TRIGGER insert_open_order_7 AFTER INSERT ON orders " +
														 "BEGIN " +
														 "UPDATE orders SET is_history =1 WHERE id=new.id AND status = '" + EnumCodec.statusToString(8) + "'; " +
														 "END;";

	public static final String updateOpenOrderTrigger7 = "CREATE TRIGGER update_open_order_7 AFTER UPDATE ON orders " +
														 "BEGIN " +
														 "UPDATE orders SET is_history =1 WHERE id=new.id AND status = '" + EnumCodec.statusToString(8) + "'; " +
														 "END;";

	public static final String insertOpenOrderTrigger8 = "CREATE TRIGGER insert_open_order_8 AFTER INSERT ON orders " +
														 "BEGIN " +
														 "UPDATE orders SET is_history =1 WHERE id=new.id AND status = '" + EnumCodec.statusToString(7) + "'; " +
														 "END;";

	public static final String updateOpenOrderTrigger8 = "CREATE TRIGGER update_open_order_8 AFTER UPDATE ON orders " +
														 "BEGIN " +
														 "UPDATE orders SET is_history =1 WHERE id=new.id AND status = '" + EnumCodec.statusToString(7) + "'; " +
														 "END;";

	/**
	 * Adds hide_on_public_menu with default 0 to five menu tables, so existing rows read 0. It
	 * then sets sync_order_column to 0 for every row of those same tables. The statements are
	 * split across two execAllSql calls and two direct execSQL calls.
	 */
	public static void addHideOnPublicMenuColumns(SQLiteDatabase db)
	{
		ViewUtils.execAllSql(
				db,
				"ALTER TABLE categories ADD COLUMN hide_on_public_menu INTEGER DEFAULT 0;",
							 "ALTER TABLE items ADD COLUMN hide_on_public_menu INTEGER DEFAULT 0;",
							 "ALTER TABLE item_sets ADD COLUMN hide_on_public_menu INTEGER DEFAULT 0;",
							 "ALTER TABLE meal_sizes ADD COLUMN hide_on_public_menu INTEGER DEFAULT 0;");
		ViewUtils.execAllSql(db,
				   "ALTER TABLE ingredients ADD COLUMN hide_on_public_menu INTEGER DEFAULT 0;",
				   "UPDATE categories SET sync_order_column=0;",
				   "UPDATE items SET sync_order_column=0;",
				   "UPDATE item_sets SET sync_order_column=0;");
		db.execSQL("UPDATE meal_sizes SET sync_order_column=0;");
		db.execSQL("UPDATE ingredients SET sync_order_column=0;");
	}


	/**
	 * The new limit columns are REAL with no default, so existing card types get NULL limits.
	 */
	public static void addLoyaltyCardLimits(SQLiteDatabase db)
	{
		db.execSQL("ALTER TABLE loyalty_card_types ADD COLUMN monthly_payment_limit REAL;");
		db.execSQL("ALTER TABLE loyalty_card_types ADD COLUMN daily_payment_limit REAL;");
		db.execSQL("UPDATE loyalty_card_types SET sync_order_column=0;");
	}

	/**
	 * The new flag goes onto both discounts and applied_discounts, defaulting to 0, and both
	 * tables get their sync_order_column reset. Every upgrade branch ends by calling this.
	 */
	public static void addSkipClosedPriceItems(SQLiteDatabase db)
	{
		ViewUtils.execAllSql(
				db,
				"ALTER TABLE discounts ADD COLUMN skip_closed_price_items INTEGER DEFAULT 0;",
				"ALTER TABLE applied_discounts ADD COLUMN skip_closed_price_items INTEGER DEFAULT 0;",
				"UPDATE discounts SET sync_order_column=0;",
				"UPDATE applied_discounts SET sync_order_column=0;");
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
	{
		// Versions are matched exactly, so each branch must contain every change from its old
		// version up to 470. For example, 466 adds included_in_price, the loyalty limits, the
		// item_recommendations reset and the skip flag. An unlisted pair, such as 462 to 470,
		// skips every branch and loses all data.
		if (oldVersion == 469 && newVersion == 470)
		{
			addSkipClosedPriceItems(db);
			return;
		}


		// The 468 schema already has included_in_price, so only the item_recommendations reset and
		// the skip flag remain.
		if (oldVersion == 468 && newVersion == 470)
		{
			db.execSQL("UPDATE item_recommendations SET sync_order_column=0;");
			addSkipClosedPriceItems(db);
			return;
		}


		if (oldVersion == 467 && newVersion == 470)
		{
			db.execSQL("ALTER TABLE item_recommendations ADD COLUMN included_in_price INTEGER DEFAULT 0;");
			db.execSQL("UPDATE item_recommendations SET sync_order_column=0;");
			addSkipClosedPriceItems(db);
			return;
		}

		if (oldVersion == 466 && newVersion == 470)
		{
			db.execSQL("ALTER TABLE item_recommendations ADD COLUMN included_in_price INTEGER DEFAULT 0;");
			addLoyaltyCardLimits(db);
			db.execSQL("UPDATE item_recommendations SET sync_order_column=0;");
			addSkipClosedPriceItems(db);
			return;
		}


		// From 465 the hide_on_public_menu columns are also missing.
		if (oldVersion == 465 && newVersion == 470)
		{
			db.execSQL("ALTER TABLE item_recommendations ADD COLUMN included_in_price INTEGER DEFAULT 0;");
			addLoyaltyCardLimits(db);
			addHideOnPublicMenuColumns(db);
			db.execSQL("UPDATE item_recommendations SET sync_order_column=0;");
			addSkipClosedPriceItems(db);
			return;
		}


		if (oldVersion == 464 && newVersion == 470)
		{
			db.execSQL("ALTER TABLE item_recommendations ADD COLUMN included_in_price INTEGER DEFAULT 0;");
			addLoyaltyCardLimits(db);
			addHideOnPublicMenuColumns(db);
			// Version 464 and older lack the deligoo_orders table, so it is created here with the
			// standard id, timestamp, sync and active columns.
			db.execSQL("CREATE TABLE deligoo_orders ('order_status' TEXT ,'external_deligoo_order_id' TEXT ,'order_id' TEXT ,'pickup_at' TEXT ,'canceled' INTEGER ,'canceled_reason' TEXT ,'returned' INTEGER ,'returned_reason' TEXT ,'kind' TEXT ,'secret' TEXT ,'state' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );");
			db.execSQL("UPDATE item_recommendations SET sync_order_column=0;");
			addSkipClosedPriceItems(db);
			return;
		}


		if (oldVersion == 463 && newVersion == 470)
		{
			db.execSQL("ALTER TABLE item_recommendations ADD COLUMN included_in_price INTEGER DEFAULT 0;");
			addLoyaltyCardLimits(db);
			addHideOnPublicMenuColumns(db);
			db.execSQL("CREATE TABLE deligoo_orders ('order_status' TEXT ,'external_deligoo_order_id' TEXT ,'order_id' TEXT ,'pickup_at' TEXT ,'canceled' INTEGER ,'canceled_reason' TEXT ,'returned' INTEGER ,'returned_reason' TEXT ,'kind' TEXT ,'secret' TEXT ,'state' TEXT ,'id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );");
			// The existing cart_discounts table is kept as cart_discounts_old, and a new empty
			// cart_discounts is created with the current columns. No rows are copied across here.
			db.execSQL("ALTER TABLE cart_discounts RENAME TO cart_discounts_old;");
			db.execSQL("CREATE TABLE cart_discounts ('cart_item_id' TEXT ,'cart_id' TEXT  NOT NULL ,'name' TEXT  NOT NULL ,'discount_id' TEXT ,'discount_type' TEXT ,'discount_source' TEXT  NOT NULL ,'percent' REAL ,'amount' REAL ,'calculations_base' TEXT  NOT NULL ,'value' REAL  NOT NULL ,'increase' INTEGER  NOT NULL  DEFAULT 0,'is_synced' INTEGER  NOT NULL  DEFAULT 0,'is_read_only' INTEGER  NOT NULL  DEFAULT 0,'source' TEXT  DEFAULT 'terminal','id' TEXT  PRIMARY KEY  NOT NULL ,'_id' INTEGER  NOT NULL  DEFAULT 1,'created_at' INTEGER  NOT NULL ,'updated_at' INTEGER  NOT NULL ,'sync_record_last_update' INTEGER ,'sync_order_column' INTEGER ,'active' INTEGER );");
			db.execSQL("UPDATE item_recommendations SET sync_order_column=0;");
			addSkipClosedPriceItems(db);

			return;
		}

		// Fallback for any version pair not handled above: every table is dropped and the full
		// schema is rebuilt through onCreate.
		try
		{
			DbSchema.dropTables(db);
			onCreate(db);
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns null when getInstance has never run, or when the base class's getDatabase() gives
	 * null or a closed database, so callers must check for null.
	 */
	public static SQLiteDatabase getOpenDatabase()
	{
		if (helper != null)
		{
			SQLiteDatabase db = getDatabase();
			if (db != null && db.isOpen())
			{
				return db;
			}
		}
		return null;
	}


}
