/*
 * Root of the model classes: a serializable object identified by a UUID that also carries
 * timestamps, a revision, an active flag and sync columns. The constructor stamps createdAt and
 * updatedAt from Clock.now() and marks the object active. It leaves the id null, so subclasses or
 * callers must set it. Equality and hashing rest on the id, so it must be set before equals is
 * called.
 */
package app.model;

import time.Clock;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

public abstract class Entity implements Serializable {
    public UUID id;

    public Date createdAt;
    public Date syncRecordLastUpdate;
    public Date updatedAt;

    public Long revision;
    public long timestamp;

    public boolean active;

    // The sync columns of a stored row: its row id, whether it is synced or read-only, its source.
    public Long localId;
    public boolean synced;
    public boolean readOnly;
    public int source;

    // Constructors
    // -----------------------------------------------------------------------------------------------------------------
    public Entity() {
        this.createdAt = Clock.now();
        this.updatedAt = Clock.now();
        this.active = true;
    }


    // Methods
    // -----------------------------------------------------------------------------------------------------------------
    /** Stops a caller that must not go on, e.g. a command with nothing to print. */
    public static void raiseError() {
        throw new IllegalStateException();
    }

    public static void createTimeFormat() {
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    }


    // Overriden
    // -----------------------------------------------------------------------------------------------------------------
    @Override
    public boolean equals(Object obj) {

        // Equal only when both ids match and both objects have exactly the same class, so a Cash
        // and a Message with the same id differ. A null id on this object throws
        // NullPointerException; a null id on the other side just gives false.
        return obj instanceof Entity && this.id.equals(((Entity) obj).id) && this.getClass().equals(obj.getClass());
    }

    @Override
    public int hashCode() {

        // Hashes only the id, matching equals; a null id hashes to 0.
        return this.id != null ? this.id.hashCode() : 0;
    }

    public long getRevision() {

        // A null revision reads as 0, so callers always get a primitive value.
        return revision == null ? 0 : revision;
    }

    public void setRevisionValue(Long revision) {

        // Stores 0 instead of null, so after this call the field itself is never null and agrees
        // with getRevision.
        this.revision = revision == null ? 0 : revision;
    }

    public boolean isEnabled() {

        // Reads Entity's own active field; the separate active fields that Discount and Position
        // declare do not affect this result.
        return this.active;
    }

    public void setCreatedAt(Date createdAt) {

        // Rejects null with NullPointerException, whereas setUpdatedAt below accepts null.
        this.createdAt = Objects.requireNonNull(createdAt);
    }

    public void setUpdatedAt(Date updatedAt) {

        this.updatedAt = updatedAt;
    }


}
