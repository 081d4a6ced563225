/*
 * Device record that describes a piece of hardware by kind, serial number, label and connection
 * state. The five-argument constructor assigns a fresh random id and fixed defaults. isSameAs
 * decides whether two positions denote the same device, using a rule chosen by
 * DeviceTypeMapper.ordinalOf(kind). saveAt clears the dirty flag, stamps updatedAt and passes the
 * object to CursorMapper.insertDevice. toString serializes the non-transient fields to JSON with
 * Gson.
 */
package app.model;

import com.google.gson.Gson;
import mapping.DeviceTypeMapper;

import java.sql.SQLException;
import java.util.Date;
import java.util.UUID;

import app.storage.CursorMapper;

public final class Position extends Product {
    public int index;
    public int priority;
    public String label;
    /**
     * Hides Entity.active: the constructor below sets this field, while isEnabled reads the
     * inherited one, which Entity's constructor sets.
     */
    public boolean active;
    public boolean locked;
    // Where the device is reached (Bluetooth or USB address), whether it is, and its state.
    public String address;
    public String deviceName;
    public boolean connected;
    public boolean enabled;
    public String terminalShortId;
    public int status;
    public String connectionInfo;

    public Position(String serialNumber, String description, int kind, String label, String model) {
        super();
        // Every position built this way gets a new random id, so two positions built from the same
        // arguments still differ under equals.
        this.id = UUID.randomUUID();
        this.kind = kind;
        this.locked = false;
        this.active = true;
        this.priority = 9;
        this.label = label;
        this.model = model;
        this.description = description;
        this.serialNumber = serialNumber;
        this.index = 0;
    }

    public boolean isSameAs(Product other) {

        if (other instanceof Position) {
            // Positions of different kinds never match, whatever their other fields hold.
            if (kind != other.kind) {
                return false;
            }
            // Ordinal 0 compares category, group and reference, and reference must be non-null
            // here. Ordinals 1, 3 and 4 compare only serial numbers, so two positions with
            // different ids but one serial number match. Any other ordinal falls back to
            // Entity.equals, which needs the same id and class.
            switch (DeviceTypeMapper.ordinalOf(kind)) {
                case 0:
                    return category == other.category && group == other.group && reference.equals(other.reference);
                case 1:
                case 3:
                case 4:
                    return serialNumber.equals(other.serialNumber);
                default:
                    return equals(other);
            }
        }

        // Anything that is not a Position, including null, is never the same device.
        return false;
    }

    @Override
    public String toString() {

        return new Gson().toJson(this);
    }

    public void saveAt(Date date) {

        // dirty is cleared before the insert, so it stays false even when insertDevice throws
        // SQLException, which is caught below.
        this.dirty = false;
        this.updatedAt = date;
        try {
            CursorMapper.insertDevice(this);
        } catch (SQLException e) {
            e.toString();
        }
    }
}
