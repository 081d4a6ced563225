/*
 * Builds a formline command from text lines: "formline", a tab, "s1" followed by each line ending
 * in a newline, then the function-number and field-length fields, each closed by a tab. It is sent
 * as a generic print job with a response timeout of 200.
 */
package app.receipt3;

import app.enums.PrintJobType;
import app.model.Receipt2;
import app.fiscal.base.ReceiptBase;

import java.util.Locale;

public final class FormLineMessage extends ReceiptBase {

    public final int functionNumber = 22;
    public final String[] lines;
    public final int fieldLength = 14;

    public FormLineMessage(Receipt2 printer, String... lines) {
        super(printer, PrintJobType.other);
        this.lines = lines;
        message = initMessage();
    }

    @Override
    public final long getResponseTimeout() {
        return 200;
    }

    @Override
    public final String initMessage() {
        StringBuilder sb = new StringBuilder("formline\t");
        sb.append("s1");
        if (lines != null) {
            for (String line : lines) {
                // For example, lines "a" and "b" give "s1a\nb\n", and a null array leaves just
                // "s1" before the trailing fields.
                sb.append(line).append("\n");
            }

        }
        Locale locale = Locale.ENGLISH;
        return (sb.append("\tfn" + functionNumber + "\tfl" + fieldLength + "\t").toString());
    }
}
