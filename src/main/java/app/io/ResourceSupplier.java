package app.io;

import java.util.function.Supplier;
import java.util.regex.Pattern;

import spreadsheet.PatternHolder;

/**
 * Supplies fresh buffers and other initial values, chosen by kind.
 *
 */
public final class ResourceSupplier implements Supplier {

    public final int kind;

    /**
     * Constructs a new instance.
     *
     * @param mode the mode.
     */
    public ResourceSupplier(final int mode) {
        this.kind = mode;
    }

    @Override
    public final Object get() {
        // 0 gives an 8192-byte array, 1 an 8192-char array, 2 the value -1; any other kind reaches
        // the final return.
        switch(this.kind) {
            case 0:
                return new byte[8192];
            case 1:
                return new char[8192];
            case 2:
                // Reading this static field initializes PatternHolder if it is not yet
                // initialized.
                final Pattern pattern = PatternHolder.PATTERN;
                return -1;
        }
        return new org.apache.logging.log4j.internal.DefaultLogBuilder(null, null);
    }

}
