package encoding;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * Date-time formats of the protocol messages.
 */
public final class DateFormats {
    private DateFormats() {
    }

    /**
     * ISO-8601 date-time with offset, e.g. "2024-05-01T08:00:00Z"; ZonedDateTime.parse reads it
     * back.
     */
    public static final DateTimeFormatter dateFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME;
}
