// Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteOpenHelper) over the platform
// SQLiteOpenHelper. The first password a database file is opened with is kept as a hash in the file;
// opening it with another fails with android.database.sqlite.SQLiteException, as SQLCipher does.
package net.sqlcipher.database

import android.content.Context
import android.database.sqlite.SQLiteException

abstract class SQLiteOpenHelper(
    context: Context,
    name: String?,
    factory: android.database.sqlite.SQLiteDatabase.CursorFactory?,
    version: Int,
) {
    private var password: ByteArray = ByteArray(0)

    private val helper = object : android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
        override fun onConfigure(db: android.database.sqlite.SQLiteDatabase) {
            // Only a 32-bit hash of the password is compared, so another password with the same
            // hash opens the file here, unlike SQLCipher, which derives its key from the whole
            // password and rejects any other.
            val key = password.contentHashCode().let { if (it == 0) 1 else it }
            val stored = db.rawQuery("PRAGMA application_id", null).use { if (it.moveToFirst()) it.getInt(0) else 0 }
            if (stored == 0) {
                db.execSQL("PRAGMA application_id = $key")
            } else if (stored != key) {
                throw SQLiteException("file is not a database")
            }
        }

        override fun onCreate(db: android.database.sqlite.SQLiteDatabase) = this@SQLiteOpenHelper.onCreate(SQLiteDatabase(db))

        override fun onUpgrade(db: android.database.sqlite.SQLiteDatabase, oldVersion: Int, newVersion: Int) =
            this@SQLiteOpenHelper.onUpgrade(SQLiteDatabase(db), oldVersion, newVersion)
    }

    abstract fun onCreate(db: SQLiteDatabase)

    abstract fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int)

    @Synchronized
    open fun getWritableDatabase(password: ByteArray?): SQLiteDatabase {
        this.password = password ?: ByteArray(0)
        return SQLiteDatabase(helper.writableDatabase)
    }

    open fun getWritableDatabase(password: String?): SQLiteDatabase = getWritableDatabase(password?.toByteArray())

    @Synchronized
    open fun getReadableDatabase(password: ByteArray?): SQLiteDatabase {
        this.password = password ?: ByteArray(0)
        return SQLiteDatabase(helper.readableDatabase)
    }

    open fun close() = helper.close()
}
