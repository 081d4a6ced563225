/*
 * Item set entity that fills its own fields from the item_sets table row matching its UUID id.
 */
package app.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import app.db.AppDatabaseHelper;
import app.storage.CursorMapper;

public final class ItemSet extends Entity {
    public int minCount;
    public Boolean required;
    public String details;
    public Tax2 category;

    public final void loadDetails() {
        Cursor cursor = null;
        try {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("item_sets");
            queryBuilder.appendWhere("id = \"" + this.id.toString() + "\"");
            // The where clause is built from this.id, so id must be set first; only the first
            // returned row is handed to CursorMapper.populateItemSet.
            cursor = queryBuilder.query(AppDatabaseHelper.getDatabase(), CursorMapper.itemColumns, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                CursorMapper.populateItemSet(cursor, this);
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            // The cursor is closed in finally, so it is released even when the query or the
            // mapping throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
