package app.bluetooth;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server API writes them, e.g. "2024-03-01T12:30:00.000+0100" (the pattern
 * PrintRequest gives Gson).
 */
public final class DateFormats {

    public static final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);

    private DateFormats() {
    }

    /** SimpleDateFormat is not thread-safe, so calls are serialised on the shared formatter. */
    public static String format(Date date) {
        synchronized (dateFormatter) {
            return dateFormatter.format(date);
        }
    }
}
