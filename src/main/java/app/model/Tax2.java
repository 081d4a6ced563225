/*
 * Tax rate entity with a code, rate and status; loadAll reads the active rows of the taxes table
 * into a list.
 */
package app.model;

import app.enums.EnumCodec;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import app.db.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.UUID;

public final class Tax2 extends Entity {
    public int status;
    public String code;
    public double rate;

    public Tax2() {
    }

    public Tax2(UUID id) {
        this.id = id;
    }

    public static ArrayList<Tax2> loadAll() {

        ArrayList<Tax2> taxes = new ArrayList<>();
        Cursor cursor = null;
        try {

            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("taxes");
            // Only rows with active=1 are read.
            qb.appendWhere("active=1");

            // DISTINCT applies to the whole selected row, not to code alone, because the query
            // becomes SELECT DISTINCT code, id, name, rate, status; two rows with one code but
            // different ids both come back. Cursor indexes 0 to 4 follow this order.
            String[] projection = new String[]{
                    "DISTINCT code",
                    " id",
                    "name",
                    "rate",
                    "status",
            };
            // Sorted by code and then by updated_at descending, so within a code the most recently
            // updated row comes first.
            cursor = qb.query(AppDatabaseHelper.getDatabase(), projection, null, null, null, null, "code,updated_at DESC", null);

            // Data
            while (cursor.moveToNext()) {
                Tax2 tax = new Tax2();
                tax.code = cursor.getString(0);
                // A NULL id leaves id null. Text that is not a UUID throws, which ends the loop
                // and keeps the taxes already read.
                tax.id = cursor.getString(1) != null ? UUID.fromString(cursor.getString(1)) : null; // id
                cursor.getString(2); // name
                // A NULL rate reads as 0.
                tax.rate = cursor.isNull(3) ? 0 : cursor.getDouble(3); // rate
                // Status is stored as text and converted with EnumCodec.parseStatus; NULL gives 0.
                tax.status = cursor.getString(4) != null ? EnumCodec.parseStatus(cursor.getString(4)) : 0; // status
                taxes.add(tax);
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // On a failure the list holds the rows read before it; with none, the list is empty, never
        // null.
        return taxes;
    }

    public String getCode() {
        return this.code;
    }


}
