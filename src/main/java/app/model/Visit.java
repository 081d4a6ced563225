/*
 * Visit record holding customer contact details, a start and end date and a note; each new
 * instance gets a random UUID.
 */
package app.model;

import app.storage.DbSchema;

import java.sql.SQLException;
import java.util.Date;
import java.util.UUID;

public final class Visit extends BaseRecord {
    public String customerName;
    public String customerPhone;
    public String customerEmail;
    public Date startDate;
    public Date endDate;
    public String note;

    public Visit() {
        this.id = UUID.randomUUID();
    }

    /**
     * Marks the record dirty and stamps updatedAt, then writes it through
     * DbSchema.insertFiscalReport. If that throws an SQLException, it is caught and the in-memory
     * changes stay.
     */
    public final void updateDate(Date value) {
        this.dirty = true;
        this.updatedAt = value;
        try {
            DbSchema.insertFiscalReport(this);
        } catch (SQLException e) {
            e.toString();
        }
    }

    public final void setNote(String value) {
        this.note = value;
    }
}
