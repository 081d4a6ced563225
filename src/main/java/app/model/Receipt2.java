/*
 * Record that combines receipt data (paid state, dates, waiter, cashier, customer) with the setup
 * of the printer it goes to (model, paper size, copies, connection fields). It travels between
 * Android components as a Parcelable: writeToParcel writes a fixed sequence that
 * CREATOR.createFromParcel reads back in the same order. Only part of the record is written, so
 * fields such as the users, note, host and credentials are lost on that round trip. getSize turns
 * receiptSize into a PaperSize for the model, equality rests on the id, and ordering follows the
 * model text.
 */
package app.model;

import android.hardware.usb.UsbDevice;
import android.os.Parcel;
import android.os.Parcelable;

import app.discount.PosUtils;
import app.receipt5.ReceiptMessage;
import com.google.gson.Gson;
import app.enums.EnumCodec;
import printing.PaperSize;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;

public final class Receipt2 extends Product implements Parcelable, Comparable {

    // Constants
    public static final Parcelable.Creator<Receipt2> CREATOR = new Parcelable.Creator<Receipt2>() {

        /**
         * Reads in writeToParcel's order. UUID.fromString and both valueOf calls are not caught,
         * so a missing or unknown value aborts the whole read with an exception.
         */
        @Override
        public Receipt2 createFromParcel(Parcel parcel) {

            // The first two strings must parse as UUIDs. The UUID constructor creates the four
            // empty lists that the loops below fill.
            Receipt2 receipt = new Receipt2(UUID.fromString(parcel.readString()));
            receipt.terminalId = UUID.fromString(parcel.readString());
            // kind travels as a name: writeToParcel converts it with
            // PosUtils.getConnectionTypeName, and this line converts it back with
            // parseConnectionType.
            receipt.kind = PosUtils.parseConnectionType(parcel.readString());
            // valueOf needs an exact constant name, which writeToParcel supplies through name().
            receipt.printerModel = PrinterModel.valueOf(parcel.readString());
            receipt.header = parcel.readString();
            receipt.description = parcel.readString();
            receipt.category = parcel.readInt();
            receipt.group = parcel.readInt();
            receipt.copies = parcel.readInt();
            receipt.reference = parcel.readString();
            receipt.serialNumber = parcel.readString();
            receipt.model = parcel.readString();
            // A null purchasedAt was written as 0, so it comes back as a Date at epoch 0, not as
            // null.
            receipt.purchasedAt = new Date(parcel.readLong());
            receipt.paid = parcel.readByte() == 1;
            // writeToParcel writes "small" for a null receiptSize, so a null size comes back as
            // small.
            receipt.receiptSize = ReceiptSize.valueOf(parcel.readString());
            // Each list arrives as a count followed by that many strings. readString runs before
            // the parse inside each try, so an unparseable entry is still consumed and skipped,
            // and the following fields stay aligned.
            int count = parcel.readInt();
            for (int i = 0; i < count; i++) {
                try {
                    // Entries are normalized by parsing to a mode and back to its name, and
                    // addOnce drops entries that normalize to a name already present.
                    addOnce(receipt.others, PosUtils.getModeName(PosUtils.parseMode(parcel.readString())));
                } catch (Exception e) {
                    e.toString();
                }
            }
            count = parcel.readInt();
            for (int i = 0; i < count; i++) {
                String externalId = parcel.readString();
                // Null ids are skipped; other ids are kept as read, with no normalization.
                if (externalId != null) {
                    addOnce(receipt.ids, externalId);
                }
            }
            count = parcel.readInt();
            for (int i = 0; i < count; i++) {
                try {
                    // Tags are normalized through the place type round trip, the same way as the
                    // mode names above.
                    addOnce(receipt.tags, EnumCodec.placeTypeToString(EnumCodec.parsePlaceType(parcel.readString())));
                } catch (Exception e) {
                    e.toString();
                }
            }
            count = parcel.readInt();
            for (int i = 0; i < count; i++) {
                try {
                    // Options are normalized through the target round trip, the same way as the
                    // mode names above.
                    addOnce(receipt.options, EnumCodec.targetToString(EnumCodec.parseTarget(parcel.readString())));
                } catch (Exception e) {
                    e.toString();
                }
            }
            return receipt;
        }

        // Keeps first-seen order and drops repeats; contains scans the list, so each add costs
        // time in proportion to the list's length.
        private void addOnce(LinkedList<String> list, String value) {

            if (!list.contains(value)) {
                list.add(value);
            }
        }

        @Override
        public Receipt2[] newArray(int size) {

            return new Receipt2[size];
        }
    };

    // Variables
    // -----------------------------------------------------------------------------------------------------------------
    public PrinterModel printerModel;
    public boolean paid;
    public ReceiptSize receiptSize;

    public Date closedAt;
    public Date paidAt;
    public Date printedAt;

    public String note;
    public String header;

    /**
     * Mode names as produced by PosUtils.getModeName; hasItem looks a mode up here.
     */
    public LinkedList<String> others;

    public UUID terminalId;
    /**
     * External ids; the Parcel reader skips nulls and repeats.
     */
    public LinkedList<String> ids;
    /**
     * Place type strings, normalized through EnumCodec when read from a Parcel.
     */
    public LinkedList<String> tags;
    /**
     * Target strings, normalized through EnumCodec when read from a Parcel.
     */
    public LinkedList<String> options;
    public int copies;

    public UUID roomId;
    public UUID sessionId;
    public User2 waiter;
    public User2 cashier;
    public User2 manager;
    public User2 customer;

    public String name;
    // JSON with the "token" and "salt" a POSFISCAL printer's HTTP requests are signed with.
    public String credentials;
    public int deviceType;
    public String host;
    public String address;
    public String deviceName;
    /**
     * Transient, so Java serialization and Gson in toString both skip it; it is not written to the
     * Parcel either.
     */
    public transient UsbDevice device;
    public boolean isFiscal;
    // Whether PrinterMonitor searches the network for this printer when it stops answering.
    public boolean monitored;
    public Date lastSeenAt;
    public Date modifiedAt;
    // Where the printer stands: at this venue, or at another one.
    public PrinterLocation location = PrinterLocation.local;

    // Constructors
    // -----------------------------------------------------------------------------------------------------------------
    public Receipt2() {

    }


    /**
     * The no-argument constructor leaves the four lists null, but this one creates all of them.
     * hasItem, the JSON getters, the copy constructor and writeToParcel read the lists without
     * null checks.
     */
    public Receipt2(UUID id) {
        this.ids = new LinkedList<>();
        this.others = new LinkedList<>();
        this.tags = new LinkedList<>();
        this.options = new LinkedList<>();
        this.id = id;
    }

    /**
     * The lists are copied, but User2 references and dates are shared with origin. version, dirty,
     * deleted, revision and syncRecordLastUpdate are not copied. createdAt and updatedAt are set freshly by
     * Entity.
     */
    public Receipt2(Receipt2 origin) {

        // The copy keeps origin's id, so equals treats the copy as the same receipt. name,
        // credentials, deviceType, host, address, deviceName, device, isFiscal, monitored,
        // lastSeenAt and modifiedAt are not copied, and location falls back to local.
        this.active = origin.active;
        this.id = origin.id;
        this.serialNumber = origin.serialNumber;
        this.kind = origin.kind;
        this.printerModel = origin.printerModel;
        this.header = origin.header;
        this.description = origin.description;
        this.category = origin.category;
        this.group = origin.group;
        this.copies = origin.copies;
        this.reference = origin.reference;
        this.model = origin.model;
        this.purchasedAt = origin.purchasedAt;
        this.paid = origin.paid;
        this.receiptSize = origin.receiptSize;
        // Copying the lists means that adding to the copy's lists leaves origin's lists unchanged;
        // a null list on origin throws NullPointerException here.
        this.others = new LinkedList<>(origin.others);
        this.terminalId = origin.terminalId;
        this.ids = new LinkedList<>(origin.ids);
        this.cashier = origin.cashier;
        this.tags = new LinkedList<>(origin.tags);
        this.options = new LinkedList<>(origin.options);
        this.manager = origin.manager;
        this.sessionId = origin.sessionId;
        this.waiter = origin.waiter;
        this.printedAt = origin.printedAt;
        this.closedAt = origin.closedAt;
        this.roomId = origin.roomId;
        this.paidAt = origin.paidAt;
        this.customer = origin.customer;
        this.note = origin.note;
    }

    // Methods
    // -----------------------------------------------------------------------------------------------------------------
    public boolean isPaid() {

        return paid;
    }

    public boolean isLocalhost() {

        return kind == 3 && "127.0.0.1".equals(serialNumber);
    }

    public boolean hasItem(int mode) {

        // Mode 0 is never reported as present, and the list is not consulted for it.
        if (mode == 0) {
            return false;
        }

        // The int is converted with the same PosUtils.getModeName that the Parcel reader uses,
        // because modes are stored by name.
        String mName = PosUtils.getModeName(mode);
        return this.others.contains(mName);
    }

    public PrinterModel getPrinterModel() {

        return this.printerModel;
    }

    public boolean usesNetworkPrinter() {

        PrinterModel model = getPrinterModel();
        // This list differs from PrinterModel.isNetworked: STAR counts here but is not networked
        // there, while PEGAS, FLINK, ASPA, EXORIGO and POSFISCAL are networked there but give
        // false here. A null model gives false.
        return model == PrinterModel.POSNET_ONLINE || model == PrinterModel.POSNET || model == PrinterModel.NOVITUS || model == PrinterModel.NOVITUS_ONLINE || model == PrinterModel.THERMAL || model == PrinterModel.STAR;
    }

    public PaperSize getSize() {

        PaperSize size;

        // receiptSize must be non-null, because a switch on null throws NullPointerException.
        // Every model except STAR maps small, medium and large to Small, Medium and Large. A STAR
        // printer does the same only when ReceiptMessage.isBitmapPrinter is true; otherwise it
        // moves up one size and stops at Large, so small becomes Medium, medium becomes Large and
        // large stays Large.
        if (this.printerModel != PrinterModel.STAR) {
            switch (receiptSize) {
                case medium:
                    size = PaperSize.Medium;
                    break;
                case large:
                    size = PaperSize.Large;
                    break;
                default:
                    size = PaperSize.Small;
            }
        } else {
            if (ReceiptMessage.isBitmapPrinter(this)) {
                switch (receiptSize) {
                    case medium:
                        size = PaperSize.Medium;
                        break;
                    case large:
                        size = PaperSize.Large;
                        break;
                    default:
                        size = PaperSize.Small;
                }
            } else {
                switch (receiptSize) {
                    case medium:
                        size = PaperSize.Large;
                        break;
                    case large:
                        size = PaperSize.Large;
                        break;
                    default:
                        size = PaperSize.Medium;
                }
            }
        }

        return size;
    }

    // Overriden
    // -----------------------------------------------------------------------------------------------------------------
    @Override
    public String toString() {

        return new com.google.gson.Gson().toJson(this);
    }

    @Override
    public int compareTo(Object o) {

        // Orders by model text. A non-Receipt2 argument throws ClassCastException, and a null
        // model on either side throws NullPointerException.
        Receipt2 other = (Receipt2) o;
        return this.model.compareTo(other.model);
    }

    @Override
    public boolean equals(Object obj) {

        // Equal by id alone, with no check on the exact class; Entity.hashCode also hashes only
        // the id, so hashing stays consistent with this.
        return obj instanceof Receipt2 && id.equals(((Receipt2) obj).id);
    }

    public String getTagsJson() {

        JSONArray jTags = new JSONArray();
        // Copying into a LinkedHashSet drops repeats but keeps first-seen order, and nulls are
        // skipped; for example ["a","b","a",null] gives ["a","b"].
        for (String tag : new LinkedHashSet<>(this.tags)) {
            if (tag != null) {
                jTags.put(tag);
            }
        }
        return jTags.toString();
    }

    public String getIdsJson() {

        JSONArray jExternalIds = new JSONArray();
        // Repeats are dropped as in the other getters, but no null check is made here.
        for (String externalId : new LinkedHashSet<>(this.ids)) {
            jExternalIds.put(externalId);
        }
        return jExternalIds.toString();
    }

    public String getOtherJson() {

        JSONArray jOther = new JSONArray();
        for (String other : new LinkedHashSet<>(this.others)) {
            if (other != null) {
                jOther.put(other);
            }
        }
        return jOther.toString();
    }

    public String getOptionsJson() {

        JSONArray jOption = new JSONArray();
        // This getter iterates the list directly, so repeated options stay; for example ["x","x"]
        // gives ["x","x"].
        for (String options : this.options) {
            if (options != null) {
                jOption.put(options);
            }
        }
        return jOption.toString();
    }

    // Parcelable
    // -----------------------------------------------------------------------------------------------------------------
    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // Fields are written in exactly the order createFromParcel reads them, so adding or
        // reordering a field means changing both. id, terminalId and printerModel must be non-null
        // here.
        parcel.writeString(id.toString());
        parcel.writeString(terminalId.toString());
        parcel.writeString(PosUtils.getConnectionTypeName(kind));
        parcel.writeString(printerModel.name());
        parcel.writeString(header);
        parcel.writeString(description);
        parcel.writeInt(category);
        parcel.writeInt(group);
        parcel.writeInt(copies);
        parcel.writeString(reference);
        parcel.writeString(serialNumber);
        parcel.writeString(model);
        // A null date is written as 0 because a long cannot carry null.
        parcel.writeLong(purchasedAt == null ? 0 : purchasedAt.getTime());
        parcel.writeByte((byte) (paid ? 0x01 : 0x00));
        parcel.writeString(receiptSize == null ? "small" : receiptSize.name());

        // Each list is deduplicated before its count is written, so the count equals the number of
        // strings that follow. Null entries are written as they are, and the reader's parsing
        // decides which entries survive.
        Set<String> set = new LinkedHashSet<>(others);
        parcel.writeInt(set.size());
        for (String other : set) {
            parcel.writeString(other);
        }

        Set<String> externalIds = new LinkedHashSet<>(ids);
        parcel.writeInt(externalIds.size());
        for (String externalId : externalIds) {
            parcel.writeString(externalId);
        }

        Set<String> tags = new LinkedHashSet<>(this.tags);
        parcel.writeInt(tags.size());
        for (String tag : tags) {
            parcel.writeString(tag);
        }

        Set<String> options = new LinkedHashSet<>(this.options);
        parcel.writeInt(options.size());
        for (String option : options) {
            parcel.writeString(option);
        }
    }


    /**
     * Where the printer stands: local or remote. isRemote is true only for remote.
     */
    public enum PrinterLocation {
        local, remote;

        public boolean isRemote() {
            return this == remote;
        }
    }
}
