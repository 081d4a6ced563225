/*
 * User record with name fields. It builds display strings from first name, last name and username,
 * and load() fills the fields from the users row with the same id. A name counts as present only
 * when it is non-null and non-empty. getFullName and getDisplayName pick the same text in every
 * case, while getShortName abbreviates the last name and caps the result at 17 characters.
 */
package app.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import app.db.AppDatabaseHelper;
import app.storage.DbSchema;

import java.util.UUID;

public final class User2 extends BaseRecord {
    public String firstName;
    public String lastName;
    public String username;
    public String email;

    public User2() {
    }

    public User2(UUID id) {
        this.id = id;
    }

    public String getFullName() {

        String text;
        if (hasFirstName() && hasLastName()) {
            text = firstName + " " + lastName;
        } else if (!hasFirstName() && hasLastName()) {
            text = lastName;
        } else if (hasFirstName()) {
            text = firstName;
        } else {
            // With neither name present, this falls back to username, which may itself be null.
            text = username;
        }

        return text;
    }

    public String getDisplayName() {

        String text;
        if (hasFirstName() && hasLastName()) {
            text = firstName + " " + lastName;
        } else if (!hasFirstName() && hasLastName()) {
            text = lastName;
        } else if (hasFirstName() && !hasLastName()) {
            text = firstName;
        } else {
            text = username;
        }

        return text;
    }

    public String getShortName() {

        String text;
        if (hasFirstName() && hasLastName()) {
            // With both names present, the result is the first name followed directly by the last
            // name's first two letters; for example "Abc" and "Defg" give "AbcDe", and a last name
            // of two letters or fewer is kept whole.
            text = firstName + ((lastName.length() > 2) ? lastName.substring(0, 2) : lastName);
        } else if (!hasFirstName() && hasLastName()) {
            text = lastName;
        } else if (hasFirstName() && !hasLastName()) {
            text = firstName;
        } else {
            text = username;
        }

        // Cuts the result to its first 17 characters. A null username with no names present throws
        // NullPointerException here.
        return text.length() > 17 ? text.substring(0, 17) : text;
    }

    public boolean hasFirstName() {
        return this.firstName != null && this.firstName.length() > 0;
    }

    public boolean hasLastName() {
        return this.lastName != null && this.lastName.length() > 0;
    }

    public void load() {

        Cursor cursor = null;
        try {

            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("users");
            // The id is quoted into the WHERE clause as its canonical text, and a null id throws
            // and is caught below. Only the first row is read, and a missing row leaves the fields
            // unchanged.
            qb.appendWhere("id = \"" + this.id.toString() + "\"");
            cursor = qb.query(AppDatabaseHelper.getDatabase(), DbSchema.userColumns, null, null, null, null, null);

            if (cursor.moveToFirst()) {
                DbSchema.readUser(cursor, this);
            }

        } catch (Exception e) {
            e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


}
