/*
 * Catalog item entity that fills its own fields from the items table row whose id matches its
 * UUID. Instances sort by sortOrder through compareTo.
 */
package app.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import app.db.AppDatabaseHelper;
import app.storage.CursorMapper;

import java.util.UUID;

public final class Item2 extends Entity implements Comparable {
    public String name;
    public boolean available;
    public String details;
    public Integer sortOrder;
    public boolean taxable;
    public Boolean price;
    public Tax2 category;

    public Item2(UUID id) {
        this.id = id;
    }

    @Override
    public final int compareTo(Object o) {
        // Ascending by sortOrder: 3 against 5 gives -2. Both sortOrder values must be non-null, or
        // unboxing throws a NullPointerException.
        return this.sortOrder.intValue() - ((Item2) o).sortOrder.intValue();
    }

    public final void loadDetails() {
        Cursor cursor = null;
        try {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("items");
            // The id is the only filter, so at most the row for this entity is read, and id must
            // already be set.
            queryBuilder.appendWhere("id = \"" + this.id.toString() + "\"");
            cursor = queryBuilder.query(AppDatabaseHelper.getDatabase(), CursorMapper.productColumns, null, null, null, null, null);
            // With no matching row, every field keeps its current value.
            if (cursor.moveToFirst()) {
                CursorMapper.populateItem(cursor, this);
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            // Closing in finally releases the cursor whether the query and mapping finish or
            // throw.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Leaves id null, so it must be assigned before loadDetails is called.
     */
    public Item2() {
    }
}
