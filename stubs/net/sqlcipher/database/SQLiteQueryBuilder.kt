// Stand-in for SQLCipher for Android (net.sqlcipher.database.SQLiteQueryBuilder) over the platform one.
package net.sqlcipher.database

import net.sqlcipher.Cursor
import net.sqlcipher.PlatformCursor

class SQLiteQueryBuilder {
    private val builder = android.database.sqlite.SQLiteQueryBuilder()

    var tables: String?
        get() = builder.tables
        set(value) {
            builder.tables = value
        }

    fun appendWhere(inWhere: CharSequence) = builder.appendWhere(inWhere)

    fun query(
        db: SQLiteDatabase,
        projectionIn: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        groupBy: String?,
        having: String?,
        sortOrder: String?,
        limit: String?,
    ): Cursor = PlatformCursor(builder.query(db.database, projectionIn, selection, selectionArgs, groupBy, having, sortOrder, limit))
}
