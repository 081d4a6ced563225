/*
 * Location entity holding name parts, address fields, settings and two text templates. loadDetails
 * runs three separate queries in turn: it fills this object from locations, replaces
 * disabledModules with every disabled_modules row, and fills the linked business in place from
 * businesses. formatReceipt and formatPoints fill the receipt and barcode templates with a point
 * figure and the order's signature. The name and address helpers build display strings from
 * whichever parts are set.
 */
package app.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import app.db.AppDatabaseHelper;
import app.format.AppUtils;
import app.storage.CursorMapper;
import app.util.StringHelpers;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class Location extends Entity {
    public String firstName;
    public String middleName;
    public String lastName;
    public String streetNumber;
    public String streetName;
    public String postcode;
    public String city;
    public int maxUses;
    public String phone;
    public String email;
    public int sortOrder;
    public Date openDate;
    public Date closeDate;
    public String displayName;
    public Date createdDate;
    public String timezone;
    public String code;
    public boolean active;
    public boolean open;
    public String receiptTemplate;
    public String barcodeMessage;
    public String cityCode;
    public String regionCode;
    public ArrayList<Counter> disabledModules;
    public Business business;

    public final boolean hasMiddleName() {
        return this.middleName != null && this.middleName.length() > 0;
    }

    public final boolean hasAddress() {
        // Only cityCode and regionCode decide this; the street fields are not checked.
        return !TextUtils.isEmpty(this.cityCode) && !TextUtils.isEmpty(this.regionCode);
    }

    public final boolean hasFirstName() {
        return this.firstName != null && this.firstName.length() > 0;
    }

    /**
     * Each of the three steps has its own try block, so an error in one does not stop the later
     * steps.
     */
    public final void loadDetails() {
        Cursor cursor = null;
        try {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("locations");
            queryBuilder.appendWhere("id = \"" + this.id.toString() + "\"");
            cursor = queryBuilder.query(AppDatabaseHelper.getDatabase(), CursorMapper.venueColumns, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                CursorMapper.populateLocation(cursor, this);
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // No where clause: every row in disabled_modules is read, not only rows tied to this
        // location.
        ArrayList modules = new ArrayList();
        Cursor modulesCursor = null;
        try {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("disabled_modules");
            modulesCursor = queryBuilder.query(AppDatabaseHelper.getDatabase(), CursorMapper.tagColumns, null, null, null, null, null, null);
            while (modulesCursor.moveToNext()) {
                modules.add(CursorMapper.readDisabledModule(modulesCursor));
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (modulesCursor != null) {
                modulesCursor.close();
            }
        }
        // Assigned after the read, so a failure partway through still replaces the list with
        // whatever rows were read before it, possibly none.
        this.disabledModules = modules;

        // The existing business object is filled in place; its id must already be set, since it
        // forms the filter.
        Business business = this.business;
        Cursor businessCursor = null;
        try {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("businesses");
            queryBuilder.appendWhere("id = \"" + business.id.toString() + "\"");
            businessCursor = queryBuilder.query(AppDatabaseHelper.getDatabase(), CursorMapper.businessColumns, null, null, null, null, null);
            if (businessCursor.moveToFirst()) {
                CursorMapper.readOrganization(businessCursor, business);
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (businessCursor != null) {
                businessCursor.close();
            }
        }
    }

    public final String formatStreet() {
        // Returns null only when both parts are absent; if just one is missing, a placeholder is
        // used for it.
        if (this.streetNumber == null && this.streetName == null) {
            return null;
        }
        // A missing street number becomes "-" and a missing street name becomes an empty string.
        String str = this.streetNumber != null ? this.streetNumber : "-";
        String streetName2 = this.streetName != null ? this.streetName : "";
        return TextUtil.concat3(str, " ", streetName2);
    }

    public final String toString() {
        if (this.displayName != null) {
            return this.displayName;
        }
        // Falls back to text that embeds the id in square brackets when no displayName is set.
        return StringHelpers.concat3("null" + "name a[", this.id.toString(), "]");
    }

    /**
     * The parts are joined as first, space and middle, then "/" and last; for example "Ann", no
     * middle name and "Lee" give "Ann/Lee".
     */
    public final String getFullName() {
        StringBuilder sb = new StringBuilder();
        if (hasFirstName()) {
            sb.append(this.firstName);
        }
        if (hasMiddleName()) {
            sb.append(" ");
            sb.append(this.middleName);
        }
        if (hasLastName()) {
            sb.append("/");
            sb.append(this.lastName);
        }
        // trim only strips whitespace: with no first name, middle "B" and last "Lee", " B/Lee"
        // becomes "B/Lee". With only a last name the result keeps its slash, "/Lee".
        return sb.toString().trim();
    }

    /**
     * Returns "" for an empty template. The point figure stays 0 unless order.tip is non-zero.
     */
    public final String formatReceipt(Order order) {
        if (TextUtils.isEmpty(this.receiptTemplate)) {
            return "";
        }
        String template = this.receiptTemplate;
        NumberFormat format = new DecimalFormat();
        double points = 0.0;
        if (order.tip != 0.0) {
            // Points from available items with a meal size, plus points from the first direct loyalty card type
            double itemPoints = 0.0;
            Iterator iterator = order.filterItems(true).iterator();
            while (iterator.hasNext()) {
                OrderItem orderItem = (OrderItem) iterator.next();
                boolean available = false;
                Item2 item = orderItem.item;
                if (item != null) {
                    // A null details field marks an item that has not been loaded yet, so it is
                    // loaded on demand before available is read.
                    if (item.details == null) {
                        item.loadDetails();
                    }
                    available = orderItem.item.available;
                }
                if (available) {
                    MealSize mealSize = orderItem.mealSize;
                    if (mealSize != null) {
                        // In the same way, a null startTime triggers loading the meal size before
                        // its quantity is used.
                        if (mealSize.startTime == null) {
                            mealSize.loadDetails();
                        }
                        double roundedPrice = orderItem.getRoundedPrice();
                        // Each item adds quantity × rounded price, rounded to 2 decimals; for
                        // example, quantity 2.0 at 1.25 adds 2.5.
                        itemPoints += AppUtils.roundTo2Decimals(orderItem.mealSize.quantity * roundedPrice);
                    }
                }
            }
            // This total, tip × amount, is the base for the card-type points below.
            double total = order.tip * order.amount;
            ArrayList rules = new ArrayList();
            Cursor cursor = null;
            try {
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables("loyalty_card_types");
                queryBuilder.appendWhere("card_type='direct' ");
                // The "0,1" limit returns at most one direct card type, so at most one rule is
                // used.
                cursor = queryBuilder.query(AppDatabaseHelper.getDatabase(), CursorMapper.loyaltyCardColumns, null, null, null, null, null, "0,1");
                while (cursor.moveToNext()) {
                    rules.add(CursorMapper.populateLoyaltyCard(cursor, null));
                }
            } catch (Exception e) {
                e.toString();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            double cardPoints;
            if (!rules.isEmpty()) {
                PointRule rule = (PointRule) rules.get(0);
                double threshold = rule.threshold;
                // Example: total 45 and threshold 10 give a ratio of 4.5; with minimum 1 that
                // yields 4 when roundDown is set and 4.5 otherwise.
                double ratio = total / threshold;
                if (ratio < rule.minimum) {
                    cardPoints = 0.0;
                } else if (threshold != 0.0) {
                    cardPoints = rule.roundDown ? Math.floor(ratio) : ratio;
                } else {
                    cardPoints = 0.0;
                }
            } else {
                cardPoints = 0.0;
            }
            // The item and card parts are summed and rounded to 2 decimals once more.
            points = AppUtils.roundTo2Decimals(itemPoints + cardPoints);
        }
        // Both placeholders are replaced everywhere in the template. The number is rendered by a
        // default DecimalFormat for the current locale, with grouping and at most three fraction
        // digits.
        return template.replaceAll("\\%\\{number\\}", format.format(points)).replaceAll("\\%\\{recipe_code\\}", order.signature);
    }

    /**
     * Returns "" for an empty barcode template. The number shown is the summed points of active
     * barcode_infos rows whose barcode equals the order's signature.
     */
    public final String formatPoints(Order order) {
        if (TextUtils.isEmpty(this.barcodeMessage)) {
            return "";
        }
        String template = this.barcodeMessage;
        DecimalFormat format = new DecimalFormat();
        Cursor cursor = null;
        // Stays 0 if the query throws or returns no row.
        int loyaltyPoints = 0;
        try {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("barcode_infos");
            queryBuilder.appendWhere("active=1 AND barcode=");
            // The signature is added as an escaped string literal instead of being pasted into the
            // clause.
            queryBuilder.appendWhereEscapeString(order.signature);
            queryBuilder.appendWhere(" ");
            cursor = queryBuilder.query(AppDatabaseHelper.getDatabase(), new String[]{"sum(points) AS POINTS"}, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                // The SQL sum is read as an int.
                loyaltyPoints = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.toString();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return template.replaceAll("\\%\\{number\\}", format.format((double) loyaltyPoints)).replaceAll("\\%\\{recipe_code\\}", order.signature);
    }

    public final boolean hasLastName() {
        return this.lastName != null && this.lastName.length() > 0;
    }
}
