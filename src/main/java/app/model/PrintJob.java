/*
 * Print event record, stored through CursorMapper and serialised to JSON with string codes for its
 * enum values and ids. OrderItem creates and saves these for kitchen notifications and queries
 * them back by order, item, type and receipt status.
 */
package app.model;

import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import app.bluetooth.DateFormats;
import app.enums.EnumCodec;
import app.enums.PrintJobType;
import app.storage.CursorMapper;

public final class PrintJob extends BaseRecord {
    public String bundle;
    public int creator;
    public Order order;
    public OrderItem orderItem;
    public Receipt2 printer;
    public String printerName;
    public int receiptStatus;
    public String terminalShortId;
    public UUID transactionId;
    public PrintJobType type;
    public User2 user;
    public int copies;

    /**
     * OrderItem.buildPrintJobs calls this with a fresh random id.
     */
    public PrintJob(UUID uuid) {
        this.id = uuid;
    }

    /**
     * Zero codes and missing references are passed as null, and org.json's put removes the key for
     * a null value, so unset fields are absent from the output rather than written as JSON null.
     * active is always written.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        String str = null;
        // A receipt status of 0 counts as unset.
        json.put("receipt_status", this.receiptStatus != 0 ? EnumCodec.receiptStatusToString(this.receiptStatus) : null);
        json.put("user_id", this.user != null ? this.user.id.toString() : null);
        json.put("type", this.type != null ? this.type.toString() : null);
        json.put("printer_id", this.printer != null ? this.printer.id.toString() : null);
        json.put("printer_name", this.printerName != null ? this.printerName : null);
        json.put("order_id", this.order != null ? this.order.id.toString() : null);
        json.put("order_item_id", this.orderItem != null ? this.orderItem.id.toString() : null);
        json.put("creator", this.creator != 0 ? EnumCodec.getSourceName(this.creator) : null);
        json.put("bundle", this.bundle != null ? this.bundle : null);
        json.put("terminal_short_id", this.terminalShortId != null ? this.terminalShortId : null);
        json.put("transaction_id", this.transactionId != null ? this.transactionId.toString() : null);
        json.put("created_at", this.createdAt != null ? DateFormats.format(this.createdAt) : null);
        json.put("updated_at", this.updatedAt != null ? DateFormats.format(this.updatedAt) : null);
        json.put("active", this.active);
        if (this.source != 0) {
            str = EnumCodec.getSourceName(this.source);
        }
        json.put("source", str);
        return json;
    }

    /**
     * Clears the dirty flag and stamps updatedAt before the insert. A failed insert is swallowed,
     * so callers cannot tell it from success, and the changed flags remain.
     */
    public final void save(Date date) {
        this.dirty = false;
        this.updatedAt = date;
        try {
            CursorMapper.insertPrintEvent(this);
        } catch (Exception e) {
            e.toString();
        }
    }

    public PrintJob() {
    }

    /**
     * Stores the record again with updatedAt set to the given date; the row is replaced by id.
     */
    public final void update(Date date) {
        save(date);
    }
}
