/*
 * Immutable option set whose constructor takes a value for every field plus a bit mask; each set
 * bit replaces the matching argument with a fixed default before the fields are stored.
 */
package model;

public final class Options {

    public static final Options DEFAULT;

    static {
        // 1023 sets all ten bits, so BASE gets allowNull, allowEmpty and required true, every
        // other flag false, and parent, child and fallback null.
        Options BASE = new Options(false, false, false, false, false, null, false, null, null, false, 1023);
        // 988 leaves bits 1, 2 and 32 clear, so COMMON keeps allowNull and allowEmpty false and
        // parent set to BASE, while bits 128 and 256 copy BASE into child and fallback.
        Options COMMON = new Options(false, false, false, false, false, BASE, false, null, null, false, 988);
        DEFAULT = COMMON;
    }

    public final boolean allowNull;
    public final boolean allowEmpty;
    public final boolean ignoreCase;
    public final boolean trimmed;
    public final boolean nullable;
    public final Options parent;
    public final boolean required;
    public final Options child;
    public final Options fallback;
    public final boolean optional;

    public Options(boolean allowNull, boolean allowEmpty, boolean ignoreCase, boolean trimmed, boolean nullable, Options parent, boolean required, Options child, Options fallback, boolean optional, int mask) {
        if ((mask & 1) != 0) {
            allowNull = true;
        }
        if ((mask & 2) != 0) {
            allowEmpty = true;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        if ((mask & 8) != 0) {
            trimmed = false;
        }
        if ((mask & 16) != 0) {
            nullable = false;
        }
        // Bit 32 is applied before bits 128 and 256, so when all are set, child and fallback
        // receive the already-nulled parent.
        if ((mask & 32) != 0) {
            parent = null;
        }
        if ((mask & 64) != 0) {
            required = true;
        }
        if ((mask & 128) != 0) {
            child = parent;
        }
        if ((mask & 256) != 0) {
            fallback = parent;
        }
        if ((mask & 512) != 0) {
            optional = false;
        }

        this.allowNull = allowNull;
        this.allowEmpty = allowEmpty;
        this.ignoreCase = ignoreCase;
        this.trimmed = trimmed;
        this.nullable = nullable;
        this.parent = parent;
        this.required = required;
        this.child = child;
        this.fallback = fallback;
        this.optional = optional;
    }
}
