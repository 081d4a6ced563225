/*
 * Provides static helpers for 40-column receipt text: centering by left padding, and a
 * day-month-year date formatter.
 */
package app.kitchen.print;

import java.text.SimpleDateFormat;
import java.util.LinkedList;
import java.util.Locale;

public final class ReceiptFormat {

    public LinkedList entries;

    // Left-pads the text so it appears centered on a 40-column line.
    public static String centerText(String text) {
        final StringBuilder paddingBuilder = new StringBuilder();
        // Integer division rounds toward zero, so a 39-character text gets no padding, and text of
        // 40 or more characters is returned unchanged.
        final int padding = ((40 - text.length())) / 2;

        for (int i = 0; i < padding; ++i) {
            paddingBuilder.append(" ");
        }

        paddingBuilder.append(text);
        return paddingBuilder.toString();
    }

    public static final SimpleDateFormat blankDateFormat = new SimpleDateFormat("", Locale.ENGLISH);
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
}
