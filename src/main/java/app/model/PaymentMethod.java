/*
 * Payment method entity that can reload itself from the payment_methods table and supplies a
 * shortened display name and a loyalty check.
 */
package app.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import app.db.AppDatabaseHelper;
import app.storage.CursorMapper;

import java.util.UUID;

public final class PaymentMethod extends Entity {
    public int kind;
    public boolean loyaltyEnabled;
    public String name;
    public double multiplier;
    public boolean settlesPayment;
    public String type;

    /**
     * Only this constructor sets multiplier to 1.0. The no-argument form leaves it at 0.0, which
     * switches getShortName to the shorter limit.
     */
    public PaymentMethod(UUID uuid) {
        this.multiplier = 1.0d;
        this.id = uuid;
    }

    public PaymentMethod() {
    }

    /**
     * A null name gives an empty string. With a multiplier other than 1.0, names over 15
     * characters keep 12 plus an ellipsis; otherwise names over 20 keep 17 plus the ellipsis. So
     * an 18-character name stays whole at 1.0 but shrinks to 15 characters otherwise.
     */
    public final String getShortName() {
        String str = this.name;
        if (str == null) {
            return "";
        }
        if (this.multiplier != 1.0d && str.length() > 15) {
            return this.name.substring(0, 12) + "...";
        } else if (this.name.length() <= 20) {
            return this.name;
        } else {
            return this.name.substring(0, 17) + "...";
        }
    }

    /**
     * Returns the name as is, which may be null.
     */
    @Override
    public final String toString() {
        return this.name;
    }

    /**
     * Loyalty must be enabled, and the method must not itself be of type loyalty_card.
     */
    public final boolean isLoyaltyPayable() {
        return this.loyaltyEnabled && !"loyalty_card".equals(this.type);
    }

    /**
     * Fills this object from its row, found by id. With no row nothing changes, and any exception
     * is swallowed; Payment.isSettled calls this while the name is null.
     */
    public final void loadFromDatabase() {
        Cursor cursor = null;
        try {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables("payment_methods");
            builder.appendWhere("id" + " = \"" + this.id.toString() + "\"");
            cursor = builder.query(AppDatabaseHelper.getDatabase(), CursorMapper.paymentMethodColumns, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                CursorMapper.fillExistingRow(cursor, this);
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
