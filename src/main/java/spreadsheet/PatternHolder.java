package spreadsheet;

import java.util.regex.Pattern;

/**
 * The cell reference pattern, e.g. "$B$3": optional column letters and row digits, each
 * optionally absolute.
 */
public final class PatternHolder {

    private PatternHolder() {
    }

    public static final Pattern PATTERN = Pattern.compile("(\\$?[A-Z]+)?(\\$?[0-9]+)?", Pattern.CASE_INSENSITIVE);
}
