// Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteDatabase): SQLCipher's native
// libraries can't load on a JVM, so the database is a plain platform SQLite database. The password is
// not used to encrypt; SQLiteOpenHelper checks it against a hash kept in the file (PRAGMA application_id),
// so a wrong password fails as SQLCipher's does, with android.database.sqlite.SQLiteException.
package net.sqlcipher.database

import android.content.Context
import net.sqlcipher.Cursor
import net.sqlcipher.PlatformCursor

class SQLiteDatabase internal constructor(val database: android.database.sqlite.SQLiteDatabase) {
    val version: Int
        get() = database.version

    val isOpen: Boolean
        get() = database.isOpen

    fun execSQL(sql: String) = database.execSQL(sql)

    fun execSQL(sql: String, bindArgs: Array<Any?>) = database.execSQL(sql, bindArgs)

    /** Runs a statement that may return rows (PRAGMAs), reading its first row as SQLCipher does. */
    fun rawExecSQL(sql: String) {
        database.rawQuery(sql, null).use { it.moveToFirst() }
    }

    fun rawQuery(sql: String, selectionArgs: Array<String>?): Cursor = PlatformCursor(database.rawQuery(sql, selectionArgs))

    fun close() = database.close()

    companion object {
        /** SQLCipher loads its native libraries here; the platform SQLite the stand-in uses is loaded by the platform. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun loadLibs(context: Context) = Unit
    }
}
