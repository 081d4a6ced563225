/*
 * SQLite open helper base that clears an opened flag on close and shares one writable database
 * through static fields.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.AppDatabase;

public abstract class AppDatabaseHelper extends SQLiteOpenHelper {
    public static AppDatabase helper;
    public static SQLiteDatabase database;
    public volatile boolean opened;

    @Override
    public final void close() {
        super.close();
        opened = false;
    }

    /**
     * Hands out the cached handle while it is open; otherwise it reopens through helper, which
     * must be set before the first call.
     */
    public static SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public AppDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
