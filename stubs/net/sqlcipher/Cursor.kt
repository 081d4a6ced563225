// Stand-in for SQLCipher for Android (net.sqlcipher): its Cursor interface; the stand-in's cursors wrap
// the platform SQLite cursors.
package net.sqlcipher

interface Cursor : android.database.Cursor

internal class PlatformCursor(cursor: android.database.Cursor) : android.database.CursorWrapper(cursor), Cursor
