/*
 * Item variant entity that sorts by sortOrder and loads its fields from meal_sizes by id.
 * getMinutes turns the HH:mm startTime into an offset from midnight: whole hours when the linked
 * item's name is "hour" or "day", otherwise minutes.
 */
package app.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import app.db.AppDatabaseHelper;
import app.storage.CursorMapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class MealSize extends Entity implements Comparable {
    public Integer sortOrder;
    public Double quantity;
    public Double priceDelta;
    public String startTime;
    public String period;
    public Boolean isDefault;
    public Item2 item;
    public Message group;
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);

    @Override
    public final int compareTo(Object o) {
        // Ascending by sortOrder; a null sortOrder on either side throws when unboxed.
        return this.sortOrder.intValue() - ((MealSize) o).sortOrder.intValue();
    }

    public final long getMinutes() {
        try {
            Calendar calendar = Calendar.getInstance();
            // Subtracting the parsed "00:00" leaves only the time of day in milliseconds, whatever
            // zone the formatter parsed in.
            calendar.setTimeInMillis(timeFormat.parse(this.startTime).getTime() - timeFormat.parse("00:00").getTime());
            // Setting the time zone to UTC makes the calendar fields read that offset directly; 11
            // and 12 are the Calendar HOUR_OF_DAY and MINUTE fields.
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Example: "07:30" gives 450 minutes, or 7 when the item name is "hour" or "day".
            return "hour".equals(this.item.name) ? (long) calendar.get(11) : "day".equals(this.item.name) ? (long) calendar.get(11) : (long) ((calendar.get(11) * 60) + calendar.get(12));
        } catch (Exception e) {
            e.toString();
            // A parse failure, a null startTime or a null item leads here, and the result is 0.
            return 0;
        }
    }

    public final String toString() {
        return this.startTime;
    }

    public final void loadDetails() {
        Cursor cursor = null;
        try {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("meal_sizes");
            queryBuilder.appendWhere("id = \"" + this.id.toString() + "\"");
            cursor = queryBuilder.query(AppDatabaseHelper.getDatabase(), CursorMapper.itemVariantColumns, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                // Only the first matching row is mapped into this object; with no row, the fields
                // stay as they were.
                CursorMapper.readDocument(cursor, this);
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
