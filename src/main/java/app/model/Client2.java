/*
 * Client record that can fill itself from the clients table. load() queries the row whose id
 * column matches this object's id and, when a row is found, CursorMapper.readExtendedRecord copies
 * its columns into this object. The id must be set first, for example through the UUID
 * constructor. load returns normally whether or not a row exists, so the caller cannot tell a
 * missing row from a failure.
 */
package app.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import app.db.AppDatabaseHelper;
import app.storage.CursorMapper;

import java.util.Date;
import java.util.UUID;

public final class Client2 extends BaseRecord {
    public String name;
    public String phone;
    public String email;
    public String notes;
    public Date birthDate;
    public int typeId;
    public String extraData;

    public Client2() {
    }

    public Client2(UUID id) {
        this.id = id;
    }

    public void load() {

        Cursor cursor = null;
        try {

            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("clients");
            // The id is quoted into the WHERE clause as text, so the id column is matched against
            // the UUID's canonical string form; a null id throws here and is caught below.
            qb.appendWhere("id = \"" + this.id.toString() + "\"");
            cursor = qb.query(AppDatabaseHelper.getDatabase(), CursorMapper.clientColumns, null, null, null, null, null);

            // Only the first matching row is read; with no row, every field keeps the value it had
            // before load.
            if (cursor.moveToFirst()) {
                CursorMapper.readExtendedRecord(cursor, this);
            }

        } catch (Exception e) {
            e.toString();
        } finally {
            // The cursor is closed on both the success path and the failure path.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
