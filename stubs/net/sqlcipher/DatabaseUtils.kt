// Stand-in for SQLCipher for Android (net.sqlcipher.DatabaseUtils): SQL quoting as the platform does it.
package net.sqlcipher

object DatabaseUtils {
    @JvmStatic
    fun sqlEscapeString(value: String): String = android.database.DatabaseUtils.sqlEscapeString(value)
}
